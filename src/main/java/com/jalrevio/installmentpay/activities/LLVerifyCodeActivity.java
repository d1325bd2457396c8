/*
 * Builds the SMS confirmation screen in code and drives the confirmation flow.
 * KeypadItemClickListener fills six code boxes from a three-column on-screen keypad; when the
 * sixth box is filled, collectCode joins the digits and submitVerify posts them with
 * approveCredit. Given a result code, handleResult then either requests the payment result through
 * pay and ConfirmCallback, or shows a waiting popup and starts pollTimer running
 * VerifyCodeCountdownTask. The layout builders must run in a fixed order, because each
 * RelativeLayout rule refers to the id of a view created earlier, and onDestroy stops both timers
 * and clears the handler.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLApproveParam;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.DensityUtil;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.PhoneUtil;
import com.jalrevio.installmentpay.util.PrefsUtil;
import com.jalrevio.installmentpay.util.SmsCodeTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class LLVerifyCodeActivity extends LLBaseActivity {

    /**
     * Holds the digits joined by collectCode; it is emptied before each join.
     */
    String inputCode = "";
    /**
     * Index of the last filled code box: -1 when none is filled and 5 when all six are.
     * KeypadItemClickListener moves it, and submitVerify puts it back to -1.
     */
    int boxIndex = -1;
    TextView[] codeBoxes;
    private TextView tv_money;
    private TextView tv_mc;
    private TextView tv_per;
    private TextView tv_notes;
    private GridView gvNumpad;
    private LinearLayout orderInfoLayout;
    private LinearLayout codeBoxRow;
    Button verifyCodeBtn;
    /**
     * Created in handleResult when the result must be polled, and cancelled in onDestroy.
     */
    Timer pollTimer;
    /**
     * Countdown bound to the resend button; it is started in createVerifyCodeButton and cancelled
     * in onDestroy.
     */
    SmsCodeTimer smsTimer;
    private RelativeLayout rl_title;
    private RelativeLayout root;


    /**
     * Twelve maps with a single name key, one for each grid position 0-11; the adapter and
     * KeypadItemClickListener both index it by position.
     */
    ArrayList<Map<String, String>> keypadItems;
    /**
     * All of this handler's pending messages and callbacks are removed in onDestroy.
     */
    Handler handler = new VerifyCodeTimeoutHandler(this);

    /**
     * Turns true once polling starts, so onResume sends another status query whenever the screen
     * comes back.
     */
    private boolean queryFlag = false;
    int maxAttempts = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("短信验证");
        // Both arrays must exist before buildLayout, which writes into codeBoxes and keypadItems.
        codeBoxes = new TextView[6];
        keypadItems = new ArrayList<Map<String, String>>();
        buildLayout();
    }

    /**
     * Builds the view tree in the order the RelativeLayout rules require. Each row is placed below
     * the id of one added before it (title, info block, spacer, notes text, code boxes, button),
     * and the keypad is aligned to the bottom.
     */
    @SuppressWarnings("deprecation")
    private void buildLayout() {

        // 根视图
        root = createRootLayout();

        // 标题行
        rl_title = createContainer(true);
        root.addView(rl_title);

        // 详细信息cell
        createUpperInfoRow();

        // Spacer placed below orderInfoLayout, so createUpperInfoRow must run first to give orderInfoLayout an id.
        View emptyTopRow = createRow(true, false, orderInfoLayout.getId());
        root.addView(emptyTopRow);

        // The notes text sits under the spacer and gets its text later in addContent. It must
        // exist before createVerifyCodeArea, which anchors the boxes below its id.
        tv_notes = createText(14, emptyTopRow.getId(), 25, 10, textColor, "");
        root.addView(tv_notes);

        // 验证码输入框
        createVerifyCodeArea();

        //获取验证码按钮
        createVerifyCodeButton();

        //数字键盘
        createNumPad();

        // Content is set once all views are added. addContent then fills the texts, and addNumPad
        // fills keypadItems before bindTouClick attaches the adapter that reads them.
        setContentView(root);

        //动态显示内容
        addContent();

        //添加按键
        addNumPad();

        //绑定交互
        bindTouClick();
    }

    /**
     * Three columns over the twelve keypadItems give four rows of keys along the bottom of the
     * screen.
     */
    @SuppressWarnings("deprecation")
    private void createNumPad() {
        //数字键盘
        gvNumpad = new GridView(context);
        RelativeLayout.LayoutParams gvNumLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gvNumLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        gvNumpad.setLayoutParams(gvNumLayParams);
        gvNumpad.setNumColumns(3);
        gvNumpad.setHorizontalSpacing(1);
        gvNumpad.setVerticalSpacing(1);
        root.addView(gvNumpad);
    }

    //动态显示条目内容
    private void addContent() {
        tv_money.setText("￥ " + PrefsUtil.getString(context, "amount", ""));
        tv_mc.setText(PrefsUtil.getString(context, "oidTraderName", ""));
        // Values come from preferences, and a missing key shows as an empty string; for example,
        // price 100 and period 12 show as 100 x 12 followed by the period suffix.
        tv_per.setText(PrefsUtil.getString(context, "price", "") + " x " + PrefsUtil.getString(context, "period", "") + "期");
        String phone = PrefsUtil.getString(context, "phone", "");
        // The phone number is masked by PhoneUtil.maskPhone before it is shown.
        tv_notes.setText("本次交易需要短信确认，校验码已发送至您手机 " + PhoneUtil.maskPhone(phone));
    }

    //添加按键
    private void addNumPad() {
        // Loop value i lands at grid position i-1. Positions 0-8 hold 1-9, 9 is a blank key, 10
        // holds 0, and 11 has an empty label because the adapter draws the delete icon there.
        for (int i = 1; i < 13; i++) {
            Map<String, String> item = new HashMap<String, String>();
            if (i < 10) {
                item.put("name", String.valueOf(i));
            } else if (i == 10) {
                item.put("name", "");
            } else if (i == 11) {
                item.put("name", String.valueOf(0));
            } else if (i == 12) {
                item.put("name", "");
            }
            keypadItems.add(item);
        }
    }

    //绑定交互
    private void bindTouClick() {
        //建立适配器
        Lt_gridAdapter adapter = new Lt_gridAdapter();
        gvNumpad.setAdapter(adapter);

        // Key presses go to KeypadItemClickListener, which relies on the same position layout.
        gvNumpad.setOnItemClickListener(new KeypadItemClickListener(this));
    }

    /**
     * 验证码框
     */
    private void createVerifyCodeArea() {
        // 验证码框
        codeBoxRow = new LinearLayout(context);
        // The box row is 40dp high and sits 15dp below tv_notes.
        RelativeLayout.LayoutParams codeBoxRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 40));
        codeBoxRowParams.setMargins(horizontalMargin, DensityUtil.dpToPx(context, 15), horizontalMargin, 0);
        codeBoxRowParams.addRule(RelativeLayout.BELOW, tv_notes.getId());
        codeBoxRow.setLayoutParams(codeBoxRowParams);
        codeBoxRow.setOrientation(LinearLayout.HORIZONTAL);

        codeBoxRow.setWeightSum(6f);
        // A generated id lets createVerifyCodeButton place the button below this row.
        codeBoxRow.setId(generateViewId());
        codeBoxRow.setBackgroundDrawable(createBorderDrawable(0, -1, borderColor));

        //验证码框
        codeBoxes[0] = createCodeBox();
        codeBoxRow.addView(codeBoxes[0]);
        codeBoxRow.addView(createRow(false, false, fillParent));

        codeBoxes[1] = createCodeBox();
        codeBoxRow.addView(codeBoxes[1]);
        codeBoxRow.addView(createRow(false, false, fillParent));

        codeBoxes[2] = createCodeBox();
        codeBoxRow.addView(codeBoxes[2]);
        codeBoxRow.addView(createRow(false, false, fillParent));

        codeBoxes[3] = createCodeBox();
        codeBoxRow.addView(codeBoxes[3]);
        codeBoxRow.addView(createRow(false, false, fillParent));

        codeBoxes[4] = createCodeBox();
        codeBoxRow.addView(codeBoxes[4]);
        codeBoxRow.addView(createRow(false, false, fillParent));

        codeBoxes[5] = createCodeBox();
        codeBoxRow.addView(codeBoxes[5]);
        root.addView(codeBoxRow);
    }


    /**
     * 获取验证码按钮
     */
    private void createVerifyCodeButton() {
        // The button is placed below codeBoxRow, so createVerifyCodeArea must run first.
        verifyCodeBtn = createButton(codeBoxRow.getId(), false, "获取验证码");

        //倒计时
        smsTimer = new SmsCodeTimer(60000L, 1000L, verifyCodeBtn, createBackground(5, enabledColor), createBackground(5, disabledColor));
        // The countdown starts as soon as the screen is built: 60000 ms in 1000 ms steps gives 60
        // ticks, with the button and two backgrounds handed to it.
        smsTimer.start();
        root.addView(verifyCodeBtn);
        //点击事件
        verifyCodeBtn.setOnClickListener(new VerifyCodeSubmitListener(this));

    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode() {
        // Resend request: an empty LLBaseParam is wrapped by JsonUtil.buildEnvelope and sent with
        // applyCredit, and VerifyCodeSendCallback handles the reply.
        LLBaseParam param = new LLBaseParam();
        JSONObject json = JsonUtil.buildEnvelope(context, param);
        InstallmentApi.getInstance().applyCredit(requestTag, context, json, new VerifyCodeSendCallback(this));
    }

    /**
     * 详细信息
     */
    private void createUpperInfoRow() {
        // 详细信息cell
        orderInfoLayout = createInfoLayout(true, rl_title.getId(), false);
        orderInfoLayout.setPadding(0, verticalPadding, 0, verticalPadding);

        // 应付总额
        RelativeLayout totalAmount = createRelativeRow(true, false, fillParent, wrapContent);
        totalAmount.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, "应付总额：", fillParent));
        tv_money = createValueText(wrapContent, valueId, valueTextSize, "");
        totalAmount.addView(tv_money);
        orderInfoLayout.addView(totalAmount);

        //收款商户
        RelativeLayout merchantRow = createRelativeRow(true, false, fillParent, wrapContent);
        merchantRow.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, "收款商户：", wrapContent));
        tv_mc = createValueText(wrapContent, textSize, textColor, "");

        //分期价
        RelativeLayout instalmentPriceRow = createRelativeRow(true, false, fillParent, wrapContent);
        instalmentPriceRow.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, "分期价：", fillParent));
        tv_per = createValueText(wrapContent, textSize, textColor, "");

        merchantRow.addView(tv_mc);
        instalmentPriceRow.addView(tv_per);
        orderInfoLayout.addView(merchantRow);
        orderInfoLayout.addView(instalmentPriceRow);

        root.addView(orderInfoLayout);
    }

    final void collectCode() {
        // Joins the trimmed text of all six boxes in index order, so boxes 1,2,3,4,5,6 give
        // 123456. An empty box adds nothing, so the code can come out shorter than six digits.
        inputCode = "";
        for (int i = 0; i < codeBoxes.length; i++) {
            String str = codeBoxes[i].getText().toString().trim();
            inputCode += str;
        }
        LLApproveParam param = new LLApproveParam();
        param.setVerifyCode(inputCode);
        // The parameter is kept in a field because submitVerify reads it from there.
        approveParam = param;
        submitVerify();
    }

    private LLApproveParam approveParam;

    /**
     * 提交验证码
     */
    private void submitVerify() {
        // Resetting boxIndex lets the next keypad tap write into the first box again.
        boxIndex = -1;
        JSONObject json = JsonUtil.buildEnvelope(context, approveParam);

        // Loading is shown before the request; callbacks such as ConfirmCallback hide it.
        showLoading();
        InstallmentApi.getInstance().approveCredit(requestTag, context, json, new VerifyCodeApproveCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once polling has begun, returning to the screen sends one immediate status query in
        // addition to the timer's.
        if (queryFlag) {
            //如果处于等待查询状态
            pollStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Timers and handler messages are stopped before the activity goes, so none of them runs
        // against a destroyed screen.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Acts on a result code: 0 requests the final result with fetchResult, 1 switches to waiting
     * and polling, and any other code does nothing here.
     */
    final void handleResult(String code) {
        if ("0".equals(code)) {
            fetchResult();
        } else if ("1".equals(code)) {
            hideLoading();
            // Poll timing comes from preferences saved at initialisation, in seconds, and defaults
            // to 10 and 2 when absent; a stored value must parse as an integer.
            if (!"".equals(PrefsUtil.getString(context, "beginTime", ""))) {
                beginTime = Integer.valueOf(PrefsUtil.getString(context, "beginTime", ""));
            } else {
                beginTime = 10;
            }
            if (!"".equals(PrefsUtil.getString(context, "intervalTime", ""))) {
                intervalTime = Integer.valueOf(PrefsUtil.getString(context, "intervalTime", ""));
            } else {
                intervalTime = 2;
            }

            //显示等待页面
            showPopup(createWebView(false, "https://static.checkout.example/instalment/wait/instalmentWait.html"));
            queryFlag = true;
            pollTimer = new Timer();
            // Seconds become milliseconds: beginTime 10 and intervalTime 2 run
            // VerifyCodeCountdownTask after 10000 ms and then every 2000 ms, until pollTimer is
            // cancelled.
            pollTimer.schedule(new VerifyCodeCountdownTask(this), beginTime * 1000, intervalTime * 1000);
        }
    }

    private int beginTime;
    private int intervalTime;

    /**
     * 查询支付结果
     *
     */
    final void pollStatus() {
        // Status query: an empty LLBaseParam in the standard envelope goes to queryApprove and is
        // answered by VerifyCodeQueryApproveCallback.
        LLBaseParam param = new LLBaseParam();
        JSONObject json = JsonUtil.buildEnvelope(context, param);
        InstallmentApi.getInstance().queryApprove(requestTag, context, json, new VerifyCodeQueryApproveCallback(this));
    }

    /**
     * 请求结果
     */
    final void fetchResult() {
        // Fetches the payment outcome through pay; ConfirmCallback then opens the success or
        // failure screen and finishes this one.
        LLBaseParam param = new LLBaseParam();
        JSONObject json = JsonUtil.buildEnvelope(context, param);
        InstallmentApi.getInstance().pay(requestTag, context, json, new ConfirmCallback(this));
    }

    //创建条目文本
    private TextView createKeyCell() {
        // The key label fills its cell, is centred, uses 25dip text and gets a generated id.
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        tv.setId(generateViewId());
        return tv;
    }

    //gridview邦定函数
    public class Lt_gridAdapter extends BaseAdapter {
        /**
         * The count follows keypadItems, so the grid shows nothing until addNumPad has filled it.
         */
        public int getCount() {
            return keypadItems.size();
        }

        public Object getItem(int item) {
            return keypadItems.get(item);
        }

        public long getItemId(int id) {
            return id;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new 45dp-high RelativeLayout is made on every call. With no convertView it becomes
            // the cell, holding a key TextView with a pressed-state background, and its holder is
            // stored as the tag.
            RelativeLayout r_layout = new RelativeLayout(context);
            View itemView = r_layout;
            r_layout.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dpToPx(context, 45)));

            KeyCellHolder holder = null;
            if (convertView == null) {
                holder = new KeyCellHolder();

                holder.txtName = createKeyCell();
                holder.txtName.setPadding(0, 10, 0, 10);

                StateListDrawable keyBackground = createPressDrawable(createBackground(0, Color.parseColor("#f0f0f0")),
                        createBackground(0, -1));
                holder.txtName.setBackgroundDrawable(keyBackground);

                r_layout.addView(holder.txtName);

                itemView.setTag(holder);
                convertView = r_layout;
            } else {
                // A recycled cell returns the TextView cached in its KeyCellHolder.
                holder = (KeyCellHolder) convertView.getTag();
            }

            holder.txtName.setText(keypadItems.get(position).get("name"));
            // Position 9, the blank key, gets a flat grey background and is disabled.
            if (position == 9) {
                holder.txtName.setBackgroundDrawable(createBackground(0, Color.parseColor("#f0f0f0")));
                holder.txtName.setEnabled(false);
            }

            // Position 11 is the delete key: the delete icon is added to the new layout, which is
            // returned for this position, while every other position returns convertView.
            if (position == 11) {
                holder.txtName.setBackgroundDrawable(createBackground(0, Color.parseColor("#f0f0f0")));
                ImageView iv = createIcon(20, 20, deleteIconId, "ll_key_delete.png", "");
                r_layout.addView(iv);
            } else {
                itemView = convertView;
            }

            return itemView;
        }

        /**
         * Caches the label TextView so a recycled cell need not search its children.
         */
        public final class KeyCellHolder {
            public TextView txtName;
        }

    }
}
