package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the row of extra actions under the input bar (pictures, camera and the like), each an icon over
 * its name.
 */
public class EaseChatExtendMenu extends LinearLayout {

    public EaseChatExtendMenu(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    void registerMenuItem(String name, int drawableRes, final int itemId,
                          final EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
