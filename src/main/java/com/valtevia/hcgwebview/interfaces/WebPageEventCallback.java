/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.valtevia.hcgwebview.interfaces;

public interface WebPageEventCallback {
}
