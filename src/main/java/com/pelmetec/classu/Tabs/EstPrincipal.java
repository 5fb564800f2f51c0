/*
 * Shows a student's study-plan progress as an approved/pending pie chart with absence and lateness
 * counts, and drills down into tables for the courses of one slice, one course's history and
 * requisites, and individual attendance records. Data comes from the SessionInfo singleton. Each
 * missing or drill-down value is fetched by starting a service that gets a fresh
 * ConnectionResultReceiver routed back to onReceiveResult. onReceiveResult picks the next step
 * from the integer result code. SessionManager flags record which screen is active, so
 * onCreateView can rebuild the same screen when the view is recreated. Touch input to the window
 * is blocked between showBar and hideBar while a request runs.
 */
package com.pelmetec.classu.Tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ChartAsistenciaResponse;
import com.pelmetec.classu.Model.ChartPlanEstudiosDetalle;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.DetalleAsistencia;
import com.pelmetec.classu.Model.HistorialCurso;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosDetalleResponse;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosResponse;
import com.pelmetec.classu.Model.ObtieneDetalleAsistenciaResponse;
import com.pelmetec.classu.Model.ObtieneHistorialCurso;
import com.pelmetec.classu.Model.ObtieneRequisitosCursoResponse;
import com.pelmetec.classu.Model.Requisito;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneChartPlanEstudiosDetalleService;
import com.pelmetec.classu.Service.ObtieneChartPlanEstudiosService;
import com.pelmetec.classu.Service.ObtieneControlAsistenciaService;
import com.pelmetec.classu.Service.ObtieneDetalleAsistenciaService;
import com.pelmetec.classu.Service.ObtieneHistorialCursoService;
import com.pelmetec.classu.Utility.AsignaturasListItem;
import com.pelmetec.classu.Utility.AsigntaurasHeader;
import com.pelmetec.classu.Utility.CustomHeader;
import com.pelmetec.classu.Utility.CustomListAdapter;
import com.pelmetec.classu.Utility.CustomListItem;
import com.pelmetec.classu.Utility.EstadoListItem;
import com.pelmetec.classu.Utility.HistorialCursoListAdapter;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.MyValueFormatter;
import com.pelmetec.classu.Utility.PeriodoHeader;
import com.pelmetec.classu.Utility.PlanEstudiosListAdapter;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own receiver callback: every service request in this class hands a receiver
 * pointing back here, so every reply lands in onReceiveResult.
 */
public class EstPrincipal extends Fragment implements ConnectionResultReceiver.Receiver{
    /**
     * Debounce window in milliseconds: after a handled tap, mRunnable clears mRecentlyPressed once
     * this much time has passed.
     */
    private static final long delay = 1000L;

    /**
     * Root of the inflated layout; every later findViewById goes through it, so it must be set by
     * onCreateView before any loader or result handler runs.
     */
    private View viewPage;
    /**
     * Local copies of the responses held in SessionInfo; they are re-read from the singleton
     * whenever a result arrives or a screen is rebuilt, so SessionInfo stays the source of truth.
     */
    private ObtieneChartPlanEstudiosResponse dataChart;
    private ObtieneChartPlanEstudiosDetalleResponse dataDetailCursos;
    private ChartAsistenciaResponse dataCircles;
    private ObtieneHistorialCurso dataCurso;
    private ObtieneRequisitosCursoResponse dataRequisito;
    private ObtieneDetalleAsistenciaResponse dataAssistance;

    /**
     * Replaced with a new receiver on each request; older receivers still point to this fragment,
     * so replies to earlier requests are handled too.
     */
    private ConnectionResultReceiver mReceiver;
    private PieChart pieChart;
    private LinearLayout llLegends, llTablaAsistencia, llControlAsistencia, llGraficos, tableRubros;
    private ListView lvRubros, lvCurso;
    private ImageButton ibOcultarTabla, ibRegresar;
    private TextView tvAusencias, tvTardias, tvRendimiento;
    private RelativeLayout rlGrafico;
    private ProgressBar pbGeneral, pgAsistencia;

    /**
     * Set by onCreateView when its check finds no chart data, or no absence or lateness counts, so
     * initPrincipal knows which request to start; cleared once that request has been started.
     */
    private boolean isChart = false;
    private boolean isCircles = false;
    /**
     * One debounce flag shared by the absence and lateness texts, the attendance rows and the
     * course rows, so a tap on any of them blocks all of them until mRunnable resets it.
     */
    private boolean mRecentlyPressed = false;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private Context mActivity;
    private SessionManager session;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; mRunnable
     * is posted on it to end the debounce window.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> {
        mRecentlyPressed = false;
    };
    /**
     * Detaching and re-attaching the fragment destroys and recreates its view, so onCreateView
     * runs again and retries whatever data is still missing; used as the tap action on the
     * attendance block after a failure.
     */
    private View.OnClickListener updateTabListener = (View v) -> {
        getFragmentManager().beginTransaction().detach(EstPrincipal.this).attach(EstPrincipal.this).commit();
    };

    public EstPrincipal() {
    }

    /**
     * Stores both strings in the argument bundle so they survive recreation by the framework;
     * onCreate reads them back.
     */
    public static EstPrincipal newInstance(String param1, String param2) {
        EstPrincipal fragment = new EstPrincipal();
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

    /**
     * Chooses the screen from session flags, in this order: the chart flag rebuilds the pie and
     * attendance counts, otherwise the rubros flag rebuilds the course history, otherwise the plan
     * table for one slice is rebuilt. The attendance flag then adds the attendance detail table on
     * top of whichever screen was chosen.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewPage = inflater.inflate(R.layout.tab_est_principal, container, false);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        pgAsistencia = viewPage.findViewById(R.id.pbAsistencia);
        ibOcultarTabla = viewPage.findViewById(R.id.ibOcultarTabla);
        rlGrafico = viewPage.findViewById(R.id.rlGrafico);
        pieChart = viewPage.findViewById(R.id.pChart);

        llTablaAsistencia = viewPage.findViewById(R.id.lltablaAsistencia);
        llControlAsistencia = viewPage.findViewById(R.id.llControlAsistencia);
        llGraficos = viewPage.findViewById(R.id.llGraficos);

        // The SessionManager must exist before any loader runs, because the loaders read and write
        // its flags.
        session = new SessionManager(getContext());
        if (session.getFlagChart()) {
            dataChart = SessionInfo.getInstance().getObtieneChartPlanEstudiosResponse();
            dataCircles = SessionInfo.getInstance().getChartAsistenciaResponse();

            // A total of zero means the plan data has not been loaded, so isChart is set and
            // initPrincipal starts the request instead of drawing.
            if (dataChart.getTotal_cursos() != 0) {
                cargarGrafico();
            } else {
                isChart = true;
                initPrincipal();
            }

            // Both counts must be non-null to draw; if either is missing, isCircles marks the
            // attendance request for initPrincipal. initPrincipal can run once for each of the two
            // flags.
            if (dataCircles.getAusencias() != null && dataCircles.getTardias() != null) {
                cargarAsistencia();
            } else {
                isCircles = true;
                initPrincipal();
            }
        } else if (session.getFlagRubros()) {
            dataCurso = SessionInfo.getInstance().getObtieneHistorialCurso();
            dataRequisito = SessionInfo.getInstance().getObtieneRequisitosCursoResponse();

            cargarTablaCursos();
        } else {
            dataDetailCursos = SessionInfo.getInstance().getObtieneChartPlanEstudiosDetalleResponse();

            cargarTablaRubros();
        }

        // Checked separately from the chain above, so the attendance table can reopen on top of
        // any of the three screens.
        if (session.getFlagAsistencia()) {
            dataAssistance = SessionInfo.getInstance().getObtieneDetalleAsistenciaResponse();
            cargarTablaDetalleAsistencia();
        }

        return viewPage;
    }

    /**
     * Codes come in groups for each request: a start code that only shows the bar, a success code
     * that re-reads SessionInfo and fills views, and a failure code. Unknown codes are ignored.
     */
    @Override public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // A start code, like codes 3, 6, 12 and 127: it only blocks touches and shows the
            // spinner, and later codes unblock them through hideBar.
            case 0:
                // Results that come after the tab has left its activity touch no view.
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            // Success for the plan chart request. If the total is still zero nothing is drawn, and
            // the bar is still hidden so the window does not stay untouchable.
            case 1:
                SessionInfo.getInstance().setIsRefreshTab(false);
                dataChart = SessionInfo.getInstance().getObtieneChartPlanEstudiosResponse();
                if (dataChart.getTotal_cursos() != 0) {
                    cargarGrafico();
                }
                hideBar();
                break;
            // Chart request failed: the retry hint is shown only when a result bundle was sent.
            case 2:
                SessionInfo.getInstance().setIsRefreshTab(false);

                // With a null bundle only the refresh flag and the bar are reset.
                if (resultData != null) {
                    TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                    tvPressForRetry.setVisibility(View.VISIBLE);
                }
                hideBar();
                break;
            case 3:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            // Attendance counts arrived. The isAdded check keeps a late reply from filling views
            // after the fragment has left its activity.
            case 4:
                SessionInfo.getInstance().setIsRefreshTab(false);
                // pgAsistencia is the attendance spinner that initPrincipal made visible while the
                // counts were missing.
                if (pgAsistencia != null && isAdded()) {
                    pgAsistencia.setVisibility(View.GONE);

                    dataCircles = SessionInfo.getInstance().getChartAsistenciaResponse();
                    cargarAsistencia();
                }
                hideBar();
                break;
            // Attendance request failed: the hint is shown and the whole attendance block becomes
            // a retry button that rebuilds the tab.
            case 5:
                SessionInfo.getInstance().setIsRefreshTab(false);

                if (pgAsistencia != null && resultData != null) {
                    pgAsistencia.setVisibility(View.GONE);

                    TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetryAsis);
                    tvPressForRetry.setVisibility(View.VISIBLE);

                    // Unlike case 2, this failure path attaches a tap action to its block.
                    llControlAsistencia.setOnClickListener(updateTabListener);
                }
                hideBar();
                break;
            case 6:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            // Courses of the selected pie slice arrived: the flags switch from the chart screen to
            // the plan table, so a recreated view opens the table through the final else branch of
            // onCreateView.
            case 7:
                dataDetailCursos = SessionInfo.getInstance().getObtieneChartPlanEstudiosDetalleResponse();
                // The flags are written before the table is built, so recreation at any point
                // after this reopens the table.
                session.createFlagChart(false);
                session.createFlagReturnPrincipalChart(true);

                cargarTablaRubros();
                hideBar();
                // Clearing the pie drops its data; returnPrincipalChart redraws it from
                // SessionInfo when the user goes back.
                pieChart.clear();
                break;
            // Detail request failed: the server message, if any, is read from EXTRA_TEXT and shown
            // as a long toast.
            case 8:
                pieChart.clear();
                if (resultData != null) {
                    String messageResult = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, messageResult, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case 12:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            case 13:
                hideBar();

                dataAssistance = SessionInfo.getInstance().getObtieneDetalleAsistenciaResponse();
                cargarTablaDetalleAsistencia();
                break;
            case 14:
                hideBar();

                if (resultData != null) {
                    String messageResult = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, messageResult, Toast.LENGTH_LONG).show();
                }
                break;
            case 127:
                if (isAdded()) showBar(getString(R.string.loading_progress_msg));
                break;
            // History and requisites for one course arrived. Both arrays must hold at least one
            // element, because only element 0 is checked for emptiness.
            case 128:
                dataCurso = SessionInfo.getInstance().getObtieneHistorialCurso();
                dataRequisito = SessionInfo.getInstance().getObtieneRequisitosCursoResponse();

                // Both first entries empty means the course has no records: a toast is shown and
                // no flag changes, so the user stays on the plan table.
                if (dataCurso.getHistorial_curso()[0].getGrpcur().isEmpty() && dataRequisito.getRequisitos()[0].getAsignatura().isEmpty()) {
                    Toast.makeText(mActivity, "La asignatura no posee registros asociados", Toast.LENGTH_LONG).show();
                } else {
                    // The rubros flag makes the back button and onCreateView treat the course
                    // history as the active screen.
                    session.createFlagRubros(true);
                    session.createFlagReturnDetailChart(true);
                    session.createFlagReturnPrincipalChart(false);

                    cargarTablaCursos();
                }
                hideBar();
                break;
            // History request failed: returns to the plan table with the same steps as the back
            // button.
            case 129:
                returnTablaCursos();

                if (resultData != null) {
                    String messageResult = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, messageResult, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the request for each piece of data that onCreateView flagged as missing. When there
     * is no connection it shows a toast and a retry hint instead. Each flag is cleared only when
     * its request is actually started.
     */
    private void initPrincipal() {

        // Requests only while the total is still zero. If data arrived in the meantime, the
        // else-if branch only shows the spinner.
        if (isChart && dataChart.getTotal_cursos() == 0) {
            if (Utils.haveNetworkConnection(mActivity)) {
                isChart = false;

                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(EstPrincipal.this);

                Intent callService = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneChartPlanEstudiosService.class);
                callService.putExtra("receiver", mReceiver);
                mActivity.startService(callService);
            } else {
                Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();

                TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
                tvPressForRetry.setVisibility(View.VISIBLE);
            }
        } else if (isChart && pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }

        // Same pattern for the counts: a request is made only while one of them is null.
        if (isCircles && (dataCircles.getAusencias() == null || dataCircles.getTardias() == null)) {
            if (Utils.haveNetworkConnection(mActivity)) {
                isCircles = false;

                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(EstPrincipal.this);

                Intent callService = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneControlAsistenciaService.class);
                callService.putExtra("receiver", mReceiver);
                mActivity.startService(callService);
            } else {
                Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();

                TextView tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetryAsis);
                tvPressForRetry.setVisibility(View.VISIBLE);

                // Offline, the attendance block becomes a retry button that rebuilds the whole
                // tab.
                llControlAsistencia.setOnClickListener(updateTabListener);
            }
        } else if (isCircles && pgAsistencia != null) {
            pgAsistencia.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the two-slice approved/pending pie. With a total of zero it asks the service for the
     * data instead, and code 1 calls this method again once the total is not zero.
     */
    private void cargarGrafico() {
        // The title is set before the zero check, so the career name shows even while the data is
        // being requested.
        tvRendimiento = viewPage.findViewById(R.id.tvRendimiento);
        tvRendimiento.setText(session.getNombreCarrera());

        if (dataChart.getTotal_cursos() != 0) {
            // Titulos y labels del gráfico
            String[] titles = new String[]{"Asignaturas Aprobadas", "Asignaturas Pendientes"};
            // Each percentage goes through String.valueOf and then parseFloat, which works
            // whatever the getter's declared type is: 62.5 becomes "62.5" and then 62.5f. A value
            // that is not numeric makes parseFloat throw.
            float[] values = new float[]{
                    Float.parseFloat(String.valueOf(dataChart.getPorcentaje_apro())),
                    Float.parseFloat(String.valueOf(dataChart.getPorcentaje_pend()))
            };
            // The colors are matched to entries by index, so the first slice (approved) gets the
            // first color.
            int[] colors = new int[]{
                    Color.parseColor("#F15A24"),
                    Color.parseColor("#71367F")

            };
            //creando PieEntrys
            ArrayList<PieEntry> entries = new ArrayList<>();
            // The labels stored here are later read back in onValueSelected as switch keys, so
            // they must stay identical to the case strings there.
            entries.add(0, new PieEntry(values[0], titles[0]));
            entries.add(1, new PieEntry(values[1], titles[1]));

            //convertir las entradas en un conjunto de datos
            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setColors(colors);
            pieDataSet.setValueTextSize(13);
            pieDataSet.setValueTextColor(ContextCompat.getColor(mActivity, R.color.White));

            //convertir PieDataSet a PieData
            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new MyValueFormatter());
            pieData.setValueTextColor(ContextCompat.getColor(mActivity, R.color.White));

            //configurar apariencia
            pieChart.animateY(1000);
            pieChart.setNoDataText("No hay Datos Disponibles");
            pieChart.setDrawEntryLabels(false);
            pieChart.setMaxHighlightDistance(0f);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setDescription(null);

            pieChart.getLegend().setEnabled(true);
            pieChart.getLegend().setTextSize(13);
            pieChart.getLegend().setFormSize(15);
            pieChart.getLegend().setWordWrapEnabled(true);
            pieChart.getLegend().setDrawInside(false);
            pieChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
            pieChart.getLegend().setTextColor(ContextCompat.getColor(mActivity, R.color.ColorText));
            pieChart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

            pieChart.setDrawHoleEnabled(false);

            pieChart.setData(pieData);

            // Tapping a slice asks the detail service for that slice's courses. The reply comes
            // back as code 7, which builds the plan table, or code 8, which shows an error.
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight h) {
                    String entrada = "";
                    String estado = ((PieEntry) entry).getLabel();
                    // "A" for approved and "P" for pending become the pTipo extra. The matching
                    // word in SessionInfo becomes the title of the plan table. An unmatched label
                    // would send an empty type and leave the previous title.
                    switch (estado) {
                        case "Asignaturas Aprobadas":
                            entrada = "A";
                            SessionInfo.getInstance().setTipoCalificacion("Aprobados");
                            break;
                        case "Asignaturas Pendientes":
                            entrada = "P";
                            SessionInfo.getInstance().setTipoCalificacion("Pendientes");
                            break;
                    }

                    // Unlike the other click handlers, this one has no connection check or
                    // debounce; it blocks touches right away.
                    showBar("");

                    mReceiver = new ConnectionResultReceiver(new Handler());
                    mReceiver.setReceiver(EstPrincipal.this);

                    Intent callService = new Intent(
                            Intent.ACTION_SYNC,
                            null,
                            mActivity,
                            ObtieneChartPlanEstudiosDetalleService.class
                    );
                    callService.putExtra("receiver", mReceiver);
                    // pTipo tells the service which slice to fetch.
                    callService.putExtra("pTipo", entrada);
                    mActivity.startService(callService);
                }

                @Override public void onNothingSelected() {

                }
            });

            pieChart.invalidate();

            if (llGraficos != null) {
                llGraficos.setVisibility(View.VISIBLE);
            }

            if (rlGrafico != null) {
                rlGrafico.setVisibility(View.VISIBLE);
            }

            // Legends are shown only after a successful draw, and the table loaders hide them
            // again.
            llLegends = viewPage.findViewById(R.id.llLegends);
            llLegends.setVisibility(View.VISIBLE);
        } else {
            // Zero total: isChart is cleared and the plan chart request starts. Its code 1 reply
            // draws the chart once the total is non-zero.
            isChart = false;
            
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(EstPrincipal.this);

            Intent callService = new Intent(
                    Intent.ACTION_SYNC,
                    null,
                    mActivity,
                    ObtieneChartPlanEstudiosService.class
            );
            callService.putExtra("receiver", mReceiver);
            mActivity.startService(callService);
        }
    }

    /**
     * Fills the absence and lateness counts, or requests them when any part is missing. Each count
     * becomes a button that opens that type's attendance detail.
     */
    private void cargarAsistencia() {
        // Construimos el gráfico de asistencia
        if (dataCircles == null || dataCircles.getTardias() == null || dataCircles.getAusencias() == null) {
            // Reached with a null response or a null count. The code 4 reply calls this method
            // again with fresh data.
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(EstPrincipal.this);

            Intent callService = new Intent(
                    Intent.ACTION_SYNC,
                    null,
                    mActivity,
                    ObtieneControlAsistenciaService.class
            );
            callService.putExtra("receiver", mReceiver);
            mActivity.startService(callService);
        } else {
            // The heading combines the session period type with the period and year of the Cif
            // object held in SessionInfo.
            TextView tvControlAsis;
            tvControlAsis = viewPage.findViewById(R.id.tvControlAsis);
            tvAusencias = viewPage.findViewById(R.id.tvAusencias);
            tvTardias = viewPage.findViewById(R.id.tvTardias);

            Cif cif = SessionInfo.getInstance().getCif();

            tvControlAsis.setText(
                    String.format(
                            "Control de Asistencia: %s %s - %s",
                            session.getTipoPeriodo(), cif.getPeriodo(), cif.getAno()
                    )
            );

            // An empty count string is shown as 0, so the click handlers below read 0 and show a
            // toast instead of calling the service.
            String textoAusencias = "0\nAusencias";
            if (!dataCircles.getAusencias().isEmpty()) {
                textoAusencias = dataCircles.getAusencias() + "\nAusencias";
            }

            String textoTardias = "0\nTardías";
            if (!dataCircles.getTardias().isEmpty()) {
                textoTardias = dataCircles.getTardias() + "\nTardías";
            }

            // Only hdpi and mdpi screens get a smaller text size (7 sp or 10 sp) and a fixed box
            // height. Other densities keep the layout values.
            if (Utils.getDensityName(mActivity).equalsIgnoreCase("hdpi") ||
                    Utils.getDensityName(mActivity).equalsIgnoreCase("mdpi")) {
                int fvalue = 7;

                if (Utils.getDensityName(mActivity).equalsIgnoreCase("mdpi")) {
                    fvalue = 10;
                }

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float sizes = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fvalue, metrics);
                // 85 dp is converted to pixels with the screen density: at density 1.0 this is 85
                // px, and at 1.5 it is 127.5, truncated to 127 by the cast.
                float hd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, metrics);

                tvAusencias.setTextSize(sizes);
                tvAusencias.getLayoutParams().height = (int) hd;

                tvTardias.setTextSize(sizes);
                tvTardias.getLayoutParams().height = (int) hd;
            }

            tvAusencias.setText(textoAusencias);
            tvAusencias.setVisibility(View.VISIBLE);
            tvAusencias.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Debounced: a second tap within the delay is ignored. The flag is set even
                    // when only a toast results.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;

                        // Only the first character of the text is read. "3\nAusencias" gives 3, a
                        // multi-digit count is judged by its first digit, and a non-digit gives
                        // -1, which is treated as non-zero.
                        String bString = (tvAusencias.getText().toString());
                        char bChar = bString.charAt(0);
                        int bNumber = Character.getNumericValue(bChar);

                        if (bNumber == 0) {
                            Toast.makeText(mActivity, "No existen ausencias registradas", Toast.LENGTH_SHORT).show();
                        } else {
                            SessionInfo.getInstance().setTipoAsistencia("A");
                            obtenerDetalleAsistencia(SessionInfo.getInstance().getTipoAsistencia());
                        }

                        // Schedules the reset of mRecentlyPressed; this runs on every accepted
                        // tap, whatever the branch.
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });

            tvTardias.setText(textoTardias);
            tvTardias.setVisibility(View.VISIBLE);
            tvTardias.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;

                        String bString = (tvTardias.getText().toString());
                        char bChar = bString.charAt(0);
                        int bNumber = Character.getNumericValue(bChar);

                        if (bNumber == 0) {
                            Toast.makeText(mActivity, "No existen tardías registradas", Toast.LENGTH_SHORT).show();
                        } else {
                            SessionInfo.getInstance().setTipoAsistencia("T");
                            obtenerDetalleAsistencia(SessionInfo.getInstance().getTipoAsistencia());
                        }

                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });
        }
    }

    /**
     * Requests the attendance records of one type ("A" or "T"). The reply comes back as code 13,
     * which builds the table, or code 14, which shows the error message. When offline, only a
     * toast is shown and the bar stays hidden.
     */
    private void obtenerDetalleAsistencia(String tipo) {
        if (Utils.haveNetworkConnection(mActivity)) {
            showBar("");

            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(EstPrincipal.this);

            Intent callService = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneDetalleAsistenciaService.class);
            callService.putExtra("receiver", mReceiver);
            // The same letter is also stored in SessionInfo by the callers, and
            // cargarTablaDetalleAsistencia uses it to pick the table title.
            callService.putExtra("pTipo", tipo);
            mActivity.startService(callService);
        } else {
            // No bar was shown here, so nothing needs hiding.
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the list of absence or lateness records from dataAssistance and swaps it in for the
     * chart and attendance blocks. The session flags are written first, so that a recreated view
     * reopens this table.
     */
    private void cargarTablaDetalleAsistencia() {
        session.createFlagAssistance(true);
        session.createFlagReturnAssistance(true);
        ListView lvDetalleAstencia = viewPage.findViewById(R.id.lvDetalleControlAsistenciaFaltas);
        TextView tvDetalle = viewPage.findViewById(R.id.tvDetalle);
        List<Item> items = new ArrayList<>();
        // Row 0 is this header, which is why the click handler ignores position 0.
        items.add(new CustomHeader("Asignatura", "Fecha", "asistencia"));
        // An empty record array gives a list with only the header.
        for (DetalleAsistencia item : dataAssistance.getDetalle_asistencia()) {
            items.add(
                    new CustomListItem(
                            Utils.capitalizeString(item.getCurdsc()),
                            item.getCaefpr(),
                            "asistencia",
                            item
                    )
            );
        }

        lvDetalleAstencia.setAdapter(new CustomListAdapter(mActivity, items));
        String titulo = "";
        // Any type other than "A" or "T" leaves the title empty.
        switch (SessionInfo.getInstance().getTipoAsistencia()) {
            case "A":
                titulo = "Ausencias";
                break;
            case "T":
                titulo = "Tardías";
                break;
        }
        tvDetalle.setText(String.format("Detalle de  %s", titulo));

        lvDetalleAstencia.setVisibility(View.VISIBLE);

        // Tapping a record opens a dialog with its full details, built as HTML and converted by
        // Utils.fromHtml.
        lvDetalleAstencia.setOnItemClickListener(((adapterView, view, position, id) -> {
            if (position > 0) {
                if (!mRecentlyPressed) {
                    mRecentlyPressed = true;

                    TextView tvContainer = view.findViewById(R.id.tvRubros);
                    // The record object is taken from the tag of the row's tvRubros view, so the
                    // adapter must store each row's DetalleAsistencia there; a missing tag would
                    // make row null.
                    DetalleAsistencia row = (DetalleAsistencia) tvContainer.getTag();

                    String date = "<b>Fecha: </b>" + row.getCaefpr();
                    String tipo = "";
                    switch (row.getCaetip()) {
                        case "A":
                            tipo = "<b>Tipo: </b>Ausencia";
                            break;
                        case "T":
                            tipo = "<b>Tipo: </b>Tardía";
                            break;
                    }

                    String asig = "<b>Asignatura: </b>" + Utils.capitalizeString(row.getCurdsc());
                    String obse = "<b>Observación: </b>" + Utils.capitalizeString(row.getCaecom());
                    String reg = "<b>Registrada por: </b>" + Utils.capitalizeString(row.getClinam());
                    // Fields are joined with <br> so each one shows on its own line in the dialog.
                    // An unknown record type leaves the type line empty.
                    String mensaje = date + "<br>" + tipo + "<br>" + asig + "<br>" + obse + "<br>" + reg;

                    ContextThemeWrapper ctw = new ContextThemeWrapper( mActivity, R.style.MyAlertDialogStyle);
                    new AlertDialog.Builder(ctw)
                            .setTitle("Detalle")
                            .setMessage(Utils.fromHtml(mensaje))
                            .setPositiveButton(
                                    "Cerrar", (dialog, which) -> dialog.cancel()
                            ).show();

                    // Starts the debounce reset only after the dialog is shown.
                    mHandler.postDelayed(mRunnable, delay);
                }
            }
        }));

        // The table takes the place of both the chart area and the attendance block;
        // onClickOcultarTabla brings them back.
        if (llGraficos != null) {
            llGraficos.setVisibility(View.GONE);
        }

        if (llControlAsistencia != null) {
            llControlAsistencia.setVisibility(View.GONE);
        }

        llTablaAsistencia.setVisibility(View.VISIBLE);

        // Wires the close button now, because this table can be built from both onCreateView and
        // code 13.
        onClickOcultarTabla();
    }

    /**
     * Shows one course's history grouped by period, followed by its requisites grouped by type.
     * Reached from code 128 or from onCreateView when the rubros flag is set. It hides the pie,
     * the legends, the attendance block and the plan list, and uses the same back button as the
     * plan table.
     */
    private void cargarTablaCursos() {
        tvRendimiento = viewPage.findViewById(R.id.tvRendimiento);
        tvRendimiento.setText(SessionInfo.getInstance().getCurso());

        ibRegresar = viewPage.findViewById(R.id.ibRegresar);
        ibRegresar.setVisibility(View.VISIBLE);

        llLegends = viewPage.findViewById(R.id.llLegends);
        llLegends.setVisibility(View.GONE);

        if (llControlAsistencia != null) {
            llControlAsistencia.setVisibility(View.GONE);
        }

        if (llGraficos != null) {
            llGraficos.setVisibility(View.VISIBLE);
        }

        if (rlGrafico != null) {
            rlGrafico.setVisibility(View.GONE);
        }

        lvRubros = viewPage.findViewById(R.id.lvRubros);
        // The plan list shares the area with this history list, so it is hidden; returnTablaCursos
        // hides lvCurso again when going back.
        lvRubros.setVisibility(View.GONE);

        //Inicio - Construimos la tabla de historial de la asignatura
        lvCurso = viewPage.findViewById(R.id.lvCurso);
        List<Item> items = new ArrayList<>();
        // An empty course code in the first history row means there is no history, so only
        // requisites are listed.
        if (!dataCurso.getHistorial_curso()[0].getGrpcur().isEmpty()) {
            String periodo = "";
            String ano = "";
            // A period header is added whenever the period or the year differs from the previous
            // row's, so rows must arrive grouped. For periods P1, P1, P2 in one year, headers go
            // before the first and third rows.
            for (HistorialCurso rows : dataCurso.getHistorial_curso()) {
                //Nuevo Header - - - - - - - - - - - -
                if (!periodo.equalsIgnoreCase(rows.getGrpper()) ||
                    !ano.equalsIgnoreCase(rows.getGrpano())) {

                    items.add(
                            new PeriodoHeader(
                                    "Periodo: " + rows.getGrpper() + " - " + rows.getGrpano(),
                                    "periodo"
                            )
                    );
                    periodo = rows.getGrpper();
                    ano = rows.getGrpano();
                }
                //Fin Header - - - - - - - - - - - - - -
                //Curso - - - - - - - - - - - - - - - llenado de curso
                String nota = rows.getGrpnta();
                // By default the grade and state come from grpnta and grpstn. When grpsen is
                // non-empty, grpnte and grpsen replace them.
                String estado = Utils.getState("<b>Estado: </b>", rows.getGrpstn());
                if (!rows.getGrpsen().isEmpty()) {
                    nota = rows.getGrpnte();
                    estado = Utils.getState("<b>Estado: </b>", rows.getGrpsen());
                }
                // An empty grade is shown as "NA".
                String valor = "<b>Nota: </b>" + (nota.isEmpty() ? "NA" : nota);

                items.add(
                        new EstadoListItem(
                                valor,
                                estado,
                                "<b>Profesor: </b>" + Utils.capitalizeString(rows.getProfesor())
                        )
                );
                //Fin Curso - - - - - - - - - - - - - - - - 
            }
        }

        // Requisites are listed only when the first one has a course name, matching the check used
        // by code 128.
        if (!dataRequisito.getRequisitos()[0].getAsignatura().isEmpty()) {
            String tipo = "";
            for (Requisito item : dataRequisito.getRequisitos()) {
                // Types are compared in upper case, so "r" and "R" fall in the same group. A new
                // group starts each time the type changes from the previous item, so items need to
                // be ordered by type.
                String ttipo = item.getTipo().toUpperCase();

                if (!tipo.equals(ttipo)) {
                    // The blank spacer row separates requisites from the history and is added only
                    // when history rows exist above. It is added before each new group.
                    if (!dataCurso.getHistorial_curso()[0].getGrpcur().isEmpty()) {
                        items.add(new EstadoListItem("", "", ""));
                    }

                    // Only "R" and "C" get a section title. Any other type gets just the column
                    // header.
                    switch (ttipo) {
                        case "R":
                            items.add(
                                    new PeriodoHeader("Requisitos", "periodo")
                            );
                            break;
                        case "C":
                            items.add(
                                    new PeriodoHeader("Co-Requisitos", "periodo")
                            );
                            break;
                    }

                    items.add(new CustomHeader("Asignatura", "requisito", "Estado", "asignatura"));
                    tipo = ttipo;
                }

                items.add(
                        new CustomListItem(
                                item.getAsignatura(),
                                "requisito",
                                Utils.getState("", item.getEstado()),
                                "asignatura",
                                item
                        )
                );
            }
        }

        // The list must hold items of the kinds built above, because HistorialCursoListAdapter
        // renders them.
        lvCurso.setAdapter(new HistorialCursoListAdapter(mActivity, items));
        lvCurso.setVisibility(View.VISIBLE);

        tableRubros = viewPage.findViewById(R.id.table);
        tableRubros.setVisibility(View.VISIBLE);

        // Sets the back button's action for this screen.
        onClickReturn();
    }

    /**
     * Builds the plan table of courses for the slice selected on the pie, grouped by period.
     * Tapping a course requests its history (code 128 or 129). The back button goes back to the
     * pie.
     */
    private void cargarTablaRubros() {
        tvRendimiento = viewPage.findViewById(R.id.tvRendimiento);
        // The title uses the word that onValueSelected stored in SessionInfo ("Aprobados" or
        // "Pendientes").
        tvRendimiento.setText(String.format("Asignaturas  %s", SessionInfo.getInstance().getTipoCalificacion()));

        ibRegresar = viewPage.findViewById(R.id.ibRegresar);
        ibRegresar.setVisibility(View.VISIBLE);

        llLegends = viewPage.findViewById(R.id.llLegends);
        llLegends.setVisibility(View.GONE);

        if (llControlAsistencia != null) {
            llControlAsistencia.setVisibility(View.GONE);
        }

        if (llGraficos != null) {
            llGraficos.setVisibility(View.VISIBLE);
        }

        if (rlGrafico != null) {
            rlGrafico.setVisibility(View.GONE);
        }

        //Inicio - Construimos la tabla de rendimiento por asignatura
        lvRubros = viewPage.findViewById(R.id.lvRubros);
        List<Item> items = new ArrayList<>();
        //asignaturas
        items.add(new AsigntaurasHeader("Asignatura", "Créditos"));
        // Starts as an empty string so the first course always gets a period header.
        String periodoAnterior = "";
        // count is the index of the course in the response array. It skips header rows, unlike the
        // list position: the first course sits at position 2, after the column and period headers,
        // but has count 0.
        int count = 0;
        // A period header is added whenever plaper changes from the previous course. Its text
        // joins plasec and the period between asterisks.
        for (ChartPlanEstudiosDetalle item : dataDetailCursos.getChart_plan_estudios_detalle()) {
            //Header
            String periodo = item.getPlaper();
            if (!periodoAnterior.equalsIgnoreCase(periodo)) {
               String header = "********** " + Utils.capitalizeString(item.getPlasec()) +
                       " " + periodo + " **********";

                items.add(new PeriodoHeader(header, "tipo"));

                periodoAnterior = periodo;
            }
            //Fin Header

            items.add(
                    new AsignaturasListItem(
                            item.getCurdsc(),
                            item.getCurcre(),
                            count,
                            "asignatura",
                            item
                    )
            );
            // Incremented only for courses, so it stays equal to the array index.
            count++;
        }

        lvRubros.setAdapter(new PlanEstudiosListAdapter(mActivity, items));
        // Only AsignaturasListItem rows react; header rows are filtered out by their class's
        // simple name.
        lvRubros.setOnItemClickListener(
                (parent, view, position, id) -> {
                    Object obj = parent.getItemAtPosition(position);
                    String iClass = obj.getClass().getSimpleName();

                    if (iClass.equalsIgnoreCase("AsignaturasListItem")) {
                        if (Utils.haveNetworkConnection(mActivity)) {
                            if (!mRecentlyPressed) {
                                mRecentlyPressed = true;

                                AsignaturasListItem row = (AsignaturasListItem) obj;
                                // The stored count indexes the array read again from SessionInfo.
                                int index = row.getPosition();
                                // The response is re-read, so the lookup uses the current array in
                                // SessionInfo and not the copy taken when the table was built.
                                dataDetailCursos = SessionInfo.getInstance().getObtieneChartPlanEstudiosDetalleResponse();

                                //Show bar
                                showBar("");

                                ChartPlanEstudiosDetalle item;

                                // A null slot in the array falls back to the course object stored
                                // in the row itself.
                                if (dataDetailCursos.getChart_plan_estudios_detalle()[index] == null) {
                                    item = (ChartPlanEstudiosDetalle) row.getCurso();
                                } else {
                                    item = dataDetailCursos.getChart_plan_estudios_detalle()[index];
                                }

                                String placur = item.getPlacur();
                                // The course name is stored here so that cargarTablaCursos can use
                                // it as its title.
                                SessionInfo.getInstance().setCurso(item.getCurdsc());

                                mReceiver = new ConnectionResultReceiver(new Handler());
                                mReceiver.setReceiver(EstPrincipal.this);

                                Intent callService = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneHistorialCursoService.class);
                                callService.putExtra("receiver", mReceiver);
                                // placur identifies the course to the history service.
                                callService.putExtra("pCurso", placur);
                                mActivity.startService(callService);

                                // The debounce is reset only for accepted taps. When offline, only
                                // a toast is shown and the flag is left untouched.
                                mHandler.postDelayed(mRunnable, delay);
                            }
                        } else {
                            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        lvRubros.setVisibility(View.VISIBLE);

        tableRubros = viewPage.findViewById(R.id.table);
        tableRubros.setVisibility(View.VISIBLE);

        onClickReturn();
    }

    /**
     * The close button of the attendance table restores the chart and attendance blocks. It clears
     * both attendance flags so that a recreated view does not reopen the table.
     */
    private void onClickOcultarTabla() {
        ibOcultarTabla.setOnClickListener((View v)-> {
            llTablaAsistencia.setVisibility(View.GONE);
            
            if (llControlAsistencia != null) {
                llControlAsistencia.setVisibility(View.VISIBLE);
            }

            if (llGraficos != null) {
                llGraficos.setVisibility(View.VISIBLE);
            }

            session.createFlagAssistance(false);
            session.createFlagReturnAssistance(false);
        });
    }

    /**
     * One back button serves two screens. The rubros flag, set by code 128 and cleared by
     * returnTablaCursos, tells whether the history or the plan table is on screen.
     */
    private void onClickReturn() {
        ibRegresar.setOnClickListener((View v)-> {
            // From the course history, back goes to the plan table; from the plan table, it goes
            // to the pie.
            if (session.getFlagRubros()) {
                returnTablaCursos();
            } else {
                returnPrincipalChart();
            }
        });
    }

    /**
     * Goes from the course history back to the plan table. Flags are reset so a recreated view
     * shows the plan table, and the back button then leads to the pie. Also used when the history
     * request fails (code 129).
     */
    private void returnTablaCursos() {
        session.createFlagRubros(false);
        session.createFlagReturnPrincipalChart(true);
        session.createFlagReturnDetailChart(false);

        // The table is rebuilt from the detail response still held in SessionInfo; no request is
        // made.
        dataDetailCursos = SessionInfo.getInstance().getObtieneChartPlanEstudiosDetalleResponse();

        lvCurso = viewPage.findViewById(R.id.lvCurso);
        lvCurso.setVisibility(View.GONE);

        // cargarTablaRubros shows lvRubros again and sets the back button's action once more.
        cargarTablaRubros();
    }

    /**
     * Goes from the plan table back to the pie. The chart flag is restored and both responses are
     * re-read from SessionInfo. The pie and counts are redrawn after a delay, and either of them
     * requests its data again if it is missing.
     */
    private void returnPrincipalChart() {
        tvRendimiento.setText(session.getNombreCarrera());

        ibRegresar.setVisibility(View.GONE);

        tableRubros.setVisibility(View.GONE);

        if (llGraficos != null) {
            llGraficos.setVisibility(View.VISIBLE);
        }

        // With the chart flag back on, a recreated view opens the pie screen first.
        session.createFlagChart(true);
        session.createFlagReturnPrincipalChart(false);

        dataChart = SessionInfo.getInstance().getObtieneChartPlanEstudiosResponse();
        dataCircles = SessionInfo.getInstance().getChartAsistenciaResponse();

        if (llControlAsistencia != null) {
            llControlAsistencia.setVisibility(View.VISIBLE);
        }

        // The redraw runs 500 ms later on a new main-thread Handler. tvRendimiento, ibRegresar and
        // tableRubros must have been found by a table loader before this method runs.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            cargarGrafico();
            cargarAsistencia();
        }, 500);
    }

    /**
     * Blocks all touches on the host window and shows the general spinner. Every call must be
     * followed by hideBar, or the window stays untouchable. The check skips the window step when
     * the fragment has no activity.
     */
    private void showBar(String msg){

        if (getActivity() != null && getActivity().getWindow() != null) {
            // Setting the flag with itself as the mask turns on only FLAG_NOT_TOUCHABLE and leaves
            // the other window flags as they were.
            getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }

        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showBar. It is safe to call when no bar is showing, which is why every result code
     * that ends a request calls it.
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
     * Stores the host context for the toasts and service starts used throughout the fragment. The
     * host must implement OnFragmentInteractionListener, or attaching fails with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is not cleared in onDetach, so it still points to the old host after
        // detaching.
        mActivity = context;

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Only the listener reference is dropped here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
