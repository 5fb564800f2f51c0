/*
 * Builds a month grid for a GridView. refreshDays fills the static dayString list with 42
 * yyyy-MM-dd strings, starting with the trailing days of the previous month and running into the
 * next, and getView styles each cell from its day number and position. initCalendarAdapter must
 * run adaptersetDate before refreshDays, because adaptersetDate creates the date format the grid
 * uses. Event dates live in SessionInfo: setItems stores them there and getView reads them back
 * for each cell to show the marker icon, while setSelected and curentDateString track the
 * highlighted cell.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    public GregorianCalendar pmonth; // calendar instance for previous month

    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    private GregorianCalendar selectedDate;
    /**
     * Day of week of the 1st of the month, with Sunday as 1. It equals the count of leading
     * previous-month cells plus one and is the bound getView uses to grey them.
     */
    private int firstDay;
    private int maxWeeknumber;
    private int maxP;
    private int calMaxP;
    int lastWeekDay;
    int leftDays;
    private int mnthlength;
    private String itemvalue, curentDateString;
    DateFormat df;
    Calendar calendar;
    private Calendar month;

    private ArrayList<String> items; // container to store calendar items which need the event marker
    /**
     * Static, so all CalendarAdapter instances share one grid list; each initCalendarAdapter
     * replaces it.
     */
    public static List<String> dayString;
    private View previousView;

    private Context mContext;

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
        mContext = c;
        initCalendarAdapter(monthCalendar, null);

    }


    public void initCalendarAdapter(GregorianCalendar monthCalendar, onCalendarViewListener listener) {
        // month is the caller's calendar itself, not a copy, so the set below moves the caller's
        // calendar to day 1. selectedDate is cloned first and keeps the original day as the
        // highlighted date.
        dayString = new ArrayList<String>();
        month = monthCalendar;
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        // adaptersetDate must come before refreshDays because it creates df, which the grid loop
        // formats with.
        adaptersetDate(selectedDate, listener);
        refreshDays();
    }


    public void setItems(ArrayList<String> items) {
        if (items == null){
            return;
        }

        // Pads single-character entries in place, turning 5 into 05, which changes the caller's
        // list; the padded list is then stored in SessionInfo for getView.
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        SessionInfo.getInstance().setEventos(items);
        this.items = items;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        // separates daystring into parts.
        String[] separatedTime = dayString.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");

        v.setBackgroundResource(R.drawable.list_item_background);
        // Cells before firstDay with a day above 1 belong to the previous month, and cells after
        // position 28 with a day below 15 belong to the next; both are greyed and made
        // non-clickable. Example: firstDay 4 puts days 28, 29 and 30 at positions 0 to 2, which
        // are greyed. Day 1 sits at position 3, fails the day-above-1 test and stays blue.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {
            // checking whether the day is in current month or not.
            dayView.setTextColor(Color.GRAY);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundResource(R.drawable.calendar_off_cel_bg);
        } else if ((Integer.parseInt(gridvalue) < 15) && (position > 28)) {
            dayView.setTextColor(Color.GRAY);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundResource(R.drawable.calendar_off_cel_bg);
        } else {
            // setting curent month's days in blue color.
            dayView.setTextColor(ContextCompat.getColor(mContext, R.color.blue));

        }


        // The cell matching the selected date is highlighted and remembered as previousView so
        // setSelected can restore it later.
        if (dayString.get(position).equals(curentDateString)) {
            v.setBackgroundResource(R.drawable.calendar_pressed_cel_bg);
            dayView.setTextColor(Color.WHITE);
            previousView = v;
        }

        dayView.setText(gridvalue);

        // create date string for comparison
        String date = dayString.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(GregorianCalendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // show icon if date is not empty and it exists in the items array
        ImageView iw = (ImageView) v.findViewById(R.id.date_icon);

        // Event dates are reloaded from SessionInfo for each cell, replacing the field, and the
        // marker shows only when the full date string is contained in that list.
        items = SessionInfo.getInstance().getEventos();
        if (date.length() > 0 && items != null && items.contains(date)) {
            iw.setVisibility(View.VISIBLE);
        } else {
            iw.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Restores the previously highlighted cell's background, highlights the given view with white
     * text, then notifies so the grid redraws.
     */
    public View setSelected(View view) {
        if (previousView != null) {
            previousView.setBackgroundResource(R.drawable.list_item_background);
        }
        previousView = view;
        view.setBackgroundResource(R.drawable.calendar_pressed_cel_bg);

        TextView number = (TextView) view.findViewById(R.id.date);
        number.setTextColor(Color.WHITE);


        notifyDataSetChanged();
        return view;
    }


    public void refreshDays() {
        // Clears whatever list the items field holds; getView later replaces the field from
        // SessionInfo.
        if (items != null)
            items.clear();


        dayString.clear();
        // pmonth starts as a copy of month on day 1, and getMaxP moves it back one month.
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
        // the grid always shows six weeks.
        mnthlength = 42;
        // previous month maximum day 31,30
        maxP = getMaxP();
        // calendar offday starting 24,25 ...
        calMaxP = maxP - (firstDay - 1);

        /**
         * 	Calendar instance for getting a complete gridview including
         *  the three month's (previous,current,next) dates.
         * */
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        /**
         *  setting the start date as previous month's required date.
         **/
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);


        // filling calendar gridview.
        for (int n = 0; n < mnthlength; n++) {
            // Example: a month starting on Wednesday after a 30-day month gives firstDay 4,
            // calMaxP 27 and a start on day 28. The 42 strings then run from 28 to 30 of the
            // previous month, through the whole month, into next month's days. When firstDay is 1,
            // calMaxP equals maxP, and day maxP plus one rolls over to the 1st of the current
            // month, so no previous-month days are shown.
            itemvalue = df.format(pmonthmaxset.getTime());

            // Adding one DATE carries across month and year ends, so the strings stay consecutive.
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);

        }


    }

    public void adaptersetDate(GregorianCalendar selectedDate, onCalendarViewListener listener) {
        // The format is rebuilt with Utils.getLocale on each call; curentDateString is formatted
        // with it and is what getView compares cells against.
        df = new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale());
        this.selectedDate = selectedDate;
        this.curentDateString = df.format(selectedDate.getTime());
    }

    /**
     * Moves pmonth to the previous month.
     * @return number of days in the previous month.
     */
    private int getMaxP() {
        // In January the previous month is December of the year before, set explicitly; otherwise
        // the month field is lowered by one. Because pmonth is on day 1, the change never spills
        // into another month.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    public String getSelectedDate() {
        return curentDateString;
    }
}
