/*
 * Pages through zoomable images, one PhotoView per page. createItem loads the page's path with
 * Glide, from the network when StringUtil.isHttpUrl accepts it and as a local File otherwise, and
 * shows a progress bar until the load ends either way. Taps on the photo or on the view go to the
 * ImageTapListener, and the long-click listener is attached to each new page. A second list of
 * original URLs is kept next to the paths given to the base class, read by index through getUrlAt
 * and emptied by clear.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.GLBasePagerAdapter;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>大图查看页面的图片布局</b></br>
 */
public class GLReviewImageAdapter extends GLBasePagerAdapter<String> {
    private static final String TAG = "GLReviewImageAdapter";
    private int loadMode;
    private ImageTapListener tapListener = null;
    private View.OnLongClickListener longClickListener = null;
    /**
     * Original URLs, read by the same index as the pages, apart from the paths handed to the base
     * class.
     */
    private final List<String> imageUrls = new ArrayList<>();

    public GLReviewImageAdapter(Context mContext, List<String> mCompressPathList, List<String> mOriginalUrlList,
                                int loadMode, OnItemClickListener itemClickListener) {
        super(mContext, mCompressPathList, itemClickListener);
        // An empty original list leaves imageUrls empty, so getUrlAt then returns null for every
        // index.
        if (!CollectionUtils.isCollectionEmpty(mOriginalUrlList)) {
            imageUrls.addAll(mOriginalUrlList);
        }
        this.loadMode = loadMode;
    }

    /**
     * 根据的index获取图片的原始地址
     */
    private String getUrlAt(int position) {
        if (imageUrls == null) {
            return null;
        }
        // An index out of range gives null instead of throwing. For example, with 3 URLs, index 3
        // or -1 returns null.
        return position >= 0 && position < imageUrls.size() ? imageUrls.get(position) : null;
    }

    /**
     * Both tap listeners go through notifyImageTap, which reads tapListener at tap time, so
     * setTapListener also works for pages that already exist.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            notifyImageTap();
        }
    };

    private PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            notifyImageTap();
        }
    };

    @Override
    public void clear() {
        // super.clear empties the base data, and imageUrls is emptied too, so getUrlAt returns
        // null afterwards.
        super.clear();
        if (imageUrls != null) {
            imageUrls.clear();
        }
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        View itemView = mInflater.inflate(R.layout.item_review_image_layout, container, false);
        PhotoView pvImage = (PhotoView) itemView.findViewById(R.id.pvImage);
        final ProgressBar pbDownProgress = (ProgressBar) itemView.findViewById(R.id.pbDownProgress);

        pvImage.setOnPhotoTapListener(photoTapListener);
        pvImage.setOnViewTapListener(viewTapListener);
        // longClickListener is read when the page is created, so pages made before
        // setLongClickListener keep the earlier value.
        pvImage.setOnLongClickListener(longClickListener);

        // The bar is shown for every new page and is hidden only by the load callbacks below.
        pbDownProgress.setVisibility(View.VISIBLE);

        final String path = getItem(position);

        if (StringUtil.isHttpUrl(path)) {
            DrawableTypeRequest<String> typeRequest = Glide.with(mContext).load(path);
            // loadMode 10001 adds ease_default_avatar as both placeholder and error image, and
            // other modes load with neither.
            if (loadMode == 10001) {
                typeRequest.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar);
            }
            typeRequest.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    //加载结束，隐藏进度条
                    pbDownProgress.setVisibility(View.GONE);
                    // Returning false lets Glide carry on with its own handling, such as showing
                    // the error drawable, after the bar is hidden.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    //加载结束，隐藏进度条
                    pbDownProgress.setVisibility(View.GONE);
                    return false;
                }
            }).into(pvImage);
        } else {
            // Any path that isn't accepted as an http URL is opened as a local file path.
            DrawableTypeRequest<File> typeRequest = Glide.with(mContext).load(new File(path));
            if (loadMode == 10001) {
                typeRequest.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar);
            }
            typeRequest.listener(new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    //加载结束，隐藏进度条
                    pbDownProgress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    //加载结束，隐藏进度条
                    pbDownProgress.setVisibility(View.GONE);
                    // Returning false lets Glide put the loaded drawable into pvImage itself.
                    return false;
                }
            }).into(pvImage);
        }

        // The page view is added at index 0 of the container and returned as the created item.
        container.addView(itemView, 0);
        return itemView;
    }

    private void notifyImageTap() {
        if (tapListener != null) {
            tapListener.onImageTap();
        }
    }

    public void setTapListener(ImageTapListener listener) {
        this.tapListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener clickListener) {
        this.longClickListener = clickListener;
    }

    public interface ImageTapListener {
        void onImageTap();
    }
}
