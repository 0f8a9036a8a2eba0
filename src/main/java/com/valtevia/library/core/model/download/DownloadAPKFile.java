package com.valtevia.library.core.model.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.o_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.impl.utils.executor.f_2;
import androidx.work.impl.d0_2;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.interfaces.event.DownloadDuringAction;
import com.velrolix.ehr.android.R;

import java.util.List;

import lombok.Data;
import lombok.experimental.SuperBuilder;

import app.AppController;

import dialog.BasicDialogModel;
import dialog.CustomDialog;
import dialog.CustomDialogModel;
import dialog.DialogModel;

import manager.AlertManager;
import manager.AppManager;
import manager.LoadingManager;

import message.MessageType;

@SuperBuilder
@Data
public class DownloadAPKFile extends DownloadFile implements DownloadDuringAction {

    @Override
    public void duringAction(DownloadFile applicationFile, double percent, long transmitted, long seconds) {
        //update
        try {
            // getInstance is called for its effect only; its return value is unused.
            AlertManager.getInstance();
            ProgressBar progressBar = (ProgressBar) f_2.f.mAlertDialog.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            // The cast truncates, so 57.9 percent shows as 57.
            progressBar.setProgress((int) percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endAction(DownloadFile applicationFile, Uri uri, Throwable t) {
        AlertManager.getInstance();
        AlertManager alertManager = f_2.f;
        // The alert is hidden on both paths before the outcome is handled.
        alertManager.setVisible(false);
        if(t == null) {
            try {
                Intent promptInstall = null;
                promptInstall = d0_2.n(uri);
                HomeActivity activity = AppManager.getInstance().homeActivity;
                PackageManager manager = activity.getPackageManager();
                // API 33 and later take a different flags argument; older versions match
                // default-only activities.
                List<ResolveInfo> infoList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        manager.queryIntentActivities(promptInstall, o_2.e()) :
                        manager.queryIntentActivities(promptInstall, PackageManager.MATCH_DEFAULT_ONLY);

                // If no activity resolves the intent, the method still returns below without
                // showing an error.
                if(!infoList.isEmpty()) {
                    if (activity.resultHandler.launcher != null) {
                        ActivityResultLauncher<Intent> answer = activity.resultHandler.launcher;
                        answer.launch(promptInstall);
                    }
                    LoadingManager.dismiss();
                    // The app is finished right after the install prompt is launched.
                    AppController.instance.finish(200);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the download failed or the install could not be started.
        LoadingManager.dismiss();
        AlertManager.getInstance();
        alertManager.showError(MessageType.ERROR_FAILED_INSTALL_APK, true);
    }

    @Override
    public void startAction(DownloadFile applicationFile) {
        // Hides any current alert before the progress dialog opens.
        AlertManager.getInstance();
        f_2.f.setVisible(false);

        CustomDialogModel dialogModel = new CustomDialogModel();
        dialogModel.customLayout = R.layout.dialog_custom_progressbar;
        DialogModel dialogConfirm = (BasicDialogModel) ((BasicDialogModel) dialogModel.withoutTitle()).withoutButtons();
        // The user may cancel the progress dialog, including by touching outside it.
        dialogConfirm.cancelable = true;
        dialogConfirm.canceledOnTouchOutside = true;
        new CustomDialog((CustomDialogModel) dialogConfirm).show();
    }
}
