/*
 * Shows the pending billing lines cached in the SessionInfo singleton, lets the user open one
 * line's detail and switch it between the two payment modes, and leads a cash payment into an
 * embedded web page. Work that needs the network is handed to Service classes through intents that
 * carry a ConnectionResultReceiver, and every reply comes back to onReceiveResult, which picks the
 * next step from the result code. The pay flow runs in order: loadInformacionPago, then
 * encriptaCadena builds a JSON string from the cached payment data, then loadCentroPagos loads the
 * service's returned text into a WebView. The session flag set by createBillingTable and
 * createLineDetailTable tells onBackPressed whether to leave the activity or return from the
 * detail view to the list.
 */
package com.pelmetec.classu.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.EncriptaRijndaelResponse;
import com.pelmetec.classu.Model.Factura;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ObtieneFacturacionResponse;
import com.pelmetec.classu.Model.ObtieneInformacionPagoResponse;
import com.pelmetec.classu.Model.ObtieneMonedasResponse;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.CambiaFormaPagoService;
import com.pelmetec.classu.Service.EncriptaRijndaelService;
import com.pelmetec.classu.Service.ObtieneFacturacionPostFinService;
import com.pelmetec.classu.Service.ObtieneFacturacionService;
import com.pelmetec.classu.Service.ObtieneInformacionPagoService;
import com.pelmetec.classu.Service.RegistraDeviceTokenService;
import com.pelmetec.classu.Utility.CustomHeader;
import com.pelmetec.classu.Utility.CustomListAdapter;
import com.pelmetec.classu.Utility.CustomListItem;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Widget.SegmentedButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Implements ConnectionResultReceiver.Receiver so that each started service can report back
 * through onReceiveResult. Each request creates a new receiver bound to this activity and stores
 * it in mReceiver.
 */
public class CashActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    private ProgressBar pgGeneral;
    private LinearLayout linearLayoutDetalle;
    /**
     * Refreshed from SessionInfo in several places. encriptaCadena reads the reference of its
     * first Factura.
     */
    private ObtieneFacturacionResponse dataBilling;
    private ObtieneInformacionPagoResponse informacionPago;
    private ListView lvFactura;
    private ListView lvDetalleFactura;
    private LinearLayout llSelecMoneda;
    private Spinner spMonedas;
    private SegmentedButton buttons;
    private SessionManager session;
    private ConnectionResultReceiver mReceiver;
    private LinearLayout llFooter;
    private LinearLayout llFooterDetail;
    private LinearLayout llTablas;
    /**
     * Currency code taken from the spinner in loadCurrency and sent as pMoneda. It stays null
     * until loadCurrency has run with a non-null currency array.
     */
    private String monedaSelec;
    /**
     * Sum of the net amounts of the lines whose getFin is not "S", computed in createBillingTable.
     * It decides whether btnPagar is shown and becomes Monto in the payment JSON.
     */
    private double contado;
    /**
     * Formatted net amount of the line open in the detail view. switchPayment copies it into
     * whichever footer column matches the selected button.
     */
    private String cant_monto_neto;
    /**
     * Reference of the last line sent to CambiaFormaPagoService. getPostBilling passes it on as
     * pReferencia.
     */
    private String referencia;
    /**
     * Read from the launching intent, and false when the extra is absent. When true, billing is
     * fetched through getBilling, the logout menu and the carnet icon can appear, the list hides
     * the home arrow and a failed load offers a retry dialog.
     */
    private boolean isLogOut;
    private Button btnPagar;
    private WebView webViewCPG;
    /**
     * Set when the spinner picks a new currency. The reply branch in onReceiveResult then skips
     * loadCurrency, because rebuilding the adapter would reset the spinner to its first currency.
     */
    private boolean cambioMoneda = false;

    static {
        // Runs once per class load, before any instance inflates its layout, so that vector
        // drawables can be referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default uncaught-exception handler for all threads of the process, not only
        // for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(CashActivity.this));

        setContentView(R.layout.cash_activity);

        // Registro para pintar la campana de notificaciones iluminada
        LocalBroadcastManager.getInstance(this).registerReceiver(mBadgeReceiver,
                new IntentFilter("badgeNumber"));

        // getBoolean returns false when the extras lack "isLogOut".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isLogOut = extras.getBoolean("isLogOut");
        }

        session = new SessionManager(getApplicationContext());

        pgGeneral = findViewById(R.id.pbGeneral);
        linearLayoutDetalle = findViewById(R.id.linearLayoutDetalle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        llSelecMoneda = findViewById(R.id.llSelecMoneda);
        spMonedas = findViewById(R.id.spMoneda);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.cajas_title);

                // In the isLogOut mode the arrow is instead shown by createLineDetailTable and
                // hidden again by returnBillingTable, so it only appears on the detail view.
                if (!isLogOut) {
                    displayHomeButton(true);
                }
            }

            String visibilityCarnet = SessionInfo.getInstance().getVisibilityCarnet();
            // getVisibilityCarnet must not return null, because equalsIgnoreCase is called on it.
            if (isLogOut && visibilityCarnet.equalsIgnoreCase("S")) {
                RelativeLayout rlCarnet = toolbar.findViewById(R.id.rlCarnet);
                rlCarnet.setVisibility(View.VISIBLE);
            }
        }

        buttons = findViewById(R.id.segmented);
        // The order fixes the indexes: 0 is "Contado" and 1 is "Financiado".
        // createLineDetailTable, switchPayment and switchButtons rely on this mapping.
        buttons.addButtons("Contado", "Financiado");

        btnPagar = findViewById(R.id.btnPagar);
        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the list, the currency selector, the footer and the button, so the web
                // view shown later by loadCentroPagos takes their place.
                llSelecMoneda.setVisibility(View.GONE);
                lvFactura.setVisibility(View.GONE);
                llFooter.setVisibility(View.GONE);
                btnPagar.setVisibility(View.GONE);
                loadInformacionPago();
            }
        });

        // In the isLogOut mode the data may still have to be fetched, and the reply branch in
        // onReceiveResult then builds the currency spinner and the table. Otherwise the cached
        // response is rendered at once.
        if (isLogOut) {
            getBilling();
        } else {
            loadCurrency();
            createBillingTable();
        }

        // Assumes the layout provides a toolbar containing ivCarnet, because this line has no null
        // check.
        ImageView ivCarnet = toolbar.findViewById(R.id.ivCarnet);
        ivCarnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CashActivity.this, CarnetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    // region Services's Methods

    private void loadInformacionPago() {

        // Sends pSucursal "001", the same literal used as Sede in encriptaCadena. The reply branch
        // that reads getObtieneInformacionPagoResponse continues the flow in encriptaCadena.
        if (Utils.haveNetworkConnection(this)) {
            showProgressDialog();

            // A new Handler created on the UI thread is passed with each receiver. The older
            // receiver stored in mReceiver is simply replaced.
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneInformacionPagoService.class);
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pSucursal", "001");
            startService(intent);
        } else {
            Toast.makeText(CashActivity.this, this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the latest badge count for onBackPressed. It also clears the cached notification
     * message and the no-messages flag, and sets the block counter back to 1.
     */
    private BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            badgeNumber = intent.getIntExtra("badge", 0);
            SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
            SessionInfo.getInstance().setNoMensajes(false);
            SessionInfo.getInstance().setContadorBloques(1);
        }
    };

    /**
     * Declared after the receiver, but it is only written when onReceive runs. The value 0 means
     * onBackPressed adds no badge extra.
     */
    private int badgeNumber = 0;

    private void displayHomeButton(boolean display) {
        if (getSupportActionBar() != null) {
            // The arrow is tinted white only when Utils.isJellyBean returns true. Otherwise the
            // default indicator is kept and only its visibility changes.
            if (Utils.isJellyBean()) {
                Drawable arrow = ContextCompat.getDrawable(CashActivity.this, R.drawable.icon_back);

                if (arrow != null) {
                    arrow.setColorFilter(ContextCompat.getColor(CashActivity.this, R.color.White), PorterDuff.Mode.SRC_ATOP);
                }

                getSupportActionBar().setHomeAsUpIndicator(arrow);
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(display);
        }
    }

    /**
     * Builds the spinner from the cached currency array; a null array leaves the spinner and
     * monedaSelec untouched. Each entry shows "(code) - description", so an entry with code USD
     * and description Dólares appears as "(USD) - Dólares", and its code is kept as codigo.
     */
    private void loadCurrency() {

        final ObtieneMonedasResponse obtieneMonedasResponse = SessionInfo.getInstance().getObtieneMonedasResponse();

        if (obtieneMonedasResponse.getMoneda() != null) {
            ArrayList<SpinnerData> spinnerData = new ArrayList<>();

            for (int i = 0; i < obtieneMonedasResponse.getMoneda().length; i++) {
                SpinnerData data = new SpinnerData();
                data.setName("(" + obtieneMonedasResponse.getMoneda()[i].getMndccy() + ") - " + obtieneMonedasResponse.getMoneda()[i].getMnddes());
                data.setCodigo(obtieneMonedasResponse.getMoneda()[i].getMndccy());
                data.setPosicion(i);
                spinnerData.add(data);
            }

            CustomSpinnerAdapter arrayAdapter = new CustomSpinnerAdapter(CashActivity.this, R.layout.spinner_item, spinnerData);
            spMonedas.setAdapter(arrayAdapter);

            // Right after setAdapter the selected item is the first entry, so monedaSelec starts
            // as the code of the first currency.
            monedaSelec = ((SpinnerData) spMonedas.getSelectedItem()).getCodigo();

            spMonedas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    SpinnerData selectedMoneda = (SpinnerData) parent.getItemAtPosition(pos);

                    // The spinner also fires onItemSelected for its initial selection. That
                    // selection already equals monedaSelec, so the check keeps it from starting a
                    // request; only a real change refetches.
                    if (!selectedMoneda.getCodigo().equalsIgnoreCase(monedaSelec)) {
                        cambioMoneda = true;
                        monedaSelec = selectedMoneda.getCodigo();
                        showProgressDialog();

                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(CashActivity.this);

                        // Refetches billing in the new currency. When the reply arrives,
                        // cambioMoneda is true, so only createBillingTable runs.
                        Intent intent = new Intent(Intent.ACTION_SYNC, null, CashActivity.this, ObtieneFacturacionService.class);
                        intent.putExtra("receiver", mReceiver);
                        intent.putExtra("pMoneda", monedaSelec);
                        startService(intent);

                        // Looked up again because createBillingTable assigns lvFactura only when
                        // there are pending lines, so the field can still be null here.
                        lvFactura = findViewById(R.id.lvFactura);
                        lvFactura.setVisibility(View.GONE);
                        btnPagar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Marks the list as the current view so that back leaves the activity, then renders the cached
     * ObtieneFacturacionResponse. Nothing is rendered and the progress state is left unchanged
     * when the response or its Factura array is null.
     */
    private void createBillingTable() {

        session.createFlagBilling(true);
        TextView tvDetalleFac = findViewById(R.id.tvDetalleFac);
        tvDetalleFac.setText("Detalle de Facturación");
        llSelecMoneda.setVisibility(View.VISIBLE);

        dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();

        llTablas = findViewById(R.id.llTablas);
        llFooter = findViewById(R.id.llFooter);

        TextView tvNoPendientes = findViewById(R.id.tvNoPendientes);
        if (dataBilling != null && dataBilling.getFactura() != null) {
            // Only the first line's getFacuni is checked; "0" means the whole list is treated as
            // having nothing pending. The array must have at least one element.
            if (dataBilling.getFactura()[0].getFacuni().equals("0")) {

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setSubtitle(null);
                }

                tvNoPendientes.setVisibility(View.VISIBLE);
                llFooter.setVisibility(View.GONE);

            } else {
                tvNoPendientes.setVisibility(View.GONE);

                lvFactura = findViewById(R.id.lvFactura);
                List<Item> items = new ArrayList<Item>();
                // The header is row 0, which is why the click listener ignores position 0.
                items.add(new CustomHeader("Descripción", "", "Monto", "factura"));

                // Uses the device locale's symbols; in an English locale 1234.5 is shown as
                // 1,234.50.
                DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
                contado = 0;
                double financiado = 0;
                String type;
                int register = 0;

                for (Factura item : dataBilling.getFactura()) {

                    String monto;
                    // An empty net amount counts as 0.00 instead of failing parseDouble.
                    if (item.getMonto_neto().isEmpty()) {
                        monto = "0.00";
                    } else {
                        monto = item.getMonto_neto();
                    }

                    if (item.getFin().equalsIgnoreCase("S")) {
                        // A comma is turned into a dot before parsing, so "1500,75" adds 1500.75.
                        // An amount with both a grouping separator and a decimal comma would not
                        // parse.
                        financiado += Double.parseDouble(monto.replace(",", "."));
                        type = "financiado";
                    } else {
                        contado += Double.parseDouble(monto.replace(",", "."));
                        type = "efectivo";
                    }

                    String descripcion = item.getFacdsc();
                    String amount = df.format(Double.parseDouble(monto.replace(",", ".")));

                    // A line with an empty description is still added to the totals but is neither
                    // listed nor counted in register.
                    if (!descripcion.isEmpty()) {

                        register++;

                        items.add(new CustomListItem(descripcion, type, amount, "factura", item));
                    }
                }

                // No listed line means the "nothing pending" state, even when the first line's
                // Facuni was not "0".
                if(register == 0) {

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setSubtitle(null);
                    }

                    tvNoPendientes.setVisibility(View.VISIBLE);
                    llFooter.setVisibility(View.GONE);
                    btnPagar.setVisibility(View.GONE);
                } else {

                    lvFactura.setAdapter(new CustomListAdapter(this, items));
                    lvFactura.setVisibility(View.VISIBLE);
                    lvFactura.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            // Expects the adapter to tag each row's tvRubros view with its
                            // Factura. The row's description is stored in SessionInfo so that
                            // createLineDetailTable can use it as the title.
                            if (position > 0) {
                                View titulo = view.findViewById(R.id.tvRubros);
                                Factura currentFactura = (Factura) titulo.getTag();
                                llSelecMoneda.setVisibility(View.GONE);
                                lvFactura.setVisibility(View.GONE);

                                SessionInfo.getInstance().setLinea(currentFactura.getFacdsc());

                                createLineDetailTable(currentFactura);

                                llFooter.setVisibility(View.GONE);
                            }
                        }
                    });

                    TextView tvCantCont = findViewById(R.id.tvCantCont);
                    TextView tvCantFinanciado = findViewById(R.id.tvCantFina);
                    TextView tvCantTotal = findViewById(R.id.tvCantTotal);

                    // For example, one cash line of 100 and one financed line of 50 give 100.00,
                    // 50.00 and 150.00.
                    tvCantCont.setText(df.format(contado));
                    tvCantFinanciado.setText(df.format(financiado));
                    tvCantTotal.setText(df.format(contado + financiado));

                    llFooter.setVisibility(View.VISIBLE);

                    String visibilityCentroPagos = SessionInfo.getInstance().getVisibilityCentroPagos();
                    // The pay button needs both a positive cash total and getVisibilityCentroPagos
                    // equal to "S"; the value must not be null.
                    if (contado > 0 && visibilityCentroPagos.equalsIgnoreCase("S")) {
                        btnPagar.setVisibility(View.VISIBLE);
                    } else {
                        btnPagar.setVisibility(View.GONE);
                    }
                }
            }

            hideProgressDialog();
        }
    }

    /**
     * Clears the flag so that back returns to the list. Builds four rows from gross amount,
     * discounts, scholarships and net amount. Unlike the list, there is no fallback for empty
     * values here, so each must parse as a number after the comma is replaced.
     */
    private void createLineDetailTable(Factura item) {
        session.createFlagBilling(false);

        if (isLogOut) {
            displayHomeButton(true);
        }

        TextView tvDetalleFac = findViewById(R.id.tvDetalleFac);
        tvDetalleFac.setText(SessionInfo.getInstance().getLinea());

        lvDetalleFactura = findViewById(R.id.lvDetalleFactura);

        llFooterDetail = findViewById(R.id.llFooterDetail);

        List<Item> items = new ArrayList<Item>();
        items.add(new CustomHeader("Descripción", "", "Monto", "factura"));

        DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
        String amount = df.format(Double.parseDouble(item.getFacamt().replace(",", ".")));
        items.add(new CustomListItem("Monto Bruto", "", amount, "factura", item));

        amount = df.format(Double.parseDouble(item.getDesc_monto().replace(",", ".")));
        items.add(new CustomListItem("Descuentos", "", amount, "factura", item));

        amount = df.format(Double.parseDouble(item.getFacbec().replace(",", ".")));
        items.add(new CustomListItem("Becas", "", amount, "factura", item));

        cant_monto_neto = df.format(Double.parseDouble(item.getMonto_neto().replace(",", ".")));
        items.add(new CustomListItem("Monto Neto", "", cant_monto_neto, "factura", item));

        // The tables area shrinks to its content in the detail view; returnBillingTable restores
        // the zero-height, weight-1 layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        llTablas.setLayoutParams(params);

        lvDetalleFactura.setAdapter(new CustomListAdapter(this, items));
        lvDetalleFactura.setVisibility(View.VISIBLE);

        TextView tvCantCont = findViewById(R.id.tvCantContDetalle);
        TextView tvCantFin = findViewById(R.id.tvCantFinDetalle);

        // Puts the net amount in the column that matches the line's current mode and presses the
        // matching segment, so both agree before the user taps.
        if (!item.getFin().equalsIgnoreCase("S")) {
            tvCantCont.setText(cant_monto_neto);
            tvCantFin.setText(df.format(0));
            buttons.setPushedButtonIndex(0); // selecciona el boton en la posision 0 (contado)
        } else {
            tvCantCont.setText(df.format(0));
            tvCantFin.setText(cant_monto_neto);
            buttons.setPushedButtonIndex(1); // selecciona el boton en la posision 1 (financiado)
        }

        llFooterDetail.setVisibility(View.VISIBLE);

        // For lines whose code is PagCuota or GESTION, this method neither shows the buttons nor
        // sets a listener, so their mode cannot be changed from here.
        if (item.getFaccod().equalsIgnoreCase("PagCuota") || item.getFaccod().equalsIgnoreCase("GESTION")) {
        } else {
            buttons.setVisibility(View.VISIBLE);
            // The tapped index is ignored. Any tap sends the line's current data to
            // changePaymentMethod, and the reply decides whether the new selection stays.
            buttons.setOnClickListener((SegmentedButton.OnClickListenerSegmentedButton) index -> changePaymentMethod(item));
        }
    }

    /**
     * If the cache still holds lines, hides the detail views, restores the layout and rebuilds the
     * list. If the cache was cleared after a payment-mode change, it fetches again through
     * getPostBilling instead.
     */
    private void returnBillingTable() {
        dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();

        if (dataBilling.getFactura() != null) {
            lvDetalleFactura.setVisibility(View.GONE);
            llFooterDetail.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f
            );
            llTablas.setLayoutParams(params);

            if (isLogOut) {
                displayHomeButton(false);
            }

            createBillingTable();
        } else {
            getPostBilling();
        }
    }

    /**
     * Sends the line's current fin flag, code, Facuni and reference. The reference is also kept in
     * referencia for the follow-up getPostBilling call.
     */
    private void changePaymentMethod(Factura item) {
        if (Utils.haveNetworkConnection(this)) {
            dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();

            String pFacfin = item.getFin();
            String pFaccod = item.getFaccod();
            String pFacuni = item.getFacuni();
            referencia = item.getFacref();

            showProgressDialog();

            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(CashActivity.this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, CashActivity.this, CambiaFormaPagoService.class);
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pFacfin", pFacfin);
            intent.putExtra("pFaccod", pFaccod);
            intent.putExtra("pFacuni", pFacuni);
            intent.putExtra("pReferencia", referencia);
            startService(intent);
        } else {
            Toast.makeText(CashActivity.this, this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches only when the cached Factura array is null. With cached lines, or without a network
     * connection beyond the toast, it starts nothing.
     */
    private void getBilling() {
        dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();

        if (dataBilling.getFactura() == null) {
            if (Utils.haveNetworkConnection(this)) {
                showProgressDialog();

                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);

                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneFacturacionService.class);
                intent.putExtra("receiver", mReceiver);
                startService(intent);
            } else {
                Toast.makeText(CashActivity.this, this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does not show the progress overlay itself. On the path from onReceiveResult, the overlay
     * shown by changePaymentMethod is still up. The fetch uses the current currency and the
     * reference of the changed line.
     */
    private void getPostBilling() {
        dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();

        if (dataBilling.getFactura() == null) {
            if (Utils.haveNetworkConnection(this)) {
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);

                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneFacturacionPostFinService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pMoneda", monedaSelec);
                intent.putExtra("pReferencia", referencia);
                startService(intent);
            } else {
                Toast.makeText(CashActivity.this, this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Index 0 puts the net amount under cash and 0.00 under financed, and index 1 does the
     * reverse. Any other index leaves both columns as they are.
     */
    private void switchPayment() {

        TextView tvCantCont = findViewById(R.id.tvCantContDetalle);
        TextView tvCantFin = findViewById(R.id.tvCantFinDetalle);
        DecimalFormat df = new DecimalFormat("#,###,###,##0.00");

        int selected = buttons.getSelectedButtonIndex();

        switch (selected) {
            case 0:
                tvCantCont.setText(cant_monto_neto);
                tvCantFin.setText(df.format(0));
                break;
            case 1:
                tvCantCont.setText(df.format(0));
                tvCantFin.setText(cant_monto_neto);
                break;
        }
    }

    /**
     * Flips the pressed segment between 0 and 1. The reply handlers call it to undo the visual
     * change when the mode change is refused or fails.
     */
    private void switchButtons() {

        int selected = buttons.getSelectedButtonIndex();

        switch (selected) {
            case 0:
                buttons.setPushedButtonIndex(1);
                break;
            case 1:
                buttons.setPushedButtonIndex(0);
                break;
        }
    }

    private void showProgressDialog() {
        // FLAG_NOT_TOUCHABLE stops all touches on the window while a request runs. Calls are not
        // counted, so a single hideProgressDialog clears it however many times it was shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pgGeneral != null)
            pgGeneral.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pgGeneral != null)
            pgGeneral.setVisibility(View.GONE);
    }

    /**
     * "Yes" calls getBilling, which only refetches while the cached Factura array is null. "No"
     * goes through onBackPressed, so it follows the same list or detail flag.
     */
    private void retryService() {
        Context mContext = new ContextThemeWrapper(CashActivity.this, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.connection_error_tittle))
                .setMessage(getString(R.string.retry_load_msg))
                .setIcon(R.drawable.ic_warning_black_36dp)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        getBilling();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .show();
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up any response that another screen stored in the singleton while this one was
        // paused.
        dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Dispatches on the code sent by whichever service ran. Codes 15, 0, 50, 223 and 326 only
        // show the progress overlay, while 51, 225 and 328 only hide it.
        switch (resultCode) {
            case 15:
                showProgressDialog();
                break;
            case 16:
                hideProgressDialog();
                // After a currency change only the table is rebuilt and the flag is cleared.
                // Otherwise the spinner is built first, since the first load may have arrived
                // before any currency was set.
                if (cambioMoneda) {
                    createBillingTable();
                    cambioMoneda = false;
                } else {
                    loadCurrency();
                    createBillingTable();
                }
                break;
            case 17:
                hideProgressDialog();
                // In the isLogOut mode a failed load offers a retry dialog; otherwise only the
                // service's text is toasted.
                if (isLogOut) {
                    retryService();
                } else {
                    if (resultData != null) {
                        Toast.makeText(CashActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 0:
                showProgressDialog();
                break;
            case 1:
                // A message of "S", "N" or empty accepts the change: the cached lines are cleared
                // and fetched again, and the footer follows the pressed segment. Any other message
                // is shown as a toast and the segment is flipped back. getMensaje must not return
                // null.
                MantenimientoResponse mantenimientoResponse = SessionInfo.getInstance().getMantenimientoResponse();
                if ((mantenimientoResponse.getMensaje().equalsIgnoreCase("S")) ||
                        (mantenimientoResponse.getMensaje().equalsIgnoreCase("N")) ||
                        (mantenimientoResponse.getMensaje().isEmpty())) {
                    // Clearing the lines is what lets getPostBilling pass its null check, and it
                    // makes returnBillingTable fetch again instead of reusing the old list.
                    SessionInfo.getInstance().getObtieneFacturacionResponse().setFactura(null);
                    getPostBilling();
                    switchPayment();
                } else {
                    switchButtons();
                    hideProgressDialog();
                    Toast toast = Toast.makeText(this, mantenimientoResponse.getMensaje(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
            case 2:
                // The request failed, so the text is toasted and the pressed segment is restored
                // to match the unchanged line.
                hideProgressDialog();
                if (resultData != null) {
                    Toast.makeText(CashActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                switchButtons();
                break;
            case 50:
                showProgressDialog();
                break;
            case 51:
                hideProgressDialog();
                break;
            case 52:
                hideProgressDialog();
                if (resultData != null) {
                    Toast.makeText(CashActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;
            case 223:
                showProgressDialog();
                break;
            case 224: {
                ObtieneInformacionPagoResponse obtieneInformacionPagoResponse = SessionInfo.getInstance().getObtieneInformacionPagoResponse();

                // An empty payment user stops the flow with a message; otherwise the JSON is built
                // and sent. getUsuariocentropagos must not return null.
                if (obtieneInformacionPagoResponse.getUsuariocentropagos().isEmpty()) {
                    hideProgressDialog();
                    Toast toast = Toast.makeText(this, "Lo sentimos, no se pudo obtener la información de pago.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    hideProgressDialog();
                    encriptaCadena();
                }
                break;
            }
            case 225:
                hideProgressDialog();
                break;
            case 326:
                showProgressDialog();
                break;
            case 327:
                // The reply to the encriptaCadena request: loadCentroPagos reads its result from
                // SessionInfo.
                hideProgressDialog();
                loadCentroPagos();
                break;
            case 328:
                hideProgressDialog();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (isLogOut) {
            // The menu, and with it the logout action, is inflated only in the isLogOut mode.
            getMenuInflater().inflate(R.menu.main_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow behaves exactly like the back button, so it also returns from the detail
        // view to the list.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_logout) {
            logOut();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, starts RegistraDeviceTokenService with pAccion "B", clears the session,
     * resets the SessionInfo singleton and the launcher badge count, then opens LoginActivity and
     * finishes this activity.
     */
    public void logOut() {
        Context mContext = new ContextThemeWrapper(CashActivity.this, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.confirmation_label))
                .setMessage(getString(R.string.logout_confirmation_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent tokenIntent = new Intent(CashActivity.this, RegistraDeviceTokenService.class);
                        tokenIntent.putExtra("pAccion", "B");
                        startService(tokenIntent);

                        session.logoutUser();
                        SessionInfo.resetInstance();
                        ShortcutBadger.removeCount(getApplicationContext());

                        Intent login = new Intent(CashActivity.this, LoginActivity.class);
                        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(login);

                        CashActivity.this.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {

        // A true flag means the list is showing, so the activity ends. A false flag means the
        // detail is showing, so returnBillingTable is used instead.
        if (session.getFlagBilling()) {
            SessionInfo.getInstance().setMainScreenDisplayed(true);
            // Clearing the cached lines makes the next opening of this screen start from an empty
            // cache, which getBilling then refetches.
            SessionInfo.getInstance().getObtieneFacturacionResponse().setFactura(null);

            final Intent data = new Intent();

            // The badge extra is added only when a badge broadcast arrived with a positive count.
            if (badgeNumber > 0) {
                data.putExtra("badge", badgeNumber);
            }

            setResult(RESULT_OK, data);

            super.onBackPressed();
            CashActivity.this.finish();
        } else {
            returnBillingTable();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBadgeReceiver);
        super.onDestroy();
    }

    // Encripta Cadena
    private void encriptaCadena() {

        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String monto;

        // The reference comes from the first cached line, and the amount is contado, the cash
        // total of all listed lines rather than of a single line. Currency code "COL" maps to
        // "Colones", "USD" to "Dólares", and any other code to an empty description.
        informacionPago = SessionInfo.getInstance().getObtieneInformacionPagoResponse();
        informacionPago.setReferencia(dataBilling.getFactura()[0].getFacref());
        informacionPago.setMonedacod(monedaSelec);
        informacionPago.setMonedadsc(monedaSelec.equals("COL") ? "Colones" : monedaSelec.equals("USD") ? "Dólares" : "");
        // The "0.00" format has no grouping separators, so Monto can stay an unquoted JSON number.
        // For example, 1234.5 becomes 1234.50. The decimal separator is always a dot.
        monto = df.format(contado);
        informacionPago.setMonto(monto);
        // A fixed return page address is stored with the payment data and sent as UrlRetorno.
        informacionPago.setUrlretorno("https://cp.pagos.example/CentroPagos/PageContratos/ProcesoTerminado.html");

        // Each value is placed between quotes exactly as the getters return it; Monto is the only
        // unquoted field.
        String json = "{" +
                "\"Compania\":\"" + informacionPago.getCompania() + "\"" +
                ",\"Sede\":\"" + "001" + "\"" +
                ",\"Cif\":\"" + informacionPago.getCif() + "\"" +
                ",\"Nombre\":\"" + informacionPago.getNombre() + "\"" +
                ",\"Apellidos\":\"" + informacionPago.getApellidos() + "\"" +
                ",\"Referencia\":\"" + informacionPago.getReferencia() + "\"" +
                ",\"Monto\":" + informacionPago.getMonto() +
                ",\"MonedaCod\":\"" + informacionPago.getMonedacod() + "\"" +
                ",\"MonedaDsc\":\"" + informacionPago.getMonedadsc() + "\"" +
                ",\"ConceptoPago\":\"" + informacionPago.getConcepto() + "\"" +
                ",\"UsuarioCentroPagos\":\"" + informacionPago.getUsuariocentropagos() + "\"" +
                ",\"ContrasennaCentroPagos\":\"" + informacionPago.getContrasennacentropagos() + "\"" +
                ",\"URLCentroPagos\":\"" + informacionPago.getUrlcentropagos() + "\"" +
                ",\"URLApiCentroPagos\":\"" + informacionPago.getUrlapicentropagos() + "\"" +
                ",\"URLApiLogin\":\"" + informacionPago.getUrlapilogin() + "\"" +
                ",\"Correo\":\"" + informacionPago.getCorreo() + "\"" +
                ",\"Direccion\":\"" + informacionPago.getDireccion() + "\"" +
                ",\"Ciudad\":\"" + informacionPago.getCiudad() + "\"" +
                ",\"Provincia\":\"" + informacionPago.getProvincia() + "\"" +
                ",\"Pais\":\"" + informacionPago.getPais() + "\"" +
                ",\"CodigoZip\":\"" + informacionPago.getCodigozip() + "\"" +
                ",\"UrlRetorno\":\"" + informacionPago.getUrlretorno() + "\"" +
                "}";

        // The JSON is stored in SessionInfo before the service starts, because the intent carries
        // only the receiver.
        SessionInfo.getInstance().setCadena(json);
        if (Utils.haveNetworkConnection(this)) {
            showProgressDialog();

            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, EncriptaRijndaelService.class);
            intent.putExtra("receiver", mReceiver);
            startService(intent);
        } else {
            Toast.makeText(CashActivity.this, this.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadCentroPagos() {

        // Relies on informacionPago having been set by encriptaCadena, since the page address
        // comes from its getUrlcentropagos.
        EncriptaRijndaelResponse encriptaRijndaelResponse = SessionInfo.getInstance().getEncriptaRijndaelResponse();

        webViewCPG = (WebView) findViewById(R.id.webViewCPG);
        WebSettings webSettings = webViewCPG.getSettings();

        webSettings.setUseWideViewPort(false); //load page with its own size
        webSettings.setLoadWithOverviewMode(false);
        // JavaScript, DOM storage and automatic window opening are enabled so the loaded page can
        // run its own scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Returning false keeps every link and redirect inside this WebView instead of handing it
        // to another app.
        webViewCPG.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The web view takes the place of the detail layout for the rest of the payment.
        webViewCPG.setVisibility(View.VISIBLE);
        linearLayoutDetalle.setVisibility(View.GONE);

        // If encoding throws, the raw text is used unchanged. URLEncoder escapes characters that
        // are not safe in a query, so "ab+/=" becomes "ab%2B%2F%3D".
        String result = encriptaRijndaelResponse.getRetorno();
        try {
            result = URLEncoder.encode(encriptaRijndaelResponse.getRetorno(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encoded text is appended as the single data query parameter to the payment address.
        webViewCPG.loadUrl(informacionPago.getUrlcentropagos() + "?data=" + result);
    }

}
