package com.mivonor.duoshoubang.ptr;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler of the screens: refreshes when the content is scrolled to its top
 * (PtrDefaultHandler); the screens override onRefreshBegin with their reload.
 */
public class PtrRefreshHandler extends PtrDefaultHandler {

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
