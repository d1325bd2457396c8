/*
 * Shows one row for each part listed in the components of the fourElementInfo extra, idInfo and
 * custInfo only. Each row opens its own screen. onActivityResult marks a row done when the
 * returned flag is true, turning its status blue. refreshInfo, wired to the next button, applies
 * for credit only when every required part is done.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.ToastUtil;

import java.util.List;

/**
 * The supplementary data that the four-element check asked for (extra fourElementInfo): the ID
 * photos (LLIdInfoActivity) and the personal data (LLPersonInfoActivity). Once each asked part is
 * done, the next step applies for the credit.
 */
public class LLInfoActivity extends LLBaseActivity {
    /**
     * The component names of LLFourElementInfo.
     */
    static final String COMPONENT_ID = "idInfo";
    static final String COMPONENT_PERSON = "custInfo";

    /**
     * A part that is not required counts as done in refreshInfo; the done flags are set only from
     * onActivityResult.
     */
    private boolean idRequired;
    private boolean personRequired;
    private boolean idDone;
    private boolean personDone;
    /**
     * Created only for required parts and null otherwise.
     */
    private TextView idState;
    private TextView personState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("补充资料");
        LLFourElementInfo info = (LLFourElementInfo) extras.getSerializable("fourElementInfo");
        List<String> components = info == null ? null : info.getComponents();
        // With no info or no components, neither part is required, so the next button applies at
        // once. For components ["idInfo"], only the photo row is shown and must be completed.
        idRequired = components != null && components.contains(COMPONENT_ID);
        personRequired = components != null && components.contains(COMPONENT_PERSON);

        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        // A 10dp transparent gap between the title bar and the rows.
        View spacer = createRow(true, false, title.getId());
        root.addView(spacer);
        LinearLayout rows = createInfoLayout(true, spacer.getId(), false);
        if (idRequired) {
            idState = addRow(rows, "身份证照片", new IdInfoClickListener(this));
        }
        if (personRequired) {
            personState = addRow(rows, "个人信息", new PersonInfoClickListener(this));
        }
        root.addView(rows);
        Button next = createButton(rows.getId(), true, "下一步");
        next.setOnClickListener(new RefreshClickListener(this));
        root.addView(next);
        setContentView(root);
    }

    private TextView addRow(LinearLayout rows, String label, View.OnClickListener listener) {
        RelativeLayout row = createRelativeRow(true, true, fillParent, wrapContent);
        // Rows are at least five times verticalPadding tall, i.e. 50dp.
        row.setMinimumHeight(verticalPadding * 5);
        row.addView(createLabel(true, labelId, horizontalMargin, textSize, textColor, label, wrapContent));
        // The grey status text, replaced by the blue "已完成" once the part is returned done.
        TextView state = createValueText(wrapContent, textSize, disabledColor, "未填写 >");
        row.addView(state);
        row.setOnClickListener(listener);
        rows.addView(row);
        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The request codes here must match the ones the row listeners start their screens with. A
        // result whose flag is false or missing changes nothing.
        if (requestCode == 594 && data.getBooleanExtra("photoResult", false)) {
            idDone = true;
            idState.setText("已完成");
            idState.setTextColor(enabledColor);
        } else if (requestCode == 593 && data.getBooleanExtra("custiResult", false)) {
            personDone = true;
            personState.setText("已完成");
            personState.setTextColor(enabledColor);
        }
    }

    /**
     * Applies for the credit once every asked part is done; the SMS code follows.
     */
    void refreshInfo() {
        // For example, with idRequired true and idDone false the toast is shown; with both parts
        // required and both done, or neither required, the request is sent.
        if ((idRequired && !idDone) || (personRequired && !personDone)) {
            ToastUtil.showToast(this, "请先补充资料");
            return;
        }
        showLoading();
        // The credit request carries only the base envelope fields, with no extra data;
        // InfoCallback handles the answer.
        InstallmentApi.getInstance().applyCredit(requestTag, this, JsonUtil.buildEnvelope(this, new LLBaseParam()),
                new InfoCallback(this));
    }
}
