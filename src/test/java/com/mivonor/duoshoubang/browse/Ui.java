package com.mivonor.duoshoubang.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What a user of the browse screens does: finds things by their text, taps, scrolls, waits. */
final class Ui {
    private Ui() {
    }

    static MainActivity main() {
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.idle(1000);
        // the permission screen main asks for is the host's; later screens are the test's
        while (next(main) != null) {
            continue;
        }
        return main;
    }

    /** The screen the intent starts, once its first replies have arrived. */
    static Activity open(Intent intent) {
        Activity activity = Host.launch(intent);
        Host.idle(1000);
        return activity;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String texts(Activity activity) {
        return Host.texts(root(activity)).toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static RecyclerView list(Activity activity, int id) {
        return ((UltimateRecyclerView) activity.findViewById(id)).mRecyclerView;
    }

    /** Number of rows of the given view type in the list. */
    static int rows(RecyclerView list, int type) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }

    /** Flings the list to its end and lets the next page arrive. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(1000);
    }

    /** Taps the n-th row (from 0) of the given view type where it is clickable. */
    static void tapRow(RecyclerView list, int type, int n) {
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
            if (list.getAdapter().getItemViewType(i) == type && n-- == 0) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        Host.idle(0);
        pause();
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        Host.idle(0);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's pause between taps: ClickThrottle drops a tap within 400 ms of the last one, by the wall clock. */
    static void pause() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps the text on the nearest view that takes the tap (a list row through its list). */
    static void tap(Activity activity, String text) {
        View view = find(root(activity), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        pause();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        Host.idle(500);
    }

    /** Pulls the frame down by hand and lets go, as a user refreshes a list. */
    static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 420, 0));
        step(1500);
    }

    /**
     * Lets the clock run in small steps while replies arrive, for animations (the pull header
     * going back) that post themselves again at once and so never let the looper go idle.
     */
    static void step(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Draws frames until animations that advance on drawing (a drawer sliding) are done. */
    static void settle(Activity activity) {
        View root = root(activity);
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(frame));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Logs the seeded shop owner in, through the app's login request, as LoginActivity does. */
    static void logIn(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userPhone", "13800000001");
        params.put("password", "123456");
        UserPreferences.login(context, ApiClient.getInstance().getApiService()
                .login("dsb/business/mobile_login.html", ApiClient.buildParams(context, params))
                .toBlocking().first().getModel());
    }
}
