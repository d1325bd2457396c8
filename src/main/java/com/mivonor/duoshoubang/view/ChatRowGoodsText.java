/*
 * Shows an instant-messaging chat row whose bubble holds either a goods card or a text view, based
 * on the message's "msgtype" JSON attribute. onFindViewById swaps the bubble's contents for the
 * card layout, and onSetUpView picks what to show: a goods card for "order" or "news", a numbered
 * list of option links for "choice", and body text with links and smileys when the attribute is
 * absent. Binding stores the share id, relate type and page data that onBubbleClick later uses to
 * open goods details. handleTextMessage then sets the send-status views for outgoing messages, or
 * acknowledges incoming single-chat messages as read.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.OrderMessagePOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * implementation of Goods message
 */
public class ChatRowGoodsText extends EaseChatRow {
    
    /**
     * The card view, its image and texts, and the plain text view all come from the card layout
     * inflated in onFindViewById.
     */
    ImageView image;
    View item;
    TextView text, shop, title, price;
    /**
     * These are set only when an order or news message parses into a POJO; a sharedId of 0 means a
     * bubble tap does nothing.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private long sharedId;
    private int relateType;

    public ChatRowGoodsText(Context context, EMMessage message, int position,
            BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
    
    private ChatRowGoodsText(Context context) {
        this(context, null, 0, null);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use different row layouts, so the bubble sits on the matching
        // side.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                                 R.layout.ease_row_received_message : R.layout
                                 .ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        // The card layout replaces everything in the bubble and is added with -2 width and height,
        // which is WRAP_CONTENT, so the bubble takes the card's size.
        View viewItem = inflater.inflate(R.layout.item_conversation_goods, null, false);
        item = viewItem.findViewById(R.id.goods_item);
        image = (ImageView) viewItem.findViewById(R.id.goods_image);
        title = (TextView) viewItem.findViewById(R.id.goods_name);
        price = (TextView) viewItem.findViewById(R.id.goods_price);
        shop = (TextView) viewItem.findViewById(R.id.goods_shop);
        text = (TextView) viewItem.findViewById(R.id.goods_text);
        bubbleLayout.setClickable(true);
        ((RelativeLayout) bubbleLayout).removeAllViews();
        ((RelativeLayout) bubbleLayout).addView(viewItem, -2, -2);
    }
    
    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        
        // If reading the attribute throws, it stays null and the message is shown as plain text.
        JSONObject msgTypeJsonObject = null;
        try {
            msgTypeJsonObject = message.getJSONObjectAttribute("msgtype");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        // These are cleared before each bind so a tap cannot open goods from an earlier binding of
        // this row.
        this.sharedId = 0;
        mViewPageDataModel = null;
        if (msgTypeJsonObject != null){
            if (msgTypeJsonObject.has("order") || msgTypeJsonObject.has("news")){
                // 格式化商品
                OrderMessagePOJO orderMessagePOJO = OrderMessagePOJO.getEntityFromJSONObject(msgTypeJsonObject);

                item.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);

                // When parsing fails the card is still shown, but its texts and image are left as
                // they were and sharedId stays 0.
                if (orderMessagePOJO != null) {
                    title.setText(orderMessagePOJO.getTitle());
                    price.setText(orderMessagePOJO.getPrice());
                    shop.setText(orderMessagePOJO.getShopName());
                    Glide.with(getContext()).load(orderMessagePOJO.getImgUrl()).into(image);

                    this.sharedId = orderMessagePOJO.getShareId();
                    this.relateType = orderMessagePOJO.getRelateType();
                    mViewPageDataModel = orderMessagePOJO.getViewPageDataModel();
                }
            }else if (msgTypeJsonObject.has("choice")){

                try {
                    // 格式化选项
                    JSONObject choiceObj = msgTypeJsonObject.getJSONObject("choice");

                    // With title "Size?" and list ["S","M"] this builds "Size?", then "\n1." with
                    // a link showing S, then "\n2." with a link showing M.
                    String question = choiceObj.getString("title");
                    StringBuilder result = new StringBuilder(question);
                    JSONArray choices = choiceObj.getJSONArray("list");
                    int len = choices.length();
                    for (int i = 0; i < len; i++) {
                        String value = choices.getString(i);
                        // Each option goes into the href URI-encoded and then HTML-encoded, and
                        // into the link text HTML-encoded, so quotes or markup in an option cannot
                        // break the tag.
                        result.append("\n").append(i + 1).append(".<_ZFLLINK href=\"mallapp://m" +
                                                                          ".mall.example?bridge=getServiceText&responseString=")
                                .append(TextUtils.htmlEncode(Uri.encode(value))).append("\">")
                                .append(TextUtils.htmlEncode(value))
                                .append("</_ZFLLINK>");
                    }

                    item.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    // CustomLinksLogic turns the custom link tags into text with links, then
                    // replaces the URL spans on the text view.
                    CustomLinksLogic.setTextWithLinks(context, text, result.toString());
                    CustomLinksLogic.replaceUrlSpans(context, text);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }else {
            // 格式化普通文本消息
            item.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            // The plain path assumes the message has a text body; any other body type would fail
            // this cast.
            String body = ((EMTextMessageBody) message.getBody()).getMessage();

            //设置内容
            CustomLinksLogic.setTextWithLinks(context, text, body);
            CustomLinksLogic.replaceUrlSpans(context, text);
            //表情处理
            Spannable span = EaseSmileUtils.getSmiledText(context, text.getText());
            text.setText(span, TextView.BufferType.SPANNABLE);

        }
        // Runs for every branch, so send status and read acknowledgement do not depend on the
        // content type.
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {
        if (sharedId != 0){
            GLViewPageDataModel currentViewPageDataModel;
            String pageRefer = null;
            // Page code 14 gives the customer-service page label and 13 gives the chat page label;
            // any other code leaves pageRefer null.
            switch (mViewPageDataModel.getPageRefer()){
                case 14:
                    pageRefer = "客服页";
                    break;
                case 13:
                    pageRefer = "聊天页";
                    break;
            }
            // Only relate types other than 13 open goods details, passing a copy of the stored
            // page data relabelled with pageRefer.
            switch (relateType){
                case 13:
                    currentViewPageDataModel = new GLViewPageDataModel(pageRefer);
                    break;
                default:
                    currentViewPageDataModel = mViewPageDataModel.copy(pageRefer);
                    ActivityNavigator.openGoodsDetail(context, sharedId, currentViewPageDataModel);
                    break;
            }
        }
    }

    protected void handleTextMessage() {
        // For sent messages the progress bar is hidden in all four handled states; the status view
        // shows only for CREATE and FAIL.
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }else {
            // A received single-chat message is acknowledged as read only once, when it is first
            // shown unacked; group messages are skipped.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
