/*
 * Sizes and loads a module's title image so that its height follows the module's title image
 * proportion.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLModuleTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView titleImage;
    private ModulePOJO modulePojo;

    public GLModuleTitleViewHolder(View itemView) {
        super(itemView);
        titleImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_title);
    }

    /**
     * Stores the module before sizing, because bindTitleImage reads the proportion from the stored
     * field; only titleImg affects what is shown.
     */
    public void bind(ModulePOJO item) {
        modulePojo = item;
        bindTitleImage(modulePojo.getImage(), item.getTitle(), item.getText());
    }

    public void bindTitleImage(String titleImg, String title, String text){
        // Width is the screen width plus 20 dp, for example 1080 + 60 = 1140 px at 3x density; a
        // proportion of 2.0 then gives height 570. A proportion of zero or less forces height 0,
        // so the image takes no vertical space.
        int width = DeviceUtil.getScreenWidth() + DeviceUtil.dp2px(20.0f);
        float proportion = (float) modulePojo.getTitleImageProportion();
        int height = (int) (1.0f * width / modulePojo.getTitleImageProportion()); //计算标题图片高度
        if(proportion <= 0.0){
            height = 0;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        titleImage.setLayoutParams(layoutParams);
        // Glide is called only from the main thread.
        if (Util.isOnMainThread()) {
            Glide.with(titleImage.getContext()).load(titleImg).into(titleImage);
        }
    }

}
