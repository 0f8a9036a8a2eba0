package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.camera.core.impl.utils.executor.f_2;

import app.filechooser.AppState;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.ViewHideTask;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;

/**
 * The page's location (0) and network-info (1) calls through the bridge, with the device's
 * location and Wi-Fi set through Robolectric; the page's part is played by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLocationNetworkTest.PageShadow.class)
public class PageLocationNetworkTest {
    /** A web view with a main-looper handler, as on a device. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        @Implementation
        protected Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private CoreWebView web;

    @Before
    public void openThePage() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "1";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        PreferenceManager.getInstance().setWebHost("http://127.0.0.1:9");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        // Behind the start's gate: its end steps hide the splash.
        new ViewHideTask(home, 1).run();
        new ViewHideTask(home, 0).run();
        f_2.f.queue = null;
        f_2.f.dismissDialog(Boolean.FALSE);
        idle();
        web = AppState.getInstance().mCoreWebView;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        f_2.f.queue = null;
        f_2.f.pendingTask = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script last sent to the page, which must call the renamed callback of `callback`. */
    private String reply(String callback) {
        String script = ((ShadowWebView) Shadow.extract(web.destObj)).getLastEvaluatedJavascript();
        assertTrue(script, script.matches("javascript:" + callback.replace(".", "\\.") + "_\\d{14}_\\d+\\(\\{.*\\}\\)"));
        return script;
    }

    /** The permissions the page's call asked the screen for. */
    private ShadowActivity.PermissionsRequest asked() {
        return shadowOf((Activity) home).getLastRequestedPermission();
    }

    @Test
    public void aLocationFixReachesThePagesCallback() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        web.call("GetLocation", "{}", "page.where");
        idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.25);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        idle();
        String script = reply("page.where");
        assertTrue(script, script.contains("\"37.5\"") && script.contains("\"127.25\"") && script.contains("\"GPS\""));
        assertTrue(script, script.contains("REQUEST_SUCCESS_CODE"));
    }

    @Test
    public void locationSwitchedOffAsksForTheSettingsAndCancelReplies() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        web.call("GetLocation", "{}", "page.where");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ERROR_LOCATION_DISABLED), shadowOf(dialog).getMessage().toString());

        // OK opens the location settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        web.call("GetLocation", "{}", "page.where");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        String script = reply("page.where");
        assertTrue(script, script.contains("REQUEST_FAIL_CODE") && script.contains(app.getString(R.string.ERROR_LOCATION_CANCELED)));
    }

    @Test
    public void aDeniedLocationPermissionRepliesWithTheDenial() {
        web.call("GetLocation", "{}", "page.where");
        idle();
        ShadowActivity.PermissionsRequest asked = asked();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        String script = reply("page.where");
        assertTrue(script, script.contains("REQUEST_FAIL_CODE")
                && script.contains(app.getString(R.string.PERMISSION_DENIED).replace("'", "\\u0027")));
    }

    @Test
    public void aWifiNetworksAnswerReachesThePagesCallback() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).setTransportInfo(new WifiInfo.Builder().setSsid("Home".getBytes()).build());
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);
        LinkProperties link = ReflectionHelpers.callConstructor(LinkProperties.class);
        LinkAddress address = ReflectionHelpers.callConstructor(LinkAddress.class,
                ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.7.20")), ClassParameter.from(int.class, 24));
        ReflectionHelpers.callInstanceMethod(link, "addLinkAddress", ClassParameter.from(LinkAddress.class, address));
        shadowOf(connectivity).setLinkProperties(network, link);

        web.call("NetworkInfo", "{}", "page.net");
        idle();
        // The system answers the request for a Wi-Fi network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, wifi);
        }
        idle();
        String script = reply("page.net");
        assertTrue(script, script.contains("\"Home\"") && script.contains("\"192.168.7.20\"") && script.contains("\"WIFI\""));
    }

    @Test
    public void aDeniedNetworkPermissionSaysSo() {
        web.call("NetworkInfo", "{}", "page.net");
        idle();
        ShadowActivity.PermissionsRequest asked = asked();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();
        assertEquals(app.getString(R.string.PERMISSION_DENIED), ShadowToast.getTextOfLatestToast());
    }
}
