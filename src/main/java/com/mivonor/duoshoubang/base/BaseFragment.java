/*
 * Provides a base fragment that inflates the layout id from getLayoutId, binds views with
 * ButterKnife, and hands the root view to initView. lazyLoad runs only once both the view exists
 * and the user-visible hint is true, so whichever of onCreateView and setUserVisibleHint comes
 * second triggers it, and it runs again on each later true hint. RxJava subscriptions handed to
 * addSubscription are unsubscribed in onDestroy. Subclasses can supply show and hide
 * IntentFilters; registerBroadcast then registers a receiver on the host activity that routes each
 * broadcast to onShowReceive or onHideReceive.
 */
package com.mivonor.duoshoubang.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment implements ClickUtil.OnNoFastClickListener {
    public Activity mActivity;
    private Unbinder unbinder;
    /**
     * Set to true in onCreateView and never reset, so it stays true after onDestroyView.
     */
    private boolean mIsCreated = false;
    private boolean userVisible = false;
    private static final String TAG = "GLParentFragment";
    /**
     * Created lazily by the first addSubscription call, so it is null until then and
     * unsubscribeAll skips it.
     */
    private List<Subscription> subscriptions;

    /**
     * 动态广播接收器的接收处理
     */
    private class ToggleReceiver extends BroadcastReceiver {
        /**
         * Fixed at construction; it chooses which of the two fragment callbacks receives every
         * broadcast this receiver gets.
         */
        private boolean isEnter = false; // true：show，false：hide

        public ToggleReceiver(boolean isEnter) {
            this.isEnter = isEnter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isEnter) {
                onShowReceive(context, intent);
            } else {
                onHideReceive(context, intent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 初始化父类布局
        mActivity = getActivity();
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);

        // The flag is set before dispatching, so a hint that was already true before the view
        // existed loads here; otherwise the load waits for setUserVisibleHint(true).
        mIsCreated = true;
        dispatchLazyLoad();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;
        // Only a true hint dispatches; dispatchLazyLoad still waits until the view has been
        // created.
        if (userVisible && isVisibleToUser) {
            dispatchLazyLoad();
        }
    }

    private final void dispatchLazyLoad() {
        if (userVisible && mIsCreated) {
            lazyLoad();
        }
    }

    public void lazyLoad() {

    }

    /**
     * 添加观察者
     */
    public void addSubscription(Subscription s) {
        // The list is created even when s is null, but a null subscription is never stored.
        if (this.subscriptions == null) {
            this.subscriptions = new ArrayList<>();
        }
        if (s != null) {
            this.subscriptions.add(s);
        }
    }

    /**
     * 解除全部观察者
     */
    private void unsubscribeAll() {
        // Subscriptions that are already unsubscribed are skipped; the list itself is not cleared,
        // so its entries stay referenced.
        if (this.subscriptions != null) {
            for (Subscription s : this.subscriptions) {
                if (!s.isUnsubscribed()) {
                    s.unsubscribe();
                }
            }
        }
    }

    /*
    * 非快速点击回调
    * */
    @Override
    public void onNoFastClick(View v) {

    }

    /*
   * 销毁视图时解除绑定
   * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /***
     * 销毁时解除全部观察者
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        unsubscribeAll();
        // Only the hide receiver is released here; the show receiver is released only through
        // unregisterEnterReceiver.
        unregisterBroadcast(false);
    }

    /*广播接收器
    * */
    private ToggleReceiver exitReceiver = null;
    private ToggleReceiver enterReceiver = null;


    /**
     * 注销enter事件接收
     */
    protected void unregisterEnterReceiver() {
        unregisterBroadcast(true);
    }

    /**
     * 创建隐藏广播的过滤器
     */
    protected IntentFilter createHideFilter() {
        // Returning null means registerBroadcast(false) registers nothing.
        return null;
    }

    /**
     * Hide广播接收到时进行的操作
     *
     * @param intent
     *          Hide广播的intent
     */
    protected void onHideReceive(Context context, Intent intent) {
    }

    /**
     * 创建显示广播的过滤器
     */
    protected IntentFilter createShowFilter() {
        return null;
    }

    /**
     * Show广播接收到时进行的操作
     *
     * @param intent
     *          Show广播的intent
     */
    protected void onShowReceive(Context context, Intent intent) {
    }

    /**
     * 注册广播
     *
     * @param isEnter
     *          是否为enter
     */
    public void registerBroadcast(boolean isEnter) {
        // A non-null field means that kind is already registered, so each kind is registered at
        // most once until it is unregistered again.
        if (isEnter) {
            if (enterReceiver == null) {
                IntentFilter filter = createShowFilter();
                if (filter != null) {
                    // The field is assigned before registering so that, if registration throws,
                    // the catch block can identify by reference which field to reset to null.
                    enterReceiver = new ToggleReceiver(true);
                    registerReceiverSafely(enterReceiver, filter);
                }
            }
        } else {
            if (exitReceiver == null) {
                IntentFilter filter = createHideFilter();
                if (filter != null) {
                    exitReceiver = new ToggleReceiver(false);
                    registerReceiverSafely(exitReceiver, filter);
                }
            }
        }
    }

    /**
     * 取消注册广播
     *
     * @param isEnter
     *          是否为enter
     */
    private void unregisterBroadcast(boolean isEnter) {
        if (isEnter) {
            if (enterReceiver != null) {
                getActivity().unregisterReceiver(enterReceiver);
                enterReceiver = null;
            }
        } else {
            if (exitReceiver != null) {
                getActivity().unregisterReceiver(exitReceiver);
                exitReceiver = null;
            }
        }
    }

    /**
     * 安全地注册广播
     */
    private void registerReceiverSafely(BroadcastReceiver receiver,
                                        IntentFilter filter) {
        try {
            getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
            LogUtil.error(TAG,
                    "register exception " + e.getMessage());
            // Resetting the matching field lets a later registerBroadcast call retry, and stops
            // unregisterBroadcast from unregistering a receiver that never registered.
            if (receiver == enterReceiver) {
                enterReceiver = null;
            } else if (receiver == exitReceiver) {
                exitReceiver = null;
            }
        }
    }
}
