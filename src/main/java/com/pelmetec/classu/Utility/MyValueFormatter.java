/*
 * Formats chart values as whole numbers with grouping separators and a trailing percent sign.
 */
package com.pelmetec.classu.Utility;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {
	private DecimalFormat mFormat;

	public MyValueFormatter() {
		// No fraction digits, so 1234.6f becomes "1,235 %" with English grouping.
		mFormat = new DecimalFormat("###,###,##0");
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		return mFormat.format(value) + " %";
	}
}
