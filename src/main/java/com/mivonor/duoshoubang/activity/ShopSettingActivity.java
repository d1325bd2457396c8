/*
 * Shows the signed-in user's shop settings read from UserPreferences and lets the user change the
 * shop logo, open editors for the other fields, or log out. Every click goes through doClick, and
 * the text fields are edited in other activities and reloaded from preferences in onResume. A new
 * logo passes through a chain of activity results: camera or gallery, then a 1:1 crop into the
 * shared temp file, then uploadLogo fetches an upload token and uploads the file, and
 * updateShopLogo sends the stored key to the server. The activity result stays RESULT_UNCHANGED
 * unless logout replaces it with RESULT_LOGOUT.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.ChoosePicDialog;
import com.mivonor.duoshoubang.view.ShopSettingItemView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopSettingActivity extends BaseActivity {
    /**
     * The camera output, the crop output and the upload all share this one cached file name, so
     * only one pending logo image exists at a time.
     */
    private static final String AVATAR_TEMP_FILE_NAME = "user_avatar_temp.jpg";

    /**
     * Activity返回结果. 未修改
     */
    public static final int RESULT_UNCHANGED = 0;
    /**
     * Activity返回结果. 退出登录
     */
    public static final int RESULT_LOGOUT = 1;

    /**
     * Request codes for onActivityResult. Camera and gallery results both lead on to REQUEST_CROP,
     * and only a successful crop starts the upload.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;

    @BindView(R.id.item_shop_logo)
    ShopSettingItemView mShopLogoItemView;
    @BindView(R.id.item_shop_name)
    ShopSettingItemView mShopNameItemView;
    @BindView(R.id.item_nick_name)
    ShopSettingItemView mNickNameItemView;
    @BindView(R.id.item_wx_number)
    ShopSettingItemView mWxNumberItemView;
    @BindView(R.id.item_profit_setting)
    ShopSettingItemView mProfitItemView;

    @BindView(R.id.shop_setting_notice1)
    TextView mNotice1TextView;
    @BindView(R.id.shop_setting_notice2)
    TextView mNotice2TextView;

    private ChoosePicDialog choosePicDialog;
    private File avatarTempFile; //临时选择图片文件,裁剪过后的图片文件
    /**
     * Both are set only after a successful upload and cleared after a failed one. logoUrl is shown
     * and stored locally, while uploadedLogoKey is the value sent to the server.
     */
    private String logoUrl;
    private String uploadedLogoKey;

    @OnClick({/*direct actions*/R.id.back, R.id.logout,//能够接受点击事件的操作
               R.id.item_shop_logo, R.id.item_shop_name, R.id.item_nick_name, R.id.item_wx_number,
               R.id.item_profit_setting//需要启动子Activity的操作
              })
    void doClick(View v) {
        // A click the throttle rejects is dropped with no action.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.logout:
                    // The result is set before finish so the caller receives RESULT_LOGOUT instead
                    // of the RESULT_UNCHANGED set in init.
                    setResult(RESULT_LOGOUT);
                    UserPreferences.logout2(this);
                    finish();
                    break;
                case R.id.item_shop_logo:
                    showChoosePicDialog();
                    break;
                case R.id.item_shop_name:
                    // The second argument picks the field the edit screen changes: 1 for shop
                    // name, 2 for nick name, 3 for wx number, matching these three items.
                    ActivityNavigator.openChangeInfo(activity, 1);
                    break;
                case R.id.item_nick_name:
                    ActivityNavigator.openChangeInfo(activity, 2);
                    break;
                case R.id.item_wx_number:
                    ActivityNavigator.openChangeInfo(activity, 3);
                    break;
                case R.id.item_profit_setting:
                    ActivityNavigator.openProfitSetting(activity);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // pageName is set as a side effect of the layout lookup.
        pageName = "店铺设置";
        return R.layout.activity_shop_setting;
    }

    @Override
    public void init() {
        // This is the default result, so leaving through the back view or the back button reports
        // no change.
        setResult(RESULT_UNCHANGED);
        // The path is built once per launch, and every later step reads this same path.
        avatarTempFile = new File(FileUtil.getCacheDirPath() + '/' + AVATAR_TEMP_FILE_NAME);
        FileUtil.deleteFile(avatarTempFile);//保证启动时旧的裁剪过的图片都被清除
        setupNoticeText();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Values are reloaded on every resume, not just in init, so edits made in the change-info
        // and profit screens show when the user returns here.
        String shopLogoUrl = UserPreferences.getLogo(activity);
        String shopName = UserPreferences.getShopName(activity);
        String nickName = UserPreferences.getUserName(activity);
        String wxNumber = UserPreferences.getWxId(activity);
        String commissionRate = UserPreferences.getCommissionRate(activity);

        mShopLogoItemView.setImageUrl(shopLogoUrl);
        mShopNameItemView.setData(shopName);
        mNickNameItemView.setData(nickName);
        // An empty or null wx number shows the hint string instead of a blank value.
        mWxNumberItemView.setData(TextUtils.isEmpty(wxNumber) ? getString(R.string.hint_wx_number) : wxNumber);
        // The rate is shown as a percentage; for example, a stored rate of 15 displays as 15%.
        mProfitItemView.setData(commissionRate + "%");
    }

    /**
     * Colours only the first character of each notice in the theme red. Each notice text must
     * therefore be at least one character long, or setSpan throws because the span runs from 0 to
     * 1.
     */
    private void setupNoticeText() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorThemeRed));
        SpannableString spanText1 = new SpannableString(mNotice1TextView.getText().toString());
        spanText1.setSpan(colorSpan,0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mNotice1TextView.setText(spanText1);

        SpannableString spanText2 = new SpannableString(mNotice2TextView.getText().toString());
        spanText2.setSpan(colorSpan,0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mNotice2TextView.setText(spanText2);
    }

    private void showChoosePicDialog() {
        // The dialog and its listener are built on first use and then reused, so later opens keep
        // the same callbacks.
        if (null == choosePicDialog) {
            choosePicDialog = new ChoosePicDialog(activity);
            choosePicDialog.setOnDialogClickListener(new ChoosePicDialog.OnDialogClickListener() {
                @Override
                public void onTakePic(View anchor) {
                    choosePicDialog.dismiss();

                    // 启动系统相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo straight into the temp file, so its result
                    // needs no data intent and the crop step reads from that same path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(avatarTempFile));
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

                @Override
                public void onChoosePic(View anchor) {
                    choosePicDialog.dismiss();

                    // 启动系统相册
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery returns a content Uri in the result data, and onActivityResult
                    // turns it into a file path before cropping.
                    startActivityForResult(intent, REQUEST_PICK);
                }

                @Override
                public void onCancel(View anchor) {
                    choosePicDialog.dismiss();
                }
            });
        }
        // The dialog is shown centred over the window's decor view.
        choosePicDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Works in two steps. First it asks user_info.html with op 1 for an upload token, which
     * arrives as the string model of the result; then it uploads the temp file under a new random
     * UUID key. It does nothing when the temp file is missing, which is the case after a cancelled
     * or failed step has deleted it.
     */
    private void uploadLogo() {
        if (avatarTempFile != null && avatarTempFile.exists()) {
            Map<String, Object> pairMap = new LinkedHashMap<>();
            pairMap.put("userId", UserPreferences.getUserId(this));
            pairMap.put("op", "1");
            Subscription subscription = ApiClient.getInstance().getApiService().postForString(
                    "user_info.html", ApiClient.buildParams(activity, pairMap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(activity) {
                        @Override
                        public void onSuccess(GsonResult<String> gsonResult) {
                            super.onSuccess(gsonResult);
                            UploadManager uploadManager = ImageUtil.newUploadManager();
                            // A new key is made for each upload, so a new logo never reuses an
                            // earlier key.
                            String uuid = UUID.randomUUID().toString();
                            String token = gsonResult.getModel();
                            uploadManager.put(avatarTempFile, uuid, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo responseInfo, JSONObject jsonData) {
                                    // On success the key is kept for the server update, and the
                                    // display URL is the upload prefix (setting upload.url.prefix) plus the key.
                                    if (responseInfo.isOK()) {
                                        uploadedLogoKey = key;
                                        logoUrl = System.getProperty("upload.url.prefix", "http://img1.cdn.example/") + key;
                                        // The server update runs only after the upload succeeds,
                                        // because it sends the key that the upload returned.
                                        updateShopLogo();
                                    } else {//图片上传失败
                                        uploadedLogoKey = null;
                                        logoUrl = null;
                                        ToastUtil.showToastRes(activity, R.string.change_failed);
                                    }
                                }
                            }, null);
                        }
                    });
            // Like the other request here, the subscription is handed to addSubscription.
            addSubscription(subscription);
        }
    }

    /**
     * Sends uploadedLogoKey as the new logo to update_shop_info.html while a progress dialog is
     * shown. Each overridden outcome (success, failure, expired login, timeout, connection error)
     * runs the base handling first and then dismisses the dialog.
     */
    private void updateShopLogo() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> pairMap = new LinkedHashMap<>();
        pairMap.put("logo", uploadedLogoKey);
        Subscription subscription = ApiClient.getInstance().getApiService().postForUserInfo(
                "dsb/business/update_shop_info.html", ApiClient.buildParams(activity, pairMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoBean>(activity) {
                    @Override
                    public void onSuccess(GsonResult<UserInfoBean> gsonResult) {
                        super.onSuccess(gsonResult);
                        ProgressDialogHelper.dismissProgress(activity);
                        ToastUtil.showToastRes(activity, R.string.change_success);
                        UserInfoBean userInfoBean = gsonResult.getModel();
                        // When the server returns the full user info, that replaces the stored
                        // copy. Otherwise only the logo URL is saved, so the next onResume still
                        // shows the new logo.
                        if (userInfoBean != null)
                            UserPreferences.saveUserInfo(activity, userInfoBean);
                        else UserPreferences.setLogo(activity, logoUrl);
                        // Both branches display the locally built URL.
                        mShopLogoItemView.setImageUrl(logoUrl);
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void onFailure(GsonResult<UserInfoBean> gsonResult) {
                        super.onFailure(gsonResult);
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Order of the flow: the camera or gallery result starts a crop, and only the crop
            // result starts uploadLogo.
            if (requestCode == REQUEST_CROP) {
                //裁剪后的图片已经获取到，存储在avatarTempFile
                uploadLogo();
            } else if (requestCode == REQUEST_PICK) {
                // 相册选择头像
                if (data != null) {
                    // 处理获得的图片
                    Uri uri = data.getData();
                    // The picked image is left where it is. Its path goes to the crop screen as
                    // realPath, and the cropped result is written to avatarTempFile.
                    String realPath = ImageUtil.getPathFromUri(uri, activity);//选择出来的原始图片
                    // 启动裁剪功能
                    Intent intent = new Intent(activity, ClipImageActivity.class);
                    intent.putExtra("imagePath", avatarTempFile.getAbsolutePath());//裁剪后的图片路径
                    intent.putExtra("realPath", realPath);//原始图片路径
                    intent.putExtra("width", 1);//宽高比例
                    intent.putExtra("height", 1);
                    startActivityForResult(intent, REQUEST_CROP);
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // 启动裁剪功能
                Intent intent = new Intent(activity, ClipImageActivity.class);
                // Only imagePath is passed here, because the camera has already written the photo
                // into avatarTempFile.
                intent.putExtra("imagePath", avatarTempFile.getAbsolutePath());//裁剪后的图片路径
                intent.putExtra("width", 1);//宽高比例
                intent.putExtra("height", 1);
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else {
            // Any non-OK result, including a cancelled camera, gallery or crop, deletes the temp
            // file, so the exists check in uploadLogo fails for it.
            FileUtil.deleteFile(avatarTempFile);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picture dialog; only a second press leaves the activity.
        if (choosePicDialog != null && choosePicDialog.isShowing()) {
            choosePicDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
