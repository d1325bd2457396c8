/*
 * Builds button backgrounds from image files in the app's assets. loadAssetDrawable decodes one
 * file, and createStateDrawable loads a pressed and a normal image this way and combines them into
 * a StateListDrawable.
 */
package com.jalrevio.installmentpay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {

    /**
     * 创建按钮点击态效果
     * @param normal 正常态
     * @param pressed 点击态
     */
    public static StateListDrawable createStateDrawable(Context context, String normal, String pressed){
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable selectedDrawable = loadAssetDrawable(context, pressed);
        Drawable normalDrawable = loadAssetDrawable(context, normal);

        // StateListDrawable uses the first entry whose states all match, so pressed-and-enabled
        // must be added before enabled alone. The empty set at the end catches every other case,
        // such as a disabled button.
        stateListDrawable.addState(new int[]{
                android.R.attr.state_pressed,
                android.R.attr.state_enabled}, selectedDrawable);

        stateListDrawable.addState(new int[]{
                android.R.attr.state_enabled}, normalDrawable);

        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

    /**
     * 读取Assets中的图片
     */
    public static Drawable loadAssetDrawable(Context context, String filename) {
        // Returns null when the asset cannot be opened, because the IOException is swallowed;
        // finally closes the stream even if decoding throws.
        Drawable dr = null;
        try {
            InputStream ims = context.getAssets().open(filename);
            try {
                dr = Drawable.createFromStream(ims, null);
            } finally {
                ims.close();
            }
        } catch (IOException e) {
        }
        return dr;
    }

}
