/*
 * Turns taps on the twelve-key grid into code digits. Digit keys fill the next of six boxes and
 * submit through collectCode once the sixth is filled, and the delete key clears the last filled
 * box.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Map;

class KeypadItemClickListener implements AdapterView.OnItemClickListener {
    final LLVerifyCodeActivity context;

    KeypadItemClickListener(LLVerifyCodeActivity activity) {
        this.context = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //数字键（第10格为空白键）
        if (position < 11 && position != 9) {
            // Positions 0-8 and 10 are digit keys and position 9 is skipped; a digit is taken only
            // while boxIndex is below 5. For example, at boxIndex 4 tapping 7 raises it to 5,
            // writes 7 into the sixth box and calls collectCode; further digits are then ignored.
            if (this.context.boxIndex >= -1 && this.context.boxIndex < 5) {
                LLVerifyCodeActivity activity = this.context;
                activity.boxIndex++;
                this.context.codeBoxes[this.context.boxIndex].setText((CharSequence) ((Map) this.context.keypadItems.get(position)).get("name"));
                if (this.context.boxIndex == 5) {
                    this.context.collectCode();
                }
            }
        //删除键
        } else if (position == 11 && this.context.boxIndex - 1 >= -1) {
            // Delete needs a boxIndex of at least 0: it clears the box at boxIndex, then steps
            // back one, so from 0 it returns to -1.
            TextView box = this.context.codeBoxes[this.context.boxIndex];
            LLVerifyCodeActivity activity = this.context;
            int index = activity.boxIndex;
            activity.boxIndex = index - 1;
            box.setText("");
        }
    }
}
