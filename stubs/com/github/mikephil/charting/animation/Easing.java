package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): the easing curves an
 * animation can use.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
