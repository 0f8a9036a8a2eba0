/*
 * Marker type that declares no methods, so implementing it adds no behaviour.
 */
package com.valtevia.library.core.interfaces.ui;

public interface ActivityResultActor {
}
