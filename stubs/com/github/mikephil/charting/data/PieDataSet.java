// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart): the slices of a pie
// with their colours (taken in turn) and the size and colour of the values drawn on them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    /**
     * Gray by default here; the library's default colour is a light blue.
     */
    private int[] colors = {Color.GRAY};
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label of a data set is not drawn: the legend shows the labels of the entries.
        this.entries = entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
