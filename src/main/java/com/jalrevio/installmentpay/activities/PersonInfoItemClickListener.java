/*
 * Writes the tapped option into the target text view and closes the picker dialog.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

class PersonInfoItemClickListener implements AdapterView.OnItemClickListener {
    final LLPersonInfoActivity activity;
    final TextView textView;
    final ArrayList items;

    PersonInfoItemClickListener(LLPersonInfoActivity activity, TextView tv, ArrayList list) {
        this.activity = activity;
        this.textView = tv;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes items directly, so the list must be in the order the dialog shows
        // its entries, and each element must be a CharSequence or the cast throws
        // ClassCastException.
        this.textView.setText((CharSequence) this.items.get(position));
        this.activity.pickerDialog.dismiss();
    }
}
