/*
 * Shows a dialog for editing either the start (Inicio) or the end (Fin) date and time held in the
 * SessionInfo singleton's Fechas. The tipo value chooses the side: 0 for start and any other value
 * for end. The date and time pickers are seeded from the session, and their change listeners write
 * each edit straight back into it as day/month/year and hour:minute strings. Definir checks that
 * the start is not after the end, writes both values as formatted text into the host activity's
 * tvFechaInicio and tvFechaFin, then cancels. Each cancel passes through onCancel, which copies
 * those texts back into the session. The activity lives in a static field so onCancel and the
 * Definir handler can reach those views, and the pickers' divider colours are changed through
 * reflection.
 */
package com.pelmetec.classu.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.pelmetec.classu.Model.Fechas;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Widget.SegmentedButton;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerFragment extends DialogFragment {

    private static final String ARG_TIPO = "tipo";
    /**
     * Names the side the pickers edit: 0 for start, any other value for end. It is set from the
     * arguments and changed by the segmented button.
     */
    private int tipo;
    /**
     * Static, so newInstance and onCreateDialog set it for every instance.
     */
    private static Activity mActivity;
    /**
     * Starts false, so the first tap on the selector switches the date picker to spinners.
     */
    private boolean isSwitchCalendar;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimePickerFragment() {
        // Required empty public constructor
    }

    /**
     * tipo goes into the arguments so it is restored if the fragment is recreated, while the
     * activity goes only into the static field.
     */
    public static DateTimePickerFragment newInstance(Activity activity, int tipo) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TIPO, tipo);
        fragment.setArguments(args);
        mActivity = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because the no-argument constructor leaves no
        // arguments to read.
        tipo = getArguments().getInt(ARG_TIPO);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {

        ContextThemeWrapper mContext = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        // Replaced with the current host, so a recreated fragment points at its live activity
        // rather than the one passed to newInstance.
        mActivity = getActivity();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final View viewInflated = inflater.inflate(R.layout.datetime_picker_fragment, null);

        //force the Spanish locale as default
        Locale locale = new Locale("es");
        // Locale.setDefault changes the default for the whole process, so other default-locale
        // formatting in the app becomes Spanish as well.
        Locale.setDefault(locale);

        datePicker = viewInflated.findViewById(R.id.datePicker);
        setDatePickerDividerColor(datePicker);
        // init seeds the date and attaches dateChangedListener in one call, after the dividers are
        // coloured.
        setCurrentDateOnView();

        timePicker = viewInflated.findViewById(R.id.timePicker);
        applyStyLing(timePicker);
        setCurrentTimeOnView();
        // Attached after the first setHour and setMinute, so seeding the picker does not write
        // back into the session.
        timePicker.setOnTimeChangedListener(timeChangedListener);

        SegmentedButton segmentedButton = viewInflated.findViewById(R.id.segmented);
        segmentedButton.addButtons("Inicio", "Fin");
        // Highlights the segment that matches the tipo passed in, with index 0 for Inicio.
        segmentedButton.setPushedButtonIndex(tipo);
        segmentedButton.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
            @Override
            public void onClick(int index) {
                if( index == 0 ){
                    tipo = 0;
                }else{
                    tipo = 1;
                }
                // Reloads both pickers from the session for the newly chosen side, so edits
                // already made on the other side stay in the session.
                setCurrentDateOnView();
                setCurrentTimeOnView();
            }
        });

        final ImageButton ivCalendarSelector = viewInflated.findViewById(R.id.ivCalendarSelector);
        ivCalendarSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the mode the next tap switches to: the spinner icon while the
                // calendar view shows, and the calendar icon while the spinners show.
                if(isSwitchCalendar){
                    isSwitchCalendar = false;
                    ivCalendarSelector.setImageResource( R.drawable.ic_spinner);
                    datePicker.setSpinnersShown(false);
                    datePicker.setCalendarViewShown(true);
                }else{
                    isSwitchCalendar = true;
                    ivCalendarSelector.setImageResource(R.drawable.ic_calendar);
                    datePicker.setSpinnersShown(true);
                    datePicker.setCalendarViewShown(false);
                }
            }
        });

        mBuilder.setView(viewInflated);
        // Left empty because onStart replaces the button's click listener, which keeps the dialog
        // open when the dates fail the check.
        mBuilder.setPositiveButton("Definir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        // Cancel, like back or a tap outside, ends in onCancel, which restores the session from the
        // texts already shown on the activity, undoing edits the picker listeners wrote into it.
        mBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getDialog().cancel();
            }
        });

        return mBuilder.create();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Both views must exist in the static activity. Their texts are turned back into separate
        // date and time strings by the Utils converters.
        TextView tvFechaInicio = mActivity.findViewById(R.id.tvFechaInicio);
        TextView tvFechaFin = mActivity.findViewById(R.id.tvFechaFin);

        String tvFechaInicioText = tvFechaInicio.getText().toString().trim();
        String tvFechaFinText = tvFechaFin.getText().toString().trim();

        SessionInfo.getInstance().getFechas().setFechaInicio(Utils.returnOriginalFormatDate(tvFechaInicioText));
        SessionInfo.getInstance().getFechas().setFechaFin(Utils.returnOriginalFormatDate(tvFechaFinText));

        SessionInfo.getInstance().getFechas().setHoraInicio(Utils.returnOriginalFormatTime(tvFechaInicioText));
        SessionInfo.getInstance().getFechas().setHoraFin(Utils.returnOriginalFormatTime(tvFechaFinText));
    }

    /**
     * Finds the hour, minute and AM/PM NumberPickers by their framework ids. A picker that is not
     * found comes back null and is skipped by the null check in setNumberPickerDividerColour.
     */
    private void applyStyLing(TimePicker timePicker) {
        Resources res = Resources.getSystem();
        int hourId = res.getIdentifier("hour", "id", "android");
        int minuteId = res.getIdentifier("minute", "id", "android");
        int amPmId = res.getIdentifier("amPm", "id", "android");

        NumberPicker hourPicker = timePicker.findViewById(hourId);
        NumberPicker minutePicker = timePicker.findViewById(minuteId);
        NumberPicker amPmPicker = timePicker.findViewById(amPmId);

        setNumberPickerDividerColour(hourPicker);
        setNumberPickerDividerColour(minutePicker);
        setNumberPickerDividerColour(amPmPicker);
    }

    /**
     * Replaces the NumberPicker's private mSelectionDivider drawable with the primary colour
     * through reflection. Any of the three caught exceptions is logged as a warning and leaves the
     * default divider. The same assignment repeats once per child view, so a picker with no
     * children is left unchanged.
     */
    private void setNumberPickerDividerColour(NumberPicker numberPicker) {
        if (numberPicker == null) {
            return;
        }
        int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            try{
                Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                selectionDivider.setAccessible(true);
                selectionDivider.set(numberPicker, new ColorDrawable(ContextCompat.getColor(mActivity, R.color.ColorPrimary)));
                numberPicker.invalidate();
            }
            catch(NoSuchFieldException e){
                Log.w("setNumberPickerTxtClr", e);
            }
            catch(IllegalAccessException e){
                Log.w("setNumberPickerTxtClr", e);
            }
            catch(IllegalArgumentException e){
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }

    public void onStart() {
        super.onStart();
        // Done here because the dialog's buttons exist only once it is shown. Setting the listener
        // on the Button itself bypasses AlertDialog's dismiss-on-click.
        final AlertDialog d = (AlertDialog) getDialog();
        if(d != null) {
            Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The session holds whatever the listeners last wrote, so the check covers
                    // both sides even if only one was edited in this dialog.
                    Fechas fechas = SessionInfo.getInstance().getFechas();

                    /*Getting the start date from the session*/
                    String mStartdatestring = fechas.getFechaInicio() + " " + fechas.getHoraInicio();
                    Date startdate = Utils.convertStringToDate(mStartdatestring);

                    /*Getting the end date from the session*/
                    String mEnddatestring = fechas.getFechaFin() + " " + fechas.getHoraFin();
                    Date enddate = Utils.convertStringToDate(mEnddatestring);

                    /*Checking if start date is after the end date then showing an error message*/
                    if (startdate.after(enddate)) {

                        // Example: on the same day, a start of 10:00 and an end of 09:30 puts the
                        // start after the end, so this toast shows and the dialog stays open.
                        // Equal start and end pass, because after is false.
                        Toast.makeText(getActivity(), R.string.no_match_days, Toast.LENGTH_LONG).show();
                    }

                    else{

                        TextView tvFechaInicio = mActivity.findViewById(R.id.tvFechaInicio);
                        TextView tvFechaFin = mActivity.findViewById(R.id.tvFechaFin);

                        // reFormatDateTime turns the session's date and time into the display text
                        // that onCancel later converts back.
                        tvFechaInicio.setText( Utils.reFormatDateTime(fechas.getFechaInicio() + " " + fechas.getHoraInicio()) );
                        tvFechaFin.setText( Utils.reFormatDateTime(fechas.getFechaFin() + " " + fechas.getHoraFin()) );

                        // Cancelling runs onCancel, which reads the texts just set and stores them
                        // back into the session, so the session and the display agree.
                        getDialog().cancel();

                    }
                }
            });
        }
    }

    /**
     * Parses the chosen side's date and time from the session and hands the year, the zero-based
     * month and the day to init, which also rebinds dateChangedListener.
     */
    public void setCurrentDateOnView() {

        Calendar cal = Calendar.getInstance();
        Fechas fechas = SessionInfo.getInstance().getFechas();

        if(tipo == 0){
            cal.setTime( Utils.convertStringToDate(fechas.getFechaInicio() + " " + fechas.getHoraInicio()) );
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, dateChangedListener);
        }else{
            cal.setTime( Utils.convertStringToDate(fechas.getFechaFin() + " " + fechas.getHoraFin()) );
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, dateChangedListener);
        }

    }

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
            if(tipo == 0){
                // DatePicker months are zero-based, so month 0 becomes 1 before padding. The
                // result is day/month/year, which is later joined with the hour for
                // convertStringToDate.
                String fInicio = Utils.pad(day) + "/" + Utils.pad(month + 1) + "/" + year;
                SessionInfo.getInstance().getFechas().setFechaInicio(fInicio);
            }else{
                String fFin = Utils.pad(day) + "/" + Utils.pad(month + 1) + "/" + year;
                SessionInfo.getInstance().getFechas().setFechaFin(fFin);
            }

        }
    };

    /**
     * Reads HOUR_OF_DAY, from 0 to 23, so a session time of 15:40 sets hour 15 whatever the
     * picker's 12- or 24-hour display.
     */
    public void setCurrentTimeOnView() {

        Calendar cal = Calendar.getInstance();
        Fechas fechas = SessionInfo.getInstance().getFechas();

        if(tipo == 0){
            cal.setTime( Utils.convertStringToDate(fechas.getFechaInicio() + " " + fechas.getHoraInicio()) );
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }else{
            cal.setTime( Utils.convertStringToDate(fechas.getFechaFin() + " " + fechas.getHoraFin()) );
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }

    }

    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

            if(tipo == 0){
                // The listener reports the hour from 0 to 23, so 3:05 PM is stored as hour 15 and
                // minute 5, each padded and joined with a colon.
                String tInicio = Utils.pad(hour) + ":" + Utils.pad(minute);
               SessionInfo.getInstance().getFechas().setHoraInicio(tInicio);
            }else{
                String tFin = Utils.pad(hour) + ":" + Utils.pad(minute);
                SessionInfo.getInstance().getFechas().setHoraFin(tFin);
            }
        }
    };

    /**
     * Walks the DatePicker's internal tree, expecting its first child to be a LinearLayout whose
     * first child holds one NumberPicker per date field; any other tree makes these casts fail.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {

        // Colors the selection divider of every NumberPicker inside the date spinners via reflection

        final LinearLayout pickersLinearLayout = (LinearLayout)((LinearLayout)datePicker.getChildAt(0)).getChildAt(0);

        for(int pickerIndex=0;pickerIndex<pickersLinearLayout.getChildCount();pickerIndex++) {

            final NumberPicker picker = (NumberPicker) pickersLinearLayout.getChildAt(pickerIndex);

            final Field[] pickerFields = NumberPicker.class.getDeclaredFields();

            for (final Field pf : pickerFields) {
                // The declared fields are searched by name, and the loop stops at the first
                // mSelectionDivider; a failed set is ignored and keeps the default divider.
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);

                    try {
                        pf.set(picker, new ColorDrawable(ContextCompat.getColor(mActivity, R.color.ColorPrimary)));
                    }
                    catch (Resources.NotFoundException | IllegalArgumentException | IllegalAccessException e) {
                    }
                    break;
                }
            }
        }
    }

}
