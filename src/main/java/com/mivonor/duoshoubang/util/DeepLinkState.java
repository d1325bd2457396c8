package com.mivonor.duoshoubang.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.DialogActivity;
import com.mivonor.duoshoubang.activity.SplashActivity;
import com.mivonor.duoshoubang.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Push state shared between the push service, the launch screen and the main screen: a push that
 * arrived before the main screen waits here until PageJumpHelper opens it.
 */
public class DeepLinkState {
    private static final String CHANNEL_ID = "push";

    public static boolean hasPendingDeepLink = false;
    /** The push json to open. */
    public static String pendingDeepLink = null;
    /** Client ids seen by the push service; push settings sync on the first. */
    public static int clientIdCount = 0;
    private static Subscription subscription;

    private DeepLinkState() {
    }

    /**
     * A push with a title or body: shown as a dialog while the app has a screen open, otherwise as
     * a notification that opens the launch screen.
     */
    public static void handlePushData(Context context, String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String title = json.optString("title");
        String body = json.optString("body");
        if (MyApplication.getInstance().getActivityCount() > 0) {
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("intentJson", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("push_notif_click", true);
        intent.putExtra("intentJson", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = (int) System.currentTimeMillis();
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher255)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        NotificationUtil.getInstance(context).applyToNotification(notification);
        nm.notify(id, notification);
    }

    /**
     * Keeps the push report of the dialog; a newer one replaces and cancels the older.
     */
    public static void bindSubscription(Subscription s) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = s;
    }
}
