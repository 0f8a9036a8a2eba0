/*
 * A downloadable-file model that also handles its own download lifecycle. startAction opens a
 * cancelable progress-bar dialog, duringAction writes the percentage into a progress bar, and
 * endAction closes the dialog and, on success, launches an intent built from the downloaded file's
 * URI. The host activity comes from SplashManager's homeActivity, and the dialog helper is reached
 * through a shared static reference. Both must already be set before these callbacks fire. In
 * endAction, a throwable, an intent no activity can handle, or an exception all end in an
 * install-failure error dialog.
 */
package com.valtevia.library.core.model.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.PackageFlags;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.impl.utils.executor.f_2;
import androidx.work.impl.d0_2;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.interfaces.event.DownloadDuringAction;
import com.velrolix.ehr.android.R;

import java.util.List;

import lombok.Data;
import lombok.experimental.SuperBuilder;


import app.dialog.DefaultDialogOptions;
import app.dialog.DialogConfig;

import app.security.DeviceIntegrityChecker;
import app.security.MessageDialogHelper;
import app.security.SplashManager;

import app.update.ErrorCode;

@SuperBuilder
@Data
public class DownloadAPKFile extends DownloadFile implements DownloadDuringAction {

    /**
     * The percent is truncated to an int, so 57.9 shows as 57. Any exception, such as a missing
     * view, is printed and not rethrown.
     */
    @Override
    public void duringAction(DownloadFile applicationFile, double percent, long transmitted, long seconds) {
        //update
        try {
            MessageDialogHelper.getInstance();
            ProgressBar progressBar = (ProgressBar) f_2.f.dialog.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endAction(DownloadFile applicationFile, Uri uri, Throwable t) {
        MessageDialogHelper.getInstance();
        MessageDialogHelper alertManager = f_2.f;
        alertManager.dismissDialog(Boolean.FALSE);
        // A null throwable marks a successful download. Any non-null throwable skips straight to
        // the error dialog below.
        if(t == null) {
            try {
                Intent promptInstall = null;
                promptInstall = d0_2.n(uri);
                HomeActivity activity = SplashManager.getInstance().homeActivity;
                PackageManager manager = activity.getPackageManager();
                // On Android 13 (TIRAMISU) and later the query uses the flags shown here. Older
                // versions use MATCH_DEFAULT_ONLY.
                List<ResolveInfo> infoList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        manager.queryIntentActivities(promptInstall, PackageFlags.e()) :
                        manager.queryIntentActivities(promptInstall, PackageManager.MATCH_DEFAULT_ONLY);

                // If no activity resolves the intent, the error below is shown.
                if(!infoList.isEmpty()) {
                    // If the launcher is unset, nothing is launched, yet the dialog is still
                    // dismissed, the restart is still scheduled and the error is skipped.
                    if (activity.resultHandler.launcher != null) {
                        ActivityResultLauncher<Intent> answer = activity.resultHandler.launcher;
                        answer.launch(promptInstall);
                    }
                    f_2.f.dismissDialog(Boolean.FALSE);
                    DeviceIntegrityChecker.getInstance().restartAppAfter(200);
                    // Returning here is the only path that avoids the install-failure error.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached after a throwable, an empty resolver list, or an exception during the launch
        // attempt.
        f_2.f.dismissDialog(Boolean.FALSE);
        MessageDialogHelper.getInstance();
        alertManager.showError(ErrorCode.ERROR_FAILED_INSTALL_APK, true);
    }

    @Override
    public void startAction(DownloadFile applicationFile) {
        // Any dialog the helper currently holds is dismissed first. A new progress-bar dialog is
        // then shown, which the user can cancel by back or by touching outside it.
        MessageDialogHelper.getInstance();
        f_2.f.dismissDialog(Boolean.FALSE);

        DefaultDialogOptions dialogModel = new DefaultDialogOptions();
        dialogModel.theme = R.layout.dialog_custom_progressbar;
        DialogConfig dialogConfirm = new DialogConfig(dialogModel);
        dialogConfirm.cancelable = true;
        dialogConfirm.canceledOnTouchOutside = true;
        dialogConfirm.show();
    }
}
