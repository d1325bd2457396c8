/*
 * Customer-service chat screen layered on the EaseUI chat fragment: it inflates its own layout,
 * registers itself as the chat helper, and puts a visitor-info JSON under "weichat" on each
 * message passed to onSetMessageAttributes. Outgoing content comes from three paths: product cards
 * from sendGoodsMessage, plain text from the robot menu or a broadcast via sendMessage2, and local
 * robot replies from sendNativeRobotMessage. Two broadcast receivers are kept. The
 * customer-service one is registered in onActivityCreated and held until onDestroy; the secondary
 * one is registered in onResume and dropped in onPause, and it only registers when a subclass
 * supplies a filter. The share-goods menu item opens a picker with request code 4, and
 * onActivityResult turns each picked item into a goods message.
 */
package com.mivonor.duoshoubang.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.helper.CustomerServiceMenuHelper;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.DisplayGoodPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.OrderMessagePOJO;
import com.mivonor.duoshoubang.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.PermissionUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.ChatRowGoodsText;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服模式下的chats
 */
public class GLKefuChatFragment extends EaseChatFragment implements CustomerServiceMenuHelper.MenuSendCallback, EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Ids registered in registerExtendMenuItem and matched in ExtendMenuItemListener; the share
     * item uses the literal 3, so these two must stay distinct from 3.
     */
    public static final int CAMERA_ITEM_ID = 1;
    public static final int PICTURE_ITEM_ID = 2;
    /**
     * Also used as the attribute key set to true on every card message built in sendGoodsMessage;
     * its value equals the "goods" case label there.
     */
    public static final String GOODS_TYPE = "goods";

    private LinearLayout robotMenuLayout;
    /**
     * Built by buildVisitorInfo; it stays null if building fails, and onSetMessageAttributes then
     * retries.
     */
    private JSONObject visitorInfo;
    /**
     * Loaded in onCreateView and read by buildAgentInfo, so robot replies depend on onCreateView
     * having run first.
     */
    private StaticResCustomerServiceChatPOJO customerServiceChat;
    /**
     * Read from the fragment arguments under "param-value-viewpage" and copied when the share item
     * is tapped.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private ExtendMenuItemListener extendMenuListener;

    /**
     * A null receiver field means that receiver is not registered; the register and unregister
     * methods keep this true so neither receiver is registered twice.
     */
    private ChatReceiver secondaryReceiver = null;
    private ChatReceiver customerServiceMsgReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customerServiceChat = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
        return inflater.inflate(R.layout.conversation_kefu, container, false);
    }

    @Override
    protected void initView() {
        // Created before super.initView() so the listener already exists if registerExtendMenuItem
        // runs during it; otherwise items would be registered with a null listener.
        extendMenuListener = new ExtendMenuItemListener();
        super.initView();

        robotMenuLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(getView(), R.id.robot_menu);
        buildVisitorInfo();
        hideTitleBar();
        // Runs after robotMenuLayout is looked up, because the menu helper builds its entries into
        // that layout.
        initRobotMenu();

        mViewPageDataModel = (GLViewPageDataModel) fragmentArgs.getSerializable("param-value-viewpage");
    }

    private void buildVisitorInfo() {
        try {
            JSONObject visitor = new JSONObject();
            //对话框名称：显示为可搜索的关键字，建议填写访客昵称，默认为客服登录名
            visitor.put("userNickname", UserPreferences.getUserName(getContext()));
            visitor.put("trueName", UserPreferences.getEaseMobAccount(getContext()));

            // Levels 1 and 2 both get the single tag "vip1"; any other level, including 0, gets no
            // "tags" key.
            int vipLevel = UserPreferences.getVipLevel(getContext());
            if (vipLevel == 1 || vipLevel == 2) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("vip1");
                visitor.put("tags", jsonArray);
            }
            visitor.put("description", "来自:示例商城Android " + "用户Id:" + UserPreferences.getUserId(getActivity()));

            //将以上信息封装到visitor节点：
            visitorInfo = new JSONObject();
            // Wrapped as {"visitor": {...}}. If any earlier put throws, the exception is only
            // printed and visitorInfo keeps its previous value, which may be null.
            visitorInfo.put("visitor", visitor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initRobotMenu() {
        // Passing this as the MenuSendCallback routes menu taps back into sendMessage2 and
        // sendNativeRobotMessage.
        CustomerServiceMenuHelper helper = new CustomerServiceMenuHelper(getContext(), robotMenuLayout, inputMenu, this);
        helper.showMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageList.setShowUserNick(true);// 显示用户昵称
        // true selects the customer-service receiver; the null check inside means a repeated
        // onActivityCreated does not register it again.
        registerChatReceiver(true);
    }

    @Override
    protected void setUpView() {
        // Registering itself as helper makes the base fragment call the callbacks below for
        // attributes, custom rows and extend-menu clicks.
        setChatFragmentListener(this);

        if (messageList == null) {
            ToastUtil.showToast(getActivity(), "客服初始化失败，请重新进入");
            getActivity().finish();
        }
        // The provider given here makes text messages render with ChatRowGoodsText.
        messageList.init(toChatUsername, chatType, new ChatRowProvider());
        super.setUpView();
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    /**
     * Returning false tells ExtendMenuItemListener not to stop, so its own switch handles every
     * item.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if (visitorInfo == null) {
            buildVisitorInfo();
        }

        // Every message stamped here carries the same visitor object under the key "weichat".
        message.setAttribute("weichat", visitorInfo);
    }

    public void sendGoodsMessage(GoodsPojo goodsPojo) {
        EMMessage message;
        // The type picks the card kind and link. For example, "worth" with share id X yields text
        // "值得买详情消息" and link ".../#/worth/detail&X". "Express" sends only the express number as
        // text, with no card attributes. Any other type is handled exactly like "goods".
        switch (goodsPojo.getType()) {
            case "goods":
                message = EMMessage.createTxtSendMessage("商品详情消息", toChatUsername);
                OrderMessagePOJO goodsMessage = new OrderMessagePOJO(
                        goodsPojo.getItemTitle(), goodsPojo.getShopName(),
                        goodsPojo.getPrice(), goodsPojo.getShareId(), goodsPojo.getImgUrl(),
                        "https://m.shop.example/#/detail&" + goodsPojo.getShareId()
                        , goodsPojo.getType(), goodsPojo.getViewPageDataModel());
                // The card fields travel as JSON under "msgtype", alongside the boolean GOODS_TYPE
                // flag.
                message.setAttribute("msgtype", goodsMessage.getJSONObject());
                message.setAttribute(GOODS_TYPE, true);
                break;
            case "worth":
                message = EMMessage.createTxtSendMessage("值得买详情消息", toChatUsername);
                OrderMessagePOJO goodsMessage2 = new OrderMessagePOJO(
                        goodsPojo.getItemTitle(), goodsPojo.getShopName(),
                        goodsPojo.getPrice(), goodsPojo.getShareId(), goodsPojo.getImgUrl(),
                        "https://m.shop.example/#/worth/detail&" + goodsPojo.getShareId()
                        , goodsPojo.getType(), goodsPojo.getViewPageDataModel());
                message.setAttribute("msgtype", goodsMessage2.getJSONObject());
                message.setAttribute(GOODS_TYPE, true);
                break;
            case "Express":
                message = EMMessage.createTxtSendMessage(goodsPojo.getExpressNum(), toChatUsername);
                break;
            default:
                message = EMMessage.createTxtSendMessage("商品详情消息", toChatUsername);
                OrderMessagePOJO goodsMessage3 = new OrderMessagePOJO(
                        goodsPojo.getItemTitle(), goodsPojo.getShopName(),
                        goodsPojo.getPrice(), goodsPojo.getShareId(), goodsPojo.getImgUrl(),
                        "https://m.shop.example/#/detail&" + goodsPojo.getShareId()
                        , goodsPojo.getType(), goodsPojo.getViewPageDataModel());
                message.setAttribute("msgtype", goodsMessage3.getJSONObject());
                message.setAttribute(GOODS_TYPE, true);
                break;
        }
        // One message is sent per call, whichever branch built it.
        sendMessage(message);
    }

    @Override
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("图片", R.drawable.rc_ic_picture, PICTURE_ITEM_ID, extendMenuListener);
        inputMenu.registerExtendMenuItem("相机", R.drawable.rc_ic_camera, CAMERA_ITEM_ID, extendMenuListener);
        // Item id 3 is the share-goods entry handled by case 3 in the listener.
        inputMenu.registerExtendMenuItem("分享宝贝", R.drawable.fen_xiang, 3, extendMenuListener);
    }

    class ExtendMenuItemListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            // The helper gets the first chance to consume the click; only a true return skips the
            // switch.
            if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                return;
            }
            switch (itemId) {
                case CAMERA_ITEM_ID:
                    // Without the permission the user is told to grant it in system settings, and
                    // nothing is launched.
                    if (PermissionUtil.isPermissionDenied(getActivity(), Manifest.permission.CAMERA)) {
                        ToastUtil.showToast(getActivity(), "缺少相机权限,请到系统设置中授权后使用");
                        return;
                    }
                    selectPicFromCamera();// 相机
                    break;
                case PICTURE_ITEM_ID:
                    if (PermissionUtil.isPermissionDenied(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ToastUtil.showToast(getActivity(), "缺少读取手机存储权限,请到系统设置中授权后使用");
                        return;
                    }
                    selectPicFromLocal();// 图库
                    break;
                case 3://分享宝贝
                    // The copy carries the page label "客服页" into the picker screen.
                    GLViewPageDataModel shareViewPageModel = mViewPageDataModel.copy("客服页");
                    // The fourth argument, 4, is the request code that onActivityResult matches to
                    // read the picked items.
                    ActivityNavigator.openChooseDisplayGoods(GLKefuChatFragment.this.getActivity(),
                            9, 2,
                            4, shareViewPageModel);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is sent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // A null or empty "itemList" sends nothing; otherwise one goods message is
                    // sent per item, in list order.
                    ArrayList<DisplayGoodPOJO> sharePojoList = (ArrayList<DisplayGoodPOJO>) data.getSerializableExtra("itemList");
                    if (!CollectionUtils.isCollectionEmpty(sharePojoList)) {
                        for (DisplayGoodPOJO pojo : sharePojoList) {
                            sendDisplayGoodMessage(pojo);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * No type is set on the GoodsPojo here, so sendGoodsMessage chooses its branch from
     * GoodsPojo's default type. The detail link set below is not read by sendGoodsMessage, which
     * builds its own link from the share id.
     */
    private void sendDisplayGoodMessage(DisplayGoodPOJO pojo) {
        GoodsPojo goodsPojo = new GoodsPojo();
        goodsPojo.setItemTitle(pojo.getTitle());
        goodsPojo.setPrice(pojo.getPrice());
        goodsPojo.setImgUrl(pojo.getImg());
        goodsPojo.setShareId(pojo.getShareId());
        goodsPojo.setShopName(pojo.getShopName());
        goodsPojo.setDetaillink("https://m.shop.example/#/detail&" + pojo.getShareId());
        sendGoodsMessage(goodsPojo);
    }

    @Override
    public void sendMessage2(String content) {
        // Plain text without card attributes, used for robot-menu entries and for broadcast text.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    /**
     * 发送本地机器人响应消息
     *
     * @param content
     */
    @Override
    public void sendNativeRobotMessage(String content) {
        // Built as a received message from toChatUsername to the user's own account, so it shows
        // as an agent reply. It is inserted into the local conversation rather than sent.
        EMMessage emmessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody textBody = new EMTextMessageBody(content);
        emmessage.addBody(textBody);
        emmessage.setFrom(toChatUsername);
        emmessage.setTo(UserPreferences.getEaseMobAccount(getContext()));
        emmessage.setMsgTime(System.currentTimeMillis());
        // Agent info makes the row show the robot's avatar and nickname from customerServiceChat.
        emmessage.setAttribute("weichat", buildAgentInfo());

        conversation.insertMessage(emmessage);
        // Refreshes the list and selects the last row, so the inserted reply comes into view.
        messageList.refreshSelectLast();
    }

    /**
     * Returns {"agent": {...}}, or an empty object if a put fails.
     */
    private JSONObject buildAgentInfo() {
        JSONObject weichatJsonObject = new JSONObject();
        try {
            JSONObject agentObject = new JSONObject();
            agentObject.put("avatar", customerServiceChat.getRobotIconUrl());//客服头像
            agentObject.put("userNickname", customerServiceChat.getRobotName());//客服昵称
            weichatJsonObject.put("agent", agentObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return weichatJsonObject;
    }

    @Override
    public void onResume() {
        super.onResume();
        // false selects the secondary receiver, which is re-registered on every resume and removed
        // in onPause.
        registerChatReceiver(false);
    }


    /**
     * A null filter from the create method means nothing is registered, and the field stays null.
     */
    private void registerChatReceiver(boolean customerService) {
        if (customerService) {
            if (customerServiceMsgReceiver == null) {
                IntentFilter filter = createCustomerServiceFilter();
                if (filter != null) {
                    customerServiceMsgReceiver = new ChatReceiver(true);
                    registerReceiverSafely(customerServiceMsgReceiver, filter);
                }
            }
        } else {
            if (secondaryReceiver == null) {
                IntentFilter filter = createSecondaryFilter();
                if (filter != null) {
                    secondaryReceiver = new ChatReceiver(false);
                    registerReceiverSafely(secondaryReceiver, filter);
                }
            }
        }
    }

    /**
     * Clearing the field after unregistering allows a later register call to create a new
     * receiver.
     */
    private void unregisterChatReceiver(boolean customerService) {
        if (customerService) {
            if (customerServiceMsgReceiver != null) {
                getActivity().unregisterReceiver(customerServiceMsgReceiver);
                customerServiceMsgReceiver = null;
            }
        } else {
            if (secondaryReceiver != null) {
                getActivity().unregisterReceiver(secondaryReceiver);
                secondaryReceiver = null;
            }
        }
    }

    /**
     * Empty hook for subclasses that supply a secondary filter.
     */
    protected void onSecondaryReceive(Context context, Intent intent) {

    }

    @Override
    public void onPause() {
        unregisterChatReceiver(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed here; the null checks make this a no-op for the secondary one
        // after onPause.
        unregisterChatReceiver(true);
        unregisterChatReceiver(false);
        super.onDestroy();
    }

    /**
     * Returning null keeps the secondary receiver unregistered unless a subclass overrides this.
     */
    protected IntentFilter createSecondaryFilter() {
        return null;
    }

    protected void onCustomerServiceMessage(Context context, Intent intent) {
        // Only this action is handled. The "param-value" extra is sent as an ordinary text
        // message, and an intent without extras is ignored.
        if ("module.zhefengle.on_CustomerServiceChatMsg_action".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String msg = bundle.getString("param-value");
                sendMessage2(msg);
            }
        }
    }

    protected IntentFilter createCustomerServiceFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_CustomerServiceChatMsg_action");
        return filter;
    }

    private void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // From API 33 the receiver is registered as not exported; below that, the call
            // requires senders to hold the app's own CHAT_MSG permission.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Below API 33 only senders holding the app's signature permission reach it.
                getActivity().registerReceiver(receiver, filter,
                        getActivity().getPackageName() + ".permission.CHAT_MSG", null);
            }
        } catch (Exception e) {
            // Registration errors are only logged, so the chat keeps working without that
            // receiver.
            LogUtil.debug(EaseChatFragment.class.getSimpleName(), "register exception " + e.getMessage());
        }
    }

    private class ChatReceiver extends BroadcastReceiver {
        /**
         * Fixed at construction, so each instance forwards to exactly one handler.
         */
        private boolean customerServiceMode = false;

        public ChatReceiver(boolean customerService) {
            super();
            customerServiceMode = customerService;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (customerServiceMode) {
                onCustomerServiceMessage(context, intent);
            } else {
                onSecondaryReceive(context, intent);
            }
        }
    }

    private final class ChatRowProvider implements EaseCustomChatRowProvider {


        @Override
        public int getCustomChatRowTypeCount() {
            //这里是聊天气泡的类型数量，也可以不设置。有多种气泡时，最好调整此方法，否则可能会出现以下错误：
            //java.lang.IllegalArgumentException: The recycler can only hold viewsof the same type some time ago it was constructed with type vr,
            // but it is now asked to hold views of the type vt
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                //文本消息，可以根据具体的消息类型来设置不同的chatrow type
                return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter baseAdapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                // Received and sent text both use ChatRowGoodsText; non-text messages return null.
                return new ChatRowGoodsText(getActivity(), message, position, baseAdapter);
            }


            return null;
        }
    }

}
