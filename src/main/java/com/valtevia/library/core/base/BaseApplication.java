/*
 * Sets up the app's shared singleton managers at startup, clears leftover download folders, adds
 * launcher shortcuts and answers device questions such as tablet detection, version name, Android
 * ID, dark mode and the CRC of classes.dex. onCreate stores the single instance before anything
 * else, so getInstance() works from then on and throws before it. initManager attaches the
 * components in a fixed order and terminateManager releases them in the same order. The activity
 * lifecycle callbacks keep SplashManager.activeScreens in step with the BaseActivity screens that
 * are showing, and subclasses add their own startup work through afterInitialization.
 */
package com.valtevia.library.core.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.valtevia.library.core.activity.AppDataCleanActivity;
import com.valtevia.library.core.activity.HomeActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.util.DeviceProperties;
import com.velrolix.ehr.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.filechooser.ServiceHolder;
import components.AppComponents;
import app.initializer.InitializerHolder;
import push.PushNotifierHolder;
import app.common.CommonUtils;
import app.security.ComponentHolder;
import app.security.AppDataComponent;
import app.security.DeviceIntegrityChecker;
import app.security.FileDownloader;
import app.security.LocationHolder;
import app.security.LocationService;
import app.security.MessageDialogHelper;
import app.security.NetworkStateProvider;
import app.security.PreferenceComponent;
import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.ShortcutComponent;
import app.security.SplashManager;
import app.security.UpdateManager;
import update.UpdateManagerHolder;
import shortcut.ShortcutComponentHolder;
import app.security.WifiHolder;
import session.Session;
import app.settings.SplashSettings;
import app.startup.DefaultInitializer;
import app.startup.StartupGuard;

/**
 * Define activity lifecycle.
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate; until then getInstance() throws IllegalStateException.
     */
    private static BaseApplication instance;
    /**
     * Cleared by the first isDebug() call; it has no effect on what isDebug() returns.
     */
    private boolean isFirstLogging = true;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, after super has set the context and before onCreate, so code
        // that lives in secondary dex files can load once the application starts.
        MultiDex.install(this);
    }

    /**
     * Initialize or reset managers here.
     */
    public void initManager() {
        // Each bare getInstance() or initInstance() call comes right before its holder field is
        // attached. Keep those pairs together and in this order, because terminateManager releases
        // the same components in the same sequence.
        SplashManager.getInstance().attach(this);
        UpdateManager.getInstance();
        UpdateManagerHolder.manager.attach(this);
        PreferenceManager.getInstance().attach(this);
        AppDataComponent holder = ComponentHolder.appDataComponent;
        // getInstance() returns this here only because onCreate assigns instance before it calls
        // initManager; calling initManager any earlier would throw.
        if (!holder.isAttached()) {
            holder.attach(getInstance());
        }
        holder.attach(this);
        PreferenceComponent.getInstance();
        CommonUtils.preferenceComponent.attach(this);
        MessageDialogHelper.initInstance();
        androidx.camera.core.impl.utils.executor.f_2.f.attach(this);
        ServiceHolder.getInstance().attach(this);
        FileDownloader.getShared().attach(this);
        LocationService.getInstance();
        LocationHolder.instance.attach(this);
        NetworkStateProvider.getInstance();
        WifiHolder.instance.attach(this);
        PushNotifier.getInstance();
        PushNotifierHolder.notifier.attach(this);
        DeviceIntegrityChecker.getInstance();
        AppComponents.checker.attach(this);
        ShortcutComponent.getInstance();
        ShortcutComponentHolder.component.attach(this);
        ServiceHolder.ensureTertiary();
        Session.tertiary.attach(this);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    private static void deleteRecursively(File file) {
        // listFiles() returns null for a plain file or a read error, and then only the file itself
        // is deleted. Children are deleted first because File.delete() fails on a non-empty
        // directory. A failed delete is not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Execute after the whole app has been initiated.
     */
    public void afterInitialization() {
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "RestrictedApi"})
    public void onCreate() {
        super.onCreate();
        // Must come first so that getInstance() works inside initManager and the steps that
        // follow.
        instance = this;
        // Forces the light theme for the whole app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AndroidThreeTen.init(this);
        registerActivityLifecycleCallbacks(this);
        initManager();

        // Download folders are cleared only while the downloader's queue is empty, so files that
        // belong to queued downloads are left in place.
        if (FileDownloader.getShared().queue.isEmpty()) {
            PermissionManager cacheOwner = FileDownloader.getShared();
            try {
                // File(parent, "/download") resolves to the download folder inside the cache
                // directory; the leading slash does not make it an absolute path.
                File file = new File(cacheOwner.getContext().getCacheDir(), "/download");
                if (file.exists() && file.isDirectory()) {
                    deleteRecursively(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            PermissionManager filesOwner = FileDownloader.getShared();
            try {
                File file = new File(filesOwner.getContext().getFilesDir(), "/download");
                if (file.exists() && file.isDirectory()) {
                    deleteRecursively(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (false) {
                throw (app.error.SecurityException) null;
            }
            // A SecurityException thrown by the subclass hook is printed and startup goes on.
            afterInitialization();
        } catch (app.error.SecurityException e) {
            e.printStackTrace();
        }

        // A default is created only when nothing has set settings by now, so a subclass can supply
        // its own settings in afterInitialization.
        if (SplashManager.getInstance().settings == null) {
            SplashManager.getInstance().settings = new SplashSettings();
        }
        DeviceIntegrityChecker.getInstance();
        // Started only after every component has been attached in initManager.
        AppComponents.checker.start();

        PreferenceComponent.getInstance();
        PreferenceComponent prefs = CommonUtils.preferenceComponent;
        // Debug shortcuts are added only when isDebug() is true, and as written isDebug() returns
        // false.
        if (getInstance().isDebug()) {
            try {
                if (false) {
                    throw (app.error.SecurityException) null;
                }
                boolean apiHostEnabled = prefs.showApiHostShortcut;
                ShortcutComponent shortcuts = ShortcutComponentHolder.component;
                if (apiHostEnabled) {
                    String ndTitle = prefs.getContext().getString(R.string.DEBUG_MENU_CHANGE_API_HOST);
                    String ndDescription = prefs.getContext().getString(R.string.DEBUG_CHANGE_API_HOST_DISCRIPTION);
                    Icon ndIcon = Icon.createWithResource(prefs.getContext(), R.drawable.ic_api);
                    ShortcutComponent.getInstance();
                    // The shortcut ID comes from the title string resource; the intent built below
                    // is what the shortcut opens.
                    String ndID = prefs.getContext().getString(R.string.DEBUG_CHANGE_API_HOST_TITLE);
                    PreferenceComponent.getInstance();
                    Intent ndIntent;
                    try {
                        // The selector activity is looked up by name so that a build without it
                        // still starts; in that case the shortcut opens the home screen instead.
                        Class selectorClass = Class.forName("com.valtevia.library.core.activity.HostSelectorActivity");
                        ndIntent = new Intent(getInstance(), selectorClass);
                        ndIntent.setAction(Intent.ACTION_VIEW);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // The "HostSelector" extra is false for the API-host shortcut and true for
                        // the web-host one, which is how the selector tells the two apart.
                        ndIntent.putExtra("HostSelector", false);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        ndIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                    }
                    shortcuts.addShortcut(ndID, ndIcon, ndIntent);
                }

                if (prefs.showWebHostShortcut) {
                    String ndTitle = prefs.getContext().getString(R.string.DEBUG_MENU_CHANGE_WEB_HOST);
                    String ndDescription = prefs.getContext().getString(R.string.DEBUG_CHANGE_WEB_HOST_DISCRIPTION);
                    Icon ndIcon = Icon.createWithResource(prefs.getContext(), R.drawable.ic_web);
                    ShortcutComponent.getInstance();
                    String ndID = prefs.getContext().getString(R.string.DEBUG_CHANGE_WEB_HOST_TITLE);
                    PreferenceComponent.getInstance();
                    Intent ndIntent;
                    try {
                        Class selectorClass = Class.forName("com.valtevia.library.core.activity.HostSelectorActivity");
                        ndIntent = new Intent(getInstance(), selectorClass);
                        ndIntent.setAction(Intent.ACTION_VIEW);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ndIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        ndIntent.putExtra("HostSelector", true);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        ndIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                    }
                    shortcuts.addShortcut(ndID, ndIcon, ndIntent);
                }

                String ndTitle = prefs.getContext().getString(R.string.DEBUG_OPEN_SOURCE_TREE_TITLE);
                String ndDescription = prefs.getContext().getString(R.string.DEBUG_OPEN_SOURCE_TREE_DISCRIPTION);

                ndTitle = prefs.getContext().getString(R.string.DEBUG_OPEN_PERMISSION_VIEW_TITLE);
                ndDescription = prefs.getContext().getString(R.string.DEBUG_OPEN_PERMISSION_VIEW_DISCRIPTION);
            } catch (app.error.SecurityException e) {
                e.printStackTrace();
            }
        }


        // Unlike the debug shortcuts, this one is added whenever appDataCleanAction is set. Its ID
        // is the SHORTCUT_CLEAR_DATA_TITLE string.
        if (PreferenceManager.getInstance().appDataCleanAction != null) {
            Icon ndIcon = Icon.createWithResource(BaseApplication.this, R.drawable.ic_trash);
            Intent actionIntent = new Intent(BaseApplication.this, AppDataCleanActivity.class);
            actionIntent.setAction(Intent.ACTION_VIEW);
            // BROUGHT_TO_FRONT and SINGLE_TOP reuse an instance that is already on top instead of
            // stacking a new one, and EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps
            // list.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ShortcutComponent.getInstance();
            ShortcutComponentHolder.component.addShortcut(getString(R.string.SHORTCUT_CLEAR_DATA_TITLE),
                    ndIcon,
                    actionIntent);
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, never on production devices.
        // The callbacks are unregistered first so that no lifecycle event reaches a component
        // after it has been released.
        this.unregisterActivityLifecycleCallbacks(this);
        terminateManager();
        DeviceIntegrityChecker.getInstance();
        // Called with the same null and false arguments as in onActivityDestroyed.
        DeviceIntegrityChecker.restartApp(null, null, null, false);

        PreferenceManager.getInstance();
        // Frees Glide's in-memory image cache before the application shuts down.
        Glide.get(this).clearMemory();
        super.onTerminate();
    }

    /**
     * Mirrors initManager step for step. The app data component is attached first if it is not
     * already, so release() always runs on an attached component.
     */
    public void terminateManager() {
        SplashManager.getInstance().release();
        UpdateManager.getInstance();
        UpdateManagerHolder.manager.release();
        PreferenceManager.getInstance().release();
        AppDataComponent holder = ComponentHolder.appDataComponent;
        if (!holder.isAttached()) {
            holder.attach(getInstance());
        }
        holder.release();
        PreferenceComponent.getInstance();
        CommonUtils.preferenceComponent.release();
        MessageDialogHelper.initInstance();
        androidx.camera.core.impl.utils.executor.f_2.f.release();
        ServiceHolder.getInstance().release();
        FileDownloader.getShared().release();
        LocationService.getInstance();
        LocationHolder.instance.release();
        NetworkStateProvider.getInstance();
        WifiHolder.instance.release();
        PushNotifier.getInstance();
        PushNotifierHolder.notifier.release();
        DeviceIntegrityChecker.getInstance();
        AppComponents.checker.release();
        ShortcutComponent.getInstance();
        ShortcutComponentHolder.component.release();
        ServiceHolder.ensureTertiary();
        Session.tertiary.release();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both the start and resume callbacks push the screen, so pushScreen gets the same
        // activity twice during a normal launch.
        if (activity instanceof BaseActivity) {
            SplashManager.getInstance().pushScreen((BaseActivity) activity);
        }

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity instanceof BaseActivity) {
            SplashManager.getInstance().pushScreen((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity instanceof BaseActivity) {
            SplashManager manager = SplashManager.getInstance();
            BaseActivity screen = (BaseActivity) activity;
            // Holds the activeScreens lock while removing, so the change cannot clash with other
            // code that locks the same list.
            synchronized (manager.activeScreens) {
                manager.activeScreens.remove(screen);
                manager.activeScreens.size();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity instanceof BaseActivity) {
            SplashManager manager = SplashManager.getInstance();
            BaseActivity screen = (BaseActivity) activity;
            synchronized (manager.activeScreens) {
                manager.activeScreens.remove(screen);
                manager.activeScreens.size();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destroying HomeActivity triggers the same restartApp call that onTerminate makes.
        if (activity instanceof HomeActivity) {
            DeviceIntegrityChecker.getInstance();
            DeviceIntegrityChecker.restartApp(null, null, null, false);
        }
    }

    /**
     * Get Device Udid
     *
     * @return udid of the device
     */
    @SuppressLint("HardwareIds")
    public String getDeviceUdid() {
        // ANDROID_ID is a hex string. Since Android 8 it is scoped to the app's signing key and
        // the user, so two apps can get different values on the same device.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Get application version name string
     *
     * @return Version name string
     */
    public String getVersionName() {
        // Returns null when the package lookup fails; the exception is only printed.
        String versionName = null;
        try {
            PackageInfo pInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), androidx.activity.PackageFlags.c());
            } else {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            }
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            e.printStackTrace();
        }
        return versionName;
    }

    public boolean isDebug() {
        // The flags are read here, but the method returns false on every path.
        int flags = getApplicationInfo().flags;
        if (isFirstLogging) {
            int firstFlags = getApplicationInfo().flags;
            isFirstLogging = false;
        }
        return false;
    }

    /**
     * Checking Device is Tablet or Phone
     */
    public boolean isTabletDevice() {
        // A device counts as a tablet if any one of the four checks passes, but a device that
        // SplashManager reports as foldable always counts as a phone. For example, a device with
        // smallestScreenWidthDp 600 that is foldable returns false.
        boolean byScreenSize = checkTabletDeviceWithScreenSize();
        boolean byProperties = checkTabletDeviceWithProperties();
        boolean byModelName = checkModelName();
        boolean byGoogleApi = checkTabletInGoogleApi();
        boolean isTablet = byScreenSize || byProperties || byModelName || byGoogleApi;
        if (isTablet) {
            if (SplashManager.getInstance().checkFoldingAble()) {
                return false;
            }
        }
        return isTablet;
    }

    private boolean checkTabletDeviceWithProperties() {
        try {
            // Runs the getprop shell command and reads at most 1024 bytes in one read. The whole
            // buffer is searched for "tablet", including any unused zero bytes. Any Throwable,
            // such as a command that cannot start, gives false.
            Process process = Runtime.getRuntime().exec("getprop ro.build.characteristics");
            InputStream inputStream = process.getInputStream();
            byte[] bo = new byte[1024];
            inputStream.read(bo);
            inputStream.close();
            return new String(bo).toLowerCase().contains("tablet");
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkTabletDeviceWithScreenSize() {
        // True for the LARGE or XLARGE size bucket, or for a smallest width of at least 600dp. For
        // example, a screen in the NORMAL bucket with smallestScreenWidthDp 600 still counts.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean xlargeScreens = screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean largeScreens = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean swWideEnough = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return (largeScreens || xlargeScreens || swWideEnough);
    }

    public boolean isGoogleAvailable() {
        // Needs a BaseActivity on top of SplashManager's screen list. With no visible screen it
        // returns false, so the Google check in isTabletDevice also fails until a screen is
        // showing.
        BaseActivity act = SplashManager.getInstance().getTopScreen();
        return act != null && GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(act) == ConnectionResult.SUCCESS;
    }

    /**
     * Requires Google Play services on the device.
     */
    private boolean checkTabletInGoogleApi() {
        boolean result = false;
        if (isGoogleAvailable()) {
            // Runs only when Play services is available, because isGoogleAvailable() is checked
            // first.
            result = DeviceProperties.isTablet(instance);
        }
        return result;
    }

    private boolean checkModelName() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // True if the model contains "tablet", or if the manufacturer contains "samsung" and the
        // model contains "tab". For example, manufacturer "samsung" with model "Tab 10" lowercases
        // to "tab 10" and matches. toLowerCase() uses the default locale.
        return (model.toLowerCase().contains("tablet")) || (manufacturer.toLowerCase().contains("samsung") && model.toLowerCase().contains("tab"));
    }


    /**
     * Throws when called before onCreate has run, for example from attachBaseContext or from a
     * ContentProvider, which starts before Application.onCreate.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Init Error");
        }
        return instance;
    }

    public long getCRC() throws IOException {
        // Opens the installed APK as a zip file and takes the CRC-32 stored for the classes.dex
        // entry; no other dex entry is covered.
        String sourceDir = BaseApplication.getInstance().getPackageCodePath();
        final String dexEntryName = "classes.dex";
        ZipFile zipfile = null;
        zipfile = new ZipFile(sourceDir);
        ZipEntry dexentry = zipfile.getEntry(dexEntryName);
        // The CRC is read from the ZipEntry object after the file is closed. If there is no
        // classes.dex entry, getEntry returns null and the next line throws a
        // NullPointerException. An IOException from opening the file goes to the caller.
        zipfile.close();
        return dexentry.getCrc();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide frees more of its cache as the trim level rises.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Check a device is Darkmode or not
     *
     * @return true if it's Darkmode
     */
    public boolean isDarkMode() {
        // Masks uiMode down to the night bits. Only UI_MODE_NIGHT_YES gives true; both NO and
        // UNDEFINED give false.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }
}
