/*
 * Turns the page's bridge call into the photo chooser screen. The call's JSON options get the
 * callback path added, and the whole object travels as one string extra keyed by the screen's
 * simple class name.
 */
package com.valtevia.module.camera;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevia.hcgwebview.interfaces.WebViewScriptEventCallback;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.module.camera.view.core.CropCollectionViewController;

import app.security.SplashManager;

/**
 * The page's API.call("CropCollectionViewController", options, callback): opens the photo chooser
 * with the page's options, its answer going to the call's callback.
 */
public class CameraScriptEvent implements WebViewScriptEventCallback {
    @Override
    public void onScriptEvent(String path, String json) {
        JsonObject options = JsonParser.parseString(json).getAsJsonObject();
        // The chooser needs this path to send its answer back to the page.
        options.addProperty("callback", path);
        Context top = SplashManager.getInstance().getTopScreen();
        Context context = top != null ? top : BaseApplication.getInstance();
        Intent intent = new Intent(context, CropCollectionViewController.class)
                .putExtra(CropCollectionViewController.class.getSimpleName(), options.toString());
        // Started from the application context when no screen is on top, an activity needs a new
        // task.
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
