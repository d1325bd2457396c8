package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): a chat message
 * with its body, direction, status and extra attributes.
 */
public class EMMessage {

    /**
     * Only text and image messages exist in this stub; the SDK's Type also has voice, video,
     * location, file and command messages, among others.
     */
    public enum Type {
        TXT,
        IMAGE
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    /**
     * Only one-to-one chat; the SDK also has group and chat-room types.
     */
    public enum ChatType {
        Chat
    }

    private final String mMsgId = UUID.randomUUID().toString();
    private final Type mType;
    private final Direct mDirect;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();
    private Status mStatus;
    private ChatType mChatType = ChatType.Chat;
    private EMMessageBody mBody;
    private String mFrom;
    private String mTo;
    private long mMsgTime = System.currentTimeMillis();
    private boolean mAcked;
    private boolean mUnread;

    private EMMessage(Type type, Direct direct) {
        mType = type;
        mDirect = direct;
        mStatus = direct == Direct.SEND ? Status.CREATE : Status.SUCCESS;
        mUnread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createImageSendMessage(Uri image, String to) {
        EMMessage message = new EMMessage(Type.IMAGE, Direct.SEND);
        message.addBody(new EMImageMessageBody(image));
        message.setTo(to);
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public Status status() {
        return mStatus;
    }

    void setStatus(Status status) {
        mStatus = status;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public boolean isAcked() {
        return mAcked;
    }

    void setAcked(boolean acked) {
        mAcked = acked;
    }

    boolean isUnread() {
        return mUnread;
    }

    void setUnread(boolean unread) {
        mUnread = unread;
    }

    /**
     * Only JSON object and boolean attributes can be set, unlike the SDK, which also takes strings
     * and numbers.
     */
    public void setAttribute(String key, JSONObject value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    /** Throws when the message has no JSON object under the key. */
    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = mAttributes.get(key);
        if (!(value instanceof JSONObject)) {
            throw new HyphenateException("no JSON object attribute " + key);
        }
        return (JSONObject) value;
    }
}
