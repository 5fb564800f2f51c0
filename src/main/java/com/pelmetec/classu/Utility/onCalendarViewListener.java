/*
 * Callbacks from a calendar view for a picked date or a change of displayed month.
 */
package com.pelmetec.classu.Utility;

public interface onCalendarViewListener {
    void onDateChanged(String date);
    void onDisplayedMonthChanged(int newMonth, int newYear, String mMonthName);
}
