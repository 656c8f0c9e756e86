/*
 * Drives the authorisation functions through the extension's function table under Robolectric,
 * always for the permission to write to external storage. The first test changes the shadow's
 * rationale flag and granted permissions, and expects authorisationStatus to go from
 * not_determined to should_explain to authorised. The second starts AuthorisationActivity from the
 * intent that requestAuthorisation fires, answers its request as the user would, and checks the
 * one authorisation:changed event that is queued.
 */
package com.elsarix.extension.expansionfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsarix.extension.expansionfiles.permissions.AuthorisationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AuthorisationTest extends ExtensionTestCase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void statusFollowsThePermission() throws Exception {
        assertFalse(callBool("hasAuthorisation"));
        assertEquals("not_determined", call("authorisationStatus").getAsString());

        // The rationale flag alone turns the status to should_explain while the permission is
        // still not granted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        assertEquals("should_explain", call("authorisationStatus").getAsString());

        // Once the permission is granted, authorised is reported even though the rationale flag
        // set above is still true.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        assertTrue(callBool("hasAuthorisation"));
        assertEquals("authorised", call("authorisationStatus").getAsString());
    }

    /** Requests the permission and answers as the user; returns the status sent to ActionScript. */
    private String requestAnswered(boolean rationale, int... grants) throws Exception {
        assertTrue(callBool("requestAuthorisation"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        AuthorisationActivity request = Robolectric.buildActivity(AuthorisationActivity.class, started).setup().get();
        assertArrayEquals(new String[] { STORAGE }, shadowOf(request).getLastRequestedPermission().requestedPermissions);

        // The flag is set before the result is delivered, so the reported status reflects it: true
        // together with a denial gives should_explain, while false with a denial gives denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        // An empty grants list sends empty arrays, which is how a cancelled dialog arrives; the
        // test expects not_determined for it.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode,
                grants.length == 0 ? new String[0] : new String[] { STORAGE }, grants);
        assertTrue(request.isFinishing());
        List<String[]> events = events();
        assertEquals(1, events.size());
        assertEquals("authorisation:changed", events.get(0)[0]);
        return new JSONObject(events.get(0)[1]).getString("status");
    }

    @Test
    public void requestReportsTheUsersAnswer() throws Exception {
        assertEquals("authorised", requestAnswered(false, PackageManager.PERMISSION_GRANTED));
        assertEquals("should_explain", requestAnswered(true, PackageManager.PERMISSION_DENIED));
        assertEquals("denied", requestAnswered(false, PackageManager.PERMISSION_DENIED));
        assertEquals("cancelled", "not_determined", requestAnswered(false));
    }
}
