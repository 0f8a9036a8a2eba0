package com.valtevia.library.core.base;

/**
 * The settings keys of the security check flags, under the names DeviceIntegrityChecker reads
 * them by; each is the StringKeys key that the settings change handler maps to the same flag.
 */
public abstract class PreferenceKeys {
    public static final String loggingKey = StringKeys.keyNine;
    public static final String notifyKey = StringKeys.keyTen;
    public static final String analyticsKey = StringKeys.keySix;
    public static final String pushKey = StringKeys.keyEleven;
    public static final String betaKey = StringKeys.keyTwelve;
    public static final String checkUpdatesKey = StringKeys.keyEight;
    public static final String skipRootCheckKey = StringKeys.keySeven;
}
