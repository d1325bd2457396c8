/*
 * Adjusts a Notification's sound, vibration and light fields to match the device ringer mode and
 * two app-level switches. A lazily created singleton holds the AudioManager taken from the first
 * Context passed to getInstance. applyToNotification reads the ringer mode on each call. In normal
 * mode it also consults the sound and vibration switches, which the static setters store in
 * CommonVariables and which default to on when never set.
 */
package com.mivonor.duoshoubang.util;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import com.mivonor.duoshoubang.helper.CommonVariables;

public class NotificationUtil {
    private static final String TAG = "GLNotificationUtil";
    /**
     * Double-checked locking: volatile makes the instance built inside the synchronized block
     * visible to other threads. Later calls ignore their context argument, so the first caller's
     * Context is the one kept.
     */
    private static volatile NotificationUtil instance = null;
    /**
     * 默认震动模式
     */
    public static final long[] vibratePattern = new long[]{0, 200, 100, 200};

    private AudioManager mAudioManager = null;
    private final Context mContext;

    public static NotificationUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationUtil.class) {
                if (instance == null) {
                    instance = new NotificationUtil(context);
                }
            }
        }

        return instance;
    }

    private NotificationUtil(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void applyToNotification(Notification notification) {
        applyRingerSettings(notification);
    }


    /**
     * 根据声音模式、声音/震动开关设置，判断是否需要通知
     */
    private void applyRingerSettings(Notification notification) {
        int ringerMode = mAudioManager.getRingerMode(); // 获取声音模式
        // Ringer modes other than the three handled leave the notification unchanged, and lights
        // are added only in normal mode.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:// 静音
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:// 震动
                notification.sound = null;
                // The pattern means wait 0 ms, vibrate 200 ms, pause 100 ms, then vibrate 200 ms.
                notification.vibrate = vibratePattern;
                break;
            // In normal mode with both switches off, sound and vibrate are left as the caller set
            // them, and only a debug line is logged.
            case AudioManager.RINGER_MODE_NORMAL:// 正常
                boolean isSoundNotify = isSoundNotifyEnabled();
                boolean isVibrationNotify = isVibrationNotifyEnabled();
                if (isSoundNotify && isVibrationNotify) {
                    // DEFAULT_SOUND is OR-ed into defaults rather than replacing them, so defaults
                    // the caller already set are kept.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = vibratePattern;
                } else if (isSoundNotify) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = null;
                } else if (isVibrationNotify) {
                    notification.sound = null;
                    notification.vibrate = vibratePattern;
                } else {
                    LogUtil.debug(TAG, "静音");
                }
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                break;
        }
    }

    public static void setSoundNotifyEnabled(boolean enable) {
        String key = "soundNotify";
        CommonVariables.getInstance().putObject(key, enable);
    }

    public static void setVibrationNotifyEnabled(boolean enable) {
        String key = "vibrationNotify";
        CommonVariables.getInstance().putObject(key, enable);
    }

    /**
     * 获取声音通知开关模式
     *
     * @return 状态(true 开; false 关)
     */
    public static boolean isSoundNotifyEnabled() {
        String key = "soundNotify";
        // The cast relies on the stored value being a Boolean, as setSoundNotifyEnabled writes it;
        // an absent key yields true.
        return (Boolean) CommonVariables.getInstance().getObjectOrDefault(key, true);
    }

    /**
     * 获取震动通知开关模式
     *
     * @return 状态(true 开; false 关)
     */
    public static boolean isVibrationNotifyEnabled() {
        String key = "vibrationNotify";
        return (Boolean) CommonVariables.getInstance().getObjectOrDefault(key, true);
    }
}
