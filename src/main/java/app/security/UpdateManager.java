/*
 * Manages version checks, messaging-token retries and file downloads through one instance kept in
 * UpdateManagerHolder. init first makes sure the shared DeviceIntegrityChecker is initialized,
 * then, once, builds a single v0_2 client stored in both updater and versionApi and looks up
 * FirebaseMessaging; release releases the checker and clears both fields. runSecurityCheck logs an
 * event and hands its callback to versionApi, which is how CallbackDispatcher starts the version
 * check. scheduleRetry, TokenFetchTask and TokenCompleteListener form the token retry loop, which
 * ends in refreshVersion.
 */
package app.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.v0_2;

import api.ClientVersionInterface;
import app.common.ThreadTaskRx;
import app.filechooser.ServiceHolder;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.CoreVersionAPIInterface;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;
import com.valtevia.library.core.model.download.DownloadFile;
import com.valtevia.library.core.model.json.ApiVersionInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.velrolix.ehr.android.R;
import download.DownloadTaskCallback;
import events.LogEvent;
import components.AppComponents;
import update.UpdateManagerHolder;

public final class UpdateManager extends PermissionManager {
    /**
     * Later calls do nothing once the manager reports itself initialized; the application instance
     * supplies the context.
     */
    public static void ensureInitialized() {
        UpdateManager manager = UpdateManagerHolder.manager;
        if (!manager.isInitialized())
            manager.init(BaseApplication.getInstance());
    }

    public static UpdateManager getInstance() {
        ensureInitialized();
        return UpdateManagerHolder.manager;
    }

    /**
     * Drops the version client's connection, so the next check goes to the API host setting.
     */
    public static void clearCache() {
        // Reads the field without initializing, so before init or after release it finds null and
        // does nothing.
        CoreVersionAPIInterface versionApi = UpdateManagerHolder.manager.versionApi;
        if (versionApi != null) {
            versionApi.setHost(PreferenceManager.getInstance().getApiHost());
        }
    }

    public static void startDownload(String callback, String jsonData) {
        v0_2 executor
                = FileDownloader.getShared().executor;
        // The JSON is mapped onto DownloadFile; the download is never forced to re-download and
        // starts with REQUEST_FAIL_CODE as its code value.
        DownloadFile downloadFile = new Gson().fromJson(jsonData, DownloadFile.class);
        downloadFile.setForceReDownload(false);
        downloadFile.setCallback(callback);
        downloadFile.setCodeValue(CoreResponse.REQUEST_FAIL_CODE);
        // Two separate callbacks over the same executor serve the background step and the
        // post-execute step.
        DownloadTaskCallback backgroundCallback = new DownloadTaskCallback(executor);
        DownloadTaskCallback postExecuteCallback = new DownloadTaskCallback(executor);
        ThreadTaskRx task = new ThreadTaskRx(backgroundCallback, postExecuteCallback);
        task.execute(downloadFile);

    }


    public v0_2 updater;
    public CoreVersionAPIInterface versionApi;

    /** Run after an automatic update check (set by the app). */
    public SecurityCheckCallback updateActionInterface;
    public FirebaseMessaging messaging = null;

    @Override
    public void init(Context context) {
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        // The checker is initialized even on a repeat call, before the early return below.
        if (!checker.isInitialized()) {
            DeviceIntegrityChecker.ensureInitialized();
            checker.init(context);
        }

        if (isInitialized())
            return;

        super.init(context);

        BaseApplication application = BaseApplication.getInstance();
        ClientVersionInterface apiInterface;
        // ClientVersionInterface is only built in debug builds where the forClient resource is
        // true; if its constructor throws, null is used, as in every other case.
        if (application.isDebug() && application.getResources().getBoolean(R.bool.forClient)) {
            try {
                apiInterface = new ClientVersionInterface();
            } catch (Exception e) {
                e.printStackTrace();
                apiInterface = null;
            }
        } else {
            apiInterface = null;
        }

        // From here on, updater and versionApi refer to the same object.
        this.versionApi = this.updater = new v0_2(apiInterface);
        try {
            // If getInstance throws, messaging stays null and scheduleRetry schedules nothing.
            messaging = FirebaseMessaging.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 해제된 후속작업 처리
    @Override
    public void release() {
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        if (checker.isInitialized()) {
            DeviceIntegrityChecker.ensureInitialized();
            checker.release();
        }

        // Both references are cleared, so refreshVersion and runSecurityCheck need a fresh init
        // afterwards.
        this.updater = null;
        this.versionApi = null;
        super.release();
    }

    /**
     * Stored version info is cleared even when messaging is null; the delay is retryCount seconds,
     * e.g. 5 posts the fetch 5000 ms later.
     */
    public void scheduleRetry(final long retryCount) {
        // FCM 토큰 확보를 재시도 한다
        PreferenceManager.getInstance().setVersionInfo(null);

        if (this.messaging != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TokenFetchTask(this, retryCount), retryCount * 1000);
        }

    }

    public void refreshVersion() {
        ApiVersionInfo versionInfo = PreferenceManager.getInstance().getVersionInfo();
        PreferenceManager.getInstance().setVersionInfo(versionInfo);
        // updater is set in init and cleared in release, so this call needs an initialized
        // manager.
        updater.m();
    }

    public void runSecurityCheck(SecurityCheckCallback callback) {
        LogEvent event = new LogEvent();
        event.setEventName("앱 버전");
        // The event is dispatched before the check starts, so it is logged whatever the check's
        // outcome.
        ServiceHolder.getInstance().dispatchEvent(event);

        versionApi.checkSecurity(callback);
    }
}
