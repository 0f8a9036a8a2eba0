package androidx.camera.camera2.internal.compat.workaround;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.SurfaceRequest$TransformationInfoListener;
import androidx.camera.core.imagecapture.l_2;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.r_2;
import androidx.camera.core.processing.q_2;
import androidx.camera.core.processing.s;
import androidx.concurrent.futures.CallbackToFutureAdapter$Resolver;
import androidx.concurrent.futures.k_2;
import androidx.core.view.accessibility.AccessibilityManagerCompat$TouchExplorationStateChangeListener;
import androidx.work.impl.d0_2;

import adapter.ImageListAdapter;

import browser.WebChromeHandler;

import chooser.ImageSourceChooser;

import com.canhub.cropper.CropImageIntentChooser$ResultCallback;
import com.canhub.cropper.CropImageView;
import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.interfaces.event.EventModelCalled;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.m_2;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.gson.internal.ObjectConstructor;

import app.common.CommonUtils;

import concurrency.AppComponents;

import crop.CropScreen;

import com.valtevia.library.core.base.BaseEvent;

import events.LocationUpdateEvent;
import events.ServiceInterface;

import gallery.ImageItem;

import input.TapTracker;

import io.reactivex.rxjava3.functions.BiConsumer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.security.DeviceIntegrityChecker;
import app.security.LocationResultCallback;
import app.security.LocationService;
import app.security.SplashManager;

import model.CropResult;

import okhttp3.EventListener$Factory;

import org.json.JSONException;

import permissions.PermissionResult;

import reflect.ReflectionUtils;

import response.ServerResponse;

import scheduling.StartupScheduler;
import scheduling.UploadWorker;

import session.Session;

import support.CameraInstance;
import support.CaptureException;
import support.ImageReaderBridge;
import support.SupportUtils;
import support.TransformInfo;

import transport.HttpRequest;
import transport.HttpResponse;
import transport.TransportBackend;

import web.WebFragment;

/**
 * One object backs many callback interfaces; P picks the case each method runs and Q holds the
 * object that case acts on. Each method casts Q to the type its case expects, so a mismatched P
 * and Q fails with ClassCastException when the callback fires.
 */
public final class h_2 implements CallbackToFutureAdapter$Resolver, SurfaceRequest$TransformationInfoListener, Function, ActivityResultCallback, EventModelCalled, BiConsumer, CropImageView.OnSetCropWindowChangeListener, com.google.android.datatransport.runtime.retries.Function, SynchronizationGuard.CriticalSection, AccessibilityManagerCompat$TouchExplorationStateChangeListener, Deferred.DeferredHandler, Continuation, Transformer, ObjectConstructor, EventListener$Factory, ImageReaderProxy.OnImageAvailableListener {
    public final int P;
    public final Object Q;

    public h_2(Object obj, int i) {
        this.P = i;
        this.Q = obj;
    }

    /**
     * Stores the completer on the target so the target can finish the future later; the returned
     * string serves only as the future's debug label.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter$Resolver
    public Object H(k_2 completer) {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 0:
                i_2 gate = (i_2) obj;
                gate.d = completer;
                return "WaitForRepeatingRequestStart[" + gate + "]";
            case 1:
                ListenableFuture future = (ListenableFuture) obj;
                AppComponents.propagate(false, future, completer, d0_2.q());
                return "nonCancellationPropagating[" + future + "]";
            case 2:
                q_2 settableFuture = (q_2) obj;
                settableFuture.p = completer;
                return "SettableFuture hashCode: " + settableFuture.hashCode();
            default:
                ((s) obj).Z = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    /**
     * Result code -1 is Activity.RESULT_OK; every other code, cancellation included, goes to a().
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public void a(Object listener) {
        ImageSourceChooser this$0 = (ImageSourceChooser) this.Q;
        androidx.activity.result.b_2 activityRes = (androidx.activity.result.b_2) listener;
        CommonUtils.checkNotNull(this$0, "this$0");
        CommonUtils.checkNotNull(activityRes, "activityRes");
        int i = activityRes.P;
        CropImageIntentChooser$ResultCallback resultCallback = this$0.resultCallback;
        if (i == -1) {
            Intent intent = activityRes.Q;
            Uri data = intent != null ? intent.getData() : null;
            // Some sources return a result with no data URI, so the URI prepared in advance by the
            // chooser is reported instead; it may still be null.
            if (data == null) {
                data = this$0.cameraImageUri;
            }
            resultCallback.b(data);
        } else {
            resultCallback.a();
        }
    }

    /**
     * Everything runs inside one try so checked exceptions, such as the IOException from
     * openConnection, can leave a method that declares none.
     */
    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        try {
            int i = this.P;
            Object obj2 = this.Q;
            switch (i) {
                case 5:
                    Context context = (Context) obj2;
                    CameraInstance cameraRepository = (CameraInstance) obj;
                    androidx.camera.lifecycle.e_2 provider = androidx.camera.lifecycle.e_2.f;
                    provider.e = cameraRepository;
                    Session.getAppContext(context);
                    provider.getClass();
                    return provider;
                case 13:
                    TransportBackend backend = (TransportBackend) obj2;
                    HttpRequest request = (HttpRequest) obj;
                    backend.getClass();
                    URL url = request.url;
                    if (Log.isLoggable(SupportUtils.tagFor("CctTransportBackend"), 4)) {
                        String.format("Making request to: %s", url);
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms; only the read timeout comes from
                    // the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here; 301, 302 and 307 come back to the caller
                    // with their Location so the caller decides where to resend.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only writing the request body maps failures to the 500/400 results.
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // The gzip stream is closed before the raw stream so the gzip trailer
                            // is written while the connection is still open.
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                backend.dataEncoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                            } catch (Throwable th) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            gZIPOutputStream.close();
                        } catch (Throwable th3) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th4) {
                                    th3.addSuppressed(th4);
                                }
                            }
                            throw th3;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        Log.isLoggable(SupportUtils.tagFor("CctTransportBackend"), 6);
                        return new HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Log.isLoggable(SupportUtils.tagFor("CctTransportBackend"), 6);
                        return new HttpResponse(400, null, 0L);
                    }
                    // From here on, failures are not mapped to a status; they escape through
                    // sneakyRethrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    if (Log.isLoggable(SupportUtils.tagFor("CctTransportBackend"), 4)) {
                        String.format("Status Code: %d", Integer.valueOf(responseCode));
                    }
                    SupportUtils.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    SupportUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        // A malformed Location header makes new URL throw instead of returning a
                        // result.
                        return new HttpResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    }
                    // Any other non-200 status returns at once without reading the body, with a
                    // wait of 0.
                    if (responseCode != 200) {
                        return new HttpResponse(responseCode, null, 0L);
                    }
                    HttpResponse response;
                    try (InputStream inputStream2 = httpURLConnection.getInputStream()) {
                        InputStream inputStream;
                        // The body is decompressed only when the server marks it gzip, even though
                        // the request always asks for gzip.
                        if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                            inputStream = new GZIPInputStream(inputStream2);
                        } else {
                            inputStream = inputStream2;
                        }
                        try {
                            // Only waitMillis is taken from the parsed body; the redirect URL is
                            // always null on this path.
                            response = new HttpResponse(responseCode, null, ServerResponse.parse(new BufferedReader(new InputStreamReader(inputStream))).waitMillis);
                        } catch (Throwable th5) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable th6) {
                                    th5.addSuppressed(th6);
                                }
                            }
                            throw th5;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    return response;
                default:
                    return EventGDTLogger.a((EventGDTLogger) obj2, (SessionEvent) obj);
            }
        } catch (Throwable th7) {
            throw sneakyRethrow(th7);
        }
    }

    /**
     * Any change to the crop window re-evaluates whether the crop button is shown.
     */
    @Override // com.canhub.cropper.CropImageView.OnSetCropWindowChangeListener
    public void b() {
        CropScreen this$0 = (CropScreen) this.Q;
        int index = CropScreen.DEFAULT_INDEX;
        this$0.updateCropButtonVisibility();
    }

    @Override // androidx.camera.core.SurfaceRequest$TransformationInfoListener
    public void c(TransformInfo computedData) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.Q).entrySet()) {
            // Rotation relative to this output: rotationDegrees 90 with f 180 gives -90, which
            // becomes (-90 % 360) + 360 = 270, and 270 % 360 = 270. With 450 the same steps give
            // 90. When g is set the difference is negated before this normalization.
            int i = computedData.rotationDegrees - ((androidx.camera.core.processing.e_2) entry.getKey()).f;
            if (((androidx.camera.core.processing.e_2) entry.getKey()).g) {
                i = -i;
            }
            RectF rectF = r_2.a;
            // Keep the rotation within [0, 360).
            int i2 = (i % 360) + 360;
            ((androidx.camera.core.processing.r_2) entry.getValue()).f(i2 % 360, -1);
        }
    }

    /**
     * Runs inside the synchronization guard, so each case's store access happens as one critical
     * section.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object d() {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 14:
                ((UploadWorker) obj).store.cleanUp();
                return null;
            case 15:
                return ((ClientHealthMetricsStore) obj).e();
            case 16:
                return ((EventStore) obj).a();
            default:
                // Schedules every context the event store reports as active.
                StartupScheduler startupScheduler = (StartupScheduler) obj;
                for (m_2 transportContext : (Iterable<m_2>) startupScheduler.eventStore.loadActiveContexts()) {
                    startupScheduler.scheduler.schedule(transportContext, 1);
                }
                return null;
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public void e(ImageReaderProxy imageReader) {
        switch (this.P) {
            case 0:
                ImageReaderBridge reader = (ImageReaderBridge) this.Q;
                // The count is raised under the reader's lock before the image is handled, so code
                // holding the same lock never sees a handled image that was not yet counted.
                synchronized (reader.lock) {
                    reader.imageCount++;
                }
                reader.handleImage(imageReader);
                return;
            default:
                l_2 pipeline = (l_2) this.Q;
                pipeline.getClass();
                try {
                    // A null image and an IllegalStateException both end as the same
                    // CaptureException; only the second one carries a cause.
                    ImageProxy image = imageReader.c();
                    if (image != null) {
                        pipeline.b(image);
                        return;
                    } else {
                        pipeline.d(new CaptureException("Failed to acquire latest image", null));
                        return;
                    }
                } catch (IllegalStateException e) {
                    pipeline.d(new CaptureException("Failed to acquire latest image", e));
                    return;
                }
        }
    }

    /**
     * The argument's type depends on the case; only case 7 receives a CropResult.
     */
    @Override // com.valtevia.library.core.interfaces.event.EventModelCalled
    public void f(Object cropResult) {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 7:
                ImageListAdapter this$0 = (ImageListAdapter) obj;
                CropResult result = (CropResult) cropResult;
                this$0.getClass();
                // Posting to the main looper makes the adapter update on the UI thread whatever
                // thread delivered the result.
                new Handler(Looper.getMainLooper()).post(new androidx.camera.view.x_2(16, this$0, result));
                return;
            case 10:
                // The event's content is unused; it only triggers stopping both location sources,
                // each only if it was set.
                LocationService this$02 = (LocationService) obj;
                LocationUpdateEvent event = (LocationUpdateEvent) cropResult;
                LocationManager locationManager = this$02.locationManager;
                if (locationManager != null) {
                    locationManager.removeUpdates(this$02);
                }
                FusedLocationProviderClient fusedLocationProviderClient = this$02.fusedLocationClient;
                if (fusedLocationProviderClient != null) {
                    LocationResultCallback locationResultCallback = this$02.locationCallback;
                    if (locationResultCallback != null) {
                        fusedLocationProviderClient.removeLocationUpdates(locationResultCallback);
                        return;
                    }
                    return;
                }
                return;
            case 11:
                DeviceIntegrityChecker this$03 = (DeviceIntegrityChecker) obj;
                ServiceInterface updateEvent = (ServiceInterface) cropResult;
                this$03.getClass();
                // An event without a key yields "nothing", which matches no key, so no flag
                // changes.
                String key = (String) updateEvent.getExtra(String.class, "nothing", "eventKey");
                if (key.equals(StringKeys.keyTen)) {
                    this$03.notifyEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keySix)) {
                    this$03.analyticsEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyEleven)) {
                    this$03.pushEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyTwelve)) {
                    this$03.betaEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyNine)) {
                    this$03.loggingEnabled = updateEvent.getBoolean(false);
                    return;
                } else if (key.equals(StringKeys.keyEight)) {
                    // This is the only flag for which getBoolean is passed true instead of false.
                    this$03.checkUpdatesEnabled = updateEvent.getBoolean(true);
                    return;
                } else if (key.equals(StringKeys.keySeven)) {
                    this$03.skipRootCheck = updateEvent.getBoolean(false);
                    return;
                } else {
                    return;
                }
            default:
                WebFragment this$04 = (WebFragment) obj;
                BaseEvent baseEvent = (BaseEvent) cropResult;
                int i2 = WebFragment.DEFAULT_INDEX;
                this$04.getClass();
                // Without a callback name nothing is sent to the page.
                String str = (String) baseEvent.getExtra(String.class, null, "Callback");
                if (str != null) {
                    HashMap params = new HashMap();
                    // A missing images extra becomes an empty list, so the callback still runs
                    // with an empty array.
                    List list = (ArrayList) baseEvent.getExtra(ArrayList.class, new ArrayList(), "images");
                    ArrayList arrayList = new ArrayList();
                    for (ImageItem item : (List<ImageItem>) list) {
                        try {
                            HashMap hashMap = new HashMap();
                            // UTF-8 must be supported by every Java platform, so this catch should
                            // not fire; if it did, that item would be left out and the rest still
                            // sent.
                            hashMap.put("image", URLEncoder.encode(item.path, "UTF-8"));
                            hashMap.put("dateTime", item.dateTime);
                            arrayList.add(hashMap);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                    params.put("images", arrayList);
                    // The page receives JSON shaped as {"images":[{"image":..., "dateTime":...}]}.
                    this$04.bridge.invokeCallback(str, new com.google.gson.j_2().h(params), true);
                    return;
                }
                return;
        }
    }

    @Override // io.reactivex.rxjava3.functions.BiConsumer
    public void g(PermissionResult result, Object obj2) {
        int i = this.P;
        boolean z = true;
        Object obj3 = this.Q;
        switch (i) {
            case 8:
                WebChromeHandler this$0 = (WebChromeHandler) obj3;
                // Location is allowed only when the request ended without an error and was
                // granted.
                if (((Throwable) obj2) == null) {
                    int version = WebChromeHandler.PLATFORM_VERSION;
                    this$0.getClass();
                    if (!result.granted) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                this$0.geolocationCallback.invoke(this$0.pendingOrigin, z, false);
                // Clearing the callback and origin afterwards means the pending prompt is answered
                // only once.
                this$0.geolocationCallback = null;
                this$0.pendingOrigin = null;
                return;
            default:
                SplashManager this$02 = (SplashManager) obj3;
                Throwable throwable = (Throwable) obj2;
                // The notification permission is a runtime permission only from API 33, so below
                // that agreement is always true; the throwable is not consulted.
                if (Build.VERSION.SDK_INT >= 33) {
                    this$02.getClass();
                    List deniedPermissions = result.deniedPermissions;
                    // A null denied list counts as agreement.
                    if (deniedPermissions != null && deniedPermissions.contains("android.permission.POST_NOTIFICATIONS")) {
                        z = false;
                    }
                }
                this$02.agreePermission(z);
                return;
        }
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object h() {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 26:
                Class cls = (Class) obj;
                try {
                    return com.google.gson.internal.v_2.a.b(cls);
                } catch (Exception e) {
                    // Wraps the failure with a message naming the class and suggesting ways to
                    // make it constructible.
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            default:
                Constructor constructor = (Constructor) obj;
                try {
                    return constructor.newInstance(new Object[0]);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    // The constructor's own exception is passed on as the cause instead of the
                    // reflective wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    CommonUtils helper = ReflectionUtils.helper;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
                }
        }
    }

    /**
     * Hands the provider to the matching proxy once the deferred dependency becomes available.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider crashlyticsNative) {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 19:
                CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) obj, crashlyticsNative);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) obj, crashlyticsNative);
                return;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat$TouchExplorationStateChangeListener
    public void onTouchExplorationStateChanged(boolean z) {
        TapTracker this$0 = (TapTracker) this.Q;
        TextView textView = this$0.editText;
        if (textView != null) {
            int inputType = textView.getInputType();
            int i = 1;
            // The icon's accessibility importance changes only when the field's input type is 0.
            if ((inputType != 0 ? 1 : 0) == 0) {
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO while touch exploration is on; 1 is
                // IMPORTANT_FOR_ACCESSIBILITY_YES when it is off.
                int importance = z ? 2 : i;
                WeakHashMap weakHashMap = androidx.core.view.j0_2.a;
                this$0.iconView.setImportantForAccessibility(importance);
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        int i = this.P;
        Object obj = this.Q;
        switch (i) {
            case 21:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) obj, task);
            case 22:
                return Utils.a((CountDownLatch) obj, task);
            case 23:
                return CrashlyticsWorker.a((Runnable) obj, task);
            default:
                return CrashlyticsWorker.c((SuccessContinuation) obj, task);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // return type only lets callers write throw sneakyRethrow(...), and the method never
        // returns.
        throw (T) thrown;
    }
}
