/*
 * Posts system notifications for push messages through a shared instance kept in
 * PushNotifierHolder. initialize and getInstance run init with the application context the first
 * time; init stores the channel id, small icon and NotificationManager and, on Android O and
 * later, registers the channel. showPushNotification wraps a PushPayload in an Intent for
 * HomeActivity and passes it to postNotification, which builds the tap action, sound, lights and
 * an expanded style before posting. postNotification reads fields that only init sets, and
 * getInstance makes sure init has run.
 */
package app.security;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.interfaces.event.PushMessageReceivedAction;
import com.valtevia.library.core.model.json.PushPayload;
import com.velrolix.ehr.android.R;
import imaging.NotificationChannels;
import push.PushNotifierHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 푸시 알림 관리
 */
public final class PushNotifier extends PermissionManager {
    public String channelId;
    public int iconRes;
    public PushMessageReceivedAction receivedAction;
    public NotificationManager notificationManager;

    public static void initialize() {
        PushNotifier notifier = PushNotifierHolder.notifier;
        if (!notifier.isInitialized())
            notifier.init(BaseApplication.getInstance());
    }

    public static PushNotifier getInstance() {
        initialize();
        return PushNotifierHolder.notifier;
    }

    @Override
    public void init(Context context) {
        // A repeat call returns before anything is reassigned, so the channel is registered only
        // once per instance.
        if (isInitialized())
            return;

        super.init(context);

        channelId = context.getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_ID);
        String channelTitle = context.getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_ID);
        iconRes = R.mipmap.ic_launcher;

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannels.prepare();
            NotificationChannel mChannel = NotificationChannels.createChannel(channelId, channelTitle);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    // 푸시 보여주기
    public void showPushNotification(final int id, PushPayload pushData) {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP, a HomeActivity already in the task is brought forward and the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", pushData);
        intent.putExtras(mBundle);

        postNotification(id, androidx.work.impl.d0_2.O(pushData.getTitle()),
                androidx.work.impl.d0_2.O(pushData.getMessage()),
                pushData.getImage(), true, intent);
    }


    /*
     * The method that displays the received message in the notification bar.
     */
    public void postNotification(int id, String title, String message, String largeIconResUrl,
                                 boolean autoDismiss, Intent notificationTapActionIntent) {
        // 푸시 알림음 지정
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Context context = BaseApplication.getInstance();
        PendingIntent pendingIntent = null;

        if (notificationTapActionIntent != null) {
            int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android S FLAG_IMMUTABLE is added, and FLAG_UPDATE_CURRENT still puts the new
            // payload into a pending intent of the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentFlag |= PendingIntent.FLAG_IMMUTABLE;
            }
            pendingIntent = PendingIntent.getActivity(context, id, notificationTapActionIntent, pendingIntentFlag);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
        notification.setSmallIcon(iconRes);
        notification.setContentTitle(title);
        notification.setContentText(message);
        notification.setAutoCancel(autoDismiss);
        // Ongoing is the inverse of autoDismiss: true gives a notification that clears on tap and
        // can be swiped away, and false gives one that stays until it is cancelled in code.
        notification.setOngoing(!autoDismiss);
        // The LED blinks green, 300 ms on and 1000 ms off (FLAG_SHOW_LIGHTS).
        notification.setLights(Color.GREEN, 300, 1000);
        notification.setWhen(System.currentTimeMillis());

        if (alarmSound != null) {
            // The default stream, with sonification content and notification usage.
            notification.setSound(alarmSound);
        }

        if (pendingIntent != null) {
            notification.setContentIntent(pendingIntent);
        }

        // 푸시 메시지 이미지 지정
        Bitmap largeIcon = null;
        String largeIconUrl = largeIconResUrl;
        // A null or empty URL skips the download and leads to the big-text style below.
        if (largeIconUrl != null && !largeIconUrl.isEmpty()) {
            HttpURLConnection connection = null;
            try {
                // The image is fetched on the calling thread, which is blocked until the download
                // ends; a malformed URL throws an IOException subclass and lands in the catch.
                URL url = new URL(largeIconUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();
                // decodeStream gives null for data it can't decode, which also leads to the text
                // style.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                largeIcon = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block disconnects after both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        if (largeIcon != null) {
            notification.setLargeIcon(largeIcon);
            // The downloaded bitmap serves both as the large icon and as the expanded picture.
            notification.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeIcon));
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // When the notification is expanded, the full message is shown instead of one
            // truncated line.
            bigTextStyle.bigText(message);
            bigTextStyle.setBigContentTitle(title);
            notification.setStyle(bigTextStyle);
        }

        Notification n = notification.build();
        // Calling notify with an id that is already showing updates that notification in place.
        notificationManager.notify(id, n);
    }
}
