package com.valtevia.library.core.base;

import androidx.work.impl.d0_2;

/**
 * Holds preference key names. Twelve values are computed through d0_2.a while the class
 * initializes, and three aliases reuse them. The remaining keys are plain literals that match
 * their own names.
 */
public abstract class StringKeys {
    public static final String keyOne = d0_2.a("");
    public static final String keyTwo = d0_2.a("");
    public static final String keyThree = d0_2.a("");
    public static final String keyFour;
    public static final String keyFive;
    public static final String keySix;
    public static final String keySeven;
    public static final String keyEight;
    public static final String keyNine;
    public static final String keyTen;
    public static final String keyEleven;
    public static final String keyTwelve;

    static {
        d0_2.a("");
        keyFour = d0_2.a("");
        keyFive = d0_2.a("");
        keySix = d0_2.a("");
        keySeven = d0_2.a("");
        keyEight = d0_2.a("");
        keyNine = d0_2.a("");
        keyTen = d0_2.a("");
        keyEleven = d0_2.a("");
        keyTwelve = d0_2.a("");
        d0_2.a("");
        d0_2.a("");
    }

    /**
     * These aliases must stay below the static block, because keyFour, which pushTokenKey copies,
     * is only assigned inside it.
     */
    public static final String webHostKey = keyOne;
    public static final String apiHostKey = keyTwo;
    public static final String pushTokenKey = keyFour;
    public static final String versionInfoKey = "versionInfoKey";
    public static final String webPathKey = "webPathKey";
    public static final String NEVER_ASK_URL_TO_SAVE_FILE = "NEVER_ASK_URL_TO_SAVE_FILE";
    public static final String NEVER_ASK_URL_TO_DOWNLOAD_FILE = "NEVER_ASK_URL_TO_DOWNLOAD_FILE";
    public static final String AUTO_CHECK_ON_START = "AUTO_CHECK_ON_START";
    public static final String AUTO_CHECK_ON_SUSPEND = "AUTO_CHECK_ON_SUSPEND";
    public static final String SUSPEND_AFTER_AUTO_CHECK_ACTION_ON_RESUME = "SUSPEND_AFTER_AUTO_CHECK_ACTION_ON_RESUME";
    public static final String AUTO_INSTALL_ON_EXIT = "AUTO_INSTALL_ON_EXIT";
}
