/*
 * Configures the app once the base application finishes initializing, and turns incoming push
 * messages into local notifications. afterInitialization registers this object as the data-clean
 * and push-received action, applies preference flags through doClean, and sets splash,
 * file-chooser and script-event state on shared singletons. It calls the superclass step last.
 * doClean passes release values for a fixed set of keys to prefs.M and, in debug builds, passes
 * debug values for the same keys afterward. showNotification reads an optional JSON "data" entry
 * to attach link fields.
 */
package com.velrolix.ehr.android;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import androidx.camera.core.processing.StartupTask;

import com.valtevia.library.core.base.BaseApplication;

import callbacks.ActionCallback;

import com.valtevia.hcgwebview.model.json.EqualsCompareModel;
import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.interfaces.event.AppDataCleanAction;
import com.valtevia.library.core.interfaces.event.PushMessageReceivedAction;
import com.valtevia.library.core.model.item.OrientationItem;
import com.valtevia.library.core.model.item.SplashDisplayItemType;
import com.valtevia.library.core.model.item.SplashFitType;
import com.valtevia.library.core.model.json.PushPayload;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;


import app.filechooser.AppState;

import com.valtevia.module.camera.CameraScriptEvent;
import com.valtevia.module.camera.view.core.CropCollectionViewController;

import script.ScriptEventEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.valtevia.library.core.base.PermissionManager;
import app.security.DownloadHolder;
import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.SplashManager;
import app.security.UpdateManager;

import push.PushNotifierHolder;

import app.error.SecurityException;

import splash.AppSplashSetting;

import update.UpdateManagerHolder;

import app.request.StringUtils;

public class TKApplication extends BaseApplication implements AppDataCleanAction, PushMessageReceivedAction {

    public static void sendSamplePush() {
        sendSamplePushPayload();
    }

    /**
     * Shows a notification from a fixed payload instead of a received message. It uses the same
     * notifier path as showNotification but also sets a title and a link.
     */
    private static void sendSamplePushPayload() {
        PushPayload pushPayload = new PushPayload();
        pushPayload.setMessage("1111");
        pushPayload.setTitle("!!!!!");
        pushPayload.setLinkAction("SHOW_MESSAGE_LINK");
        pushPayload.setLinkMenu("v_sy_com_100_sl01");
        pushPayload.setLink("https://sample.example/push");

        // initialize() runs before PushNotifierHolder.notifier is read, in the same order used in
        // afterInitialization and showNotification.
        PushNotifier.initialize();

        PushNotifier pushNotifier = PushNotifierHolder.notifier;
        pushNotifier.showPushNotification(PreferenceManager.getInstance().makeTimeId(), pushPayload);
    }

    @Override
    public void afterInitialization() {
        // Hands the preference manager a reference to this AppDataCleanAction, whose doClean is
        // also called directly a few lines below.
        PreferenceManager.getInstance().appDataCleanAction = this;

        ActionCallback updateAction = new ActionCallback(this, 12);
        // ensureInitialized() runs before UpdateManagerHolder.manager is read.
        UpdateManager.ensureInitialized();
        UpdateManagerHolder.manager.updateActionInterface = updateAction;

        // doClean runs on each call to afterInitialization, not only when data is cleaned, so its
        // flag values are applied at every initialization.
        doClean();

        AppState.getInstance().retrioOriginUriContainerFragment = false;

        AppState.getInstance().pickMax = 6;
        SplashManager.getInstance().orientation = OrientationItem.PORTRAIT;
        SplashManager.getInstance().lastOrientation = OrientationItem.PORTRAIT;
        SplashManager.getInstance().requestedOrientation = OrientationItem.AUTO;
        SplashManager.getInstance().splashVisible = true;

        SplashManager.getInstance().fitType = SplashFitType.FIT_BOTH_CENTER;

        SplashManager splashManager = SplashManager.getInstance();
        splashManager.addSplashItem(this, R.drawable.mobile_splash, SplashDisplayItemType.ALL);

        SplashManager colorSplashManager = SplashManager.getInstance();
        // Color.parseColor throws IllegalArgumentException for a malformed string, which would
        // stop the rest of this method, including the push and script-event setup.
        int backgroundColor = Color.parseColor("#302D27");
        colorSplashManager.getSplashItems();
        colorSplashManager.backgroundColor = backgroundColor;

        SplashManager.getInstance().settings = new AppSplashSetting();

        // Each Arrays.asList is wrapped in a new ArrayList, so the builder gets resizable lists
        // rather than fixed-size array views. One model carries both the file extensions and the
        // view names.
        AppState.getInstance().compareModels.addModels(EqualsCompareModel.builder().extensions(new ArrayList<String>(
                Arrays.asList("jpg", "jpeg", "png", "gif"
                        , "css", "js"
                        , "wff", "ttf", "off", "do"))).contains(new ArrayList<String>(
                Arrays.asList("PhotoView", "ImageView"))).build());

        PushNotifier.initialize();
        PushNotifierHolder.notifier.receivedAction = this;
        // The page opens the photo chooser with API.call("CropCollectionViewController", options, callback).
        AppState.getInstance().scriptEvents.add(new ScriptEventEntry(CropCollectionViewController.class.getSimpleName(), new CameraScriptEvent()));

        // Runs after every field above is assigned, so anything the base implementation reads sees
        // these values.
        super.afterInitialization();
    }

    /**
     * Each key goes to prefs.M in its own try block, so a SecurityException for one key is printed
     * and the remaining calls still run. In debug builds the same six keys are passed again, in
     * the same order, with debug values. For example, AUTO_INSTALL_ON_EXIT gets TRUE and then
     * FALSE, while AUTO_CHECK_ON_SUSPEND gets FALSE both times.
     */
    @Override
    public void doClean() {
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.NEVER_ASK_URL_TO_SAVE_FILE);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.NEVER_ASK_URL_TO_DOWNLOAD_FILE);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.AUTO_CHECK_ON_START);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.AUTO_CHECK_ON_SUSPEND);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.SUSPEND_AFTER_AUTO_CHECK_ACTION_ON_RESUME);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        try {
            PreferenceManager.getInstance().prefs.M(Boolean.TRUE, StringKeys.AUTO_INSTALL_ON_EXIT);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        // Besides the six flags, debug builds also set autoStartApk, the two permission-request
        // flags and the log level.
        if (isDebug()) {
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.TRUE, StringKeys.NEVER_ASK_URL_TO_SAVE_FILE);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.TRUE, StringKeys.NEVER_ASK_URL_TO_DOWNLOAD_FILE);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.TRUE, StringKeys.AUTO_CHECK_ON_START);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.AUTO_CHECK_ON_SUSPEND);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.TRUE, StringKeys.SUSPEND_AFTER_AUTO_CHECK_ACTION_ON_RESUME);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            try {
                PreferenceManager.getInstance().prefs.M(Boolean.FALSE, StringKeys.AUTO_INSTALL_ON_EXIT);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            }
            AppState.getInstance().autoStartApk = true;

            // Follows the same initialize-then-read-holder order as the update and push managers.
            PermissionManager.initialize();
            PermissionManager permissionManager = DownloadHolder.instance;
            permissionManager.disabledPermissionWriteRequest = true;

            PermissionManager.initialize();
            permissionManager.disabledPermissionManageRequest = true;
            StringUtils.setLogLevel(1);
        }
    }

    /**
     * "MSG" becomes the notification text, and the JSON string under "data" may supply linkMenu
     * and linkAction. Unlike sendSamplePushPayload, no title or link is set.
     */
    @Override
    public void showNotification(RemoteMessage remoteMessage) {
        Map<String, String> messageDatas = remoteMessage.getData();
        String message = messageDatas.get("MSG");
        String pushDatasJson = messageDatas.get("data");

        Map<String, Object> fields = new Gson().fromJson(pushDatasJson, Map.class);
        // A message without a "data" entry has no link fields.
        if (fields == null) {
            fields = new HashMap<>();
        }

        // Example: data {"linkMenu":"m1"} gives linkMenu "m1". linkAction is null and falls back
        // to "SHOW_MESSAGE_LINK", and both values go on the payload.
        String linkMenu = (String) fields.get("linkMenu");
        String linkAction = (String) fields.get("linkAction");
        if (linkAction == null) {
            linkAction = "SHOW_MESSAGE_LINK";
        }

        PushPayload pushPayload = new PushPayload();
        pushPayload.setMessage(message);

        // Link fields are attached only when linkMenu is present. A linkAction sent without
        // linkMenu is dropped, leaving a payload that carries only the message.
        if (linkMenu != null) {
            pushPayload.setLinkMenu(linkMenu);
            pushPayload.setLinkAction(linkAction);
        }

        PushNotifier.initialize();

        PushNotifier pushNotifier = PushNotifierHolder.notifier;

        // A new id comes from makeTimeId() for each call.
        pushNotifier.showPushNotification(PreferenceManager.getInstance().makeTimeId(), pushPayload);
    }

    /**
     * Posts StartupTask(4) to the main thread's looper, to run there after 2000 milliseconds.
     */
    private void postDelayedAction(View view) {
        new Handler(getMainLooper()).postDelayed(new StartupTask(4), 2000);
    }

}
