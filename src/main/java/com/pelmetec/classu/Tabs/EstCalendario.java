/*
 * Shows a month calendar of agenda events in a tab, lists the events of the selected day, and lets
 * the user create, view, edit or delete events and download a file attached to one. initEventos
 * starts ObtieneAgendaInstService with a ConnectionResultReceiver that points back at this
 * fragment. onReceiveResult then reads the agenda from the SessionInfo singleton, cargarCalendario
 * draws it, and cargarEventos fills the list for one day. SessionInfo also holds the selected day,
 * so a reload made by detaching and re-attaching the fragment comes back to the same month.
 * Tapping a list row stores the event in posicionEvento and eventosCalendario, which the popup
 * menu, detail dialog, edit and delete paths read later.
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
import java.util.List;

/**
 * Receives the results of every service it starts and handles the clicks of the per-event popup
 * menu, so both kinds of callback arrive here and branch on a code or an item id.
 */
public class EstCalendario extends Fragment implements ConnectionResultReceiver.Receiver, PopupMenu.OnMenuItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the permission request; onRequestPermissionsResult acts only on this value.
     */
    private static final int MY_WRITE_EXTERNAL_STORAGE = 0;

    ///segundos
    private static final long delay = 1000L;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    /**
     * Host context saved in onAttach, which runs before onCreateView, so initEventos can already
     * use it for intents and toasts.
     */
    private Context mActivity;

    private View viewPage;
    private ProgressBar pbGeneral;

    /**
     * Day strings marked on the calendar; the list is only ever replaced, from SessionInfo or from
     * Utils.getEventDays, and never appended to.
     */
    private ArrayList<String> eventDays = new ArrayList<>();
    private CalendarView calendar;
    /**
     * Agenda reply, always read from SessionInfo rather than from a result Bundle; initEventos
     * sets it to null at the start of each load.
     */
    private ObtieneAgendaInstResponse dataCalendar;
    private ListView lvEventosAgenda;

    /**
     * Together with posicionEvento, this identifies the row tapped last: every later path reads
     * eventosCalendario.get(posicionEvento), so both fields must be set before any of those paths
     * runs.
     */
    private ArrayList<Evento> eventosCalendario = new ArrayList<>();
    private SessionManager session;
    private PopupMenu popupMenu;
    private int posicionEvento = 0;
    /**
     * Set to true once the storage permission is known to be granted; nothing in this class sets
     * it back to false.
     */
    private boolean aceptaDescarga = false;

    /**
     * Debounce flag shared by list taps and the delete confirmation: the first press sets it and
     * mRunnable clears it one delay later, so a second press within about a second is ignored.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> mRecentlyPressed = false;

    /**
     * Replaced at each service start; each service reports back through the instance it was given.
     */
    private ConnectionResultReceiver mReceiver;

    /**
     * Detaching and re-attaching this fragment destroys and rebuilds its view, so onCreateView
     * runs again and reloads the agenda; this listener serves as the tap-to-retry action.
     */
    private View.OnClickListener updateTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(EstCalendario.this)
                    .attach(EstCalendario.this)
                    .commit();
        }
    };

    /**
     * Puts both strings in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads them back.
     */
    public static EstCalendario newInstance(String param1, String param2) {
        EstCalendario fragment = new EstCalendario();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EstCalendario() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in viewPage because every later view lookup goes through it,
        // including the lookups made in service callbacks.
        viewPage = inflater.inflate(R.layout.tab_est_calendario, container, false);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        session = new SessionManager(getContext());

        // The month of the day last shown is read again; with none, the current month.
        String[] dia = SessionInfo.getInstance().getDiaSeleccionado().split("-");
        // Worked example: a stored value with three dash-separated parts takes the year from part
        // 0 and the month from part 1, so month 3 of year Y, stored as "Y-3-1", becomes
        // initEventos(3, Y); any other shape passes 0, 0. A non-numeric part makes parseInt throw.
        initEventos(dia.length == 3 ? Integer.parseInt(dia[1]) : 0, dia.length == 3 ? Integer.parseInt(dia[0]) : 0);

        FloatingActionButton fabEvent = viewPage.findViewById(R.id.ibNewEvent);
        fabEvent.setVisibility(View.VISIBLE);
        fabEvent.setOnClickListener(view -> {
            crearEvento();
        });

        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 27 to 29 lead to the agenda response and codes 209 to 211 lead to the maintenance
        // response held in SessionInfo; any other code does nothing.
        switch (resultCode) {
            case 27:
                // Results that come after the tab has left its activity touch no view.
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;

            // The answer is read from SessionInfo, not from resultData; the bar is hidden even
            // when the fragment is no longer added.
            case 28:
                hideBar();

                dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();
                if (isAdded()) cargarCalendario();

                break;
            // When resultData is present, a retry hint appears and a tap on the event table
            // reloads the tab, the same way as after a lost connection.
            case 29:
                if (resultData != null) {
                    TextView tvMensaje = viewPage.findViewById(R.id.tvPressForRetry);
                    tvMensaje.setVisibility(View.VISIBLE);
                    LinearLayout llEventos = viewPage.findViewById(R.id.llEventTable);
                    llEventos.setOnClickListener(updateTabListener);
                }
                hideBar();

                break;
            case 209:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            // Only an "OK" reply, compared ignoring case, clears every cached agenda value and the
            // selected day. The reattached view then finds no stored day, falls back to the
            // current month and asks the server again. Any other reply only hides the bar.
            case 210:
                if (SessionInfo.getInstance().getMantenimientoResponse().getMensaje().equalsIgnoreCase("OK")) {
                    SessionInfo.getInstance().getObtieneAgendaInstResponse().setEvento(null);
                    SessionInfo.getInstance().setEventos(new ArrayList<String>());
                    SessionInfo.getInstance().setEventosCalendario(new ArrayList<String>());
                    SessionInfo.getInstance().setFechasConEventos(null);
                    SessionInfo.getInstance().setDiaSeleccionado("");
                    if (isAdded()) getFragmentManager()
                            .beginTransaction()
                            .detach(this)
                            .attach(this)
                            .commit();
                }
                hideBar();
                break;
            // Shows the text carried under Intent.EXTRA_TEXT as a long toast, then hides the bar.
            case 211:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
        }
    }

    /**
     * Starts the background load of one month's agenda; pMes is 1 to 12 and pAno is the full year,
     * and a 0 in either one means the current month. The results arrive later in onReceiveResult,
     * not in this method.
     */
    private void initEventos(int pMes, int pAno) {

        if (Utils.haveNetworkConnection(mActivity)) {

            dataCalendar = null;
            int mes = 0;
            int anio = 0;
            int mesActual = 0;
            int anioActual = 0;
            String sMes = "";
            String sAno = "";
            Calendar c = Calendar.getInstance();
            if (pMes != 0 && pAno != 0) {
                mes = pMes;
                anio = pAno;
            } else {
                // Calendar.MONTH counts from 0, so 1 is added to get the 1-to-12 month the service
                // receives.
                mesActual = c.get(Calendar.MONTH) + 1;
                anioActual = c.get(Calendar.YEAR);
                mes = mesActual;
                anio = anioActual;
            }

            // Pads the month to two digits, so 3 becomes "03" and 11 stays "11"; the year is sent
            // unpadded.
            sMes = (mes < 10) ? ("0" + String.valueOf(mes)) : String.valueOf(mes);
            sAno = String.valueOf(anio);

            // new Handler() binds to the looper of the calling thread, here the main thread, so
            // onReceiveResult runs where views can be changed.
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            final Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneAgendaInstService.class);
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pMes", sMes);
            intent.putExtra("pAno", sAno);
            mActivity.startService(intent);

        } else {
            // With no network, no request is made; the retry hint shows and a tap on the event
            // table reloads the tab.
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            TextView tvMensaje = viewPage.findViewById(R.id.tvPressForRetry);
            tvMensaje.setVisibility(View.VISIBLE);
            LinearLayout llEventos = viewPage.findViewById(R.id.llEventTable);
            llEventos.setOnClickListener(updateTabListener);
        }

    }

    /**
     * Runs after a successful load. It wires the calendar callbacks, marks the days that have
     * events, restores the stored selected day or reads the calendar's own, and lists that day's
     * events.
     */
    private void cargarCalendario() {
        calendar = viewPage.findViewById(R.id.calendar);

        calendar.setOnCalendarViewListener(new onCalendarViewListener() {
            @Override
            public void onDisplayedMonthChanged(int monthDisplayed, int yearDisplayed, String date) {
                // Stores the first day of the shown month without zero padding, so month 3 gives
                // "Y-3-1", which onCreateView can split back into month and year after a reload.
                SessionInfo.getInstance().setDiaSeleccionado(String.valueOf(yearDisplayed) + "-" + String.valueOf(monthDisplayed) + "-" + String.valueOf(1));
                initEventos(monthDisplayed, yearDisplayed);
                dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();

                // Event days are recomputed only when the response has events and the first one
                // has a non-empty Ageuni; otherwise the previous eventDays is kept.
                if (dataCalendar != null && dataCalendar.getEvento() != null && dataCalendar.getEvento().length > 0) {
                    if (!dataCalendar.getEvento()[0].getAgeuni().isEmpty()) {
                        eventDays = Utils.getEventDays(dataCalendar.getEvento(), false);
                    }
                }

                // An empty list skips setEvents, so nothing is passed to the calendar.
                if (eventDays.size() != 0) {
                    calendar.setEvents(eventDays);
                }

            }

            @Override
            public void onDateChanged(String date) {
                // The tapped day becomes the session's selected day, so a reload reopens it; its
                // events are then listed from the cached per-date entries.
                SessionInfo.getInstance().setDiaSeleccionado(date);
                FechaEvento fechaEvento[] = SessionInfo.getInstance().getFechasConEventos();
                cargarEventos(fechaEvento, date);
            }
        });

        eventDays = SessionInfo.getInstance().getEventosCalendario();
        if (eventDays.size() != 0) {
            calendar.setEvents(eventDays);
        }
        String fechaActual;
        // A stored selected day takes precedence over the calendar's default; an empty value means
        // no day was stored.
        if (!SessionInfo.getInstance().getDiaSeleccionado().isEmpty()) {
            fechaActual = SessionInfo.getInstance().getDiaSeleccionado();
            calendar.setDate(fechaActual);
        } else {
            fechaActual = calendar.getSelectedDate();
        }

        FechaEvento fechaEvento[] = SessionInfo.getInstance().getFechasConEventos();
        cargarEventos(fechaEvento, fechaActual);
    }

    /**
     * Collects the events whose fecha equals date as a string, so both must use the same format. A
     * null array and an array with no match both show the "sin eventos" text and hide the list.
     */
    private void cargarEventos(FechaEvento[] fechaEventos, String date) {
        List<Evento> listEventos;
        Evento evento;
        listEventos = new ArrayList<>();
        TextView tvNoEvents = viewPage.findViewById(R.id.tvNoEvents);
        lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

        if (fechaEventos != null) {
            for (FechaEvento fechaEvento : fechaEventos) {
                if (fechaEvento.getFecha().equals(date)) {
                    evento = fechaEvento.getEvento();
                    listEventos.add(evento);
                }
            }
            if (listEventos.size() > 0) {
                // The cast holds because listEventos was created as an ArrayList above.
                cargaTablaEventos((ArrayList<Evento>) listEventos);
            } else {
                String mensajeSinEvento = String.format("%s sin eventos.", Utils.formatDate(date));
                tvNoEvents.setText(mensajeSinEvento);
                lvEventosAgenda.setVisibility(View.GONE);
                tvNoEvents.setVisibility(View.VISIBLE);
            }
        } else {
            String mensajeSinEvento = String.format("%s sin eventos.", Utils.formatDate(date));
            tvNoEvents.setText(mensajeSinEvento);
            lvEventosAgenda.setVisibility(View.GONE);
            tvNoEvents.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens an empty EventActivity with request code 1, the same code actualizarEvento uses, then
     * clears two SessionInfo flags.
     */
    public void crearEvento() {
        Intent intent = new Intent(mActivity, EventActivity.class);
        startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Turns each event into a row: start and end times go through Utils.formatTime, and a row is
     * marked as a link when its Cdocod is non-empty.
     */
    private void cargaTablaEventos(ArrayList<Evento> eventos) {
        ArrayList<EventsListItem> itemList = new ArrayList<>();
        EventsListItem eventItem;

        String title, agenda, start, end;
        boolean isLink;

        lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

        for (int i = 0; i < eventos.size(); i++) {
            title=eventos.get(i).getAgetit();
            agenda= eventos.get(i).getAgedsc();
            start= Utils.formatTime(eventos.get(i).getAgeini());
            end= Utils.formatTime(eventos.get(i).getAgefin());
            isLink= !eventos.get(i).getCdocod().isEmpty();
            itemList.add(new EventsListItem(title, agenda, start, end, isLink));
        }
        EventsListAdapter eventsListAdapter = new EventsListAdapter(getActivity(), itemList);
        lvEventosAgenda.setAdapter(eventsListAdapter);

        Utils.setListViewHeightBasedOnItems(lvEventosAgenda);
        lvEventosAgenda.setVisibility(View.VISIBLE);
        viewPage.findViewById(R.id.tvNoEvents).setVisibility(View.GONE);
        lvEventosAgenda.setOnItemClickListener((adapterView, view, i, l) -> {
            if (!mRecentlyPressed) {
                mRecentlyPressed = true;

                // Menu rule, worked through: a user of type "P" gets the menu for events of type
                // "P" or "E", and a user of type "E" gets it only for events of type "P". Every
                // other pairing, such as a student tapping a student event, opens the detail
                // dialog directly.
                boolean esProfesor = this.session.getTipoCif().equalsIgnoreCase("P");
                boolean esEstudiante = this.session.getTipoCif().equalsIgnoreCase("E");
                boolean isEventoProfesor = eventos.get(i).getAgetip().equalsIgnoreCase("P");
                boolean isEventoEstudiante = eventos.get(i).getAgetip().equalsIgnoreCase("E");
                boolean menuProfesor = esProfesor && (isEventoProfesor || isEventoEstudiante);
                boolean menuEstudiante = esEstudiante && isEventoProfesor;

                // The index and the list are kept in fields because the menu callback and the
                // dialog run later, outside this lambda.
                posicionEvento = i;
                eventosCalendario = eventos;

                // Events the user may manage open the options menu; the rest only show their details
                if (menuEstudiante || menuProfesor) {
                    mostrarMenuEventos(view);
                } else {
                    mostrarDialogoEvento();
                }

                mHandler.postDelayed(mRunnable, delay);
            }
        });
    }

    /**
     * The menu is anchored to the tapped row, and its clicks go to this fragment's
     * onMenuItemClick.
     */
    private void mostrarMenuEventos(View v) {
        popupMenu = new PopupMenu(this.mActivity, v);
        popupMenu.inflate(R.menu.event_popup_menu);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * Builds the detail dialog for eventosCalendario.get(posicionEvento), so a row must have been
     * tapped first.
     */
    private void mostrarDialogoEvento() {
        String link;
        String htmlString;
        String title;
        String detail;
        TextView text;
        String sTitulo;
        String sFecha = "";

        link = this.eventosCalendario.get(posicionEvento).getCdonom();
        // The date range is bold, and the end date Agefhh follows " - " only when it differs from
        // the start date Agefdd, so a one-day event shows a single date.
        sFecha = "<b>" +
                this.eventosCalendario.get(posicionEvento).getAgefdd() +
                (this.eventosCalendario.get(posicionEvento).getAgefdd().equals(this.eventosCalendario.get(posicionEvento).getAgefhh()) ? "" : " - " + this.eventosCalendario.get(posicionEvento).getAgefhh()) +
                "</b>";
        sTitulo = "<b>" + this.eventosCalendario.get(posicionEvento).getAgetit() + "</b>";
        detail = this.eventosCalendario.get(posicionEvento).getAgedsc();

        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle("Detalle Evento");

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.event_detail_fragment, null);
        TextView tvDetalles = view.findViewById(R.id.tvDetalleEvento);
        TextView tvUri = view.findViewById(R.id.tvUri);

        // With an attached file name, the body holds only the title and description, and the name
        // becomes a tappable download line; without one, the date range heads the body.
        if (!link.isEmpty()) {

            title = sTitulo;
            htmlString = title + "<br>" + detail;

            tvUri.setText(link);
            tvUri.setVisibility(View.VISIBLE);
            tvUri.setOnClickListener(view1 -> {
                // requestPermissions answers asynchronously through onRequestPermissionsResult, so
                // on a tap that triggers the request, aceptaDescarga is read before the answer
                // arrives.
                verifyPermission();
                if (aceptaDescarga) {
                    // Integer.parseInt throws NumberFormatException if Ageuni is not a decimal
                    // integer.
                    int idNotificacion = Integer.parseInt(this.eventosCalendario.get(posicionEvento).getAgeuni());
                    String sCodigoEnte = this.eventosCalendario.get(posicionEvento).getCdocod();
                    String sRutaWs = this.eventosCalendario.get(posicionEvento).getCdorut();

                    Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, DescargaArchivoService.class);
                    intent.putExtra("pIdNot", idNotificacion);
                    intent.putExtra("pCodigo", sCodigoEnte);
                    intent.putExtra("pRuta", sRutaWs);
                    intent.putExtra("pNombre", link);
                    intent.putExtra("pTipo", "G");
                    mActivity.startService(intent);
                    Toast.makeText(mActivity, "Inicia el proceso de descarga", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "Por favor, autoriza a esta aplicación descargar archivos.", Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            htmlString = sFecha + "<br><br>" + sTitulo + "<br>" + detail;
        }


        // The body is HTML built with <b> and <br> tags and goes through Utils.fromHtml before it
        // is displayed.
        tvDetalles.setText(Utils.fromHtml(htmlString));

        builder.setView(view);

        builder.setPositiveButton("Cerrar", (dialog, id) -> {
            dialog.cancel();
        });
        builder.show();
    }

    /**
     * Returns true for every item, including ids not listed, so the click always counts as
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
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
     * Sends the selected event as the "pEvento" extra, which putExtra accepts only if Evento is
     * Serializable or Parcelable, and uses the same request code 1 as crearEvento.
     */
    public void actualizarEvento() {
        Intent intent = new Intent(mActivity, EventActivity.class);
        intent.putExtra("pEvento", this.eventosCalendario.get(posicionEvento));
        startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Asks for confirmation first. A yes that falls outside the debounce window and finds a
     * network starts the delete request with action "B" and the event's Ageuni. Because this
     * fragment is the service's receiver, the answer comes back through onReceiveResult.
     */
    private void eliminarEvento() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(ctw)
                .setTitle(getString(R.string.confirmation_label))
                .setMessage(getString(R.string.delete_event_confirmation_msg))
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        if (Utils.haveNetworkConnection(mActivity)) {
                            String sAgeuni = this.eventosCalendario.get(posicionEvento).getAgeuni();
                            String sMensaje = "";

                            // Showing the bar also blocks touches on the window until a result
                            // branch calls hideBar.
                            showBar(sMensaje);
                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(this);

                            final Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, MantenimientoEventoAgendaService.class);
                            intent.putExtra("receiver", mReceiver);
                            intent.putExtra("pAgeuni", sAgeuni);
                            intent.putExtra("pAccion", "B");
                            mActivity.startService(intent);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }

                        // The debounce timer starts whether or not a request went out.
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }).setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
            dialogInterface.cancel();
        }).show();
    }

    /**
     * Sets aceptaDescarga only when the permission is already granted; otherwise it asks for it
     * and leaves the flag unchanged.
     */
    private void verifyPermission() {
        int permission = ContextCompat.checkSelfPermission(
                mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            aceptaDescarga = true;
        }
    }

    private void requestPermission() {
        // Three permissions are requested under one code, but onRequestPermissionsResult checks
        // only the first result, the write permission.
        requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    aceptaDescarga = true;
                }

                break;
        }
    }

    /**
     * Blocks every touch on the host window with FLAG_NOT_TOUCHABLE and shows the spinner; the
     * null checks let it run after the fragment has left its activity.
     */
    private void showBar(String mensaje) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes both steps of showBar with the same null checks, so a result that arrives after
     * detaching can still call it.
     */
    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null)
            pbGeneral.setVisibility(View.GONE);
    }

    /**
     * Keeps the context as mActivity and requires the host to implement
     * OnFragmentInteractionListener; any other host makes attaching fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host listener set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
