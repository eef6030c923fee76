/*
 * Posts Android notifications in two ways. A singleton keeps one reusable builder for a download
 * progress bar, and a static helper posts one-off notifications that open an activity when tapped.
 * The progress notification always uses one fixed id, so each notifyProgress call replaces the
 * previous bar instead of adding another.
 */
package com.lanriro.leshan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanriro.leshan.R;

public class NotifyManager {

    private static final int DOWN_PROGRESS_TYPE = 1;
    /**
     * Evaluates to 101. notifyProgress and cancel both use it, which lets cancel remove the bar at
     * any point.
     */
    private static final int DOWN_PROGRESS_ID = 100 + DOWN_PROGRESS_TYPE;

    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    private static NotifyManager sInstance;

    private NotifyManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first caller's context is kept for good; contexts passed on later calls are ignored.
     */
    public static NotifyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotifyManager(context);
        }
        return sInstance;
    }

    /**
     * Creates the builder only once, so icon, title and auto-cancel are set a single time. Later
     * calls keep the earlier content text and progress until they are overwritten.
     */
    public void initDownNotification() {
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setSmallIcon(R.drawable.app_logo)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setAutoCancel(true);
        }
    }

    /**
     * For rate 45, the bar shows 45 of 100 and the text is update_down_progress formatted with 45.
     * At 100 or more, the notification is posted and then cancelled straight away, so a finished
     * download leaves no bar behind. Values above 100 are passed to setProgress unchanged.
     */
    public void notifyProgress(int rate) {
        initDownNotification();
        mBuilder.setContentText(String.format(mContext.getString(R.string.update_down_progress), rate));
        mBuilder.setProgress(100, rate, false);
        mNotificationManager.notify(DOWN_PROGRESS_ID, mBuilder.build());
        if (rate >= 100) {
            mNotificationManager.cancel(DOWN_PROGRESS_ID);
        }
    }

    public void cancel() {
        mNotificationManager.cancel(DOWN_PROGRESS_ID);
    }

    /**
     * id is both the PendingIntent request code and the notification id. A later call with the
     * same id therefore replaces the shown notification, and FLAG_UPDATE_CURRENT makes the
     * existing PendingIntent take the new intent's extras.
     */
    public static void sendNotification(Context context, String tickerText, String titleText, String contentText,
                                        Intent targetIntent, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // 生成PendingIntent
        PendingIntent pContentIntent = PendingIntent.getActivity(context,
                id, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it is tapped; the defaults add the system
        // sound and vibration.
        Notification notification = builder.setSmallIcon(R.drawable.app_logo)
                .setContentText(contentText).setTicker(tickerText)
                .setContentTitle(titleText).setContentIntent(pContentIntent)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();
        notificationManager.notify(id,
                notification);
    }
}
