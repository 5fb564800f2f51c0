/*
 * Shows a teacher's message list in two folders, chosen with a two-segment button: index 0 fetches
 * type "E" and index 1 fetches type "S". Messages are fetched one numbered block at a time by
 * starting ObtieneListaNotificacionesService with a ConnectionResultReceiver. Results come back to
 * onReceiveResult, which rebuilds the list through createTableMessages from the response stored in
 * the SessionInfo singleton. Tapping a row starts ObtieneHistorialMensajeriaService and then opens
 * InboxActivity. The chosen folder, block counter and no-messages flag live in SessionInfo and
 * SessionManager, and the flags isRefreshingMsgs, isSwitchMsgs and isShowMoreMsgs tell the error
 * path which kind of request failed.
 */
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

public class ProfeMensajeria extends Fragment implements ConnectionResultReceiver.Receiver, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Debounce window in milliseconds; mRunnable clears mRecentlyPressed this long after a tap is
     * accepted.
     */
    private static final long delay = 1000L;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ConnectionResultReceiver mReceiver;
    private ProgressBar pbGeneral;
    private ListView lvMensajeria;
    private SessionManager session;
    /**
     * Local reference to the response held in SessionInfo, read again from the singleton before
     * each render so it follows the latest fetch.
     */
    private ObtieneListaNotificacionesResponse dataMessages;
    private GeneralSwipeRefreshLayout swipeLayout;
    private TextView tvNoMensajes;
    private View viewPage;
    private SegmentedButton buttons;
    /**
     * Uni of the tapped message, saved before the history service starts so it can be passed on to
     * InboxActivity.
     */
    private String notuni;
    /**
     * Row index of the tapped message; result code 37 uses it to index the stored messages, and it
     * restores the scroll position when SessionInfo reports a return.
     */
    private int notPosition;
    /**
     * The footer and adapter are captured when "Ver Más" is tapped, so that a failed block load
     * can stop the footer's progress display.
     */
    private MessageFooter messageFooter;
    private MessageListAdapter messageListAdapter;

    /**
     * Block counter taken from SessionInfo when the fragment is constructed; block 1 is the first
     * page, and each "Ver Más" tap adds one.
     */
    private int countBlocks = SessionInfo.getInstance().getContadorBloques();
    /**
     * Set by onRefresh and cleared when a result arrives; it also prevents overlapping
     * pull-to-refresh requests.
     */
    private boolean isRefreshingMsgs = false;
    /**
     * Marks a fetch started by the folder toggle, so that a failure can switch the toggle back.
     */
    private boolean isSwitchMsgs = false;
    /**
     * Marks a fetch started from the "Ver Más" footer.
     */
    private boolean isShowMoreMsgs = false;
    /**
     * Debounce flag that drops list taps arriving within the delay window after an accepted tap.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    /**
     * Detaching and reattaching the fragment runs onCreateView again, which reloads the tab; it
     * serves as a tap-to-retry action on the table layout.
     */
    private View.OnClickListener updateTabListener = v ->
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();

    public ProfeMensajeria() {
    }

    /**
     * Factory that puts both strings into the argument Bundle before the fragment is attached.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_profe_mensajeria, container, false);

        // View lookups must happen before setConfigurationSwipeLayout and the render calls below,
        // because they use these fields.
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        swipeLayout = viewPage.findViewById(R.id.swipe_container);
        lvMensajeria = (ListView) viewPage.findViewById(R.id.lvMensajeria);
        tvNoMensajes = (TextView) viewPage.findViewById(R.id.tvNoMensajes);

        // SessionManager holds the persisted folder flag and the badge count.
        session = new SessionManager(getContext());

        setConfigurationSwipeLayout();

        buttons = viewPage.findViewById(R.id.segmented);
        // Segment order matters: index 0 is the "E" folder and index 1 is the "S" folder
        // throughout this class.
        buttons.addButtons("Entrada", "Salida");

        // A false flag restores the first folder. The flag is persisted, so the last folder chosen
        // is shown again when the view is rebuilt.
        if (!session.getFlagMessages()) {
            buttons.setPushedButtonIndex(0);

            // Reuses the response already stored in SessionInfo, which must be non-null here. If
            // it holds messages, the list is drawn without a network call; otherwise
            // initMensageria fetches it.
            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();

            if (dataMessages.getMensaje() != null) {
                createTableMessages(); //Carga las notificaciones para ser mostrada en la vista mensajería
            } else {
                initMensageria();
            }

        } else {
            buttons.setPushedButtonIndex(1);

            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();

            if (dataMessages.getMensaje() != null) {
                createTableMessages(); //Carga las notificaciones para ser mostrada en la vista mensajería
            } else {
                initMensageria();
            }

        }

        // Switching folders hides the retry text and the list and marks isSwitchMsgs. It then
        // persists the new folder, resets to block 1, clears the stored list, and fetches with
        // isDelete true.
        buttons.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton() {
            @Override
            public void onClick(int index) {
                ((TextView) viewPage.findViewById(R.id.tvPressForRetry)).setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);
                isSwitchMsgs = true;
                if (index == 0) {
                    session.createFlagMessages(false);
                    SessionInfo.getInstance().setTipoNotificacion("E");
                    countBlocks = 1;
                    resetNotifications();
                    obtenerMensajes("E", countBlocks, true, false);
                } else {
                    session.createFlagMessages(true);
                    SessionInfo.getInstance().setTipoNotificacion("S");
                    countBlocks = 1;
                    resetNotifications();
                    obtenerMensajes("S", countBlocks, true, false);
                }
            }
        });

        // The floating button opens the compose screen through crearNotificacion.
        FloatingActionButton ibNewMessage = (FloatingActionButton) viewPage.findViewById(R.id.ibNewMessage);
        ibNewMessage.setVisibility(View.VISIBLE);
        ibNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearNotificacion();
            }
        });

        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle bundle) {

        switch (resultCode) {

            case 30:
                // Results that come after the tab has left its activity touch no view.
                if (!isAdded()) break;
                // Shows the spinner and blocks touches on the window until hideBar runs.
                showBar(getString(R.string.loading_progress_msg));
                break;
            case 31:

                // The refresh-tab flag in SessionInfo is cleared on every completed list fetch,
                // whether or not it found data.
                SessionInfo.getInstance().setIsRefreshTab(false);

                // Stops the pull-to-refresh spinner started by onRefresh.
                if (isRefreshingMsgs) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                }

                if (isAdded()) {
                    swipeLayout.setVisibility(View.VISIBLE);
                    isShowMoreMsgs = false;

                    if (bundle != null) {

                        // The service reports whether the block it fetched was empty, and whether
                        // the request came from the "Ver Más" footer.
                        boolean areEmptyData = bundle.getBoolean("isEmpty");
                        boolean isVerMas = bundle.getBoolean("isVerMas");

                        // New data is read from SessionInfo and the list is rebuilt from scratch.
                        if (!areEmptyData) {
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            createTableMessages();
                        } else {

                            // An empty "Ver Más" block undoes the increment made on the tap and
                            // keeps the current list. For example, SessionInfo's counter goes from
                            // 4 back to 3, and the existing messages are drawn again.
                            if (isVerMas) {
                                Toast.makeText(getActivity(), "No posee más mensajes", Toast.LENGTH_SHORT).show();
                                int newBlockCount = SessionInfo.getInstance().getContadorBloques() - 1;
                                SessionInfo.getInstance().setContadorBloques(newBlockCount);
                                dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                                createTableMessages();
                            } else {
                                // An empty first block hides the list and shows the empty-folder
                                // text that matches the current type.
                                lvMensajeria = (ListView) viewPage.findViewById(R.id.lvMensajeria);
                                lvMensajeria.setVisibility(View.GONE);
                                tvNoMensajes = (TextView) viewPage.findViewById(R.id.tvNoMensajes);

                                switch (SessionInfo.getInstance().getTipoNotificacion()){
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

                // Runs for every outcome, so that window touches are restored after the spinner.
                hideBar();

                break;

            case 32:

                // Undoes the block increment for the failed request. For example, a failed "Ver
                // Más" from block 2 to block 3 leaves countBlocks at 2.
                countBlocks--;
                SessionInfo.getInstance().setIsRefreshTab(false);

                // The branches are checked in order: a pull-to-refresh failure shows the error; a
                // footer failure stops the footer progress; an initial-load failure offers
                // tap-to-retry; a folder-switch failure reverts the toggle.
                if (isRefreshingMsgs && bundle != null) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                    final String error = bundle.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                } else if (isShowMoreMsgs && messageFooter != null && messageListAdapter != null && bundle != null) {
                    isShowMoreMsgs = false;
                    messageFooter.setProgress(false);
                    messageListAdapter.notifyDataSetChanged();
                } else if (pbGeneral != null && !isSwitchMsgs) {
                    pbGeneral.setVisibility(View.GONE);
                    ((TextView) viewPage.findViewById(R.id.tvPressForRetry)).setVisibility(View.VISIBLE);
                    ((LinearLayout) viewPage.findViewById(R.id.llTableMensajeria)).setOnClickListener(updateTabListener);
                } else if (isSwitchMsgs && pbGeneral != null && bundle != null) {
                    isSwitchMsgs = false;
                    pbGeneral.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    final String error = bundle.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    // Reverts the toggle to the other index and restores the persisted flag and
                    // type, so that they again describe the list still on screen.
                    switch (buttons.getSelectedButtonIndex()) {
                        case 0:
                            buttons.setPushedButtonIndex(1);
                            session.createFlagMessages(true);
                            SessionInfo.getInstance().setTipoNotificacion("S");
                            break;
                        case 1:
                            buttons.setPushedButtonIndex(0);
                            session.createFlagMessages(false);
                            SessionInfo.getInstance().setTipoNotificacion("E");
                            break;
                    }

                }

                hideBar();
                break;

            // Shows the spinner and blocks touches, as for result code 30.
            case 36:
                if (!isAdded()) break;
                showBar(getString(R.string.loading_progress_msg));
                break;

            case 37:
                if (!isAdded()) break;

                // Reads the status of the tapped row from the shared response, using the position
                // saved in the click handler.
                String pStatus = SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].getStatus();

                // Statuses "N" and "Y" (case-insensitive) are rewritten to "L", and the app badge
                // is lowered by one. Other statuses leave the badge alone and set decrement-badge
                // to false.
                if (pStatus.equalsIgnoreCase("N") || pStatus.equalsIgnoreCase("Y")) {
                    SessionInfo.getInstance().setDecrementBadge(true);
                    SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].setStatus("L");

                    //=== Aplicamos el contador de Bagde
                    int contador = session.getTotalNotification() - 1;
                    // When the count drops to 0 the launcher badge is removed; otherwise it shows
                    // the new count. For example, a stored 3 becomes 2.
                    if (contador == 0) {
                        ShortcutBadger.removeCount(getActivity());
                    } else {
                        ShortcutBadger.applyCount(getActivity(), contador);
                    }

                    // Persists the lowered count so that later reads start from it.
                    session.cantidadNotificaciones(contador);

                    // All system notifications of the app are cancelled unless SessionInfo marks
                    // one as open.
                    if (!SessionInfo.getInstance().isNotificationOpen()) {
                        NotificationManager notificationManager =
                                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    }

                } else {
                    SessionInfo.getInstance().setDecrementBadge(false);
                }

                SessionInfo.getInstance().setMainScreenDisplayed(false);
                // InboxActivity receives the row position, its uni and the current folder type.
                Intent iInboxActivity = new Intent(getActivity(), InboxActivity.class);
                iInboxActivity.putExtra("isNotLast", true);
                iInboxActivity.putExtra("pPosition", notPosition);
                iInboxActivity.putExtra("pNotuni", notuni);
                iInboxActivity.putExtra("pSts", SessionInfo.getInstance().getTipoNotificacion());

                // Started from the host activity with request code 1, so the result goes to the
                // activity and not to this fragment.
                getActivity().startActivityForResult(iInboxActivity, 1);

                hideBar();
                break;

            case 38:
                // Shows the error text from the bundle when there is one, then restores touches.
                if (bundle != null) {
                    final String error = bundle.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
        }

    }

    /**
     * When messages are already stored, or the no-messages flag is set, this only shows the
     * spinner. Otherwise it fetches the block number stored in SessionInfo for the persisted
     * folder. The isDelete flag is true only for block 1; for example, block 3 is requested with
     * isDelete false.
     */
    private void initMensageria() {

        if (dataMessages.getMensaje() != null || (SessionInfo.getInstance().isNoMensajes())) {
            if (pbGeneral != null) {
                pbGeneral.setVisibility(View.VISIBLE);
            }
        } else {
            //Validar conexion a internet
            if (Utils.haveNetworkConnection(getActivity())) {
                countBlocks = SessionInfo.getInstance().getContadorBloques();
                boolean isInitialCall = countBlocks == 1;
                if (!session.getFlagMessages()) {
                    SessionInfo.getInstance().setTipoNotificacion("E");
                    obtenerMensajes("E", countBlocks, isInitialCall, false);
                } else {
                    SessionInfo.getInstance().setTipoNotificacion("S");
                    obtenerMensajes("S", countBlocks, isInitialCall, false);
                }
            } else {
                // With no network, it shows a toast and the retry text, and makes the table layout
                // reload the tab when tapped.
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                ((TextView) viewPage.findViewById(R.id.tvPressForRetry)).setVisibility(View.VISIBLE);
                ((LinearLayout) viewPage.findViewById(R.id.llTableMensajeria)).setOnClickListener(updateTabListener);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Ignores new pulls until the current one finishes. Each refresh restarts at block 1 and
        // clears the stored list before fetching.
        if (!isRefreshingMsgs) {
            isRefreshingMsgs = true;
            countBlocks = 1;
            resetNotifications();
            if (!session.getFlagMessages()) {
                SessionInfo.getInstance().setTipoNotificacion("E");
                obtenerMensajes("E", 1, true, false);
            } else {
                SessionInfo.getInstance().setTipoNotificacion("S");
                obtenerMensajes("S", 1, true, false);
            }
        }
    }

    /**
     * Configuracion del SwipeLayout
     */
    private void setConfigurationSwipeLayout() {

        // Must run after swipeLayout is found in onCreateView.
        swipeLayout.setOnRefreshListener(this);
        //Colores que gira el refresh
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Opens the compose screen through the host activity with request code 1, and clears the
     * decrement-badge and main-screen flags in SessionInfo.
     */
    public void crearNotificacion() {
        Intent iNotificationActivity = new Intent(getActivity(), NotificationActivity.class);
        getActivity().startActivityForResult(iNotificationActivity, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Rebuilds the adapter from the messages stored in SessionInfo. It either shows the
     * empty-folder text or builds one row per message, plus an optional footer, and then attaches
     * the click and scroll handlers.
     */
    private void createTableMessages() {

        dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();

        swipeLayout.setVisibility(View.VISIBLE);

        // A first message whose subject is "0" is treated as a marker for an empty folder.
        if (dataMessages.getMensaje() != null)
            if (dataMessages.getMensaje()[0].getAsunto().equals("0"))
                SessionInfo.getInstance().setNoMensajes(true);

        if (SessionInfo.getInstance().isNoMensajes()) {
            lvMensajeria.setVisibility(View.GONE);

            switch (SessionInfo.getInstance().getTipoNotificacion()){
                case "E":
                    tvNoMensajes.setText(getString(R.string.inbox_no_messages_mg));
                    break;
                case "S":
                    tvNoMensajes.setText(getString(R.string.outbox_no_messages_msg));
                    break;
            }

            tvNoMensajes.setVisibility(View.VISIBLE);
        } else if (dataMessages.getMensaje() != null) {
            // Non-empty data clears the no-messages flag, so a later render does not show the
            // empty text.
            tvNoMensajes.setVisibility(View.GONE);
            lvMensajeria.setVisibility(View.VISIBLE);

            SessionInfo.getInstance().setNoMensajes(false);

            List<Item> messages = new ArrayList<>();

            // Each stored message becomes one row, in the order it was stored.
            for (Mensaje data : dataMessages.getMensaje()) {

                String sender = "";

                switch (SessionInfo.getInstance().getTipoNotificacion()){
                    case "E":
                        // Recibido
                        sender = Utils.capitalizeString(data.getNombre_remitente());
                        break;
                    case "S":
                        // Enviado
                        for (Receptor receiver : Utils.obtieneReceptores(data.getReceptores())){
                            if (receiver != null && receiver.getReceptor() != null && receiver.getNombre_receptor() != null){
                                if (!receiver.getReceptor().equalsIgnoreCase(data.getRemitente()))
                                    if (sender.isEmpty()){
                                        sender = receiver.getNombre_receptor();
                                    } else {
                                        sender += (", " + receiver.getNombre_receptor());
                                    }
                            }
                        }
                        sender = Utils.capitalizeString(sender);
                        break;
                }

                // The attachment icon flag is true only when both the file name and the path are
                // non-empty; both must be non-null.
                messages.add(new MessageListItem(
                        getActivity(),
                        sender,
                        data.getAsunto(),
                        Utils.formatShortDate(data.getFecha()),
                        data.getStatus(),
                        (!data.getNombre_archivo().isEmpty() && !data.getRuta().isEmpty())));
            }

            // The footer is added after all messages, so its position equals the message count,
            // which is the position the click handler checks for.
            if (SessionInfo.getInstance().isShowVerMas()) {
                messages.add(new MessageFooter("Ver Más"));
            }

            lvMensajeria.setAdapter(new MessageListAdapter(getActivity(), messages));

            // On return from a message, the list scrolls back to the tapped row. Otherwise a later
            // block scrolls to countBlocks*10; for example, block 3 scrolls to row 30.
            if (SessionInfo.getInstance().isReturn()) {
                lvMensajeria.setSelection(notPosition);
            } else {
                if (countBlocks != 1) {
                    lvMensajeria.setSelection(countBlocks * 10);
                }
            }

            //Click de la Lista de Notificaciones
            lvMensajeria.setOnItemClickListener((parent, view, position, id) -> {
                // Taps are ignored while the stored list is cleared for a reload.
                if (dataMessages.getMensaje() == null) {
                    return;
                }
                // The footer is the row just past the last message, and it is handled only when
                // there are more than 9 messages. For example, with 20 messages the footer is at
                // position 20.
                if (position == dataMessages.getMensaje().length && dataMessages.getMensaje().length > 9) {
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        countBlocks++;
                        isShowMoreMsgs = true;
                        SessionInfo.getInstance().setContadorBloques(countBlocks);
                        SessionInfo.getInstance().setIsReturn(false);
                        // The footer and adapter are saved so that a failure can stop the progress
                        // display.
                        messageFooter = (MessageFooter) parent.getItemAtPosition(position);
                        messageFooter.setProgress(true);
                        messageListAdapter = (MessageListAdapter) parent.getAdapter();
                        messageListAdapter.notifyDataSetChanged();
                        // Requests the next block with isDelete false and isVerMas true.
                        obtenerMensajes(SessionInfo.getInstance().getTipoNotificacion(), countBlocks, false, true);
                        // Clears the debounce flag after the delay.
                        mHandler.postDelayed(mRunnable, delay);
                    }
                } else {
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        //Valida coneccion a internet
                        if (Utils.haveNetworkConnection(getActivity())) {
                            // Rereads the stored list and saves the tapped row's uni and position
                            // before starting the history service. Its results also return to
                            // onReceiveResult.
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            notuni = dataMessages.getMensaje()[position].getUni();
                            notPosition = position;
                            showBar("");
                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(this);
                            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneHistorialMensajeriaService.class);
                            intent.putExtra("receiver", mReceiver);
                            intent.putExtra("pNotuni", notuni);
                            intent.putExtra("pSts", dataMessages.getMensaje()[notPosition].getStatus());
                            getActivity().startService(intent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });

            swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

                @Override
                public boolean canChildScrollUp() {

                    // Reports that the list can scroll up unless its first row is fully visible at
                    // the top. This stops a pull inside the list from starting a refresh; with no
                    // rows laid out, it also reports true.
                    return lvMensajeria.getFirstVisiblePosition() > 0 || lvMensajeria.getChildAt(0) == null || lvMensajeria.getChildAt(0).getTop() < 0;
                }
            });

        }

    }

    /**
     * Each call creates a new receiver, replacing the old one, and passes the folder, the block
     * number and both flags to the list service. The reply arrives in onReceiveResult.
     */
    private void obtenerMensajes(String pSts, int pBloque, boolean isDelete, boolean isVerMas) {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneListaNotificacionesService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pSts", pSts);
        intent.putExtra("pBloque", pBloque);
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("isVerMas", isVerMas);
        getActivity().startService(intent);
    }


    /**
     * Clears the stored list, the no-messages flag and SessionInfo's block counter. While the list
     * is null, row taps are ignored.
     */
    private void resetNotifications() {
        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
        SessionInfo.getInstance().setNoMensajes(false);
        SessionInfo.getInstance().setContadorBloques(1);
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole window, so every showBar must be matched by
     * hideBar or the screen stays untouchable.
     */
    private void showBar(String msg) {

        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }

    }

    private void hideBar() {

        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (pbGeneral != null)
            pbGeneral.setVisibility(View.GONE);
    }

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
        // Drops the host reference so that a detached fragment does not hold the activity.
        super.onDetach();
        mListener = null;
    }

}
