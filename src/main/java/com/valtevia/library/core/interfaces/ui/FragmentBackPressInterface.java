/*
 * Single back-press hook for fragments that answers with a boolean result.
 */
package com.valtevia.library.core.interfaces.ui;

public interface FragmentBackPressInterface {
    boolean onFragmentBackPressed();
}
