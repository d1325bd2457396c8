/*
 * Makes a tapped bank list entry the single default card by rewriting the isDefault flag of every
 * entry in the activity's bankList.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;
import android.widget.AdapterView;

import com.jalrevio.installmentpay.beans.LLInstallmentPayInfo;

class InstalmentBankItemClickListener implements AdapterView.OnItemClickListener {
    final LLInstalmentActivity activity;

    InstalmentBankItemClickListener(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // "0" marks the selected entry, "1" all others
        for (int i = 0; i < this.activity.bankList.size(); i++) {
            ((LLInstallmentPayInfo) this.activity.bankList.get(i)).setIsDefault("1");
        }
        ((LLInstallmentPayInfo) this.activity.bankList.get(position)).setIsDefault("0");
        // Tells the adapter to redraw, e.g. three entries with position 2 tapped end as "1", "1",
        // "0".
        this.activity.bankAdapter.notifyDataSetChanged();
    }
}
