// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart), a plain renderer: it
// draws its slices in their colours, clockwise from the top, with their values written on them and
// a legend along the bottom, centred in the view. A tap inside a slice picks that entry and tells
// the listener, as a person picks one; a tap on the picked slice or beside the pie picks none.
// Slices are drawn at once (no animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    private String description;
    private boolean drawEntryLabels = true;
    private boolean highlightPerTap = true;
    private boolean drawHole = true;
    private float maxHighlightDistance = 500f;
    private int highlighted = -1;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws at once: this renderer does not animate. */
    public void animateY(int durationMillis) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** How far outside the pie (in dp) a tap still picks the slice in its direction. */
    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistance = distance;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** A text written in the bottom right corner; null writes none. */
    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
    }

    /** Drops the data and the picked slice; the chart shows its no-data text. */
    public void clear() {
        data = null;
        highlighted = -1;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float total() {
        float total = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += entry.getY();
        }
        return total;
    }

    private float legendLine() {
        return dp(Math.max(legend.getTextSize(), legend.getFormSize()) + 8);
    }

    private float legendWidth(String label) {
        paint.setTextSize(dp(legend.getTextSize()));
        return dp(legend.getFormSize()) + dp(4) + paint.measureText(label) + dp(12);
    }

    /** The legend's rows: one, or more when it wraps its entries to the width of the view. */
    private int legendRows() {
        int rows = 1;
        float x = dp(4);
        for (PieEntry entry : data.getDataSet().getEntries()) {
            float width = legendWidth(String.valueOf(entry.getLabel()));
            if (legend.isWordWrapEnabled() && x > dp(4) && x + width > getWidth()) {
                x = dp(4);
                rows++;
            }
            x += width;
        }
        return rows;
    }

    private float legendHeight() {
        return legend.isEnabled() && !legend.isDrawInsideEnabled() ? legendRows() * legendLine() : 0;
    }

    private float radius() {
        return Math.max(0, Math.min(getWidth() / 2f, getHeight() / 2f - legendHeight()) - dp(8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (data == null || data.getDataSet().getEntries().isEmpty() || total() <= 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, cx, cy, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float r = radius(), total = total(), start = -90f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getY() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
        // Values (and labels) in the middle of each slice
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getY() / total;
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * r * 0.7f, y = cy + (float) Math.sin(middle) * r * 0.7f;
            paint.setColor(set.getValueTextColor());
            canvas.drawText(data.getFormattedValue(entries.get(i), viewPortHandler), x, y, paint);
            if (drawEntryLabels && entries.get(i).getLabel() != null) {
                canvas.drawText(entries.get(i).getLabel(), x, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, set);
        }
        if (description != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }
    }

    /** A colour box and the label of each entry, left to right, wrapping when asked to. */
    private void drawLegend(Canvas canvas, PieDataSet set) {
        float form = dp(legend.getFormSize()), line = legendLine();
        float x = dp(4), y = getHeight() - legendRows() * line;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < set.getEntries().size(); i++) {
            String label = String.valueOf(set.getEntries().get(i).getLabel());
            float width = legendWidth(label);
            if (legend.isWordWrapEnabled() && x > dp(4) && x + width > getWidth()) {
                x = dp(4);
                y += line;
            }
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + form + dp(4), y + line / 2 + paint.getTextSize() / 3, paint);
            x += width;
        }
    }

    /**
     * Dragging does not turn the pie here, unlike the library's chart, which rotates by touch
     * unless rotation is turned off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && highlightPerTap) {
            pick(event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The slice under the point, by its angle clockwise from the top, if it is near enough. */
    private void pick(float px, float py) {
        float dx = px - getWidth() / 2f, dy = py - getHeight() / 2f;
        int index = -1;
        if (Math.hypot(dx, dy) <= radius() + dp(maxHighlightDistance) && total() > 0) {
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90f;
            if (angle < 0) {
                angle += 360f;
            }
            List<PieEntry> entries = data.getDataSet().getEntries();
            float end = 0;
            for (int i = 0; i < entries.size() && index < 0; i++) {
                end += 360f * entries.get(i).getY() / total();
                if (angle < end || i == entries.size() - 1) {
                    index = i;
                }
            }
        }
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = index;
            if (listener != null) {
                listener.onValueSelected(data.getDataSet().getEntries().get(index), new Highlight(index, 0));
            }
        }
        invalidate();
    }
}
