/*
 * Checks the extension's plain functions through its function table: the count and the identity
 * values at start, that setup feeds the key and salt the download service reads, and that each
 * main or patch file of a version registers once. It also checks that delivery needs every file at
 * its exact size, how the path and filename come from the package name, and that malformed
 * arguments give null.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.expansionfiles.services.ExpansionFilesDownloaderService;

import org.junit.Test;

import java.io.File;

public class ExtensionTest extends ExtensionTestCase {
    @Test
    public void startOffersEveryFunction() throws Exception {
        // The table is expected to hold 23 named functions, so adding or removing one changes this
        // count.
        assertEquals(23, functions.size());
        assertTrue(callBool("isSupported"));
        assertEquals("2.0", call("version").getAsString());
        assertEquals("Android", call("implementation").getAsString());
        assertEquals(context, ExpansionFilesExtension.context);
    }

    @Test
    public void setupGivesTheServiceKeyAndSalt() throws Exception {
        // 200 does not fit a signed byte and is expected to come back as 200 - 256 = -56, as a
        // cast to byte gives.
        FREArray salt = FREArray.newArray(3);
        salt.setObjectAt(0, FREObject.newObject(1));
        salt.setObjectAt(1, FREObject.newObject(-7));
        salt.setObjectAt(2, FREObject.newObject(200));
        assertNull(call("setup", FREObject.newObject("KEY"), salt));

        // A fresh service instance already returns what setup stored, which shows the key and salt
        // are read from static Settings rather than per instance.
        ExpansionFilesDownloaderService service = new ExpansionFilesDownloaderService();
        assertEquals("KEY", service.getPublicKey());
        assertArrayEquals(new byte[] { 1, -7, -56 }, service.getSALT());

        // A salt that is no array is logged and changes nothing.
        assertNull(call("setup", FREObject.newObject("OTHER"), FREObject.newObject("salt")));
        assertEquals("KEY", service.getPublicKey());
    }

    @Test
    public void filesAreRegisteredOnce() throws Exception {
        assertTrue(callBool("addExpansionFile", file(true, 3, 100)));
        // Adding the same main file again returns false, while a patch with the same version and
        // size counts as a different file.
        assertFalse(callBool("addExpansionFile", file(true, 3, 100)));
        assertTrue(callBool("addExpansionFile", file(false, 3, 100)));
        assertTrue(callBool("removeExpansionFile", file(true, 3, 100)));
        assertFalse(callBool("removeExpansionFile", file(true, 3, 100)));
        assertTrue(callBool("removeAllExpansionFiles"));
        assertTrue(callBool("addExpansionFile", file(false, 3, 100)));
    }

    @Test
    public void deliveredWhenEveryFileHasItsSize() throws Exception {
        call("addExpansionFile", file(true, 5, 64));
        call("addExpansionFile", file(false, 6, 32));
        writeExpansionFile(true, 5, 64);
        assertFalse(callBool("expansionFilesDelivered"));

        // A patch one byte short fails the check but, unlike a download start, is not deleted.
        File patch = writeExpansionFile(false, 6, 31);
        assertFalse(callBool("expansionFilesDelivered"));
        assertTrue("checking deletes nothing", patch.exists());

        writeExpansionFile(false, 6, 32);
        assertTrue(callBool("expansionFilesDelivered"));
    }

    @Test
    public void pathAndFilenameFollowThePackage() throws Exception {
        String pkg = activity.getPackageName();
        assertEquals("com.elsarix.extension.expansionfiles", pkg);
        // The path is the external storage obb directory for the package with a trailing slash;
        // the filename is kind, version, package and ".obb" joined by dots, as in
        // main.12.com.elsarix.extension.expansionfiles.obb.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + pkg + "/",
                call("getPathForExpansionFiles").getAsString());
        assertEquals("main.12." + pkg + ".obb", call("getFilenameForExpansionFile", file(true, 12, 1)).getAsString());
        assertEquals("patch.13." + pkg + ".obb", call("getFilenameForExpansionFile", file(false, 13, 1)).getAsString());
    }

    @Test
    public void wrongArgumentsGiveNull() {
        // A string where a boolean is expected, or a missing argument, makes the function return
        // null instead of throwing.
        assertNull(call("addExpansionFile", FREObject.newObject("main"), FREObject.newObject(1), FREObject.newObject(2.0)));
        assertNull(call("getFilenameForExpansionFile"));
    }
}
