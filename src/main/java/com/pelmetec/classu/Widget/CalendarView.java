package com.pelmetec.classu.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetec.classu.Utility.CalendarAdapter;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Utility.onCalendarViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Month calendar: a header with the month name and buttons for the previous and next month, the
 * weekday names, and the CalendarAdapter's grid of days (weeks start on Sunday). The adapter's
 * cells are "yyyy-MM-dd"; the days marked and reported are year-month-day without zero-padding
 * ("2024-3-1", Utils.FORMATO_DIA_CALENDARIO), as the tabs write them. Changing the month and
 * picking a day of the shown month are reported to the onCalendarViewListener, with the month
 * counted from 1.
 */
public class CalendarView extends LinearLayout {

    private final GregorianCalendar month;
    private final CalendarAdapter adapter;
    private final TextView tvMes;
    private onCalendarViewListener listener;
    // Days with events, as the adapter's cells; handed to the adapter again after every month
    // change, since the adapter clears its own list then.
    private ArrayList<String> eventos = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout encabezado = new LinearLayout(context);
        encabezado.setGravity(Gravity.CENTER_VERTICAL);
        Button btnAnterior = new Button(context);
        btnAnterior.setText("Anterior");
        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiaMes(-1);
            }
        });
        Button btnSiguiente = new Button(context);
        btnSiguiente.setText("Siguiente");
        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cambiaMes(1);
            }
        });
        tvMes = new TextView(context);
        tvMes.setGravity(Gravity.CENTER);
        encabezado.addView(btnAnterior);
        encabezado.addView(tvMes, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        encabezado.addView(btnSiguiente);
        addView(encabezado);

        LinearLayout diasSemana = new LinearLayout(context);
        for (String dia : new String[]{"Dom", "Lun", "Mar", "Mié", "Jue", "Vie", "Sáb"}) {
            TextView tvDia = new TextView(context);
            tvDia.setText(dia);
            tvDia.setGravity(Gravity.CENTER);
            diasSemana.addView(tvDia, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(diasSemana);

        // The grid takes the height of all its weeks, so the calendar also shows whole inside a
        // ScrollView.
        GridView grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
                // AT_MOST the grid sizes to its content rather than to the parent's height.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(7);
        month = new GregorianCalendar();
        // The adapter keeps this same calendar as its month and sets it to the 1st; today stays
        // selected.
        adapter = new CalendarAdapter(context, month);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fecha = (String) adapter.getItem(position);
                // Days of the neighbouring months are greyed out and cannot be picked.
                if (!fecha.startsWith(new SimpleDateFormat("yyyy-MM", Utils.getLocale()).format(month.getTime()))) {
                    return;
                }
                // A cell that fails to parse is ignored: nothing is selected or reported.
                try {
                    adapter.adaptersetDate(aCalendario(fecha), listener);
                } catch (ParseException e) {
                    return;
                }
                adapter.setSelected(view);
                if (listener != null) {
                    // The listener gets the unpadded form, e.g. "2024-03-01" is reported as
                    // "2024-3-1".
                    listener.onDateChanged(Utils.cambiaFormato(fecha, "yyyy-MM-dd", Utils.FORMATO_DIA_CALENDARIO));
                }
            }
        });
        addView(grid);
        // Fills the header and events for today's month before the view is first shown.
        refresca();
    }

    public void setOnCalendarViewListener(onCalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the given days ("2024-3-1").
     */
    public void setEvents(ArrayList<String> eventos) {
        // Builds a new list, so the caller's list is never changed. Each day is padded to the
        // adapter's form, e.g. "2024-3-1" becomes "2024-03-01".
        this.eventos = new ArrayList<>();
        for (String dia : eventos) {
            this.eventos.add(Utils.cambiaFormato(dia, Utils.FORMATO_DIA_CALENDARIO, "yyyy-MM-dd"));
        }
        refresca();
    }

    /**
     * Shows the month of the given day and selects it; the day may come without zero-padding, as
     * in "2024-3-1". Nothing is reported to the listener.
     */
    public void setDate(String fecha) {
        try {
            // SimpleDateFormat accepts fewer digits than the pattern, so "2024-3-1" parses. It is
            // lenient, so an out-of-range "2024-13-1" rolls over to January 2025.
            month.setTime(aCalendario(fecha).getTime());
        } catch (ParseException e) {
            return;
        }
        adapter.initCalendarAdapter(month, listener);
        refresca();
    }

    public String getSelectedDate() {
        // Turns the adapter's "2024-03-01" into "2024-3-1", the same form setEvents and the
        // listener use.
        return Utils.cambiaFormato(adapter.getSelectedDate(), "yyyy-MM-dd", Utils.FORMATO_DIA_CALENDARIO);
    }

    private void cambiaMes(int meses) {
        // add() carries over into the year: December + 1 gives January of the next year.
        month.add(GregorianCalendar.MONTH, meses);
        // Selects the 1st of the new month.
        adapter.initCalendarAdapter(month, listener);
        // Must run before the listener call, which reads the new month's label from tvMes.
        refresca();
        if (listener != null) {
            // Calendar.MONTH counts from 0, hence the + 1: March is reported as 3.
            listener.onDisplayedMonthChanged(month.get(GregorianCalendar.MONTH) + 1, month.get(GregorianCalendar.YEAR), tvMes.getText().toString());
        }
    }

    private void refresca() {
        // Passes a copy, so whatever the adapter does to its list leaves eventos intact for the
        // next month.
        adapter.setItems(new ArrayList<>(eventos));
        // The month name is capitalized because some locales write it in lower case.
        tvMes.setText(Utils.capitalizeString(new SimpleDateFormat("MMMM yyyy", Utils.getLocale()).format(month.getTime())));
        adapter.notifyDataSetChanged();
    }

    private GregorianCalendar aCalendario(String fecha) throws ParseException {
        GregorianCalendar dia = new GregorianCalendar();
        dia.setTime(new SimpleDateFormat("yyyy-MM-dd", Utils.getLocale()).parse(fecha));
        return dia;
    }
}
