package com.valtevia.library.core.model.item;

/**
 * How the splash image is fitted into the screen.
 */
public enum SplashFitType {
    FIT_CENTER_XY,
    FIT_CENTER_END,
    FIT_CENTER_START,
    FIT_BOTH_XY,
    FIT_BOTH_END,
    FIT_BOTH_START,
    FIT_BOTH_CENTER,
    FIT_CENTER_CROP
}
