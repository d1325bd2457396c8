/*
 * Builds a customer-service chat menu bar from the chat configuration read once at construction,
 * and swaps it with the bottom input bar. showMenu fills menuLayout with a back-to-input icon and
 * one equal-width title per top-level entry, and adds a menu icon to the input row so the user can
 * switch between the two bars. Tapping an entry either opens its link or calls showSubMenu, which
 * lists its sub-entries in a popup above that entry's slot. A sub-entry click opens its link if it
 * has one; otherwise its content goes to the MenuSendCallback, and the configuration's
 * native-robot flag picks which method receives it.
 */
package com.mivonor.duoshoubang.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.CustomerServiceChatMenuPOJO;
import com.mivonor.duoshoubang.pojo.CustomerServiceChatSubMenuPOJO;
import com.mivonor.duoshoubang.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class CustomerServiceMenuHelper {

    private MenuSendCallback callback;

    private Context mContext;

    private LinearLayout menuLayout;
    private LinearLayout bottomLayout;
    /**
     * Fetched once in the constructor, so configuration changes after construction are not seen.
     * When it is null or has no entries, showMenu shows only the back-to-input icon.
     */
    private StaticResCustomerServiceChatPOJO serviceChat;

    public CustomerServiceMenuHelper(Context context, LinearLayout menuLayout, LinearLayout bottomLayout, MenuSendCallback callback) {
        this.bottomLayout = bottomLayout;
        this.mContext = context;
        this.menuLayout = menuLayout;
        this.callback = callback;
        serviceChat = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
    }


    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        // 在底部输入栏添加切换到菜单的按钮
        LinearLayout linearLayout = bottomLayout.findViewById(R.id.rl_bottom);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.kefu_caidan);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DeviceUtil.dp2px(6);
        linearLayout.addView(imageView, 0, params);
        ClickUtil.setOnNoFastClickListener(imageView, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                menuLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        });


        //设置容器的初始值
        menuLayout.removeAllViews();
        // The container is emptied first so the bar is rebuilt from scratch on every call; this
        // padded icon is always its first child and switches back to the input bar.
        ImageView imageView1 = new ImageView(mContext);
        imageView1.setImageResource(R.drawable.shu_ru_zhuang_tai);
        int padding = DeviceUtil.dp2px(10);
        imageView1.setPadding(padding, padding, padding, padding);
        menuLayout.addView(imageView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ClickUtil.setOnNoFastClickListener(imageView1, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                menuLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        // 创建出菜单栏
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(DeviceUtil.dp2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 splits the space left after the icon and the 1dp dividers equally
        // among the entries. Both parameter objects are shared by every child added below.
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(DeviceUtil.dp2px(0), LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // The bar is only filled when there is at least one entry, which also keeps the menu count
        // used as a divisor in showSubMenu above zero.
        if (serviceChat != null && !CollectionUtils.isCollectionEmpty(serviceChat.getMenu())) {
            for (int i = 0; i < serviceChat.getMenu().size(); i++) {
                final CustomerServiceChatMenuPOJO menuPOJO = serviceChat.getMenu().get(i);
                // 分割线
                View dividerView = new View(mContext);
                dividerView.setBackgroundColor(ResourceUtil.getColor(R.color.zfl_dividing_line));
                menuLayout.addView(dividerView, divideParams);

                // 创建出菜单栏
                TextView textView = new TextView(mContext);
                textView.setText(menuPOJO.getTitle());
                textView.setTextColor(ResourceUtil.getColor(R.color.zfl_black));
                textView.setGravity(Gravity.CENTER);
                menuLayout.addView(textView, menuParams);

                // The loop index is copied because the anonymous listener can only capture an
                // effectively final variable; the copy later picks the popup's horizontal slot.
                final int finalIndex = i;
                ClickUtil.setOnNoFastClickListener(textView, new ClickUtil.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        // Depth 1 marks an entry that is itself a link and goes straight to
                        // AdvertClickHandler; any other depth is treated as having sub-entries.
                        if (menuPOJO.getDepth() == 1) {
                            // 菜单栏链接
                            AdvertClickHandler.handleClick(mContext, menuPOJO);
                            return;
                        }

                        // 子菜单栏
                        showSubMenu(menuPOJO, finalIndex);
                    }
                });
            }
        }
    }

    /**
     * Shows the entry's sub-entries in a focusable popup anchored to menuLayout; index is the
     * entry's position in the bar and decides where the popup appears.
     */
    private void showSubMenu(final CustomerServiceChatMenuPOJO menuPOJO, int index) {

        int padding10 = DeviceUtil.dp2px(10);
        int padding5 = DeviceUtil.dp2px(5);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popupWindow = new PopupWindow(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for(int i = 0; i < menuPOJO.getSubMenu().size(); i++){
            // 先添加一个分割线
            if(i != 0){
                // Skipping the first entry puts dividers only between entries, so three
                // sub-entries get two dividers.
                View divideView  = new View(mContext);
                divideView.setBackgroundColor(ResourceUtil.getColor(R.color.standard_bg_grey3));
                LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DeviceUtil.dp2px(1));
                divideParams.setMargins(padding5, 0,padding5,0);
                linearLayout.addView(divideView, divideParams);
            }


            final CustomerServiceChatSubMenuPOJO subMenuPOJO = menuPOJO.getSubMenu().get(i);
            TextView textView = new TextView(mContext);
            textView.setText(subMenuPOJO.getTitle());
            textView.setTextColor(ResourceUtil.getColor(R.color.zfl_black));
            textView.setPadding(padding10, padding10, padding10, padding10);
            linearLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ClickUtil.setOnNoFastClickListener(textView, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // Dismissed before acting, so the popup closes whether the click opens a link
                    // or sends a message.
                    popupWindow.dismiss();
                    if(subMenuPOJO.getLink() != null){
                        //点击链接
                        AdvertClickHandler.handleClick(mContext, subMenuPOJO.getLink());
                        return ;
                    }
                    if(serviceChat.isEnableNativeRobot()){
                        callback.sendNativeRobotMessage(subMenuPOJO.getContent());
                    }else {
                        callback.sendMessage2(subMenuPOJO.getContent());
                    }
                }
            });
        }

        Drawable drawable = ResourceUtil.getDrawable(R.drawable.shape_round_border4);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);


        int width = DeviceUtil.dp2px(80);
        // The width after a 40dp left offset is split into one slot per top-level entry, and the
        // popup, treated as 80dp wide, is centred in its slot or left-aligned when the slot is
        // narrower. For example, with dp2px(40) = 120, dp2px(80) = 240, a 1080px screen and 3
        // entries, average is 320 and diff is 80, so index 1 gives left = 120 + 320 + 40 = 480.
        int average = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(40)) / serviceChat.getMenu().size();
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(mContext);
        int paddingBottom = DeviceUtil.dp2px(50);
        int diff = average - width;
        if (diff < 0) {
            diff = 0;
        }

        int left = DeviceUtil.dp2px(40);
        left += average * index + diff / 2;
        // With BOTTOM gravity the y offset counts up from the screen bottom, lifting the popup
        // 50dp above the navigation bar.
        int bottom = paddingBottom + navigationBarHeight;

        popupWindow.showAtLocation(menuLayout, Gravity.BOTTOM | Gravity.START, left, bottom);
    }

    /**
     * Receiver for sub-entry content; one method is called per click, chosen by
     * isEnableNativeRobot.
     */
    public interface MenuSendCallback {

        void sendNativeRobotMessage(String content);

        void sendMessage2(String data);
    }
}
