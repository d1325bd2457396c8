package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the list of a conversation's messages. Each row comes from the app's row provider, or is the
 * picture or message text when the provider has none. Showing the list marks the conversation read.
 */
public class EaseChatMessageList extends ListView {

    private final MessageAdapter mAdapter = new MessageAdapter();
    private EMConversation mConversation;
    private EaseCustomChatRowProvider mRowProvider;
    private List<EMMessage> mMessages = new ArrayList<EMMessage>();

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(mAdapter);
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        mRowProvider = rowProvider;
        refreshSelectLast();
    }

    /** Nicknames are not shown by these rows. */
    public void setShowUserNick(boolean showUserNick) {
    }

    /** Reloads the messages and scrolls to the newest. */
    public void refreshSelectLast() {
        if (mConversation == null) {
            return;
        }
        mMessages = mConversation.getAllMessages();
        mConversation.markAllMessagesAsRead();
        mAdapter.notifyDataSetChanged();
        if (!mMessages.isEmpty()) {
            setSelection(mMessages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are small and few, so each is built afresh rather than recycled.
            EMMessage message = getItem(position);
            EaseChatRow row = mRowProvider != null
                    ? mRowProvider.getCustomChatRow(message, position, this) : null;
            if (row != null) {
                row.setUpView();
                return row;
            }
            if (message.getBody() instanceof EMImageMessageBody) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setMaxHeight(getResources().getDisplayMetrics().widthPixels / 2);
                try (InputStream in = getContext().getContentResolver().openInputStream(
                        ((EMImageMessageBody) message.getBody()).getLocalUri())) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    // A picture that can't be read any more leaves its row empty.
                }
                return image;
            }
            TextView text = new TextView(getContext());
            text.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
            return text;
        }
    }
}
