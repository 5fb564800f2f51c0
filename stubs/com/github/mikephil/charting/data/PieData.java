// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart): what a pie chart draws,
// one data set, and how its values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieData {

    private final PieDataSet dataSet;
    private IValueFormatter valueFormatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The text drawn for an entry: through the formatter, or the plain number. */
    public String getFormattedValue(Entry entry, ViewPortHandler viewPortHandler) {
        if (valueFormatter == null) {
            return String.valueOf(entry.getY());
        }
        return valueFormatter.getFormattedValue(entry.getY(), entry, 0, viewPortHandler);
    }
}
