package com.valtevia.hcgwebview.activity;

import com.valtevia.library.core.base.BaseActivity2;

import app.ui.RetryFragment;

public class ErrorActivity extends BaseActivity2 {
    public ErrorActivity() {

        // Each instance gets its own RetryFragment. Type 4 sets it apart from PopupActivity's 3.
        super(new RetryFragment());

        activityType = 4; // 액티비티 종류 구분값
    }

}
