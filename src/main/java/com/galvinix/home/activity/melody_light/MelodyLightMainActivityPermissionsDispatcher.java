/*
 * Routes MelodyLightMainActivity's single READ_EXTERNAL_STORAGE request. showExternalWithCheck
 * runs showExternal at once when the permission is already held; otherwise it shows the rationale
 * first or requests directly with request code 1. When the result comes back,
 * onRequestPermissionsResult runs showExternal on a grant, or picks the denied or never-ask
 * handler depending on whether a rationale should still be shown.
 */
package com.galvinix.home.activity.melody_light;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MelodyLightMainActivityPermissionsDispatcher {
    /**
     * The only request code onRequestPermissionsResult acts on; results with any other code are
     * ignored.
     */
    private static final int REQUEST_SHOWEXTERNAL = 1;

    private static final String[] PERMISSION_SHOWEXTERNAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    private MelodyLightMainActivityPermissionsDispatcher() {
    }

    static void showExternalWithCheck(MelodyLightMainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWEXTERNAL)) {
            target.showExternal();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
                target.showRationaleForExternal(new MelodyLightMainActivityPermissionsDispatcher.ShowExternalPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
            }
        }
    }

    static void onRequestPermissionsResult(MelodyLightMainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWEXTERNAL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showExternal();
                } else {
                    // After a denial, having no rationale to show means the user chose never ask
                    // again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
                        target.showNeverAskForExternal();
                    } else {
                        target.showDeniedForExternal();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the rationale callback. It holds the activity only weakly, so a pending request
     * does not keep a destroyed activity reachable, and it does nothing once the activity has been
     * collected.
     */
    private static final class ShowExternalPermissionRequest implements PermissionRequest {
        private final WeakReference<MelodyLightMainActivity> weakTarget;

        private ShowExternalPermissionRequest(MelodyLightMainActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            MelodyLightMainActivity target = (MelodyLightMainActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, MelodyLightMainActivityPermissionsDispatcher.PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
        }

        public void cancel() {
            MelodyLightMainActivity target = (MelodyLightMainActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }
            target.showDeniedForExternal();
        }
    }
}
