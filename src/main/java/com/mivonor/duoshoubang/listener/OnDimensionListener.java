package com.mivonor.duoshoubang.listener;

public interface OnDimensionListener {

    /**
     * @param w -view宽度
     * @param h -view高度
     */
    void onSizeChanged(int w, int h);
}
