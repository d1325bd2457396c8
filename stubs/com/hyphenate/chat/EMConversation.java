package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the messages
 * exchanged with one user, in memory, in the order they came.
 */
public class EMConversation {

    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String id) {
        mId = id;
    }

    public synchronized void insertMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return Collections.unmodifiableList(new ArrayList<EMMessage>(mMessages));
    }

    /** Received messages not yet marked read. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
