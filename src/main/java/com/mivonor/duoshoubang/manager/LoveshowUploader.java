/*
 * Builds thumbnail views for goods and starts or stops the image upload service for a post. Upload
 * work runs in GLLoveshowImageUploadService, driven by START and STOP intent actions.
 */
package com.mivonor.duoshoubang.manager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.DisplayGoodPOJO;
import com.mivonor.duoshoubang.pojo.ImagePOJO;
import com.mivonor.duoshoubang.service.GLLoveshowImageUploadService;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Loveshow 上传管理类
 */
public class LoveshowUploader {

    /**
     * Inflated without attaching to a parent; the caller adds the view where it belongs.
     */
    public static View inflateGoodThumbnail(LayoutInflater layoutInflater, DisplayGoodPOJO pojo, boolean checked) {
        View view = layoutInflater.inflate(R.layout.display_good_thumbnail, null, false);

        ImageView imgPhoto = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.main_img);
        TextView tvPrice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.item_price);
        ImageView imgChecked = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.item_check);

        // Images are loaded with the application as Glide's context, not the inflating screen.
        Glide.with(MyApplication.getInstance()).load(pojo.getImg()).into(imgPhoto);
        // The price is shown after a currency sign.
        tvPrice.setText("\u00A5"+pojo.getPrice());
        if(checked){
            // A checked thumbnail shows the check mark; otherwise it is removed from layout with
            // GONE.
            imgChecked.setVisibility(View.VISIBLE);
        } else{
            imgChecked.setVisibility(View.GONE);
        }
        return view;
    }

    public static void startUpload(Context context, String content, ArrayList<ImagePOJO> imageList,
                                   ArrayList<Long> goodIdList, long topicId, String tags) {

        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        // The service reads the images, good ids, content, topic id and tag names from these
        // extras.
        intent.setAction("START");
        intent.putExtra("images", imageList);
        intent.putExtra("shareIds", goodIdList);
        intent.putExtra("content", content);
        intent.putExtra("topicId", topicId);
        intent.putExtra("tagNames", tags);
        context.startService(intent);
    }

    public static void stopUpload(Context context) {
        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        // Sends STOP to the same service through startService rather than stopping it directly.
        intent.setAction("STOP");
        context.startService(intent);
    }
}
