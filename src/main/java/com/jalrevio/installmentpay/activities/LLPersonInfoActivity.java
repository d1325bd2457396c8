/*
 * Collects the supplementary personal data on two panels stacked in the same place under the
 * title: address and contact relation first, then education, income and marriage. nextStep swaps
 * the panels once the first is complete. Each row opens a picker dialog held in pickerDialog so
 * that dismissDialog can close it. The address dialog edits the pending fields, while province,
 * city and district hold the committed address. buildSaveInfo turns the committed address and the
 * rows' shown texts into an LLCustInfoParam, and submitInfo checks the second panel before sending
 * it with supplementCustInfo.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLCustInfoParam;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The personal data, in two steps: address and contact relation, then education, income and
 * marriage; saved to cust_info_supple. Returns custiResult to LLInfoActivity.
 */
public class LLPersonInfoActivity extends LLBaseActivity {
    TextView addressText;
    TextView contactText;
    TextView educationText;
    TextView incomeText;
    TextView marriageText;
    /**
     * The committed address; nextStep requires all three parts and buildSaveInfo sends them.
     */
    String province = "";
    String city = "";
    String district = "";
    /**
     * The edits in the open address dialog, one per field; reset from the committed values each
     * time the dialog opens.
     */
    String pendingProvince = "";
    String pendingCity = "";
    String pendingDistrict = "";
    /**
     * The open picker, either the address dialog or an option list; dismissDialog closes it.
     */
    Dialog pickerDialog;
    ArrayList<String> contactOptions = new ArrayList<String>();
    ArrayList<String> educationOptions = new ArrayList<String>();
    ArrayList<String> incomeOptions = new ArrayList<String>();
    ArrayList<String> marriageOptions = new ArrayList<String>();
    boolean initialized;

    private LinearLayout firstStep;
    private LinearLayout secondStep;
    private Button nextButton;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人信息");
        loadOptions();
        initialized = true;

        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        // Both panels anchor below this spacer, so the second takes the first's place when
        // nextStep swaps them.
        View spacer = createRow(true, false, title.getId());
        root.addView(spacer);

        firstStep = createInfoLayout(true, spacer.getId(), false);
        addressText = addRow(firstStep, "居住地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressDialog();
            }
        });
        contactText = addRow(firstStep, "联系人关系", new PersonInfoContactClickListener(this));
        root.addView(firstStep);
        nextButton = createButton(firstStep.getId(), true, "下一步");
        nextButton.setOnClickListener(new PersonInfoNextClickListener(this));
        root.addView(nextButton);

        secondStep = createInfoLayout(true, spacer.getId(), false);
        educationText = addRow(secondStep, "文化程度", new PersonInfoEducationClickListener(this));
        incomeText = addRow(secondStep, "收入水平", new PersonInfoIncomeClickListener(this));
        marriageText = addRow(secondStep, "婚姻状况", new PersonInfoMarriageClickListener(this));
        // The second panel and its save button start hidden.
        secondStep.setVisibility(View.GONE);
        root.addView(secondStep);
        saveButton = createButton(secondStep.getId(), true, "保存");
        saveButton.setOnClickListener(new PersonInfoSaveClickListener(this));
        saveButton.setVisibility(View.GONE);
        root.addView(saveButton);
        setContentView(root);
    }

    /**
     * A tappable row whose value starts empty with a "请选择" hint; a hint is not text, so the checks
     * in nextStep and submitInfo see an unset row as empty.
     */
    private TextView addRow(LinearLayout rows, String label, View.OnClickListener listener) {
        RelativeLayout row = createRelativeRow(true, true, fillParent, wrapContent);
        row.setMinimumHeight(verticalPadding * 5);
        row.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, label, wrapContent));
        TextView value = createValueText(wrapContent, textSize, textColor, "");
        value.setHint("请选择");
        row.addView(value);
        row.setOnClickListener(listener);
        rows.addView(row);
        return value;
    }

    void loadOptions() {
        // Each list is cleared before it is filled, so calling loadOptions again does not
        // duplicate entries.
        contactOptions.clear();
        contactOptions.addAll(Arrays.asList("父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事"));
        educationOptions.clear();
        educationOptions.addAll(Arrays.asList("初中及以下", "高中/中专", "大专", "本科", "硕士及以上"));
        incomeOptions.clear();
        incomeOptions.addAll(Arrays.asList("3000元以下", "3000-5000元", "5000-10000元", "10000元以上"));
        marriageOptions.clear();
        marriageOptions.addAll(Arrays.asList("未婚", "已婚", "离异", "丧偶"));
    }

    @Override
    void dismissDialog() {
        super.dismissDialog();
        // Also closes the picker, if one is showing.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
    }

    /**
     * A list of options; the tapped one is written into target.
     */
    void showOptionDialog(String title, ArrayList options, TextView target) {
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener(new PersonInfoItemClickListener(this, target, options));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(list)
                .setNegativeButton("取消", null).create();
        pickerDialog = dialog;
        dialog.show();
        // The buttons exist only after show(), so the cancel listener is attached afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PersonInfoDialogDismissListener(this));
    }

    private void showAddressDialog() {
        // Closes any open picker first, so only one is up at a time.
        dismissDialog();
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.setPadding(horizontalMargin, verticalPadding, horizontalMargin, 0);
        // Starts the dialog from the committed address, so edits from an earlier dialog do not
        // carry over.
        pendingProvince = province;
        pendingCity = city;
        pendingDistrict = district;
        // The part number decides which pending field each input updates: 0 for province, 1 for
        // city, 2 for district.
        fields.addView(createAddressField("省", province, 0));
        fields.addView(createAddressField("市", city, 1));
        fields.addView(createAddressField("区/县", district, 2));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择居住地址").setView(fields)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        pickerDialog = dialog;
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PersonInfoConfirmDialogListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PersonInfoDialogDismissListener(this));
    }

    private EditText createAddressField(String hint, String value, final int part) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine(true);
        // The text is set before the watcher is added, so the initial value fires no change.
        field.setText(value);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed; any part other than 0 or 1 writes the district.
                String text = s.toString().trim();
                if (part == 0) {
                    pendingProvince = text;
                } else if (part == 1) {
                    pendingCity = text;
                } else {
                    pendingDistrict = text;
                }
            }
        });
        return field;
    }

    /**
     * Leaves the first step once the address and the contact relation are given.
     */
    void nextStep() {
        // Checks the committed address, not the dialog's pending text.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)
                || TextUtils.isEmpty(contactText.getText())) {
            ToastUtil.showToast(this, "请完善居住地址和联系人关系");
            return;
        }
        // Swaps the panels; the first step's values stay in their fields for buildSaveInfo.
        firstStep.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        secondStep.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
    }

    LLCustInfoParam buildSaveInfo() {
        LLCustInfoParam param = new LLCustInfoParam();
        param.setProvince(province);
        param.setCity(city);
        param.setDistrict(district);
        // The values are the rows' shown texts, so an unselected row gives an empty string.
        param.setContactRelation(contactText.getText().toString());
        param.setEducation(educationText.getText().toString());
        param.setIncome(incomeText.getText().toString());
        param.setMarriage(marriageText.getText().toString());
        return param;
    }

    void submitInfo(LLCustInfoParam param) {
        // Only the second panel is checked here, since nextStep already required the first; param
        // is sent as given.
        if (TextUtils.isEmpty(educationText.getText()) || TextUtils.isEmpty(incomeText.getText())
                || TextUtils.isEmpty(marriageText.getText())) {
            ToastUtil.showToast(this, "请完善个人信息");
            return;
        }
        showLoading();
        InstallmentApi.getInstance().supplementCustInfo(requestTag, this, JsonUtil.buildEnvelope(this, param),
                new PersonInfoSaveCallback(this));
    }
}
