/*
 * Single no-argument notification that a security check has finished.
 */
package com.valtevia.library.core.interfaces.security;

public interface SecurityCheckCallback {
    void onSecurityCheckComplete();
}
