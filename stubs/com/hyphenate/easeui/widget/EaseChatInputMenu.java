package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the input bar, built in code. Its top row (id rl_bottom, as the app names it) holds a text field
 * and a send button; the extra actions sit below it.
 */
public class EaseChatInputMenu extends LinearLayout {

    private final EditText mEditText;
    private final EaseChatExtendMenu mExtendMenu;
    private ChatInputMenuListener mListener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setId(getResources().getIdentifier("rl_bottom", "id", context.getPackageName()));
        mEditText = new EditText(context);
        bottom.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("\u53d1\u9001");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                if (!TextUtils.isEmpty(content) && mListener != null) {
                    mEditText.setText("");
                    mListener.onSendMessage(content);
                }
            }
        });
        bottom.addView(send);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mExtendMenu = new EaseChatExtendMenu(context);
        addView(mExtendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }
}
