// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart): the chart's
// drawing area.
package com.github.mikephil.charting.utils;

/**
 * Holds nothing, unlike the library's, which tracks the chart's bounds.
 */
public class ViewPortHandler {
}
