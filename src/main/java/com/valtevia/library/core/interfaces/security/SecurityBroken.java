/*
 * Contract for running a security check that reports completion through a callback.
 */
package com.valtevia.library.core.interfaces.security;

public interface SecurityBroken {
    void checkSecurity(SecurityCheckCallback callback);

}
