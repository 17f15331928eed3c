// Stand-in for the person at the device, who answers the permission dialog, and for the system's contact
// picker app in which that person chooses a contact or backs out. It does their part and no more.
package com.lt.plugin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Arrays;

import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public final class Person {
    private Person() {
    }

    /** Answers the permission dialog that the activity opened last: allowed or refused. */
    public static void answerPermission(Activity activity, boolean allow) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Chooses the contact in the picker that the activity started, or backs out of it when contact is null. */
    public static void pick(Activity activity, Uri contact) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (contact == null) {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        }
    }
}
