package com.valtevia.library.core.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.velrolix.ehr.android.R;

import components.AppComponents;
import app.security.CallbackDispatcher;
import app.security.CheckDispatchCallback;
import app.security.DeviceIntegrityChecker;
import app.security.PreferenceManager;
import app.security.SecurityCheck;
import app.security.SplashManager;
import app.ui.ClickHandler;
import app.error.SecurityException;

/**
 * A BaseActivity that may be the home screen (activityType DEFAULT_TYPE): its splash stays up until
 * the start-up checks pass.
 */
public abstract class StartupActivity extends BaseActivity {
    public static final int DEFAULT_TYPE = 0;

    public StartupActivity(BaseFragment contentFragment) {
        super(contentFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isHomeScreen()) {
            startSecurityChecks();
        }
    }

    /**
     * The device checks, then the root check, then the server's version check; the last step
     * (CallbackDispatcher kind 3) ends the splash. A failed step shows its error and stops.
     */
    public void startSecurityChecks() {
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        Object[] afterVersionCheck = new Object[]{new CallbackDispatcher(this, 3)};
        Object[] args = new Object[]{new SecurityCheck(), new CallbackDispatcher(afterVersionCheck, 0)};
        new CheckDispatchCallback(checker, args, 0).onSecurityCheckComplete();
    }

    /**
     * Once the splash is gone: the first-run permission agreement until it is answered, after that
     * the notification permission of the content fragment.
     */
    public void requestStartPermissions() {
        boolean agreed = false;
        try {
            agreed = (Boolean) PreferenceManager.getInstance().prefs.p(Boolean.class, Boolean.FALSE, "PermissionAgreeYn");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!agreed) {
            SplashManager splashManager = SplashManager.getInstance();
            View content = getLayoutInflater().inflate(R.layout.dialog_permission_agree, null);
            content.findViewById(R.id.permissionAgreeButton).setOnClickListener(new ClickHandler(splashManager, 4));
            splashManager.permissionDialog = new AlertDialog.Builder(this).setView(content).setCancelable(false).create();
            splashManager.permissionDialog.show();
        } else if (contentFragment instanceof BaseFragment) {
            ((BaseFragment) contentFragment).requestNotificationPermission();
        }
    }
}
