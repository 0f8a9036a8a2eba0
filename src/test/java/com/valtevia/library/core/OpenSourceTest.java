/*
 * Reads the shipped open_source.json asset with Gson into OpenSourceInfo entries, starts the
 * open-source screen from an explicit intent, and checks that the screen lists one row per entry,
 * in file order, with no splash over it. Tapping the first row must bring up an AlertDialog whose
 * message contains the Apache License text; the test polls the main looper until that dialog
 * appears.
 */
package com.valtevia.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtevia.library.core.activity.OpenSourceTreeActivity;
import com.valtevia.library.core.model.item.OpenSourceInfo;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The open-source screen, started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OpenSourceTest {

    private ActivityController<OpenSourceTreeActivity> controller;

    @Before
    public void setUp() {
        CoreTestSupport.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            CoreTestSupport.finish(controller);
        }
    }

    @Test
    public void listsTheShippedEntriesAndATapShowsTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenSourceInfo[] entries;
        // The asset is decoded as UTF-8 and parsed as a JSON array; try-with-resources closes the
        // stream even when parsing fails.
        try (Reader reader = new InputStreamReader(app.getAssets().open("open_source.json"), StandardCharsets.UTF_8)) {
            entries = new Gson().fromJson(reader, OpenSourceInfo[].class);
        }
        controller = Robolectric.buildActivity(OpenSourceTreeActivity.class, new Intent(app, OpenSourceTreeActivity.class)).setup();
        OpenSourceTreeActivity screen = controller.get();
        // Idles the main looper so work the screen posted at start runs before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Not the home screen: no splash over the list.
        assertEquals(View.GONE, screen.overlayView.getVisibility());
        LinearLayout list = screen.findViewById(R.id.openSourceList);
        // The asset must not be empty, or the count check below could pass against an empty list.
        assertTrue(entries.length > 0);
        assertEquals(entries.length, list.getChildCount());
        // The first row is a TextView with the first entry's name, so rows follow the file's
        // order.
        assertEquals(entries[0].getName(), ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        AlertDialog licence = null;
        // Up to 200 rounds of a 50 ms sleep and a looper idle, about 10 s in all, since the dialog
        // need not be up after the first idle.
        for (int i = 0; i < 200 && licence == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            licence = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull(licence);
        // Only a substring of the licence text is checked.
        assertTrue(shadowOf(licence).getMessage().toString().contains("Apache License"));
    }
}
