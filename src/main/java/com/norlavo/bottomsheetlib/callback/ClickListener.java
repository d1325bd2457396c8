package com.norlavo.bottomsheetlib.callback;

/**
 * Taps on the sheet's background and title-bar buttons; position is the page shown.
 */
public interface ClickListener {
    void onBackgroundClick(BottomSheet sheet, int position);

    void onLeftClick(BottomSheet sheet, int position);

    void onRightClick(BottomSheet sheet, int position);
}
