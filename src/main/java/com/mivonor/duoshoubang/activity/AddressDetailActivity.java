/*
 * Lets the user create or edit a shipping address together with front and back ID card photos. The
 * "op" intent extra picks add (1) or edit (2). In edit mode the fields are prefilled from a
 * serialized address extra. Region picking uses a cached region file that is fetched from the
 * server when it is missing, and a single chooser dialog is kept and reused. A photo flows from
 * camera or gallery through background decoding into the bitmap and byte fields, then back to the
 * main thread through uiHandler and imageHandler, then to upload, and the resulting key is stored
 * in idCartFront or idCartBack. Saving validates the form and sends one parameter map, which
 * carries those keys, to address.html, then finishes with result code 1.
 */
package com.mivonor.duoshoubang.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.constants.AppConstants;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.HandlerMessageRunnable;
import com.mivonor.duoshoubang.listener.MessageHandler;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.AreaAddressPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.StaticResourceAddressPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.task.AppDataManager;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.PermissionUtil;
import com.mivonor.duoshoubang.util.PrefsUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.AddressChooseDialog;
import com.mivonor.duoshoubang.view.PopUpWindow;
import com.mivonor.duoshoubang.view.TopBar;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 地址管理编辑界面
 */
public class AddressDetailActivity extends BaseActivity {

    /**
     * Card side codes. The same values are used as the message codes in compressAndShowImage and
     * imageHandler (1 for front, 2 for back) and are passed to the camera screen as "selectFlag".
     */
    private static final int CARD_ZM_SIDE = 1;
    private static final int CARD_FM_SIDE = 2;
    /**
     * Same value (0) as the platform's Activity.RESULT_CANCELED. initView sets it first, so a
     * caller gets 0 unless a save succeeds and replaces it with 1.
     */
    public static final int RESULT_CANCELED = 0;
    /**
     * Values of the "op" intent extra. Of these constants, only MODE_ADD_ALT (1) and MODE_EDIT_ALT
     * (2) are tested by the switches in initView and saveAddress, and any other op value finishes
     * the screen.
     */
    public static final int MODE_EDIT_ALT = 2;
    public static final int MODE_ADD_ALT = 1;
    public static final int MODE_EDIT_ALT2 = 2;
    public static final int MODE_ADD_ALT2 = 1;
    public static final int MODE_ADD_ALT3 = 1;
    public static final int MODE_EDIT_ALT3 = 2;
    /**
     * Static, so the chosen side belongs to the class rather than to one instance. It is also
     * written to the saved state bundle so that the side picked before launching the camera or
     * gallery is known again in onActivityResult after the activity is recreated.
     */
    public static int selectedCardSide = 0;
    @BindView(R.id.header)
    TopBar mTopBar;
    @BindView(R.id.address_name)
    TextView addressName;
    @BindView(R.id.address_phone)
    TextView addressPhone;
    @BindView(R.id.address_id_num)
    TextView addressIdNum;
    @BindView(R.id.address_detail)
    TextView addressDetail;
    @BindView(R.id.iv_address_choose)
    TextView addressLocation;
    @BindView(R.id.iv_card_zm)
    ImageView cardZm;
    @BindView(R.id.iv_card_fm)
    ImageView cardFm;
    @BindView(R.id.zm_loading)
    ImageView zmLoading;
    @BindView(R.id.fm_loading)
    ImageView fmLoading;
    @BindView(R.id.idCardTitle)
    TextView idCardTitle;
    @BindView(R.id.idCardInfo)
    TextView idCardInfo;
    /**
     * Shows validation errors, the upload failure message and the edit-save success message.
     */
    private SVProgressHUD progressHud;

    /**
     * Created lazily by showAddressChooser with the region known at that moment, then reused on
     * every later show.
     */
    private AddressChooseDialog addressChooseDialog;
    private ListAdapter provinceAdapter;
    private AddressListPOJO addressModel;
    /**
     * Read once from the "op" extra in initView, then used by saveAddress to choose between
     * insertAddress and updateAddress.
     */
    private int openMode;//新增、编辑
    /**
     * Region parts that are sent on save. They come from the edited address or from the chooser's
     * confirm callback, and validateForm rejects the form while any of them is empty.
     */
    private String province;
    private String city;
    private String country;

    /**
     * Written on a background thread by the compress tasks and read on the main thread by
     * imageHandler once the posted message arrives.
     */
    private Bitmap zmBitmap;
    private Bitmap fmBitmap;
    private byte[] zmBytes;
    private byte[] fmBytes;
    /**
     * The popup menu and its content view are built once in showCardMenu and reused for both card
     * sides.
     */
    private View popupContentView;
    private PopUpWindow popUpWindow;
    /**
     * Request codes that onActivityResult matches to tell a card-camera result from a gallery
     * pick.
     */
    private final int REQUEST_CAMERA = 29;
    private final int REQUEST_PICK = 28;
    /**
     * Stored image key or address for each card side. Empty means no image, and saveAddress then
     * leaves the matching parameter out. Edit mode loads the existing values, and onCardUploaded
     * replaces them.
     */
    private String idCartFront = "";
    private String idCartBack = "";
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it from
     * background tasks run on the UI thread. onDestroy clears it and sets it to null.
     */
    private Handler uiHandler = new Handler();
    @OnClick(value = {R.id.tvRight, R.id.iv_address_choose, R.id.iv_card_zm, R.id.iv_card_fm, R.id.back})
    void doClick(View v) {
        // Throttled clicks are dropped before any branch runs, so a fast double tap cannot save
        // twice or open two menus.
        if (!ClickThrottle.isClickAllowed(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvRight:
                // 校验数据一切ok
                saveAddress();
                break;
            case R.id.iv_address_choose:
                // The region file is deleted in finish(), so on a fresh visit the first tap
                // fetches region data before the chooser opens, and later taps open it directly.
                if (null == FileUtil.readObject(new File(FileUtil.getFilesDirPath(this) + "address.json"))) {
                    fetchAreaAddress();
                } else {
                    showAddressChooser();
                }
                break;
            case R.id.iv_card_zm:
                // The side is stored before the menu opens because onActivityResult and
                // openCardCamera read it later to route the chosen image.
                selectedCardSide = CARD_ZM_SIDE;
                showCardMenu(selectedCardSide);
                break;
            case R.id.iv_card_fm:
                selectedCardSide = CARD_FM_SIDE;
                showCardMenu(selectedCardSide);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void init() {
        // Must run before initView, because trackPage inside initView reads mViewPageDataModel.
        loadViewPageParam();
        initView();
    }

    private void initView() {
        // Without a login the screen closes at once, before any view setup or request happens.
        if (!UserPreferences.isLoggedIn(activity)) {
            finish();
            return;
        }

        // Default result, kept if the user leaves without a successful save.
        setResult(RESULT_CANCELED);

        progressHud = new SVProgressHUD(activity);

        // stop() comes before start() because AnimationDrawable.start does nothing while the
        // animation is already running, so this restarts both loading animations from the first
        // frame.
        AnimationDrawable loadZM = (AnimationDrawable) zmLoading.getBackground();
        loadZM.stop();
        loadZM.start();
        AnimationDrawable loadFM = (AnimationDrawable) fmLoading.getBackground();
        loadFM.stop();
        loadFM.start();

        Intent intent = getIntent();
        openMode = intent.getIntExtra("op", -1);

        //设置默认手机号
        String phone = UserPreferences.getUserPhone(this);
        if (phone != null && phone.trim().length() > 0) {
            addressPhone.setText(phone);
        }

        // When static resource text exists it replaces the title and info strings taken from the
        // layout, and the info gets a five-character prefix.
        StaticResourceAddressPOJO address = GLStaticResourceUtil.getInstance().getAddress();
        String title = idCardTitle.getText().toString();
        String infos = idCardInfo.getText().toString();
        if (address != null) {
            title = address.getIdCardTitle();
            infos = "温馨提示：" + address.getIdCardInfo();
        }

        if (title != null) {
            // Text before the full-width opening parenthesis gets its own color. For example, with
            // "AB（C）" indexOf gives 2 and the span covers "AB". If the title has no such
            // parenthesis, or starts with it, the plain text is set.
            int endIndex = title.indexOf("（");
            if (endIndex > 0) {
                SpannableString style = new SpannableString(title);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                idCardTitle.setText(style);
            } else {
                idCardTitle.setText(title);
            }
        }
        // Colors the first five characters, which match the five-character prefix added above.
        // Info text of five characters or fewer keeps the layout text as it is.
        if (infos.length() > 5) {
            SpannableString style = new SpannableString(infos);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#E61128")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            idCardInfo.setText(style);
        }

        trackPage();

        switch (openMode) {
            case MODE_ADD_ALT:
                mTopBar.setTitleString("新增地址");
                // Sets the phone again from the same stored value, even when it is empty or null,
                // which the guarded default above skips.
                addressPhone.setText(UserPreferences.getUserPhone(this));
                break;
            case MODE_EDIT_ALT:
                mTopBar.setTitleString("编辑地址");
                // 设置地址内容
                addressModel = (AddressListPOJO)
                        intent.getSerializableExtra("addressListPOJO");
                province = addressModel.getProvince();
                city = addressModel.getCity();
                country = addressModel.getCountry();
                addressName.setText(addressModel.getName());
                addressPhone.setText(addressModel.getPhone());
                addressLocation.setText(formatLocation(addressModel));
                addressDetail.setText(addressModel.getAddressDetail());
                addressIdNum.setText(addressModel.getIdcardNum());

                // An existing card image is kept as the current value and shown through Glide, so
                // saving again without a new photo sends the same value back.
                if (!TextUtils.isEmpty(addressModel.getIdCartFront())) {
                    idCartFront = addressModel.getIdCartFront();
                    Glide.with(activity)
                            .load(idCartFront)
                            .into(cardZm);
                }

                if (!TextUtils.isEmpty(addressModel.getIdCartBack())) {
                    idCartBack = addressModel.getIdCartBack();
                    Glide.with(activity)
                            .load(idCartBack)
                            .into(cardFm);
                }
                break;
            default:
                finish();
                break;
        }
    }

    private void loadViewPageParam() {
        // The extra is optional. When it is missing the model stays null and trackPage receives
        // null.
        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mViewPageDataModel = (GLViewPageDataModel) mExtras.get("param-value-viewpage");
        }
    }

    private void trackPage() {
        SensorsDataUtil.trackPageWithModel(activity, "编辑新增收货地址页", mViewPageDataModel);
    }

    private boolean validateForm() {
        // Checks run in a fixed order and only the first failing one shows its message. The result
        // is true only when every check passes.
        boolean pass = false;
        String name = addressName.getText().toString();
        String phone = addressPhone.getText().toString();
        String detail = addressDetail.getText().toString();
        String idNum = addressIdNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            progressHud.showErrorWithStatus("收货人输入不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            progressHud.showErrorWithStatus("手机号码不能为空");
        } else if (!AppConstants.PHONE_PATTERN.matcher(phone).find()) {
            progressHud.showErrorWithStatus("手机号码输入有误");
        } else if (TextUtils.isEmpty(idNum)) {
            progressHud.showErrorWithStatus("身份证号码不能为空");
        } else if (!AppConstants.ID_CARD_PATTERN.matcher(idNum).find()) {
            progressHud.showErrorWithStatus("身份证号码输入有误");
        } else if (TextUtils.isEmpty(detail)) {
            progressHud.showErrorWithStatus("请输入详细地址");
        } else if (TextUtils.isEmpty(province)) {
            progressHud.showErrorWithStatus("请选择所在地区");
        } else if (TextUtils.isEmpty(city)) {
            progressHud.showErrorWithStatus("请选择所在地区");
        } else if (TextUtils.isEmpty(country)) {
            progressHud.showErrorWithStatus("请选择所在地区");
        } else {
            pass = true;
        }
        return pass;
    }

    private void saveAddress() {
        // Nothing is sent while a check fails; validateForm has already shown the reason.
        if (!validateForm()) {
            return;
        }

        String name = addressName.getText().toString();
        String phone = addressPhone.getText().toString();
        String detail = addressDetail.getText().toString();
        String idNum = addressIdNum.getText().toString();
        long userId = UserPreferences.getUserId(this);

        // Insertion order is kept, so the parameters reach ApiClient.buildParams in the order they
        // are put here.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", detail);
        params.put("idcardNum", idNum);
        params.put("province", province);
        params.put("city", city);
        params.put("country", country);
        // The card keys are only sent when present, so an address saved without photos carries
        // neither parameter.
        if (!TextUtils.isEmpty(idCartFront)) {
            params.put("idCartFront", idCartFront);
        }
        if (!TextUtils.isEmpty(idCartBack)) {
            params.put("idCartBack", idCartBack);
        }
        switch (openMode) {
            case MODE_ADD_ALT:
                insertAddress(params);
                break;
            case MODE_EDIT_ALT:
                // Only an edit carries the address id and the default flag, and the flag is copied
                // from the model as 1 or 0 so it stays unchanged.
                params.put("addressId", addressModel.getAddressId());
                params.put("isDefault", addressModel.isDefaultAddress() ? 1 : 0);
                updateAddress(params);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Adds op "insert" to the caller's map and posts it to address.html. The request runs on the
     * io scheduler and its callbacks run on the main thread. The subscription goes through
     * addSubscription with the others.
     */
    private void insertAddress(Map<String, Object> params) {
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        params.put("op", "insert");

        ProgressDialogHelper.showProgress(activity);

        addSubscription(ApiClient.getClient().getService()
                .fetchAddress("address.html",
                        ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddressListPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<AddressListPOJO> result) {
                        // On success the server message is shown as a toast, and result code 1 is
                        // set without any data before the screen finishes.
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        ToastUtil.showToast(activity, result.getMessage());
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onFailure(GsonResult<AddressListPOJO> result) {
                        // The progress dialog is dismissed before the base failure handling runs,
                        // so it never stays on screen after an error.
                        ProgressDialogHelper.dismissProgress(activity);
                        super.onFailure(result);
                    }
                }));
    }

    /**
     * Same flow as insertAddress but with op "edit". On success the returned model is sent back to
     * the caller under "addressListPOJO" with result code 1.
     */
    private void updateAddress(Map<String, Object> params) {
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        params.put("op", "edit");

        ProgressDialogHelper.showProgress(activity);
        addSubscription(ApiClient.getClient().getService()
                .updateAddress("address.html",
                        ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddressListPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<AddressListPOJO> result) {
                        super.onSuccess(result);
                        progressHud.showSuccessWithStatus("保存成功");
                        ProgressDialogHelper.dismissProgress(activity);
                        AddressListPOJO model = result.getModel();
                        Intent data = new Intent();
                        data.putExtra("addressListPOJO", model);
                        setResult(1, data);
                        finish();
                    }

                    @Override
                    public void onFailure(GsonResult<AddressListPOJO> result) {
                        ProgressDialogHelper.dismissProgress(activity);
                        super.onFailure(result);
                    }
                }));
    }

    /**
     * Sends the locally stored region version so the server can compare it with its own.
     */
    private void fetchAreaAddress() {
        Map<String, Object> params = new LinkedHashMap<>();
        final int localVersion = PrefsUtil.getInt(activity, "address_version", 0);
        params.put("version", localVersion);
        addSubscription(ApiClient.getClient().getService()
                .getAreaAddress("area/address/area_address.html",
                        ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AreaAddressPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<AreaAddressPOJO> result) {
                        super.onSuccess(result);
                        AreaAddressPOJO address = result.getModel();
                        // The file is written and the stored version raised only when the server's
                        // version is newer. For example, local 3 and server 4 writes the file and
                        // stores 4, while server 3 writes nothing.
                        if (address != null && address.getVersion() > localVersion) {
                            FileUtil.writeObject(address,
                                    new File(FileUtil.getFilesDirPath(activity) + "address.json"));
                            PrefsUtil.putInt(activity, "address_version", address.getVersion());
                        }
                        // The chooser opens on success, failure, connection error and timeout
                        // alike, so one tap always ends with the dialog shown.
                        showAddressChooser();
                    }

                    @Override
                    public void onFailure(GsonResult<AreaAddressPOJO> result) {
                        showAddressChooser();
                    }

                    @Override
                    public void showConnectError() {
                        showAddressChooser();
                    }

                    @Override
                    public void showTimeoutError() {
                        showAddressChooser();
                    }
                }));
    }

    public void showAddressChooser() {
        // Creating the dialog only once means its starting region is the one known at first use;
        // later selections are kept by the dialog itself.
        if (addressChooseDialog == null) {
            addressChooseDialog = new AddressChooseDialog(activity,
                    province, city, country);
            addressChooseDialog.setOnConfirmClickListener(new AddressChooseDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClicked(View view) {
                    addressChooseDialog.dismiss();
                    // Copies the confirmed selection into the fields that validateForm and
                    // saveAddress read, and shows it with joinArea.
                    province = addressChooseDialog.getProvince();
                    city = addressChooseDialog.getCity();
                    country = addressChooseDialog.getDistrict();
                    addressLocation.setText(joinArea(province, city, country));
                }
            });
        }
        addressChooseDialog.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Either source feeds the same decode at a 960 by 960
        // limit, routed by selectedCardSide, and a side that is neither 1 nor 2 is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                final Uri uri = data.getData();
                switch (selectedCardSide) {
                    case CARD_ZM_SIDE:
                        // The spinner for that side stays visible until onCardUploaded hides it,
                        // after the upload succeeds or fails.
                        zmLoading.setVisibility(View.VISIBLE);
                        compressAndShowImage(1, uri, 960, 960);
                        break;
                    case CARD_FM_SIDE:
                        fmLoading.setVisibility(View.VISIBLE);
                        compressAndShowImage(2, uri, 960, 960);
                        break;
                }
            } else if (requestCode == REQUEST_PICK) {
                if (data != null) {
                    final Uri uri = data.getData();
                    switch (selectedCardSide) {
                        case CARD_ZM_SIDE:
                            zmLoading.setVisibility(View.VISIBLE);
                            compressAndShowImage(1, uri, 960, 960);
                            break;
                        case CARD_FM_SIDE:
                            fmLoading.setVisibility(View.VISIBLE);
                            compressAndShowImage(2, uri, 960, 960);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Runs the decode and compression on the app's background task manager. The bitmap and bytes
     * are stored in the side's fields, and then a message carrying code 1, 2 or -1 together with
     * imageHandler is posted to uiHandler, and imageHandler's switch acts on codes 1 and 2.
     */
    private void compressAndShowImage(final int type, final Uri uri, final int maxWidth, final int maxHeight) {
        MyApplication.getInstance().getDataManager().execute(new AppDataManager.BackgroundTask() {
            @Override
            public Object run() {
                Bitmap bitmap = ImageUtil.decodeScaled(ImageUtil
                        .getPathFromUri(uri, activity), maxWidth, maxHeight);
                int what;
                if (type == CARD_ZM_SIDE) {
                    zmBitmap = bitmap;
                    zmBytes = ImageUtil.scaleAndCompress(zmBitmap);
                    what = 1;
                } else if (type == CARD_FM_SIDE) {
                    fmBitmap = bitmap;
                    fmBytes = ImageUtil.scaleAndCompress(fmBitmap);
                    what = 2;
                } else {
                    what = -1;
                }
                HandlerMessageRunnable msg = new HandlerMessageRunnable(what, imageHandler);
                // Read into a local once so the null check and the send use the same reference.
                // After onDestroy sets uiHandler to null, a late task posts nothing.
                Handler handler = uiHandler;
                if (handler != null) {
                    Message message = Message.obtain(handler, msg);// 创建与线程相关的消息
                    handler.sendMessage(message); // 发送消息
                }
                return null;
            }
        });
    }

    /**
     * Same as compressAndShowImage, but it decodes from a file path instead of resolving a Uri
     * first.
     */
    private void compressAndShowImagePath(final int type, final String path, final int maxWidth, final int maxHeight) {
        MyApplication.getInstance().getDataManager().execute(new AppDataManager.BackgroundTask() {
            @Override
            public Object run() {
                Bitmap bitmap = ImageUtil.decodeScaled(path, maxWidth, maxHeight);
                int what;
                if (type == CARD_ZM_SIDE) {
                    zmBitmap = bitmap;
                    zmBytes = ImageUtil.scaleAndCompress(zmBitmap);
                    what = 1;
                } else if (type == CARD_FM_SIDE) {
                    fmBitmap = bitmap;
                    fmBytes = ImageUtil.scaleAndCompress(fmBitmap);
                    what = 2;
                } else {
                    what = -1;
                }
                HandlerMessageRunnable msg = new HandlerMessageRunnable(what, imageHandler);
                Message message = Message.obtain(uiHandler, msg);// 创建与线程相关的消息
                uiHandler.sendMessage(message); // 发送消息
                return null;
            }
        });
    }

    /**
     * A token is first requested from user_info.html with op 1, then the bytes are uploaded under
     * key. Every error path here still calls onCardUploaded, which hides the spinner and keeps
     * the previous key.
     */
    private void uploadCardImage(final byte[] bytes, final String key, final boolean isZmSide) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserPreferences.getUserId(this));
        params.put("op", 1);
        addSubscription(ApiClient.getClient().getService()
                .getUserInfo("user_info.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        super.onSuccess(result);
                        // The model of this response is used as the upload token for the following
                        // upload.
                        String token = result.getModel();
                        uploadToQiniu(token, bytes, key, isZmSide);
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
                        onCardUploaded(isZmSide ? idCartFront : idCartBack, isZmSide);
                        super.onFailure(result);
                    }

                    @Override
                    public void showConnectError() {
                        onCardUploaded(isZmSide ? idCartFront : idCartBack, isZmSide);
                        super.showConnectError();
                    }

                    @Override
                    public void showTimeoutError() {
                        onCardUploaded(isZmSide ? idCartFront : idCartBack, isZmSide);
                        super.showTimeoutError();
                    }

                    @Override
                    public void showLoginExpired() {
                        onCardUploaded(isZmSide ? idCartFront : idCartBack, isZmSide);
                        super.showLoginExpired();
                    }
                }));
    }

    /**
     * onCardUploaded records the new key only when info.isOK() is true. Otherwise the spinner is
     * hidden, the previous key is kept and an error is shown.
     */
    private void uploadToQiniu(final String token, final byte[] bytes, final String key, final boolean isZmSide) {
        // A new upload manager is created for each upload. The null last argument to put passes no
        // extra upload options.
        com.qiniu.android.storage.UploadManager uploadManager = ImageUtil.newUploadManager();
        uploadManager.put(bytes, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Records the key reported by the completion callback, whose key
                            // parameter shadows the method's own key.
                            onCardUploaded(key, isZmSide);
                        } else {
                            onCardUploaded(isZmSide ? idCartFront : idCartBack, isZmSide);
                            progressHud.showErrorWithStatus("图片上传失败");
                        }
                    }
                }, null);
    }

    /**
     * Stores the key for the given side and hides that side's spinner. Every upload path ends
     * here, whether it succeeds or fails.
     */
    private void onCardUploaded(String key, boolean isZmSide) {
        if (isZmSide) {
            idCartFront = key;
            zmLoading.setVisibility(View.GONE);
        } else {
            idCartBack = key;
            fmLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the non-null region parts with spaces. For example, "P", "C" and "D" give "P C D", and
     * "P", "C" and null give "P C " with a trailing space.
     */
    private String formatLocation(AddressListPOJO addressModel) {
        StringBuilder builder = new StringBuilder();
        if (addressModel.getProvince() != null) {
            builder.append(addressModel.getProvince()).append(" ");
        }
        if (addressModel.getCity() != null) {
            builder.append(addressModel.getCity()).append(" ");
        }
        if (addressModel.getCountry() != null) {
            builder.append(addressModel.getCountry());
        }
        return builder.toString();
    }

    /**
     * Same joining as formatLocation, but for the separate values confirmed in the chooser.
     */
    public String joinArea(String province, String city, String country) {
        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province).append(" ");
        }
        if (city != null) {
            builder.append(city).append(" ");
        }
        if (country != null) {
            builder.append(country);
        }
        return builder.toString();
    }

    /**
     * Despite its name, this fills the menu list from the given string array resource. The adapter
     * is set only on the first call, and showCardMenu makes that call only while building the
     * popup once.
     */
    private void setupProvinceAdapter(ListView listView, int id) {
        if (provinceAdapter == null) {
            provinceAdapter = ArrayAdapter.createFromResource(this, id,
                    R.layout.list_province_adapter_item);
            listView.setAdapter(provinceAdapter);
        }
    }

    private void showCardMenu(int selectedCardSide) {
        ImageView v = null;
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
            ListView listView = (ListView) ResourceUtil.findViewByIdSafe(popupContentView, R.id.lv);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    popUpWindow.dismiss();
                    // Row 0 opens the card camera, after checking the camera permission. Any other
                    // row opens the system gallery picker.
                    if (position == 0) {
                        if (PermissionUtil.isPermissionDenied(activity, Manifest.permission.CAMERA)) {
                            progressHud.showErrorWithStatus("缺少相机权限,请到设置中授权后使用相机");
                        } else {
                            openCardCamera();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_PICK);
                    }
                }
            });
            setupProvinceAdapter(listView, R.array.get_photo);
        }
        if (popUpWindow == null) {
            popUpWindow = new PopUpWindow(popupContentView);
        }
        // The popup is anchored to the image view of the requested side. For a side that is
        // neither 1 nor 2 the anchor stays null.
        switch (selectedCardSide) {
            case CARD_ZM_SIDE:
                v = cardZm;
                break;
            case CARD_FM_SIDE:
                v = cardFm;
                break;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        popUpWindow.showPopupWindow(v, Gravity.BOTTOM, 0, 0, PopUpWindow.ShowType.SHOW_AT_LOCATION);
    }

    private void openCardCamera() {
        Intent intent = new Intent(activity, CardCameraActivity.class);
        // The card camera screen receives the current side under "selectFlag".
        intent.putExtra("selectFlag", selectedCardSide);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void finish() {
        // 删除本地缓存数据文件
        FileUtil.deleteFile(new File(FileUtil.getFilesDirPath(activity) + "address.json"));
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedCardSide", selectedCardSide);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current static value when the bundle has no saved side.
        selectedCardSide = savedInstanceState.getInt("selectedCardSide", selectedCardSide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Drops pending image messages so imageHandler cannot touch views or start uploads
            // after destruction. Setting the field to null makes later background posts in
            // compressAndShowImage skip sending.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Runs on the main thread for posted codes. It shows the decoded bitmap for the side and then
     * uploads that side's bytes under a new random UUID key. Any other code, such as -1, is
     * ignored.
     */
    private MessageHandler imageHandler = new MessageHandler() {
        @Override
        public void handleMessage(int type) {
            switch (type) {
                case 1:
                    cardZm.setImageBitmap(zmBitmap);
                    uploadCardImage(zmBytes, UUID.randomUUID().toString(), true);
                    break;
                case 2:
                    cardFm.setImageBitmap(fmBitmap);
                    uploadCardImage(fmBytes, UUID.randomUUID().toString(), false);
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // An open region chooser is closed first, and only a second back press leaves the screen.
        if (addressChooseDialog != null && addressChooseDialog.isShowing()) {
            addressChooseDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
