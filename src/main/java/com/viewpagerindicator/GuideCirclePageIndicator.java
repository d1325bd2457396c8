package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guide screen's page dots: the library's CirclePageIndicator under the name the guide
 * screen uses.
 */
public class GuideCirclePageIndicator extends CirclePageIndicator {

    public GuideCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
