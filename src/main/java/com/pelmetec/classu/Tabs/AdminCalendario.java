/*
 * Shows an agenda tab: a calendar with event days marked and a list of the events on the selected
 * day, all read from the agenda response and lists cached in the SessionInfo singleton. When no
 * events are cached, it starts ObtieneAgendaInstService with a ConnectionResultReceiver and
 * redraws when result code 28 arrives. Tapping an event opens either a popup menu or a detail
 * dialog, depending on the session's user type and the event's type. Deleting goes through
 * MantenimientoEventoAgendaService, and an "OK" reply clears the cache and detaches and reattaches
 * the fragment so that onCreateView fetches the agenda again. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.pelmetec.classu.Tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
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

public class AdminCalendario extends Fragment implements ConnectionResultReceiver.Receiver, PopupMenu.OnMenuItemClickListener {

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == MY_WRITE_EXTERNAL_STORAGE) {
      // Only the first requested permission, WRITE_EXTERNAL_STORAGE, is checked here. A grant does
      // not start the download; the user has to tap the file name again.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        aceptaDescarga = true;
      }
    }
  }

  private OnFragmentInteractionListener mListener;
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String mParam1;
  private String mParam2;
  private View viewPage;
  private ConnectionResultReceiver mReceiver;
  private CalendarView calendar;
  private ArrayList<String> eventDays = new ArrayList<>();
  private ListView lvEventosAgenda;
  private ProgressBar pbGeneral;
  private ObtieneAgendaInstResponse dataCalendar;
  private ArrayList<Evento> eventosCalendario = new ArrayList<>();
  private PopupMenu popupMenu;
  /**
   * Index into eventosCalendario of the last tapped event. The two are always set together in the
   * list click handler and read later by the menu and dialog callbacks.
   */
  private int posicionEvento = 0;
  private static final int MY_WRITE_EXTERNAL_STORAGE = 0;
  /**
   * Once true this flag stays true for the life of the fragment; no code here sets it back to
   * false.
   */
  private boolean aceptaDescarga = false;
  private SessionManager session;

  /**
   * Shared debounce flag for list taps and the delete confirmation. Each accepted press posts
   * mRunnable with a 1000 ms delay, so further presses within that second are ignored.
   */
  private boolean mRecentlyPressed = false;
  private Handler mHandler = new Handler();
  private static final long delay = 1000L;
  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      //Clear the flag so we can use the listener again
      mRecentlyPressed = false;
    }
  };

  public AdminCalendario() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  /**
   * Parameters are stored under ARG_PARAM1 and ARG_PARAM2, and onCreate reads them back from the
   * arguments.
   */
  public static AdminCalendario newInstance(String param1, String param2) {
    AdminCalendario fragment = new AdminCalendario();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    viewPage = inflater.inflate(R.layout.tab_profe_calendario, container, false);
    pbGeneral = viewPage.findViewById(R.id.pbGeneral);
    session = new SessionManager(getContext());

    // The cached response must be non-null here. A null Evento array means nothing is cached, and
    // initEventos(0, 0) then fetches the current month.
    dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();
    session = new SessionManager(getContext());

    if (dataCalendar.getEvento() != null) {
      cargarCalendario();
    } else {
      initEventos(0, 0);
    }

    // The button is made visible on every view creation and opens EventActivity for a new event.
    FloatingActionButton ibNewEvent = viewPage.findViewById(R.id.ibNewEvent);
    ibNewEvent.setVisibility(View.VISIBLE);
    ibNewEvent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        crearEvento();
      }
    });

    return viewPage;
  }

  @Override
  public void onReceiveResult(int resultCode, Bundle resultData) {

    // Codes arrive from the services through ConnectionResultReceiver. Each fetch or delete
    // creates a new receiver whose callbacks land here.
    switch (resultCode) {

      // Agenda download status codes
      case 27: {
        // Results that come after the tab has left its activity touch no view.
        if (isAdded()) showBar(getString(R.string.loading_progress_msg));
        break;
      }

      case 28: {

        // The fresh agenda is read back from SessionInfo, not from resultData, so the field must
        // be refreshed before cargarCalendario uses it.
        dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();

        if (isAdded()) cargarCalendario();

        // hideBar checks for a missing activity itself, so it runs whether or not the fragment is
        // still added.
        hideBar();
        break;
      }
      case 29: {
        // A failed fetch shows the retry label and makes the event table re-run onCreateView when
        // tapped.
        if (resultData != null) {
          ((TextView) viewPage.findViewById(R.id.tvPressForRetry)).setVisibility(View.VISIBLE);
          ((LinearLayout) viewPage.findViewById(R.id.llEventTable)).setOnClickListener(updateTabListener);
        }

        hideBar();
        break;
      }

      // Event maintenance status codes
      case 209: {
        if (isAdded()) showBar(getString(R.string.loading_progress_msg));
        break;
      }

      case 210: {

        // Only a case-insensitive "OK" message counts as success. Clearing Evento and the cached
        // lists makes the reattached view find nothing cached and start a new fetch.
        if (SessionInfo.getInstance().getMantenimientoResponse().getMensaje().equalsIgnoreCase("OK")) {
          SessionInfo.getInstance().getObtieneAgendaInstResponse().setEvento(null);
          SessionInfo.getInstance().setEventos(new ArrayList<String>());
          SessionInfo.getInstance().setEventosCalendario(new ArrayList<String>());
          SessionInfo.getInstance().setFechasConEventos(null);
          SessionInfo.getInstance().setDiaSeleccionado("");

          if (isAdded()) getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }

        hideBar();
        break;
      }
      case 211: {
        if (resultData != null && isAdded()) {
          // The error text is read from Intent.EXTRA_TEXT in the result bundle and shown as a long
          // toast.
          String mensaje = resultData.getString(Intent.EXTRA_TEXT);
          Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
        }

        hideBar();
        break;
      }
    }

  }

  /**
   * Starts an agenda download for the given month and year, or for the current month when either
   * is 0, with the month zero-padded: March becomes "03". It only hides the bar when events are
   * already cached.
   */
  private void initEventos(int pMes, int pAno) {

    if (dataCalendar.getEvento() == null) {

      if (Utils.haveNetworkConnection(getActivity())) {

        Calendar cal = Calendar.getInstance();
        if (pMes != 0 && pAno != 0) {
          // Calendar months are zero-based, so pMes 12 is set as 11. It is read back as 11 + 1 =
          // 12, which needs no padding.
          cal.set(pAno, pMes - 1, 1);
        }
        int selectedYear = cal.get(Calendar.YEAR);
        int selectedMonth = cal.get(Calendar.MONTH) + 1;
        String selectedYearStr = String.valueOf(selectedYear);
        String selectedMonthStr = String.valueOf(selectedMonth);
        selectedMonthStr = (selectedMonth < 10) ? "0" + selectedMonthStr : selectedMonthStr;

        // The Handler is created on the calling thread. Since this runs from UI callbacks, results
        // are delivered on the UI thread.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneAgendaInstService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pMes", selectedMonthStr);
        intent.putExtra("pAno", selectedYearStr);
        getActivity().startService(intent);
      } else {
        // Offline, no request is made. The user sees a toast and the retry label, and tapping the
        // event table recreates the view.
        Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        ((TextView) viewPage.findViewById(R.id.tvPressForRetry)).setVisibility(View.VISIBLE);
        ((LinearLayout) viewPage.findViewById(R.id.llEventTable)).setOnClickListener(updateTabListener);
        hideBar();
      }
    } else {
      hideBar();
    }
  }

  private void cargarCalendario() {
    // A new listener is set on every load, replacing the previous one.
    calendar = viewPage.findViewById(R.id.calendar);

    calendar.setOnCalendarViewListener(new onCalendarViewListener() {
      @Override
      public void onDisplayedMonthChanged(int monthDisplayed, int yearDisplayed, String monthName) {
        // Changing the month drops the cached events and starts a fetch of that month, whose
        // first day is selected. The event days below come from whatever is already cached; the
        // fetched data only shows once code 28 triggers cargarCalendario.
        SessionInfo.getInstance().setDiaSeleccionado(yearDisplayed + "-" + monthDisplayed + "-1");
        dataCalendar.setEvento(null);
        initEventos(monthDisplayed, yearDisplayed);

        // initEventos may have reset Evento; the field is re-read from SessionInfo before the
        // event days are computed.
        dataCalendar = SessionInfo.getInstance().getObtieneAgendaInstResponse();
        if (dataCalendar != null) {
          if (dataCalendar.getEvento() != null) {
            if (dataCalendar.getEvento().length > 0) {
              // Event days are recomputed only when the first event's Ageuni is non-empty;
              // otherwise eventDays keeps its previous contents.
              if (!dataCalendar.getEvento()[0].getAgeuni().isEmpty()) {
                eventDays = Utils.getEventDays(dataCalendar.getEvento(), false);
              }
            }
          }
        }
        // An empty list leaves the calendar's current markers unchanged.
        if (eventDays.size() != 0) {
          calendar.setEvents(eventDays);
        }
      }

      @Override
      public void onDateChanged(String date) {

        // The day is stored so that a reload, or a reattach after a delete, selects it again.
        SessionInfo.getInstance().setDiaSeleccionado(date);

        FechaEvento[] eventos = SessionInfo.getInstance().getFechasConEventos();

        // initEventos fetches only when Evento is null. With events cached but no dated entries,
        // it just hides the bar and the list is not redrawn.
        if (eventos == null || eventos.length == 0) {
          initEventos(0, 0);
        } else {
          cargarEventos(eventos, date);
        }
      }
    });

    // The list from SessionInfo replaces whatever eventDays held before this call.
    eventDays = SessionInfo.getInstance().getEventosCalendario();
    if (eventDays.size() != 0) {
      calendar.setEvents(eventDays);
    }

    FechaEvento[] eventos;
    String selectedDate = "";
    // A stored day takes priority over the calendar's own selection, so the same day stays
    // selected across view recreation.
    if (!SessionInfo.getInstance().getDiaSeleccionado().isEmpty()) {
      selectedDate = SessionInfo.getInstance().getDiaSeleccionado();
      calendar.setDate(selectedDate);
    } else {
      selectedDate = calendar.getSelectedDate();
    }

    // The dated events come from SessionInfo. With none cached, initEventos is called instead of
    // filling the list.
    eventos = SessionInfo.getInstance().getFechasConEventos();
    if (eventos == null || eventos.length == 0) {
      initEventos(0, 0);
    } else {
      cargarEventos(eventos, selectedDate);
    }
  }

  /**
   * Filters the dated events with an exact String.equals on getFecha, so selectedDate must be
   * written in the same text form as the fetched dates. When nothing matches or the array is null,
   * it hides the list and shows the "sin eventos" notice.
   */
  private void cargarEventos(FechaEvento[] eventos, String selectedDate) {
    TextView tvAviso = viewPage.findViewById(R.id.tvNoEvents);

    lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

    if (eventos != null) {
      ArrayList<Evento> agendaList = new ArrayList<>();
      for (FechaEvento eventosAgendaFecha : eventos) {
        if (eventosAgendaFecha.getFecha().equals(selectedDate)) {
          agendaList.add(eventosAgendaFecha.getEvento());
        }
      }
      if (agendaList.size() > 0) {
        cargaTablaEventos(agendaList);
      } else {
        // The notice text is Utils.formatDate of the selected date followed by " sin eventos.".
        String mensaje = String.format("%s sin eventos.", Utils.formatDate(selectedDate));
        tvAviso.setText(mensaje);
        lvEventosAgenda.setVisibility(View.GONE);
        tvAviso.setVisibility(View.VISIBLE);
      }
    } else {
      String mensaje = String.format("%s sin eventos.", Utils.formatDate(selectedDate));
      tvAviso.setText(mensaje);
      lvEventosAgenda.setVisibility(View.GONE);
      tvAviso.setVisibility(View.VISIBLE);
    }
  }

  public void crearEvento() {
    Intent intent = new Intent(getActivity(), EventActivity.class);
    getActivity().startActivityForResult(intent, 1);

    SessionInfo.getInstance().setDecrementBadge(false);
    SessionInfo.getInstance().setMainScreenDisplayed(false);
  }

  private void cargaTablaEventos(final ArrayList<Evento> agendaList) {
    lvEventosAgenda = viewPage.findViewById(R.id.lvEventosAgenda);

    ArrayList<EventsListItem> eventosList = new ArrayList<>();

    // Rows are built in agendaList order, so a list position is also an index into agendaList.
    for (int index = 0; index < agendaList.size(); index++) {
      String agetit = agendaList.get(index).getAgetit();
      String agedsc = agendaList.get(index).getAgedsc();
      String timeIni = Utils.formatTime(agendaList.get(index).getAgeini());
      String timeFin = Utils.formatTime(agendaList.get(index).getAgefin());
      // Only events with a non-empty Cdocod are flagged as having a document.
      boolean hasDocument = !agendaList.get(index).getCdocod().isEmpty();

      eventosList.add(new EventsListItem(agetit, agedsc, timeIni, timeFin, hasDocument));
    }

    EventsListAdapter adapter = new EventsListAdapter(getActivity(), eventosList);
    lvEventosAgenda.setAdapter(adapter);
    Utils.setListViewHeightBasedOnItems(lvEventosAgenda);
    lvEventosAgenda.setVisibility(View.VISIBLE);
    viewPage.findViewById(R.id.tvNoEvents).setVisibility(View.GONE);

    lvEventosAgenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        // A tap within a second of the previous accepted one does nothing.
        if (!mRecentlyPressed) {
          mRecentlyPressed = true;

          String tipoUser = session.getTipoCif();
          boolean updateEnabled;
          boolean deleteEnabled;

          String tipo = agendaList.get(position).getAgetip();
          // A session of type "P" may update events of type "P" or "E", and a session of type "E"
          // may delete events of type "P". For example, user "E" tapping an "E" event gets neither
          // flag and sees the detail dialog. The flags only choose popup versus dialog; the same
          // menu resource is inflated either way.
          updateEnabled = tipoUser.equalsIgnoreCase("P") && (tipo.equalsIgnoreCase("P") || tipo.equalsIgnoreCase("E"));
          deleteEnabled = tipoUser.equalsIgnoreCase("E") && (tipo.equalsIgnoreCase("P"));

          // The whole day list and index are kept so that the menu and dialog callbacks, which run
          // later, act on this event.
          eventosCalendario = agendaList;
          posicionEvento = position;

          if (updateEnabled || deleteEnabled) {
            mostrarMenuEventos(view);
          } else {
            mostrarDialogoEvento();
          }

          mHandler.postDelayed(mRunnable, delay);
        }
      }
    });
  }

  private void mostrarMenuEventos(View view) {
    popupMenu = new PopupMenu(getActivity(), view);
    popupMenu.inflate(R.menu.event_popup_menu);
    popupMenu.setOnMenuItemClickListener(this);
    popupMenu.show();
  }

  private void mostrarDialogoEvento() {

    String nombreArchivo = eventosCalendario.get(posicionEvento).getCdonom();

    // The date shows Agefdd alone when it equals Agefhh, otherwise "Agefdd - Agefhh", wrapped in
    // bold tags for fromHtml.
    String fechaEvento = "<b>" + eventosCalendario.get(posicionEvento).getAgefdd() + (eventosCalendario.get(posicionEvento).getAgefdd().equals(eventosCalendario.get(posicionEvento).getAgefhh()) ? "" : " - " + eventosCalendario.get(posicionEvento).getAgefhh()) + "</b>";
    String tituloEvento = "<b>" + eventosCalendario.get(posicionEvento).getAgetit() + "</b>";
    String descripcionEvento = eventosCalendario.get(posicionEvento).getAgedsc();

    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
    AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
    alert.setTitle("Detalle Evento");

    final LayoutInflater inflater = getActivity().getLayoutInflater();
    @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.event_detail_fragment, null);
    TextView tvDetalleEvento = (TextView) view.findViewById(R.id.tvDetalleEvento);
    TextView tvUri = (TextView) view.findViewById(R.id.tvUri);

    String detalle;
    // When a file name is present, the date line is left out and the file name is shown as a
    // tappable download link.
    if (!nombreArchivo.isEmpty()) {
      detalle = tituloEvento + "<br>" + descripcionEvento;

      tvUri.setText(nombreArchivo);
      tvUri.setVisibility(View.VISIBLE);

      tvUri.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // When the permission is already granted, verifyPermission sets the flag at once.
          // Otherwise the request dialog is asynchronous, so this tap shows the "autoriza" toast
          // and a later tap downloads.
          verifyPermission();
          if (aceptaDescarga) {

            // Ageuni is parsed as an int, so a non-numeric value throws NumberFormatException
            // inside this click handler.
            int pidnot = Integer.parseInt(eventosCalendario.get(posicionEvento).getAgeuni());
            String pcodigo = eventosCalendario.get(posicionEvento).getCdocod();
            String pruta = eventosCalendario.get(posicionEvento).getCdorut();
            String pnombre = nombreArchivo;

            // No receiver is attached to this download service; the only feedback is the toast
            // below.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                DescargaArchivoService.class);
            intent.putExtra("pIdNot", pidnot);
            intent.putExtra("pCodigo", pcodigo);
            intent.putExtra("pRuta", pruta);
            intent.putExtra("pNombre", pnombre);
            intent.putExtra("pTipo", "G");
            getActivity().startService(intent);

            Toast.makeText(getActivity(), "Inicia el proceso de descarga", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getActivity(), "Por favor, autoriza a esta aplicación descargar archivos.", Toast.LENGTH_SHORT).show();
          }
        }
      });
    } else {
      detalle = fechaEvento + "<br><br>" + tituloEvento + "<br>" + descripcionEvento;
    }

    // fromHtml turns the <b> and <br> tags into bold text and line breaks.
    tvDetalleEvento.setText(Utils.fromHtml(detalle));

    alert.setView(view);
    alert.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
      }
    });
    alert.show();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.item_update_event:
        actualizarEvento();
        break;
      case R.id.item_delete_event:
        eliminarEvento();
        break;
      case R.id.item_show_event:
        mostrarDialogoEvento();
        break;
    }
    // Every menu item, even an unknown id, reports the click as handled.
    return true;
  }

  public void actualizarEvento() {
    Intent intent = new Intent(getActivity(), EventActivity.class);
    // The tapped event goes to EventActivity under "pEvento". The result of request code 1 is
    // delivered to the activity, because startActivityForResult is called on it rather than on
    // this fragment.
    intent.putExtra("pEvento", eventosCalendario.get(posicionEvento));
    getActivity().startActivityForResult(intent, 1);

    // The same SessionInfo flags are set as when a new event is created.
    SessionInfo.getInstance().setDecrementBadge(false);
    SessionInfo.getInstance().setMainScreenDisplayed(false);
  }

  private void eliminarEvento() {
    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
    new AlertDialog.Builder(ctw)
        .setTitle(getString(R.string.confirmation_label))
        .setMessage(getString(R.string.delete_event_confirmation_msg))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // The debounce flag also guards the confirm button against repeated taps.
            if (!mRecentlyPressed) {
              mRecentlyPressed = true;
              if (Utils.haveNetworkConnection(getActivity())) {
                // The event's Ageuni is sent with action "B", and progress comes back as codes 209
                // to 211.
                String pageuni = eventosCalendario.get(posicionEvento).getAgeuni();

                showBar("");

                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(AdminCalendario.this);

                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    MantenimientoEventoAgendaService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pAgeuni", pageuni);
                intent.putExtra("pAccion", "B");
                getActivity().startService(intent);
              } else {
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
              }

              mHandler.postDelayed(mRunnable, delay);
            }
          }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
          }
        }).show();
  }

  /**
   * Detaching and reattaching the fragment destroys its view and runs onCreateView again, which
   * reloads from SessionInfo.
   */
  private View.OnClickListener updateTabListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      getFragmentManager().beginTransaction().detach(AdminCalendario.this).attach(AdminCalendario.this).commit();
    }
  };

  private void verifyPermission() {
    // Only WRITE_EXTERNAL_STORAGE is checked, although requestPermission asks for three
    // permissions.
    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      requestPermission();
    } else {
      aceptaDescarga = true;
    }
  }

  private void requestPermission() {
    requestPermissions(new String[]{
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    }, MY_WRITE_EXTERNAL_STORAGE);
  }

  /**
   * The message argument is not used. FLAG_NOT_TOUCHABLE blocks all touches on the activity window
   * until hideBar clears it, so every showBar needs a later result code that calls hideBar.
   */
  private void showBar(String message) {
    if (getActivity() != null && getActivity().getWindow() != null) {
      getActivity().getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    if (pbGeneral != null)
      pbGeneral.setVisibility(View.VISIBLE);
  }

  private void hideBar() {
    if (getActivity() != null && getActivity().getWindow() != null) {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    if (pbGeneral != null)
      pbGeneral.setVisibility(View.GONE);
  }

  /**
   * Attaching to an activity that does not implement OnFragmentInteractionListener throws a
   * RuntimeException.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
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
    // Drops the reference to the host activity so the detached fragment no longer holds it.
    mListener = null;
  }
}
