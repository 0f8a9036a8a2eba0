/*
 * Result of a permission request: a key when granted, a message when denied.
 */
package com.valtevia.library.core.interfaces.event;

/**
 * Answer to PermissionManager.requestPermissions.
 */
public interface PermissionCallback {
    void onPermissionGranted(String callbackKey);

    void onPermissionDenied(String message);
}
