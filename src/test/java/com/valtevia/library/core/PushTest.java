/*
 * Feeds FirebaseStateMessagingService pushes and tokens and follows them: the posted notification,
 * its tap intent starting the home screen, the message dialog that appears after the start-up gate
 * and splash, and the page its OK button loads. PushNotifier is checked for how it reuses a
 * notification id, the token for where it is stored, and the first-run agreement for the
 * preferences it writes and the notification permission asked afterwards. Each test starts from
 * CoreTestSupport.reset and destroys any home screen it started with no screens tracked.
 */
package com.valtevia.library.core;

import static com.valtevia.library.core.CoreTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.camera.core.impl.utils.executor.f_2;

import com.google.firebase.messaging.RemoteMessage;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.model.json.PushPayload;
import com.valtevia.library.core.service.FirebaseStateMessagingService;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.SplashManager;
import app.ui.MainWebViewFragment;

/** Push messages, the push token and the first-run permission agreement. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String WEB_HOST = "http://127.0.0.1/app";

    private ActivityController<HomeActivity> controller;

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
    public void pushPostsNotificationWhoseTapShowsTheMessageAndOkLoadsTheLink() {
        // No trailing slash here; the link loaded later is built straight onto this host.
        PreferenceManager.getInstance().setWebHost(WEB_HOST);
        FirebaseStateMessagingService service = Robolectric.setupService(FirebaseStateMessagingService.class);
        // "MSG" carries the notification text and "data" a JSON payload naming the link's menu and
        // action.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("MSG", "Ward round moved")
                .addData("data", "{\"linkMenu\":\"ward7\",\"linkAction\":\"SHOW_MESSAGE_LINK\"}")
                .build());

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, whose text is the MSG value.
        assertEquals(1, posted.size());
        assertEquals("Ward round moved", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the notification's PendingIntent is what a tap would start.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        // The tap starts the home screen; the message waits until the start-up checks are over.
        controller = CoreTestSupport.startHome(tap);
        CoreTestSupport.passGate(controller.get());
        // A further splash duration plus one second after passGate; as the gate test shows, the
        // overlay lifts only a full splash duration after the checks complete.
        idle(SplashManager.getInstance().splashDuration + 1);

        AlertDialog message = (AlertDialog) f_2.f.dialog;
        assertTrue(message.isShowing());
        assertEquals("Ward round moved", shadowOf(message).getMessage().toString());
        // OK is the positive button; the link loads only once it is pressed.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);

        MainWebViewFragment main = (MainWebViewFragment) controller.get().contentFragment;
        assertEquals(WEB_HOST + "/index.jsp?directpage_id=ward7", shadowOf(main.webView.destObj).getLastLoadedUrl());
    }

    @Test
    public void pushWithOnlyAMessageTextIsPosted() {
        // No data payload at all: MSG alone is enough for a notification.
        Robolectric.setupService(FirebaseStateMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("MSG", "Lab results ready").build());

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Lab results ready", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void secondPushWithTheSameIdOpensWithItsOwnPayload() {
        PushPayload first = new PushPayload();
        first.setMessage("Ward round moved");
        PushNotifier.getInstance().showPushNotification(7, first);
        PushPayload second = new PushPayload();
        second.setMessage("Lab results ready");
        // Both posts use id 7, so the second takes the first one's place.
        PushNotifier.getInstance().showPushNotification(7, second);

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // getNotification(7) reads what is posted under that id now; its tap intent must carry the
        // second payload under "data", not the first.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(7).contentIntent).getSavedIntent();
        assertEquals("Lab results ready", ((PushPayload) tap.getSerializableExtra("data")).getMessage());
    }

    @Test
    public void newTokenIsStored() throws Exception {
        // The service is built through Robolectric before onNewToken is called on it.
        Robolectric.setupService(FirebaseStateMessagingService.class).onNewToken("token-42");

        // Read back with a null default, so a token that was never stored fails as null.
        assertEquals("token-42", PreferenceManager.getInstance().prefs.q(StringKeys.pushTokenKey, null));
    }

    @Test
    public void agreementAnswerSetsThePushAgreementThenNotificationPermissionIsAsked() throws Exception {
        controller = CoreTestSupport.startHome(null);
        HomeActivity home = controller.get();
        // passGate leaves the first-run agreement dialog up, as in the gate test.
        CoreTestSupport.passGate(home);
        AlertDialog agreement = SplashManager.getInstance().permissionDialog;
        assertTrue(agreement.isShowing());

        // The agree button closes the dialog; idle(1) lets what it posted finish.
        agreement.findViewById(R.id.permissionAgreeButton).performClick();
        idle(1);

        assertFalse(agreement.isShowing());
        PreferenceManager preferences = PreferenceManager.getInstance();
        // After agreeing, "PushAgreeYn" reads "N" while "AskPushAgree" and "PermissionAgreeYn"
        // read true.
        assertEquals("N", preferences.prefs.q("PushAgreeYn", null));
        assertEquals(Boolean.TRUE, preferences.prefs.p(Boolean.class, null, "AskPushAgree"));
        assertEquals(Boolean.TRUE, preferences.prefs.p(Boolean.class, null, "PermissionAgreeYn"));

        // Answered: the next time, the notification permission is asked instead.
        home.requestStartPermissions();
        // No agreement dialog is created on the second call.
        assertNull(SplashManager.getInstance().permissionDialog);
        // The last permission request must include POST_NOTIFICATIONS.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
    }
}
