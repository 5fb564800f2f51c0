// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart): one value of a chart.
package com.github.mikephil.charting.data;

public class Entry {
}
