// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): the row of colour
// boxes and labels that a chart draws under its slices. Only the horizontal, left-to-right legend
// outside the chart is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    /**
     * Only HORIZONTAL exists here; the library also has VERTICAL.
     */
    public enum LegendOrientation { HORIZONTAL }

    /**
     * Only LEFT_TO_RIGHT exists here; the library also has RIGHT_TO_LEFT.
     */
    public enum LegendDirection { LEFT_TO_RIGHT }

    private boolean enabled = true;
    private float textSize = 10f;
    private float formSize = 8f;
    private boolean wordWrapEnabled = false;
    private boolean drawInside = false;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /** Horizontal is the only orientation drawn here. */
    public void setOrientation(LegendOrientation orientation) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Left to right is the only direction drawn here. */
    public void setDirection(LegendDirection direction) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Text size in dp. */
    public float getTextSize() {
        return textSize;
    }

    /** Colour box size in dp. */
    public float getFormSize() {
        return formSize;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public int getTextColor() {
        return textColor;
    }
}
