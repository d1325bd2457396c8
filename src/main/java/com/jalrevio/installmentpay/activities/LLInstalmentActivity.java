/*
 * Builds the instalment form in code, loads the order with init and shows its amount, merchant,
 * plans, supported banks and any known holder or bound card. The order keys from the initInfo
 * extra are written to prefs before refreshData sends init. While the card number is typed,
 * CardNumberWatcher groups the digits into fours and queries the BIN once for each new six-digit
 * prefix. Submit validates the form, sends the four elements and remembers the sent form as JSON.
 * Once verified is set, a later submit with a matching form goes straight to applyCredit.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLCardBinParam;
import com.jalrevio.installmentpay.beans.LLFourElementParam;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLInstallmentPayInfo;
import com.jalrevio.installmentpay.beans.LLRateInfo;
import com.jalrevio.installmentpay.beans.LLRepayPlanInfo;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.DensityUtil;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.PrefsUtil;
import com.jalrevio.installmentpay.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * The instalment page the app opens (extras initInfo, the order's {token, orderNo, oidTraderNo} as
 * JSON, and successClassName). It loads the order's plans, checks the card's BIN while it is typed,
 * and sends the four elements; then the supplementary data (LLInfoActivity) or the SMS code
 * (LLVerifyCodeActivity) follows.
 */
public class LLInstalmentActivity extends LLInstalmentViewActivity {
    /**
     * Read by refreshViews for the amount, the merchant name and the holder, so it has to be set
     * before that call.
     */
    LLInitInfo initInfo;
    /**
     * Supported banks; BankAdapter reads this list on each redraw and refreshViews sizes
     * bankListView from its size, so a new list needs refreshViews afterwards.
     */
    List<LLInstallmentPayInfo> bankList;
    BaseAdapter bankAdapter;
    /**
     * Every element must be an LLRateInfo, because refreshViews casts each one.
     */
    List rateList;
    /**
     * Bound cards as maps; refreshViews uses only the first entry's cardNo and cellPhone, and only
     * when hasBinding is set, so hasBinding must not be true with an empty list.
     */
    List bindingList;

    /**
     * With hasCredential and verifyEnabled, read only in refreshViews to decide which known values
     * are filled in and whether the holder fields stay editable.
     */
    boolean hasBinding;
    boolean hasCredential;
    boolean verifyEnabled;
    boolean firstSubmit = true;
    /**
     * Set by showMissingInfo; together with verifiedInfo it lets submit skip the four-element
     * check while the form is unchanged, and submit clears it whenever the form differs.
     */
    boolean verified;
    boolean cardVerified;
    boolean idVerified;
    boolean cardAgreed;
    boolean holderAgreed;

    TextView bankNameText;
    /**
     * 23 characters hold 19 digits in groups of four plus the 4 spaces the watcher inserts after
     * digits 4, 8, 12 and 16.
     */
    int cardLength = 23;
    EditText cardNumberInput;
    EditText holderNameInput;
    EditText idNumberInput;
    EditText phoneInput;
    /**
     * Null until createBankTip adds the note; the watcher hides it when the card's prefix changes.
     */
    View bankTipView;
    View bankCardTip;
    View idCardTip;
    View holderTip;
    /**
     * The chosen plan: its price and periods go to the SMS screen, its repayment plan to the
     * repayment plan dialog.
     */
    LLRateInfo installmentInfo;
    /**
     * Each assignment in this class sets this and installmentInfo together, so both hold the same
     * plan here.
     */
    LLRateInfo planInfo;

    private TextView amountText;
    private TextView traderText;
    private RadioGroup rateGroup;
    private ListView bankListView;
    private LinearLayout cardSection;
    /**
     * First six digits last sent to queryCardBin; null means no prefix is recorded, which lets the
     * watcher send the next query.
     */
    private String checkedBin;
    /**
     * JSON of the four elements as last sent to verifyFourElement; submit compares the current
     * form against it.
     */
    private String verifiedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分期付款");
        // The order the app created: its keys go into every request (JsonUtil.buildEnvelope).
        String order = extras.getString("initInfo");
        // With no initInfo extra, the prefs keep whatever order keys they already hold.
        if (!TextUtils.isEmpty(order)) {
            LLBaseParam param = new Gson().fromJson(order, LLBaseParam.class);
            PrefsUtil.putString(this, "token", param.getToken());
            PrefsUtil.putString(this, "orderNo", param.getOrderNo());
            PrefsUtil.putString(this, "oidTraderNo", param.getOidTraderNo());
        }
        // Kept for the success screen, which the later screens open without these extras.
        String successClassName = extras.getString("successClassName");
        if (successClassName != null) {
            PrefsUtil.putString(this, "successClassName", successClassName);
        }
        buildLayout();
        // The prefs writes above come first, so the init request is built with this order's keys.
        refreshData();
    }

    private void buildLayout() {
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(true);
        root.addView(title);

        ScrollView scroll = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(fillParent, fillParent);
        scrollParams.addRule(RelativeLayout.BELOW, title.getId());
        scroll.setLayoutParams(scrollParams);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, 0, 0, verticalPadding * 2);
        scroll.addView(content);
        root.addView(scroll);

        // The order
        LinearLayout info = createSection(content);
        amountText = createValueText(wrapContent, valueId, valueTextSize, "");
        info.addView(createInfoRow("订单金额", amountText));
        traderText = createValueText(wrapContent, textSize, textColor, "");
        info.addView(createInfoRow("收款商户", traderText));
        TextView refresh = createLink("刷新");
        refresh.setOnClickListener(new InstalmentRefreshListener(this));
        info.addView(refresh);

        // The plans
        LinearLayout plans = createSection(content);
        plans.addView(createCaption("分期方案"));
        // Filled by refreshViews, one RadioButton per plan.
        rateGroup = new RadioGroup(this);
        rateGroup.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        plans.addView(rateGroup);
        TextView repayPlan = createLink("查看还款计划");
        repayPlan.setOnClickListener(new RepayPlanClickListener(this));
        plans.addView(repayPlan);

        // The card and its holder
        cardSection = createSection(content);
        cardNumberInput = createInput("卡号", "请输入储蓄卡卡号", InputType.TYPE_CLASS_NUMBER);
        // Spaces are accepted as well as digits, because the watcher writes the grouped text back
        // into this field.
        cardNumberInput.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
        cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardLength)});
        cardNumberInput.addTextChangedListener(new CardNumberWatcher());
        bankCardTip = addInputRow(cardSection, "卡号", cardNumberInput, new InstalmentBankCardHelpListener(this));
        bankNameText = createCaption("");
        // Hidden at start; the watcher hides it again whenever the card's first six digits change.
        bankNameText.setTextColor(enabledColor);
        bankNameText.setVisibility(View.GONE);
        cardSection.addView(bankNameText);
        holderNameInput = createInput("持卡人", "请输入持卡人姓名", InputType.TYPE_CLASS_TEXT);
        holderTip = addInputRow(cardSection, "持卡人", holderNameInput, new InstalmentHolderHelpListener(this));
        idNumberInput = createInput("身份证", "请输入身份证号", InputType.TYPE_CLASS_TEXT);
        idCardTip = addInputRow(cardSection, "身份证", idNumberInput, new InstalmentIdCardHelpListener(this));
        phoneInput = createInput("手机号", "银行预留手机号", InputType.TYPE_CLASS_PHONE);
        // Eleven characters, the exact length submit requires for the phone number.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        addInputRow(cardSection, "手机号", phoneInput, null);

        // The supported banks; a tap marks the bank of the card
        LinearLayout banks = createSection(content);
        TextView allBanks = createLink("支持银行列表");
        allBanks.setOnClickListener(new InstalmentBankListListener(this));
        banks.addView(allBanks);
        bankListView = new ListView(this);
        bankAdapter = new BankAdapter();
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new InstalmentBankItemClickListener(this));
        // The height starts at 0 and is set in refreshViews to one 44dp row per bank, so the whole
        // list shows inside the ScrollView without scrolling on its own; for example, 5 banks give
        // 220dp.
        banks.addView(bankListView, new LinearLayout.LayoutParams(fillParent, 0));

        // Consent and agreements
        LinearLayout consent = createSection(content);
        // Both boxes are declared in LLInstalmentViewActivity, and submit requires both to be
        // checked.
        bankCardCheckBox = new CheckBox(this);
        consent.addView(createCheckRow(bankCardCheckBox, "授权验证银行卡信息", new InstalmentCardCheckToggleListener(this)));
        idCardCheckBox = new CheckBox(this);
        consent.addView(createCheckRow(idCardCheckBox, "授权验证身份信息", new InstalmentIdCheckToggleListener(this)));
        LinearLayout agreements = new LinearLayout(this);
        agreements.setPadding(horizontalMargin, 0, horizontalMargin, verticalPadding);
        TextView agreementHint = new TextView(this);
        agreementHint.setText("提交即同意");
        agreements.addView(agreementHint);
        TextView instalmentAgreement = createLink("《分期付款协议》");
        // No padding, so the agreement links run on inline after the hint text.
        instalmentAgreement.setPadding(0, 0, 0, 0);
        instalmentAgreement.setOnClickListener(new InstalmentAgreementListener(this));
        agreements.addView(instalmentAgreement);
        TextView payAgreement = createLink("《支付服务协议》");
        payAgreement.setPadding(0, 0, 0, 0);
        payAgreement.setOnClickListener(new InstalmentViewAgreementListener(this));
        agreements.addView(payAgreement);
        consent.addView(agreements);

        Button submit = createButton(0, true, "下一步");
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(fillParent, DensityUtil.dpToPx(this, 44));
        submitParams.setMargins(horizontalMargin, verticalPadding * 2, horizontalMargin, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.addView(submit, submitParams);

        setContentView(root);
    }

    /**
     * Appends a white vertical block to content, spaced from the block above by verticalPadding,
     * and returns it so rows can be added.
     */
    private LinearLayout createSection(LinearLayout content) {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fillParent, wrapContent);
        params.topMargin = verticalPadding;
        content.addView(section, params);
        return section;
    }

    private RelativeLayout createInfoRow(String label, TextView value) {
        RelativeLayout row = createRelativeRow(true, false, fillParent, wrapContent);
        row.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, label, wrapContent));
        row.addView(value);
        return row;
    }

    /**
     * Plain text in the form's size and color, padded at the sides and top only; createLink,
     * bankNameText and the bank tip build on it.
     */
    private TextView createCaption(String text) {
        TextView tv = new TextView(this);
        tv.setPadding(horizontalMargin, verticalPadding, horizontalMargin, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.setTextColor(textColor);
        tv.setText(text);
        return tv;
    }

    /**
     * A caption with padding on all four sides in enabledColor; the caller attaches the click
     * listener.
     */
    private TextView createLink(String text) {
        TextView tv = createCaption(text);
        tv.setPadding(horizontalMargin, verticalPadding, horizontalMargin, verticalPadding);
        tv.setTextColor(enabledColor);
        return tv;
    }

    /**
     * A borderless single-line field whose label is set only as its content description;
     * addInputRow shows the visible label.
     */
    private EditText createInput(String label, String hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine(true);
        input.setBackgroundDrawable(null);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        input.setContentDescription(label);
        return input;
    }

    /**
     * label, input and, when help is given, a "?" that explains the field; returns the "?".
     */
    private View addInputRow(LinearLayout section, String label, EditText input, View.OnClickListener help) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        TextView labelView = new TextView(this);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        labelView.setTextColor(textColor);
        labelView.setText(label);
        // The label column is fixed at 70dp so that all inputs line up, and the input takes the
        // rest of the row by weight 1.
        row.addView(labelView, new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 70), wrapContent));
        row.addView(input, new LinearLayout.LayoutParams(0, wrapContent, 1f));
        TextView tip = null;
        if (help != null) {
            tip = new TextView(this);
            tip.setText("?");
            tip.setGravity(Gravity.CENTER);
            tip.setTextColor(Color.WHITE);
            tip.setBackgroundDrawable(createBackground(11, disabledColor));
            tip.setOnClickListener(help);
            int size = DensityUtil.dpToPx(this, 22);
            // A 22dp square at the end of the row.
            row.addView(tip, new LinearLayout.LayoutParams(size, size));
        }
        section.addView(row);
        View line = new View(this);
        line.setBackgroundColor(borderColor);
        // A 1px divider under each row.
        section.addView(line, new LinearLayout.LayoutParams(fillParent, 1));
        return tip;
    }

    private LinearLayout createCheckRow(CheckBox box, String text, View.OnClickListener toggle) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        // The row toggles the box, so the box itself takes no taps.
        box.setClickable(false);
        row.addView(box);
        TextView label = new TextView(this);
        label.setTextColor(textColor);
        label.setText(text);
        row.addView(label);
        row.setOnClickListener(toggle);
        return row;
    }

    /**
     * Loads the order again (init).
     */
    void refreshData() {
        // The loading state covers the init round trip; the request carries an empty LLBaseParam,
        // so it has no fields beyond what buildEnvelope adds.
        showLoading();
        InstallmentApi.getInstance().init(requestTag, this, JsonUtil.buildEnvelope(this, new LLBaseParam()),
                new InstalmentInitCallback(this));
    }

    /**
     * Shows what init returned.
     */
    void refreshViews() {
        // The amount is shown as received, with a ￥ prefix.
        amountText.setText("￥" + initInfo.getOrderAmt());
        traderText.setText(initInfo.getOidTraderName());

        // Rebuilds the plans from scratch and clears the choice, so a refresh never keeps a plan
        // from an earlier init.
        rateGroup.removeAllViews();
        installmentInfo = null;
        planInfo = null;
        if (rateList != null) {
            for (Object o : rateList) {
                final LLRateInfo rate = (LLRateInfo) o;
                RadioButton button = new RadioButton(this);
                // check() selects by id, so each button needs its own.
                button.setId(generateViewId());
                button.setText(rate.getPeriods() + "期　每期￥" + rate.getInstallmentPrice());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installmentInfo = rate;
                        planInfo = rate;
                    }
                });
                rateGroup.addView(button);
                // Only the first plan reaches this branch, because installmentInfo is set inside
                // it: with plans of 3, 6 and 12 periods, the 3-period plan is checked and chosen.
                // With no plans, installmentInfo stays null and submit stops at "请选择分期方案".
                if (installmentInfo == null) {
                    rateGroup.check(button.getId());
                    installmentInfo = rate;
                    planInfo = rate;
                }
            }
        }

        // Redraws the banks, then sizes the list at rows × 44dp, matching the 44dp minimum row
        // height in BankAdapter; 4 banks give 176dp and an empty list collapses to 0.
        bankAdapter.notifyDataSetChanged();
        int rows = bankList == null ? 0 : bankList.size();
        bankListView.getLayoutParams().height = rows * DensityUtil.dpToPx(this, 44);
        bankListView.requestLayout();

        // A known holder is filled in; without the verify flag it cannot be changed.
        if (hasCredential) {
            holderNameInput.setText(initInfo.getCredentialName());
            idNumberInput.setText(initInfo.getCredentialNumber());
            holderNameInput.setEnabled(verifyEnabled);
            idNumberInput.setEnabled(verifyEnabled);
        }
        // A card bound before is offered again.
        if (hasBinding) {
            Map binding = (Map) bindingList.get(0);
            if (binding.get("cardNo") != null) {
                // Setting the text runs CardNumberWatcher, so a bound card is grouped and its BIN
                // queried just like a typed one.
                cardNumberInput.setText(String.valueOf(binding.get("cardNo")));
            }
            if (binding.get("cellPhone") != null) {
                phoneInput.setText(String.valueOf(binding.get("cellPhone")));
            }
        }
    }

    /**
     * Matches bankCode against every supported bank's code in turn; returns false for a null code
     * or before the bank list is loaded.
     */
    boolean isSupportedBank(String bankCode) {
        if (bankList == null || bankCode == null) {
            return false;
        }
        for (LLInstallmentPayInfo bank : bankList) {
            if (bankCode.equals(bank.getBankCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The note shown under the bank name once the card is accepted.
     */
    void createBankTip() {
        TextView tip = createCaption("分期款项将按期从该卡自动扣还，请确保余额充足");
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tip.setTextColor(disabledColor);
        bankTipView = tip;
        // Inserted right after bankNameText; bankTipView keeps the latest note so the watcher can
        // hide it.
        cardSection.addView(tip, cardSection.indexOfChild(bankNameText) + 1);
    }

    /**
     * The four elements as the form holds them, with the chosen plan.
     */
    LLFourElementParam getUserInfo() {
        LLFourElementParam param = new LLFourElementParam();
        // The grouping spaces are removed so the card number is sent as digits only; the other
        // fields are trimmed.
        param.setCardNo(cardNumberInput.getText().toString().replace(" ", ""));
        param.setAcctName(holderNameInput.getText().toString().trim());
        param.setIdNo(idNumberInput.getText().toString().trim());
        param.setCellPhone(phoneInput.getText().toString().trim());
        // Periods is null when no plan is chosen.
        param.setPeriods(installmentInfo == null ? null : installmentInfo.getPeriods());
        return param;
    }

    private void submit() {
        // After a verification, resubmitting the same form, compared as JSON with the one sent,
        // goes straight to applyCredit; any change falls through and is checked again.
        if (verified && new Gson().toJson(getUserInfo()).equals(verifiedInfo)) {
            loadNextStep();
            return;
        }
        // Cleared before validation, so a changed form can never reuse an earlier verification.
        verified = false;
        LLFourElementParam param = getUserInfo();
        String error = null;
        // Rules are tried in order and only the first failure is toasted; for example, an
        // otherwise full form with a 17-character ID shows "请输入正确的身份证号" even if the phone is also
        // wrong.
        if (installmentInfo == null) {
            error = "请选择分期方案";
        } else if (param.getCardNo().length() < 12) {
            error = "请输入正确的银行卡号";
        } else if (param.getAcctName().length() == 0) {
            error = "请输入持卡人姓名";
        } else if (param.getIdNo().length() != 15 && param.getIdNo().length() != 18) {
            error = "请输入正确的身份证号";
        } else if (param.getCellPhone().length() != 11) {
            error = "请输入正确的手机号";
        } else if (!bankCardCheckBox.isChecked() || !idCardCheckBox.isChecked()) {
            error = "请先勾选授权";
        }
        if (error != null) {
            ToastUtil.showToast(this, error);
            return;
        }
        showLoading();
        // Recorded before the request goes out, so the shortcut above compares against exactly
        // what was sent.
        verifiedInfo = new Gson().toJson(param);
        InstallmentApi.getInstance().verifyFourElement(requestTag, this, JsonUtil.buildEnvelope(this, param),
                new InstalmentFourElementCallback(this));
        firstSubmit = false;
    }

    /**
     * The four elements are verified: apply for the credit, which sends the SMS code.
     */
    void loadNextStep() {
        showLoading();
        InstallmentApi.getInstance().applyCredit(requestTag, this, JsonUtil.buildEnvelope(this, new LLBaseParam()),
                new InstalmentVerifyCallback(this));
    }

    /**
     * The check needs no supplementary data, so nothing is missing: the application follows at
     * once, still under the loading dialog.
     */
    void showMissingInfo() {
        // Marks the form as verified, so a later submit with the same data goes straight to
        // applyCredit.
        verified = true;
        loadNextStep();
    }

    void showRepayPlan(List plan) {
        StringBuilder text = new StringBuilder();
        if (plan != null) {
            for (Object o : plan) {
                LLRepayPlanInfo row = (LLRepayPlanInfo) o;
                text.append("第").append(row.getPeriod()).append("期　").append(row.getRepayDate())
                        .append("　￥").append(row.getRepayAmt()).append('\n');
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("还款计划").setMessage(text.toString().trim())
                .setPositiveButton("知道了", null).create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, so the listener is replaced
        // after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new InstalmentDialogDismissListener(this, dialog));
    }

    /**
     * The whole digit string is sent, not just the six-digit prefix.
     */
    private void queryCardBin(String cardNo) {
        LLCardBinParam param = new LLCardBinParam();
        param.setCardNo(cardNo);
        InstallmentApi.getInstance().queryBankCard(requestTag, this, JsonUtil.buildEnvelope(this, param),
                new InstalmentCardBinCallback(this));
    }

    /**
     * Groups the card number by four digits and checks the card once its first six digits (the
     * BIN) are in or change.
     */
    private class CardNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Works on the digits alone, then regroups them: for example, "62220212345" becomes
            // "6222 0212 345".
            String digits = s.toString().replace(" ", "");
            StringBuilder grouped = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    grouped.append(' ');
                }
                grouped.append(digits.charAt(i));
            }
            // The text is rewritten only when grouping changes it; comparing first stops the
            // replace from looping.
            if (!grouped.toString().equals(s.toString())) {
                // Calls this again with the grouped text.
                s.replace(0, s.length(), grouped);
                // The nested call has already run the BIN check on the grouped text, so this pass
                // ends here.
                return;
            }
            // A shorter number or a new prefix forgets the checked prefix and hides the old card's
            // bank name and tip.
            if (digits.length() < 6 || !digits.substring(0, 6).equals(checkedBin)) {
                checkedBin = null;
                bankNameText.setVisibility(View.GONE);
                if (bankTipView != null) {
                    bankTipView.setVisibility(View.GONE);
                }
            }
            // One query per prefix: typing past the sixth digit keeps "622202" as checkedBin, so
            // nothing is resent, while deleting down to five digits and retyping sends a new
            // query. checkedBin is set before the answer arrives, so further typing does not
            // resend.
            if (digits.length() >= 6 && checkedBin == null) {
                checkedBin = digits.substring(0, 6);
                queryCardBin(digits);
            }
        }
    }

    /**
     * The supported banks; the chosen one ("0") is marked.
     */
    private class BankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, which is 0 while bankList is null.
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every property of a recycled row is reset below, so a reused view never keeps
            // another bank's mark or color.
            TextView tv = convertView != null ? (TextView) convertView : new TextView(LLInstalmentActivity.this);
            tv.setMinHeight(DensityUtil.dpToPx(LLInstalmentActivity.this, 44));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(horizontalMargin, 0, horizontalMargin, 0);
            LLInstallmentPayInfo bank = bankList.get(position);
            boolean chosen = "0".equals(bank.getIsDefault());
            tv.setText(bank.getBankName() + (chosen ? "　✓" : ""));
            tv.setTextColor(chosen ? enabledColor : textColor);
            return tv;
        }
    }
}
