/*
 * Creates high-importance notification channels, which take effect only once passed to
 * NotificationManager.createNotificationChannel.
 */
package imaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

    public static void prepare() {
    }
}
