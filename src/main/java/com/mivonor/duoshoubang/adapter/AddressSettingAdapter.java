/*
 * Lists the user's addresses for management, with edit, delete and set-as-default actions on each
 * row. bindView wires each row's controls. Delete and set-default first ask for confirmation
 * through DialogFactory. deleteAddress or setDefaultAddress then posts an "address.html" request
 * carrying an op code, userId and addressId through ApiClient. The request runs on the io
 * scheduler and its result is handled on the main thread. On success both call
 * activity.loadAddressList, so the adapter never edits its own list after a server change; fresh
 * data comes back in through setItems. Each request's Subscription is handed to the activity
 * through addSubscription.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressSettingActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressSettingAdapter extends android.widget.BaseAdapter {
  private List<AddressListPOJO> items;
  private LayoutInflater layoutInflater;
  private AddressSettingActivity activity;

  /**
   * Tied to the activity and used only to show the delete-success message.
   */
  private final SVProgressHUD progressHud;

  public AddressSettingAdapter(AddressSettingActivity activity, List<AddressListPOJO> items) {
    this.activity = activity;
    this.items = items;
    progressHud = new SVProgressHUD(activity);
  }

  /**
   * Ignores the call unless both lists are non-null, then adds into the existing list object in
   * place.
   */
  public void appendItems(List<AddressListPOJO> items) {
    if (items != null && this.items != null) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  public void setItems(List<AddressListPOJO> items) {
    if (items != null) {
      this.items = items;
      notifyDataSetChanged();
    }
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
        layoutInflater = LayoutInflater.from(activity);
      }
      convertView = layoutInflater.inflate(R.layout.address_setting_list_item, null);
      holder = new ViewHolder();
      holder.addressName = (TextView) convertView.findViewById(R.id.address_name);
      holder.addressPhone = (TextView) convertView.findViewById(R.id.address_phone);
      holder.addressDetail = (TextView) convertView.findViewById(R.id.address_detail);
      holder.defaultCheck = (CheckBox) convertView.findViewById(R.id.address_is_default_check);
      holder.defaultCheck.setClickable(false);
      holder.editButton = (TextView) convertView.findViewById(R.id.address_edit);
      holder.deleteButton = (TextView) convertView.findViewById(R.id.address_delete);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    bindView(holder, items.get(position));
    return convertView;
  }

  /**
   * Listeners are set again on every bind because row views are recycled. Each closure captures
   * this row's AddressListPOJO, so a reused view acts on its new item, not the one it showed
   * before.
   */
  private void bindView(final ViewHolder holder, final AddressListPOJO addressListPOJO) {
    holder.addressName.setText(addressListPOJO.getName());
    holder.addressPhone.setText(addressListPOJO.getPhone());
    if (addressListPOJO.isDefaultAddress()) {
      holder.defaultCheck.setChecked(true);
    } else {
      holder.defaultCheck.setChecked(false);
    }
    holder.addressDetail.setText(formatAddress(addressListPOJO));
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // userId and addressId are read when the button is tapped, before the confirmation dialog,
        // and the request uses those values.
        final long userId = UserPreferences.getUserId(activity);
        final long addressId = addressListPOJO.getAddressId();
        // The request only starts when the dialog's confirm button is pressed; cancelling sends
        // nothing.
        DialogFactory.showConfirmCancel(activity, "确定删除该收货地址？", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            deleteAddress(userId, addressId);
          }
        });
      }
    });
    holder.defaultCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap may have toggled the box. This puts it back to the model's value, so the box only
        // changes after the server confirms and the list reloads.
        holder.defaultCheck.setChecked(addressListPOJO.isDefaultAddress());
        final long userId = UserPreferences.getUserId(activity);
        final long addressId = addressListPOJO.getAddressId();
        // Only a non-default row offers the dialog; tapping the current default does nothing
        // beyond restoring the box.
        if (!addressListPOJO.isDefaultAddress()) {
          DialogFactory.showConfirmCancel(activity, "是否将其设为默认地址？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              setDefaultAddress(userId, addressId);
            }
          });
        }
      }
    });
    holder.editButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.openAddressPage(addressListPOJO, 2);
      }
    });
  }

  /**
   * Same rules as in the choose adapter: null parts are skipped, and all four null gives an empty
   * string.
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

  private void deleteAddress(long userId, long addressId) {
    // The progress dialog is shown before the request, and both callbacks dismiss it.
    ProgressDialogHelper.showProgress(activity);
    // LinkedHashMap keeps op, userId and addressId in insertion order when buildParams iterates
    // it.
    Map<String, Object> params = new LinkedHashMap<String, Object>();
    params.put("op", "delete");
    params.put("userId", userId);
    params.put("addressId", addressId);
    Subscription subs = ApiClient.getInstance().getService()
            .deleteAddress("address.html", ApiClient.buildParams(activity, params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber<String>(activity) {
              @Override
              public void onSuccess(GsonResult<String> result) {
                // The base handler runs first, then the success message, then the dialog is
                // dismissed, and only then does the reload start.
                super.onSuccess(result);
                progressHud.showSuccessWithStatus("删除地址成功");
                ProgressDialogHelper.dismissProgress(activity);
                activity.loadAddressList();
              }

              @Override
              public void onFailure(GsonResult<String> result) {
                // Here the dialog is dismissed before the base failure handler runs, the reverse
                // of the success path.
                ProgressDialogHelper.dismissProgress(activity);
                super.onFailure(result);
              }
            });
    activity.addSubscription(subs);
  }

  /**
   * Same request flow as deleteAddress but with no success message. After the reload, each row's
   * box shows the new default through isDefaultAddress.
   */
  private void setDefaultAddress(long userId, long addressId) {
    ProgressDialogHelper.showProgress(activity);
    Map<String, Object> params = new LinkedHashMap<String, Object>();
    params.put("op", "setDefault");
    params.put("userId", userId);
    params.put("addressId", addressId);
    Subscription subs = ApiClient.getInstance().getService()
            .setDefaultAddress("address.html", ApiClient.buildParams(activity, params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber<String>(activity) {
              @Override
              public void onSuccess(GsonResult<String> result) {
                super.onSuccess(result);
                ProgressDialogHelper.dismissProgress(activity);
                activity.loadAddressList();
              }

              @Override
              public void onFailure(GsonResult<String> result) {
                ProgressDialogHelper.dismissProgress(activity);
                super.onFailure(result);
              }
            });
    activity.addSubscription(subs);
  }

  static class ViewHolder {
    TextView addressName;
    TextView addressPhone;
    TextView addressDetail;
    CheckBox defaultCheck;
    TextView editButton;
    TextView deleteButton;
  }
}
