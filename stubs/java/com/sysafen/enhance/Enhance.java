// Stand-in for the Enhance SDK's entry point (a host program, served by no registry): it keeps the
// foreground activity and the application that the activities' hooks tell it of, reads the
// application's meta-data, and passes create, result and destroy on to the SDKs it holds.
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sysafen.enhance.sdks.implementation.InAppPaymentSdk;

import java.util.ArrayList;
import java.util.List;

public class Enhance {
    private static final List<InAppPaymentSdk> sdks = new ArrayList<InAppPaymentSdk>();
    private static Activity foregroundActivity;
    private static Application application;

    public static void registerSdk(InAppPaymentSdk sdk) {
        sdks.add(sdk);
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        setForeground(activity);
        for (InAppPaymentSdk sdk : new ArrayList<InAppPaymentSdk>(sdks)) {
            sdk.activityOnCreate(activity, savedInstanceState);
        }
    }

    public static void onActivityStart(Activity activity) {
        setForeground(activity);
    }

    public static void onActivityResume(Activity activity) {
        setForeground(activity);
    }

    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void onActivityBackPressed(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (InAppPaymentSdk sdk : new ArrayList<InAppPaymentSdk>(sdks)) {
            sdk.activityOnResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        for (InAppPaymentSdk sdk : new ArrayList<InAppPaymentSdk>(sdks)) {
            sdk.activityOnDestroy(activity);
        }
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    /** Enhance's own invocation broadcast; the SDK functions it invokes are not rebuilt here. */
    public static void emulateBroadcastReceive(Context context, Intent intent) {
    }

    /** No SDK here registers an intent to intercept. */
    public static boolean interceptIntent(Activity activity, Intent intent) {
        return false;
    }

    public static Application getApplicationInstance() {
        return application;
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static String getStringMetadata(String key) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void setForeground(Activity activity) {
        foregroundActivity = activity;
        application = activity.getApplication();
    }
}
