/*
 * Runs zipUtils_unzip and the obbUtils functions on real files in a temporary folder. Unzip works
 * in the background: the call returns true once started, and the outcome arrives as one status
 * event, which nextEvent waits for. The OBB test writes a main file, mounts it, and checks the
 * state event and the mounted directory. It then unmounts the file and checks that a repeated
 * mount or unmount, and a mount of a missing file, are refused.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;

import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnzipAndObbTest extends ExtensionTestCase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Waits for the next status event, running the main looper as the runtime's thread would. */
    private String[] nextEvent() throws Exception {
        // Up to 500 tries 10 ms apart, about five seconds, before failing; each try idles the main
        // looper so that work posted back to it can queue its event.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String[]> events = events();
            if (!events.isEmpty()) {
                assertEquals(1, events.size());
                return events.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event");
    }

    private File zip(String... namesAndContents) throws Exception {
        File zip = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments alternate between entry name and content; a name with slashes gives a
            // nested entry.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes("UTF-8"));
            }
        }
        return zip;
    }

    private String unzip(File source, File destination, boolean overwrite) throws Exception {
        // true only means the unzip started; the returned event code tells success from error.
        assertTrue(callBool("zipUtils_unzip", FREObject.newObject(source.getPath()),
                FREObject.newObject(destination.getPath()), FREObject.newObject(overwrite)));
        return nextEvent()[0];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void unzipWritesNestedEntries() throws Exception {
        File out = temp.newFolder();
        assertEquals("ziputils:unzip:complete", unzip(zip("a.txt", "alpha", "dir/sub/b.txt", "beta"), out, false));
        assertEquals("alpha", read(new File(out, "a.txt")));
        assertEquals("beta", read(new File(out, "dir/sub/b.txt")));
    }

    @Test
    public void existingFileOfTheSameSizeIsKeptUnlessOverwrite() throws Exception {
        File out = temp.newFolder();
        File archive = zip("a.txt", "alpha");
        // "ALPHA" has the same 5 bytes' length as "alpha", so only size is comparable: without
        // overwrite the existing file is kept, and with overwrite it is replaced.
        Files.write(new File(out, "a.txt").toPath(), "ALPHA".getBytes("UTF-8"));
        unzip(archive, out, false);
        assertEquals("ALPHA", read(new File(out, "a.txt")));
        unzip(archive, out, true);
        assertEquals("alpha", read(new File(out, "a.txt")));
    }

    @Test
    public void unzipFailures() throws Exception {
        File out = temp.newFolder();
        File missing = new File(out, "missing");
        // A missing source or a missing destination makes the call return false at once, so no
        // event is awaited.
        assertFalse(callBool("zipUtils_unzip", FREObject.newObject(missing.getPath()),
                FREObject.newObject(out.getPath()), FREObject.newObject(false)));
        assertFalse(callBool("zipUtils_unzip", FREObject.newObject(zip("a", "a").getPath()),
                FREObject.newObject(missing.getPath()), FREObject.newObject(false)));

        File corrupt = temp.newFile();
        Files.write(corrupt.toPath(), "not a zip".getBytes("UTF-8"));
        // A file that is not a zip is accepted at the call but ends in an error event.
        assertEquals("ziputils:unzip:error", unzip(corrupt, out, false));

        File inside = new File(out, "inside");
        inside.mkdir();
        // An entry named ../escaped.txt would land beside the destination rather than inside it;
        // an error event is expected and nothing may be written in the parent folder.
        assertEquals("ziputils:unzip:error", unzip(zip("../escaped.txt", "x"), inside, false));
        assertFalse(new File(out, "escaped.txt").exists());
    }

    @Test
    public void obbFileMountsAndUnmounts() throws Exception {
        writeExpansionFile(true, 4, 16);
        FREObject[] obb = file(true, 4, 16);
        // Mount takes the file's three values plus a string, null here.
        assertTrue(callBool("obbUtils_mount", file(true, 4, 16, FREObject.newObject((String) null))));
        JSONObject mounted = new JSONObject(nextEvent()[1]);
        assertEquals(OnObbStateChangeListener.MOUNTED, mounted.getInt("state"));
        assertTrue(mounted.getBoolean("isMain"));
        assertEquals(4, mounted.getInt("fileVersion"));
        assertEquals(16, mounted.getLong("fileSize"));

        assertTrue(callBool("obbUtils_isMounted", obb));
        assertTrue(new File(call("obbUtils_getMountedPath", obb).getAsString()).isDirectory());
        // While the file is mounted, a second mount is refused whatever string is passed.
        assertFalse("already mounted", callBool("obbUtils_mount", file(true, 4, 16, FREObject.newObject("secret"))));

        // Unmount takes a boolean as its fourth argument; this call succeeds and later queues an
        // UNMOUNTED event.
        assertTrue(callBool("obbUtils_unmount", file(true, 4, 16, FREObject.newObject(false))));
        String[] event = nextEvent();
        assertEquals("obb:state:changed", event[0]);
        assertEquals(OnObbStateChangeListener.UNMOUNTED, new JSONObject(event[1]).getInt("state"));
        assertFalse(callBool("obbUtils_isMounted", obb));
        assertFalse(callBool("obbUtils_unmount", file(true, 4, 16, FREObject.newObject(true))));
        // No patch of version 9 was written, so mounting it returns false.
        assertFalse("missing file", callBool("obbUtils_mount", file(false, 9, 16, FREObject.newObject((String) null))));
    }
}
