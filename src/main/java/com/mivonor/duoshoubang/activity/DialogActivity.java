/*
 * Displays a push message, passed as a JSON string in the intentJson extra, as a two-button dialog
 * and reports push statistics. onCreate parses the extra and reports a receive event at once;
 * initView then shows the dialog, or finishes when the payload lacks a usable title or body. Open
 * reports a click event, and only when that succeeds does it hand the JSON to PushMessageParser,
 * dismiss the dialog and finish. Cancel, back and a missing payload simply finish. Every exit
 * fades out through the overridden finish.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.PushMessageParser;
import com.mivonor.duoshoubang.util.DeepLinkState;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于显示统一的通知弹框
 */
public class DialogActivity extends AppCompatActivity {

    /**
     * Assigned only when the dialog is shown; the click-report success callback dismisses it.
     */
    private Dialog  dialog;

    /**
     * Overwritten by each report. It stays at its previous value, null at first, when the JSON has
     * no readable pushId.
     */
    private String pushId ;
    private String intentJson;
    /**
     * Null when the extra is missing or cannot be parsed; initView then finishes at once.
     */
    JSONObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentJson();
        initView();
    }

    /**
     * The receive report is sent whenever the raw string exists, even when parsing it as JSON
     * failed.
     */
    private void readIntentJson() {
        Intent intent = getIntent();
        if(intent.hasExtra("intentJson")){
           intentJson = intent.getStringExtra("intentJson");
          try {
             json= new JSONObject(intent.getStringExtra("intentJson"));
           }catch (JSONException e){
                 e.printStackTrace();
           }
        }      
          if(intentJson!=null){
              reportPushReceived(intentJson);
          }
    }

    private void initView() {
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);

        // Both keys must be present. The dialog is skipped only when both values are empty; for
        // example, an empty title with the body "Hi" still shows.
        if(json!=null&&json.has("body")&&json.has("title")){
           String title = null,body=null;
           try{
               title = json.getString("title");
               body = json.getString("body");
           }catch (JSONException e){
               e.printStackTrace();
           }
          if(TextUtils.isEmpty(title)&&TextUtils.isEmpty(body)){
              finish();
          }else {
              dialog = DialogFactory.createDialog(this,
                      title,
                      body,
                      ResourceUtil.getString(R.string.open),
                      ResourceUtil.getString(R.string.cancel),
                      false,
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialogInterface, int i) {
                              // 打开详情
                              reportPushClicked(intentJson);
                          }
                      },
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialogInterface, int i) {
                              dialogInterface.dismiss();
                              finish();
                          }
                      }
              );
              // Back presses and outside touches that cancel the dialog also close the activity.
              dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dialog) {
                      finish();
                  }
              });
              dialog.show();
          }
        } else {
            finish();
        }
    }

    /**
     * Reports event 1 for the push. The response is ignored and the subscription is not kept.
     */
    private void reportPushReceived(String strIntentJson){
        try {
            pushId = new JSONObject(strIntentJson).getString("pushId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("pushId",pushId);
        dataMap.put("event", 1);
        Map<String, Object> paramsMap = ApiClient.buildSignedParams(this, dataMap);
        Observable<GsonResult<Map<String, Object>>> call = ApiClient.getInstance().getApiService().postPushStat("stat/push_stat.html", paramsMap);
        Observable<GsonResult<Map<String, Object>>> observable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ResultSubscriber<Map<String, Object>>(this) {
            @Override
            public void onSuccess(GsonResult<Map<String, Object>> result) {

            }
        });
    }

    /**
     * Reports event 2. Navigation, dismissal and finishing happen only in onSuccess, so a failed
     * request leaves the dialog open.
     */
    private void reportPushClicked(String strIntentJson){
       try {
           pushId = new JSONObject(strIntentJson).getString("pushId");
       } catch (JSONException e) {
           e.printStackTrace();
       }
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("pushId",pushId);
        dataMap.put("event", 2);
        Map<String, Object> paramsMap = ApiClient.buildSignedParams(this, dataMap);
        Observable<GsonResult<Map<String, Object>>> call = ApiClient.getInstance().getApiService().postPushStat("stat/push_stat.html", paramsMap);
        Observable<GsonResult<Map<String, Object>>> observable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable.subscribe(new ResultSubscriber<Map<String, Object>>(this) {
            @Override
            public void onSuccess(GsonResult<Map<String, Object>> result) {
                PushMessageParser.create(DialogActivity.this, DialogActivity.this.json);
                DialogActivity.this.dialog.dismiss();
                DialogActivity.this.finish();
            }
        });
        // The subscription is handed to DeepLinkState rather than kept by this activity.
        DeepLinkState.bindSubscription(subscription);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }
}
