/*
 * Runs a show-post upload in the background. An ACTION_START intent carries the text, image list,
 * share ids, topic id and tag names, and these become a saved PostDisplayGoodModel. If image sizes
 * are not yet known, they are measured on a background task first. Next, a user-info request
 * returns an upload token, and each image is compressed and put to storage under a random key.
 * When every put has completed, the post is published to the server. The user-info failure
 * callbacks and every publish callback delete the model and call stopSelf, and each publish
 * callback also deletes the compressed temp files. A server success or failure reply to the
 * publish request is announced by broadcast.
 */
package com.mivonor.duoshoubang.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ImagePOJO;
import com.mivonor.duoshoubang.pojo.JunTuanImageTagPOJO;
import com.mivonor.duoshoubang.pojo.PostDisplayGoodModel;
import com.mivonor.duoshoubang.pojo.ShowProductPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.task.AppDataManager;
import com.mivonor.duoshoubang.task.TaskFuture;
import com.mivonor.duoshoubang.task.TaskStarter;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 移后台处理图片上传事件
 */
public class GLLoveshowImageUploadService extends Service {
    private static final String TAG = "GLLoveshowImageUploadService";
    /**
     * Broadcast action sent after the publish request succeeds; the intent carries the server's
     * ShowProductPOJO under the "param-value" extra.
     */
    public static final String ACTION_UPLOAD_FINISHED = "module.zhefengle.action.upload_finished";
    /**
     * Broadcast action sent only from the publish onFailure callback; connection, timeout and
     * login-expired errors clean up without any broadcast.
     */
    public static final String ACTION_UPLOAD_FAILED = "module.zhefengle.action.upload_failed";
    /**
     * Extra keys read by onStartCommand for ACTION_START; KEY_IMAGES must hold a serializable
     * ArrayList of ImagePOJO and KEY_SHARE_IDS an ArrayList of Long.
     */
    public static final String KEY_IMAGES = "images";
    public static final String KEY_SHARE_IDS = "shareIds";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_TAG_NAMES = "tagNames";

    /**
     * Intent actions handled by onStartCommand; an intent with any other action does nothing.
     */
    public static final String ACTION_START = "START";
    public static final String ACTION_STOP = "STOP";

    /**
     * Kept so onDestroy can unsubscribe a pending request; each new request overwrites the field.
     */
    private Subscription userInfoSubscription;
    private Subscription insertShowSubscription;

    private MyApplication application = null;
    /**
     * Screen-dim wake lock, created once in onCreate and set to null in onDestroy, so acquire and
     * release do nothing after that.
     */
    private PowerManager.WakeLock wakeLock = null;
    // 压缩过的垃圾文件，使用后删除
    private ArrayList<String> compressedFiles = null;
    /**
     * compressImage appends a timestamp and file name directly to this path without adding a
     * separator.
     */
    private String cacheDir = null;

    @Override
    public void onCreate() {
        super.onCreate();
        application = MyApplication.getInstance();
        Context context = getApplicationContext();
        cacheDir = FileUtil.getCacheDirPath(context);
        PowerManager powerManager = ((PowerManager)context.getSystemService(POWER_SERVICE));
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK,
                    GLLoveshowImageUploadService.class.getSimpleName());
        }
    }

    /**
     * Unsubscribing stops delivery of a pending user-info or publish result to a service that is
     * going away.
     */
    @Override
    public void onDestroy() {
        wakeLock = null;
        LogUtil.debug(TAG, "服务停止-->onDestroy");
        if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
            userInfoSubscription.unsubscribe();
        }
        if (insertShowSubscription != null && !insertShowSubscription.isUnsubscribed()) {
            insertShowSubscription.unsubscribe();
        }
        super.onDestroy();
    }
    @SuppressLint("Wakelock")
    private void acquire() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @SuppressLint("Wakelock")
    private void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed straight to super with no upload work.
        if(null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            // Both lists must be present, because buildPostModel calls images.size() and iterates
            // over shareIds.
            ArrayList<ImagePOJO> images = (ArrayList<ImagePOJO>) intent.getSerializableExtra(KEY_IMAGES);
            ArrayList<Long> shareIds = (ArrayList<Long>) intent.getExtras().get(KEY_SHARE_IDS);
            // Bundle.getLong returns 0 when no topic id was supplied.
            startUpload(intent.getStringExtra(KEY_CONTENT),
                    images,
                    shareIds,
                    intent.getExtras().getLong(KEY_TOPIC_ID),
                    intent.getExtras().getString(KEY_TAG_NAMES)
                    );
        } else if (ACTION_STOP.equals(action)) {
            LogUtil.debug(TAG, "停止上传服务");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUpload(String content, ArrayList<ImagePOJO> images, ArrayList<Long> shareIds, long topicId, String tagNames) {
        // In both branches the model is saved before the token is fetched; computeImageSizes saves
        // it after filling heights and widths, then continues to fetchUserInfo.
        PostDisplayGoodModel model = buildPostModel(content, images, shareIds, topicId, tagNames);

        if (model.isHeightAndWidthOK()) {
            // 图片的宽高已经获取过了
            model.save();
            // 获取用户信息
            fetchUserInfo(model);
        } else {
            // 获取图片的宽高
            computeImageSizes(model);
        }
    }

    /**
     * 获取图片的宽高
     * @param model 要读取的图片
     */
    private void computeImageSizes(final PostDisplayGoodModel model) {
        // Every image is measured on a background task, and the TaskStarter then passes the result
        // on to fetchUserInfo. Images whose size cannot be read are skipped, so the height and
        // width lists can be shorter than the image list. For example, sizes 800x600 and 1024x768
        // give heights "600,768" and widths "800,1024".
        application.getDataManager().execute(new AppDataManager
                .BackgroundTask<PostDisplayGoodModel>() {

                    @Override
                    public PostDisplayGoodModel run() {
                        List<ImagePOJO> dbImages = new Gson().fromJson(model.getImgPaths(),
                                new TypeToken<List<ImagePOJO>>() {
                        }.getType());

                        StringBuilder imgHeights = new StringBuilder();
                        StringBuilder imgWidths = new StringBuilder();
                        Point size;

                        for (ImagePOJO imagePOJO : dbImages) {
                            size = ImageUtil.getImageSize(imagePOJO.getUrl());
                            if (size != null) {
                                imgHeights.append(size.y).append(",");
                                imgWidths.append(size.x).append(",");
                            }
                        }
                        // The regex removes only the single trailing comma; if no image could be
                        // read, both strings end up empty.
                        model.setImgHeights(imgHeights.toString().replaceAll(",$", "").trim());
                        model.setImgWidths(imgWidths.toString().replaceAll(",$", "").trim());
                        model.save();
                        return model;
                    }
                },
                new TaskStarter<PostDisplayGoodModel>() {
                    @Override
                    public void start(final TaskFuture<PostDisplayGoodModel> future) {
                        fetchUserInfo(future.get());
                    }
                }
        );
    }

    /**
     * 获取用户信息
     * @param model 要上传的晒单信息
     */
    private void fetchUserInfo(final PostDisplayGoodModel model) {
        final Context context = getApplicationContext();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserPreferences.getUserId(context));
        // Sends op 1 and the stored user id on the io scheduler and delivers on the main thread;
        // the string model of a successful reply is used as the upload token.
        userInfoSubscription = ApiClient.getInstance()
                .getApiService()
                .getUserInfo("user_info.html",
                        ApiClient.buildParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(context) {

                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        super.onSuccess(result);
                        uploadImages(model, result.getModel());
                    }

                    // Each failure branch deletes the saved model and stops the service before
                    // delegating to the base subscriber; only this branch also dismisses the
                    // progress dialog.
                    @Override
                    public void onFailure(GsonResult<String> result) {
                        // 结束进度条
                        ProgressDialogHelper.dismissProgress(context);
                        // 删除晒单临时对象
                        model.delete();
                        stopSelf();
                        super.onFailure(result);
                    }

                    @Override
                    public void showConnectError() {
                        model.delete();
                        stopSelf();
                        super.showConnectError();
                    }

                    @Override
                    public void showTimeoutError() {
                        model.delete();
                        stopSelf();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showLoginExpired() {
                        model.delete();
                        stopSelf();
                        super.showLoginExpired();
                    }
                });
    }

    /**
     * 上传图片
     * @param model 要上传的图片列表
     * @param token 七牛上传token
     */
    private void uploadImages(final PostDisplayGoodModel model, final String token) {
        // Compression runs on a background task, and each put reports back through complete. The
        // last completion to arrive, in whatever order, brings countDown to zero; it then writes
        // the updated list back into the model and calls publishShow.
        application.getDataManager().execute(new AppDataManager
                .BackgroundTask<Void>() {
            @Override
            public Void run() {
                final List<ImagePOJO> images = JsonUtil.fromJson(model.getImgPaths(), new
                        TypeToken<List<ImagePOJO>>(){});
                // Starts at the image count; AtomicInteger keeps concurrent completion callbacks
                // from losing decrements.
                final AtomicInteger countDown = new AtomicInteger(images.size());
                final StringBuffer resultUrls = new StringBuffer();
                for (final ImagePOJO imagePojo : images) {
                    final String src = imagePojo.getUrl();
                    byte[] dataBytes = compressImage(src);
                    if (dataBytes != null) {
                        // A random UUID is the storage key; after a successful put the entry's url
                        // is replaced by this key, so the published image list holds keys instead
                        // of local paths.
                        String fileName = UUID.randomUUID().toString();
                        UploadManager uploadManager = ImageUtil.newUploadManager();
                        uploadManager.put(dataBytes, fileName, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info,
                                                  JSONObject response) {
                                        // After a failed put the entry keeps its local path, and
                                        // that put still counts toward completion.
                                        if (info.isOK()) {
                                            // 更新实体对象的url
                                            imagePojo.setUrl(key);
                                        }
                                        if (countDown.decrementAndGet() == 0) {
                                            LogUtil.debug(TAG, "上传完成");
                                            String newImagesJson = new Gson().toJson(images);
                                            // 更新本地图片列表数据
                                            model.setImgPaths(newImagesJson);
                                            // 发布晒单
                                            publishShow(model, resultUrls.toString());
                                        }
                                    }
                                }, null);
                    } else {
                        LogUtil.debug(TAG, "压缩文件失败： file:" + src);
                    }
                }
                return null;
            }
        });
    }

    /**
     * 压缩图片
     * @param filePath 原始图片绝对路径
     * @return 压缩后的图片数据
     */
    private byte[] compressImage(String filePath) {
        // Returns null when the original size cannot be read; both target sides are computed with
        // a 960 by 960 bound, with width and height swapped for the second call.
        Point orgSize = ImageUtil.getImageSize(filePath);
        if (orgSize != null) {
            int w = ImageUtil.calculateTargetSize(960, 960, orgSize.x, orgSize.y);
            int h = ImageUtil.calculateTargetSize(960, 960, orgSize.y, orgSize.x);
            String tempFile = "";
            // The temp name is cacheDir, the current millis, an underscore and the source file
            // name; for example, /a/b/photo.jpg at millis 1000 becomes cacheDir +
            // "1000_photo.jpg". If the path contains no slash, tempFile stays empty and nothing is
            // recorded.
            int start = filePath.lastIndexOf("/");
            if (start != -1) {
                tempFile = cacheDir + System.currentTimeMillis() + "_" + filePath.substring
                        (start + 1, filePath.length());
                if (compressedFiles == null) {
                    compressedFiles = new ArrayList<>();
                }
                compressedFiles.add(tempFile);
            }
            // If writing the file fails, the fallback decodes the bitmap fitted to w by h and
            // compresses it in memory; an IOException while reading the temp file returns null
            // without trying the fallback.
            boolean result = ImageUtil.compressBitmapFile(filePath, tempFile, w, h, Bitmap.CompressFormat.JPEG);
            if (result) {
                try {
                    return ImageUtil.readFileBytes(tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 压缩到文件失败时，解码图片后再压缩成字节流
                Bitmap bitmap = ImageUtil.decodeAndFit(filePath, w, h);
                if (bitmap != null) {
                    byte[] bytes = ImageUtil.compressJpegSafely(bitmap);
                    // The bitmap is recycled once its bytes are taken, freeing its pixel memory
                    // right away.
                    bitmap.recycle();
                    return bytes;
                }
            }
        }
        return null;
    }


    /**
     * 上传晒单
     * @param model 要上传的晒单数据
     */
    private void publishShow(final PostDisplayGoodModel model, String resultUrl) {
        final Context context = getApplicationContext();
        // At this point imgPaths holds the list that uploadImages wrote back, with keys for the
        // uploaded images; it is parsed again to collect tag share ids.
        List<ImagePOJO> dbImages = new Gson().fromJson(model.getImgPaths(),
                new TypeToken<List<ImagePOJO>>() {}.getType());

        StringBuilder productId = new StringBuilder();
        Map<String, Object> params = new LinkedHashMap<>();
        //拼接shareid组合的string
        if (dbImages != null && dbImages.size() > 0) {
            for (int i = 0; i < dbImages.size(); i++) {
                if (dbImages.get(i).getImgTag()!= null && dbImages.get(i).getImgTag().size() > 0) {
                    for (int j =0; j< dbImages.get(i).getImgTag().size(); j++) {
                        productId.append(((JunTuanImageTagPOJO) dbImages.get(i).getImgTag().get(j)).getShareId() + ",");
                    }
                }
            }
        }
        params.put("op", 1);
        params.put("userId", model.getUserId());
        params.put("content", model.getContent());
        params.put("productId", productId.toString());
        // imgUrls is sent as the full JSON list of image objects, not as a comma list.
        params.put("imgUrls", model.getImgPaths());
        // This is the user token read in buildPostModel, not the upload token from fetchUserInfo.
        params.put("token", model.getToken());
        params.put("topicId", model.getTopicId());
        params.put("tagNames", model.getTagNames());
        params.put("apiv", 3);

        insertShowSubscription = ApiClient
                .getInstance()
                .getApiService()
                .insertShowProduct("meiquan/insert_show_product.html",
                        ApiClient.buildParams(context, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShowProductPOJO>(context) {
                    @Override
                    public void onSuccess(GsonResult<ShowProductPOJO> result) {
                        super.onSuccess(result);
                        LogUtil.debug(TAG, "发布晒单成功");
                        deleteTempFiles();
                        model.delete();
                        Intent intent = new Intent();
                        intent.setAction(ACTION_UPLOAD_FINISHED);
                        intent.putExtra("param-value", result.getModel());
                        sendBroadcast(intent);
                        stopSelf();
                    }

                    @Override
                    public void onFailure(GsonResult<ShowProductPOJO> result) {
                        LogUtil.debug(TAG, "发布晒单失败");
                        deleteTempFiles();
                        model.delete();
                        Intent intent = new Intent();
                        intent.setAction(ACTION_UPLOAD_FAILED);
                        sendBroadcast(intent);
                        stopSelf();
                        super.onFailure(result);
                    }

                    @Override
                    public void showConnectError() {
                        deleteTempFiles();
                        model.delete();
                        stopSelf();
                        super.showConnectError();
                    }

                    @Override
                    public void showTimeoutError() {
                        deleteTempFiles();
                        model.delete();
                        stopSelf();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showLoginExpired() {
                        deleteTempFiles();
                        model.delete();
                        stopSelf();
                        super.showLoginExpired();
                    }
                });
    }

    /**
     * 删除临时图片
     */
    private void deleteTempFiles() {
        // Deletion runs on a background task, which clears the shared list afterwards; if no file
        // was recorded, nothing is scheduled.
        if (!CollectionUtils.isCollectionEmpty(compressedFiles)) {
            // 删除发布的图片时，同时删除压缩过的图片
            application.getDataManager().execute(new AppDataManager
                    .BackgroundTask<Void>() {
                @Override
                public Void run() {
                    for (String file : compressedFiles) {
                        FileUtil.deleteFile(file);
                    }
                    compressedFiles.clear();
                    return null;
                }
            });
        }
    }



    /**
     * 构造晒单model
     * @param content 晒单内容
     * @param images 晒单图片
     * @param shareIds 晒单商品
     * @param tagNames 晒单话题
     */
    private PostDisplayGoodModel buildPostModel(
            String content,
            ArrayList<ImagePOJO> images,
            ArrayList<Long> shareIds,
            long topicId,
            String tagNames) {
        // Fills the model from stored user preferences and the arguments, with createTime set to
        // the current time formatted by DateUtil; the model is not saved here.
        PostDisplayGoodModel model = new PostDisplayGoodModel();
        Context context = getApplicationContext();
        long userId = UserPreferences.getUserId(context);
        String token = UserPreferences.getToken(context);
        String userName = UserPreferences.getUserName(context);
        String userAvatar = UserPreferences.getUserAvatar(context);
        model.setUserId(userId);
        model.setUserName(userName);
        model.setUserAvatar(userAvatar);
        model.setToken(token);
        model.setTopicId(topicId);
        model.setTagNames(tagNames);
        model.setCreateTime(DateUtil.formatDateTime(new Date()));
        // Stored as JSON so that later steps can rebuild the image list from the model alone.
        model.setImgPaths(new Gson().toJson(images));
        // With more than one image the flag is set and startUpload skips measuring, so
        // computeImageSizes runs only when this branch leaves the flag unset.
        if (images.size() > 1)
            model.setHeightAndWidthOK(true);
        StringBuffer products = new StringBuffer();
        // Share ids become a comma list without the trailing comma; for example, [3, 7] gives
        // "3,7" and an empty list gives "".
        for (Long shareId : shareIds) {
            products.append(shareId).append(",");
        }
        model.setProductIds(products.toString().replaceAll(",$", "").trim());
        model.setContent(content);
        return model;
    }
}
