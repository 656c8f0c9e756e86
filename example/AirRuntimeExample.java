/*
 * Loads the expansion-files extension under Robolectric and calls its native functions by name, in
 * the order an application would: queries first, then setup and registering a file, download
 * control, unzipping and OBB mounting. Every call goes through call, which drains the main looper
 * before it prints the result and any queued status events. The folder returned by
 * getPathForExpansionFiles is reused to place the OBB file that the mount functions look for.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.ExpansionFilesExtension;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The AIR runtime's part, and no more: it gives the runtime an activity, loads the extension,
 * calls its functions by name as ActionScript would, and prints each result and status event.
 * Android's part (starting and binding the download service) is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {
    /**
     * Set once in run from createContext; call looks up functions on it and drains its
     * statusEvents queue.
     */
    private FREContext context;

    private FREObject call(String name, FREObject... args) throws Exception {
        FREObject result = context.getFunctions().get(name).call(context, args);
        // Idle, wait, idle again: the first pass runs work already posted, the pause lets
        // background threads post more, and the second pass runs that before events are printed.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(name + " -> " + (result == null ? "null" : describe(result)));
        // Each queued event is a code and level pair, polled until the queue is empty.
        for (String[] event; (event = context.statusEvents.poll()) != null; ) {
            System.out.println("  event " + event[0] + " " + event[1]);
        }
        return result;
    }

    /**
     * Tries boolean first, then string, and prints a question mark when the object is neither.
     */
    private static String describe(FREObject result) {
        try {
            return String.valueOf(result.getAsBool());
        } catch (Exception notBoolean) {
            try {
                return result.getAsString();
            } catch (Exception e) {
                return "?";
            }
        }
    }

    /**
     * Builds the isMain, version and size arguments that FunctionUtils.getExpansionFile reads,
     * then appends extras, so file(true, 8, 0, x) puts x at index 3.
     */
    private static FREObject[] file(boolean isMain, int version, double size, FREObject... more) {
        List<FREObject> args = new ArrayList<FREObject>(
                List.of(FREObject.newObject(isMain), FREObject.newObject(version), FREObject.newObject(size)));
        args.addAll(Arrays.asList(more));
        return args.toArray(new FREObject[0]);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.hostActivity = activity;
        ExpansionFilesExtension extension = new ExpansionFilesExtension();
        extension.initialize();
        // The shown createContext ignores the type and also stores the new context in
        // ExpansionFilesExtension.context.
        context = extension.createContext("");

        call("isSupported");
        call("version");
        call("implementation");

        call("hasAuthorisation");
        call("authorisationStatus");
        call("requestAuthorisation");

        // Four salt values: 0, 60, 120 and 180, from i times 60.
        FREArray salt = FREArray.newArray(4);
        for (int i = 0; i < 4; i++) {
            salt.setObjectAt(i, FREObject.newObject(i * 60));
        }
        call("setup", FREObject.newObject("YOUR_BASE64_PUBLIC_KEY"), salt);
        call("addExpansionFile", file(true, 7, 1024));
        call("expansionFilesDelivered");
        String folder = call("getPathForExpansionFiles").getAsString();
        call("getFilenameForExpansionFile", file(true, 7, 1024));

        // Android's part: the download service that download() starts and the client binds.
        ServiceController<ExpansionFilesDownloaderService> service =
                Robolectric.buildService(ExpansionFilesDownloaderService.class).create();
        // Registers the service's binder under its component name, so a bind to
        // ExpansionFilesDownloaderService receives it.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, ExpansionFilesDownloaderService.class), service.get().onBind(null));
        call("setDownloadFlags", FREObject.newObject(true));
        call("download");
        // Delivers the intent that download() started; it must follow download, which is what
        // queues that intent.
        service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 1);
        call("pause");
        call("resume");
        call("stop");

        File archive = new File(activity.getCacheDir(), "assets.zip");
        // The try-with-resources closes the stream, which finishes the archive before unzip reads
        // it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("levels/level1.txt"));
            out.write("level one".getBytes("UTF-8"));
        }
        File destination = activity.getFilesDir();
        call("zipUtils_unzip", FREObject.newObject(archive.getPath()), FREObject.newObject(destination.getPath()),
                FREObject.newObject(false));

        // Named from main, version 8 and the package name, to match the file(true, 8, ...)
        // arguments below.
        File obb = new File(folder, "main.8." + activity.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        new FileOutputStream(obb).close();
        // The null string is the fourth argument, which MountFunction reads as the password.
        call("obbUtils_mount", file(true, 8, 0, FREObject.newObject((String) null)));
        call("obbUtils_isMounted", file(true, 8, 0));
        call("obbUtils_getMountedPath", file(true, 8, 0));
        // Index 3 is the boolean that UnmountFunction reads with getAsBool.
        call("obbUtils_unmount", file(true, 8, 0, FREObject.newObject(false)));

        // The context is disposed first, then the extension, which clears its static context
        // reference.
        context.dispose();
        extension.dispose();
    }
}
