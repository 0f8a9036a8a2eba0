package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.CoreVersionAPIInterface;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;
import com.valtevia.library.core.model.download.DownloadFile;
import com.velrolix.ehr.android.R;
import com.velrolix.ehr.android.api.TKAPIInterface;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

import app.dialog.DialogBuilder;
import app.security.DeviceIntegrityChecker;
import app.security.DownloadFolder;
import app.security.MessageDialogHelper;
import app.security.PreferenceManager;
import app.update.DialogClickListener;
import app.update.ErrorCode;
import app.update.VersionCheckCallback;
import app.error.SecurityException;
import components.AppComponents;
import network.DownloadResult;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One class in several roles, chosen by the constructor; Q, R and S hold each role's state:
 * <ul>
 * <li>list node {@code ()}: R the value, S the next node;</li>
 * <li>preference store {@code (Context, group, listener)}: Q the SharedPreferences, S the change
 * listener;</li>
 * <li>API credentials {@code (user, key)}: Q the user, R the signing key, S the timestamp
 * format;</li>
 * <li>signed request {@code (24, 0)}: Q the signature, R the timestamp, S the API user;</li>
 * <li>download executor {@code (22)}: Q the Context, S the download folder;</li>
 * <li>version client {@code (CoreVersionAPIInterface)}: S the caller's own version UI (may be
 * null), R the Retrofit service for the API host.</li>
 * </ul>
 */
public final class v0_2 implements CoreVersionAPIInterface {
    public Object Q;
    public Object R;
    public Object S;
    public final int mode;

    public v0_2() {
        this.mode = 0;
    }

    public v0_2(Context context, String group, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.mode = 1;
        this.Q = context.getSharedPreferences(group, Context.MODE_PRIVATE);
        this.S = listener;
    }

    public v0_2(String apiUser, String apiKey) {
        this.mode = 2;
        this.Q = apiUser;
        this.R = apiKey;
        this.S = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    }

    public v0_2(int mode, int unused) {
        this.mode = mode;
    }

    public v0_2(int mode) {
        this.mode = mode;
    }

    public v0_2(CoreVersionAPIInterface versionApi) {
        this.mode = 3;
        this.S = versionApi;
    }

    // ---- preference store ----

    private SharedPreferences preferences() {
        SharedPreferences preferences = (SharedPreferences) this.Q;
        if (preferences == null) {
            throw new SecurityException("store is not available");
        }
        return preferences;
    }

    /**
     * Stores value under key; null removes the key. Boolean, Integer, Long, Float and a Set of
     * strings keep their type, anything else is stored as its string.
     */
    public void M(Object value, String key) throws SecurityException {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void put(Object value, String key) throws SecurityException {
        M(value, key);
    }

    public void putString(Object value, String key) throws SecurityException {
        M(value, key);
    }

    /**
     * The string under key, or def when it is missing or not a string.
     */
    public String q(String key, String def) throws SecurityException {
        Object value = preferences().getAll().get(key);
        return value instanceof String ? (String) value : def;
    }

    /**
     * The value under key when it is of the given type, else def (so keys that coincide never
     * break a reader of another type).
     */
    public Object p(Class type, Object def, String key) throws SecurityException {
        Object value = preferences().getAll().get(key);
        return type.isInstance(value) ? value : def;
    }

    public Object get(Class type, Object def, String key) throws SecurityException {
        return p(type, def, key);
    }

    public Object getObject(Class type, Object def, String key) throws SecurityException {
        return p(type, def, key);
    }

    /**
     * Removes every key of this store, one by one, so the change listener hears each key (a
     * clear() would report a null key from Android 11 on).
     */
    public void l() throws SecurityException {
        SharedPreferences preferences = preferences();
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ---- download executor ----

    /**
     * Opens the connection to the file's address (GET). The executor uses the application
     * context and the cache's download folder, where the file's final name is picked; a file
     * without a folder goes to the public Downloads.
     */
    public DownloadResult O(DownloadFile file) throws Exception {
        if (this.Q == null) {
            this.Q = BaseApplication.getInstance().getApplicationContext();
        }
        File folder = new File(((Context) this.Q).getCacheDir(), "/download");
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        this.S = folder;
        if (file.getDownloadMethod() == null) {
            file.setDownloadMethod(DownloadFolder.DOWNLOAD_FOLDER);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(file.getFilePath()).openConnection();
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);
        connection.connect();
        return new DownloadResult(connection, null);
    }

    // ---- version client ----

    /**
     * The Retrofit service on the API host setting; setHost drops it so the next call uses the
     * new host.
     */
    private TKAPIInterface service() {
        if (this.R == null) {
            String host = PreferenceManager.getInstance().getApiHost();
            this.R = new Retrofit.Builder()
                    .baseUrl(host.endsWith("/") ? host : host + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(TKAPIInterface.class);
        }
        return (TKAPIInterface) this.R;
    }

    @Override
    public void setHost(String host) {
        this.R = null;
    }

    /**
     * The server check: posts the app's version, id, secured token and device id, signed, to
     * selectAppVersion; VersionCheckCallback handles the answer.
     */
    @Override
    public void checkSecurity(SecurityCheckCallback callback) {
        requestVersion(BaseApplication.getInstance().getVersionName(), callback);
    }

    @Override
    public void requestVersion(String version, SecurityCheckCallback callback) {
        BaseApplication application = BaseApplication.getInstance();
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        String os = "android";
        String appId = application.getPackageName();
        String uuid = application.getDeviceUdid();
        v0_2 signed;
        String hash;
        try {
            hash = checker.getTokenSecured();
            signed = checker.signRequest(os + version + appId + hash + uuid);
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialogHelper.initInstance();
            androidx.camera.core.impl.utils.executor.f_2.f.showError(ErrorCode.ERROR_FAILED_MAKE_HASH, false);
            return;
        }
        try {
            service().selectAppVersion((String) signed.Q, (String) signed.R, (String) signed.S,
                    os, version, appId, hash, uuid).enqueue(new VersionCheckCallback(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialogHelper.initInstance();
            androidx.camera.core.impl.utils.executor.f_2.f.showError(ErrorCode.ERROR_FAILED_API_REQUEST, false);
        }
    }

    @Override
    public void showForceUpdate(String url) {
        f(url);
    }

    @Override
    public void showUpdateInfo(String url, SecurityCheckCallback callback) {
        g(url, callback);
    }

    /**
     * Force update: the only way on is the update itself.
     */
    public void f(String url) {
        new DialogBuilder().message(com.velrolix.ehr.android.R.string.UPDATE_FORCE_MESSAGE)
                .buttons(new int[]{android.R.string.ok})
                .setPositiveListener(new DialogClickListener(this, url, 0))
                .setUncancelable()
                .build().show();
    }

    /**
     * Update information: update now, or go on with the check's next step.
     */
    public void g(String url, SecurityCheckCallback callback) {
        new DialogBuilder().message(com.velrolix.ehr.android.R.string.UPDATE_INFO_MESSAGE)
                .buttons(new int[]{android.R.string.ok})
                .setPositiveListener(new DialogClickListener(this, url, 1))
                .setNegativeButton(android.R.string.cancel)
                .setNegativeListener((dialog, which) -> {
                    if (callback != null) {
                        callback.onSecurityCheckComplete();
                    }
                })
                .build().show();
    }

    /**
     * Starts the self-update from url.
     */
    public static void R(String url) {
        DeviceIntegrityChecker.ensureInitialized();
        AppComponents.checker.downloadUpdate(url);
    }

    /**
     * Called after the version info (app, OS version, push token) was stored again. The API has
     * no call that takes it, so nothing is sent here.
     */
    public void m() {
    }
}
