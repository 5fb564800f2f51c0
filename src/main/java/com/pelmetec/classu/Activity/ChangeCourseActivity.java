/*
 * Takes the student through a chain of lists: current course, then campus, then group, then (when
 * the course has a linked course) linked group, then confirmation. Each step starts a service with
 * a fresh ConnectionResultReceiver, and onReceiveResult picks the next step from the result code.
 * Most replies are read back from SessionInfo, not from the result bundle. cursoOrigen must be set
 * before any campus or group request, and ofertaDestino before any change request, because later
 * calls read both fields. While a call runs, the progress bar shows and the window ignores
 * touches.
 */
package com.pelmetec.classu.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.Bloque;
import com.pelmetec.classu.Model.DetalleCambioCursoResponse;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ObtieneCursosActualesResponse;
import com.pelmetec.classu.Model.ObtieneSedesCambioCursoResponse;
import com.pelmetec.classu.Model.OfertaCurso;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.CambioCursoMayorMenorService;
import com.pelmetec.classu.Service.CambioCursoService;
import com.pelmetec.classu.Service.ObtieneCursosActualesService;
import com.pelmetec.classu.Service.ObtieneCursosMatriculaService;
import com.pelmetec.classu.Service.ObtieneOfertaVinculadaService;
import com.pelmetec.classu.Service.ObtieneSedesCambioCursoService;
import com.pelmetec.classu.Service.cambioCursoVinculadoService;
import com.pelmetec.classu.Utility.CambioReitoHeader;
import com.pelmetec.classu.Utility.CambioRetiroListAdapter;
import com.pelmetec.classu.Utility.CambioRetiroListItem;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for changing the group of a current course, opened from EstOtros once the current courses
 * (pTipo "C") are in SessionInfo. The student picks a course, a campus and a group of that course;
 * a course with a linked course also picks the linked group. A change whose price differs shows its
 * detail before it is confirmed.
 */
public class ChangeCourseActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    /**
     * Each request method puts a new receiver here before starting its service, so replies come
     * back through onReceiveResult of this activity.
     */
    private ConnectionResultReceiver mReceiver;
    private ObtieneCursosActualesResponse dataCourses;
    /**
     * The course picked in the table, taken from the SessionInfo courses; every campus, group and
     * change request reads its level, plan, course, period, year, group and campus.
     */
    private Bloque cursoOrigen;
    /**
     * Index into getBloque(), one less than the clicked list position because row 0 is the header;
     * -1 until a course is picked.
     */
    private int cursoOrigenPosition = -1;
    /**
     * The group picked in the group list; the change requests send its key, campus, unique id and
     * free places.
     */
    private OfertaCurso ofertaDestino;
    /**
     * Index into the current offer array, one less than the clicked list position; the plain
     * change request sends it together with cursoOrigenPosition.
     */
    private int cursoDestinoPosition = -1;
    /**
     * Campus code of the groups last requested; the spinner listener compares against it so that
     * reselecting the campus already loaded does not start a second request.
     */
    private String sedeActual = "";

    private ProgressBar pbGeneral;
    private LinearLayout llTablaAsignaturas, llOfertas;
    private ListView lvAsignaturas, lvCurso, lvVinculada;
    private TextView tvPressForRetry, tvNoSubjects, tvCursoOrigen;
    private Spinner spSedes;

    /**
     * Attached to the course table only after a failed course request; it removes itself first so
     * that one tap starts just one retry.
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
        setContentView(R.layout.change_course_activity);

        Toolbar toolbarMain = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarMain);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.cambio_asignatura_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbarMain.setTitleTextColor(Color.WHITE);
        }
        pbGeneral = (ProgressBar) findViewById(R.id.pbGeneral);
        llTablaAsignaturas = (LinearLayout) findViewById(R.id.llTablaAsignaturas);
        llOfertas = (LinearLayout) findViewById(R.id.llOfertas);
        lvAsignaturas = (ListView) findViewById(R.id.lvAsignaturas);
        lvCurso = (ListView) findViewById(R.id.lvCurso);
        lvVinculada = (ListView) findViewById(R.id.lvVinculada);
        tvPressForRetry = (TextView) findViewById(R.id.tvPressForRetry);
        tvNoSubjects = (TextView) findViewById(R.id.tvNoSubjects);
        tvCursoOrigen = (TextView) findViewById(R.id.tvCursoOrigen);
        spSedes = (Spinner) findViewById(R.id.spSedes);
        // Draws the courses already held in SessionInfo instead of requesting them on opening.
        createCoursesTable();
    }

    /**
     * The current courses; a course already changed ("C" in cambiado) or not open to change ("N")
     * can't be picked.
     */
    private void createCoursesTable() {
        // Re-read on every call, so after a successful change and reload the table shows the new
        // groups.
        dataCourses = SessionInfo.getInstance().getObtieneCursosActualesResponse();
        llOfertas.setVisibility(View.GONE);
        llTablaAsignaturas.setVisibility(View.VISIBLE);
        // An empty array, or a first entry with an empty grpcod, counts as having no courses, and
        // no click listener is set.
        if (dataCourses.getBloque().length == 0 || dataCourses.getBloque()[0].getGrpcod().isEmpty()) {
            tvNoSubjects.setText("Sin asignaturas disponibles");
            tvNoSubjects.setVisibility(View.VISIBLE);
            lvAsignaturas.setVisibility(View.GONE);
            return;
        }
        tvNoSubjects.setVisibility(View.GONE);
        List<Item> items = new ArrayList<>();
        // The header fills list position 0, so a click on position 3 maps to getBloque()[2].
        items.add(new CambioReitoHeader("Asignatura", "Créditos", ""));
        for (Bloque bloque : dataCourses.getBloque()) {
            // The row type is the course's cambiado value, and the bloque rides along as the row's
            // data.
            items.add(new CambioRetiroListItem(bloque.getCambiado(), bloque.getCurdsc() + " (Grupo " + bloque.getGrpkey() + ")", bloque.getCurcre(), "", bloque));
        }
        lvAsignaturas.setAdapter(new CambioRetiroListAdapter(ChangeCourseActivity.this, items));
        lvAsignaturas.setVisibility(View.VISIBLE);
        lvAsignaturas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the header, and disabled rows report isEnabled false, so neither
                // starts a request.
                if (position > 0 && view.isEnabled()) {
                    if (Utils.haveNetworkConnection(ChangeCourseActivity.this)) {
                        cursoOrigenPosition = position - 1;
                        cursoOrigen = dataCourses.getBloque()[cursoOrigenPosition];
                        // Cleared so that no campus code left from an earlier course counts as
                        // already loaded.
                        sedeActual = "";
                        getSedes();
                    } else {
                        Toast.makeText(ChangeCourseActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Asks for the current courses with pTipo "C", the same list createCoursesTable reads back
     * from SessionInfo.
     */
    private void getCourses() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneCursosActualesService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pTipo", "C");
        startService(intent);
    }

    /**
     * Sends no course data; loadSedes matches the returned campuses against cursoOrigen itself.
     */
    private void getSedes() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneSedesCambioCursoService.class);
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    /**
     * The campuses open to a change; the course's own campus comes first selected, and picking
     * another loads that campus's groups of the course.
     */
    private void loadSedes() {
        ObtieneSedesCambioCursoResponse dataSedes = SessionInfo.getInstance().getObtieneSedesCambioCursoResponse();
        ArrayList<SpinnerData> sedesSpinner = new ArrayList<>();
        int seleccion = 0;
        // seleccion stays 0 when no campus code equals the course's grpsuc, so the first campus is
        // loaded. If two codes match, the last one wins. Example: the course's campus is third in
        // the list, so seleccion is 2.
        for (int i = 0; i < dataSedes.getSedes().length; i++) {
            SpinnerData sede = new SpinnerData();
            sede.setName(dataSedes.getSedes()[i].getSucdsc());
            sede.setCodigo(dataSedes.getSedes()[i].getSuccod());
            sede.setPosicion(i);
            sedesSpinner.add(sede);
            if (sede.getCodigo().equalsIgnoreCase(cursoOrigen.getGrpsuc())) {
                seleccion = i;
            }
        }
        tvCursoOrigen.setText(cursoOrigen.getCurdsc() + " (Grupo " + cursoOrigen.getGrpkey() + ")");
        // The old listener is removed before the adapter and selection change, so the swap cannot
        // trigger it with the earlier course's state.
        spSedes.setOnItemSelectedListener(null);
        spSedes.setAdapter(new CustomSpinnerAdapter(ChangeCourseActivity.this, R.layout.spinner_item, sedesSpinner));
        spSedes.setSelection(seleccion);
        spSedes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerData spinnerData = (SpinnerData) parent.getItemAtPosition(position);
                if (!spinnerData.getCodigo().equalsIgnoreCase(sedeActual)) {
                    getOffers(spinnerData.getCodigo());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        llTablaAsignaturas.setVisibility(View.GONE);
        llOfertas.setVisibility(View.VISIBLE);
        // Loads the selected campus directly. getOffers stores its code in sedeActual first, so
        // the listener's comparison skips a repeat request for the same campus.
        getOffers(sedesSpinner.get(seleccion).getCodigo());
    }

    /**
     * sedeActual is set before the request, so a spinner callback arriving meanwhile for the same
     * campus is ignored.
     */
    private void getOffers(String sucursal) {
        sedeActual = sucursal;
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneCursosMatriculaService.class);
        intent.putExtra("receiver", mReceiver);
        // Asks for the groups of the same course, identified by level, plan, course, period and
        // year, at the given campus only.
        intent.putExtra("pNivel", cursoOrigen.getGrpniv());
        intent.putExtra("pPlan", cursoOrigen.getGrppla());
        intent.putExtra("pCurso", cursoOrigen.getGrpcur());
        intent.putExtra("pPeriodo", cursoOrigen.getGrpper());
        intent.putExtra("pAno", cursoOrigen.getGrpano());
        intent.putExtra("pSucursal", sucursal);
        startService(intent);
    }

    /**
     * The groups of the course at the chosen campus with their free places: the student's own
     * group ("C") and full groups ("A") can't be picked.
     */
    private void createOffersTable() {
        // Final so the click listener can index the same array that built the rows.
        final OfertaCurso[] ofertas = SessionInfo.getInstance().getObtieneCursosMatriculaResponse().getOferta();
        // Hides the linked list left from an earlier pick so the new group list is the one in
        // view.
        lvVinculada.setVisibility(View.GONE);
        List<Item> items = new ArrayList<>();
        items.add(new CambioReitoHeader("Grupos disponibles", "", "Cupos"));
        // With no offers only a toast appears; the header-only list is still set, so no row can be
        // clicked.
        if (ofertas.length == 0 || ofertas[0].getHrauni().isEmpty()) {
            Toast.makeText(this, R.string.no_offers_msg, Toast.LENGTH_LONG).show();
        } else {
            for (OfertaCurso oferta : ofertas) {
                // The student's own group needs both key and campus to match: the same group key
                // at another campus is still a normal, pickable row.
                items.add(new CambioRetiroListItem(tipoOferta(oferta, oferta.getHrakey().equalsIgnoreCase(cursoOrigen.getGrpkey()) && oferta.getHrasuc().equalsIgnoreCase(cursoOrigen.getGrpsuc())),
                        descripcionGrupo(oferta), "", oferta.getDisponible(), oferta));
            }
        }
        lvCurso.setAdapter(new CambioRetiroListAdapter(ChangeCourseActivity.this, items));
        lvCurso.setVisibility(View.VISIBLE);
        lvCurso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > 0 && view.isEnabled()) {
                    // Same header offset as the course table: list position 1 is ofertas[0].
                    cursoDestinoPosition = position - 1;
                    // Stored before branching because both the linked request and the confirmation
                    // read ofertaDestino.
                    ofertaDestino = ofertas[cursoDestinoPosition];
                    // A course with a linked course changes both groups together, so the linked
                    // groups of the chosen group are listed first.
                    if (!cursoOrigen.getCurrel().isEmpty()) {
                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(ChangeCourseActivity.this);
                        Intent intent = new Intent(Intent.ACTION_SYNC, null, ChangeCourseActivity.this, ObtieneOfertaVinculadaService.class);
                        intent.putExtra("receiver", mReceiver);
                        intent.putExtra("pNivel", cursoOrigen.getGrpniv());
                        intent.putExtra("pPlan", cursoOrigen.getGrppla());
                        // The linked course code comes from currel, and pHrauni ties the linked
                        // groups to the chosen group.
                        intent.putExtra("pCurso", cursoOrigen.getCurrel());
                        intent.putExtra("pHrauni", ofertaDestino.getHrauni());
                        startService(intent);
                    } else {
                        // Passing null as the linked group makes the confirmation run the plain
                        // change.
                        confirmarCambio(descripcionGrupo(ofertaDestino), null);
                    }
                }
            }
        });
    }

    /**
     * The linked course's groups that go with the chosen group; picking one changes both.
     */
    private void createLinkedTable() {
        // Final so the click listener indexes the same array used for the rows.
        final OfertaCurso[] vinculadas = SessionInfo.getInstance().getObtieneOfertaVinculadaResponse().getOfertaCurso();
        // An empty hrauni in the first entry is treated as no linked groups: the toast shows and
        // the group list stays in view.
        if (vinculadas[0].getHrauni().isEmpty()) {
            Toast.makeText(this, R.string.no_offers_msg, Toast.LENGTH_LONG).show();
            return;
        }
        List<Item> items = new ArrayList<>();
        // The header text comes from the first entry's grpsts.
        items.add(new CambioReitoHeader(vinculadas[0].getGrpsts(), "", "Cupos"));
        for (OfertaCurso vinculada : vinculadas) {
            // Here "S" in hrasts marks a row as the current one. Otherwise the row is marked full
            // when it has "0" places.
            items.add(new CambioRetiroListItem(tipoOferta(vinculada, vinculada.getHrasts().equalsIgnoreCase("S")), descripcionGrupo(vinculada), "", vinculada.getDisponible(), vinculada));
        }
        lvVinculada.setAdapter(new CambioRetiroListAdapter(ChangeCourseActivity.this, items));
        // The group list is hidden rather than cleared, so onBackPressed can show it again
        // unchanged.
        lvCurso.setVisibility(View.GONE);
        lvVinculada.setVisibility(View.VISIBLE);
        lvVinculada.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > 0 && view.isEnabled()) {
                    OfertaCurso vinculada = vinculadas[position - 1];
                    // The confirmation lists both groups, joined by an HTML line break, and passes
                    // the linked group so acceptance runs the linked change.
                    confirmarCambio(descripcionGrupo(ofertaDestino) + "<br>" + descripcionGrupo(vinculada), vinculada);
                }
            }
        });
    }

    /**
     * "C" is checked first, so the current group with "0" places is still "C". Only the exact
     * string "0" gives "A", and any other count gives "".
     */
    private String tipoOferta(OfertaCurso oferta, boolean actual) {
        if (actual) {
            return "C";
        }
        if (oferta.getDisponible().equals("0")) {
            return "A";
        }
        return "";
    }

    /**
     * Builds the label from the group key, the campus name and the teacher name passed through
     * Utils.capitalizeString.
     */
    private String descripcionGrupo(OfertaCurso oferta) {
        return "Grupo " + oferta.getHrakey() + " - " + oferta.getSucdsc() + " - " + Utils.capitalizeString(oferta.getProfesor());
    }

    /**
     * Asks before the change; a linked group goes with its own service, any other change with
     * CambioCursoService.
     */
    private void confirmarCambio(String destino, final OfertaCurso vinculada) {
        // Built as HTML and rendered through Utils.fromHtml, so the <b> and <br> tags show as bold
        // text and line breaks.
        String finalMsg = "Asignatura: <b>" + cursoOrigen.getCurdsc() + "</b><br><br>Grupo actual: <b>" + cursoOrigen.getGrpkey()
                + "</b><br><br>Nuevo grupo: <b>" + destino + "</b>";
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(ctw)
                .setTitle(getString(R.string.confirmation_label))
                .setMessage(Utils.fromHtml(finalMsg))
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Connectivity is checked when the student accepts, not when the dialog
                        // opens.
                        if (!Utils.haveNetworkConnection(ChangeCourseActivity.this)) {
                            Toast.makeText(ChangeCourseActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                        } else if (vinculada != null) {
                            cambiarVinculado(vinculada);
                        } else {
                            cambiarCurso();
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
    }

    /**
     * Origin and destination course are both the origin's grpcur, because only the group changes.
     * The destination group, campus, unique id and free places come from ofertaDestino.
     */
    private void cambiarCurso() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, CambioCursoService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pNivel", cursoOrigen.getGrpniv());
        intent.putExtra("pPeriodo", cursoOrigen.getGrpper());
        intent.putExtra("pAno", cursoOrigen.getGrpano());
        intent.putExtra("pCursoOrigen", cursoOrigen.getGrpcur());
        intent.putExtra("pCursoDestino", cursoOrigen.getGrpcur());
        intent.putExtra("pCursoDestinoMot", ofertaDestino.getHramot());
        intent.putExtra("pPlan", cursoOrigen.getGrppla());
        intent.putExtra("pCupo", ofertaDestino.getDisponible());
        intent.putExtra("pGrupo", ofertaDestino.getHrakey());
        intent.putExtra("pCambioCurso", "S");
        intent.putExtra("pSucursal", ofertaDestino.getHrasuc());
        intent.putExtra("pCasuni", ofertaDestino.getHrauni());
        intent.putExtra("pHorarioPracticaUni", "");
        // The group keys are sent twice, once as group and once as the relation pair.
        intent.putExtra("pGrupoRelacionOrigen", cursoOrigen.getGrpkey());
        intent.putExtra("pGrupoRelacionDestino", ofertaDestino.getHrakey());
        intent.putExtra("pCursoOrigenPosition", cursoOrigenPosition);
        intent.putExtra("pCursoDestinoPosition", cursoDestinoPosition);
        startService(intent);
    }

    /**
     * Sends the current group key plus two unique ids: pHrauni for the chosen group and pHraunr
     * for the chosen linked group.
     */
    private void cambiarVinculado(OfertaCurso vinculada) {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, cambioCursoVinculadoService.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pNivel", cursoOrigen.getGrpniv());
        intent.putExtra("pTipo", "C");
        intent.putExtra("pGrupo", cursoOrigen.getGrpkey());
        intent.putExtra("pCurso", cursoOrigen.getGrpcur());
        intent.putExtra("pPlan", cursoOrigen.getGrppla());
        intent.putExtra("pHrauni", ofertaDestino.getHrauni());
        intent.putExtra("pHraunr", vinculada.getHrauni());
        startService(intent);
    }

    /**
     * A change to a dearer ("mayor") or cheaper ("menor") group shows the amounts of the change and
     * goes on only when the student accepts them.
     */
    private void showDialogDetalle(final String tipo) {
        // montoDiferencia is final so the accept handler sends the same value that the dialog
        // showed. All amounts are shown as received and are not computed here.
        DetalleCambioCursoResponse detalle = SessionInfo.getInstance().getDetalleCambioCursoResponse();
        final String montoDiferencia = detalle.getMontoDiferencia();
        // The closing </b> rides on the currency, so each bold amount ends after its currency
        // code.
        String moneda = " " + detalle.getMoneda() + "</b>";
        String finalMsg = "El nuevo grupo tiene un costo " + tipo + " al del grupo actual.<br><br>"
                + "Monto grupo actual: <b>" + detalle.getMontoCursoOrigen() + moneda + "<br>"
                + "Monto nuevo grupo: <b>" + detalle.getMontoCursoDestino() + moneda + "<br>"
                + "Beca: <b>" + detalle.getMontoBeca() + moneda + "<br>"
                + "Penalidad (" + detalle.getModalidadPenalidad() + "): <b>" + detalle.getMontoPenalidad() + moneda + "<br>"
                + "Diferencia: <b>" + montoDiferencia + moneda + "<br><br>"
                + "Monto de la transacción: <b>" + detalle.getMontoTransaccion() + moneda;
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
        new AlertDialog.Builder(ctw)
                .setTitle(getString(R.string.confirmation_label))
                .setMessage(Utils.fromHtml(finalMsg))
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Resends the origin and destination data with the shown difference and
                        // the tipo ("mayor" or "menor"). Cancelling makes no change.
                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(ChangeCourseActivity.this);
                        Intent intent = new Intent(Intent.ACTION_SYNC, null, ChangeCourseActivity.this, CambioCursoMayorMenorService.class);
                        intent.putExtra("receiver", mReceiver);
                        intent.putExtra("pCursoOrigen", cursoOrigen.getGrpcur());
                        intent.putExtra("pGrupoOrigen", cursoOrigen.getGrpkey());
                        intent.putExtra("pPlan", cursoOrigen.getGrppla());
                        intent.putExtra("pCursoDestino", cursoOrigen.getGrpcur());
                        intent.putExtra("pGrupoDestino", ofertaDestino.getHrakey());
                        intent.putExtra("pNivel", cursoOrigen.getGrpniv());
                        intent.putExtra("pSucursalOrigen", cursoOrigen.getGrpsuc());
                        intent.putExtra("pSucursalDestino", ofertaDestino.getHrasuc());
                        intent.putExtra("pPeriodo", cursoOrigen.getGrpper());
                        intent.putExtra("pAno", cursoOrigen.getGrpano());
                        intent.putExtra("pCupoDestino", ofertaDestino.getDisponible());
                        intent.putExtra("pMontoDiferencia", montoDiferencia);
                        intent.putExtra("pCasuni", ofertaDestino.getHrauni());
                        intent.putExtra("pHorarioPracticaUni", "");
                        intent.putExtra("pGrupoRelacionOrigen", cursoOrigen.getGrpkey());
                        intent.putExtra("pGrupoRelacionDestino", ofertaDestino.getHrakey());
                        intent.putExtra("pTipo", tipo);
                        startService(intent);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
    }

    /**
     * "OK" means the change was made: the current courses are loaded again and the list goes back
     * to them. Any other message is shown as it comes.
     */
    private void resultadoCambio(String mensaje, String detalle) {
        // Compared without regard to case, so "ok" also counts as success.
        if (mensaje.equalsIgnoreCase("OK")) {
            // Clears the cached courses before the reload, so only the fresh reply fills the
            // table.
            SessionInfo.getInstance().getObtieneCursosActualesResponse().setBloque(null);
            getCourses();
            // An empty detail falls back to the app's standard success text.
            Toast toast = Toast.makeText(this, detalle.isEmpty() ? getString(R.string.change_course_sucessfully) : detalle, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(this, mensaje, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The first group of codes only shows the touch-blocking progress bar. Every other handled
        // code hides it before acting, and unhandled codes do nothing.
        switch (resultCode) {
            case 220:
            case 223:
            case 226:
            case 232:
            case 235:
            case 335:
            case 1118:
                showProgressDialog();
                break;
            case 221:
                hideProgressDialog();
                createCoursesTable();
                break;
            // Goes back to the course table in its retry state, hiding both the offers and the
            // course list, and arms retryServiceListener.
            case 222:
                hideProgressDialog();
                llOfertas.setVisibility(View.GONE);
                lvAsignaturas.setVisibility(View.GONE);
                llTablaAsignaturas.setVisibility(View.VISIBLE);
                tvPressForRetry.setVisibility(View.VISIBLE);
                llTablaAsignaturas.setOnClickListener(retryServiceListener);
                break;
            case 227:
                hideProgressDialog();
                loadSedes();
                break;
            case 224:
                hideProgressDialog();
                createOffersTable();
                break;
            case 1119:
                hideProgressDialog();
                createLinkedTable();
                break;
            case 236:
                hideProgressDialog();
                // Here the message comes from the bundle; an exact "mayor" or "menor" opens the
                // price detail instead of ending the change.
                String mensaje = resultData.getString("mensaje", "");
                if (mensaje.equals("mayor") || mensaje.equals("menor")) {
                    showDialogDetalle(mensaje);
                } else {
                    resultadoCambio(mensaje, "");
                }
                break;
            case 233:
                hideProgressDialog();
                MantenimientoResponse result = SessionInfo.getInstance().getMantenimientoResponse();
                // A null change message becomes "", so resultadoCambio falls back to the default
                // text.
                resultadoCambio(result.getMensaje(), result.getMensajeCambio() == null ? "" : result.getMensajeCambio());
                break;
            case 336:
                hideProgressDialog();
                resultadoCambio(resultData.getString("mensaje", ""), "");
                break;
            case 225:
            case 228:
            case 234:
            case 237:
            case 337:
            case 1120:
                hideProgressDialog();
                // Only a non-null bundle gives a toast; the bar is hidden either way.
                if (resultData != null) {
                    Toast.makeText(this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it steps back one list just like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes from the linked groups to the groups, from the groups to the courses, and from the
     * courses to the main screen.
     */
    @Override
    public void onBackPressed() {
        if (lvVinculada.getVisibility() == View.VISIBLE) {
            lvVinculada.setVisibility(View.GONE);
            lvCurso.setVisibility(View.VISIBLE);
        } else if (llOfertas.getVisibility() == View.VISIBLE) {
            // Rebuilds the course table from SessionInfo, which also hides the campus and group
            // section.
            createCoursesTable();
        } else {
            // Sets the main-screen flag and returns RESULT_OK only when the screen is actually
            // closing.
            SessionInfo.getInstance().setMainScreenDisplayed(true);
            setResult(Activity.RESULT_OK, new Intent());
            super.onBackPressed();
        }
    }

    private void showProgressDialog() {
        // With FLAG_NOT_TOUCHABLE the window ignores every touch until hideProgressDialog clears
        // the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pbGeneral.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pbGeneral.setVisibility(View.GONE);
    }
}
