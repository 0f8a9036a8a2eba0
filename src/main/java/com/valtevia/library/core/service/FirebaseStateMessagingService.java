/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes. For a message, the shared
 * PushNotifier is checked first. If it has a receivedAction, that action gets the raw
 * RemoteMessage. Otherwise a PushPayload is built, either from the notification title and body or,
 * without a notification block, by calling setters named after each data key. The payload is then
 * shown with an id from PreferenceManager. For a new token, the token is written to preferences,
 * then the UpdateManager is initialised and asked to refresh the version.
 */
package com.valtevia.library.core.service;

import com.valtevia.library.core.base.StringKeys;
import com.valtevia.library.core.interfaces.event.PushMessageReceivedAction;
import com.valtevia.library.core.model.json.PushPayload;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import push.PushNotifierHolder;

import errors.AppStateException;

import app.security.PreferenceManager;
import app.security.PushNotifier;
import app.security.UpdateManager;

import update.UpdateManagerHolder;

public class FirebaseStateMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Initialisation runs before the holder's notifier is read, so the notifier and its
        // receivedAction are taken after setup.
        PushNotifier.initialize();
        PushNotifier pushNotifier = PushNotifierHolder.notifier;
        PushMessageReceivedAction receivedAction = pushNotifier.receivedAction;

        if (receivedAction == null) {
            Map<String, String> data = remoteMessage.getData();
            PushPayload payload = null;

            // A notification block takes priority: its title and body fill the payload, and the
            // data map is not read at all.
            if (remoteMessage.getNotification() != null) {
                remoteMessage.getNotification().getTitle();
                remoteMessage.getNotification().getBody();

                payload = new PushPayload();
                payload.setTitle(remoteMessage.getNotification().getTitle());
                payload.setMessage(remoteMessage.getNotification().getBody());
            } else {
                // With neither a notification nor any data, payload stays null and null is what
                // gets passed to showPushNotification.
                if (!data.isEmpty()) {
                    for (String key : data.keySet()) {
                        String value = data.get(key);
                    }

                    Map<String, String> map = remoteMessage.getData();
                    Iterator<String> iter = map.keySet().iterator();
                    PushPayload pushedData = null;
                    try {
                        // If construction fails, the trace is printed and pushedData stays null,
                        // so payload also ends up null.
                        pushedData = PushPayload.class.getDeclaredConstructor().newInstance();
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    if (pushedData != null) {
                        // each data key is passed to the PushPayload setter of the same name
                        while (iter.hasNext()) {
                            String key = iter.next();

                            // Only the first character is upper-cased: key "title" gives
                            // "setTitle", and key "msg_id" gives "setMsg_id".
                            String setter = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);

                            try {
                                Method[] methods = PushPayload.class.getDeclaredMethods();

                                // Every declared method with that exact name is invoked with the
                                // String value. A key with no matching setter is skipped. An
                                // exception from one invoke is caught below and skips only the
                                // rest of that key's methods; the loop then moves on to the next
                                // key.
                                for (int i = 0; i <= methods.length - 1; i++) {
                                    if (setter.equals(methods[i].getName())) {
                                        methods[i].invoke(pushedData, map.get(key));
                                    }
                                }
                            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    payload = pushedData;
                }
            }
            PushNotifier.initialize();
            // The notification id comes from makeTimeId on the preferences singleton.
            pushNotifier.showPushNotification(PreferenceManager.getInstance().makeTimeId(), payload);
        } else {
            // A registered action takes over display entirely and receives the unparsed message.
            receivedAction.showNotification(remoteMessage);
        }
    }

    @Override
    public final void onNewToken(String newToken) {
        super.onNewToken(newToken);
        try {
            PreferenceManager pm = PreferenceManager.getInstance();

            try {
                // The token write has its own catch, so a failure there is only printed and the
                // version refresh below still runs.
                pm.prefs.putString(newToken, StringKeys.pushTokenKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UpdateManager.ensureInitialized();

            UpdateManagerHolder.manager.refreshVersion();
        }  catch (AppStateException e) {
            e.printStackTrace();
        }
    }
}
