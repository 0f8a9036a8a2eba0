/*
 * Keeps the app's settings in two preference stores that init builds: a main store with a change
 * listener registered on its SharedPreferences, and a legacy store with none. getInstance hands
 * out one shared instance and initializes it with the application on first use; release
 * unregisters the listener and drops both stores, so reads and writes belong between init and
 * release. The store takes the value first and the key second on every write here, and is read
 * with a key and a default. Most methods catch exceptions and print them, returning a default or
 * null instead of failing.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.app.v0_2;

import app.filechooser.ServiceHolder;
import app.request.StringUtils;
import app.error.SecurityException;
import androidx.work.impl.d0_2;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.interfaces.event.AppDataCleanAction;
import com.valtevia.library.core.model.json.ApiVersionInfo;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class PreferenceManager extends PermissionManager {
    /**
     * Name of the main store, passed to the store constructor in init; legacyPreferenceGroup below
     * names the legacy store.
     */
    public static final String preferenceGroup = d0_2.a("aGNnQXBwT3B0aW9u");
    public static final String legacyPreferenceGroup = d0_2.a("aGNn");
    /**
     * Main store; null before init and after release, so a call made outside that window fails
     * when it dereferences it.
     */
    public v0_2 prefs;

    public v0_2 legacyPrefs;
    /**
     * Created empty in init, then cleared and set to null in release.
     */
    public ArrayList cachedItems;
    public AppDataCleanAction appDataCleanAction;

    /**
     * Boxed colors already handed out by makeUniqueColor; cleared once it holds 359 entries.
     */
    public final ArrayList usedColors = new ArrayList();

    @Override
    public final void init(Context ctx) {
        v0_2 store;

        if (isInitialized()) {
            return;
        }

        super.init(ctx);

        // Each store is built in its own try block, so a failure in the main store still lets the
        // legacy store be created.
        try {
            String str = preferenceGroup;
            if (str == null) {
                throw new NullPointerException("dataGroup is marked non-null but is null");
            }
            if (ctx == null) {
                throw new NullPointerException("context is marked non-null but is null");
            }
            // The store keeps the SharedPreferences in Q and the listener in S, which is what the
            // registration below and release both read.
            this.prefs = new v0_2(ctx, str, new PreferenceChangeListener(ctx));

            store = this.prefs;
            SharedPreferences sp = (SharedPreferences) store.Q;
            if (sp != null) {
                SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences.OnSharedPreferenceChangeListener) store.S;
                if (listener != null) {
                    // Registers only when both the SharedPreferences and the listener exist.
                    sp.registerOnSharedPreferenceChangeListener(listener);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            String str=legacyPreferenceGroup;
            if (str==null) {
                throw new NullPointerException("dataGroup is marked non-null but is null");
            }
            if (ctx == null) {
                throw new NullPointerException("context is marked non-null but is null");
            }

            // With a null listener nothing is registered, so release has nothing to unregister for
            // this store.
            legacyPrefs = new v0_2(ctx, str, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Created outside both try blocks, so it exists after init even when store creation
        // failed.
        this.cachedItems = new ArrayList();
    }

    @Override
    public final void release() {
        v0_2 store = this.prefs;

        if (store != null) {
            SharedPreferences sp = (SharedPreferences) store.Q;
            if (sp != null) {
                SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences.OnSharedPreferenceChangeListener) store.S;
                if (listener != null) {
                    sp.unregisterOnSharedPreferenceChangeListener(listener);
                }
            }
            this.prefs = null;
        }

        if (this.legacyPrefs != null) {
            this.legacyPrefs = null;
        }

        ArrayList arrayList = this.cachedItems;
        if (arrayList != null) {
            arrayList.clear();
            this.cachedItems = null;
        }
        super.release();
    }

    /**
     * Current local time as an int of hours, minutes, seconds and milliseconds: 13:05:09.042
     * formats as "130509042" and parses to 130509042, and 01:02:03.004 gives 10203004 once the
     * leading zero is dropped; the largest value, 235959999, fits in an int.
     */
    public static int makeTimeId() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmssSSS", Locale.KOREA);
        String currentTime = simpleDateFormat.format(new Date());
        if (currentTime.length() > 10) {
            currentTime = currentTime.substring(0, 9);
        }
        return Integer.parseInt(currentTime);
    }

    public static PreferenceManager getInstance() {
        // The holder owns the shared instance; init's own guard makes the repeated check harmless.
        PreferenceManager preferenceManager = PreferenceManagerHolder.manager;
        if (!preferenceManager.isInitialized()) {
            preferenceManager.init(BaseApplication.getInstance());
        }
        return preferenceManager;
    }

    /**
     * Stores the info's string form under versionInfoKey, where getCachedVersionInfo reads it back
     * as JSON with Gson; null writes null under the key.
     */
    public final void setVersionInfo(ApiVersionInfo apiVersionInfo) {
        try {
            if (apiVersionInfo != null) {
                v0_2 store = this.prefs;
                String string = StringKeys.versionInfoKey;
                store.M(apiVersionInfo.toString(), string);
                return;
            }
            v0_2 store2 = this.prefs;
            String string2 = StringKeys.versionInfoKey;
            store2.M((String) null, string2);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    public final void setWebHost(String str) {
        try {
            String str2 = str;
            if (str.endsWith("/")) {
                str2 = str.substring(0, str.length() - 1);
            }
            HashMap params = new HashMap();
            params.put("url", str2);
            String logKey = "set_web_host";
            ServiceHolder.ensureSecondary();
            d0_2.e.logEvent(logKey, params);
            v0_2 store = this.prefs;
            store.M(str2, StringKeys.webHostKey);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Saves the answer under PushAgreeYn and sets AskPushAgree to true.
     */
    public final void setPushAgree(String str) {
        try {
            this.prefs.M(str, "PushAgreeYn");
            Boolean bool = Boolean.TRUE;
            this.prefs.M(bool, "AskPushAgree");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Built from the running app version and Build.VERSION.RELEASE rather than from the stored
     * version info; the push token is "" when none is stored or the read throws SecurityException.
     */
    public final ApiVersionInfo getVersionInfo() {
        String pushToken = "";
        ApiVersionInfo.ApiVersionInfoBuilder builder = com.valtevia.library.core.model.json.ApiVersionInfo.builder().appVersion(BaseApplication.getInstance().getVersionName()).osVersion(String.valueOf(Build.VERSION.RELEASE));
        try {
            v0_2 store = this.prefs;
            String key = StringKeys.pushTokenKey;
            pushToken = store.q(key, "");
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        ApiVersionInfo apiVersionInfo = builder.pushToken(pushToken).build();
        return apiVersionInfo;


    }

    /**
     * Picks an integer hue from 0 to 358 at full saturation and value with alpha 150; hue 0 gives
     * 0x96FF0000.
     */
    public final int makeUniqueColor() {
        SecureRandom rnd = new SecureRandom();
        float[] hsv = new float[3];
        hsv[0] = (float) rnd.nextInt(359);
        hsv[1] = 1.0f;
        hsv[2] = 1.0f;
        int color = Color.HSVToColor(150, hsv);
        boolean alreadyUsed = false;
        // Once every hue has been used, the colors start over.
        if (usedColors.size() >= 359) {
            usedColors.clear();
        }

        // Compares each stored boxed color with the new one as an int.
        for (Object iterator : usedColors) {
            int color_value = (Integer) iterator;
            if (color_value == color) {
                alreadyUsed = true;
                break;
            }
        }

        // 이미 사용된 색이면 다시 뽑는다
        if (alreadyUsed) {
            // A repeat draws again with a new random hue until an unused color comes up.
            return makeUniqueColor();
        }

        usedColors.add(color);

        return color;
    }

    /**
     * Trims and logs the host as setWebHost does, then saves it. It then clears the UpdateManager
     * cache, runs a security check with a null callback, clears the cache again and refreshes the
     * version on the same session, in that order.
     */
    public final void setApiHost(String newHost) {
        try {
            String api = newHost;
            if (newHost.endsWith("/")) {
                api = newHost.substring(0, newHost.length() - 1);
            }
            HashMap params = new HashMap();
            params.put("url", api);
            ServiceHolder.ensureSecondary();
            d0_2.e.logEvent(d0_2.O("c2V0X2FwaV9ob3N0"), params);
            this.prefs.M(api, StringKeys.apiHostKey);
            UpdateManager.clearCache();
            UpdateManager session = UpdateManager.getInstance();
            session.runSecurityCheck(null);
            UpdateManager.clearCache();
            session.refreshVersion();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The next download queue id: the stored "DownloadIndex" plus one, stored again. A failed read
     * starts from 0.
     */
    public final int generateDownloadIndex() {
        int index = 0;
        try {
            // With 4 stored, returns 5 and stores 5; the first call reads the default 0 and
            // returns 1. Only SecurityException is caught here.
            index = (Integer) this.prefs.p(Integer.class, 0, "DownloadIndex") + 1;
            this.prefs.M(Integer.valueOf(index), "DownloadIndex");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Overwrites the stored count under FailedConfirmDeviceCount.
     */
    public final void setFailedConfirmCount(int count) {
        try {
            this.prefs.M(Integer.valueOf(count), "FailedConfirmDeviceCount");
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The string resource from resourceId(11) is the default when no host is stored. A stored
     * empty string is replaced with that resource through setWebHost and the resource is returned;
     * a SecurityException returns null.
     */
    public final String getWebHost() {
        try {
            String defaultWebHost = getContext().getString(StringUtils.resourceId(11));
            String host = this.prefs.q(StringKeys.webHostKey, defaultWebHost);
            if (!host.isEmpty()) {
                return host;
            }
            String newHost = getContext().getString(StringUtils.resourceId(11));
            setWebHost(newHost);
            return newHost;
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when nothing is stored, when Gson yields null, or when the read throws
     * SecurityException.
     */
    public final ApiVersionInfo getCachedVersionInfo() {
        try {
            v0_2 store = this.prefs;
            String key = StringKeys.versionInfoKey;
            String data = store.q(key, null);
            if (data != null) {
                ApiVersionInfo parsed = new Gson().fromJson(data, ApiVersionInfo.class);
                if (parsed != null) {
                    return parsed;
                }
            }
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getWebHost with resourceId(10), but rewriting an empty host goes through
     * setApiHost, which also runs the UpdateManager steps.
     */
    public final String getApiHost() {
        try {
            String defaultHost = getContext().getString(StringUtils.resourceId(10));
            String host = this.prefs.q(StringKeys.apiHostKey, defaultHost);
            if (host.isEmpty()) {
                String newHost = getContext().getString(StringUtils.resourceId(10));
                setApiHost(newHost);
                return newHost;
            }
            return host;
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    public final String getFullHost() {
        String webHost;
        String host = null;
        try {
            v0_2 store = this.prefs;
            String key = StringKeys.webPathKey;
            host = store.q(key, (String) null);
        } catch (SecurityException ignored) {
            ignored.printStackTrace();
        }
        if (host == null) {
            webHost = getWebHost();
            return webHost;
        }
        webHost = getWebHost() + host;
        return webHost;
    }
}
