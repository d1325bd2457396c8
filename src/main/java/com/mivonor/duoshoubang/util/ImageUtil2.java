package com.mivonor.duoshoubang.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public final class ImageUtil2 {

    public static void updatePlaceholder(ImageView imageView) {
        if (imageView != null) {
            String imagePlaceHolder = "";

            // A blank name or a resource id of 0 hides the view. The placeholder shows only for a
            // non-zero id.
            if (TextUtils.isEmpty(imagePlaceHolder.trim())) {
                imageView.setVisibility(View.GONE);
            } else {
                int resourceId = ImageUtil.getDrawableResId(imagePlaceHolder);

                if (resourceId == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(resourceId);
                }
            }
        }
    }


}
