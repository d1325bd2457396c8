/*
 * Keeps one countdown per activity type for a page of list items and pushes each tick into the
 * item's bean and, if the view is still bound, into its view. startTimer replaces any timer stored
 * under the same key. The timer's listener copies the remaining days, hours, minutes and seconds
 * into the bean and redraws through the shared ActiveTimeBinder. The progress methods redraw stock
 * progress under the same binding checks. release cancels and forgets every stored timer.
 */
package com.mivonor.duoshoubang.util;

import android.text.TextUtils;

import com.mivonor.duoshoubang.logic.ActiveTimeBinder;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 倒计时管理
 */
public class TimerManager<T extends HomeBaseBean> {
    /**
     * Shared renderer for all items; configure passes it new dimensions used by every later
     * redraw.
     */
    private final ActiveTimeBinder timerController;
    //存放倒计时的集合
    private final LinkedHashMap<String, ActivityTimer> timerMap;

    public TimerManager() {
        this(0, 0);
    }

    public TimerManager(int downX, int downY) {
        timerController = new ActiveTimeBinder(downX, downY);
        timerMap = new LinkedHashMap<>();
    }

    /**
     * 设置限时抢购样式
     */
    public void configure(int downX, int downY) {
        timerController.setItemSize(downX, downY);
    }

    /**
     * 开始倒计时
     *
     * @param saleType      活动类型（某类活动的自定义标识）
     * @param bean          商品信息
     * @param startDateTime 开始时间
     * @param endDateTime   结束时间
     */
    public void startTimer(String saleType, T bean, String startDateTime, String endDateTime) {
        // Missing start or end text returns before any existing timer for this key is touched, so
        // an older timer stays in place.
        if (TextUtils.isEmpty(startDateTime) || TextUtils.isEmpty(endDateTime)) return;
        // Keyed by saleType: starting a second timer with the same key cancels the first, so at
        // most one countdown per key is stored.
        ActivityTimer timer = timerMap.get(saleType);

        if (timer != null) {
            timer.cancel();
        }
        timer = new ActivityTimer<T>(bean, startDateTime, endDateTime, new ActivityTimer.Listener<T>() {
            @Override
            public void onTimeUpdate(T itemData, int saleType, ActivityTimer.TimeInfo timeInfo) {
                if (itemData != null) {
                    itemData.setDays(timeInfo.days);
                    itemData.setHours(timeInfo.hours);
                    itemData.setMinutes(timeInfo.minutes);
                    itemData.setSeconds(timeInfo.seconds);
                    refreshViewIfBound(itemData);
                }
            }

            @Override
            public void onStatusChanged(T itemData, int saleType) {
                if (itemData != null) {
                    // The status written is the int passed by the timer, not the String key given
                    // to startTimer.
                    itemData.setTimerStatus(saleType);
                }
            }
        });
        timerMap.put(saleType, timer);
    }

    /**
     * 视图刷新，（加倒计时）刷新对应条目（当条目与tag相同时）
     */
    private void refreshViewIfBound(T bean) {
        if (bean != null) {
            // Two tag checks follow: the view model must still carry this bean's tag, and so must
            // the minute TextView. A view reused for another item fails one of them, so only the
            // bean keeps the new time and nothing is redrawn.
            String beanTag = bean.getTag();
            GLTimerViewModel vm = bean.getTimerViewModel();

            // 如果已有绑定倒计时
            if (vm != null && vm.getTag().equals(beanTag)) {
                Object objectTag = vm.getTvTimeMinute().getTag();

                // 如果倒计时未被清理
                if (objectTag != null && objectTag.equals(beanTag)) {
                    timerController.showTime(vm, bean);
                }
            }
        }
    }

    /**
     * 更新进度信息(抢购商品进度)
     *
     * @param itemData 商品信息
     */
    public void updateProgress(double currentStock, T itemData) {
        if (itemData != null) {
            String beanTag = itemData.getTag();
            GLTimerViewModel vm = itemData.getTimerViewModel();

            // 如果已有绑定倒计时
            if (vm != null && vm.getTag().equals(beanTag)) {
                Object objectTag = vm.getTvTimeMinute().getTag();

                // 如果倒计时未被清理
                if (objectTag != null && objectTag.equals(beanTag)) {
                    // Type 2 is fixed here; updateProgressByType passes the caller's type and
                    // applies the same tag checks.
                    timerController.bindViewModel(2, vm, currentStock, itemData.getTimerStatus());
                }
            }
        }
    }

    /**
     * 更新进度信息(非抢购商品进度)
     */
    public void updateProgressByType(int type, double currentStock, T itemData) {
        if (itemData != null) {
            String beanTag = itemData.getTag();
            GLTimerViewModel vm = itemData.getTimerViewModel();
            // 如果已有绑定倒计时
            if (vm != null && vm.getTag().equals(beanTag)) {
                Object objectTag = vm.getTvTimeMinute().getTag();
                // 如果倒计时未被清理
                if (objectTag != null && objectTag.equals(beanTag)) {
                    timerController.bindViewModel(type, vm, currentStock, itemData.getTimerStatus());
                }
            }
        }
    }

    /**
     * 界面回退，刷新倒计时控件效果
     *
     * @param viewModel viewModel
     * @param itemData  商品
     */
    public void refreshTimerView(GLTimerViewModel viewModel, T itemData) {
        if (itemData != null) {
            // No tag checks here: the caller supplies the view model, which is redrawn directly.
            timerController.showTime(viewModel, itemData);
        }
    }


    /**
     * 释放当前页面所有的倒计时管理器
     */
    public void release() {
        // Each timer is cancelled before the map is cleared. The map stays usable, so startTimer
        // can be called again afterwards.
        if (timerMap != null) {
            for (Map.Entry<String, ActivityTimer> timerEntry : timerMap.entrySet()) {
                ActivityTimer timer = timerEntry.getValue();
                if (timer != null) {
                    timer.cancel();
                }
            }
            timerMap.clear();
        }
    }

}
