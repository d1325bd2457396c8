package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * The four-element form's own parts: its two consent check boxes and the help of its fields.
 * LLInstalmentActivity builds the form.
 */
public class LLInstalmentViewActivity extends LLBaseActivity {
    CheckBox bankCardCheckBox;
    CheckBox idCardCheckBox;

    /**
     * Explains the field whose "?" was tapped; title names the field.
     */
    void showInfo(String title) {
        String msg;
        if ("银行卡说明".equals(title)) {
            msg = "请填写持卡人本人名下的储蓄卡卡号，分期款项将从该卡按期扣还。";
        } else if ("持卡人说明".equals(title)) {
            msg = "持卡人须与身份证上的姓名一致。";
        } else {
            msg = "请填写持卡人本人的18位二代身份证号码。";
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("知道了", null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new InstalmentDialogDismissListener(this, dialog));
    }
}
