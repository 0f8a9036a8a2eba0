/*
 * Records network details on a NetworkStateProvider whenever a watched network's capabilities
 * change. It sets SSID and MAC address from WifiInfo when the active network has the checked
 * transport, and an IP address from the changed network's link addresses. It then notifies the
 * provider with the target string given at construction.
 */
package app.security;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Objects;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStateProvider owner;
    public final String target;

    public WifiNetworkCallback(NetworkStateProvider networkStateProvider, String str) {
        // Asks the platform to include location-sensitive details, such as WifiInfo, in capability
        // callbacks.
        super(FLAG_INCLUDE_LOCATION_INFO);
        this.owner = networkStateProvider;
        this.target = str;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        Objects.toString(network);
        super.onAvailable(network);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkCapabilities activeCapabilities;
        NetworkStateProvider networkStateProvider = this.owner;
        LinkProperties linkProperties = networkStateProvider.connectivityManager.getLinkProperties(network);
        ConnectivityManager connectivityManager = networkStateProvider.connectivityManager;
        boolean isWifi = true;
        // isWifi depends on the active network's capabilities, not on those passed in; a missing
        // manager or missing capabilities count as false.
        if (connectivityManager == null || (activeCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())) == null || !activeCapabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(1))) {
            isWifi = false;
        }
        if (isWifi) {
            // On API 29+ the WifiInfo comes from the passed capabilities' transport info;
            // otherwise, or when none are passed, it comes from WifiManager.
            WifiInfo connectionInfo = (networkCapabilities == null || Build.VERSION.SDK_INT < 29) ? networkStateProvider.wifiManager.getConnectionInfo() : (WifiInfo) networkCapabilities.getTransportInfo();
            // The SSID is filled only while empty, so the first one read sticks; surrounding
            // quotes are removed, so a quoted "Lab" becomes Lab.
            if (networkStateProvider.ssid.isEmpty()) {
                networkStateProvider.ssid = connectionInfo.getSSID();
                if (networkStateProvider.ssid.startsWith("\"") && networkStateProvider.ssid.endsWith("\"")) {
                    NetworkStateProvider networkStateProvider2 = this.owner;
                    String str = networkStateProvider2.ssid;
                    networkStateProvider2.ssid = str.substring(1, str.length() - 1);
                }
            }
            // The MAC address is overwritten on every call.
            networkStateProvider.macAddress = connectionInfo.getMacAddress();
        }
        // Record addresses in order and stop once an IPv4 address has been recorded
        InetAddress inetAddress = null;
        // Example: an IPv6 address followed by two IPv4 ones records the IPv6 one, then the first
        // IPv4, and stops; with no IPv4 the last address stays.
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();
            if (inetAddress instanceof Inet4Address) {
                break;
            }
            networkStateProvider.ipAddress = address.getHostAddress();
            inetAddress = address;
        }
        // Notifies after every change, whether or not anything was updated.
        networkStateProvider.notifyCallback(this.target);
    }
}
