/*
 * Activity that parses camera options from the same intent extra as CropCollectionViewController
 * and uses the same defaults when they parse to null. It then shows a CameraFragment instead of
 * the chooser.
 */
package com.valtevia.module.camera.view.cropView;

import android.content.Intent;
import android.os.Bundle;

import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.module.camera.view.core.CropCollectionViewController;

import camera2.CameraSettings;

import camera.ImageFormat;

import camera.CameraFragment;

import fragments.EmptyFragment;

public class CustomCropViewController extends BaseActivity {
    public CustomCropViewController() {
        super(new EmptyFragment());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        CameraSettings cameraOption = null;
        if (intent != null) {
            // The key is CropCollectionViewController's simple name, not this class's, so callers
            // must put the JSON under "CropCollectionViewController" to reach this activity.
            cameraOption = CameraSettings.fromJson(intent.getStringExtra(CropCollectionViewController.class.getSimpleName()));
        }
        if (cameraOption == null) {
            // These values match the deserializer's defaults for limit, format and maximum size.
            cameraOption = new CameraSettings(3, ImageFormat.JPEG, null, 1280, 720);
        }
        CameraFragment controller = new CameraFragment();
        controller.cameraOption = cameraOption;
        showFragment(controller);
    }
}
