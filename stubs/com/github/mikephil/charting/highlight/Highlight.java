package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.x (a chart renderer, not on Maven Central): a selected value.
 * Nothing is drawn or touched here, so none is ever made.
 */
public class Highlight {
}
