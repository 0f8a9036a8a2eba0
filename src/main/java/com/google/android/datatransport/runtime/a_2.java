package com.google.android.datatransport.runtime;

import android.net.NetworkCapabilities;

/**
 * Helpers of the app's int-coded enums (each code is ordinal + 1), and a string join.
 * The instance only selects a SecurityCheck constructor.
 */
public final class a_2 {

    /** The commands of the JavaScript bridge, API.call(name, json, callback), by code - 1. */
    private static final String[] COMMANDS = {
            "GetLocation", "NetworkInfo", "GetDeviceInfo", "SelectChooser", "Terminate",
            "DownloadFile", "SetEnable", "SetWebViewEnable", "CommandUrl", "CheckVersion",
            "RESERVED_10", "RESERVED_11", "RESERVED_12", "RESERVED_13", "WebPageLoadEnd"};

    /** The bridge command codes. */
    public static int[] commandCodes() {
        int[] values = new int[COMMANDS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The name of a bridge command code. */
    public static String c(int code) {
        return COMMANDS[code - 1];
    }

    /** Network transport codes: 1 Wi-Fi, 2 cellular. */
    public static int e(int code) {
        return code == 1 ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR;
    }

    /** The codes of an eight-value enum whose names are not known (app.datastore.WhenMappings). */
    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    }

    /** A download's notification type code; 0 when it is not a number. */
    public static int b(String notiType) {
        try {
            return Integer.parseInt(notiType.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String k(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
