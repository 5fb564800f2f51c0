/*
 * Shows the list of gestiones held in SessionInfo. Tapping a row opens its detail and comments,
 * where the user can add a comment or cancel it; a new one is started through RequestFragment.
 * Each network call starts a background service with an Intent that carries a fresh
 * ConnectionResultReceiver and its parameters. Progress and outcome come back as numeric codes to
 * onReceiveResult, which reads fetched data from SessionInfo and error text from the bundle. The
 * screen has two modes tracked by isDetail: the list inside flContent, and the detail inside
 * svGestion with its comments panel. A shared mRecentlyPressed flag, cleared one second later by
 * mRunnable, keeps quick repeated taps from starting a second request.
 */
package com.pelmetec.classu.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Fragment.RequestFragment;
import com.pelmetec.classu.Model.ObtieneComentariosResponse;
import com.pelmetec.classu.Model.ObtieneDetalleGestionResponse;
import com.pelmetec.classu.Model.ObtieneGestionesResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.InsertaComentarioGestionService;
import com.pelmetec.classu.Service.MantenimientoGestionService;
import com.pelmetec.classu.Service.ObtieneComentariosService;
import com.pelmetec.classu.Service.ObtieneDetalleGestionService;
import com.pelmetec.classu.Service.ObtieneGestionesService;
import com.pelmetec.classu.Utility.ComentsListAdapter;
import com.pelmetec.classu.Utility.ComentsListItem;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.FormalitiesListAdapter;
import com.pelmetec.classu.Utility.FormalitiesListItem;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Passes itself as the callback to every ConnectionResultReceiver it creates, and as a
 * DialogInterface.OnDismissListener whose onDismiss reloads the list when SessionInfo no longer
 * holds it.
 */
public class FormalitiesActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver, DialogInterface.OnDismissListener {

    private ListView lvGestiones;
    private ListView lvComentarios;
    private TextView tvFecha;
    private TextView tvTipo;
    private TextView tvSolicitud;
    private TextView tvCosto;
    private TextView tvEstado;
    private TextView tvDetalle;
    private TextView tvRespuesta;
    private FrameLayout flContent;
    private LinearLayout llTablas;
    private LinearLayout llComentarios;
    private LinearLayout llComentsTable;
    private ProgressBar pbGeneral;
    private ProgressBar pbComent;
    private TextView tvPressForRetry;
    private TextView tvPressForRetryComent;
    /**
     * Replaced with a new instance before every service start, so it always refers to the receiver
     * of the latest request.
     */
    private ConnectionResultReceiver mReceiver;
    /**
     * Local references to responses kept in SessionInfo; each is read again from SessionInfo
     * before use, so they never act as the source of truth.
     */
    private ObtieneGestionesResponse dataFormalities;
    private ObtieneDetalleGestionResponse dataDetail;
    private ObtieneComentariosResponse dataComents;
    private Button btnAddComent;
    private Button btnCancel;
    private RelativeLayout rlNoGestiones;
    private ScrollView svGestion;
    /**
     * True while the detail view is shown; onBackPressed uses it to return to the list instead of
     * closing the activity.
     */
    private boolean isDetail;
    /**
     * Last count received from the "badgeNumber" local broadcast; it is handed back to the caller
     * in the result Intent only when greater than zero.
     */
    private int badgeNumber = 0;
    /**
     * Shared by the list row click, the new comment dialog and the cancel dialog, so a tap on any
     * of them blocks the others for one second.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    /**
     * Time in milliseconds before mRunnable clears mRecentlyPressed.
     */
    private static final long delay = 1000L;

    /**
     * Posted after each guarded tap; onDestroy removes it so it cannot run after the activity is
     * gone.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    /**
     * Registered in onCreate for the "badgeNumber" action on LocalBroadcastManager, so it only
     * hears broadcasts sent inside this app process.
     */
    private BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0 when the broadcast carries no "badge" extra, which later means no
            // badge is returned.
            badgeNumber = intent.getIntExtra("badge", 0);
            //Limpiar mensajes de notificaciones.
            SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
            SessionInfo.getInstance().setNoMensajes(false);
            SessionInfo.getInstance().setContadorBloques(1);
        }
    };

    /**
     * Attached to the comment EditText in createComentDialog; only afterTextChanged does any work.
     */
    private TextWatcher validateComent = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only warns: a toast is shown after every edit once the text reaches 200 characters,
            // and nothing here shortens or rejects the text.
            if (s.length() >= 200) {
                Toast.makeText(FormalitiesActivity.this, getString(R.string.coment_maxlength_msg), Toast.LENGTH_LONG).show();
            }
        }
    };

    static {
        // Runs once when the class loads, letting AppCompat load vector drawables such as the back
        // icon from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Captura cualquier excepción no controlada.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(FormalitiesActivity.this));

        setContentView(R.layout.formalities_activity);
        // Must be paired with the unregister call in onDestroy; the receiver is a field so the
        // same instance can be removed there.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBadgeReceiver, new IntentFilter("badgeNumber"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                //Seteado del titulo del toolbar.
                getSupportActionBar().setTitle(R.string.gestiones_title);

                // The back icon is replaced and tinted only on the versions Utils.isJellyBean
                // accepts; otherwise the default up indicator stays.
                if (Utils.isJellyBean()) {
                    //Seteado del icono <- del toolbar.
                    Drawable upArrow = ContextCompat.getDrawable(FormalitiesActivity.this, R.drawable.icon_back);
                    if (upArrow != null) {
                        // SRC_ATOP with white recolours the drawable's visible pixels white and
                        // keeps its transparent areas.
                        upArrow.setColorFilter(ContextCompat.getColor(FormalitiesActivity.this, R.color.White), PorterDuff.Mode.SRC_ATOP);
                    }
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                }
                // Makes the toolbar show the home button, whose android.R.id.home click is routed
                // to onBackPressed in onOptionsItemSelected.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                //Seteado del color del title del toolbar.
                toolbar.setTitleTextColor(Color.WHITE);
            }
        }

        // All views are looked up before createFormalitiesTable runs, since that method and every
        // result handler use these fields.
        btnAddComent = findViewById(R.id.btnAddComent);
        btnCancel = findViewById(R.id.btnCancel);
        tvPressForRetry = findViewById(R.id.tvPressForRetry);
        tvPressForRetryComent = findViewById(R.id.tvPressForRetryComent);
        tvFecha = findViewById(R.id.tvFecha);
        tvTipo = findViewById(R.id.tvTipo);
        tvSolicitud = findViewById(R.id.tvSolicitud);
        tvCosto = findViewById(R.id.tvCosto);
        tvEstado = findViewById(R.id.tvEstado);
        tvDetalle = findViewById(R.id.tvDetalle);
        tvRespuesta = findViewById(R.id.tvRespuesta);
        flContent = findViewById(R.id.flContent);
        llTablas = findViewById(R.id.llTablas);
        llComentarios = findViewById(R.id.llComentarios);
        llComentsTable = findViewById(R.id.llComentsTable);
        lvGestiones = findViewById(R.id.lvGestiones);
        lvComentarios = findViewById(R.id.lvComentarios);
        pbGeneral = findViewById(R.id.pbGeneral);
        pbComent = findViewById(R.id.pbComent);
        svGestion = findViewById(R.id.svGestion);
        rlNoGestiones = findViewById(R.id.rlNoGestiones);

        FloatingActionButton ibNew = findViewById(R.id.ibNew);
        ibNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewDialog();
            }
        });

        // Builds the list from the response already stored in SessionInfo; no request is made
        // here.
        createFormalitiesTable();
    }

    /**
     * Fills lvGestiones from SessionInfo, or shows the empty panel. It is called again on code 401
     * after a reload, which sets a new adapter and click listener.
     */
    private void createFormalitiesTable() {
        dataFormalities = SessionInfo.getInstance().getObtieneGestionesResponse();

        // A first entry whose gesnum is "0" marks an empty result, so the empty panel is shown
        // instead of the list.
        if (dataFormalities.getGestiones()[0].getGesnum().equals("0")) {
            rlNoGestiones.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.VISIBLE);
        } else {
            rlNoGestiones.setVisibility(View.GONE);

            ArrayList<FormalitiesListItem> body = new ArrayList<>();

            // Rows are added in array order, so a ListView position maps straight back to the same
            // index in getGestiones().
            for (int i = 0; i < dataFormalities.getGestiones().length; i++) {
                String tvTituloText = dataFormalities.getGestiones()[i].getTradsc();
                String tvEstadoText = Utils.getFormalitySts(dataFormalities.getGestiones()[i].getGessts());
                // The subtitle joins the formatted date and the status text with " - ", for
                // example a formatted date followed by " - " and the text Utils.getFormalitySts
                // returns.
                String tvDateText = Utils.formatLongDate(dataFormalities.getGestiones()[i].getGesfpr()) +  " - " + tvEstadoText;

                FormalitiesListItem item = new FormalitiesListItem(tvTituloText, tvDateText);
                body.add(item);
            }

            FormalitiesListAdapter formalitiesAdapter = new FormalitiesListAdapter(this, body);
            lvGestiones.setAdapter(formalitiesAdapter);
            lvGestiones.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.VISIBLE);

            lvGestiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A second tap within one second of the first is ignored.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;

                        if (Utils.haveNetworkConnection(FormalitiesActivity.this)) {
                            String gesnum = dataFormalities.getGestiones()[position].getGesnum();
                            // Stored in SessionInfo because the comment, cancel and comment reload
                            // requests read the selected gesnum from there.
                            SessionInfo.getInstance().setGesnum(gesnum);

                            // Blocks touches on the whole window; code 404 or 405 unblocks it.
                            showProgressDialog();
                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(FormalitiesActivity.this);
                            Intent intent = new Intent(Intent.ACTION_SYNC, null, FormalitiesActivity.this, ObtieneDetalleGestionService.class);
                            intent.putExtra("receiver", mReceiver);
                            intent.putExtra("pGesnum", gesnum);
                            // Results come back through mReceiver to onReceiveResult: 403 shows
                            // progress, 404 builds the detail from SessionInfo, 405 shows the
                            // bundle's error text.
                            startService(intent);
                        } else {
                            Toast.makeText(FormalitiesActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }
                        // Posted in both branches, so the flag is also cleared when there was no
                        // connection.
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });
        }
    }

    /**
     * Switches to detail mode: fills the fields from the detail response in SessionInfo, builds
     * the comments table, hides the list and shows svGestion.
     */
    private void createDetailFormality() {
        isDetail = true;
        dataDetail = SessionInfo.getInstance().getObtieneDetalleGestionResponse();

        String tvDateText = Utils.formatLongDate(dataDetail.getGesfpr());
        tvFecha.setText(tvDateText);

        // Any gestip equal to "P", ignoring case, is shown as "Personal"; every other value is
        // shown as "Gestión".
        String tvTipoText = dataDetail.getGestip().equalsIgnoreCase("P") ? "Personal" : "Gestión";
        tvTipo.setText(tvTipoText);

        String tvSolicitudText = dataDetail.getTradsc();
        tvSolicitud.setText(tvSolicitudText);

        DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");
        // Commas are turned into dots so Double.parseDouble accepts them. For example "1234,5"
        // becomes 1234.5, then prints with two decimals and grouping, as "1,234.50" in a locale
        // using comma grouping and dot decimals.
        String tvCostoText = formatter.format(Double.parseDouble((dataDetail.getTraamt()).replace(",", ".")));
        tvCosto.setText(tvCostoText);

        String tvEstadoText = Utils.getFormalitySts(dataDetail.getGessts());
        tvEstado.setText(tvEstadoText);

        String tvDetalleText = dataDetail.getGescog();
        tvDetalle.setText(tvDetalleText);

        String tvRespuestaText;
        // The text is trimmed before the check, so a reply made only of spaces also shows "En
        // revisión".
        if (dataDetail.getGescou().trim().isEmpty()) {
            tvRespuestaText = "En revisión";
        } else {
            tvRespuestaText = dataDetail.getGescou();
        }
        tvRespuesta.setText(tvRespuestaText);

        // Uses the comments response already in SessionInfo; no comments request is made here.
        createComentsTable();

        flContent.setVisibility(View.GONE);
        svGestion.setVisibility(View.VISIBLE);
        // These listeners are set again each time a detail opens, replacing the previous ones.
        btnAddComent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createComentDialog();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCancelDialog();
            }
        });
    }

    /**
     * Fills lvComentarios from the comments response in SessionInfo. It also runs on code 407
     * after a reload.
     */
    private void createComentsTable() {
        dataComents = SessionInfo.getInstance().getObtieneComentariosResponse();

        // An empty gmmges on the first entry means there are no comments; in that case the panel
        // and list keep their current visibility.
        if (!dataComents.getComentarios()[0].getGmmges().isEmpty()) {
            ArrayList<ComentsListItem> body = new ArrayList<>();

            for (int i = 0; i < dataComents.getComentarios().length; i++) {
                String tvComentText = dataComents.getComentarios()[i].getGmmmen();
                String tvDateText = Utils.formatWithoutHourDate(dataComents.getComentarios()[i].getGmmfap());

                ComentsListItem item = new ComentsListItem(tvComentText, tvDateText);
                body.add(item);
            }

            ComentsListAdapter comentsAdapter = new ComentsListAdapter(this, body);
            lvComentarios.setAdapter(comentsAdapter);

            // Runs after the adapter is set, so it works with the new rows.
            Utils.setListViewHeightBasedOnItems(lvComentarios);

            lvComentarios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read again at click time, so the dialog shows the message at the same
                    // position in the latest response.
                    dataComents = SessionInfo.getInstance().getObtieneComentariosResponse();

                    ContextThemeWrapper cw = new ContextThemeWrapper(FormalitiesActivity.this, R.style.MyAlertDialogStyle);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);

                    alertDialog.setTitle("Comentario");
                    alertDialog.setMessage(dataComents.getComentarios()[position].getGmmmen());

                    alertDialog.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.show();
                }
            });

            lvComentarios.setVisibility(View.VISIBLE);
            llComentarios.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a dialog with an EditText for a new comment; Aceptar sends it with the selected gesnum
     * and the current time.
     */
    private void createComentDialog() {
        ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);

        alertDialog.setTitle("Nuevo Comentario");

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, because the EditText is placed into a new container below
        // instead.
        View dialogView = inflater.inflate(R.layout.edittex_coment, null);

        final EditText input = dialogView.findViewById(R.id.etComentario);

        // New LinearLayout params are needed because the EditText goes into a LinearLayout
        // container; the margins are in pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(60, 55, 60, 55);
        input.setLayoutParams(lp);

        // The same watcher instance is shared by every dialog opened, since it holds no state of
        // its own.
        input.addTextChangedListener(validateComent);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(input);

        alertDialog.setView(container);

        alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!mRecentlyPressed) {
                    mRecentlyPressed = true;

                    // Leading and trailing spaces are trimmed, so an input made only of spaces
                    // counts as empty.
                    String commentText = input.getText().toString().trim();

                    // AlertDialog closes after a button's onClick, so on empty text the toast
                    // shows and the typed text is lost.
                    if (commentText.isEmpty()) {
                        Toast.makeText(FormalitiesActivity.this, R.string.coment_required_legend, Toast.LENGTH_LONG).show();
                    } else {
                        if (Utils.haveNetworkConnection(FormalitiesActivity.this)) {
                            InputMethodManager imm = (InputMethodManager) FormalitiesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden before the request, because the window
                            // becomes untouchable in showProgressDialog.
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                            // Re-read so pGmmtip below uses the gestip of the detail currently
                            // shown.
                            dataDetail = SessionInfo.getInstance().getObtieneDetalleGestionResponse();

                            Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            // Calendar.MONTH counts from 0, hence month + 1 below: a month value
                            // of 2 is sent as pad(3).
                            int month = c.get(Calendar.MONTH);
                            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                            int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                            int minute = c.get(Calendar.MINUTE);
                            int second = c.get(Calendar.SECOND);

                            // Built as year-month-day hour:minute:second from the device's local
                            // clock, each part after the year passed through Utils.pad.
                            String date = year +
                                    "-" + Utils.pad(month + 1) +
                                    "-" + Utils.pad(dayOfMonth) +
                                    " " + Utils.pad(hourOfDay) +
                                    ":" + Utils.pad(minute) +
                                    ":" + Utils.pad(second);

                            showProgressDialog();
                            mReceiver = new ConnectionResultReceiver(new Handler());
                            mReceiver.setReceiver(FormalitiesActivity.this);
                            Intent intent = new Intent(Intent.ACTION_SYNC, null, FormalitiesActivity.this, InsertaComentarioGestionService.class);
                            intent.putExtra("receiver", mReceiver);
                            // The comment is tied to the gesnum stored in SessionInfo when the row
                            // was opened.
                            intent.putExtra("pGmmges", SessionInfo.getInstance().getGesnum());
                            intent.putExtra("pGmmfap", date);
                            intent.putExtra("pGmmmen", commentText);
                            intent.putExtra("pGmmtip", dataDetail.getGestip());
                            // The outcome arrives as code 412, 413 or 414 in onReceiveResult; on
                            // 413 with an OK message the comments are fetched again.
                            startService(intent);

                            dialog.cancel();
                        } else {
                            Toast.makeText(FormalitiesActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Posted whether or not a request was started, so the flag is always cleared.
                    mHandler.postDelayed(mRunnable, delay);
                }
            }
        });

        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Asks for confirmation, then starts MantenimientoGestionService for the selected gesnum; the
     * outcome comes back as code 409, 410 or 411.
     */
    private void createCancelDialog() {
        ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(cw)
                .setTitle(getString(R.string.confirm_cancel_formality))
                .setMessage(getString(R.string.confirm_cancel_formality_legend))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!mRecentlyPressed) {
                            // Shares the one-second guard with the list and comment dialogs.
                            mRecentlyPressed = true;

                            if (Utils.haveNetworkConnection(FormalitiesActivity.this)) {
                                String gesnum = SessionInfo.getInstance().getGesnum();

                                showProgressDialog();
                                mReceiver = new ConnectionResultReceiver(new Handler());
                                mReceiver.setReceiver(FormalitiesActivity.this);
                                Intent intent = new Intent(Intent.ACTION_SYNC, null, FormalitiesActivity.this, MantenimientoGestionService.class);
                                intent.putExtra("receiver", mReceiver);
                                intent.putExtra("pGesnum", gesnum);
                                // These two fixed values are what this screen sends for the cancel
                                // action.
                                intent.putExtra("pGessts", "CC");
                                intent.putExtra("pCaso", "C");
                                startService(intent);
                            } else {
                                Toast.makeText(FormalitiesActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                            }
                            mHandler.postDelayed(mRunnable, delay);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * setCancelable(false) means the back key and outside taps do not close it; it closes only
     * from inside RequestFragment.
     */
    private void showNewDialog() {
        RequestFragment dialogFragment = new RequestFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "RequestFragment");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dataFormalities = SessionInfo.getInstance().getObtieneGestionesResponse();
        if (dataFormalities.getGestiones() == null) {
            getFormalities();
        }
    }

    /**
     * Starts the list reload; the results are 400 (spinner), 401 (rebuild from SessionInfo) and
     * 402 (retry prompt).
     */
    private void getFormalities() {
        if (Utils.haveNetworkConnection(FormalitiesActivity.this)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(FormalitiesActivity.this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, FormalitiesActivity.this, ObtieneGestionesService.class);
            intent.putExtra("receiver", mReceiver);
            startService(intent);
        } else {
            Toast.makeText(FormalitiesActivity.this, FormalitiesActivity.this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            // With no connection the list is hidden and a retry prompt is shown, and tapping
            // llTablas tries again.
            if (lvGestiones.getVisibility() == View.VISIBLE) {
                lvGestiones.setVisibility(View.GONE);
            }
            if (flContent.getVisibility() == View.GONE) {
                flContent.setVisibility(View.VISIBLE);
            }
            tvPressForRetry.setVisibility(View.VISIBLE);
            llTablas.setOnClickListener(retryServiceListener);
        }
    }

    /**
     * Fetches the comments of the gesnum in SessionInfo; the results are 406, 407 and 408.
     */
    private void getComents() {
        if (Utils.haveNetworkConnection(FormalitiesActivity.this)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(FormalitiesActivity.this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, FormalitiesActivity.this, ObtieneComentariosService.class);
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pGesnum", SessionInfo.getInstance().getGesnum());
            startService(intent);
        } else {
            Toast.makeText(FormalitiesActivity.this, FormalitiesActivity.this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            tvPressForRetryComent.setVisibility(View.VISIBLE);
            // With no connection the prompt is shown, and tapping the comments area retries.
            llComentsTable.setOnClickListener(retryComentsListener);
        }
    }

    /**
     * Removes itself from llTablas before retrying, so a second tap does not start a second
     * request; getFormalities sets it again if the retry fails.
     */
    private View.OnClickListener retryServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tvPressForRetry.setVisibility(View.GONE);
            llTablas.setOnClickListener(null);
            getFormalities();
        }
    };

    /**
     * Removes itself before retrying, in the same way as retryServiceListener, but for the
     * comments area.
     */
    private View.OnClickListener retryComentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tvPressForRetryComent.setVisibility(View.GONE);
            llComentsTable.setOnClickListener(null);
            getComents();
        }
    };

    /**
     * Every UI change after a request happens here, driven only by the code. Success codes read
     * their data from SessionInfo, and error codes show the bundle's EXTRA_TEXT.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // 400 hides both the empty panel and the list and shows the general spinner while the
            // list loads.
            case 400:
                if (pbGeneral != null) {
                    if (rlNoGestiones.getVisibility() == View.VISIBLE) {
                        rlNoGestiones.setVisibility(View.GONE);
                    }
                    if (lvGestiones.getVisibility() == View.VISIBLE) {
                        lvGestiones.setVisibility(View.GONE);
                    }
                    pbGeneral.setVisibility(View.VISIBLE);
                }
                break;

            // 401 hides the spinner and rebuilds the list from the response now in SessionInfo.
            case 401:
                if (pbGeneral != null) {
                    pbGeneral.setVisibility(View.GONE);
                }
                createFormalitiesTable();
                break;

            // 402 shows the retry prompt only when a bundle is present; with a null bundle nothing
            // changes.
            case 402:
                if (pbGeneral != null && resultData != null) {
                    pbGeneral.setVisibility(View.GONE);
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    llTablas.setOnClickListener(retryServiceListener);
                }
                break;

            // 403, 409 and 412 all block touches and show the spinner, like the direct calls
            // before each request.
            case 403:
                showProgressDialog();
                break;

            // 404 unblocks the window and builds the detail view from SessionInfo.
            case 404:
                hideProgressDialog();
                createDetailFormality();
                break;

            // 405, 411 and 414 unblock the window and toast the error text only when a bundle is
            // present.
            case 405:
                if (resultData != null) {
                    hideProgressDialog();
                    Toast.makeText(FormalitiesActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;

            // 406 makes sure the comments panel is shown, then swaps the list for its spinner.
            case 406:
                if (pbComent != null) {
                    if (llComentarios.getVisibility() == View.GONE) {
                        llComentarios.setVisibility(View.VISIBLE);
                    }
                    lvComentarios.setVisibility(View.GONE);
                    pbComent.setVisibility(View.VISIBLE);
                }
                break;

            // 407 hides the comments spinner and rebuilds the list; createComentsTable shows it
            // again only if there are comments.
            case 407:
                if (pbComent != null) {
                    pbComent.setVisibility(View.GONE);
                }
                createComentsTable();
                break;

            // 408 shows the comments retry prompt only when a bundle is present.
            case 408:
                if (pbComent != null && resultData != null) {
                    pbComent.setVisibility(View.GONE);
                    tvPressForRetryComent.setVisibility(View.VISIBLE);
                    llComentsTable.setOnClickListener(retryComentsListener);
                }
                break;

            case 409:
                showProgressDialog();
                break;

            // 410 reads the maintenance response; an "OK" message, ignoring case, clears the
            // selected gesnum, leaves detail mode and reloads the list.
            case 410:
                hideProgressDialog();
                String result = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();
                if (result.equalsIgnoreCase("OK")){
                    SessionInfo.getInstance().setGesnum("");
                    Toast toast = Toast.makeText(FormalitiesActivity.this, R.string.formality_canceled_sucessfully, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                    isDetail = false;
                    svGestion.setVisibility(View.GONE);
                    llComentarios.setVisibility(View.GONE);
                    flContent.setVisibility(View.VISIBLE);

                    getFormalities();
                }  else {
                    // Any message other than OK is shown as is, centred, and the detail stays
                    // open.
                    Toast toast = Toast.makeText(FormalitiesActivity.this, result, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;

            case 411:
                if (resultData != null) {
                    hideProgressDialog();
                    Toast.makeText(FormalitiesActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_SHORT).show();
                }
                break;

            case 412:
                showProgressDialog();
                break;
            // 413 reloads the comments only when the maintenance response message is OK, ignoring
            // case; otherwise it only unblocks the window.
            case 413:
                hideProgressDialog();
                String mantenimientoResult = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();
                if (mantenimientoResult.equalsIgnoreCase("OK")) {
                    getComents();
                }
                break;

            case 414:
                if (resultData != null) {
                    hideProgressDialog();
                    Toast.makeText(FormalitiesActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns true without inflating anything, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home){
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // In detail mode, back returns to the list and clears the selected gesnum instead of
        // leaving the activity.
        if (isDetail) {
            isDetail = false;
            SessionInfo.getInstance().setGesnum("");
            svGestion.setVisibility(View.GONE);
            llComentarios.setVisibility(View.GONE);
            flContent.setVisibility(View.VISIBLE);
        } else {
            //Indica si ya está activada la página principal.
            SessionInfo.getInstance().setMainScreenDisplayed(true);
            Intent data = new Intent();

            // The badge extra is added only for a positive count, so callers find it missing when
            // no broadcast set one.
            if (badgeNumber > 0) {
                data.putExtra("badge", badgeNumber);
            }
            setResult(RESULT_OK, data);

            // setResult is called before super.onBackPressed so the Intent above reaches the
            // caller when the activity finishes.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the badge receiver and any pending mRunnable, so neither runs after the activity
        // is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBadgeReceiver);
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from taking touch input, so the user cannot start
     * another action while a request runs; only hideProgressDialog clears it.
     */
    private void showProgressDialog() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the touch block and hides the general spinner; the error codes call it only when
     * their bundle is present.
     */
    private void hideProgressDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }
}
