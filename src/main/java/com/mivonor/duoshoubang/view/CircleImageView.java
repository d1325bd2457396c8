package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view of the hdodenhof circleimageview library under the name the screens use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
