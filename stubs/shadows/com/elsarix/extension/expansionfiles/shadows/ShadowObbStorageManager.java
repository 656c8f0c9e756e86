// Stand-in for Android's storage service mounting OBB files, which Robolectric's StorageManager
// never does: a Robolectric shadow that records mounted files, each at a folder of its own, and
// calls the listener later on the main looper.
package com.elsarix.extension.expansionfiles.shadows;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Implements(StorageManager.class)
public class ShadowObbStorageManager {
    /** Mounted OBB files, by path, with their mount folders. */
    private static final Map<String, String> mounted = new HashMap<String, String>();

    @Implementation
    protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener) {
        int state = OnObbStateChangeListener.ERROR_ALREADY_MOUNTED;
        if (!mounted.containsKey(rawPath)) {
            File folder = new File(System.getProperty("java.io.tmpdir"), "obb" + File.separator + new File(rawPath).getName());
            folder.mkdirs();
            mounted.put(rawPath, folder.getAbsolutePath());
            state = OnObbStateChangeListener.MOUNTED;
        }
        notify(listener, rawPath, state);
        return true;
    }

    @Implementation
    protected boolean unmountObb(String rawPath, boolean force, OnObbStateChangeListener listener) {
        int state = mounted.remove(rawPath) != null ? OnObbStateChangeListener.UNMOUNTED : OnObbStateChangeListener.ERROR_NOT_MOUNTED;
        notify(listener, rawPath, state);
        return true;
    }

    @Implementation
    protected boolean isObbMounted(String rawPath) {
        return mounted.containsKey(rawPath);
    }

    @Implementation
    protected String getMountedObbPath(String rawPath) {
        return mounted.get(rawPath);
    }

    @Resetter
    public static void reset() {
        mounted.clear();
    }

    private static void notify(final OnObbStateChangeListener listener, final String rawPath, final int state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onObbStateChange(rawPath, state);
            }
        });
    }
}
