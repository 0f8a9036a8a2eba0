/*
 * Startup activity that hosts a RetryFragment and reports activity type 4.
 */
package com.valtevia.hcgwebview.activity;

import com.valtevia.library.core.base.StartupActivity;

import app.ui.RetryFragment;

public class ErrorActivity extends StartupActivity {
    public ErrorActivity() {

        super(new RetryFragment());

        activityType = 4; // 액티비티 종류 구분값
    }

}
