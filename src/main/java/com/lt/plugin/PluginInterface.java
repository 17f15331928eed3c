/*
 * Activity handed to plug-ins. It passes every activity result to whichever listener is set when
 * that result arrives, and it keeps one pending permission request. requestPermission stores the
 * callback and the rationale only when a permission is missing. onRequestPermissionsResult then
 * takes them back, shows the rationale as a toast on refusal, and calls back.
 */
package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/** The host activity that a plug-in is handed: it asks for permissions and hands on activity results. */
public class PluginInterface extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ActivityResultListener activityResultListener;
    private PermissionCallback permissionCallback;
    /**
     * String resource id, shown as a long toast if the pending request is refused.
     */
    private int rationale;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onResult(boolean success);
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.activityResultListener != null) {
            this.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestPermission(PermissionCallback callback, int rationale, String... permissions) {
        for (String permission : permissions) {
            // One missing permission sends the whole list to the dialog. If every permission is
            // already held, or the list is empty, the callback gets true at once and no dialog
            // opens.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.permissionCallback = callback;
                this.rationale = rationale;
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        callback.onResult(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result array counts as refused; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(this, this.rationale, Toast.LENGTH_LONG).show();
        }
        PermissionCallback callback = this.permissionCallback;
        // Cleared before calling back, so that a callback starting a new request does not have its
        // own callback wiped.
        this.permissionCallback = null;
        callback.onResult(granted);
    }
}
