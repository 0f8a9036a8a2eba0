/*
 * Activity that parses camera options from its launching intent's extra, keyed by this class's
 * simple name. When there is no intent, or the result is null, it falls back to a limit of 3,
 * JPEG, no callback and 1280 by 720. It then shows a CameraChooserFragment configured with those
 * options.
 */
package com.valtevia.module.camera.view.core;

import android.content.Intent;
import android.os.Bundle;

import com.valtevia.library.core.base.BaseActivity;

import camera2.CameraSettings;

import camera.ImageFormat;

import app.chooser.CameraChooserFragment;

import fragments.EmptyFragment;

public class CropCollectionViewController extends BaseActivity {
    public CropCollectionViewController() {
        super(new EmptyFragment());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        CameraSettings cameraOption = null;
        if (intent != null) {
            cameraOption = CameraSettings.fromJson(intent.getStringExtra(CropCollectionViewController.class.getSimpleName()));
        }
        if (cameraOption == null) {
            cameraOption = new CameraSettings(3, ImageFormat.JPEG, null, 1280, 720);
        }

        CameraChooserFragment controller = new CameraChooserFragment();
        // The options are assigned before showFragment, so the fragment has them when it is shown.
        controller.cameraOption = cameraOption;
        showFragment(controller);
    }

}
