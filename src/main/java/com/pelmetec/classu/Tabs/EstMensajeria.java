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

public class EstMensajeria extends  Fragment  implements ConnectionResultReceiver.Receiver, SwipeRefreshLayout.OnRefreshListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ConnectionResultReceiver mReceiver;
    private OnFragmentInteractionListener mListener;
    private View viewPage;

    private GeneralSwipeRefreshLayout swipeLayout;
    private SegmentedButton buttons;
    private ProgressBar pbGeneral;
    private ListView lvMensajeria;
    private TextView tvNoMensajes;
    private MessageFooter messageFooter;
    private MessageListAdapter messageListAdapter;

    private ObtieneListaNotificacionesResponse dataMessages;
    private SessionManager session;
    private boolean isSwitchMsgs = false;
    /**
     * Read from the SessionInfo singleton when the fragment instance is created, not when its view
     * is built.
     */
    private int countBlocks = SessionInfo.getInstance().getContadorBloques();
    private boolean isShowMoreMsgs = false;
    private boolean isRefreshingMsgs = false;
    private int notPosition;
    private String notuni;
    //Code for avoiding double action in ClassU
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    /**
     * One-second debounce window for list taps.
     */
    private final static long delay = 1000;
    private Runnable mRunnable = () -> mRecentlyPressed = false;

    public EstMensajeria() {

    }

    public static EstMensajeria newInstance(String param1, String param2) {
        EstMensajeria fragment = new EstMensajeria();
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
        viewPage = inflater.inflate(R.layout.tab_est_mensajeria, container, false);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        swipeLayout = viewPage.findViewById(R.id.swipe_container);
        lvMensajeria = viewPage.findViewById(R.id.lvMensajeria);
        tvNoMensajes = viewPage.findViewById(R.id.tvNoMensajes);
        session = new SessionManager(getContext());
        setConfigurationSwipeLayout();


        buttons = viewPage.findViewById(R.id.segmented);
        buttons.addButtons("Entrada", "Salida");
        // The stored flag chooses the tab: false means inbox ("E"), true means outbox ("S").
        // Cached messages are shown without a network call.
        if(!session.getFlagMessages()) {
            buttons.setPushedButtonIndex(0);
            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
            if (dataMessages.getMensaje() != null) {
                cargarTablaMensajeria();
            }else{
                initMensajeria();
            }
        }else{
            buttons.setPushedButtonIndex(1);
            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
            if (dataMessages.getMensaje() != null) {
                cargarTablaMensajeria();
            }else{
                initMensajeria();
            }
        }

        buttons.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton(){
            @Override
            public void onClick(int index) {
                TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                tvPressForRetry.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);
                // A tab switch cancels any refresh state and marks isSwitchMsgs, so a failure can
                // restore the old tab.
                isRefreshingMsgs = false;
                isSwitchMsgs = true;
                switch (index) {
                    case 0:
                        session.createFlagMessages(false);
                        SessionInfo.getInstance().setTipoNotificacion("E");
                        countBlocks = 1;
                        limpiarNotificaciones();
                        obtenerMensajes("E", countBlocks, true,false);
                        break;
                    default:
                        session.createFlagMessages(true);
                        SessionInfo.getInstance().setTipoNotificacion("S");
                        countBlocks = 1;
                        limpiarNotificaciones();
                        obtenerMensajes("S",countBlocks,true,false);
                        break;
                }
            }});

        FloatingActionButton fabNewNotification = viewPage.findViewById(R.id.ibNewMessage);
        fabNewNotification.setVisibility(View.VISIBLE);
        fabNewNotification.setOnClickListener(view -> crearNotificaciones());
        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        String msg;
        switch (resultCode) {
            case 30:
                // Results that come after the tab has left its activity touch no view.
                if (!isAdded()) break;
                msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            case 31:
                SessionInfo.getInstance().setIsRefreshTab(false);
                // A finished load always ends the swipe spinner, even when the fragment is no
                // longer added.
                if (isRefreshingMsgs) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                }
                // Views are only touched while the fragment is attached. Without this, getString
                // and getActivity could fail after detach.
                if (isAdded()) {
                    swipeLayout.setVisibility(View.VISIBLE);
                    isShowMoreMsgs = false;
                    if (resultData != null) {
                        boolean isEmpty = resultData.getBoolean("isEmpty");
                        boolean isVerMas = resultData.getBoolean("isVerMas");
                        if (!isEmpty) {
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            cargarTablaMensajeria();
                        } else if (isVerMas) {
                            Toast.makeText(getActivity(), "No posee más mensajes", Toast.LENGTH_SHORT).show();
                            // More messages were requested but none came, so the stored block
                            // counter goes back by one. For example, 3 becomes 2, and the already
                            // loaded list is shown again.
                            int countBlocks = SessionInfo.getInstance().getContadorBloques() - 1;
                            SessionInfo.getInstance().setContadorBloques(countBlocks);
                            dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                            cargarTablaMensajeria();
                        }else {
                            lvMensajeria = viewPage.findViewById(R.id.lvMensajeria);
                            lvMensajeria.setVisibility(View.GONE);
                            tvNoMensajes = viewPage.findViewById(R.id.tvNoMensajes);

                            switch (SessionInfo.getInstance().getTipoNotificacion()){
                                case "E":
                                    tvNoMensajes.setText(getString(R.string.inbox_no_messages_mg));
                                    break;
                                case "S":
                                    tvNoMensajes.setText(getString(R.string.outbox_no_messages_msg));
                                    break;
                                default:
                            }
                            tvNoMensajes.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Every result that ends a request calls hideBar, which clears the untouchable
                // window flag that showBar set.
                hideBar();
                break;
            case 32:
                // Undoes the block increment made by "Ver Más". It runs on every error result,
                // whatever started the request.
                countBlocks--;
                SessionInfo.getInstance().setIsRefreshTab(false);
                // The error branches are checked in order: pull-to-refresh first, then "Ver Más",
                // then the first load (show the retry link), then a tab switch.
                if(isRefreshingMsgs && resultData != null) {
                    isRefreshingMsgs = false;
                    swipeLayout.setRefreshing(false);
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }else if(isShowMoreMsgs && messageFooter != null && messageListAdapter != null && resultData != null){
                    isShowMoreMsgs = false;
                    messageFooter.setProgress(false);
                    messageListAdapter.notifyDataSetChanged();
                }else if(pbGeneral != null && !isSwitchMsgs) {
                    pbGeneral.setVisibility(View.GONE);
                    TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    LinearLayout llTableMensajeria = viewPage.findViewById(R.id.llTableMensajeria);
                    llTableMensajeria.setOnClickListener(updateTabListener);
                }else if(isSwitchMsgs && pbGeneral != null && resultData != null){
                    isSwitchMsgs = false;
                    pbGeneral.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    // The tab switch failed, so the segmented button goes back to the tab that was
                    // selected before the tap.
                    int selected = buttons.getSelectedButtonIndex();
                    switch (selected){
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
                        default:
                    }
                }
                hideBar();
                break;
            case 36:
                if (!isAdded()) break;
                msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            case 37:
                if (!isAdded()) break;
                String status;
                // Reads the row chosen in the list click handler. notPosition must still index the
                // cached message array, so the cache must not be cleared between the click and
                // this result.
                status = SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].getStatus();
                // Only messages with status "N" or "Y" count as unread. Opening one marks it "L"
                // locally and lowers the badge; other statuses leave the count alone.
                if (status.equalsIgnoreCase("N") || status.equalsIgnoreCase("Y")) {
                    SessionInfo.getInstance().setDecrementBadge(true);
                    SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje()[notPosition].setStatus("L");
                    // Lowers the stored unread total by one. For example, a total of 1 becomes 0,
                    // which removes the launcher badge instead of showing a zero.
                    int count = session.getTotalNotification() - 1;
                    if (count == 0) {
                        ShortcutBadger.removeCount(getActivity());
                    } else {
                        ShortcutBadger.applyCount(getActivity(), count);
                    }
                    session.cantidadNotificaciones(count);
                    // System notifications are only cleared when no notification screen is open.
                    if(!SessionInfo.getInstance().isNotificationOpen()){
                        NotificationManager manager =
                                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                }else{
                    SessionInfo.getInstance().setDecrementBadge(false);
                }
                SessionInfo.getInstance().setMainScreenDisplayed(false);
                Intent intent = new Intent(getActivity(), InboxActivity.class);
                intent.putExtra("isNotLast",true);
                intent.putExtra("pPosition", notPosition);
                intent.putExtra("pNotuni", notuni);
                intent.putExtra("pSts", SessionInfo.getInstance().getTipoNotificacion());
                // Started from the activity, so the result with request code 1 goes to the
                // activity, not to this fragment.
                getActivity().startActivityForResult(intent,1);
                hideBar();
                break;
            case 38:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            default:
        }
    }

    private void initMensajeria(){
        // Fetches only when nothing is cached and no earlier load flagged the list as empty.
        // Otherwise it just shows the progress bar.
        if(dataMessages.getMensaje() == null && !SessionInfo.getInstance().isNoMensajes()) {
            if(Utils.haveNetworkConnection(getActivity())) {
                countBlocks = SessionInfo.getInstance().getContadorBloques();
                // The tab resumes at the block stored in SessionInfo. Only block 1 counts as a
                // fresh first block.
                boolean isFirstBlock = countBlocks == 1;
                if (!session.getFlagMessages()) {
                    SessionInfo.getInstance().setTipoNotificacion("E");
                    obtenerMensajes("E", countBlocks, isFirstBlock,false);
                } else {
                    SessionInfo.getInstance().setTipoNotificacion("S");
                    obtenerMensajes("S", countBlocks, isFirstBlock,false);
                }
            }else{
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                tvPressForRetry.setVisibility(View.VISIBLE);
                LinearLayout llTableMensajeria = viewPage.findViewById(R.id.llTableMensajeria);
                llTableMensajeria.setOnClickListener(updateTabListener);
            }
        } else if(pbGeneral != null){
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener updateTabListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Detaching and reattaching the fragment rebuilds its view, so onCreateView runs again
            // and retries the load.
            getFragmentManager()
                    .beginTransaction()
                    .detach(EstMensajeria.this)
                    .attach(EstMensajeria.this)
                    .commit();
        }
    };

    @Override
    public void onRefresh() {
        // Ignores new refreshes while one is running. Block 1 is reloaded after the cached list is
        // cleared.
        if (!isRefreshingMsgs) {
            isRefreshingMsgs = true;
            countBlocks = 1;
            limpiarNotificaciones();
            if (!session.getFlagMessages()) {
                SessionInfo.getInstance().setTipoNotificacion("E");
                obtenerMensajes("E", countBlocks, true,false);
            } else {
                SessionInfo.getInstance().setTipoNotificacion("S");
                obtenerMensajes("S", countBlocks, true,false);
            }
        }
    }

    private void setConfigurationSwipeLayout(){
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    public void crearNotificaciones(){
        Intent intent = new Intent(getActivity(), NotificationActivity.class);
        // Request code 1 is used here too, so the activity's handling of code 1 also applies after
        // composing a message.
        getActivity().startActivityForResult(intent,1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }
    /**
     * Clears the cached messages and the empty flag, and resets the block counter to 1, so the
     * next load starts from scratch.
     */
    private void limpiarNotificaciones(){
        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
        SessionInfo.getInstance().setNoMensajes(false);
        SessionInfo.getInstance().setContadorBloques(1);
    }

    private void obtenerMensajes(String pSts, int pBloque, boolean isDelete, boolean isVerMas){
        // A fresh receiver is made for each request. A Handler built on the main thread delivers
        // the service results to the UI thread.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneListaNotificacionesService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pSts", pSts);
        intent.putExtra("pBloque", pBloque);
        // isDelete is true only when loading block 1 from scratch. isVerMas marks a request to
        // append more messages.
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("isVerMas", isVerMas);
        getActivity().startService(intent);
    }

    private void cargarTablaMensajeria(){
        dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
        swipeLayout.setVisibility(View.VISIBLE);
        // Un asunto "0" en el primer mensaje indica que no hay mensajes
        if(dataMessages.getMensaje() != null){
            // A first message whose subject is "0" means the list is empty. This assumes the
            // array, when not null, has at least one element.
            if(dataMessages.getMensaje()[0].getAsunto().equals("0")){
                SessionInfo.getInstance().setNoMensajes(true);
            }
        }
        if(SessionInfo.getInstance().isNoMensajes()){
            lvMensajeria.setVisibility(View.GONE);
            switch (SessionInfo.getInstance().getTipoNotificacion()){
                case "E":
                    tvNoMensajes.setText(getString(R.string.inbox_no_messages_mg));
                    break;
                case "S":
                    tvNoMensajes.setText(getString(R.string.outbox_no_messages_msg));
                    break;
                default:
            }
            tvNoMensajes.setVisibility(View.VISIBLE);
        }else if(dataMessages.getMensaje() != null){
            tvNoMensajes.setVisibility(View.GONE);
            lvMensajeria.setVisibility(View.VISIBLE);
            SessionInfo.getInstance().setNoMensajes(false);

            List<Item> items = new ArrayList<>();
            for (Mensaje data: dataMessages.getMensaje()) {
                String remitente = "";
                switch (SessionInfo.getInstance().getTipoNotificacion()){
                    case "E":
                        remitente = Utils.capitalizeString(data.getNombre_remitente());
                        break;
                    case "S":
                        for (Receptor receptor: Utils.obtieneReceptores(data.getReceptores())) {
                            // In the outbox, the recipients are joined with ", ", skipping null
                            // entries and the sender's own address.
                            if(receptor != null && receptor.getReceptor() != null && receptor.getNombre_receptor() != null && !receptor.getReceptor().equalsIgnoreCase(data.getRemitente())){
                                remitente = remitente.isEmpty() ? receptor.getNombre_receptor(): remitente + ", " + receptor.getNombre_receptor();
                            }
                        }
                        remitente = Utils.capitalizeString(remitente);
                        break;
                    default:
                }
                // The attachment mark needs both a file name and a path that are not empty. Both
                // getters are assumed non-null.
                items.add(new MessageListItem(getActivity(), remitente, data.getAsunto(), Utils.formatShortDate(data.getFecha()), data.getStatus(), !data.getNombre_archivo().isEmpty() && !data.getRuta().isEmpty()));
            }
            if(SessionInfo.getInstance().isShowVerMas()) {
                items.add(new MessageFooter("Ver Más"));
            }

            // This local adapter shadows the field. The field is only set when the footer is
            // tapped, which the error handler needs to reset the footer.
            MessageListAdapter messageListAdapter = new MessageListAdapter(getActivity(), items);
            lvMensajeria.setAdapter(messageListAdapter);

            // When coming back from a message, the list keeps the opened row in view instead of
            // jumping by block.
            if(SessionInfo.getInstance().isReturn()){
                lvMensajeria.setSelection(notPosition);
            }else{
                if(countBlocks != 1){
                    // Scrolls back near where the newly loaded block starts. For example, at block
                    // 3 the list jumps to row 30.
                    lvMensajeria.setSelection(countBlocks * 10);
                }
            }

            lvMensajeria.setOnItemClickListener((parent, view, position, id) -> {
                // Taps are ignored while the stored list is cleared for a reload.
                if (dataMessages.getMensaje() == null) {
                    return;
                }
                // The footer row sits right after the last message, so its position equals the
                // array length. It is only treated as "Ver Más" when at least 10 messages are
                // loaded, which matches the footer being appended after the messages.
                if (position == dataMessages.getMensaje().length && dataMessages.getMensaje().length > 9){
                    // mRecentlyPressed ignores taps for one second after a tap, so a double tap
                    // cannot fire two requests or bump countBlocks twice.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        // Advances to the next block before the request and stores it in
                        // SessionInfo. If the request fails, the error handler undoes the local
                        // increment.
                        countBlocks++;
                        isShowMoreMsgs = true;
                        SessionInfo.getInstance().setContadorBloques(countBlocks);
                        SessionInfo.getInstance().setIsReturn(false);
                        messageFooter = (MessageFooter) parent.getItemAtPosition(position);
                        messageFooter.setProgress(true);
                        this.messageListAdapter = (MessageListAdapter) parent.getAdapter();
                        this.messageListAdapter.notifyDataSetChanged();
                        obtenerMensajes(SessionInfo.getInstance().getTipoNotificacion(), countBlocks,false,true);
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }else{
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                    if(Utils.haveNetworkConnection(getActivity())) {
                        dataMessages = SessionInfo.getInstance().getObtieneListaNotificacionesResponse();
                        notuni = dataMessages.getMensaje()[position].getUni();
                        notPosition = position;
                        String msg = "";
                        showBar(msg);
                        // Opening a message loads its history first. Showing it waits for the
                        // service result.
                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(EstMensajeria.this);
                        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneHistorialMensajeriaService.class);
                        intent.putExtra("receiver", mReceiver);
                        intent.putExtra("pNotuni", notuni);
                        intent.putExtra("pSts", dataMessages.getMensaje()[position].getStatus());
                        getActivity().startService(intent);
                    }else{
                        Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                    }
                    mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });

            swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
                @Override
                public boolean canChildScrollUp() {
                    // The list counts as scrollable when it is not at its top or has no child view
                    // yet. Pull-to-refresh therefore only starts when the first row is fully
                    // visible.
                    return lvMensajeria.getFirstVisiblePosition() > 0 || lvMensajeria.getChildAt(0) == null || lvMensajeria.getChildAt(0).getTop() < 0;
                }
            });
        }
    }

    private void showBar(String msg) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // FLAG_NOT_TOUCHABLE blocks all touches on the activity window while loading. Each
            // call needs a matching hideBar, or the screen stays frozen.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null)
            pbGeneral.setVisibility(View.VISIBLE);
    }

    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null)
            pbGeneral.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails at
        // once.
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
