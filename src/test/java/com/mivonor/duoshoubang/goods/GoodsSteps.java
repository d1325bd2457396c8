package com.mivonor.duoshoubang.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the goods tests share: logging in, opening a goods as a goods card does, reading views. */
final class GoodsSteps {

    private GoodsSteps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded shop owner in through the login screen, by password. */
    static void login() {
        Activity login = Host.launch(new Intent(app(), LoginActivity.class));
        click(login.findViewById(R.id.login_method));
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(login.findViewById(R.id.login));
        Host.until(() -> UserPreferences.isLoggedIn(app()));
    }

    /** The goods detail started the way a goods card starts it, once its goods has shown. */
    static Activity openDetail(long shareId) {
        ActivityNavigator.openGoodsDetail(app(), shareId, new GLViewPageDataModel("首页"));
        Activity detail = Host.launch(shadowOf(app()).getNextStartedActivity());
        Host.idle(500);
        return detail;
    }

    /**
     * A tap on view, taken by the nearest view up the tree that listens for clicks; a moment
     * after the last one, as the app's click throttle drops taps that come faster.
     */
    static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        try {
            Thread.sleep(ClickThrottle.CLICK_INTERVAL + 50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        Host.idle(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under view, those scrolled out of sight included. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view under root whose text is text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
