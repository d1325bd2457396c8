/*
 * Lists, under the title bar, the name of each bank in the serialized initInfo extra, one
 * debit-card row per bank in a plain white list.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLInstallmentPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks whose debit cards can pay by instalments (extra initInfo).
 */
public class LLBankListActivity extends LLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支持银行");
        LLInitInfo initInfo = (LLInitInfo) extras.getSerializable("initInfo");
        List<String> names = new ArrayList<String>();
        // A missing initInfo or bank list leaves the list empty, so the screen opens with no rows
        // instead of failing.
        if (initInfo != null && initInfo.getBankList() != null) {
            for (LLInstallmentPayInfo bank : initInfo.getBankList()) {
                // A full-width space separates the bank name from the card-type suffix.
                names.add(bank.getBankName() + "　储蓄卡");
            }
        }
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        ListView list = new ListView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, fillParent);
        params.addRule(RelativeLayout.BELOW, title.getId());
        list.setLayoutParams(params);
        list.setBackgroundColor(android.graphics.Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        root.addView(list);
        setContentView(root);
    }
}
