package com.pelmetec.classu.Tabs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmetec.classu.Activity.InboxActivity;
import com.pelmetec.classu.Activity.NotificationActivity;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.Mensaje;
import com.pelmetec.classu.Model.ObtieneListaNotificacionesResponse;
import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneHistorialMensajeriaService;
import com.pelmetec.classu.Service.ObtieneListaNotificacionesService;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.MessageFooter;
import com.pelmetec.classu.Utility.MessageListAdapter;
import com.pelmetec.classu.Utility.MessageListItem;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Widget.GeneralSwipeRefreshLayout;
import com.pelmetec.classu.Widget.SegmentedButton;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AdminMensajeria extends Fragment implements ConnectionResultReceiver.Receiver, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View viewPage;
    private ProgressBar pbGeneral;
    private GeneralSwipeRefreshLayout swipeLayout;
    private ListView lvMensajeria;
    private TextView tvNoMensajes;
    private ObtieneListaNotificacionesResponse dataMessages;
    private FragmentActivity mActivity;
    private SegmentedButton buttons;
    private ConnectionResultReceiver mReceiver;
    private SessionManager session;
    private int notPosition;
    private String notuni;
    private int countBlocks = SessionInfo.getInstance().getContadorBloques();
    private MessageFooter messageFooter;
    private MessageListAdapter messageListAdapter;
    // Variable que evita repetir operaciones mientras se refresca el tab
    private boolean isRefreshingMsgs = false;
    // Variable que se activa por el hecho de cambiar de entrada a salida
    // y viceversa también desactiva la ordenación de errores en su callback
    private boolean isSwitchMsgs = false;
    // Variable que se activa cuando el usuario hace tap en ver más notificaciones
    private boolean isShowMoreMsgs = false;
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private static final long delay = 1000;
    private Runnable mRunnable = () -> mRecentlyPressed = false;
    // Listeners

    // Evento click en botón para actualizar el Tab.
    private View.OnClickListener updateTabListener = view -> {
        // Detaching and re-attaching the fragment rebuilds its view, which runs onCreateView and
        // the first load again.
        getFragmentManager().beginTransaction().detach(AdminMensajeria.this).attach(AdminMensajeria.this).commit();
    };

    public AdminMensajeria() {
        // Required empty public constructor
    }

    public static ProfeMensajeria newInstance(String param1, String param2) {
        ProfeMensajeria fragment = new ProfeMensajeria();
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
        viewPage = inflater.inflate(R.layout.tab_profe_mensajeria, container, false);
        pbGeneral = (ProgressBar) viewPage.findViewById(R.id.pbGeneral);
        swipeLayout = (GeneralSwipeRefreshLayout) viewPage.findViewById(R.id.swipe_container);
        lvMensajeria = (ListView) viewPage.findViewById(R.id.lvMensajeria);
        tvNoMensajes = (TextView) viewPage.findViewById(R.id.tvNoMensajes);
        session = new SessionManager(getContext());

        setConfigurationSwipeLayout();

        buttons = (SegmentedButton) viewPage.findViewById(R.id.segmented);

        buttons.addButtons("Entrada", "Salida");

        // The saved flag picks the mailbox: false is inbox ("E"), true is outbox ("S"). A list
        // already cached in SessionInfo is drawn without a new request.
        if (!session.getFlagMessages()) {

            buttons.setPushedButtonIndex(0);
            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();

            if (dataMessages.getMensaje() != null) {
                createTableMessages();
            } else {
                initMensageria();
            }

        } else {
            buttons.setPushedButtonIndex(1);
            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();

            if (dataMessages.getMensaje() != null) {
                createTableMessages();
            } else {
                initMensageria();
            }
        }

        buttons.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
            @Override
            public void onClick(int index) {

                TextView tvPressForRetry = (TextView) viewPage.findViewById(R.id.tvPressForRetry);
                tvPressForRetry.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);

                // Marks the request as a mailbox switch, so a failure restores the previous button
                // instead of showing the retry prompt.
                isSwitchMsgs = true;

                if (index == 0) {
                    session.createFlagMessages(false); // falso: buzón de entrada
                    SessionInfo.getInstance().setTipoNotificacion("E");
                    countBlocks = 1;
                    // Clear the cached list and reset the block counter before requesting block 1
                    // of the other mailbox.
                    resetNotifications();
                    obtenerMensajes("E", countBlocks, true, false);
                } else {
                    session.createFlagMessages(true); // verdadero: buzón de salida
                    SessionInfo.getInstance().setTipoNotificacion("S");
                    countBlocks = 1;
                    resetNotifications();
                    obtenerMensajes("S", countBlocks, true, false);
                }
            }
        });

        FloatingActionButton botonAdd = (FloatingActionButton) viewPage.findViewById(R.id.ibNewMessage);
        botonAdd.setVisibility(View.VISIBLE);
        botonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearNotificacion();
            }
        });

        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 30:
                // Results that come after the tab has left its activity touch no view.
                if (!isAdded()) break;
                showBar(getString(R.string.loading_progress_msg));
                break;
            /**
             * Estos estatus pertenecen a la obtención de la lista de mensajes
             */
            // LUGAR DE OBTENCIÓN DE RESULTADOS
            case 31:
                hideBar();
                SessionInfo.getInstance().setIsRefreshTab(false);

                // Stop the pull spinner and allow a new pull refresh.
                if (isRefreshingMsgs) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                }

                // The result can arrive after the fragment has been removed. Views are only
                // touched while it is still attached.
                if (isAdded()) {

                    // Muestro el SwipeRefreshLayout

                    swipeLayout.setVisibility(View.VISIBLE);
                    isShowMoreMsgs = false;

                    if (resultData != null ){
                        boolean isEmpty = resultData.getBoolean("isEmpty");
                        boolean isVerMas = resultData.getBoolean("isVerMas");

                        if (!isEmpty) {
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            createTableMessages();

                        } else {

                            if (isVerMas) {
                                Toast.makeText(mActivity, "No posee más mensajes", Toast.LENGTH_SHORT).show();
                                // An empty "Ver Más" result means there are no more blocks. The
                                // session counter is stepped back, and the already loaded list is
                                // redrawn unchanged.
                                int contadorBloques = SessionInfo.getInstance().getContadorBloques() - 1;
                                SessionInfo.getInstance().setContadorBloques(contadorBloques);
                                dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                                createTableMessages();
                            } else {

                                lvMensajeria = (ListView) viewPage.findViewById(R.id.lvMensajeria);
                                lvMensajeria.setVisibility(View.GONE);
                                tvNoMensajes = (TextView) viewPage.findViewById(R.id.tvNoMensajes);

                                String tipoNotificacion = SessionInfo.getInstance().getTipoNotificacion();
                                switch (tipoNotificacion) {
                                    case "E":
                                        tvNoMensajes.setText(getString(R.string.inbox_no_messages_mg));
                                        break;
                                    case "S":
                                        tvNoMensajes.setText(getString(R.string.outbox_no_messages_msg));
                                        break;
                                }

                                tvNoMensajes.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case 32:
                hideBar();
                // Undo the block increment made by "Ver Más" so the next tap requests the same
                // block again.
                --countBlocks;
                SessionInfo.getInstance().setIsRefreshTab(false);

                // Only one branch handles the error, chosen by what started the request: a pull
                // refresh, a "Ver Más" tap, the initial load (which shows the retry prompt), or a
                // mailbox switch.
                if (isRefreshingMsgs && resultData != null) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                    String rMessage = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, rMessage, Toast.LENGTH_LONG).show();
                } else if (isShowMoreMsgs && messageFooter != null && messageListAdapter !=null && resultData !=null) {
                    isShowMoreMsgs = false;
                    messageFooter.setProgress(false);
                    messageListAdapter.notifyDataSetChanged();
                } else if (pbGeneral != null && !isSwitchMsgs) {

                    pbGeneral.setVisibility(View.GONE);
                    TextView tvPressForRetry = (TextView) viewPage.findViewById(R.id.tvPressForRetry);
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    LinearLayout llTableMensajeria = (LinearLayout) viewPage.findViewById(R.id.llTableMensajeria);
                    llTableMensajeria.setOnClickListener(updateTabListener);
                } else if (isSwitchMsgs && pbGeneral != null && resultData != null) {
                    isSwitchMsgs = false;
                    pbGeneral.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    String rMessage = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, rMessage, Toast.LENGTH_LONG).show();

                    // The mailbox switch failed, so the segmented button is flipped back to the
                    // mailbox still on screen.
                    switch (buttons.getSelectedButtonIndex()){
                        case 0: buttons.setPushedButtonIndex(1); session.createFlagMessages(true); SessionInfo.getInstance().setTipoNotificacion("S"); break;
                        case 1: buttons.setPushedButtonIndex(0); session.createFlagMessages(false); SessionInfo.getInstance().setTipoNotificacion("E"); break;

                    }
                }
                break;

            /**
             * Estos estatus pertenecen a la obtención del detalle de un mensaje
             */
            case 36:
                if (!isAdded()) break;
                showBar(getString(R.string.loading_progress_msg));
                break;
            case 37:
                hideBar();
                // notPosition was set when the row was tapped, and the session list must still
                // hold that index when the detail arrives.
                String status = SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].getStatus();

                // A status of "N" or "Y" means unread. Opening the message marks it "L" and lowers
                // the unread total by one for the launcher badge.
                if(status.equalsIgnoreCase("N") || status.equalsIgnoreCase("Y")){
                    //Obtenemos el conteo de mensajes sin leer (Para el conteo del Badge):
                    SessionInfo.getInstance().setDecrementBadge(true);
                    SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].setStatus("L");
                    int conteoNuevo = session.getTotalNotification() - 1;

                    // The badge is removed instead of being set to zero.
                    if (conteoNuevo == 0) {
                        ShortcutBadger.removeCount(mActivity);
                    } else {
                        ShortcutBadger.applyCount(mActivity, conteoNuevo);
                    }

                    session.cantidadNotificaciones(conteoNuevo);

                    // System notifications are cleared only when no notification screen is open.
                    if (!SessionInfo.getInstance().isNotificationOpen()) {
                        NotificationManager nMgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancelAll();
                    }
                }
                else{
                    SessionInfo.getInstance().setDecrementBadge(false);
                }

                SessionInfo.getInstance().setMainScreenDisplayed(false);
                Intent intent = new Intent(mActivity, InboxActivity.class);
                intent.putExtra("isNotLast", true);
                intent.putExtra("pPosition", notPosition);
                intent.putExtra("pNotuni",notuni);
                intent.putExtra("pSts",SessionInfo.getInstance().getTipoNotificacion());
                // Request code 1 is shared with the new-message screen, so the host activity
                // handles both results the same way.
                mActivity.startActivityForResult(intent, 1);

                break;
            case 38:
                hideBar();

                if (resultData != null) {
                    String rMessage = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, rMessage, Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Inicializa la pantalla para mostrar el progressbar y realiza la primera llamada de
     * mensajes en el proceso de mensajería
     */
    private void initMensageria() {
        // Request only when nothing is cached and the mailbox is not already known to be empty.
        // Otherwise just the progress bar is shown.
        if (dataMessages.getMensaje() == null && !SessionInfo.getInstance().isNoMensajes()) {

            if (Utils.haveNetworkConnection(mActivity)) {
                countBlocks = SessionInfo.getInstance().getContadorBloques();
                // Only the first block is requested with isDelete true, which the service receives
                // as "isDelete".
                boolean isFirstBlock = countBlocks == 1;

                if (!session.getFlagMessages()) {
                    SessionInfo.getInstance().setTipoNotificacion("E");
                    obtenerMensajes("E", countBlocks, isFirstBlock, false);

                } else {
                    SessionInfo.getInstance().setTipoNotificacion("S");
                    obtenerMensajes("S", countBlocks, isFirstBlock, false);
                }

            } else {
                Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();

                TextView tvPressForRetry = (TextView) viewPage.findViewById(R.id.tvPressForRetry);
                tvPressForRetry.setVisibility(View.VISIBLE);
                LinearLayout llTableMensajeria = (LinearLayout) viewPage.findViewById(R.id.llTableMensajeria);
                llTableMensajeria.setOnClickListener(updateTabListener);

            }
        } else if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Ignore a pull while a refresh is already in progress. The flag is cleared by result 31
        // or 32.
        if (!isRefreshingMsgs) {
            isRefreshingMsgs = true;
            countBlocks = 1;
            resetNotifications();

            if (!session.getFlagMessages()) {
                SessionInfo.getInstance().setTipoNotificacion("E");
                obtenerMensajes("E", countBlocks, true, false);

            } else {
                SessionInfo.getInstance().setTipoNotificacion("S");
                obtenerMensajes("S", countBlocks, true, false);
            }
        }
    }

    /**
     * Configuracion SwipeLayout
     */
    private void setConfigurationSwipeLayout() {
        // Conectamos el evento al SwipeRefreshLayout de la vista.
        swipeLayout.setOnRefreshListener(this);

        // Configuramos los colores del control
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    /**
     * Método para crear nueva notificación
     */
    public void crearNotificacion() {
        Intent intent = new Intent(mActivity, NotificationActivity.class);
        mActivity.startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Crea la lista de mensajes
     */
    private void createTableMessages() {
        // The list is always rebuilt from SessionInfo, so callers only need to have stored the
        // latest response there.
        dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
        swipeLayout.setVisibility(View.VISIBLE);

        // Esto se realiza para que no se muestre el arreglo con elementos vacíos si resulta que existe
        // un objeto mensaje pero sin ningún contenido.
        if (dataMessages.getMensaje() != null && dataMessages.getMensaje()[0].getAsunto().equals("0")) {
            SessionInfo.getInstance().setNoMensajes(true);
        }

        if (SessionInfo.getInstance().isNoMensajes()) {
            lvMensajeria.setVisibility(View.GONE);
            String tipoNotificacion = SessionInfo.getInstance().getTipoNotificacion();
            switch (tipoNotificacion) {
                case "E":
                    tvNoMensajes.setText(getString(R.string.inbox_no_messages_mg));
                    break;
                case "S":
                    tvNoMensajes.setText(getString(R.string.outbox_no_messages_msg));
                    break;
            }

            tvNoMensajes.setVisibility(View.VISIBLE);

        } else if (dataMessages.getMensaje() != null) {

            tvNoMensajes.setVisibility(View.GONE);
            lvMensajeria.setVisibility(View.VISIBLE);
            SessionInfo.getInstance().setNoMensajes(false);
            List<Item> objects = new ArrayList<Item>();

            for (Mensaje data : dataMessages.getMensaje()) {

                String subject, name = "", remitente, receptores, nom_receptor;
                Receptor listaReceptores[];
                boolean sinAdjunto;

                String tipoNotificacion = SessionInfo.getInstance().getTipoNotificacion();
                switch (tipoNotificacion) {
                    case "E":
                        remitente = data.getNombre_remitente();
                        name = Utils.capitalizeString(remitente);
                        break;
                    case "S":
                        receptores = data.getReceptores();
                        listaReceptores = Utils.obtieneReceptores(receptores);

                        for (Receptor listaReceptor : listaReceptores) {
                            if (listaReceptor != null && listaReceptor.getReceptor() != null && listaReceptor.getNombre_receptor() != null) {
                                // For sent messages the sender can also appear among the
                                // recipients. It is skipped so the row lists only the other
                                // recipients, joined with ", ".
                                if (!listaReceptor.getReceptor().equalsIgnoreCase(data.getRemitente())) {
                                    nom_receptor = listaReceptor.getNombre_receptor();

                                    if(name.isEmpty()){
                                        name = nom_receptor;
                                    } else {
                                        name = name + ", " + nom_receptor;
                                    }
                                }
                            }
                        }

                        name = Utils.capitalizeString(name);
                        break;
                }

                subject = data.getAsunto();
                String date = Utils.formatShortDate(data.getFecha());
                String status = data.getStatus();
                // sinAdjunto is true when either the file name or the path is empty. Its negation
                // is what reaches the row as the attachment flag, so an attachment needs both
                // values present. Both getters must not return null here.
                sinAdjunto = data.getNombre_archivo().isEmpty() || data.getRuta().isEmpty();

                MessageListItem messageDetail = new MessageListItem(mActivity, name, subject, date, status, !sinAdjunto);
                objects.add(messageDetail);

            }

            // The footer is added only when the session says more blocks exist. It must stay the
            // last item for the position check on click.
            if (SessionInfo.getInstance().isShowVerMas()) {
                MessageFooter messageFooter = new MessageFooter("Ver Más");
                objects.add(messageFooter);
            }

            MessageListAdapter messageAdapter = new MessageListAdapter(mActivity, objects);

            lvMensajeria.setAdapter(messageAdapter);

            // Ubica al usuario en la última posición tomada al momento de hacer click en una de las filas
            if (SessionInfo.getInstance().isReturn()) {
                lvMensajeria.setSelection(notPosition);
            } else {

                if (countBlocks != 1) {
                    // Scroll to the first row of the newly loaded block. For example, with
                    // countBlocks 3 the selection moves to row 30.
                    lvMensajeria.setSelection(10 * countBlocks);
                }
            }

            // La última fila corresponde al pie "Ver Más" que solicita el siguiente bloque
            lvMensajeria.setOnItemClickListener((parent, view, position, id) -> {
                // Taps are ignored while the stored list is cleared for a reload.
                if (dataMessages.getMensaje() == null) {
                    return;
                }

                // The "Ver Más" footer sits right after the last message, so its position equals
                // the message count. It only counts as the footer when more than 9 messages are
                // loaded; otherwise the click is treated as opening a message row.
                if (position == dataMessages.getMensaje().length && dataMessages.getMensaje().length > 9) {

                    // mRecentlyPressed ignores repeated taps until mRunnable clears it, delay ms
                    // (1000) later. This keeps a double tap from requesting the same block twice
                    // or opening a message twice.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        // Advance the block both here and in SessionInfo. If the request fails
                        // (32) or returns empty (31 with isVerMas), both counters are stepped back
                        // by one.
                        countBlocks++;
                        isShowMoreMsgs = true;
                        SessionInfo.getInstance().setContadorBloques(countBlocks);
                        SessionInfo.getInstance().setIsReturn(false);

                        // Keep the footer and adapter so the 32 handler can stop the footer's
                        // spinner if the request fails.
                        messageFooter = (MessageFooter) parent.getItemAtPosition(position);
                        messageFooter.setProgress(true);
                        messageListAdapter = (MessageListAdapter) parent.getAdapter();
                        messageListAdapter.notifyDataSetChanged();

                        obtenerMensajes(SessionInfo.getInstance().getTipoNotificacion(), countBlocks, false, true);

                        mHandler.postDelayed(mRunnable, delay);
                    }

                } else {
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;

                        if (Utils.haveNetworkConnection(mActivity)) {
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            // The row position indexes directly into the message array. This holds
                            // because only message rows precede the footer.
                            notuni = dataMessages.getMensaje()[position].getUni();
                            notPosition = position;

                            // The detail request returns through onReceiveResult with codes 36, 37
                            // or 38.
                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(AdminMensajeria.this);
                            Intent callIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneHistorialMensajeriaService.class);
                            callIntent.putExtra("receiver", mReceiver);
                            callIntent.putExtra("pNotuni", notuni);
                            callIntent.putExtra("pSts", dataMessages.getMensaje()[position].getStatus());
                            mActivity.startService(callIntent);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }

                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });

            // Precondiciones para permitir hacer swiperefresh en el control
            swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
                @Override
                public boolean canChildScrollUp() {
                    // Refresh is allowed only when the list sits at its very top. Returning true
                    // while the first row is scrolled, partly hidden (top < 0) or not yet laid out
                    // (null child) stops the pull gesture from firing a refresh mid-list.
                    return lvMensajeria.getFirstVisiblePosition() > 0 || lvMensajeria.getChildAt(0) == null || lvMensajeria.getChildAt(0).getTop() < 0;
                }
            });
        }

    }

    /**
     * Solicita al servicio la lista de mensajes del buzón indicado
     *
     * @param status Status de los mensajes
     */
    private void obtenerMensajes(String status, int bloque, boolean isDelete, boolean isVerMas) {
        // A new receiver is created per request, and results arrive on the main thread through
        // this Handler.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent callIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneListaNotificacionesService.class);
        callIntent.putExtra("receiver", mReceiver);
        callIntent.putExtra("pSts", status);
        callIntent.putExtra("pBloque", bloque);
        callIntent.putExtra("isDelete",isDelete);
        callIntent.putExtra("isVerMas", isVerMas);
        mActivity.startService(callIntent);
    }

    private void resetNotifications() {
        // Clearing the cached messages makes createTableMessages and initMensageria treat the list
        // as not yet loaded.
        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
        SessionInfo.getInstance().setNoMensajes(false);
        SessionInfo.getInstance().setContadorBloques(1);
    }

    /**
     * Método utilizado para bloquear la pantalla y agregar el progreso
     *
     * @param message El mensaje a mostrar en el progreso
     */
    private void showBar(String message) {
        if (mActivity != null) {
            // The whole window ignores touches while loading, so hideBar must run for every end
            // result (31, 32, 37, 38).
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Método utilizado para desbloquear la pantalla y ocultar el progreso
     */
    private void hideBar() {
        if (mActivity != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is cached for starting services and toasts, because results may arrive
        // while getActivity() is null.
        mActivity = getActivity();

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host activity must implement OnFragmentInteractionListener, or attaching fails.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
