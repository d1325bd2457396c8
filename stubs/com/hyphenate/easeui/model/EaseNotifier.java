/*
 * Posts one notification for each new message, with title, text, icon and tap intent from the info
 * provider; without a provider nothing is shown, an icon of 0 falls back to the app icon, and one
 * fixed id means each post replaces the last.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * shows a notification for a new message, with the title, text, icon and launch intent the app's
 * provider gives.
 */
public class EaseNotifier {

    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFICATION_ID = 341;

    private final Context mContext;
    private EaseNotificationInfoProvider mInfoProvider;

    public EaseNotifier(Context context) {
        mContext = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        mInfoProvider = provider;
    }

    public void onNewMsg(EMMessage message) {
        if (mInfoProvider == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = mInfoProvider.getSmallIcon(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : mContext.getApplicationInfo().icon)
                .setContentTitle(mInfoProvider.getTitle(message))
                .setContentText(mInfoProvider.getDisplayedText(message))
                .setAutoCancel(true);
        Intent intent = mInfoProvider.getLaunchIntent(message);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
