package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * a chat screen for one conversation. It builds its message list and input bar in code, puts them
 * first in the fragment's view, and sends typed text, and pictures from the camera or gallery
 * app, through the in-memory chat client. Its arguments are "chatType" and "userId".
 */
public class EaseChatFragment extends Fragment {

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;

    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_LOCAL = 102;
    private File mCameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        messageList = new EaseChatMessageList(getActivity(), null);
        inputMenu = new EaseChatInputMenu(getActivity(), null);
        LinearLayout chat = new LinearLayout(getActivity());
        chat.setOrientation(LinearLayout.VERTICAL);
        chat.addView(messageList, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        chat.addView(inputMenu, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The chat goes first in the fragment's view; in a LinearLayout it takes the room the
        // view's own children leave.
        if (getView() instanceof LinearLayout) {
            ((LinearLayout) getView()).addView(chat, 0, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        } else if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).addView(chat, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        initView();
        setUpView();
    }

    protected void initView() {
        registerExtendMenuItem();
    }

    protected void setUpView() {
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
        messageList.refreshSelectLast();
    }

    /** No extra actions by default; subclasses add theirs to inputMenu. */
    protected void registerExtendMenuItem() {
    }

    /** The screen has no title bar of its own. */
    protected void hideTitleBar() {
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /** Hands off to the camera app, which writes the photo to a file of this app's. */
    protected void selectPicFromCamera() {
        mCameraFile = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Hands off to the gallery to pick a picture. */
    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_LOCAL);
    }

    /** A photo taken or a picture picked is sent as a picture message. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraFile != null && mCameraFile.length() > 0) {
            sendMessage(EMMessage.createImageSendMessage(Uri.fromFile(mCameraFile), toChatUsername));
        } else if (requestCode == REQUEST_LOCAL && data != null && data.getData() != null) {
            sendMessage(EMMessage.createImageSendMessage(data.getData(), toChatUsername));
        }
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
