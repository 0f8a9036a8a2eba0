/*
 * Reports the active network's type with its SSID, IPv4 address and MAC address by attaching them
 * to a NetworkEvent. A shared instance from WifiHolder is lazily initialised against the
 * application, and initialising it also initialises ServiceHolder. fetchNetworkInfo checks
 * permissions, resets the three string fields, fills them on the Wi-Fi or cellular path, then
 * calls notifyCallback, which packs them into a NetworkVo. From API 31 on, fetchNetworkInfo does
 * not read the values itself; it requests a network with a WifiNetworkCallback that carries the
 * caller's callback string.
 */
package app.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import events.NetworkEvent;
import app.filechooser.ServiceHolder;
import permissions.PermissionException;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.model.json.NetworkVo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class NetworkStateProvider extends PermissionManager {
    /**
     * These three permissions go into the PermissionException whenever a check fails, although the
     * location permission is only checked above API 29.
     */
    public final String[] requiredPermissions = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION"};
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    /**
     * The string fields carry results from fetchNetworkInfo to notifyCallback. They start as "",
     * are reset to "" at each fetch and are set to null by release.
     */
    public String ssid = "";
    public String ipAddress = "";
    public String macAddress = "";

    public static void initialize() {
        NetworkStateProvider networkStateProvider = WifiHolder.instance;
        if (!networkStateProvider.isInitialized()) {
            networkStateProvider.init(BaseApplication.getInstance());
        }
    }

    /**
     * initialize runs first on every call, so an instance that reports itself uninitialised is
     * initialised again before it is returned.
     */
    public static NetworkStateProvider getInstance() {
        initialize();
        return WifiHolder.instance;
    }

    /**
     * ServiceHolder is initialised before this instance. The managers are fetched only on the
     * first initialisation, so repeated calls keep the existing ones. The WifiManager comes from
     * the application context.
     */
    @Override
    public final void init(Context context) {
        if (!ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().init(context);
        }
        if (!this.isInitialized()) {
            super.init(context);
            this.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            this.wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        }
    }

    /**
     * After release, the transport checks in this class, which test connectivityManager for null,
     * report neither Wi-Fi nor cellular.
     */
    @Override
    public final void release() {
        if (ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().release();
        }
        if (this.connectivityManager != null) {
            this.connectivityManager = null;
        }
        if (this.wifiManager != null) {
            this.wifiManager = null;
        }
        this.ssid = null;
        this.ipAddress = null;
        this.macAddress = null;
        super.release();
    }

    /**
     * The fields are reset before the permission check, so they hold "" even when this throws, and
     * a lookup that finds nothing reports empty strings.
     */
    public final void fetchNetworkInfo(String callback) throws PermissionException {
        Context context = this.getContext().getApplicationContext();
        this.ssid = "";
        this.ipAddress = "";
        this.macAddress = "";
        // A result of 0 from checkSelfPermission means PERMISSION_GRANTED. On API 29 and below,
        // the two network-state grants are enough.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE") == 0 && (Build.VERSION.SDK_INT <= 29 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            if (Build.VERSION.SDK_INT >= 31) {
                NetworkCapabilities capabilities;
                ConnectivityManager manager = this.connectivityManager;
                boolean cellular = manager != null && (capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(2));
                // Wi-Fi wins when both transports are present: transportType starts at 0 for
                // cellular or -1 for neither, and is overwritten with 1 for Wi-Fi. These are the
                // NetworkCapabilities transport values given to addTransportType. With -1 the
                // event goes out at once with empty fields.
                int transportType = cellular ? 0 : -1;
                manager = this.connectivityManager;
                boolean wifi = manager != null && (capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(1));
                if (wifi) {
                    transportType = 1;
                }
                if (transportType == -1) {
                    this.notifyCallback(callback);
                    return;
                }
                NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(transportType).build();
                this.connectivityManager.requestNetwork(networkRequest, new WifiNetworkCallback(this, callback));
                return;
            }
            NetworkCapabilities capabilities;
            ConnectivityManager manager = this.connectivityManager;
            boolean wifi = manager != null && (capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(1));
            if (wifi) {
                WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                int address = wifiInfo.getIpAddress();
                this.ssid = wifiInfo.getSSID();
                // getSSID may wrap the name in double quotes, which are stripped here: "Lab" in
                // quotes becomes Lab, and an unquoted name is kept.
                if (this.ssid.startsWith("\"") && this.ssid.endsWith("\"")) {
                    String quotedSsid = this.ssid;
                    this.ssid = quotedSsid.substring(1, quotedSsid.length() - 1);
                }
                this.macAddress = wifiInfo.getMacAddress();
                // getIpAddress holds the first octet in the lowest byte, so octets are read from
                // low to high. The 0xFF mask after each signed shift keeps every octet in 0..255;
                // for example, 0x0100A8C0 gives 192.168.0.1.
                this.ipAddress = String.format("%d.%d.%d.%d", address & 0xFF, address >> 8 & 0xFF, address >> 16 & 0xFF, address >> 24 & 0xFF);
            } else {
                manager = this.connectivityManager;
                boolean cellular = manager != null && (capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(2));
                if (cellular) {
                    try {
                        // Takes the first non-loopback IPv4 address of any interface.
                        Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                        // ipAddress is "" from the reset above, so the isEmpty checks let the
                        // loops run until the first match and then end both of them. A
                        // SocketException leaves the address empty, and the event is still sent.
                        while (interfaces.hasNext()) {
                            List<InetAddress> addresses = Collections.list(interfaces.next().getInetAddresses());
                            if (!this.ipAddress.isEmpty()) {
                                break;
                            }
                            for (InetAddress inetAddress : addresses) {
                                if (!this.ipAddress.isEmpty()) {
                                    break;
                                }
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    this.ipAddress = inetAddress.getHostAddress();
                                    break;
                                }
                            }
                        }
                    }
                    catch (SocketException socketException) {
                        socketException.printStackTrace();
                    }
                }
            }
            this.notifyCallback(callback);
            return;
        }
        throw new PermissionException(this.requiredPermissions);
    }

    /**
     * Builds the NetworkVo from the current fields with the success code and a 14-digit
     * yyyyMMddHHmmss local timestamp. It then re-reads the active network, so the WIFI, MOBILE or
     * NONE label reflects the moment of notifying, not of fetching. A null callback is left out of
     * the event.
     */
    public final void notifyCallback(String callback) {
        NetworkVo networkVo = NetworkVo.builder().codeValue(CoreResponse.REQUEST_SUCCESS_CODE).ssid(this.ssid).ipAddress(this.ipAddress).macAddress(this.macAddress).timestamp(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).build();
        NetworkCapabilities capabilities;
        ConnectivityManager connectivityManager = this.connectivityManager;
        boolean wifi = connectivityManager != null && (capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(1));
        connectivityManager = this.connectivityManager;
        boolean cellular = connectivityManager != null && (capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())) != null && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(2));
        String state = wifi ? "WIFI" : (cellular ? "MOBILE" : "NONE");
        networkVo.setNetworkState(state);
        BaseEvent event = new NetworkEvent();
        if (callback != null) {
            event.putExtra(callback, "callback");
        }
        event.putExtra(networkVo, "NetworkInfo");
        event.register();
    }
}
