package com.mivonor.duoshoubang.ultimaterecyclerview.swipe;

/**
 * Open-row policy of a swipeable adapter.
 */
public interface SwipeItemManagerInterface {

    enum Mode {
        // at most one row open at a time
        Single,
        Multiple
    }
}
