package app.action;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.PermissionManager;

import app.security.DeviceIntegrityChecker;
import app.security.SplashManager;
import camera.CameraFragment;

/**
 * Dialog button actions, chosen by mode: 1 ends the app (the OK of a failed security check, so the
 * start goes no further), 2 opens the location settings (their result retries the location, see
 * InstallCallback mode 0), 3 asks for the notification permission, 5 applies the picked crop
 * ratio.
 */
public final class ActionListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;

    public ActionListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1:
                DeviceIntegrityChecker.restartApp(null, null, null);
                return;
            case 2: {
                BaseActivity top = SplashManager.getInstance().getTopScreen();
                if (top != null) {
                    top.locationResultObserver.launcher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                return;
            }
            case 3:
                ((PermissionManager) owner).requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, null);
                return;
            default:
                ((CameraFragment) owner).applyCropRatio(which);
        }
    }
}
