/*
 * Shows a student's grades: a list of subjects for a chosen level and plan, and a list of grading
 * categories when a subject is tapped. Levels, plans and grades are read from the SessionInfo
 * singleton, and when the needed array there is null the matching service is started with a
 * ConnectionResultReceiver. onReceiveResult picks the chain back up when a service reports back,
 * so loading runs as loadNiveles, then loadPlanes, then createSubjectsTable, then getGrades.
 * Spinner choices write new codes into SessionManager and clear cached responses so later loads
 * fetch fresh data, and closing the drawer calls getGrades. A SessionManager categories flag
 * records whether the detail list is showing, and back navigation uses it to return to the subject
 * list instead of leaving.
 */
package com.pelmetec.classu.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.Asignatura;
import com.pelmetec.classu.Model.ObtieneCalificacionesResponse;
import com.pelmetec.classu.Model.ObtieneCarreraConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneDetalleCalificacionesResponse;
import com.pelmetec.classu.Model.ObtienePlanConfiguracionResponse;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneCalificacionesService;
import com.pelmetec.classu.Service.ObtieneCarreraConfiguracionService;
import com.pelmetec.classu.Service.ObtieneDetalleCalificacionesService;
import com.pelmetec.classu.Service.ObtienePlanConfiguracionService;
import com.pelmetec.classu.Utility.CustomHeader;
import com.pelmetec.classu.Utility.CustomListAdapter;
import com.pelmetec.classu.Utility.CustomListItem;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConnectionResultReceiver.Receiver so each service started here reports progress and
 * results to onReceiveResult through the Handler the receiver was built with.
 */
public class GradesActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    private SessionManager session;
    private Spinner spNiveles, spPlanes;
    private ProgressBar activityIndicator, pbGeneral;
    /**
     * Last badge count received over the local broadcast; onBackPressed returns it to the caller
     * only when it is above zero.
     */
    private int badgeNumber = 0;
    /**
     * Set when the user picks a different level; when the plan list arrives (code 104) it makes
     * the first plan the session's plan, and it is cleared after loadPlanes runs.
     */
    private boolean isChangeItemSelected = false;

    /**
     * References to the cached responses held by SessionInfo; they are re-read from the singleton
     * before use rather than kept in sync.
     */
    private ObtieneCarreraConfiguracionResponse dataNiveles;
    private ObtienePlanConfiguracionResponse dataPlanes;
    private ObtieneCalificacionesResponse dataSubjects;
    private ObtieneDetalleCalificacionesResponse dataCategorySubject;

    /**
     * A new receiver is built for every service request and passed in the intent extra "receiver";
     * this field holds only the latest one.
     */
    private ConnectionResultReceiver mReceiver;

    private ListView lvAsignaturas, lvAsignaturasRubros;
    private Toolbar toolbarGrades;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private LinearLayout llTituloNotas;
    private TextView tvDetalle, tvNoSubjects;

    /**
     * Stops further subject taps from starting detail requests until mRunnable clears it, delay
     * milliseconds after the tap that set it.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();

    /**
     * Debounce window in milliseconds for subject taps, used by mHandler.postDelayed.
     */
    private static final long delay = 1000;

    static {
        // Runs once when the class loads, so AppCompat can load vector drawables from resources
        // before any view of this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler for uncaught exceptions with ExceptionHandler,
        // not just the handler for this activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.grades_activity);

        // Sets broadcast receiver for badge counting.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBadgeReceiver,
                new IntentFilter("badgeNumber"));

        // Level, plan, course name and the various screen flags read below are all persisted
        // through this SessionManager.
        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarGrades = (Toolbar) findViewById(R.id.toolbarGrades);

        activityIndicator = (ProgressBar) findViewById(R.id.activityIndicator);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        lvAsignaturas = (ListView) findViewById(R.id.lvAsignaturas);
        lvAsignaturasRubros = (ListView) findViewById(R.id.lvAsignaturasRubros);

        spNiveles = (Spinner) findViewById(R.id.spNiveles);
        spPlanes = (Spinner) findViewById(R.id.spPlanes);

        pbGeneral = (ProgressBar) findViewById(R.id.pbGeneral);

        // toolbar becomes the action bar; toolbarGrades is a separate toolbar that initDrawer
        // hands to the drawer toggle.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.calificaciones_title);
                // The tinted back arrow is installed only when Utils.isJellyBean() is true;
                // otherwise the default up indicator is kept.
                if (Utils.isJellyBean()) {
                    Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back);

                    if (upArrow != null) {
                        // SRC_ATOP paints the icon's opaque pixels white while keeping its alpha
                        // shape.
                        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.White),
                                PorterDuff.Mode.SRC_ATOP);
                    }

                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitleTextColor(Color.WHITE);
            }
        }

        // Must run before onPostCreate and onConfigurationChanged, which both use drawerToggle
        // without a null check.
        initDrawer();

        // Limpia la información de carreras almacenada para volver a cargarla.
        SessionInfo.getInstance().setObtieneCarreraConfiguracionResponse(null);

        // Starts the loading chain; each step either builds its view from cached data or requests
        // that data and waits for onReceiveResult.
        loadNiveles();
    }

    /*****************************************
     * Inicializa el comportamiento del drawer.
     *****************************************/
    private void initDrawer() {
        // The toggle is attached to toolbarGrades, not to the action bar toolbar, and its
        // indicator is switched off while the category list is showing.
        drawerToggle = new ActionBarDrawerToggle(GradesActivity.this, drawerLayout, toolbarGrades, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Reloads the grades once the drawer closes.
                super.onDrawerClosed(drawerView);

                // getGrades only requests data when the cached subjects array is null, so closing
                // the drawer without changing level or plan makes no request.
                getGrades();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything
                // to happen so we leave this blank.
                super.onDrawerOpened(drawerView);
            }
        };

        // Without registering the toggle as a listener, the open/close callbacks above and the
        // icon animation would not run.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /***********************************
     * Sincroniza el estado del drawer.
     ***********************************/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle icon with the drawer's open or closed state once the saved state has
        // been restored.
        drawerToggle.syncState();
    }

    /*****************************
     * Notifica al drawer los cambios de configuración.
     *****************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's icon and sizing consistent after rotation or other configuration
        // changes handled by the activity itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /******************************
     * Carga el listado de niveles.
     ******************************/
    private void loadNiveles() {
        // Fills the level spinner from the cached career response, attaches the change handler,
        // then moves on to plans.
        dataNiveles = SessionInfo.getInstance().getObtieneCarreraConfiguracionResponse();

        // With no cached careers the service is requested; result 101 calls this method again and
        // 102 repeats the request.
        if (dataNiveles.getCarreras() != null) {
            ArrayList<SpinnerData> nivelesSpinner = new ArrayList<SpinnerData>();

            for (int i = 0; i < dataNiveles.getCarreras().length; i++) {
                SpinnerData spinnerData = new SpinnerData();
                spinnerData.setName(dataNiveles.getCarreras()[i].getCardsc());
                spinnerData.setCodigo(dataNiveles.getCarreras()[i].getCarcod());
                spinnerData.setPosicion(i);
                nivelesSpinner.add(spinnerData);
            }

            spNiveles.setAdapter(new CustomSpinnerAdapter(this, R.layout.spinner_item, nivelesSpinner));

            // buscaPosNivel falls back to 0, so an unknown stored level selects the first entry.
            int posId = buscaPosNivel(session.getNivel());

            // The selection is set before the listener is attached; the listener compares codes,
            // so a report of the stored level does nothing, while a fallback entry that differs
            // from the stored level is handled as a change.
            spNiveles.setSelection(posId);
            spNiveles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long arg3) {
                    SpinnerData spinnerData = (SpinnerData) parentAdapter.getItemAtPosition(position);

                    // Codes are compared ignoring case, the same way buscaPosNivel matches them.
                    if (!spinnerData.getCodigo().equalsIgnoreCase(session.getNivel())) {
                        session.setNombreCarrera(spinnerData.getName());
                        session.setNivel(spinnerData.getCodigo());
                        // Tells the code 104 handler to replace the stored plan with the first
                        // plan of the new level, since the old plan belongs to the previous level.
                        isChangeItemSelected = true;
                        // Clearing planes makes the following loadPlanes call getPlanes instead of
                        // reusing the previous level's plans.
                        SessionInfo.getInstance().getObtienePlanConfiguracionResponse().setPlanes(null);
                        SessionInfo.getInstance().getObtieneCalificacionesResponse().setAsignaturas(null);
                        loadPlanes();
                        SessionInfo.getInstance().setObtieneChartPlanEstudiosResponse(null);
                        SessionInfo.getInstance().setChartAsistenciaResponse(null);
                        SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().setCursosPlan(null);
                        // Called after the caches are cleared so the chart and offers flags match
                        // the new selection.
                        resetFlags();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // On first load the plans and grades are always cleared, so loadPlanes requests fresh
            // plans for the current level instead of showing stale ones.
            SessionInfo.getInstance().getObtienePlanConfiguracionResponse().setPlanes(null);
            SessionInfo.getInstance().getObtieneCalificacionesResponse().setAsignaturas(null);

            loadPlanes();
        } else {
            // Result 101 comes back to loadNiveles once the careers are cached.
            getNiveles();
        }
    }

    /****************************
     * Carga el listado de planes.
     ****************************/
    private void loadPlanes() {
        // Mirrors loadNiveles for plans; each plan also carries its career code, stored with
        // setCarrera when chosen.
        dataPlanes = SessionInfo.getInstance().getObtienePlanConfiguracionResponse();

        if (dataPlanes.getPlanes() != null) {
            ArrayList<SpinnerData> planesSpinner = new ArrayList<SpinnerData>();
            for (int i = 0; i < dataPlanes.getPlanes().length; i++) {
                SpinnerData spinnerData = new SpinnerData();
                spinnerData.setName(dataPlanes.getPlanes()[i].getPladsc());
                spinnerData.setCodigo(dataPlanes.getPlanes()[i].getPlacod());
                spinnerData.setCarrera(dataPlanes.getPlanes()[i].getPlacar());
                spinnerData.setPosicion(i);
                planesSpinner.add(spinnerData);
            }

            spPlanes.setAdapter(new CustomSpinnerAdapter(this, R.layout.spinner_item, planesSpinner));
            // Same fallback as for levels: an unmatched stored plan selects position 0.
            int posId = buscaPosPlan(session.getPlan());

            spPlanes.setSelection(posId);
            spPlanes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long arg3) {
                    SpinnerData spinnerData = (SpinnerData) parentAdapter.getItemAtPosition(position);

                    // Changing the plan clears the cached grades and chart data but does not
                    // reload here; the grades are fetched by getGrades when the drawer closes.
                    if (!spinnerData.getCodigo().equalsIgnoreCase(session.getPlan())) {
                        session.setPlan(spinnerData.getCodigo());
                        session.setCarrera(spinnerData.getCarrera());
                        SessionInfo.getInstance().getObtieneCalificacionesResponse().setAsignaturas(null);
                        SessionInfo.getInstance().setObtieneChartPlanEstudiosResponse(null);
                        SessionInfo.getInstance().setChartAsistenciaResponse(null);
                        SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().setCursosPlan(null);
                        resetFlags();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Clearing subjects before createSubjectsTable makes it fall through to getGrades, so
            // grades are always requested for the plan just loaded.
            SessionInfo.getInstance().getObtieneCalificacionesResponse().setAsignaturas(null);
            SessionInfo.getInstance().setObtieneChartPlanEstudiosResponse(null);
            SessionInfo.getInstance().setChartAsistenciaResponse(null);
            SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().setCursosPlan(null);
            createSubjectsTable();
        } else {
            // Result 104 comes back to loadPlanes once plans are cached; 105 repeats the request.
            getPlanes();
        }
    }

    /****************************
     * Reinicia los indicadores de gráficos y ofertas.
     ****************************/
    private void resetFlags() {
        // Only when the chart flag is false does it set it and clear the two chart return flags
        // and the rubros flag; only when the offers flag is set does it clear that flag and the
        // plan-table return flag.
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

    /***********************
     * Obtiene calificaciones.
     ***********************/
    private void getGrades() {
        // Requests grades only when the cached subjects array is null; with cached data it does
        // nothing.
        dataSubjects = SessionInfo.getInstance().getObtieneCalificacionesResponse();

        if (dataSubjects.getAsignaturas() == null) {
            // When offline only a toast is shown and the current layout is left as it is.
            if (Utils.haveNetworkConnection(this)) {
                showProgressDialog();
                // The layout is reset before the request so the old list is hidden while new
                // grades load.
                restoreLayout();
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(GradesActivity.this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, GradesActivity.this,
                        ObtieneCalificacionesService.class);
                intent.putExtra("receiver", mReceiver);
                startService(intent);
            } else {
                Toast.makeText(this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /******************************
     * Restaura el layout del activity.
     ******************************/
    private void restoreLayout() {
        // If the category detail was showing, hides it, shows the subject header and clears the
        // flag; otherwise unlocks the drawer and hides the subject list and the empty message.
        if (session.getFlagCategories()) {
            llTituloNotas = (LinearLayout) findViewById(R.id.llTituloNotas);
            tvDetalle = (TextView) findViewById(R.id.tvDetalle);

            if (tvDetalle != null) {
                tvDetalle.setVisibility(View.GONE);
            }

            if (lvAsignaturasRubros != null) {
                lvAsignaturasRubros.setVisibility(View.GONE);
            }

            // llTituloNotas is looked up just above, so this branch works even if the detail list
            // was never built in this activity instance.
            llTituloNotas.setVisibility(View.VISIBLE);
            session.createFlagCategories(false);
        } else {
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            if (lvAsignaturas != null && lvAsignaturas.getVisibility() == View.VISIBLE) {
                lvAsignaturas.setVisibility(View.GONE);
            }

            if (tvNoSubjects != null && tvNoSubjects.getVisibility() == View.VISIBLE) {
                tvNoSubjects.setVisibility(View.GONE);
            }
        }
    }

    /**************************************
     * Crea el listado de asignaturas en ListView.
     **************************************/
    private void createSubjectsTable() {
        // Builds the subject list from cached grades, or requests them when they are missing.
        TextView tvCalificaciones = (TextView) findViewById(R.id.tvCalificaciones);

        if (tvCalificaciones != null) {
            tvCalificaciones.setText(session.getNombreCarrera());
        }

        dataSubjects = SessionInfo.getInstance().getObtieneCalificacionesResponse();
        tvNoSubjects = (TextView) findViewById(R.id.tvNoSubjects);

        // All three must hold, including a non-empty course name; otherwise getGrades is called,
        // which requests only when the subjects array is null.
        if (dataSubjects != null && dataSubjects.getAsignaturas() != null && !session.getNombreCarrera().equals("")) {
            // An empty course code in the first row marks an empty result: the subtitle is
            // removed, the message is shown, and lvAsignaturas is not made visible.
            if (dataSubjects.getAsignaturas()[0].getCurcod().isEmpty()) {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setSubtitle(null);
                tvNoSubjects.setVisibility(View.VISIBLE);
            } else {
                tvNoSubjects.setVisibility(View.GONE);
                // The subtitle comes from the first row only; for example curper P, grpper G and
                // grpano A give "P G - A", with P capitalized by Utils.
                String curper = dataSubjects.getAsignaturas()[0].getCurper().trim();
                curper = Utils.capitalizeString(curper);
                String grpper = dataSubjects.getAsignaturas()[0].getGrpper().trim();
                String grpano = dataSubjects.getAsignaturas()[0].getGrpano().trim();

                if (getSupportActionBar() != null)
                    getSupportActionBar().setSubtitle(curper + " " + grpper + " - " + grpano);

                List<Item> subjectsList = new ArrayList<Item>();

                // The header takes list position 0, which is why the click handler ignores pos 0.
                subjectsList.add(new CustomHeader("Asignatura", "Nota", "Estado", "asignatura"));

                for (Asignatura row : dataSubjects.getAsignaturas()) {
                    String course = row.getCurdsc();
                    String estNotas = row.getStn();
                    String grade = row.getGrpnta();

                    // When grpstn is empty the grade shows as "---" whatever grpnta holds.
                    if (row.getGrpstn().isEmpty()) {
                        grade = "---";
                    }

                    // The Asignatura row goes into the item; the click handler later reads it back
                    // from the tag of the row's tvRubros view.
                    subjectsList.add(new CustomListItem(course, grade, estNotas, "asignatura", row));
                }

                lvAsignaturas.setAdapter(new CustomListAdapter(GradesActivity.this, subjectsList));
                lvAsignaturas.setVisibility(View.VISIBLE);

                lvAsignaturas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                        // Position 0 is the header row and carries no subject.
                        if (pos > 0) {
                            final Asignatura asignatura = (Asignatura) view.findViewById(R.id.tvRubros).getTag();

                            if (Utils.haveNetworkConnection(GradesActivity.this)) {
                                // Taps within the delay window after a request are dropped, so a
                                // fast double tap does not start two detail requests.
                                if (!mRecentlyPressed) {
                                    // This code will always run on the UI thread, therefore is safe to
                                    // modify UI elements.
                                    mRecentlyPressed = true;
                                    showProgressDialog();
                                    String pCurso = asignatura.getCurcod();
                                    // Stored so createCategorySubjectsTable can show the course
                                    // name as the detail title.
                                    SessionInfo.getInstance().setCursoRubro(asignatura.getCurdsc());
                                    mReceiver = new ConnectionResultReceiver(new Handler());
                                    mReceiver.setReceiver(GradesActivity.this);
                                    Intent intent = new Intent(Intent.ACTION_SYNC, null, GradesActivity.this,
                                            ObtieneDetalleCalificacionesService.class);
                                    intent.putExtra("receiver", mReceiver);
                                    intent.putExtra("pCurso", pCurso);
                                    startService(intent);
                                    // mRunnable clears mRecentlyPressed after delay, whether or
                                    // not the service has replied.
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            } else {
                                Toast.makeText(GradesActivity.this, getString(R.string.no_connected_msg),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        } else {
            getGrades();
        }
    }

    /**
     * Ends the tap debounce; posted on mHandler and removed in onDestroy.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    /***********************************
     * Crea el listado de notas/rubros en ListView.
     ***********************************/
    private void createCategorySubjectsTable() {
        // Shows the category list for the tapped subject; the drawer is locked closed and its
        // indicator hidden so level or plan cannot change while the detail is open.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        llTituloNotas = (LinearLayout) findViewById(R.id.llTituloNotas);
        llTituloNotas.setVisibility(View.GONE);

        tvDetalle = (TextView) findViewById(R.id.tvDetalle);
        tvDetalle.setText(SessionInfo.getInstance().getCursoRubro());
        tvDetalle.setVisibility(View.VISIBLE);

        List<Item> subjectsCategoryList = new ArrayList<Item>();

        // Three-column header; the rows below have an empty third value.
        subjectsCategoryList.add(new CustomHeader("Descripción", "Calificación", ""));

        for (int i = 0; i < dataCategorySubject.getDetalle_rubros().length; i++) {
            String rbrdsc = dataCategorySubject.getDetalle_rubros()[i].getRbrdsc();
            String rbrnta = dataCategorySubject.getDetalle_rubros()[i].getRubnta();

            // Commas in grades become dots, so "8,5" is shown as "8.5".
            subjectsCategoryList.add(new CustomListItem(rbrdsc,
                    rbrnta.replace(",", "."), "",
                    dataCategorySubject.getDetalle_rubros()[i]));
        }

        lvAsignaturasRubros.setAdapter(new CustomListAdapter(GradesActivity.this, subjectsCategoryList));
        // Only one of the two lists is visible at a time; returnSubjectTable and restoreLayout
        // swap them back.
        lvAsignaturas.setVisibility(View.GONE);
        lvAsignaturasRubros.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses createCategorySubjectsTable: unlocks the drawer, clears the categories flag, hides
     * the detail views and rebuilds the subject list from cache.
     */
    private void returnSubjectTable() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        session.createFlagCategories(false);

        if (tvDetalle != null) {
            tvDetalle.setVisibility(View.GONE);
        }

        if (lvAsignaturasRubros != null) {
            lvAsignaturasRubros.setVisibility(View.GONE);
        }

        dataSubjects = SessionInfo.getInstance().getObtieneCalificacionesResponse();
        createSubjectsTable();

        if (llTituloNotas != null) {
            llTituloNotas.setVisibility(View.VISIBLE);
        }
    }

    /*********************************
     * Muestra el dialog de progeso.
     *********************************/
    private void showProgressDialog() {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until hideProgressDialog clears
        // it, so a show without a matching hide leaves the screen unresponsive.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**********************************
     * Elimina el dialog de progeso.
     **********************************/
    private void hideProgressDialog() {
        // Clearing the flag lets the window receive touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

    /**************************
     * Recibe los datos desde el servicio.
     **************************/
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 18 and 21 only show progress, while 19, 20, 22 and 23 hide it first; codes 100 to
        // 105 handle level and plan requests, where 100 and 103 show activityIndicator, 101 and
        // 104 rebuild from SessionInfo, and 102 and 105 restart the request.
        switch (resultCode) {
            case 18:
                showProgressDialog();
                break;
            case 19:
                hideProgressDialog();
                createSubjectsTable();
                break;
            case 20:
                hideProgressDialog();
                if (resultData != null) {
                    // The error text is read from the Intent.EXTRA_TEXT key of the result bundle.
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(GradesActivity.this, error, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case 21:
                showProgressDialog();
                break;
            case 22:
                hideProgressDialog();
                // The flag is set before building the list so a back press returns to subjects
                // instead of leaving the activity.
                dataCategorySubject = SessionInfo.getInstance().getObtieneDetalleCalificacionesResponse();
                session.createFlagCategories(true);
                createCategorySubjectsTable();
                break;
            case 23:
                hideProgressDialog();
                // Rebuilds the subject list from cache before the error toast, so the screen does
                // not stay blank after a failed detail request.
                createSubjectsTable();

                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(GradesActivity.this, error, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case 100:
                if (activityIndicator != null) {
                    activityIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                loadNiveles();
                break;
            case 102:
                getNiveles();
                break;
            case 103:
                if (activityIndicator != null) {
                    activityIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 104:
                if (activityIndicator != null) {
                    activityIndicator.setVisibility(View.GONE);
                }

                // Only after a level change does the first plan of the new list become the
                // session's plan and career.
                if (isChangeItemSelected) {
                    dataPlanes = SessionInfo.getInstance().getObtienePlanConfiguracionResponse();
                    session.setPlan(dataPlanes.getPlanes()[0].getPlacod());
                    session.setCarrera(dataPlanes.getPlanes()[0].getPlacar());
                }

                loadPlanes();
                // Cleared after loadPlanes so later plan reloads keep the user's stored plan.
                isChangeItemSelected = false;
                break;
            case 105:
                getPlanes();
                break;
            default:
                break;
        }
    }

    /*************************
     * Cargamos los niveles del alumno utilizando el Servicio.
     *************************/
    private void getNiveles() {
        // Unlike getGrades, this starts the service without first checking the network.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(GradesActivity.this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                ObtieneCarreraConfiguracionService.class);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    // Cargamos los planes del alumno utilizando el Servicio.
    private void getPlanes() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(GradesActivity.this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                ObtienePlanConfiguracionService.class);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    // Buscamos la posición del nivel seleccionado por el alumno.
    private int buscaPosNivel(String pCarCod) {
        // Returns the index of the first career whose code matches ignoring case, or 0 when none
        // matches; for codes A, B, C and input "b" it returns 1.
        int posicion = 0;
        dataNiveles = SessionInfo.getInstance().getObtieneCarreraConfiguracionResponse();

        for (int i = 0; i < dataNiveles.getCarreras().length; i++) {
            if (dataNiveles.getCarreras()[i].getCarcod().equalsIgnoreCase(pCarCod)) {
                posicion = i;
                break;
            }
        }
        return posicion;
    }

    // Buscamos la posición del plan seleccionado por el alumno.
    private int buscaPosPlan(String pPlanCod) {
        // Same lookup over plans: first case-insensitive match, or 0 when none matches.
        int posicion = 0;
        dataPlanes = SessionInfo.getInstance().getObtienePlanConfiguracionResponse();

        for (int i = 0; i < dataPlanes.getPlanes().length; i++) {
            if (dataPlanes.getPlanes()[i].getPlacod().equalsIgnoreCase(pPlanCod)) {
                posicion = i;
                break;
            }
        }

        return posicion;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both cached responses so later list builds use whatever SessionInfo holds now.
        dataSubjects = SessionInfo.getInstance().getObtieneCalificacionesResponse();
        dataCategorySubject = SessionInfo.getInstance().getObtieneDetalleCalificacionesResponse();
    }

    /********************************
     * Receptor de broadcast para control de notificaciones en el badge.
     ********************************/
    private BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras give 0, which onBackPressed treats as no badge.
            badgeNumber = intent.getIntExtra("badge", 0);
            // Clears the cached notification messages and the no-messages flag, and sets the block
            // counter to 1.
            SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
            SessionInfo.getInstance().setNoMensajes(false);
            SessionInfo.getInstance().setContadorBloques(1);
        }
    };

    /***************************************
     * Selecciona una opción del menu.
     ***************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same path as the system back key, including the return from
            // the detail list.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**************************************
     * Administra el regreso cuando se presiona la tecla back del sistema.
     **************************************/
    @Override
    public void onBackPressed() {
        // While categories are showing, back only returns to the subject list and the activity
        // stays open.
        if (session.getFlagCategories()) {
            returnSubjectTable();
        } else {
            SessionInfo.getInstance().setMainScreenDisplayed(true);
            // Clearing the cached subjects makes the next visit fetch the grades again.
            SessionInfo.getInstance().getObtieneCalificacionesResponse().setAsignaturas(null);
            Intent returnIntent = new Intent();

            // The badge extra is added only for a positive count, so callers see no extra when
            // nothing arrived.
            if (badgeNumber > 0) {
                returnIntent.putExtra("badge", badgeNumber);
            }

            setResult(RESULT_OK, returnIntent);

            // With no fragment back-stack entries the activity finishes; otherwise the top entry
            // is popped.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                getFragmentManager().popBackStack();
            }

            super.onBackPressed();
        }
    }

    /**************************************
     * Destruye la instancia del objeto.
     **************************************/
    @Override
    protected void onDestroy() {
        // Unregisters the badge receiver registered in onCreate and removes any pending mRunnable,
        // so neither runs after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBadgeReceiver);
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**************************************
     * No se cargan opciones de menu.
     **************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated shows an empty options menu.
        return true;
    }
}
