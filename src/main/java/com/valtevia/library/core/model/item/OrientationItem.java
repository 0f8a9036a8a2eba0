package com.valtevia.library.core.model.item;

/**
 * Screen orientation of the app's activities.
 */
public enum OrientationItem {
    PORTRAIT,
    AUTO
}
