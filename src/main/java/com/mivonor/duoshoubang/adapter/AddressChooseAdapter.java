/*
 * Shows a list of addresses to pick from and keeps at most one row checked. The checked row is
 * pushed to the owning AddressChooseActivity through setSelectedAddress. The constructor, setItems
 * and appendItems all run selectDefaultAddress, which clears every checked flag and picks a row
 * again. selectById then moves the pick when the user chooses another row. The checked state lives
 * on the AddressListPOJO objects themselves, so getView only shows it through bindView. getCount
 * and getItem accept a null list, but the constructor reads items.size() and so needs a non-null
 * list.
 */
package com.mivonor.duoshoubang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressChooseActivity;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;

import java.util.List;

public class AddressChooseAdapter extends android.widget.BaseAdapter {
  /**
   * appendItems adds into this same list object, so a list handed in by the caller grows along
   * with the adapter.
   */
  private List<AddressListPOJO> items;
  private LayoutInflater layoutInflater;
  private AddressChooseActivity activity;

  public AddressChooseAdapter(AddressChooseActivity activity, List<AddressListPOJO> items) {
    this.activity = activity;
    this.items = items;
    // Runs during construction, so the activity receives its first selected address before any row
    // is drawn.
    selectDefaultAddress();
  }

  /**
   * Nothing happens unless both lists are non-null. New items are added to the existing list in
   * place, then defaults are re-applied, keeping a row that was already checked selected.
   */
  public void appendItems(List<AddressListPOJO> items) {
    if (items != null && this.items != null) {
      AddressListPOJO checked = null;
      for (AddressListPOJO item : this.items) {
        if (item.isChecked()) {
          checked = item;
        }
      }
      // selectDefaultAddress clears every flag and reports the default or first row to the
      // activity. The selectById call afterwards overrides both the flag and the activity's
      // selection with the remembered row.
      this.items.addAll(items);
      selectDefaultAddress();
      if (checked != null) {
        selectById(checked.getAddressId());
      }
      notifyDataSetChanged();
    }
  }

  public void setItems(List<AddressListPOJO> items) {
    if (items != null) {
      this.items = items;
      selectDefaultAddress();
      notifyDataSetChanged();
    }
  }

  /**
   * Only one row is checked and passed to the activity, so with several defaults the last
   * one wins. With no default the first row is picked. An empty list selects nothing.
   */
  private void selectDefaultAddress() {
    int selected = -1;
    for (int i = 0; i < items.size(); ++i) {
      AddressListPOJO addressListPOJO = items.get(i);
      addressListPOJO.setChecked(false);
      if (addressListPOJO.isDefaultAddress()) {
        selected = i;
      }
    }
    if (selected < 0 && items.size() > 0) {
      selected = 0;
    }
    if (selected >= 0) {
      activity.setSelectedAddress(items.get(selected));
      items.get(selected).setChecked(true);
    }
  }

  /**
   * Checks each row whose id matches and unchecks the rest; with duplicate ids every match is
   * checked and the activity ends up holding the last one. An id not in the list unchecks all rows
   * and leaves the activity's selection as it was.
   */
  public void selectById(long id) {
    for (int i = 0; i < items.size(); ++i) {
      AddressListPOJO addressListPOJO = items.get(i);
      if (addressListPOJO.getAddressId() == id) {
        activity.setSelectedAddress(addressListPOJO);
        addressListPOJO.setChecked(true);
      } else {
        addressListPOJO.setChecked(false);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Linear scan that returns the first row with this id, or null when none matches.
   */
  public AddressListPOJO findById(long id) {
    for (int i = 0; i < items.size(); ++i) {
      AddressListPOJO addressListPOJO = items.get(i);
      if (addressListPOJO.getAddressId() == id) {
        return addressListPOJO;
      }
    }
    return null;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items == null || position < 0 || position >= items.size() ? null : items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      if (layoutInflater == null) {
        // The inflater is created on the first row that needs a new view and reused after that.
        layoutInflater = LayoutInflater.from(activity);
      }
      convertView = layoutInflater.inflate(R.layout.address_choose_list_item, null);
      holder = new ViewHolder();
      holder.addressName = (TextView) convertView.findViewById(R.id.address_name);
      holder.addressPhone = (TextView) convertView.findViewById(R.id.address_phone);
      holder.addressDetail = (TextView) convertView.findViewById(R.id.address_detail);
      holder.checkBox = (CheckBox) convertView.findViewById(R.id.address_selected);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Reads items directly, relying on the list asking only for positions below getCount.
    bindView(holder, items.get(position));
    return convertView;
  }

  private void bindView(ViewHolder holder, AddressListPOJO addressListPOJO) {
    holder.addressName.setText(addressListPOJO.getName());
    holder.addressPhone.setText(addressListPOJO.getPhone());
    holder.addressDetail.setText(formatAddress(addressListPOJO));
    holder.checkBox.setChecked(addressListPOJO.isChecked());
  }

  /**
   * Skips null parts and puts one space after each of the first three. For example, province "A",
   * city "B", country null and detail "C" give "A B C". A null detail leaves a trailing space.
   */
  public String formatAddress(AddressListPOJO item) {
    StringBuilder stringBuilder = new StringBuilder();
    if (item.getProvince() != null) {
      stringBuilder.append(item.getProvince()).append(" ");
    }
    if (item.getCity() != null) {
      stringBuilder.append(item.getCity()).append(" ");
    }
    if (item.getCountry() != null) {
      stringBuilder.append(item.getCountry()).append(" ");
    }
    if (item.getAddressDetail() != null) {
      stringBuilder.append(item.getAddressDetail());
    }
    return stringBuilder.toString();
  }

  static class ViewHolder {
    TextView addressName;
    TextView addressPhone;
    TextView addressDetail;
    CheckBox checkBox;
  }
}
