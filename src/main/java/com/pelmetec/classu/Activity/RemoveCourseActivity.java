/*
 * Runs the course-withdrawal screen: the user picks a career level in a spinner, sees the current
 * courses from a cached list, taps a course to fetch its withdrawal terms, and confirms the
 * withdrawal in a dialog that shows the refund. Each network step starts a service with a fresh
 * ConnectionResultReceiver, and onReceiveResult dispatches on the returned code to redraw the
 * table, show the dialog, retry or report errors. Cached responses are shared through the
 * SessionInfo singleton, while the chosen level, plan and career are kept in SessionManager. A
 * one-second flag blocks repeated taps from starting a request twice.
 */
package com.pelmetec.classu.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ObtieneCarreraConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneCursosActualesResponse;
import com.pelmetec.classu.Model.ObtieneInfoRetiroCursoResponse;
import com.pelmetec.classu.Model.ObtienePlanConfiguracionResponse;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneCarreraConfiguracionService;
import com.pelmetec.classu.Service.ObtieneCursosActualesService;
import com.pelmetec.classu.Service.ObtieneInfoRetiroCursoService;
import com.pelmetec.classu.Service.ObtienePlanConfiguracionService;
import com.pelmetec.classu.Service.RetiraCursoService;
import com.pelmetec.classu.Utility.CambioReitoHeader;
import com.pelmetec.classu.Utility.CambioRetiroListAdapter;
import com.pelmetec.classu.Utility.CambioRetiroListItem;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConnectionResultReceiver.Receiver so every started service reports back through
 * onReceiveResult on this instance.
 */
public class RemoveCourseActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    // Constants
    private static final long delay = 1000L;
    static {
        // Lets AppCompat inflate vector drawables from resources, which the tinted back icon and
        // the layouts can rely on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Objects
    private ConnectionResultReceiver mReceiver;
    /**
     * Wraps persisted user selections; read and written when the level spinner changes and when
     * plan data arrives.
     */
    private SessionManager session;
    /**
     * Career-level configuration taken from SessionInfo; its career array feeds the spinner and
     * the saved-level lookup.
     */
    private ObtieneCarreraConfiguracionResponse dataNiveles = null;
    /**
     * Reloaded from SessionInfo before each use, because a refetch can replace the cached course
     * response.
     */
    private ObtieneCursosActualesResponse dataCourses = null;
    /**
     * Withdrawal terms for the tapped course, read from SessionInfo when result code 224 arrives.
     */
    private ObtieneInfoRetiroCursoResponse dataDetail = null;

    // Views
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Spinner spNiveles;
    private ListView lvAsignaturas;
    private TextView tvPressForRetry, tvNoSubjects;
    private LinearLayout llTablaAsignaturas;
    private Toolbar toolbarAsignaturas;
    private ProgressBar pbGeneral;

    // Primitives
    private int badgeNumber = 0;
    /**
     * Tap guard: while true, further course taps and Accept presses are ignored; mRunnable clears
     * it one second after it is set.
     */
    private boolean mRecentlyPressed = false;

    /**
     * Created on the UI thread, so the delayed reset of mRecentlyPressed also runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    /**
     * Receives the local "badgeNumber" broadcast, keeps the count so onBackPressed can return it,
     * and resets the cached notification message, the no-messages flag and the block counter in
     * SessionInfo.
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
     * One-shot retry: it detaches itself from the table layout before refetching, so later taps on
     * the table do nothing until a new failure attaches it again.
     */
    private View.OnClickListener retryServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tvPressForRetry.setVisibility(View.GONE);
            llTablaAsignaturas.setOnClickListener(null);
            getCourses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the app's ExceptionHandler as the default handler for uncaught exceptions on
        // every thread, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(RemoveCourseActivity.this));

        setContentView(R.layout.remove_course_activity);

        // Must be balanced by the unregister call in onDestroy, or the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBadgeReceiver, new IntentFilter("badgeNumber"));

        session = new SessionManager(getApplicationContext());

        Toolbar toolbarMain = (Toolbar) findViewById(R.id.toolbar);
        if (toolbarMain != null) {
            setSupportActionBar(toolbarMain);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.retiro_asignatura_title);
                // Only on platforms the Utils check accepts is the back arrow swapped for
                // icon_back tinted white with SRC_ATOP; elsewhere the default up indicator stays.
                if (Utils.isJellyBean()) {
                    Drawable drawable = ContextCompat.getDrawable(RemoveCourseActivity.this, R.drawable.icon_back);
                    if (drawable != null) {
                        drawable.setColorFilter(ContextCompat.getColor(RemoveCourseActivity.this, R.color.White), PorterDuff.Mode.SRC_ATOP);
                    }
                    getSupportActionBar().setHomeAsUpIndicator(drawable);
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbarMain.setTitleTextColor(Color.WHITE);
            }
        }
        toolbarAsignaturas = (Toolbar) findViewById(R.id.toolbarGrades);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        spNiveles = (Spinner) findViewById(R.id.spNiveles);
        lvAsignaturas = (ListView) findViewById(R.id.lvAsignaturas);
        tvPressForRetry = (TextView) findViewById(R.id.tvPressForRetry);
        pbGeneral = (ProgressBar) findViewById(R.id.pbGeneral);
        llTablaAsignaturas = (LinearLayout) findViewById(R.id.llTablaAsignaturas);
        // Views must be looked up first: the drawer, spinner and course table all use the fields
        // assigned above.
        initDrawer();
        loadNiveles();
        createCoursesTable();
    }

    /**
     * The toggle is bound to the grades toolbar, not the main one, and closing the drawer triggers
     * getCourses, which refetches only when the cached course list is empty.
     */
    private void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbarAsignaturas, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getCourses();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state after restoration; drawerToggle exists by
        // now because onCreate already ran initDrawer.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true without inflating anything, so the options menu is enabled but has no items;
     * only the home arrow is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Builds the level spinner from cached career data; when that data has no career array yet it
     * requests it instead, and result code 101 re-enters this method once the data is ready.
     */
    private void loadNiveles() {
        dataNiveles  = SessionInfo.getInstance().getObtieneCarreraConfiguracionResponse();
        // Each career becomes one SpinnerData with its description as name, its code, and its
        // array index as position.
        if (dataNiveles.getCarreras() != null) {
            ArrayList<SpinnerData> nivelesSpinner = new ArrayList<>();
            for (int i = 0; i < dataNiveles.getCarreras().length; i++) {
                SpinnerData niveles = new SpinnerData();
                niveles.setName(dataNiveles.getCarreras()[i].getCardsc());
                niveles.setCodigo(dataNiveles.getCarreras()[i].getCarcod());
                niveles.setPosicion(i);
                nivelesSpinner.add(niveles);
            }
            spNiveles.setAdapter(new CustomSpinnerAdapter(RemoveCourseActivity.this, R.layout.spinner_item, nivelesSpinner));
            // Preselects the saved level; buscaPosNivel falls back to index 0 when the saved code
            // is not found.
            spNiveles.setSelection(buscaPosNivel(session.getNivel()));
            // The spinner fires a selection callback for the preselected item as well, so the code
            // comparison below turns that first call, and any reselection of the current level,
            // into a no-op.
            spNiveles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                    // On a real change the new level is saved, plans are requested for it, and
                    // cached course, chart, attendance and plan-course data is cleared so other
                    // screens reload for the new level.
                    if (!spinnerData.getCodigo().equalsIgnoreCase(session.getNivel())) {
                        session.setNombreCarrera(spinnerData.getName());
                        session.setNivel(spinnerData.getCodigo());
                        getPlanes();
                        // Clean data
                        SessionInfo.getInstance().getObtieneCursosActualesResponse().setBloque(null);
                        SessionInfo.getInstance().setObtieneChartPlanEstudiosResponse(null);
                        SessionInfo.getInstance().setChartAsistenciaResponse(null);
                        SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().setCursosPlan(null);
                        resetFlags();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        } else {
            // Fetch path used only when no career array is cached; result code 102 calls it again.
            getNiveles();
        }
    }

    /**
     * Starts the career-configuration service; its reply arrives in onReceiveResult through the
     * receiver stored in mReceiver.
     */
    private void getNiveles() {
        // Each request replaces mReceiver with a new receiver whose Handler is created here on the
        // UI thread, so results are delivered on the UI thread.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneCarreraConfiguracionService.class);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    /**
     * Starts the plan-configuration service after a level change; result code 104 stores the first
     * returned plan and career, and 105 calls this again.
     */
    private void getPlanes() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtienePlanConfiguracionService.class);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    /**
     * Renders the course table from the cached response; it is called at startup and again for
     * result code 221.
     */
    private void createCoursesTable() {
        // Display career name
        ((TextView) findViewById(R.id.tvCalificaciones)).setText(session.getNombreCarrera());

        // Initialize courses data
        dataCourses = SessionInfo.getInstance().getObtieneCursosActualesResponse();
        tvNoSubjects = (TextView) findViewById(R.id.tvNoSubjects);
        // An empty group code in the first block is treated as "no courses": the subtitle is
        // removed and the empty message shown instead of the list.
        if (dataCourses.getBloque()[0].getGrpcod().isEmpty()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(null);
            }
            tvNoSubjects.setText("Sin asignaturas disponibles");
            tvNoSubjects.setVisibility(View.VISIBLE);
        } else {
            tvNoSubjects.setVisibility(View.GONE);
            // The subtitle is built only from the first block, for example period type "semestre",
            // period "1" and year "2024" give "Semestre 1 - 2024" if capitalizeString capitalises
            // the first letter.
            String curper = dataCourses.getBloque()[0].getCurper().trim();
            curper = Utils.capitalizeString(curper);
            String grpper = dataCourses.getBloque()[0].getGrpper().trim();
            String grpano = dataCourses.getBloque()[0].getGrpano().trim();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(curper + " " + grpper + " - " + grpano);
            }

            List<Item> items = new ArrayList<>();
            // Row 0 of the list is this header, which is why click positions are shifted by one
            // below.
            items.add(new CambioReitoHeader("Asignatura", "Créditos", ""));
            for (int i = 0; i < dataCourses.getBloque().length; i++) {
                String nombreCurso = dataCourses.getBloque()[i].getCurdsc();
                String creditos = dataCourses.getBloque()[i].getCurcre();
                String retiro = dataCourses.getBloque()[i].getRetiro();
                // Each course row carries its own block object plus the retiro value, which the
                // adapter can use to decide whether the row is enabled.
                items.add(new CambioRetiroListItem(retiro, nombreCurso, creditos, "", dataCourses.getBloque()[i]));
            }
            // tvNoSubjects must be assigned before restoreLayout runs, which is why this method is
            // called once during onCreate.
            lvAsignaturas.setAdapter(new CambioRetiroListAdapter(RemoveCourseActivity.this, items));
            lvAsignaturas.setVisibility(View.VISIBLE);
            lvAsignaturas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Skip the header row and disabled items
                    if (position > 0 && view.isEnabled()) {
                        // Offset for the header row
                        final int pos = position - 1;
                        // Re-read at click time because a refetch may have replaced the cached
                        // response since the table was drawn.
                        dataCourses = SessionInfo.getInstance().getObtieneCursosActualesResponse();
                        if (Utils.haveNetworkConnection(RemoveCourseActivity.this)) {
                            // Example: two quick taps within one second send only one info
                            // request; the flag is released by mRunnable after delay.
                            if (!mRecentlyPressed) {
                                mRecentlyPressed = true;
                                showProgressDialog();
                                // The index is stored in SessionInfo so showDialogInfo and the
                                // Accept handler use the same course after the service replies.
                                SessionInfo.getInstance().setCurPosition(pos);
                                String pGrpstn = dataCourses.getBloque()[pos].getGrpstn();
                                String pTipoPeriodo = dataCourses.getBloque()[pos].getCurper();
                                String pGrupo = dataCourses.getBloque()[pos].getGrpkey();
                                String pNivel = dataCourses.getBloque()[pos].getGrpniv();
                                String pSucursal = dataCourses.getBloque()[pos].getGrpsuc();
                                String pPeriodo = dataCourses.getBloque()[pos].getGrpper();
                                String pAno = dataCourses.getBloque()[pos].getGrpano();
                                String pCurso = dataCourses.getBloque()[pos].getGrpcur();
                                // The group, period, level, branch, year and course identifiers of
                                // the tapped block are passed as extras; the reply with code 224
                                // opens the confirmation dialog.
                                mReceiver = new ConnectionResultReceiver(new Handler());
                                mReceiver.setReceiver(RemoveCourseActivity.this);
                                Intent intent = new Intent(Intent.ACTION_SYNC, null, RemoveCourseActivity.this, ObtieneInfoRetiroCursoService.class);
                                intent.putExtra("receiver", mReceiver);
                                intent.putExtra("pGrpstn", pGrpstn);
                                intent.putExtra("pTipoPeriodo", pTipoPeriodo);
                                intent.putExtra("pCurso", pCurso);
                                intent.putExtra("pGrupo", pGrupo);
                                intent.putExtra("pNivel", pNivel);
                                intent.putExtra("pSucursal", pSucursal);
                                intent.putExtra("pPeriodo", pPeriodo);
                                intent.putExtra("pAno", pAno);
                                startService(intent);
                                mHandler.postDelayed(mRunnable, delay);
                            }
                        } else {
                            Toast.makeText(RemoveCourseActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the confirmation dialog from the withdrawal info: percentage, course code, course
     * amount, days since enrolment and the refund total, joined as HTML with blank lines between
     * them.
     */
    private void showDialogInfo() {
        dataDetail = SessionInfo.getInstance().getObtieneInfoRetiroCursoResponse();
        // Uses the index stored at click time, so it indexes dataCourses as it was when the course
        // was tapped.
        final int position = SessionInfo.getInstance().getCurPosition();
        String porcentaje = "Del valor total de la Asignatura, se le reconocerá un: <b>" + dataDetail.getPorcentaje_retiro() + "%</b>";
        String codigo = "Código de la Asignatura: <b>" + dataCourses.getBloque()[position].getGrpcur() + "</b>";
        final DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");
        // The amount string may use a comma as decimal separator; it is swapped for a dot because
        // Double.parseDouble accepts only the dot form.
        double monto = Double.parseDouble(dataDetail.getMonto_curso().replace(",", "."));
        String montoFinal = "Monto Asignatura: <b>" + formatter.format(monto) + " " + dataDetail.getMoneda() + "</b>";
        String transcurridos = "Días transcurridos desde la matrícula: <b>" + dataDetail.getDias_transcurridos() + "</b>";
        // The refund is computed by getAmount from the same normalised amount string and the
        // percentage string.
        String total = "Se le reconocerá un total de: <b>" + getAmount(dataDetail.getMonto_curso().replace(",", "."), dataDetail.getPorcentaje_retiro()) + " " + dataDetail.getMoneda() + "</b>";
        String finalMsg = porcentaje + "<br><br>" + codigo + "<br><br>" + montoFinal + "<br><br>" + transcurridos + "<br><br>" + total;
        // The theme wrapper applies MyAlertDialogStyle to this dialog only.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(getString(R.string.confirmation_label));
        builder.setMessage(Utils.fromHtml(finalMsg));
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The same one-second guard protects Accept; here the reset is scheduled even when
                // there is no network, so Accept can be pressed again after a second.
                if (!mRecentlyPressed) {
                    mRecentlyPressed = true;

                    // Verify connectivity
                    if (Utils.haveNetworkConnection(RemoveCourseActivity.this)) {
                        showProgressDialog();

                        dataDetail = SessionInfo.getInstance().getObtieneInfoRetiroCursoResponse();
                        String pCurso = dataCourses.getBloque()[position].getGrpcur();
                        String pGrupo = dataCourses.getBloque()[position].getGrpkey();
                        String pNivel = dataCourses.getBloque()[position].getGrpniv();
                        String pSucursal = dataCourses.getBloque()[position].getGrpsuc();
                        String pPeriodo = dataCourses.getBloque()[position].getGrpper();
                        String pAño = dataCourses.getBloque()[position].getGrpano();
                        // The course type comes from the withdrawal info, while the remaining
                        // identifiers come from the tapped course block; result code 227 carries
                        // the outcome.
                        String pTipoCurso = dataDetail.getTipo_curso();

                        // Send info
                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(RemoveCourseActivity.this);
                        Intent intent = new Intent(Intent.ACTION_SYNC, null, RemoveCourseActivity.this, RetiraCursoService.class);
                        intent.putExtra("receiver", mReceiver);
                        intent.putExtra("pCurso", pCurso);
                        intent.putExtra("pGrupo", pGrupo);
                        intent.putExtra("pNivel", pNivel);
                        intent.putExtra("pSucursal", pSucursal);
                        intent.putExtra("pPeriodo", pPeriodo);
                        intent.putExtra("pAno", pAño);
                        intent.putExtra("pTipoCurso", pTipoCurso);
                        startService(intent);
                    } else {
                        Toast.makeText(RemoveCourseActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                    }
                    mHandler.postDelayed(mRunnable, delay);
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).show();
    }

    /**
     * Returns monto times porcentaje divided by 100, formatted with two decimals; for example
     * "1500.50" and "40" give 600.2, shown as "600.20", and 1234.5 would show as "1,234.50" in a
     * locale that groups with commas.
     */
    private String getAmount(String monto, String porcentaje) {
        double montoParsed = Double.parseDouble(monto);
        double porcentajeParsed = Double.parseDouble(porcentaje);
        // Double.parseDouble throws NumberFormatException for either argument if it is not numeric
        // text, and that is not caught here.
        double total = (montoParsed * porcentajeParsed) / 100.00;
        DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");
        return formatter.format(total);
    }

    /**
     * Fetches only when the cached block list is empty (cleared). Otherwise the screen keeps what it already
     * shows.
     */
    private void getCourses() {
        // Reloaded so a list cleared elsewhere, for example after a successful withdrawal, is seen
        // here.
        dataCourses = SessionInfo.getInstance().getObtieneCursosActualesResponse();
        // When the list is not empty nothing is fetched and the table on screen stays as it is.
        if (dataCourses.getBloque().length == 0) {
            if (Utils.haveNetworkConnection(RemoveCourseActivity.this)) {
                // Restore layout to default state
                restoreLayout();
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneCursosActualesService.class);
                intent.putExtra("receiver", mReceiver);
                // The "R" type value is passed to the current-courses service along with the
                // receiver.
                intent.putExtra("pTipo", "R");
                startService(intent);
            } else {
                Toast.makeText(RemoveCourseActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                // Restore layout to default state
                restoreLayout();
                tvPressForRetry.setVisibility(View.VISIBLE);
                // Offline, the table layout itself becomes the retry target until
                // retryServiceListener consumes the tap.
                llTablaAsignaturas.setOnClickListener(retryServiceListener);
            }
        }
    }

    /**
     * When the chart flag is false it is set true and the return and rubros flags are cleared;
     * when the offers flag is true it and the plan-table return flag are cleared.
     */
    private void resetFlags() {
        if (!session.getFlagChart()) {
            session.createFlagChart(true);
            session.createFlagReturnPrincipalChart(false);
            session.createFlagReturnDetailChart(false);
            session.createFlagRubros(false);
        }
        if (session.getFlagOffers()) {
            session.createFlagReturnPlanTable(false);
            session.createFlagOffers(false);
        }
    }

    /**
     * Hides both the course list and the empty message so only the progress bar or retry prompt is
     * visible during a reload.
     */
    private void restoreLayout() {
        if (lvAsignaturas.getVisibility() == View.VISIBLE) {
            lvAsignaturas.setVisibility(View.GONE);
        }
        if (tvNoSubjects.getVisibility() == View.VISIBLE) {
            tvNoSubjects.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes fall into two groups: the 220s drive progress, table, dialog and withdrawal
        // results, and the 100s drive career and plan configuration; unknown codes are ignored.
        switch (resultCode) {
            // Only acts when a result bundle is present; then the progress bar goes away and the
            // retry prompt and listener are attached.
            case 222:
                // Hide progress and offer a retry
                if (resultData != null) {
                    hideProgressDialog();
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    llTablaAsignaturas.setOnClickListener(retryServiceListener);
                }
                break;
            // Redraws the table from the cached response, which the service is expected to have
            // refreshed before replying.
            case 221:
                // Hide progress and create course table
                hideProgressDialog();
                createCoursesTable();
                break;
            // Shows the message text from the bundle, if present, for a longer time.
            case 225:
                // Show some error message related to un sucess
                if (resultData != null) {
                    hideProgressDialog();
                    Toast.makeText(this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;
            // Blocks touches and shows the progress bar without clearing the layout.
            case 223:
                showProgressDialog();
                break;
            // Clears the list and empty message before blocking touches, so stale rows are not
            // visible during the load.
            case 220:
                restoreLayout();
                showProgressDialog();
                break;
            // Progress is hidden before the dialog opens so the dialog can receive touches.
            case 224:
                hideProgressDialog();
                showDialogInfo();
                break;
            case 226:
                showProgressDialog();
                break;

            // Cached career data is now present, so the spinner can be built.
            case 101:
                loadNiveles();
                break;
            // Requests the career configuration again.
            case 102:
                getNiveles();
                break;
            case 104:
                // Only the first plan in the response is used; its code and career are saved as
                // the current plan and career.
                ObtienePlanConfiguracionResponse planes = SessionInfo.getInstance().getObtienePlanConfiguracionResponse();
                session.setPlan(planes.getPlanes()[0].getPlacod());
                session.setCarrera(planes.getPlanes()[0].getPlacar());
                break;
            case 105:
                getPlanes();
                break;

            // Same handling as 225: progress hidden and the bundle's message shown when a bundle
            // is present.
            case 228:
                if (resultData != null) {
                    hideProgressDialog();
                    // Show some error message related to un sucess
                    Toast.makeText(this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;
            // Withdrawal outcome: a message equal to "OK", ignoring case, counts as success and
            // clears the cached courses so getCourses refetches; any other message is shown as the
            // error text.
            case 227:
                hideProgressDialog();
                MantenimientoResponse result = SessionInfo.getInstance().getMantenimientoResponse();
                if (result.getMensaje().equalsIgnoreCase("OK")) {
                    // Clearing first is what lets getCourses pass its empty-list check and start a
                    // new fetch.
                    SessionInfo.getInstance().getObtieneCursosActualesResponse().setBloque(null);
                    getCourses(); // Refresh current courses
                    Toast toast = Toast.makeText(RemoveCourseActivity.this, R.string.remove_course_sucessfully, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(RemoveCourseActivity.this, result.getMensaje(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow goes through onBackPressed so the same result intent is set.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the main screen as displayed and returns RESULT_OK to the caller, including the badge
     * count only when it is above zero.
     */
    @Override
    public void onBackPressed() {
        SessionInfo.getInstance().setMainScreenDisplayed(true);
        Intent returnIntent = new Intent();
        // A zero count adds no extra, so the caller sees no badge value rather than zero.
        if (badgeNumber > 0) {
            returnIntent.putExtra("badge", badgeNumber);
        }
        // The result must be set before super.onBackPressed, which starts finishing the activity.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBadgeReceiver);
        // Removes a pending tap-guard reset so it cannot run after the activity is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Returns the index of the first career whose code matches codNivel ignoring case, or 0 when
     * none matches; for example codes [A, B, C] and "b" give 1.
     */
    private int buscaPosNivel(String codNivel) {
        dataNiveles  = SessionInfo.getInstance().getObtieneCarreraConfiguracionResponse();
        int posicion = 0;
        // Reloads the cached configuration rather than trusting the field, since the cached
        // response may have been replaced.
        for (int i = 0; i < dataNiveles.getCarreras().length; i++) {
            if (dataNiveles.getCarreras()[i].getCarcod().equalsIgnoreCase(codNivel)) {
                posicion = i;
                break;
            }
        }
        return posicion;
    }

    // --------------------------------------------------------------------------------------------/
    // Manage Dialog
    // --------------------------------------------------------------------------------------------/

    private void showProgressDialog() {
        // While the bar shows, the window is marked not touchable, so taps on the list, spinner
        // and toolbar are ignored until hideProgressDialog clears the flag.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every path that calls showProgressDialog relies on a later result code that calls this, or
     * the screen stays untouchable.
     */
    private void hideProgressDialog() {
        // Clearing an absent flag has no effect, so this is harmless when no progress was shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

}
