/*
 * Bundles several unrelated callbacks (crop window changes, event-bus events, permission results
 * and Gson object construction) into one class, where the integer P picks which behaviour a call
 * performs and Q holds the object that behaviour acts on. Each interface method switches on P and
 * casts Q to the type its branch expects. A P value a method does not list falls through to that
 * method's default branch. So a mismatched P and Q surfaces as a ClassCastException at call time,
 * not at construction.
 */
package androidx.camera.camera2.internal.compat.workaround;

import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.adapter.ImageListAdapter;
import app.ui.MainWebViewFragment;
import app.webview.WebViewChromeClient;
import app.camera.model.ImagePayload;

import camera.CameraFragment;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.interfaces.event.EventModelCalled;

import events.LocationUpdateEvent;
import events.ServiceInterface;

import io.reactivex.rxjava3.functions.BiConsumer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.security.DeviceIntegrityChecker;
import app.security.LocationResultCallback;
import app.security.LocationService;
import app.security.SplashManager;

import permissions.PermissionResult;

/**
 * One instance serves a single role, fixed at construction. Only the interface method matching
 * that role is meaningful to call.
 */
public final class h_2 implements EventModelCalled, BiConsumer<PermissionResult, Throwable>, CropImageView.OnSetCropWindowChangeListener, ObjectConstructor {
    /**
     * Selector checked by each switch. It is not validated, and any value a method does not name
     * runs that method's default branch.
     */
    public final int P;
    /**
     * Target of the callback, cast per branch: a fragment, adapter, service, manager, Class or
     * Constructor.
     */
    public final Object Q;

    public h_2(Object obj, int i) {
        this.P = i;
        this.Q = obj;
    }

    @Override // com.canhub.cropper.CropImageView.OnSetCropWindowChangeListener
    public void onCropWindowChanged() {
        // Ignores P, so Q must be a CameraFragment whenever this listener is registered.
        CameraFragment this$0 = (CameraFragment) this.Q;
        int index = CameraFragment.DEFAULT_INDEX;
        this$0.updateCropButtonVisibility();
    }

    @Override // com.valtevia.library.core.interfaces.event.EventModelCalled
    public void onEvent(Object cropResult) {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            // Posts to the main looper so the adapter handles the crop result on the UI thread,
            // even when the event is delivered on another thread.
            case 7:
                ImageListAdapter this$0 = (ImageListAdapter) obj;
                CropImageView.CropResult result = (CropImageView.CropResult) cropResult;
                // Dereferences the target, so a null Q throws NullPointerException here rather
                // than inside the posted task.
                this$0.getClass();
                new Handler(Looper.getMainLooper()).post(new androidx.camera.view.MainThreadTask(16, this$0, result));
                return;
            // Stops both location sources. Each is null-checked, so this works when only the
            // platform manager or only the fused client was set up.
            case 10:
                LocationService this$02 = (LocationService) obj;
                LocationUpdateEvent event = (LocationUpdateEvent) cropResult;
                LocationManager locationManager = this$02.locationManager;
                if (locationManager != null) {
                    // The service itself is the registered listener, so passing it unregisters it.
                    locationManager.removeUpdates(this$02);
                }
                FusedLocationProviderClient fusedLocationProviderClient = this$02.fusedClient;
                if (fusedLocationProviderClient != null) {
                    LocationResultCallback locationResultCallback = this$02.fusedCallback;
                    // Fused updates can only be removed through the callback they were requested
                    // with. Without it, the fused client keeps delivering.
                    if (locationResultCallback != null) {
                        fusedLocationProviderClient.removeLocationUpdates(locationResultCallback);
                        return;
                    }
                    return;
                }
                return;
            // Sets one configuration flag per event, chosen by the "eventKey" extra. A missing key
            // reads as "nothing", and keys matching no constant are ignored.
            case 11:
                DeviceIntegrityChecker this$03 = (DeviceIntegrityChecker) obj;
                ServiceInterface updateEvent = (ServiceInterface) cropResult;
                this$03.getClass();
                String key = (String) updateEvent.getExtra(String.class, "nothing", "eventKey");
                if (key.equals(StringKeys.keyTen)) {
                    this$03.emulatorAllowed = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keySix)) {
                    this$03.analyticsEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyEleven)) {
                    this$03.pushEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyTwelve)) {
                    this$03.adbAllowed = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyNine)) {
                    this$03.rootAllowed = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyEight)) {
                    // Unlike the other flags, this one defaults to true when the event carries no
                    // boolean.
                    this$03.appendCrcToToken = updateEvent.getBoolean(true);
                    return;
                } else if (key.equals(StringKeys.keySeven)) {
                    this$03.skipCrcCheck = updateEvent.getBoolean(false);
                    return;
                } else {
                    return;
                }
            // Sends picked images back to the web page, but only if the event names a JavaScript
            // callback.
            default:
                MainWebViewFragment this$04 = (MainWebViewFragment) obj;
                BaseEvent baseEvent = (BaseEvent) cropResult;
                this$04.getClass();
                String str = (String) baseEvent.getExtra(String.class, null, "Callback");
                if (str != null) {
                    HashMap params = new HashMap();
                    // Defaults to an empty list, so a callback with no images still receives
                    // {"images":[]}.
                    List list = (ArrayList) baseEvent.getExtra(ArrayList.class, new ArrayList(), "images");
                    ArrayList arrayList = new ArrayList();
                    for (ImagePayload item : (List<ImagePayload>) list) {
                        try {
                            HashMap hashMap = new HashMap();
                            // Paths are URL-encoded; for example "a b/c.jpg" becomes
                            // "a+b%2Fc.jpg".
                            hashMap.put("image", URLEncoder.encode(item.path, "UTF-8"));
                            hashMap.put("dateTime", item.dateTime);
                            arrayList.add(hashMap);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                    params.put("images", arrayList);
                    // Produces JSON shaped like {"images":[{"image":...,"dateTime":...}]}.
                    this$04.webView.postCallback(str, new Gson().toJson(params), true);
                    return;
                }
                return;
        }
    }

    @Override // io.reactivex.rxjava3.functions.BiConsumer
    public void accept(PermissionResult result, Throwable obj2) {
        int i = this.P;
        // Starts as granted, and each branch clears it on failure.
        boolean z = true;
        Object obj3 = this.Q;
        switch (i) {
            // Geolocation is granted only when the request completed without error and the result
            // reports granted.
            case 8:
                WebViewChromeClient this$0 = (WebViewChromeClient) obj3;
                if (((Throwable) obj2) == null) {
                    int version = WebViewChromeClient.DEFAULT_FLAG;
                    this$0.getClass();
                    if (!result.granted) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                // Answers the page's pending geolocation prompt without asking it to remember the
                // choice, then clears the stored callback and origin.
                this$0.geolocationCallback.invoke(this$0.pendingOrigin, z, false);
                this$0.geolocationCallback = null;
                this$0.pendingOrigin = null;
                return;
            // Below API 33 there is no runtime notification permission, so consent stays true.
            // From API 33, consent becomes false only when POST_NOTIFICATIONS is in the denied
            // list, and a null list counts as agreed.
            default:
                SplashManager this$02 = (SplashManager) obj3;
                Throwable throwable = (Throwable) obj2;
                if (Build.VERSION.SDK_INT >= 33) {
                    this$02.getClass();
                    List deniedPermissions = result.deniedPermissions;
                    if (deniedPermissions != null && deniedPermissions.contains("android.permission.POST_NOTIFICATIONS")) {
                        z = false;
                    }
                }
                this$02.agreePermission(z);
                return;
        }
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            // Allocates an instance of the Class without running any constructor, so fields keep
            // their Java defaults.
            case 26:
                Class cls = (Class) obj;
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    // Wraps the failure with guidance on registering an InstanceCreator or
                    // TypeAdapter, or adding a no-args constructor.
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            default:
                // Q is a no-argument constructor, invoked with an empty argument array.
                Constructor constructor = (Constructor) obj;
                try {
                    return constructor.newInstance(new Object[0]);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    // Reports the exception thrown inside the constructor itself, not the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    // Wraps an access failure from reflective invocation.
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
                }
        }
    }
}
