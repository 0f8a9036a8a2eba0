/*
 * Fragment hooks for its start and for activity results, carrying request code, result code and
 * Intent.
 */
package com.valtevia.library.core.interfaces.ui;

import android.content.Intent;

public interface FragmentReceiveInterface {
    void onFragmentStart();
    void onFragmentActivityResult(int requestCode, int resultCode, Intent data);
}
