/*
 * Operations of a multi-page bottom sheet: closing it, pushing and popping pages, and showing it.
 */
package com.norlavo.bottomsheetlib.callback;

import android.support.v4.app.Fragment;

import com.norlavo.bottomsheetlib.util.BottomSheetConfig;

public interface BottomSheet {
    void cancel();

    void addPage(Fragment content, BottomSheetConfig titleConfig);

    void removeLastPage();

    void show();
}
