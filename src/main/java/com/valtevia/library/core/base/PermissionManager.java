package com.valtevia.library.core.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valtevia.library.core.interfaces.event.PermissionCallback;
import com.velrolix.ehr.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.filechooser.ServiceHolder;
import app.security.EventBusHolder;
import app.security.DownloadHolder;
import app.security.SplashManager;
import app.webview.WebViewCallTask;

/**
 * Base of the app's managers: holds the application context between init and release, the bus
 * subscriptions added with addRequest, and the runtime-permission requests whose answer goes to
 * permissionCallback.
 */
public abstract class PermissionManager {
    public static final int REQUEST_CODE_BASE = 0x7000;

    private static final AtomicInteger requestCounter = new AtomicInteger();

    /** Managers waiting for a permission answer, by request code. */
    private static final Map<Integer, PermissionManager> pendingRequests = new ConcurrentHashMap<>();

    public PermissionCallback permissionCallback;

    private Context context;

    private boolean initialized;

    private final Map<String, EventSubscriber> requests = new ConcurrentHashMap<>();

    private String pendingCallbackKey;

    /** Debug switches: leave the write-storage / manage-storage permission out of requests. */
    public boolean disabledPermissionWriteRequest;
    public boolean disabledPermissionManageRequest;

    /** Prepares the shared permission manager, DownloadHolder.instance. */
    public static void initialize() {
        PermissionManager manager = DownloadHolder.instance;
        if (!manager.isInitialized()) {
            manager.init(BaseApplication.getInstance());
        }
    }

    public void init(Context context) {
        this.context = context;
        this.initialized = true;
    }

    /** The same as init. */
    public void attach(Context context) {
        init(context);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The same as isInitialized. */
    public boolean isAttached() {
        return isInitialized();
    }

    public Context getContext() {
        return context;
    }

    public void release() {
        ServiceHolder bus = EventBusHolder.instance;
        for (Map.Entry<String, EventSubscriber> entry : requests.entrySet()) {
            EventSubscriber subscriber = entry.getValue();
            if (bus != this && bus.isInitialized()) {
                bus.removeSubject(entry.getKey().substring(subscriber.key.length() + 1), subscriber.key);
            }
            try {
                subscriber.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requests.clear();
        Iterator<PermissionManager> it = pendingRequests.values().iterator();
        while (it.hasNext()) {
            if (it.next() == this) {
                it.remove();
            }
        }
        initialized = false;
        context = null;
    }

    /**
     * Subscribes to the bus under key, as BaseFragment.subscribe does; release disposes it.
     */
    public final void addRequest(EventSubscriber subscriber, String key) {
        String compositeKey = subscriber.key + "_" + key;
        if (requests.get(compositeKey) == null) {
            ServiceHolder.getInstance().getSubject(subscriber, key).subscribe(subscriber);
            requests.put(compositeKey, subscriber);
        }
    }

    /**
     * Asks the screen on top for the permissions. The answer reaches permissionCallback on the main
     * thread: onPermissionGranted(callbackKey) once all are granted, else onPermissionDenied with
     * the denial message.
     */
    public void requestPermissions(String[] permissions, String callbackKey) {
        pendingCallbackKey = callbackKey;
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (!(disabledPermissionWriteRequest && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
                    && !(disabledPermissionManageRequest && "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission))
                    // From API 33 the system always denies READ_EXTERNAL_STORAGE (the manifest limits it to API 32).
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
                asked.add(permission);
            }
        }
        permissions = asked.toArray(new String[0]);
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        Activity activity = SplashManager.getInstance().getTopScreen();
        if (granted || activity == null) {
            deliverResult(granted);
            return;
        }
        int requestCode = REQUEST_CODE_BASE + (requestCounter.getAndIncrement() & 0xff);
        pendingRequests.put(requestCode, this);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Hands an activity's permission answer to the manager that asked; false when none did.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pendingRequests.remove(requestCode);
        if (manager == null) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        manager.deliverResult(granted);
        return true;
    }

    private void deliverResult(boolean granted) {
        if (permissionCallback == null) {
            return;
        }
        String message = context != null ? context.getString(R.string.PERMISSION_DENIED) : null;
        new Handler(Looper.getMainLooper()).post(new WebViewCallTask(this, granted, pendingCallbackKey, message));
    }
}
