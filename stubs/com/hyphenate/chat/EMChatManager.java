package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the
 * conversations, kept in memory. A sent message lands in the conversation with its receiver and the
 * listeners hear it delivered.
 */
public class EMChatManager {

    private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> mListeners = new ArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** The conversation with the given user, made empty on first use. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : mConversations.values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        EMMessage message = getConversation(to).getMessage(msgId);
        if (message == null) {
            throw new HyphenateException("no message " + msgId + " with " + to);
        }
        message.setAcked(true);
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        List<EMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EMMessageListener>(mListeners);
        }
        List<EMMessage> delivered = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageDelivered(delivered);
        }
    }
}
