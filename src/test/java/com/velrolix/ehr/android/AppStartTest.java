/*
 * Checks what the Application named in the manifest has already set up once Robolectric hands it
 * back, since no test code starts anything itself. The app must be a TKApplication. Four singleton
 * managers must hold that same Application as their context, and UpdateManager must exist. Exactly
 * one dynamic shortcut must lead to AppDataCleanActivity, and at least one notification channel
 * must be registered.
 */
package com.velrolix.ehr.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.valtevia.library.core.activity.AppDataCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.security.DeviceIntegrityChecker;
import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.SplashManager;
import app.security.UpdateManager;

/** The application's own start, as Android runs it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsManagersShortcutAndChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TKApplication);

        // assertSame checks identity, so a manager holding an activity or a wrapper around the
        // application fails here even if it would behave alike.
        assertSame(app, PreferenceManager.getInstance().getContext());
        assertSame(app, SplashManager.getInstance().getContext());
        assertSame(app, PushNotifier.getInstance().getContext());
        assertSame(app, DeviceIntegrityChecker.getInstance().getContext());
        assertNotNull(UpdateManager.getInstance());
        // afterInitialization: the clean action and the main fragment of the home screen.
        assertSame(app, PreferenceManager.getInstance().appDataCleanAction);
        assertNotNull(SplashManager.getInstance().settings);

        // Exactly one dynamic shortcut is expected, so adding a second at start, or leaving it
        // out, fails the size check before the target class is compared.
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals(AppDataCleanActivity.class.getName(), shortcuts.get(0).getIntent().getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only non-emptiness is checked, so a channel's id or name can change without touching
        // this test.
        assertFalse(notifications.getNotificationChannels().isEmpty());
    }
}
