/*
 * Keeps the server's static resource configuration in a lazily created singleton cache that is
 * backed by the file named FILE_NAME, and offers read accessors for it. init sends the locally
 * known version and the notification status to "static_resources.html". On success it stores the
 * version in CommonVariables, puts the model into the cache through isExpired, writes it through
 * refreshData and broadcasts an action. Every getter reads through get() and returns "", null,
 * false or 1024 when no model is cached, so callers may query before any fetch has finished.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.pojo.FavoCodeDocPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HtmlResourcePOJO;
import com.mivonor.duoshoubang.pojo.MembershipPrivilegesPOJO;
import com.mivonor.duoshoubang.pojo.RegisterImage;
import com.mivonor.duoshoubang.pojo.StaticResCustomerServiceChatPOJO;
import com.mivonor.duoshoubang.pojo.StaticResPayPOJO;
import com.mivonor.duoshoubang.pojo.StaticResTagImgPOJO;
import com.mivonor.duoshoubang.pojo.StaticResTagPOJO;
import com.mivonor.duoshoubang.pojo.StaticResourceAddressPOJO;
import com.mivonor.duoshoubang.pojo.StaticResourcePOJO;
import com.mivonor.duoshoubang.pojo.UserCenterPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLStaticResourceUtil extends com.mivonor.duoshoubang.base.BaseCacheData<GLStaticResourceUtil.ResourceCacheEntity> {
    /**
     * volatile together with the double-checked lock ensures one instance is created and that
     * other threads see it fully built.
     */
    private static volatile GLStaticResourceUtil instance = null;
    public static GLStaticResourceUtil getInstance() {
        if (null == instance) {
            synchronized (GLStaticResourceUtil.class) {
                if (null == instance) {
                    instance = new GLStaticResourceUtil(FILE_NAME, false, true);
                }
            }
        }

        return instance;
    }

    private static final String FILE_NAME = "static_resource_V1";

    /**
     * Private so that only getInstance creates it; the file name and both flags pass unchanged to
     * BaseCacheData.
     */
    private GLStaticResourceUtil(String fileName, boolean isMemoryCache, boolean loadFirst) {
        super(fileName, isMemoryCache, loadFirst);
    }

    /**
     * Serializable because refreshData writes it with FileUtil.writeObject; its single field holds
     * the latest server model.
     */
    public static class ResourceCacheEntity implements Serializable {
        public StaticResourcePOJO mStaticResourcePOJO;
    }

    @Override
    public void refreshData() {
        // When cacheToFile is set, the cached entity is written to the file unless the entity or
        // the file is null; otherwise onClear runs. The calls go through getInstance(), which is
        // this same object once the singleton exists.
        if (this.cacheToFile) {
            if (null != this.getInstance().cachedData && null != this.getInstance().getFile()) {
                FileUtil.writeObject(this.getInstance().cachedData, this.getInstance().getFile());
            }
        }else{
            onClear();
        }
    }

    @Override
    public boolean isExpired(Object... objects) {
        // Stores rather than tests. objects[0] must be a StaticResourcePOJO; a null leaves the
        // cache unchanged and returns false. Otherwise the existing entity is reused, or a new one
        // is made, its model is replaced, it goes back through setCachedData, and the method
        // returns true.
        StaticResourcePOJO other = (StaticResourcePOJO) objects[0];
        if (other == null) {
            return false;
        }
        ResourceCacheEntity data = get();

        if (data == null) {
            data = new ResourceCacheEntity();
        }
        data.mStaticResourcePOJO = other;
        this.setCachedData(data);
        return true;
    }

    @Override
    public boolean shouldRefresh(Object... objects) {
        // Always false; the cached model changes only through the init request.
        return false;
    }

    // 初始化静态资源
    @Override
    public void init(final Context context) {
        // The stored version is sent only when a cached model with a non-empty version exists; if
        // "12" is stored but nothing is cached, "0" is sent instead.
        String oldVersion = (String) CommonVariables.getInstance().getObjectOrDefault("static_res_version", "0");
        oldVersion = getVersionOrDefault(oldVersion);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("version", oldVersion);
        params.put("apiv", 4);
        // pushStatus is whether the app's notifications are enabled at the moment of the call.
        params.put("pushStatus", NotificationManagerCompat.from(context).areNotificationsEnabled());
        Observable<GsonResult<StaticResourcePOJO>> ob = ApiClient.getInstance().getApiService()
                .getStaticResources("static_resources.html", ApiClient.buildParams(context, params));

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // cache write and the broadcast in onSuccess happen on the main thread.
        Subscription subscription = ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<StaticResourcePOJO>(context) {
                    @Override
                    public void onSuccess(GsonResult<StaticResourcePOJO> result) {
                        super.onSuccess(result);
                        StaticResourcePOJO staticResourcePOJO = result.getModel();
                        // A success with a null model stores nothing and sends no broadcast.
                        if (staticResourcePOJO != null) {
                            String version = staticResourcePOJO.getVersion();

                            CommonVariables.getInstance().putObject("static_res_version", version);
                            // isExpired must run before refreshData, because refreshData persists
                            // whatever cachedData holds; in the other order the previous entity
                            // would be written.
                            GLStaticResourceUtil.getInstance().isExpired(staticResourcePOJO);
                            GLStaticResourceUtil.getInstance().refreshData();
                            Intent intent = new Intent();
                            intent.setAction("module.zhefengle.on_static_resource_action");
                            context.sendBroadcast(intent);
                        }


                    }

                    @Override
                    public void onFailure(GsonResult<StaticResourcePOJO> result) {
                    }
                });
        bindSubscription(context, subscription);
    }

    public void bindSubscription(Context context, Subscription s) {
        // Only a BaseActivity context receives the subscription; for any other context it is not
        // tracked here.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addSubscription(s);
        }
    }


    /**
     * Returns defaultV only when the cached model has a non-empty version, and otherwise "0"; the
     * argument itself is never checked.
     */
    public String getVersionOrDefault(String defaultV) {
        ResourceCacheEntity data = get();
        if (data == null) {
            return "0";
        }
        StaticResourcePOJO resPojo = data.mStaticResourcePOJO;
        if (resPojo == null || TextUtils.isEmpty(resPojo.getVersion())) {
            return "0";
        }
        return defaultV;
    }

    /**
     * null both when nothing is cached and when the cached entity has no model.
     */
    public StaticResourcePOJO getStaticResource() {
        ResourceCacheEntity data = get();
        if (data != null) {
            return data.mStaticResourcePOJO;
        }
        return null;
    }

    /**
     * These text getters fall back to "", whereas getOrderMessage and getFavoCodeUrl fall back to
     * null.
     */
    public String getUserProtocol() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getUserProtocol();
        }
        return "";
    }

    public String getProcess() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getProcess();
        }
        return "";
    }

    public String getFaq() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getFaq();
        }
        return "";
    }

    public String getRules() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getRules();
        }
        return "";
    }

    /**
     * Object and list getters return null when no model is cached.
     */
    public FavoCodeDocPOJO getFavoCodeDoc() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getFavoCodeDoc();
        }
        return null;
    }

    public List<String[]> getMenus() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getMenus();
        }
        return null;
    }

    public RegisterImage getRegisterImage() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getRegisterImage();
        }
        return null;
    }

    public MembershipPrivilegesPOJO getMembershipPrivileges() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getMembershipPrivileges();
        }
        return null;
    }

    public String getOrderMessage() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getOrderMessage();
        }
        return null;
    }

    public String getFavoCodeUrl() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getFavoCodeUrl();
        }
        return null;
    }

    public StaticResPayPOJO getPay() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getPay();
        }
        return null;
    }


    public StaticResourceAddressPOJO getAddress() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getAddress();
        }
        return null;
    }

    //参数本地默认值1024
    public int getProductContentLimit() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            // A parsed value that is not positive falls back to 1024: "0" or "-5" give 1024, while
            // "2048" gives 2048.
            int lenght = NumberUtil.parseIntOrZero(pojo.getShowProductContentLimit());
            if (lenght > 0) {
                return lenght;
            }
        }
        return 1024;
    }

    public StaticResTagPOJO getTag() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getTag();
        }
        return null;
    }

    public StaticResTagImgPOJO getTagImg() {
        StaticResourcePOJO pojo = getStaticResource();
        // The extra null check returns the same value that the plain one-check pattern would.
        if (pojo != null && pojo.getTagImg() != null) {
            return pojo.getTagImg();
        }
        return null;
    }

    /**
     * Boolean getters return false when no model is cached.
     */
    public boolean isListShowTop() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isListShowTop();
        }
        return false;
    }

    public boolean isHomeShowConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            // The home flag counts only together with the list flag; with listShowConnect false,
            // this returns false even if homeShowConnect is true.
            return pojo.isHomeShowConnect() && pojo.isListShowConnect();
        }
        return false;
    }


    public boolean isListShowConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isListShowConnect();
        }
        return false;
    }


    public boolean isOrderListShowConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isOrderListShowConnect();
        }
        return false;
    }

    public boolean isOrderDetailShowConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isOrderDetailShowConnect();
        }
        return false;
    }

    public boolean isOrderConfirConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isOrderConfirConnect();
        }
        return false;
    }

    public boolean isExpressShowConnect() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.isExpressShowConnect();
        }
        return false;
    }

    public HtmlResourcePOJO getHtmlResource() {
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getHtmlResource();
        }
        return null;
    }

    public List<UserCenterPOJO>getDsbCenterMenu(){
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getDsb_center_menu();
        }
        return null;
    }

    public StaticResCustomerServiceChatPOJO getCustomerServiceChat(){
        StaticResourcePOJO pojo = getStaticResource();
        if (pojo != null) {
            return pojo.getCustomerServiceChat();
        }
        return null;
    }
}
