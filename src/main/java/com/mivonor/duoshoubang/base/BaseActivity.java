package com.mivonor.duoshoubang.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.view.SlideBackLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Sets the layout, binds views with ButterKnife, lets a drag from the left edge close the page
 * unless it switches that off, keeps subscriptions until destroy and registers the optional enter
 * receiver for as long as the activity lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    protected MyApplication application;
    protected String pageName;
    private Unbinder unbinder;
    private List<Subscription> subscriptions;
    private BroadcastReceiver enterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MyApplication.getInstance();
        activity = this;
        // preInit runs before setContentView, e.g. for requestWindowFeature.
        preInit();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (isSlideBackEnabled()) {
            new SlideBackLayout(this).bind();
        }
        registerEnterReceiver();
        init();
    }

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Called before the content view is set; the default does nothing.
     */
    public void preInit() {
    }

    /**
     * Whether a slide gesture may close the page.
     */
    public boolean isSlideBackEnabled() {
        return true;
    }

    /**
     * Filter of the broadcasts this page listens to while it lives; null registers nothing.
     */
    protected IntentFilter getEnterFilter() {
        return null;
    }

    protected void onEnterReceive(Context context, Intent intent) {
    }

    private void registerEnterReceiver() {
        IntentFilter filter = getEnterFilter();
        if (filter == null) {
            return;
        }
        enterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onEnterReceive(context, intent);
            }
        };
        registerReceiver(enterReceiver, filter);
    }

    /**
     * 添加观察者
     */
    public void addSubscription(Subscription s) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        if (s != null) {
            subscriptions.add(s);
        }
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (enterReceiver != null) {
            unregisterReceiver(enterReceiver);
            enterReceiver = null;
        }
        if (subscriptions != null) {
            for (Subscription s : subscriptions) {
                if (!s.isUnsubscribed()) {
                    s.unsubscribe();
                }
            }
            subscriptions.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
