/*
 * Builds a low-importance, ongoing notification for the screen-capture reading service and posts
 * it straight away. getNotification creates the channel first on Android O and later, then builds
 * and posts the notification under a fixed id. It returns that id together with the notification,
 * so a caller can refer to the same posted notification.
 */
package com.apps.voicechat.client.activity.main.weixin.shot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.apps.voicechat.client.R;

public class NotificationUtils {

    /**
     * The id is fixed, so repeated calls update one notification instead of stacking new ones.
     */
    public static final int NOTIFICATION_ID = 1337;
    private static final String NOTIFICATION_CHANNEL_ID = "com.youinputmeread.app";
    private static final String NOTIFICATION_CHANNEL_NAME = "com.youinputmeread.app";

    /* Get Notification and its id
    @return <Notification id, Notification> */
    public static Pair<Integer, Notification> getNotification(Context context) {
        // From Android O a notification is only shown if its channel exists, so the channel is
        // created before notify. Creating a channel that already exists does not add a second one.
        createNotificationChannel(context);
        Notification notification = createNotification(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
        return new Pair<>(NOTIFICATION_ID, notification);
    }

    private static void createNotificationChannel(Context context) {
        // Channels exist only from API 26. Older versions rely on the builder's priority setting
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // Hide the notification content on lockscreen
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    private static Notification createNotification(Context context) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.picture_ic_camera);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText("框选朗读服务中");
        // Ongoing makes the notification one the user cannot swipe away while the service runs.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        // Shows the time the notification was posted.
        notificationBuilder.setShowWhen(true);
        return notificationBuilder.build();
    }
}
