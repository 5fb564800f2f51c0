/*
 * A Fragment tab that walks the user through choosing a class group step by step and then shows
 * that group's grading rubros in a spinner and its students' marks in a list. Each step starts a
 * background service through obtieneOpciones, getRubros or getNotasRubros, handing it a
 * ConnectionResultReceiver, and the service's result codes come back to onReceiveResult. The
 * services leave their responses in the SessionInfo singleton, and this fragment reads them from
 * there. Every choice is written to SessionInfo before the next request, because each request
 * builds its extras from those stored values.
 */
package com.pelmetec.classu.Tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ComboCalificador;
import com.pelmetec.classu.Model.NotaRubroCalificador;
import com.pelmetec.classu.Model.ObtieneNotasRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneRubrosCalificadorResponse;
import com.pelmetec.classu.Model.RubroCalificador;
import com.pelmetec.classu.Model.Sede;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.Model.SubPeriodo;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneInfoComboCalificadorService;
import com.pelmetec.classu.Service.ObtieneNotasRubrosCalificadorService;
import com.pelmetec.classu.Service.ObtieneRubrosCalificadorService;
import com.pelmetec.classu.Service.ObtieneSubperiodosCalificadorService;
import com.pelmetec.classu.Service.ObtieneSucursalesCalificadorService;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.EstudiantesListAdapter;
import com.pelmetec.classu.Utility.EstudiantesListItem;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ProfeCalificador extends Fragment implements ConnectionResultReceiver.Receiver {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Besides holding the inflated layout, a non-null value tells setUserVisibleHint that
     * onCreateView has already run.
     */
    private View viewPage;
    /**
     * Replaced by a new receiver on every request; each one delivers its results to this
     * fragment's onReceiveResult.
     */
    private ConnectionResultReceiver mReceiver;
    private Spinner spRubros;
    private LinearLayout llSelecRubros;
    private LinearLayout llEstudiantes;
    private TextView tvPressForRetry;
    private ListView lvEstudiantes;
    private ProgressBar pbGeneral;
    private TextView tvNoItems;
    /**
     * Both response fields are re-read from SessionInfo right before use, so they act as local
     * shortcuts rather than a separate copy of state.
     */
    private ObtieneRubrosCalificadorResponse dataRubros;
    private ObtieneNotasRubrosCalificadorResponse dataEstudiantes;
    private OnFragmentInteractionListener mListener;

    /**
     * Shared retry handler for the marks request, attached to the students container after an
     * offline attempt or result 614.
     */
    private View.OnClickListener retryServiceListener = view -> getNotasRubros();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfeCalificador.
     */
    public static ProfeCalificador newInstance(String param1, String param2) {
        // The values go into the arguments Bundle so that onCreate can read them back when the
        // system re-creates the fragment.
        ProfeCalificador fragment = new ProfeCalificador();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfeCalificador() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_profe_calificador, container, false);
        //Inicializar spinner rubros
        spRubros = viewPage.findViewById(R.id.spRubros);
        //Layout con select de rubros
        llSelecRubros = viewPage.findViewById(R.id.llSelecRubro);
        tvPressForRetry = viewPage.findViewById(R.id.tvPressForRetry);
        llEstudiantes = viewPage.findViewById(R.id.llEstudiantes);
        lvEstudiantes = viewPage.findViewById(R.id.lvEstudiantes);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        tvNoItems = viewPage.findViewById(R.id.tvNoItems);
        // Changing the group restarts the whole selection from the periodo step.
        viewPage.findViewById(R.id.btnCambiarGrupo).setOnClickListener(view -> abreSeleccion());

        dataRubros = SessionInfo.getInstance().getObtieneRubrosCalificadorResponse();
        // Data cached in SessionInfo from an earlier load is shown without a new request. The
        // spinner is filled first because the student table reads the saved rubro position. When
        // nothing is cached, only the progress bar is shown while the teacher picks the group
        // (muestraOpciones) and its load arrives through onReceiveResult.
        if (dataRubros.getRubros_calificador() != null) {
            cargarCalificador();

            dataEstudiantes = SessionInfo.getInstance().getObtieneNotasRubrosCalificadorResponse();
            if (dataEstudiantes.getNotas_rubros_calificador() != null) {
                createTableEstudiantes();
            } else {
                // The progress bar is shown only while the list is still hidden, so an already
                // visible list is not covered.
                if (lvEstudiantes.getVisibility() == View.GONE) {
                    if (pbGeneral != null) pbGeneral.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (lvEstudiantes.getVisibility() == View.GONE) {
                if (pbGeneral != null) pbGeneral.setVisibility(View.VISIBLE);
            }
            // A tab built off screen does not open the dialog here; setUserVisibleHint opens it
            // once the tab is shown.
            if (getUserVisibleHint())
                abreSeleccion();
        }

        return viewPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView; the viewPage check leaves that case to
        // onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        // La seleccion del grupo se abre cuando la pestaña se muestra, no cuando se crea al lado
        if (isVisibleToUser && viewPage != null
                && SessionInfo.getInstance().getObtieneRubrosCalificadorResponse().getRubros_calificador() == null)
            abreSeleccion();
    }

    private void abreSeleccion() {
        // Los periodos del año de la sesion abren la seleccion del grupo
        SessionInfo.getInstance().setAnoCalificador(SessionInfo.getInstance().getCif().getAno());
        // Any selection made earlier is overwritten step by step as the user moves through the
        // dialogs again.
        obtieneOpciones(ObtieneInfoComboCalificadorService.class, "periodo");
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Every service started from this fragment reports to this one method, so the codes from
        // all requests share a single switch. For 601 the bundle itself names the list that
        // arrived through "tipoConsulta", while 604 and 607 each always mean a single list.
        switch (resultCode) {
            case 601:
            case 604:
            case 607:
                // Opciones de periodo, carrera o asignatura (601), sucursal (604) o subperiodo (607)
                if (isAdded())
                    muestraOpciones(resultCode == 601 ? resultData.getString("tipoConsulta") : resultCode == 604 ? "sucursal" : "subperiodo");
                break;
            case 602:
            case 605:
            case 608:
                // Each of these three codes shows the text the service put in EXTRA_TEXT as a long
                // toast.
                if (isAdded())
                    Toast.makeText(getActivity(), resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                break;
            case 609:
                // The views exist only after onCreateView, so a result arriving earlier skips the
                // hiding and only shows the bar.
                if (llSelecRubros != null && tvNoItems != null && lvEstudiantes != null && tvPressForRetry != null) {
                    if (llSelecRubros.getVisibility() == View.VISIBLE)
                        llSelecRubros.setVisibility(View.GONE);
                    if (tvNoItems.getVisibility() == View.VISIBLE)
                        tvNoItems.setVisibility(View.GONE);
                    if (lvEstudiantes.getVisibility() == View.VISIBLE)
                        lvEstudiantes.setVisibility(View.GONE);
                    if (tvPressForRetry.getVisibility() == View.VISIBLE)
                        tvPressForRetry.setVisibility(View.GONE);
                }
                // isAdded guards getString and the dialogs, because a result can arrive after the
                // fragment has left its activity.
                if (isAdded())
                    showBar(getString(R.string.loading_progress_msg));
                break;
            case 610:
                if (isAdded()) {
                    dataRubros = SessionInfo.getInstance().getObtieneRubrosCalificadorResponse();
                    // A blank code on the first rubro is taken to mean the group has no grading
                    // structure, so the message replaces both the spinner and the list.
                    if (dataRubros.getRubros_calificador()[0].getRbrcod().trim().isEmpty()) {
                        if (llSelecRubros.getVisibility() == View.VISIBLE)
                            llSelecRubros.setVisibility(View.GONE);
                        if (lvEstudiantes.getVisibility() == View.VISIBLE)
                            lvEstudiantes.setVisibility(View.GONE);
                        tvNoItems.setText("Este curso no cuenta con una estructura de evaluación asignada");
                        tvNoItems.setVisibility(View.VISIBLE);
                        llEstudiantes.setGravity(Gravity.CENTER);
                        // The stored rubro code is cleared so that no earlier code stays selected
                        // for this group.
                        SessionInfo.getInstance().setRubroCalificador("");
                    } else {
                        llEstudiantes.setGravity(Gravity.START);
                        // The stored rubro code is blank at this point. When the spinner's first
                        // selection reaches onItemSelected, its code therefore differs, and the
                        // first rubro requests its marks.
                        cargarCalificador();
                    }
                }
                // hideBar runs even when the fragment is detached, so the touch block set by
                // showBar is always lifted once the result arrives.
                hideBar();
                break;
            case 611:
                // A failed rubros request is retried when the user taps the students container.
                if (isAdded()) {
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    // Tapping anywhere in the students container repeats the rubros request with
                    // the values already stored in SessionInfo.
                    llEstudiantes.setOnClickListener(view -> getRubros());
                }
                hideBar();
                break;
            // Unlike 609, the rubro spinner stays visible while the marks of the newly chosen
            // rubro load.
            case 612:
                if (tvNoItems != null && lvEstudiantes != null && tvPressForRetry != null) {
                    if (tvNoItems.getVisibility() == View.VISIBLE)
                        tvNoItems.setVisibility(View.GONE);
                    if (lvEstudiantes.getVisibility() == View.VISIBLE)
                        lvEstudiantes.setVisibility(View.GONE);
                    if (tvPressForRetry.getVisibility() == View.VISIBLE)
                        tvPressForRetry.setVisibility(View.GONE);
                }
                if (isAdded())
                    showBar(getString(R.string.loading_progress_msg));
                break;
            case 613:
                // The refresh flag is reset on both success and failure of the marks request.
                SessionInfo.getInstance().setIsRefreshTab(false);
                if (isAdded()) {
                    createTableEstudiantes();
                }
                hideBar();
                break;
            case 614:
                SessionInfo.getInstance().setIsRefreshTab(false);
                // A null bundle on 614 only removes the progress bar, without offering a retry.
                if (resultData != null) {
                    tvPressForRetry.setVisibility(View.VISIBLE);
                    llEstudiantes.setOnClickListener(retryServiceListener);
                }
                hideBar();
                break;
            default:
                break;
        }
    }

    /**
     * Each spinner item carries the rubro's rbruni as its code and its array index as its
     * position. createTableEstudiantes later uses that index to pick the same rubro out of the
     * array again. With nothing cached, the rubros are requested instead, and their result returns
     * through 610.
     */
    private void cargarCalificador() {
        dataRubros = SessionInfo.getInstance().getObtieneRubrosCalificadorResponse();
        if (dataRubros.getRubros_calificador() != null) {
            ArrayList<SpinnerData> spinnerList = new ArrayList<>();
            int cont = 0;
            for (RubroCalificador r : dataRubros.getRubros_calificador()) {
                SpinnerData spnData = new SpinnerData();
                spnData.setName(r.getRbrdsc());
                spnData.setCodigo(r.getRbruni());
                spnData.setPosicion(cont);
                spinnerList.add(spnData);
                cont++;
            }
            //Creando el ArrayAdapter personalizado
            CustomSpinnerAdapter customSpinnerAdapter;

            customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_item, spinnerList);
            spRubros.setAdapter(customSpinnerAdapter);

            spRubros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    // The soft keyboard is closed on every selection, so the spinner is never
                    // partly covered by the keyboard.
                    Utils.hideSoftKeyboard(getActivity());

                    SpinnerData sp = (SpinnerData) arg0.getItemAtPosition(
                            position);

                    // When the selected code matches the stored one, nothing is fetched, so
                    // choosing the current rubro again does not reload it.
                    if (!sp.getCodigo().equalsIgnoreCase(
                            SessionInfo.getInstance().getRubroCalificador())) {
                        SessionInfo.getInstance().setRubroCalificador(sp.getCodigo());
                        // The position is stored before the request, because the 613 handler
                        // builds the table from the rubro at this stored position.
                        SessionInfo.getInstance().setRubPosition(sp.getPosicion());
                        getNotasRubros();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Utils.hideSoftKeyboard(getActivity());
                }
            });

            // The selector stays hidden until the rubros are known, for example after the 609 or
            // 610 branches hide it.
            if (llSelecRubros.getVisibility() == View.GONE) {
                llSelecRubros.setVisibility(View.VISIBLE);
            }
        } else {
            getRubros();
        }
    }

    /**
     * The marks list is built from the rubro at the stored position. Marking is open only when the
     * current time is strictly after that rubro's start and strictly before its end, so a rubro
     * whose end has passed gives fechaValida false and shows the closed-period toast. Row 0 is a
     * header item, and each student follows in the order of the response.
     */
    private void createTableEstudiantes() {
        dataRubros = SessionInfo.getInstance().getObtieneRubrosCalificadorResponse();
        int rubPosition = SessionInfo.getInstance().getRubPosition();
        Date fechaIValidar = Utils.convertStringToDate(Utils.fixLongDate(dataRubros.getRubros_calificador()[rubPosition].getFecha_inicio_calificador()));
        Date fechaFValidar = Utils.convertStringToDate(Utils.fixLongDate(dataRubros.getRubros_calificador()[rubPosition].getFecha_fin_calificador()));
        // The decimal count arrives as text, for example "2" becomes 2, and Integer.parseInt
        // throws NumberFormatException on anything that is not an integer.
        int cant_decimales = Integer.parseInt(dataRubros.getRubros_calificador()[rubPosition].getCantidad_decimales_calificador());
        boolean fechaValida = new Date().after(fechaIValidar) && new Date().before(fechaFValidar);

        dataEstudiantes = SessionInfo.getInstance().getObtieneNotasRubrosCalificadorResponse();
        ArrayList<EstudiantesListItem> listEstudiantes = new ArrayList<>();
        listEstudiantes.add(new EstudiantesListItem(1));
        for (NotaRubroCalificador n : dataEstudiantes.getNotas_rubros_calificador()) {
            String nombre = n.getNombre();
            String nota = n.getRubnta();
            String rubuni = n.getRubuni();
            String nota_minima = n.getRbrmei();
            String nota_maxima = n.getRbrmai();
            String nota_tipo;
            // The type is "N" when rbrfor is "N" in any case or empty, so "n" gives "N", and any
            // other value, such as "L", gives "A".
            if (n.getRbrfor().equalsIgnoreCase("N") || n.getRbrfor().isEmpty()) {
                nota_tipo = "N";
            } else {
                nota_tipo = "A";
            }
            listEstudiantes.add(new EstudiantesListItem(nombre, nota, rubuni, nota_maxima, nota_minima, nota_tipo, fechaValida, cant_decimales, 0));
        }
        //set adapter
        lvEstudiantes.setAdapter(new EstudiantesListAdapter(getActivity(), listEstudiantes));
        // Called after the adapter is set, so the height is computed from the rows just added.
        Utils.setListViewHeightBasedOnItems(lvEstudiantes);

        if (pbGeneral != null) {
            if (pbGeneral.getVisibility() == View.VISIBLE) {
                pbGeneral.setVisibility(View.GONE);
            }
        }

        // The list is still shown when the period is closed; fechaValida is passed to every row,
        // and the toast tells the user why.
        if (!fechaValida) {
            Toast toast = Toast.makeText(getActivity(), "Periodo calificador no se encuentra abierto", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
        tvNoItems.setVisibility(View.GONE);
        llEstudiantes.setGravity(Gravity.START);
        lvEstudiantes.setVisibility(View.VISIBLE);
    }

    /**
     * Seleccion del grupo: las opciones de un paso en un dialogo; la elegida pasa a SessionInfo y
     * pide las del paso siguiente: periodo, carrera, sucursal, subperiodo, asignatura y grupo, y
     * al final sus rubros.
     */
    private void muestraOpciones(final String tipo) {
        SessionInfo s = SessionInfo.getInstance();
        ArrayList<SpinnerData> opciones = new ArrayList<>();
        // Sucursal and subperiodo options come from their own responses, and every other step
        // reads from combo. The options keep the array order, so the clicked index points to the
        // same element in eligeOpcion.
        if (tipo.equals("sucursal")) {
            for (Sede sede : s.getObtieneSucursalesCalificadorResponse().getSedes()) opciones.add(opcion(sede.getSucdsc()));
        } else if (tipo.equals("subperiodo")) {
            for (SubPeriodo sub : s.getObtieneSubperiodosCalificadorResponse().getSubperiodos()) opciones.add(opcion(sub.getSupdsc()));
        } else {
            for (ComboCalificador c : combo(tipo)) opciones.add(opcion(c.getDescripcion()));
        }
        // The themed context applies MyAlertDialogStyle to the dialog, and clicking a row passes
        // that row's index on to eligeOpcion.
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle))
                .setAdapter(new CustomSpinnerAdapter(getActivity(), R.layout.spinner_item, opciones),
                        (dialog, posicion) -> eligeOpcion(tipo, posicion))
                .show();
    }

    /**
     * Only the display name is set, because the chosen code is looked up later by index rather
     * than taken from this item.
     */
    private SpinnerData opcion(String nombre) {
        SpinnerData spnData = new SpinnerData();
        spnData.setName(nombre);
        return spnData;
    }

    /**
     * Any tipo other than "periodo" or "carrera", including "asignatura", reads the asignaturas
     * response.
     */
    private ComboCalificador[] combo(String tipo) {
        SessionInfo s = SessionInfo.getInstance();
        return tipo.equals("periodo") ? s.getObtienePeriodosCalificadorResponse().getCombo()
                : tipo.equals("carrera") ? s.getObtieneCarrerasCalificadorResponse().getCombo()
                : s.getObtieneAsignaturasCalificadorResponse().getCombo();
    }

    /**
     * Every case stores the chosen values first and only then starts the next request, because
     * obtieneOpciones and getRubros build their extras from SessionInfo. The default branch
     * handles the "asignatura" step and ends the chain with the rubros request.
     */
    private void eligeOpcion(String tipo, int posicion) {
        SessionInfo s = SessionInfo.getInstance();
        switch (tipo) {
            case "periodo":
                // codigo es el tipo de periodo; hraper y hraano, el periodo y su año
                s.setTipoPeriodoCalificador(combo(tipo)[posicion].getCodigo());
                s.setPeriodoCalificador(combo(tipo)[posicion].getHraper());
                s.setAnoCalificador(combo(tipo)[posicion].getHraano());
                // The carrera list is requested with the año, periodo and tipo de periodo stored
                // just above.
                obtieneOpciones(ObtieneInfoComboCalificadorService.class, "carrera");
                break;
            case "carrera":
                s.setNivelCalificador(combo(tipo)[posicion].getCodigo());
                obtieneOpciones(ObtieneSucursalesCalificadorService.class, "sucursal");
                break;
            case "sucursal":
                // The branch code is taken from the sedes array at the same index the dialog
                // listed, and subperiodos follow the same rule below.
                s.setSucursalCalificador(s.getObtieneSucursalesCalificadorResponse().getSedes()[posicion].getSuccod());
                obtieneOpciones(ObtieneSubperiodosCalificadorService.class, "subperiodo");
                break;
            case "subperiodo":
                s.setSubPeriodoCalificador(s.getObtieneSubperiodosCalificadorResponse().getSubperiodos()[posicion].getSupcod());
                obtieneOpciones(ObtieneInfoComboCalificadorService.class, "asignatura");
                break;
            default:
                s.setAsignaturaCalificador(combo(tipo)[posicion].getCodigo());
                // The grupo and hrauni come from the same combo entry as the asignatura code, so
                // all three describe a single selected class.
                s.setGrupoCalificador(combo(tipo)[posicion].getGrupo());
                s.setAulaCalificador(combo(tipo)[posicion].getHrauni());
                // Sin rubro elegido, el primero del grupo pide sus notas aunque sea el de antes
                s.setRubroCalificador("");
                getRubros();
                break;
        }
    }

    private void obtieneOpciones(Class<?> servicio, String tipoConsulta) {
        // A new Handler created here binds to the calling thread's Looper, which is the main
        // thread when called from the fragment's UI callbacks, so results can change the views.
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), servicio);

        // pTipo dice al servicio web cual lista de ObtieneInfoComboCalificador se pide
        intent.putExtra("receiver", mReceiver);
        // All stored context values are sent on every step, including ones not chosen yet, which
        // at that point are whatever SessionInfo currently holds.
        intent.putExtra("pTipoConsulta", tipoConsulta);
        intent.putExtra("pTipo", tipoConsulta);
        intent.putExtra("pAno", SessionInfo.getInstance().getAnoCalificador());
        intent.putExtra("pPeriodo", SessionInfo.getInstance().getPeriodoCalificador());
        intent.putExtra("pTipoPeriodo", SessionInfo.getInstance().getTipoPeriodoCalificador());
        intent.putExtra("pSubPeriodo", SessionInfo.getInstance().getSubPeriodoCalificador());
        intent.putExtra("pNivel", SessionInfo.getInstance().getNivelCalificador());

        getActivity().startService(intent);
    }

    /**
     * Called from the last selection step, from cargarCalificador when nothing is cached, and from
     * the 611 retry. Unlike getNotasRubros, it starts the service without checking the connection
     * first.
     */
    public void getRubros() {

        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                ObtieneRubrosCalificadorService.class);

        intent.putExtra("receiver", mReceiver);
        intent.putExtra("pSucursal", SessionInfo.getInstance().getSucursalCalificador());
        intent.putExtra("pNivel", SessionInfo.getInstance().getNivelCalificador());
        intent.putExtra("pCurso", SessionInfo.getInstance().getAsignaturaCalificador());
        intent.putExtra("pGrupo", SessionInfo.getInstance().getGrupoCalificador());
        intent.putExtra("pAno", SessionInfo.getInstance().getAnoCalificador());
        intent.putExtra("pPeriodo", SessionInfo.getInstance().getPeriodoCalificador());
        intent.putExtra("pTipoPeriodo", SessionInfo.getInstance().getTipoPeriodoCalificador());
        // pHrauni carries the value stored from the asignatura entry's getHrauni.
        intent.putExtra("pHrauni", SessionInfo.getInstance().getAulaCalificador());

        getActivity().startService(intent);
    }

    private void getNotasRubros() {

        // With no connection, no service is started; the toast and the retry tap take the place of
        // the 612–614 sequence.
        if (Utils.haveNetworkConnection(getActivity())) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    ObtieneNotasRubrosCalificadorService.class);

            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pNivel", SessionInfo.getInstance().getNivelCalificador());
            intent.putExtra("pCurso", SessionInfo.getInstance().getAsignaturaCalificador());
            intent.putExtra("pGrupo", SessionInfo.getInstance().getGrupoCalificador());
            intent.putExtra("pAno", SessionInfo.getInstance().getAnoCalificador());
            intent.putExtra("pPeriodo", SessionInfo.getInstance().getPeriodoCalificador());
            intent.putExtra("pSucursal", SessionInfo.getInstance().getSucursalCalificador());
            intent.putExtra("pHrauni", SessionInfo.getInstance().getAulaCalificador());
            // pRubuni is the spinner code stored by onItemSelected, which is the rubro's rbruni.
            intent.putExtra("pRubuni", SessionInfo.getInstance().getRubroCalificador());

            getActivity().startService(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            tvPressForRetry.setVisibility(View.VISIBLE);
            llEstudiantes.setOnClickListener(retryServiceListener);
        }
    }

    /**
     * Muestra la pantalla de loading
     */
    private void showBar(String msg) {
        // FLAG_NOT_TOUCHABLE stops the whole window from taking touches while loading, so the user
        // cannot start a second request. Each branch of onReceiveResult that ends a request (610,
        // 611, 613, 614) calls hideBar to clear it.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if (pbGeneral != null) pbGeneral.setVisibility(View.VISIBLE);
    }

    /**
     * Esconde la pantalla de loading
     */
    private void hideBar() {

        // Clearing the flag is harmless when it was never set, so hideBar can run on any result.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if (pbGeneral != null) pbGeneral.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; if it does not,
        // attaching the fragment throws a RuntimeException at once.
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
        // The reference is dropped so that the detached fragment no longer holds the activity.
        mListener = null;
    }
}
