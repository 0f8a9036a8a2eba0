package com.valtevia.library.core.base;

import androidx.work.impl.d0_2;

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
}
