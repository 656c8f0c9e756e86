/*
 * Runs a one-shot runtime permission request for the extension. onCreate reads the permission
 * names from the launching intent, onStart hands them to the system request dialog, and
 * onRequestPermissionsResult folds the per-permission results into one status string, sends it as
 * an "authorisation:changed" event through the extension context and finishes the activity.
 * _permissions is the only state, set in onCreate and read in onStart, which the activity
 * lifecycle always calls in that order. The remaining overrides forward their callbacks to Enhance
 * between START_INJECTION and END_INJECTION markers, before or after the super call as each
 * @Inject annotation states.
 */
package com.elsarix.extension.expansionfiles.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elsarix.extension.expansionfiles.ExpansionFilesExtension;
import com.elsarix.extension.expansionfiles.permissions.events.AuthorisationEvent;
import com.elsarix.extension.expansionfiles.utils.Logger;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.injection.tools.Inject;
import com.sysafen.enhance.injection.tools.InjectionMethod;
import com.sysafen.enhance.injection.tools.InjectionUtils;
import com.sysafen.enhance.injection.tools.InsertionLocation;

import java.util.Arrays;

public class AuthorisationActivity extends Activity
{
    private static final String TAG = AuthorisationActivity.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////
    //
    //  CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    /**
     * The request code registered with the system when requesting permissions.
     */
    private static final int PERMISSIONS_REQUEST = 11;


    ////////////////////////////////////////////////////////////////////////
    //
    //  PRIVATE VARS
    //
    ////////////////////////////////////////////////////////////////////////

    /**
     * An array containing the permissions requested to be authorised
     */
    private String[] _permissions;


    ////////////////////////////////////////////////////////////////////////
    //
    //  OVERRIDE FUNCTIONS
    //
    ////////////////////////////////////////////////////////////////////////

    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onStop()
    {
        // Super runs first, matching the AFTER_SUPER insertion, so Enhance sees an already stopped
        // activity.
        super.onStop();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityStop(this);
        InjectionUtils.END_INJECTION();
    }


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // Enhance is told of the creation before the extras are read, using the same saved state
        // bundle.
        Enhance.onActivityCreate(this, savedInstanceState);

        // Callers must put a String array under EXTRA_PERMISSIONS; whatever is stored here is what
        // onStart asks for.
        _permissions = getIntent().getExtras().getStringArray(EXTRA_PERMISSIONS);
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onPause()
    {
        InjectionUtils.START_INJECTION();
        Enhance.onActivityPause(this);
        InjectionUtils.END_INJECTION();
        // Super runs last, matching START_OF_METHOD, so Enhance sees the pause before the
        // framework does.
        super.onPause();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        Enhance.onActivityStart(this);

        // Issued on every onStart, so the request is made again if the activity is stopped and
        // restarted before it finishes.
        ActivityCompat.requestPermissions(this, _permissions, PERMISSIONS_REQUEST);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // The log shows the raw arrays before they are folded into a single status.
        Logger.d(TAG,"onRequestPermissionsResult( %d, %s, %s )", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // If request is cancelled, the result arrays are empty.

        String authorisationStatus = grantResults.length > 0 ? "authorised" : "not_determined";
        // Status starts as "authorised" and only gets worse: any denial that cannot be asked again
        // gives "denied", otherwise "should_explain". An empty result (cancelled request) gives
        // "not_determined".
        for (int i = 0; i < permissions.length; i++)
        {
            // Example: results [GRANTED, DENIED] where the second may be asked again give
            // "should_explain"; if it may not be asked again they give "denied". Once "denied" is
            // set the check short-circuits, so a later askable denial cannot lower it back to
            // "should_explain".
            Logger.d(TAG, "%s=%d", permissions[i], grantResults[i]);
            // Any code other than PERMISSION_GRANTED counts as a denial.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                // Permission was denied. Can we ask again?
                // If any call returns false we have to set denied
                if (authorisationStatus.equals("denied") || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                {
                    // Can't request again or was already rejected
                    authorisationStatus = "denied";
                }
                else
                {
                    // Permission was denied but we can ask again
                    // This will be the status unless another of the requests was definitively denied
                    authorisationStatus = "should_explain";
                }
            }
        }

        // The event is sent only for this activity's own request code and only while the static
        // extension context is set; the activity finishes in every case.
        if (PERMISSIONS_REQUEST == requestCode && ExpansionFilesExtension.context != null)
        {
            // The status string is wrapped by AuthorisationEvent before dispatch, so listeners
            // receive the formatted payload, not the bare string.
            ExpansionFilesExtension.context.dispatchStatusEventAsync("authorisation:changed",
                    AuthorisationEvent.formatForEvent(authorisationStatus));
        }

        // Finish immediately, don't start another activity
        finish();
    }


    @Override
    @Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onResume()
    {
        // Super runs first, so Enhance is notified after the activity is already resumed.
        super.onResume();
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResume(this);
        InjectionUtils.END_INJECTION();
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onDestroy()
    {
        // Enhance is notified before super tears the activity down.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityDestroy(this);
        InjectionUtils.END_INJECTION();
        super.onDestroy();
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onBackPressed()
    {
        // Enhance sees the back press before super, whose default handling finishes the activity.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityBackPressed(this);
        InjectionUtils.END_INJECTION();
        super.onBackPressed();
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Enhance gets every result, with its request and result codes, before super handles it.
        InjectionUtils.START_INJECTION();
        Enhance.onActivityResult(this, requestCode, resultCode, intent);
        InjectionUtils.END_INJECTION();
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void sendBroadcast(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        // Intents with this action go to Enhance.emulateBroadcastReceive instead of the system and
        // the method returns without calling super; any other action is broadcast normally.
        if ("com.sysafen.INVOKE".equals(intent.getAction()))
        {
            Enhance.emulateBroadcastReceive(this, intent);
            return;
        }
        InjectionUtils.END_INJECTION();
        super.sendBroadcast(intent);
    }


    @Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void startActivity(Intent intent)
    {
        InjectionUtils.START_INJECTION();
        // When Enhance reports the intent as handled, the activity is not started; otherwise super
        // starts it.
        if (Enhance.interceptIntent(this, intent))
        {
            return;
        }
        InjectionUtils.END_INJECTION();
        super.startActivity(intent);
    }

}
