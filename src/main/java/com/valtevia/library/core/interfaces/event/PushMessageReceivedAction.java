package com.valtevia.library.core.interfaces.event;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes over incoming push messages from the messaging service.
 */
public interface PushMessageReceivedAction {
    void showNotification(RemoteMessage remoteMessage);
}
