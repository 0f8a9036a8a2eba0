/*
 * Gives fragments a shared setup. It inflates the layout from getLayoutId() and hands it to
 * initView. It keeps the fragment's event subscriptions in a map so that each pair is subscribed
 * only once, and onDestroy disposes all of them. It also asks for notification consent in the way
 * each Android version needs, and shows push payloads as dialogs, retrying after the splash delay
 * if the app is not ready.
 */
package com.valtevia.library.core.base;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.PushMessageTask;
import androidx.fragment.app.Fragment;
import androidx.work.impl.d0_2;

import com.valtevia.library.core.model.json.PushPayload;
import com.velrolix.ehr.android.R;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.action.ActionListener;
import app.filechooser.ServiceHolder;
import adapters.MultiTypeHolder;
import components.AppComponents;
import app.dialog.BaseDialogBuilder;
import app.dialog.DialogBuilder;
import app.dialog.DialogButtons;
import events.LocationUpdateEvent;
import push.PushNotifierHolder;
import app.security.DeviceIntegrityChecker;
import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.SplashManager;
import app.webview.PromptClickListener;

public abstract class BaseFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    public BaseActivity activity;

    /**
     * Created on the first subscribe call and null until then. Each key is the subscriber's key,
     * an underscore and the key it was subscribed with, and each value is the EventSubscriber.
     */
    public ConcurrentHashMap subscribers;

    public int getLayoutId() {
        return R.layout.fragment_core;
    }

    /**
     * Gets the inflated root and returns the view the fragment will use, which may be a different
     * one.
     */
    public abstract ViewGroup initView(ViewGroup base);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to its container. The
        // layout's root must be a ViewGroup or the cast fails.
        ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        try {
            if (false) {
                throw (app.error.SecurityException) null;
            }
            view = initView(view);


        } catch (app.error.SecurityException e) {
            // A SecurityException thrown by initView leaves the inflated layout as the view that
            // is returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Subscribe for event.
     */
    public final void subscribe(EventSubscriber subscriber, String key) {
        if (subscribers == null) {
            subscribers = new ConcurrentHashMap();
        }

        String subscriberKey = subscriber.key;
        // For example, subscriber key "LOGIN" with key "main" gives "LOGIN_main". A second call
        // with the same pair finds it in the map and is skipped.
        String compositeKey = subscriberKey + "_" + key;
        if (subscribers.get(compositeKey) == null) {
            ServiceHolder.getInstance().getSubject(subscriber, key).subscribe(subscriber);
            subscribers.put(subscriberKey + "_" + key, subscriber);
        }
    }

    public final void unsubscribeAll() {
        if (subscribers != null) {
            subscribers.size();
            // ConcurrentHashMap's key set can be iterated while entries are removed without
            // throwing ConcurrentModificationException.
            for (String key: (Set<String>) subscribers.keySet()) {
                EventSubscriber subscriber = (EventSubscriber) subscribers.get(key);
                if (subscriber != null) {
                    ServiceHolder holder = ServiceHolder.getInstance();

                    // Removes the subscriber's prefix and the underscore to get back the original
                    // key: for "LOGIN_main", substring(6) gives "main", even when the key itself
                    // contains underscores.
                    holder.removeSubject(key.substring(subscriber.key.length() + 1), subscriber.key);
                    subscriber.dispose();
                    if (subscribers == null) {
                        continue;
                    }
                    subscribers.remove(key);
                }
            }
            subscribers.size();
        }
    }

    @Override
    public void onDestroy() {
        // The event is dispatched before unsubscribeAll, while this fragment's subscriptions are
        // still active.
        ServiceHolder.getInstance().dispatchEvent(new LocationUpdateEvent());
        unsubscribeAll();
        super.onDestroy();
    }


    public final void requestNotificationPermission() {
        SplashManager splashManager = SplashManager.getInstance();
        PushNotifier.getInstance();
        PermissionManager permissionManager = PushNotifierHolder.notifier;
        // The callback is stored on the notifier before any request is made, so the result is
        // delivered to this fragment.
        MultiTypeHolder permissionCallback = new MultiTypeHolder(this, 3);

        String revokeMessage = permissionManager
                .getContext()
                .getString(R.string.REVOKE_PERMISSION_NOTIFICATION);

        permissionManager.permissionCallback = permissionCallback;

        // From Android 13 on, POST_NOTIFICATIONS is a runtime permission. Earlier versions have no
        // such permission, so the app asks with its own dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionManager.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, null);
        } else {
            PreferenceManager prefs = PreferenceManager.getInstance();
            boolean pushAgree = false;
            try {
                if (false) {
                    throw (app.error.SecurityException) null;
                }
                // Reads the stored consent, with FALSE as the default when it has never been
                // saved.
                pushAgree = (Boolean) prefs.prefs.getObject(Boolean.class, Boolean.FALSE, "AskPushAgree");
            } catch (app.error.SecurityException e) {
                e.printStackTrace();
            }
            if (!pushAgree) {
                // The dialog cannot be cancelled, so the user has to choose OK or Cancel. Cancel
                // passes the revoke message to its listener.
                new DialogBuilder().setMessage(R.string.AGREE_PUSH)
                        .setPositiveButtons(new int[]{android.R.string.ok})
                        .setPositiveListener(new ActionListener(permissionManager, 3))
                        .setNegativeButton(android.R.string.cancel)
                        .setNegativeListener(new PromptClickListener(2, permissionManager, revokeMessage))
                        .setUncancelable()
                        .build()
                        .show();
            }
        }
    }

    public void showPushMessage(boolean checkDuration, PushPayload payload) {
        if (payload != null) {
            payload.toString();
            String title = d0_2.O(payload.getTitle());
            String message = d0_2.O(payload.getMessage());
            String none = d0_2.O(payload.getLink());
            none = d0_2.O(payload.getLinkMenu());
            none = d0_2.O(payload.getLinkAction());
            // Only a payload whose processed link action equals "SHOW_MESSAGE_LINK" opens a
            // dialog; any other payload, or a null one, does nothing.
            if (!TextUtils.isEmpty(none)) {
                if ("SHOW_MESSAGE_LINK".equals(none)) {

                    BaseDialogBuilder dialogBuilder = new DialogBuilder();
                    dialogBuilder.title = title;

                    DialogButtons msgDialog = dialogBuilder.setMessage(message).setPositiveButtons(new int[]{android.R.string.ok}).setNegativeButton(android.R.string.cancel).build();

                    DeviceIntegrityChecker.getInstance();
                    if (AppComponents.checker.isReady()) {
                        msgDialog.show();
                    } else {
                        // Retry once the splash screen time has passed
                        Handler handler = new Handler(Looper.getMainLooper());
                        // splashDuration is in seconds; for example, 3 becomes a 3000 ms delay.
                        // The 1000L keeps the multiplication in long, and the main looper runs the
                        // retry on the UI thread.
                        handler.postDelayed(new PushMessageTask(this, checkDuration, payload, 3), SplashManager.getInstance().splashDuration * 1000L);
                    }
                }
            }
        }
    }
}
