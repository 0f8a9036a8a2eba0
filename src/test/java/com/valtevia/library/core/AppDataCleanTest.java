/*
 * Starts the clear-data screen with the intent of the app's first dynamic shortcut, catching
 * System.exit through CoreTestSupport.exitStatus, and checks that the three stores are emptied,
 * the app writes its defaults again, the integrity checker's state is reset and the home screen is
 * restarted before the process asks to exit with status 0. A second test checks that a clear
 * committed on the preference store is seen at once by a read of that store.
 */
package com.valtevia.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;

import androidx.appcompat.app.v0_2;

import com.valtevia.library.core.activity.AppDataCleanActivity;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.StringKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.security.ComponentHolder;
import app.security.DeviceIntegrityChecker;
import app.security.PreferenceManager;

/** The clear-data shortcut's screen. */
@RunWith(RobolectricTestRunner.class)
public class AppDataCleanTest {

    @Before
    public void setUp() {
        // reset binds the stores to this test's application, so the probe values below start from
        // a fresh state.
        CoreTestSupport.reset();
    }

    @After
    public void tearDown() {
    }

    @Test
    public void shortcutScreenClearsEveryStoreRunsTheCleanActionAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager preferences = PreferenceManager.getInstance();
        // The three stores the screen must empty; each gets the same probe key before the screen
        // starts.
        v0_2[] stores = {preferences.prefs, preferences.legacyPrefs, ComponentHolder.appDataComponent.dataStore};
        for (v0_2 store : stores) {
            store.M("kept", "probe");
        }
        DeviceIntegrityChecker checker = DeviceIntegrityChecker.getInstance();
        // Set true beforehand so the later false proves the screen reset the checker.
        checker.checkPassed = true;
        // get(0) needs a published dynamic shortcut; the screen is started with that shortcut's
        // own intent, as the launcher would start it.
        Intent shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();

        ActivityController<AppDataCleanActivity> controller = Robolectric.buildActivity(AppDataCleanActivity.class, shortcut);
        // create runs inside exitStatus, so the screen's exit request comes back as a status
        // instead of ending the test JVM.
        Integer exit = CoreTestSupport.exitStatus(controller::create);

        for (v0_2 store : stores) {
            // The assertion expects the given default back for the probe key, in all three stores.
            assertEquals("cleared", store.q("probe", "cleared"));
        }
        // The app's clean action wrote its defaults again after the clear.
        assertEquals(Boolean.FALSE, preferences.prefs.p(Boolean.class, null, StringKeys.NEVER_ASK_URL_TO_SAVE_FILE));
        // The checker must be back to not passed, with a check time recorded.
        assertFalse(checker.checkPassed);
        assertNotNull(checker.lastCheckTime);
        // Restart: the launcher in a new task, this screen gone, the process ended.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(controller.get().isFinishing());
        assertEquals(Integer.valueOf(0), exit);
    }

    @Test
    public void clearingThePreferenceStoreAtOnceIsHeard() {
        // The store is used here through the plain SharedPreferences interface.
        SharedPreferences store = (SharedPreferences) PreferenceManager.getInstance().prefs.Q;
        store.edit().putString("probe", "kept").commit();

        // commit() writes synchronously and returns true on success, so the read right after
        // already sees the empty store.
        assertTrue(store.edit().clear().commit());
        assertEquals("cleared", store.getString("probe", "cleared"));
    }
}
