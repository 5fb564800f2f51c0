/*
 * Shows a month calendar of agenda events in a fragment tab and lets the user view, edit, delete
 * or create events. initEventos starts ObtieneAgendaInstService with a month and year and a
 * ConnectionResultReceiver, and onReceiveResult reacts to the numeric result codes that come back.
 * Data moves through the SessionInfo singleton: after code 28, cargarCalendario reads the event
 * days, the selected day and the dated events from there, and cargarEventos fills the list for one
 * day. Tapping an event opens a popup menu or a detail dialog, depending on the session type and
 * the event type. Deleting an event goes through MantenimientoEventoAgendaService and, on success,
 * clears the cached agenda and rebuilds the view.
 */
package com.pelmetec.classu.Tabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmetec.classu.Activity.EventActivity;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.Evento;
import com.pelmetec.classu.Model.FechaEvento;
import com.pelmetec.classu.Model.ObtieneAgendaInstResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.DescargaArchivoService;
import com.pelmetec.classu.Service.MantenimientoEventoAgendaService;
import com.pelmetec.classu.Service.ObtieneAgendaInstService;
import com.pelmetec.classu.Utility.EventsListAdapter;
import com.pelmetec.classu.Utility.EventsListItem;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Utility.onCalendarViewListener;
import com.pelmetec.classu.Widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws. Results from
 * both services come back to this instance through onReceiveResult, and popup menu clicks come
 * back through onMenuItemClick.
 */
public class ProfeCalendario extends Fragment implements ConnectionResultReceiver.Receiver, PopupMenu.OnMenuItemClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code sent with requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private static final int MY_WRITE_EXTERNAL_STORAGE = 0;
    /**
     * The time mRunnable waits before it clears mRecentlyPressed, which opens the gate for the
     * next tap or confirmation.
     */
    private static final long delay = 1000L; // 1000 => 1 second
    private Context mActivity;
    private ProgressBar pbGeneral;
    private String mParam1, mParam2;
    private View viewPage;
    private CalendarView calendar;
    /**
     * Day strings handed to calendar.setEvents. The list is replaced, not appended to, by
     * SessionInfo.getEventosCalendario or Utils.getEventDays.
     */
    private ArrayList<String> eventDays = new ArrayList<>();
    /**
     * The event list and index of the row tapped last. The detail dialog, edit and delete all read
     * the event at eventosCalendario.get(posicionEvento), so a tap must set both values first.
     */
    private ArrayList<Evento> eventosCalendario = new ArrayList<>();
    private ListView lvEventosAgenda;
    private ObtieneAgendaInstResponse dataCalendar;
    private SessionManager session;
    private int posicionEvento = 0;
    private PopupMenu popupMenu;
    /**
     * aceptaDescarga turns true when the write permission is found granted or is granted in the
     * result callback, and nothing shown sets it back to false.
     */
    private boolean aceptaDescarga = false, mRecentlyPressed = false;
    /**
     * The Handler is bound to the looper of the thread that builds the fragment, and mRunnable
     * runs there after delay to end the debounce window.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> mRecentlyPressed = false;
    private OnFragmentInteractionListener mListener;
    /**
     * A new receiver is made for each service start and is wired to this fragment before the
     * intent is sent.
     */
    private ConnectionResultReceiver mReceiver;

    /**
     * The two strings travel in the arguments Bundle, so they survive fragment recreation and
     * onCreate reads them back.
     */
    public static ProfeCalendario newInstance(String param1, String param2) {
        ProfeCalendario fragment = new ProfeCalendario();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPage = inflater.inflate(R.layout.tab_profe_calendario, container, false);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        // Kept so the list's click handler can read getTipoCif when it decides between the menu
        // and the dialog.
        session = new SessionManager(getContext());
        // The month of the day last shown is read again; with none, zero for month and year asks
        // initEventos to use the current month.
        String[] dia = SessionInfo.getInstance().getDiaSeleccionado().split("-");
        // The stored day has the form year-month-day, so a three-part split gives the month from
        // the middle part and the year from the first part. An empty stored value splits into a
        // single element, so both arguments become 0 and initEventos falls back to the current
        // month.
        initEventos(dia.length == 3 ? Integer.parseInt(dia[1]) : 0, dia.length == 3 ? Integer.parseInt(dia[0]) : 0);
        FloatingActionButton fab = viewPage.findViewById(R.id.ibNewEvent);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(view -> crearEvento());
        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 27:
                // Results that come after the tab has left its activity touch no view.
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            case 28:
                // hideBar guards itself against a missing activity or bar, so it runs before the
                // isAdded check.
                hideBar();
                dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();
                if (isAdded()) cargarCalendario();
                break;
            case 29:
                // The retry hint appears only when a Bundle came with the code. Tapping the table
                // reattaches the fragment, which runs onCreateView and the fetch again.
                if(resultData != null){
                    TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                    tvPressForRetry.setVisibility(View.VISIBLE);

                    LinearLayout llEventTable = viewPage.findViewById(R.id.llEventTable);
                    llEventTable.setOnClickListener(updateTabListener);
                }
                hideBar();
                break;
            case 209:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            case 210:
                String mensaje = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();
                // Only a message of "OK", in any letter case, clears the cache; any other message
                // just hides the bar.
                if(mensaje.equalsIgnoreCase("OK")){
                    // Clearing the cached response, the event lists, the dated events and the
                    // selected day makes the rebuilt view start with an empty day string, so it
                    // fetches the current month again.
                    SessionInfo.getInstance().getObtieneAgendaInstResponse().setEvento(null);
                    SessionInfo.getInstance().setEventos(new ArrayList<>());
                    SessionInfo.getInstance().setEventosCalendario(new ArrayList<>());
                    SessionInfo.getInstance().setFechasConEventos(null);
                    SessionInfo.getInstance().setDiaSeleccionado("");
                    // Detaching and then reattaching the same fragment destroys its view and calls
                    // onCreateView again.
                    if (isAdded()) getFragmentManager().beginTransaction().detach(ProfeCalendario.this).attach(ProfeCalendario.this).commit();
                }
                hideBar();
                break;
            case 211:
                if(resultData != null){
                    // The error text is read from Intent.EXTRA_TEXT in the result Bundle and shown
                    // as a long toast.
                    String errorMsg = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
        }
    }

    /**
     * month is 1 to 12; a zero month or zero year switches both to today's month and year.
     * Calendar.MONTH counts from zero, hence the +1. Months below 10 get a leading zero, so 3 is
     * sent as "03" and 11 as "11". With no network, a toast and the retry hint are shown instead.
     */
    private void initEventos(int month, int year) {
        if(Utils.haveNetworkConnection(mActivity)){
            // Dropped so that an old response is not kept in this field; code 28 assigns it again
            // from SessionInfo.
            dataCalendar = null;

            Calendar c = Calendar.getInstance();

            if(month == 0 || year == 0){
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH) + 1;
            }

            String strMonth = String.valueOf(month);
            String strYear = String.valueOf(year);

            if(month < 10){
                strMonth = "0" + strMonth;
            }

            // The Handler created here belongs to the calling thread, which is where the receiver
            // delivers results.
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneAgendaInstService.class);
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pMes", strMonth);
            intent.putExtra("pAno", strYear);
            mActivity.startService(intent);
        } else {
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
            tvPressForRetry.setVisibility(View.VISIBLE);

            LinearLayout llEventTable = viewPage.findViewById(R.id.llEventTable);
            llEventTable.setOnClickListener(updateTabListener);
        }
    }

    /**
     * Wires the calendar callbacks, marks the event days, restores the day stored in SessionInfo
     * (or the calendar's own selection), and lists the events of that day.
     */
    private void cargarCalendario() {
        calendar = viewPage.findViewById(R.id.calendar);
        calendar.setOnCalendarViewListener(new onCalendarViewListener() {
            @Override
            public void onDisplayedMonthChanged(int month, int year, String selectedDate) {
              // The month is stored without padding, for example month 3 as year-3-1, and
              // onCreateView parses it back with parseInt.
              SessionInfo.getInstance().setDiaSeleccionado(year+"-"+month+"-1");
              initEventos(month, year);
              // startService returns at once, so this reads whatever response SessionInfo holds at
              // this moment. When code 28 arrives, cargarCalendario repaints from
              // getEventosCalendario.
              dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();
              // Event days are recomputed only if there is at least one event and the first event
              // has a non-empty getAgeuni. Otherwise eventDays keeps its earlier list.
              if(dataCalendar != null && dataCalendar.getEvento() != null && dataCalendar.getEvento().length > 0 && !dataCalendar.getEvento()[0].getAgeuni().isEmpty()) {
                    eventDays = Utils.getEventDays(dataCalendar.getEvento(), false);
              }
                // An empty list is not passed to setEvents, so the calendar keeps the markers it
                // already has.
                if(eventDays.size() != 0){
                    calendar.setEvents(eventDays);
                }
            }

            @Override
            public void onDateChanged(String selectedDate) {
                // The chosen day is stored first, so a rebuilt view or the next month change
                // starts from it.
                SessionInfo.getInstance().setDiaSeleccionado(selectedDate);
                FechaEvento[] fechasConEventos = SessionInfo.getInstance().getFechasConEventos();
                cargarEventos(fechasConEventos, selectedDate);
            }
        });
        // This replaces the field's list with the one cached in SessionInfo.
        eventDays = SessionInfo.getInstance().getEventosCalendario();

        if(eventDays.size() != 0){
            calendar.setEvents(eventDays);
        }

        String selectedDate;

        // A stored day wins over the calendar's default selection, and setDate moves the calendar
        // to that day.
        if(!SessionInfo.getInstance().getDiaSeleccionado().isEmpty()){
           selectedDate = SessionInfo.getInstance().getDiaSeleccionado();
           calendar.setDate(selectedDate);
        } else{
           selectedDate = calendar.getSelectedDate();
        }

        FechaEvento[] fechasConEventos = SessionInfo.getInstance().getFechasConEventos();
        cargarEventos(fechasConEventos, selectedDate);
    }

    /**
     * Picks the events whose getFecha string equals diaSeleccionado exactly, so both must use the
     * same date format. A null array and an empty match both show the formatted day followed by
     * "sin eventos." and hide the list.
     */
    private void cargarEventos(FechaEvento[] fechasConEventos, String diaSeleccionado) {
        TextView tvNoEvents = viewPage.findViewById(R.id.tvNoEvents);
        lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

        if(fechasConEventos != null){
                ArrayList<Evento> eventos = new ArrayList<>();

            for (FechaEvento fechaEvento : fechasConEventos) {
                if (fechaEvento.getFecha().equals(diaSeleccionado)) {
                    eventos.add(fechaEvento.getEvento());
                }
            }

            if(eventos.size() > 0){
                cargaTablaEventos(eventos);
            } else{
                tvNoEvents.setText(String.format("%s sin eventos.", Utils.formatDate(diaSeleccionado)));
                lvEventosAgenda.setVisibility(View.GONE);
                tvNoEvents.setVisibility(View.VISIBLE);
            }
        } else{
            tvNoEvents.setText(String.format("%s sin eventos.", Utils.formatDate(diaSeleccionado)));
            lvEventosAgenda.setVisibility(View.GONE);
            tvNoEvents.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts EventActivity with request code 1 and no event extra, then sets the badge and
     * main-screen flags in SessionInfo to false.
     */
    public void crearEvento(){
        Intent i = new Intent(mActivity, EventActivity.class);
        startActivityForResult(i, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Builds one list item per event with its title, description and formatted start and end
     * times. hasDocument is true when getCdocod is non-empty.
     */
    private void cargaTablaEventos(ArrayList<Evento> eventos){
        lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

        ArrayList<EventsListItem> eventosList = new ArrayList<>();

        for (int i=0; i < eventos.size(); i++){
            String eventTitle = eventos.get(i).getAgetit();
            String eventDetail = eventos.get(i).getAgedsc();
            String eventIniTime = Utils.formatTime(eventos.get(i).getAgeini());
            String eventEndTime = Utils.formatTime(eventos.get(i).getAgefin());
            boolean hasDocument = !eventos.get(i).getCdocod().isEmpty();
            eventosList.add(new EventsListItem(eventTitle, eventDetail, eventIniTime, eventEndTime, hasDocument));
        }

        EventsListAdapter adapter = new EventsListAdapter(getActivity(), eventosList);
        lvEventosAgenda.setAdapter(adapter);
        Utils.setListViewHeightBasedOnItems(lvEventosAgenda);

        lvEventosAgenda.setVisibility(View.VISIBLE);
        viewPage.findViewById(R.id.tvNoEvents).setVisibility(View.GONE);

        // A tap while mRecentlyPressed is true is ignored. The flag is cleared one delay after the
        // tap that was accepted.
        lvEventosAgenda.setOnItemClickListener((parent, v, position, id) -> {
            if(!mRecentlyPressed){
                mRecentlyPressed = true;
                String appTipoSistema = session.getTipoCif();
                String tipoEvento = eventos.get(position).getAgetip();
                boolean muestraOpcionEditar = false;
                boolean muestraOpcionEliminar = false;

                // With session type "P", event types "P" and "E" allow editing; with session type
                // "E", only event type "P" allows deleting. For example, session "E" with event
                // "E" sets neither flag and opens the detail dialog at once.
                if(appTipoSistema.equalsIgnoreCase("P") && (tipoEvento.equalsIgnoreCase("P") || tipoEvento.equalsIgnoreCase("E"))){
                    muestraOpcionEditar = true;
                }

                if(appTipoSistema.equalsIgnoreCase("E") && tipoEvento.equalsIgnoreCase("P")){
                    muestraOpcionEliminar = true;
                }

                // Both values are saved before any menu or dialog opens, because the handlers of
                // each read them later.
                eventosCalendario =  eventos;

                posicionEvento = position;

                if(muestraOpcionEliminar || muestraOpcionEditar){
                    mostrarMenuEventos(v);
                } else{
                    mostrarDialogoEvento();
                }

                mHandler.postDelayed(mRunnable, delay);
            }
        });
    }

    /**
     * The popup is anchored to the tapped row, and its item clicks go to onMenuItemClick in this
     * fragment.
     */
    private void mostrarMenuEventos(View view) {
        popupMenu = new PopupMenu(mActivity, view);
        popupMenu.inflate(R.menu.event_popup_menu);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * When the event has a file name, the dialog shows the title, the description and a tappable
     * file name. Otherwise it shows a bold date line: getAgefdd alone when it equals getAgefhh, or
     * both joined by " - " when they differ.
     */
    private void mostrarDialogoEvento() {
        String urlArchivo = eventosCalendario.get(posicionEvento).getCdonom();
        String fechaEvento = "<b>" +  eventosCalendario.get(posicionEvento).getAgefdd() + (!eventosCalendario.get(posicionEvento).getAgefdd().equals(eventosCalendario.get(posicionEvento).getAgefhh()) ? " - " + eventosCalendario.get(posicionEvento).getAgefhh() :  "") + "</b>";
        String tituloEvento = "<b>" + eventosCalendario.get(posicionEvento).getAgetit() + "</b>";
        String detalleEvento = eventosCalendario.get(posicionEvento).getAgedsc();

        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( ctw );
        alertDialogBuilder.setTitle("Detalle Evento");

        View myView = getLayoutInflater().inflate(R.layout.event_detail_fragment, null);

        String mensaje;

        TextView tvDetalleEvento = myView.findViewById(R.id.tvDetalleEvento);
        TextView tvUri = myView.findViewById(R.id.tvUri);

        if(!urlArchivo.isEmpty()){
            mensaje = tituloEvento + "<br>" + detalleEvento;
            tvUri.setText(urlArchivo);
            tvUri.setVisibility(View.VISIBLE);
            tvUri.setOnClickListener(v -> {
                // A permission request does not finish before the next line runs. On a first tap
                // without permission, aceptaDescarga is still false and the toast asks for
                // permission, so the download starts on a later tap after the grant.
                verifyPermission();
                if(aceptaDescarga){
                    // getAgeuni must hold an integer string, or parseInt throws
                    // NumberFormatException.
                    int ageUnique = Integer.parseInt(eventosCalendario.get(posicionEvento).getAgeuni());
                    String codArchivo = eventosCalendario.get(posicionEvento).getCdocod();
                    String ubicado = eventosCalendario.get(posicionEvento).getCdorut();
                    Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, DescargaArchivoService.class);
                    intent.putExtra("pIdNot", ageUnique);
                    intent.putExtra("pCodigo", codArchivo);
                    intent.putExtra("pRuta", ubicado);
                    intent.putExtra("pNombre", urlArchivo);
                    intent.putExtra("pTipo", "G");
                    mActivity.startService(intent);
                    Toast.makeText(mActivity, "Inicia el proceso de descarga",
                            Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(mActivity, "Por favor, autoriza a esta aplicación descargar archivos.",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            mensaje = fechaEvento + "<br><br>" + tituloEvento + "<br>" + detalleEvento;
        }
        tvDetalleEvento.setText(Utils.fromHtml(mensaje));

        alertDialogBuilder.setView(myView);

        alertDialogBuilder.setPositiveButton("Cerrar", (dialog, id) -> dialog.cancel());

        alertDialogBuilder.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_delete_event:
                eliminarEvento();
                break;
            case R.id.item_show_event:
                mostrarDialogoEvento();
                break;
            case R.id.item_update_event:
                actualizarEvento();
                break;
        }

        return true;
    }

    /**
     * Starts EventActivity with the selected Evento under "pEvento" and request code 1, and sets
     * the same SessionInfo flags as crearEvento.
     */
    public void actualizarEvento(){
        Intent i = new Intent(mActivity, EventActivity.class);
        i.putExtra("pEvento", eventosCalendario.get(posicionEvento));
        startActivityForResult(i, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Asks for confirmation first. The yes handler uses the same mRecentlyPressed gate as the list
     * taps, so a repeated confirmation inside the delay sends no second request.
     */
    private void eliminarEvento(){
        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);

        new AlertDialog.Builder(ctw)
                .setTitle(getString(R.string.confirmation_label))
                .setMessage(getString(R.string.delete_event_confirmation_msg))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    if(!mRecentlyPressed){
                        mRecentlyPressed = true;
                        if(Utils.haveNetworkConnection(mActivity)){
                            String idEvento = eventosCalendario.get(posicionEvento).getAgeuni();
                            // showBar does not use its argument, so the empty string only shows
                            // the bar and blocks touches.
                            showBar("");

                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(this);
                            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, MantenimientoEventoAgendaService.class);
                            intent.putExtra("receiver", mReceiver);
                            intent.putExtra("pAgeuni", idEvento);
                            // The service's replies arrive as codes 209, 210 and 211 in
                            // onReceiveResult, which hide the bar again.
                            intent.putExtra("pAccion", "B");
                            mActivity.startService(intent);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }

                        mHandler.postDelayed(mRunnable, delay);
                    }
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel()).show();

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. If it is missing, three permissions are requested;
     * otherwise the download flag is set right away.
     */
    private void verifyPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED){
            requestPermission();
        } else{
            aceptaDescarga = true;
        }
    }

    private void requestPermission(){
        // The write permission comes first in the array, and it is the only result that
        // onRequestPermissionsResult inspects.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},MY_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == MY_WRITE_EXTERNAL_STORAGE){
            // An empty result array means the request was cancelled, and the flag stays unchanged.
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                aceptaDescarga = true;
            }
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE stops all touches on the activity window while the bar is visible. Every
     * call needs a later hideBar, or the screen stays unresponsive.
     */
    private void showBar(String message) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the touch block and hides the bar. Each check for a missing activity, window or bar
     * lets this run even after the view is gone.
     */
    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

    /**
     * Detaching and reattaching rebuilds the view through onCreateView, which starts a new agenda
     * fetch. This is the retry action on the event table.
     */
    private View.OnClickListener updateTabListener = view -> getFragmentManager().beginTransaction().detach(ProfeCalendario.this).attach(ProfeCalendario.this).commit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored here and used for network checks, services and toasts. onAttach
        // runs before onCreateView, so it is set before initEventos first runs.
        mActivity = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared; mActivity keeps the last context.
        mListener = null;
    }
}
