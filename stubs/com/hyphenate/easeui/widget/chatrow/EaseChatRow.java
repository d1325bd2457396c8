package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * one message row. The subclass inflates its layout and fills the bubble; the row builds the
 * bubble, progress and status views in code, sent messages on the right and received ones on the
 * left.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected EMMessage message;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        onInflateView();
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        LinearLayout line = new LinearLayout(context);
        line.setGravity((sent ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        statusView = new ImageView(context);
        statusView.setImageResource(android.R.drawable.stat_notify_error);
        statusView.setVisibility(View.GONE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        bubbleLayout = new RelativeLayout(context);
        if (sent) {
            line.addView(statusView);
            line.addView(progressBar);
        }
        line.addView(bubbleLayout);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        onFindViewById();
    }

    /** Fills the row from its message; the message list calls this once the row is built. */
    public void setUpView() {
        onSetUpView();
    }

    /** Sends finish at once in the in-memory client, so there is no progress to follow. */
    protected void setMessageSendCallback() {
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
