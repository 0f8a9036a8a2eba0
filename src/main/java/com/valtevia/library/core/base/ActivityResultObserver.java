package com.valtevia.library.core.base;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An activity-result launcher of a BaseActivity: the intents it launches report back to the
 * callback it was registered with.
 */
public final class ActivityResultObserver {
    public final ActivityResultLauncher<Intent> launcher;

    public ActivityResultObserver(BaseActivity activity, ActivityResultCallback<ActivityResult> callback) {
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }
}
