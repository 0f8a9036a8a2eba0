/*
 * Gathers device and app integrity checks behind one shared instance that getInstance initializes
 * on first use. It signs API request bodies with a keyed MAC, builds a token from the app's
 * signing certificate digest, version name and optionally its CRC, and probes for root, emulators
 * and hooking frameworks. init must run before the instance methods, because it creates apiClient
 * and loads the check flags from PreferenceManager. isCheckFresh and refreshCheckTime share the
 * freshness state: checkPassed, lastCheckTime and intervalMinutes. The class also restarts the app
 * and starts APK update downloads, showing dialogs through the shared MessageDialogHelper.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.v0_2;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.EventSubscriber;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.base.PreferenceKeys;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.model.download.DownloadAPKFile;
import com.velrolix.ehr.android.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import events.ServiceInterface;
import app.update.ErrorCode;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import app.dialog.DialogBuilder;
import app.dialog.DialogButtons;
import errors.ComponentException;
import app.webview.DialogActionListener;
import components.AppComponents;
import com.scottyab.rootbeer.RootBeer;
import app.filechooser.ServiceHolder;
import app.request.StringUtils;

public final class DeviceIntegrityChecker extends PermissionManager {

	/**
	 * Set by loadSettings from the preference under betaKey, false by default.
	 */
	public boolean adbAllowed = false;

	/**
	 * Created in init from the API_USER and API_KEY string resources and cleared by release;
	 * signRequest throws ComponentException while it is null.
	 */
	public v0_2 apiClient;

	/**
	 * Set by loadSettings from the preference under notifyKey, false by default.
	 */
	public boolean emulatorAllowed = false;

	/**
	 * Set by loadSettings from the preference under loggingKey, false by default.
	 */
	public boolean rootAllowed = false;

	/**
	 * Set by loadSettings from the preference under analyticsKey, false by default.
	 */
	public boolean analyticsEnabled = false;

	/**
	 * Set by loadSettings from the preference under pushKey; isSecureMode returns it.
	 */
	public boolean pushEnabled = true;

	/**
	 * If true, the CRC of the application is appended to the secured token.
	 */
	public boolean appendCrcToToken = true;

	/**
	 * Set by loadSettings from the preference under skipRootCheckKey, false by default.
	 */
	public boolean skipCrcCheck = false;


	/**
	 * Reset to false by init; isCheckFresh reports it only while the last check is still within
	 * intervalMinutes.
	 */
	public boolean checkPassed;

	/**
	 * Time of the last check.
	 */
	public LocalDateTime lastCheckTime;

	/**
	 * The interval of time in minutes between checks.
	 */
	public int intervalMinutes;

	/**
	 * Returned as is by isReady.
	 */
	public boolean launchReady = true;

	/**
	 * Read by VersionCheckCallback; no code sets it, so the server check's answer always counts.
	 */
	public boolean bypassCheck = false;


	/**
	 * The helper singletons this class depends on are initialized first, each only when not yet
	 * initialized, so a repeated init call repeats only those checks.
	 */
	@Override
	public void init(Context context) {

		/**
		 * Try to initialize the MessageDialogHelper.
		 */
		MessageDialogHelper.initInstance();

		final MessageDialogHelper dialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;

		if (!dialogHelper.isInitialized()) {

			MessageDialogHelper.initInstance();

			dialogHelper.init(context);
		}

		/**
		 * Try to initialize the SplashManager.
		 */
		if (!SplashManager.getInstance().isInitialized()) {
			SplashManager.getInstance().init(context);
		}

		/**
		 * Try to initialize the PreferenceManager.
		 */
		if (!PreferenceManager.getInstance().isInitialized()) {
			PreferenceManager.getInstance().init(context);
		}

		/**
		 * Try to initialize the ServiceHolder instance.
		 */
		if (!ServiceHolder.getInstance().isInitialized()) {
			ServiceHolder.getInstance().init(context);
		}

		// Everything below runs on the first init only, so a second call keeps the existing
		// apiClient, the loaded flags and the event subscription.
		if (!isInitialized()) {

			super.init(context);

			/**
			 * Initialize the API client.
			 */
			apiClient = new v0_2(context.getString(R.string.API_USER),
					context.getString(R.string.API_KEY));

			/**
			 * Load the stored settings.
			 */
			loadSettings();

			/**
			 * Initialize the state variables.
			 */
			checkPassed = false;
			// Fifteen minutes between checks; isCheckFresh treats -1 as a pass that never expires,
			// but init always sets 15.
			intervalMinutes = 15;

			/**
			 * Register internal events of interest.
			 */
			addRequest(new EventSubscriber(ServiceInterface.class,
					new androidx.camera.camera2.internal.compat.workaround.h_2(this, 11)),
					DeviceIntegrityChecker.class.getName());
		}
	}

	/**
	 * Drops apiClient and unsubscribes from the AppDataChangeEvent subject; the unsubscribe runs
	 * only when apiClient was set, so releasing before init skips it.
	 */
	@Override
	public void release() {
		if (apiClient != null) {
			apiClient = null;
			ServiceHolder.getInstance()
					.removeSubject(DeviceIntegrityChecker.class.getName(), "AppDataChangeEvent");
		}
		super.release();
	}


	/**
	 * The token is the Base64 digest of the first signing certificate, then the Base64 version
	 * name, then, when appendCrcToToken is set, the Base64 CRC. Base64.DEFAULT wraps long output
	 * and ends it with a newline, so every newline is removed before the token is returned as one
	 * line.
	 */
	public String getTokenSecured()
			throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {

		PackageManager pm = getContext().getPackageManager();
		String packageName = BaseApplication.getInstance().getPackageName();

		// The algorithm name is decoded at run time; an unknown name raises
		// NoSuchAlgorithmException to the caller.
		final MessageDigest digest = MessageDigest.getInstance(androidx.work.impl.d0_2.a("U0hBMQ=="));
		Signature signature;

		// From API 33 the certificate comes from signingInfo, on older releases from the
		// signatures array; in every branch only the first certificate enters the digest.
		if (Build.VERSION.SDK_INT >= 33) {
			PackageInfo packageInfo = pm.getPackageInfo(packageName,
					androidx.activity.PackageFlags.v());

			// With several signers the first current APK signer is taken, otherwise the first
			// entry of the signing certificate history.
			if (packageInfo.signingInfo.hasMultipleSigners()) {
				signature = packageInfo.signingInfo.getApkContentsSigners()[0];
			} else {
				signature = packageInfo.signingInfo.getSigningCertificateHistory()[0];
			}

		} else {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			signature = packageInfo.signatures[0];
		}

		digest.update(signature.toByteArray());

		final String version = new String(Base64.encode(
				BaseApplication.getInstance().getVersionName().getBytes(), Base64.DEFAULT));

		final String token = new String(Base64.encode(digest.digest(), Base64.DEFAULT)) + version;

		final String crc;
		// The CRC part is added only when the checkUpdatesKey preference left appendCrcToToken
		// true.
		if (appendCrcToToken) {
			crc = new String(Base64.encode(
					String.valueOf(BaseApplication.getInstance().getCRC()).getBytes(), Base64.DEFAULT));

			return StringUtils.newBuilder(token).append(crc)
					.toString()
					.replace("\n", "");
		}

		return token.replace("\n", "");
	}

	/**
	 * Posts a RestartAppTask to the main looper; the delay is computed as a long, so for example 3
	 * seconds becomes 3000 ms and large counts do not overflow an int. The relaunch arguments pass
	 * through unchanged.
	 */
	public void restartAppAfter(int seconds, Boolean... relaunch) {
		new Handler(Looper.getMainLooper()).postDelayed(new RestartAppTask(this, relaunch),
				seconds * 1000L);
	}

	/**
	 * Finishes every activity in the task of the given activity, or of SplashManager's top screen
	 * when none is given, then ends the process with System.exit(0). If a restart flag, URI or
	 * intent is given, an activity is started first: the given intent, else a VIEW intent for the
	 * URI, else a restart of the package's launch activity. With no activity to finish it returns
	 * without exiting.
	 */
	public static void restartApp(Activity activity, Uri uri, Intent intent, Boolean... restartApp) {

		// Only the first vararg is read; calling with none means no relaunch.
		boolean flag = restartApp.length > 0 && restartApp[0];

		Activity targetActivity;

		if (activity != null) {
			targetActivity = activity;
		} else {
			targetActivity = SplashManager.getInstance().getTopScreen();
		}

		if (targetActivity == null) {
			return;
		}

		MessageDialogHelper.initInstance();

		// Queued work on the shared dialog helper is processed before the activities are finished.
		androidx.camera.core.impl.utils.executor.f_2.f.processQueue();

		targetActivity.finishAffinity();

		Context context = BaseApplication.getInstance().getApplicationContext();

		// With nothing to launch, only finalization runs before the process exits.
		if (!flag && uri == null && intent == null) {
			System.runFinalization();
		} else {
			if (intent == null) {
				if (uri == null) {
					// makeRestartActivityTask already marks the intent to start in a new, cleared
					// task.
					intent = Intent.makeRestartActivityTask(context.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName()).getComponent());
				} else {
					intent = new Intent();
					// The URI intent gets the same new-task and clear-task flags itself, which a
					// start from the application context needs.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.setAction("android.intent.action.VIEW");
					intent.setData(uri);
				}

			}
			context.startActivity(intent);
		}

		// Reached on every path past the null-activity return, after any startActivity call has
		// been issued.
		System.exit(0);
	}


	/**
	 * @throws ComponentException If the API client is not initialized.
	 */
	public v0_2 signRequest(String body) throws SignatureException, ComponentException {

		// The signature is the MAC of apiClient.Q, the nonce and the body, concatenated in that
		// order, keyed with the bytes of apiClient.R and written as lowercase hex. The nonce is
		// the current time formatted with the SimpleDateFormat held in apiClient.S.
		v0_2 apiClient = this.apiClient;

		if (apiClient == null) {
			throw new ComponentException();
		}

		// The returned object carries the hex signature in Q, the nonce in R and apiClient.Q in S.
		v0_2 request =
				new v0_2(24,
						0);

		SimpleDateFormat dateFormat = (SimpleDateFormat)
				apiClient.S;

		String nonce = dateFormat.format(new Date());

		String signature;
		try {
			String message = (String) this.apiClient.Q + nonce + body;
			String algorithm = androidx.work.impl.d0_2.a("SG1hY1NIQTUxMg==");
			// Both the key and the message are converted to bytes as UTF-8, so the server must use
			// the same encoding to match the signature.
			SecretKeySpec keySpec = new SecretKeySpec(
					((String) this.apiClient.R).getBytes(StandardCharsets.UTF_8.name()), algorithm);
			Mac mac = Mac.getInstance(algorithm);
			mac.init(keySpec);
			byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8.name()));

			/**
			 * Convert the hash to a lowercase hex string.
			 */
			StringBuilder builder = new StringBuilder();
			for (int index = 0; index < hash.length; index++) {
				// Adding 256 gives every byte three hex digits and substring(1) keeps the last
				// two, so leading zeros survive; for example 0x0a gives 10 + 256 = 266, hex 10a,
				// then 0a.
				builder.append(Integer.toString((hash[index] & 0xff) + 256, 16).substring(1));
			}
			signature = builder.toString();
		} catch (Exception ex) {
			// Any failure inside the try, such as an unknown algorithm or an invalid key, is
			// rethrown as a SignatureException that carries the original message.
			throw new SignatureException(androidx.work.impl.d0_2.a("RmFpbGVkIHRvIGdlbmVyYXRlIEhNQUMgOiA=")
					+ ex.getMessage());
		}

		request.Q = signature;
		request.R = nonce;
		request.S = (String) this.apiClient.Q;

		return request;
	}


	/**
	 * Reports the pushEnabled flag, which comes from the pushKey preference.
	 */
	public boolean isSecureMode() {
		return pushEnabled;
	}

	/**
	 * Runs RootBeer probes with the two name lists kept on f_2, plus a test-keys check on the
	 * build tags; any single hit marks the device rooted. A second pass, run only when the first
	 * found nothing, repeats those probes and adds a busybox binary check.
	 */
	public boolean isDeviceRooted() {

		RootBeer rootChecker = new RootBeer(getContext());

		String[] rootPaths = androidx.camera.core.impl.utils.executor.f_2.g;
		String[] rootPackages = androidx.camera.core.impl.utils.executor.f_2.h;

		// The OR chain stops at the first probe that reports root, so later probes are skipped.
		boolean isDeviceRooted = rootChecker.detectRootManagementApps(rootPaths)
				|| rootChecker.detectPotentiallyDangerousApps(rootPackages)
				|| rootChecker.checkForBinary("su")
				|| rootChecker.checkForDangerousProps()
				|| rootChecker.checkForRWPaths()
				|| (Build.TAGS != null && Build.TAGS.contains("test-keys"))
				|| rootChecker.checkSuExists()
				|| rootChecker.checkForRootNative()
				|| rootChecker.checkForBinary("magisk");

		if (!isDeviceRooted) {
			/**
			 * Second pass, which also looks for busybox.
			 */
			isDeviceRooted = rootChecker.detectRootManagementApps(rootPaths)
					|| rootChecker.detectPotentiallyDangerousApps(rootPackages)
					|| rootChecker.checkForBinary("su")
					|| rootChecker.checkForBinary("busybox")
					|| rootChecker.checkForDangerousProps()
					|| rootChecker.checkForRWPaths()
					|| (Build.TAGS != null && Build.TAGS.contains("test-keys"))
					|| rootChecker.checkSuExists()
					|| rootChecker.checkForRootNative()
					|| rootChecker.checkForBinary("magisk");
		}

		return isDeviceRooted;
	}


	/**
	 * With intervalMinutes at -1 a pass never expires. Otherwise a pass counts only while fewer
	 * than intervalMinutes whole minutes have passed since lastCheckTime, and a null lastCheckTime
	 * never counts. For example, with 15, a check 14 minutes 59 seconds ago yields checkPassed,
	 * while one exactly 15 minutes ago yields false.
	 */
	public boolean isCheckFresh() {

		if (intervalMinutes == -1) {
			return checkPassed;
		} else {
			/**
			 * Check if the last check was made within the minutes as
			 * specified by intervalMinutes.
			 */
			if (lastCheckTime == null) {
				return false;
			} else {
				return
						lastCheckTime.until(LocalDateTime.now(),
								ChronoUnit.MINUTES) >= intervalMinutes ? false : checkPassed;
			}
		}
	}


	/**
	 * Reads seven boolean preferences into the check flags, going by key rather than by name:
	 * loggingKey feeds rootAllowed, notifyKey emulatorAllowed, betaKey adbAllowed, checkUpdatesKey
	 * appendCrcToToken and skipRootCheckKey skipCrcCheck. When a read throws ComponentException,
	 * the local's starting value is kept.
	 */
	public void loadSettings() {
		PreferenceManager prefManager = PreferenceManager.getInstance();

		boolean logging = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			logging = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.FALSE, PreferenceKeys.loggingKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		rootAllowed = logging;

		boolean notify = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			notify = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.FALSE, PreferenceKeys.notifyKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		emulatorAllowed = notify;

		boolean analytics = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			analytics = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.FALSE, PreferenceKeys.analyticsKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		analyticsEnabled = analytics;

		// The preference default here is true, but if the read throws, the local keeps false, so
		// pushEnabled ends up false.
		boolean push = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			push = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.TRUE, PreferenceKeys.pushKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		pushEnabled = push;

		boolean beta = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			beta = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.FALSE, PreferenceKeys.betaKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		adbAllowed = beta;

		// Starts at true, matching its preference default, so the CRC stays in the token unless
		// the preference is set to false.
		boolean checkUpdates = true;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			checkUpdates = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.TRUE, PreferenceKeys.checkUpdatesKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		appendCrcToToken = checkUpdates;

		boolean skipRoot = false;
		try {
			if (false) {
				throw (ComponentException) null;
			}
			skipRoot = (Boolean) prefManager.prefs
					.p(Boolean.class, Boolean.FALSE, PreferenceKeys.skipRootCheckKey);
		} catch (ComponentException ex) {
			// the default value stays
		}
		skipCrcCheck = skipRoot;

	}


	/**
	 * On Android 8 and later it first checks whether the app may install packages; if not, it
	 * shows a cancelable dialog with the unknown-source message and downloads nothing. Otherwise
	 * it passes a description of the APK, forced to download again, to the shared FileDownloader
	 * for the temporary folder.
	 */
	public void downloadUpdate(String apkUrl) {

		boolean canInstall = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			canInstall = getContext().getPackageManager().canRequestPackageInstalls();
		}

		if (!canInstall) {

			final DialogButtons dialogConfig = new DialogBuilder()
					.message(R.string.SECURITU_UPDATE_INSTALL_UNKNOWN_SOURCE)
					.positiveButton(android.R.string.ok)
					.setPositiveListener(new DialogActionListener(4))
					.applyDefaults()
					.build();

			dialogConfig.cancelable = true;
			dialogConfig.canceledOnTouchOutside = true;

			dialogConfig.show();
		} else {

			try {
				Uri fileUri = Uri.parse(apkUrl);

				// The file name is the last path segment of the URL, for example app-release.apk
				// for a path ending in /files/app-release.apk.
				final String fileName = fileUri.getLastPathSegment();

				final String contentType = "application/vnd.android.package-archive";

				/**
				 * Describe the APK file to be downloaded.
				 */
				final DownloadAPKFile downloadApkFile = DownloadAPKFile.builder()
						.filePath(apkUrl).fileName(fileName).fileMime(contentType).notiType(String.valueOf(0))
						.codeValue(CoreResponse.REQUEST_SUCCESS_CODE)
						.messages(getContext().getString(R.string.DOWNLOADING_START, fileName))
						.forceReDownload(Boolean.TRUE)
						.build();

				/**
				 * Start downloading the file...
				 */
				FileDownloader.getShared().startDownload(DownloadFolder.TEMP_FOLDER, downloadApkFile);
			} catch (Exception ex) {

				// Any exception while describing or starting the download is printed and reported
				// through the shared dialog helper as a failed APK install.
				ex.printStackTrace();

				MessageDialogHelper.initInstance();
				androidx.camera.core.impl.utils.executor.f_2.f.showError(ErrorCode.ERROR_FAILED_INSTALL_APK, true);
			}

		}
	}


	/**
	 * Moves lastCheckTime to now only for a passed check that already has a time, which extends
	 * its freshness window; this method never sets the first time.
	 */
	public void refreshCheckTime() {
		if (checkPassed && lastCheckTime != null) {
			lastCheckTime = LocalDateTime.now();
		}
	}


	/**
	 * Initializes the shared AppComponents.checker with the application on first use; later calls
	 * do nothing.
	 */
	public static void ensureInitialized() {
		DeviceIntegrityChecker checker = AppComponents.checker;

		if (!checker.isInitialized()) {
			checker.init(BaseApplication.getInstance());
		}
	}

	/**
	 * Always returns an initialized instance, because ensureInitialized runs first.
	 */
	public static DeviceIntegrityChecker getInstance() {
		ensureInitialized();
		return AppComponents.checker;
	}

	/**
	 * Reads the check flags again, after the app's start has rewritten its settings.
	 */
	public void start() {
		loadSettings();
	}

	public boolean isReady() {
		return launchReady;
	}

	/**
	 * Throws and catches an exception only to read the current call stack, then scans it from the
	 * innermost frame outward. A second frame of one particular class, or a frame that matches one
	 * of three class and method pairs, marks hooking.
	 */
	public static boolean isHookingDetected() {
		boolean hooked = false;
		try {
			throw new Exception(androidx.work.impl.d0_2.a("ZmluZGhvb2s="));
		} catch (Exception e) {
			int origCount = 0;
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				if (stackTraceElement.getClassName().equals(androidx.work.impl.d0_2.a("Y29tLmFuZHJvaWQuaW50ZXJuYWwub3MuWnlnb3RlSW5pdA=="))) {
					origCount++;
				}
				// The count is checked after each frame, so the scan stops at the frame where the
				// second match appears.
				if (origCount == 2) {
					hooked = true;
					break;
				}
				if (stackTraceElement.getClassName().equals(androidx.work.impl.d0_2.a("Y29tLnNhdXJpay5zdWJzdHJhdGUuTVMkMg==")) &&
						stackTraceElement.getMethodName().equals(androidx.work.impl.d0_2.a("aW52b2tlZA=="))) {
					hooked = true;
					break;
				}
				if (stackTraceElement.getClassName().equals(androidx.work.impl.d0_2.a("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=")) &&
						stackTraceElement.getMethodName().equals(androidx.work.impl.d0_2.a("bWFpbg=="))) {
					hooked = true;
					break;
				}
				if (stackTraceElement.getClassName().equals(androidx.work.impl.d0_2.a("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=")) &&
						stackTraceElement.getMethodName().equals(androidx.work.impl.d0_2.a("aGFuZGxlSG9va2VkTWV0aG9k"))) {
					hooked = true;
					break;
				}
			}
			return hooked;
		}
	}

    /**
     * Puts the root flag, the message and the failed flag into a local map under three keys.
     */
    public static void reportCheckResult(DeviceIntegrityChecker deviceChecker, String errorMessage, boolean failed, boolean root) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(androidx.work.impl.d0_2.a("cm9vdEJlZXI="), root);
        params.put(androidx.work.impl.d0_2.a("Y2hlY2tlck5hbWU="), errorMessage);
        params.put(androidx.work.impl.d0_2.a("Y2hlY2tlclJlc3VsdA=="), failed);
    }


	/**
	 * Flags an emulator when the brand and the device both start with one marker, or when the
	 * fingerprint, hardware, model, manufacturer or product field starts with or contains one of
	 * the listed markers. One match is enough, and because && binds tighter than ||, the brand and
	 * device test forms a single term.
	 */
	public static boolean isEmulator() {
		return Build.BRAND.startsWith(androidx.work.impl.d0_2.a("Z2VuZXJpYw==")) && Build.DEVICE.startsWith(androidx.work.impl.d0_2.a("Z2VuZXJpYw==")) ||
				Build.FINGERPRINT.startsWith(androidx.work.impl.d0_2.a("Z2VuZXJpYw==")) ||
				Build.FINGERPRINT.startsWith(androidx.work.impl.d0_2.a("dW5rbm93bg==")) ||
				Build.HARDWARE.contains(androidx.work.impl.d0_2.a("Z29sZGZpc2g=")) ||
				Build.HARDWARE.contains(androidx.work.impl.d0_2.a("cmFuY2h1")) ||
				Build.MODEL.contains(androidx.work.impl.d0_2.a("Z29vZ2xlX3Nkaw==")) ||
				Build.MODEL.contains(androidx.work.impl.d0_2.a("RW11bGF0b3IK")) ||
				Build.MODEL.contains(androidx.work.impl.d0_2.a("QW5kcm9pZCBTREsgYnVpbHQgZm9yIHg4Ng==")) ||
				Build.MANUFACTURER.contains(androidx.work.impl.d0_2.a("R2VueW1vdGlvbg==")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("c2RrX2dvb2dsZQ==")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("Z29vZ2xlX3Nkaw==")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("c2Rr")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("c2RrX3g4Ng==")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("dmJveDg2cA==")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("ZW11bGF0b3I=")) ||
				Build.PRODUCT.contains(androidx.work.impl.d0_2.a("c2ltdWxhdG9y"));
	}

}
