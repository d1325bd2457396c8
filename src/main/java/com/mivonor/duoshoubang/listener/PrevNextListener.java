package com.mivonor.duoshoubang.listener;

/**
 * 前一个或者后一个的接口回调
 * */
public interface PrevNextListener {
    /**
     * 设置前一个回调
     */
    void onPrevious();

    /**
     * 设置后一个回调
     */
    void onNext();
}
