/*
 * Single dismissal callback that BottomSheetBuilder passes to the sheet; it receives a
 * DialogInterface.
 */
package com.norlavo.bottomsheetlib.callback;

import android.content.DialogInterface;

public interface DismissListener {
    void onDismiss(DialogInterface dialog);
}
