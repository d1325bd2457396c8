/*
 * Shows a product share card fetched from the server for the share id passed in the intent, and
 * lets the user share or save it as an image. init reads the id, picks a timestamped JPEG path on
 * external storage, sizes the product image and sends the request; a successful response fills the
 * views through showShareData. Both footer buttons render mShareLayout into that file via
 * saveShareImage. After that, the left button hands the file to GLShareUtil and the right one
 * marks it kept. onResume deletes and rescans the file unless the save button has succeeded.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ImageTextSharePOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图文分享页面:展示图文消息的内容
 */
public class ImageTextShareActivity extends BaseActivity {

    @BindView(R.id.goods_image)
    ImageView mGoodsImageView;//商品图

    @BindView(R.id.label_image)
    ImageView mLabelImageView;//标签图片

    @BindView(R.id.avatar)
    CircleImageView mAvatarImageView;//店铺头像

    @BindView(R.id.shop_name)
    TextView mShopNameTextView;//店铺名称

    @BindView(R.id.goods_name)
    TextView mGoodsNameTextView;//商品名称

    @BindView(R.id.new_price)
    TextView mNewPriceTextView;//新价格

    @BindView(R.id.old_price)
    TextView mOldPriceTextView;//原价

    @BindView(R.id.code_image)
    ImageView mCodeImageView;//二维码图片

    @BindView(R.id.bottom_icon)
    ImageView mBottomIconImageView;//品牌图标

    @BindView(R.id.share_country)
    TextView mCountryTextView;//货源国名称

    @BindView(R.id.share_country_img)
    ImageView mCountryImageView;//国家图标

    @BindView(R.id.scan_detail_title)
    TextView mScanDetailTitleTextView;//扫码详情标题

    @BindView(R.id.scan_detail)
    TextView mScanDetailTextView;//扫码详情内容

    @BindView(R.id.share_layout)
    RelativeLayout mShareLayout;//需要分享的内容布局区域

    /**
     * Taken from the intent extra; 0 means absent and closes the screen.
     */
    private long shareId;//分享id
    /**
     * Set once in init and reused by every save, share, scan and delete, so repeated saves
     * overwrite the same file.
     */
    private String imagePath;//保存在本地的图片路径
    private GLShareUtil shareUtil;//分享工具
    /**
     * Only the save button sets this; after that, onResume no longer deletes the file.
     */
    private boolean imageSaved = false;//标识图片是否保存在相册

    @Override
    public int getLayoutId() {
        pageName = "图文分享页面";
        return R.layout.activity_image_text_share;
    }

    @Override
    public void init() {
        shareId = getIntent().getLongExtra("shareId", 0L);
        if (shareId == 0L) {
            // finish() only schedules closing, so init stops here.
            finish();
            return;
        }
        // The file name is the current time in milliseconds plus .jpg, placed in the external
        // storage root.
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";

        //处理商品展示图的高度:宽度：高度 固定为 350:400
        mGoodsImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mGoodsImageView.getLayoutParams();
                // Dividing by 0.875 (350/400) keeps the 350:400 ratio: a 700 px wide image gets a
                // height of 800 px.
                params.height = (int) (mGoodsImageView.getWidth() / 0.875);
                mGoodsImageView.setLayoutParams(params);
            }
        });

        // Strike-through is added to the existing flag set, so the old price is drawn
        // crossed out.
        mOldPriceTextView.getPaint().setFlags(mOldPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        requestShareLink();
    }

    /**
     * 请求图文链接数据
     */
    private void requestShareLink() {
        // The dialog shown here is dismissed in each callback below: success, server failure,
        // connection error, timeout and expired login.
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> map = new HashMap<>();
        // Type 1 and the share id make up the request map, which is passed through
        // ApiClient.buildParams together with the activity.
        map.put("type", 1);
        map.put("shareId", shareId);
        // The call runs on the io scheduler and the result is delivered on the main thread, so
        // callbacks can touch views; addSubscription registers it with the base activity.
        addSubscription(ApiClient.getInstance().getApi().fetchImageTextShare("dsb/link/create_image_text.html",
                ApiClient.buildParams(activity, map)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ImageTextSharePOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ImageTextSharePOJO> result) {
                        // The base subscriber's handling runs first, then the dialog is closed and
                        // the model is shown.
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        showShareData(result.getModel());
                    }

                    @Override
                    public void onFailure(GsonResult<ImageTextSharePOJO> result) {
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                }));
    }

    /**
     * 展示响应的分享图文链接数据
     *
     * @param pojo
     */
    private void showShareData(ImageTextSharePOJO pojo) {
        Glide.with(activity).load(pojo.getShopLogo()).into(mAvatarImageView);
        Glide.with(activity).load(pojo.getItemImg()).into(mGoodsImageView);
        Glide.with(activity).load(pojo.getItemIconImg()).into(mLabelImageView);
        Glide.with(activity).load(pojo.getTrademarkImg()).into(mBottomIconImageView);
        Glide.with(activity).load(pojo.getBottomIconImg()).into(mCountryImageView);
        String codeImageUrl = pojo.getQrCodeUrl();
        // The token is appended as an &token= parameter only when the QR code URL does not already
        // carry one.
        if (!codeImageUrl.contains("&token=")) {
            codeImageUrl = codeImageUrl + "&token=" + UserPreferences.getToken(activity);
        }
        Glide.with(activity).load(codeImageUrl).into(mCodeImageView);

        mGoodsNameTextView.setText(pojo.getItemTitle());
        mCountryTextView.setText(pojo.getBottomText());
        mShopNameTextView.setText(pojo.getShopName());
        mScanDetailTitleTextView.setText(pojo.getSummaryTitle());
        mScanDetailTextView.setText(pojo.getSummaryContent());
        mNewPriceTextView.setText(pojo.getCurPrice());
        mOldPriceTextView.setText(pojo.getOriPrice());
    }

    @OnClick({R.id.back, R.id.footer_left_button, R.id.footer_right_button})
    public void doClick(View view) {
        // A click rejected by ClickThrottle is dropped before any branch runs.
        if (!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.footer_left_button: {
                // The card is rendered to disk first; the file check below then decides whether
                // sharing goes ahead or a failure toast shows.
                saveShareImage();
                // 分享图片
                if (shareUtil == null) {
                    shareUtil = new GLShareUtil(activity);
                }
                File imageFile = new File(imagePath);
                if (imageFile != null && imageFile.exists()) {
                    shareUtil.shareImage(imageFile);
                } else {
                    ToastUtil.showToast(activity, "分享失败");
                }
            }
                break;
            case R.id.footer_right_button: {
                saveShareImage();
                File imageFile = new File(imagePath);
                if (imageFile != null && imageFile.exists()) {
                    ToastUtil.showToast(activity, "已保存在相册");
                    // Marking the image as kept stops onResume from deleting it.
                    imageSaved = true;
                } else {
                    ToastUtil.showToast(activity, "下载图片失败");
                }
            }
                break;
        }
    }

    /**
     * 保存分享图片
     */
    private void saveShareImage() {
        // The drawing cache is turned on only for this capture and off again afterwards. If it
        // yields no bitmap, nothing is written or scanned, and the callers' existence checks
        // report the failure.
        mShareLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mShareLayout.getDrawingCache();
        if(bitmap!=null){
            FileUtil.saveBitmap(imagePath, bitmap);
            scanMediaFile();
        }
        mShareLayout.setDrawingCacheEnabled(false);
    }

    /**
     * 扫描媒体文件，在相册中显示文件
     */
    private void scanMediaFile() {
        // Broadcasting a media scan for the path makes the gallery pick up a new file or drop a
        // deleted one.
        Uri data = Uri.fromFile(new File(imagePath));
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from the share target, so an image that was
        // only shared is deleted then, and the scan removes it from the gallery.
        if (!imageSaved) {
            //没有保存在系统相册,又再次回到页面的时候需要将保存的文件删除
            File imageFile = new File(imagePath);
            if (imageFile.exists()&&imageFile.isFile()) {
                imageFile.delete();
                scanMediaFile();
            }
        }
    }
}
