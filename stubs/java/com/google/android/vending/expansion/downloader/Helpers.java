// Stand-in for Google's downloader library (served by no registry): expansion file names and
// the check that a file is delivered, in <external storage>/Android/obb/<package>/.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File obbFolder = new File(Environment.getExternalStorageDirectory(), "Android" + File.separator + "obb");
        File file = new File(new File(obbFolder, c.getPackageName()), fileName);
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }
}
