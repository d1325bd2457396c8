/*
 * Sizes an insurance badge ImageView to a fixed 14dp height and a width scaled by the insurance's
 * proportion, loads its icon URL with Glide and sets the title text.
 */
package com.mivonor.duoshoubang.util;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.SafeProductInsurancePOJO;

public class SafeProductIconBinder {

    private SafeProductIconBinder() {

    }

    public static  void  bind(SafeProductInsurancePOJO insurance, ImageView icon, TextView title){
     String insuranceIconUrl = insurance.getSafeIcon();
        double proportion = insurance.getProportion();

        final int  dy  = DeviceUtil.dp2px(14.0F);
        // If dp2px(14) returns 42, a proportion of 2.5 gives a width of 105, with any fraction cut
        // off by the int cast; the icon must already have layout params.
        final int dx = (int) (proportion * (1.0F * dy)) ;
        ViewGroup.LayoutParams layoutParams  = icon.getLayoutParams();
        layoutParams.width = dx;
        layoutParams.height = dy;
        icon .setLayoutParams(layoutParams);

        ImageUtil.setImageMaxSize(dx ,dy,icon);

        Glide.with(MyApplication.getInstance()).load(insuranceIconUrl).into(icon);
        title.setText(insurance.getTitle());
    }
}
