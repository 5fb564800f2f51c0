/*
 * Runs the course registration screen, showing one of four lists at a time: plan courses, optional
 * courses, the offered groups of one course, and the groups linked to a chosen group. At creation
 * the SessionManager flags pick which list to rebuild, and the data is read from responses cached
 * in the SessionInfo singleton. When a response is missing, a background service is started with a
 * ConnectionResultReceiver, and onReceiveResult reacts to its result codes by toggling the
 * progress bar, rebuilding tables and updating cached registration state. Tapping a group runs
 * SetValidaVinculadoAsyncTask, which either opens a register or unregister dialog or loads the
 * linked groups. The back button is rebound by each table builder, and mRecentlyPressed with a
 * one-second Handler reset throttles repeated taps.
 */
package com.pelmetec.classu.Tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.CursosPlan;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ObtieneCursosPlanMatriculaResponse;
import com.pelmetec.classu.Model.ObtieneCursosPlanOptativoResponse;
import com.pelmetec.classu.Model.ObtieneOfertaCursoMatriculaResponse;
import com.pelmetec.classu.Model.OfertaCurso;
import com.pelmetec.classu.Model.Optativa;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.DesmatriculaCursoService;
import com.pelmetec.classu.Service.MatriculaCursoService;
import com.pelmetec.classu.Service.ObtieneCursosPlanMatriculaService;
import com.pelmetec.classu.Service.ObtieneCursosPlanOptativoService;
import com.pelmetec.classu.Service.ObtieneOfertaCursoMatriculaService;
import com.pelmetec.classu.Service.ObtieneOfertaVinculadaService;
import com.pelmetec.classu.Utility.AsignaturasListItem;
import com.pelmetec.classu.Utility.AsigntaurasHeader;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.Item;
import com.pelmetec.classu.Utility.PeriodoHeader;
import com.pelmetec.classu.Utility.PlanEstudiosListAdapter;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

// This is the fragment class used to show the course registration Ui design
public class EstMatricula extends Fragment implements ConnectionResultReceiver.Receiver {
    /**
     * Created in onCreateView. Its offers, optionals, return-to-plan and return-to-optional flags
     * record which table is showing and where the back button leads. onCreateView reads them back,
     * so a view rebuilt through updateTabListener reopens the table the flags point to.
     */
    private SessionManager session;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Milliseconds that mRecentlyPressed stays true after a tap before mRunnable clears it, so a
     * second tap within one second is ignored.
     */
    private static final long delay = 1000;
    /**
     * Index in the offers list of the group whose linked groups are showing, or -1 when no linked
     * table applies. Cases 122 and 125 use it in place of the posicion extra, so the status change
     * lands on the parent group and not on the row tapped in the linked list.
     */
    private int positionPadre = -1;

    private String mParam1;
    private String mParam2;
    /**
     * Tap throttle shared by the plan, optional and linked list click handlers and by
     * onPostExecute. Taps set it to true. It is cleared by mRunnable after delay, by every branch
     * of the back button in onClickReturnPlan, and right after the unlinked group dialog is shown.
     */
    private boolean mRecentlyPressed = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It only schedules mRunnable.
     */
    private Handler mHandler     = new Handler();
    private Runnable mRunnable   = new Runnable()
    {
        @Override
        public void run()
        {
            mRecentlyPressed = false;
        }
    };
    /**
     * Null until onAttach. showBar and hideBar check for null. The toast, dialog and service calls
     * use it directly, so they need the fragment to be attached.
     */
    private FragmentActivity mActivity;
    /**
     * Each table builder sets the visibility of these lists so that only the one for the current
     * table shows. lvVinculada is hidden again by onClickReturnOferta.
     */
    private ListView lvOptativa, lvOferta, lvVinculada ,lvPlan;
    /**
     * Group whose lookup returned a linked course. createTableOfertasVinculada reads its Hrauni
     * and Grpsts, and the linked dialog shows its details. The unlinked path replaces it with a
     * new OfertaCurso. Cases 122 and 125 rebuild the linked table only when its Hrauni is non-null
     * and non-empty.
     */
    private OfertaCurso ofertaPadre;
    /**
     * Linked course code returned by the lookup. It is sent as pCurso to
     * ObtieneOfertaVinculadaService in both places that start that service.
     */
    private String cursoVinculado;
    /**
     * Label of the dialog's positive button, either "Inscribir" or "Desinscribir". Both dialogs
     * write this one field, and the click handler compares it again at click time to choose
     * MatriculaCursoService or DesmatriculaCursoService.
     */
    private String btnMatricular;
    /**
     * Root view inflated in onCreateView. initMatricula and case 117 look up the retry label and
     * the table area in it.
     */
    private View viewPage;
    private LinearLayout llSimbologia;
    private ProgressBar pbGeneral;
    private TextView tvPlanEstudio;
    private ImageButton ibRegresar;

    private ConnectionResultReceiver mReceiver;

    /**
     * Local copies of the SessionInfo responses. Each table builder reads its copy from
     * SessionInfo again before building, so these are never the source of truth.
     */
    private ObtieneOfertaCursoMatriculaResponse dataOffer, dataOfertaVinculada;
    private ObtieneCursosPlanOptativoResponse dataOptionals;
    private ObtieneCursosPlanMatriculaResponse dataRegister;
    /**
     * Detaching and re-attaching the fragment runs onCreateView again. That re-reads the flags and
     * the cached responses and starts the plan download again if the plan is still missing. The
     * retry paths attach this listener to the table area.
     */
    private View.OnClickListener updateTabListener = view -> {
        getFragmentManager().beginTransaction().detach(EstMatricula.this).attach(EstMatricula.this).commit();
    };
    public EstMatricula() {

    }
    // Method used to create a new instance of the EstMatricula fragment class
    public static EstMatricula newInstance(String param1, String param2) {
        // The strings go into the argument bundle, which the framework keeps across fragment
        // recreation, and onCreate reads them back.
        EstMatricula fragment = new EstMatricula();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    // Initialize the fragment information
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance, so the parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    // Method where is define the fragment Ui view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        viewPage = inflater.inflate(R.layout.tab_est_matricula, container, false);

        // All views are looked up before any table is built, because every builder reached from
        // the branch below writes to them.
        pbGeneral = (ProgressBar) viewPage.findViewById(R.id.pbGeneral);
        llSimbologia =(LinearLayout) viewPage.findViewById(R.id.llSimbologia);
        lvPlan = (ListView) viewPage.findViewById(R.id.lvPlan);
        tvPlanEstudio = (TextView)viewPage.findViewById(R.id.tvPlanEstudio);
        lvOptativa = (ListView) viewPage.findViewById(R.id.lvOptativa);
        ibRegresar = (ImageButton) viewPage.findViewById(R.id.ibRegresar);
        lvOferta = (ListView) viewPage.findViewById(R.id.lvOferta);
        lvVinculada = (ListView) viewPage.findViewById(R.id.lvVinculada);
        // Default layout: plan list and legend visible, other lists hidden. The builder picked
        // below then changes visibility to suit its table.
        lvPlan.setVisibility(View.VISIBLE);
        lvOptativa.setVisibility(View.GONE);
        lvOferta.setVisibility(View.GONE);
        lvVinculada.setVisibility(View.GONE);
        llSimbologia.setVisibility(View.VISIBLE);

        // Created on every view creation, so the flags checked next reflect the last table shown.
        session = new SessionManager(getContext());


        // The offers flag is checked before the optionals flag. If both were set, the offers table
        // would reopen, although cargarTablaOfertas clears the optionals flag whenever it builds.
        if(session.getFlagOffers()){
            //table of offers
            dataOffer = SessionInfo.getInstance().getObtieneOfertaCursoMatriculaResponse();
            cargarTablaOfertas();

        }else if( session.getFlagOptionals()){
            //table of Optinals
            dataOptionals = SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse();
            cargarTablaOptativas();
        }else{
            // With the plan already cached, the table is built at once. Otherwise initMatricula
            // starts the download, and case 116 builds the table when it finishes.
            dataRegister = SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse();
            if(dataRegister.getCursosPlan() != null){
                createTableCursosMatricula();
            }else{

                initMatricula();

            }
        }
        return viewPage;
    }

    // this method is used to detect when a service has started,is running and has finished
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The cases fall into groups by what they do. 115, 118, 121, 124, 215 and 1118 only show
        // the bar. 116, 119, 122, 125, 216 and 1119 rebuild a table or apply a result. 117, 120,
        // 123, 126, 217 and 1120 show an error or the retry label. Every case except the bar-only
        // ones ends with hideBar, which lifts the touch block set by showBar.
        switch (resultCode){
            case 115:
                // showBar is given the loading text, but it only makes the window untouchable and
                // shows the progress bar.
                String startRegister = mActivity.getString(R.string.loading_progress_msg);
                showBar(startRegister);
                break;
            case 116:
                // The refresh flag is cleared whether or not the table can be built. The isAdded
                // check skips the rebuild when the fragment is no longer attached by the time the
                // result arrives.
                SessionInfo.getInstance().setIsRefreshTab(false);
                if(isAdded()){
                    createTableCursosMatricula();
                }

                hideBar();
                break;
            case 117:
                SessionInfo.getInstance().setIsRefreshTab(false);
                // Shows the retry label and makes the whole table area a tap target that runs
                // updateTabListener.
                if (resultData != null) {
                    TextView tvPressAgain = (TextView) viewPage.findViewById(R.id.tvPressForRetry);
                    tvPressAgain.setVisibility(View.VISIBLE);
                    LinearLayout flContent1 = (LinearLayout) viewPage.findViewById(R.id.llTablaCursosMatricula);
                    flContent1.setOnClickListener(updateTabListener);

                }
                hideBar();
                break;
            case 118:
                String startOfertaRegister = mActivity.getString(R.string.loading_progress_msg);
                showBar(startOfertaRegister);
                break;
            case 119:

                // Only the first offered group is checked: an empty Hrauni there is taken to mean
                // no offers, and a toast replaces the table.
                dataOffer = SessionInfo.getInstance().getObtieneOfertaCursoMatriculaResponse();
                if(dataOffer.getOfertaCurso()[0].getHrauni().isEmpty()){
                    Toast.makeText(mActivity,R.string.no_offers_msg,Toast.LENGTH_LONG).show();
                }else{
                    cargarTablaOfertas();
                }
                hideBar();
                break;
            case 120:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case 121:
                String startMatricula = mActivity.getString(R.string.loading_progress_msg);
                showBar(startMatricula);
                break;
            case 122:
                // Success is a Matriculo value of "S", ignoring case and surrounding spaces. The
                // service message is shown centered in both outcomes.
                MantenimientoResponse rs = SessionInfo.getInstance().getMantenimientoResponse();
                if(rs.getMatriculo().trim().equalsIgnoreCase("S")){
                    Toast toast =  Toast.makeText(mActivity,rs.getMensaje(),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                    toast.show();
                    if (resultData != null) {
                        int position;
                        // positionPadre above -1 means the registration came from the linked
                        // table, so the parent group's index is used. Otherwise the row index sent
                        // as the posicion extra is used.
                        if(positionPadre > -1){
                            position=positionPadre;
                        }else{
                            position = resultData.getInt("posicion");
                        }

                        SessionInfo.getInstance().setIsInscrita(true);
                        // Setting Grpsts to "T" makes the rebuilt offers table show Inscrita "Si"
                        // and Pagada "No", because only a non-empty value counts as registered and
                        // only "P" counts as paid. The dialog then offers Desinscribir.
                        SessionInfo.getInstance().getObtieneOfertaCursoMatriculaResponse().getOfertaCurso()[position].setGrpsts("T");
                        // CurPosition is the plan row saved when the course was tapped. Its
                        // Matriculado gets its own Placur, so the plan table later labels it
                        // "matriculada".
                        int positionP = SessionInfo.getInstance().getCurPosition();
                        if(SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse() != null){
                            if(SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan() != null ){
                                // An empty Plaogp means the course came straight from the plan, so
                                // only the plan row is updated. Otherwise the optional row saved
                                // in OptPosition is also marked, along with the plan row that
                                // opened the optional list.
                                if(  SessionInfo.getInstance().getPlaogp().isEmpty()){
                                    String Placur =   SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].getPlacur();
                                    SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].setMatriculado(Placur);
                                }else{
                                    int positionOptativa = SessionInfo.getInstance().getOptPosition();
                                    String Placur =   SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse().getOptativas()[positionOptativa].getPlacur();
                                    SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse().getOptativas()[positionOptativa].setMatriculado(Placur);

                                    String PlacurP =   SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].getPlacur();
                                    SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].setMatriculado(PlacurP);
                                }
                            }

                        }
                        // A parent group with a non-empty Hrauni means the linked table is
                        // showing. Clearing the cached linked response makes
                        // createTableOfertasVinculada download it again, so its Hrasts values
                        // reflect the change. In every other case the offers table is rebuilt from
                        // the updated cache.
                        if(ofertaPadre != null && ofertaPadre.getHrauni() != null) {
                            if (!ofertaPadre.getHrauni().equals("")) {
                                SessionInfo.getInstance().setObtieneOfertaVinculadaResponse(null);
                                createTableOfertasVinculada();
                            } else {
                                cargarTablaOfertas();
                            }
                        }else{
                            cargarTablaOfertas();
                        }
                    }


                }else {
                    Toast toast = Toast.makeText(mActivity,rs.getMensaje(),Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                    toast.show();
                }
                hideBar();
                break;
            case 123:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case 124:
                String startDesmatricula = mActivity.getString(R.string.loading_progress_msg);
                showBar(startDesmatricula);
                break;
            case  125:
                MantenimientoResponse rsDes = SessionInfo.getInstance().getMantenimientoResponse();
                // Unregistering counts as successful when the message is "OK", ignoring case, or
                // empty. Any other message is shown as an error toast.
                if(rsDes.getMensaje().equalsIgnoreCase("OK") || rsDes.getMensaje().equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(mActivity, "Asignatura desinscrita satisfactoriamente.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                    toast.show();
                    if (resultData != null) {
                        int position;
                        if(positionPadre > -1){
                            position=positionPadre;
                        }else{
                            position = resultData.getInt("posicion");
                        }
                        SessionInfo.getInstance().setIsInscrita(false);
                        // An empty Grpsts makes the rebuilt row read Inscrita "No", and the dialog
                        // offers Inscribir again.
                        SessionInfo.getInstance().getObtieneOfertaCursoMatriculaResponse().getOfertaCurso()[position].setGrpsts("");
                        int positionP = SessionInfo.getInstance().getCurPosition();
                        if(SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse() != null){
                            if(SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan() != null ){
                                // This uses the same Plaogp rule as registration: only the plan
                                // row when it is empty, and both the optional and plan rows
                                // otherwise. Clearing Matriculado drops the "matriculada" label.
                                if(  SessionInfo.getInstance().getPlaogp().isEmpty()){
                                    SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].setMatriculado("");
                                }else{
                                    int positionOptativa = SessionInfo.getInstance().getOptPosition();
                                    SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse().getOptativas()[positionOptativa].setMatriculado("");

                                    SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse().getCursosPlan()[positionP].setMatriculado("");
                                }
                            }

                        }

                        if(ofertaPadre != null && ofertaPadre.getHrauni() != null) {
                            if (!ofertaPadre.getHrauni().equals("")) {
                                SessionInfo.getInstance().setObtieneOfertaVinculadaResponse(null);
                                createTableOfertasVinculada();
                            } else {
                                cargarTablaOfertas();
                            }
                        }else{
                            cargarTablaOfertas();
                        }

                    }
                }else {
                    Toast.makeText(mActivity,rsDes.getMensaje(),Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case  126:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case 215:
                String startOptativasRegister = mActivity.getString(R.string.loading_progress_msg);
                showBar(startOptativasRegister);
                break;
            case 216:
                // cargarTablaOptativas sets the optionals and return-to-plan flags itself, so this
                // only builds and hides the bar.
                cargarTablaOptativas();
                hideBar();
                break;
            case 217:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            case 1118:
                String startVinculadaRegister = mActivity.getString(R.string.loading_progress_msg);
                showBar(startVinculadaRegister);
                break;
            case 1119:
                // Same first-element check as case 119, but applied to the cached linked response.
                dataOfertaVinculada = SessionInfo.getInstance().getObtieneOfertaVinculadaResponse();
                if(dataOfertaVinculada.getOfertaCurso()[0].getHrauni().isEmpty()){
                    Toast.makeText(mActivity,R.string.no_offers_msg,Toast.LENGTH_LONG).show();
                }else{
                    createTableOfertasVinculada();
                }
                hideBar();
                break;
            case 1120:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
        }
    }



    //start the service that get the plan of the student
    private void initMatricula(){
        // The service starts only when the plan is absent. With the plan present, only the
        // progress bar is shown, and the window is not made untouchable as showBar would do.
        if(dataRegister.getCursosPlan() == null){

            if(Utils.haveNetworkConnection(mActivity)){
                // A fresh receiver is registered to this fragment for each request, so case 115 to
                // 117 results come back to onReceiveResult.
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneCursosPlanMatriculaService.class);
                matriculaIntent.putExtra("receiver", mReceiver);
                mActivity.startService(matriculaIntent);
            }else{
                // With no network, nothing is requested. The retry label and tap target are set up
                // as in case 117, so a tap re-runs onCreateView.
                Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
                TextView tvPressAgain = (TextView) viewPage.findViewById(R.id.tvPressForRetry);
                tvPressAgain.setVisibility(View.VISIBLE);
                LinearLayout flContent1 = (LinearLayout) viewPage.findViewById(R.id.llTablaCursosMatricula);
                flContent1.setOnClickListener(updateTabListener);

            }



        }else{
            if (pbGeneral != null) {
                pbGeneral.setVisibility(View.VISIBLE);
            }
        }
    }
    //method to create the offers list view
    private void cargarTablaOfertas(){
        // With no cached offers, this requests them for the course in SessionInfo Placur and
        // returns. Case 119 calls back here once the response is stored.
        dataOffer = SessionInfo.getInstance().getObtieneOfertaCursoMatriculaResponse();
        if(dataOffer == null || dataOffer.getOfertaCurso() == null){
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneOfertaCursoMatriculaService.class);
            matriculaIntent.putExtra("receiver", mReceiver);
            matriculaIntent.putExtra("pCurso",SessionInfo.getInstance().getPlacur());
            mActivity.startService(matriculaIntent);
        }else {
            // The return target must be chosen before the optionals flag is cleared two lines
            // below, because it reads that flag. Coming from the optional list sets
            // return-to-optional; coming from the plan sets return-to-plan.
            if(session.getFlagOptionals()){
                session.createFlagReturnOptinalTable(true);
            }else{
                session.createFlagReturnPlanTable(true);
            }

            session.createFlagOptionals(false);
            session.createFlagOffers(true);

            tvPlanEstudio.setText(SessionInfo.getInstance().getCursoPlan());
            ibRegresar.setVisibility(View.VISIBLE);
            //Define the items for the list view table and headers
            List<Item> items = new ArrayList<Item>();
            //Sets the table headers
            items.add(new AsigntaurasHeader("Horarios Disponibles", "Inscrita"));


            String group = "";
            int pos = 0;
            for (OfertaCurso oferta : dataOffer.getOfertaCurso()) {
                // Builds the row's HTML: a bold group title followed by each day's schedule from
                // horarioDia, with day letters L, K, M, J, V, S and D.
                group = "<b>Grupo " + oferta.getHrakey() + "</b><br>";
                // If a day value makes horarioDia throw, for example when it is null, the
                // remaining days are skipped. The row is still added with what was built so far.
                try {
                    group = group + horarioDia(oferta.getLunes(), "L");
                    group = group + horarioDia(oferta.getMartes(), "K");
                    group = group + horarioDia(oferta.getMiercoles(), "M");
                    group = group + horarioDia(oferta.getJueves(), "J");
                    group = group + horarioDia(oferta.getViernes(), "V");
                    group = group + horarioDia(oferta.getSabado(), "S");
                    group = group + horarioDia(oferta.getDomingo(), "D");
                } catch (Exception ex) {

                }

                // Grpsts maps to the two columns. "" gives No and No, "T" gives Si and No, and "P"
                // gives Si and Si.
                String inscrita = "No";
                if(!oferta.getGrpsts().isEmpty()){
                    inscrita = "Si";
                }

                String pagada = "No";
                if(oferta.getGrpsts().equalsIgnoreCase("P")){
                    pagada = "Si";
                }
                //adds the information to the listview
                items.add(new AsignaturasListItem(group, inscrita, pos, pagada, "matricula", oferta));
                // pos counts offer rows only and starts after the header, which is why the click
                // handler below subtracts 1 from the list position.
                pos++;
            }

            //define the listview adapter
            PlanEstudiosListAdapter adapter = new PlanEstudiosListAdapter(mActivity, items);
            lvOferta.setAdapter(adapter);
            //define the on click action to register for a course
            lvOferta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Header rows are not AsignaturasListItem and fall through with no action.
                    Object item = parent.getItemAtPosition(position);

                    if (item.getClass().getSimpleName().equalsIgnoreCase("AsignaturasListItem")) {
                        if(Utils.haveNetworkConnection(mActivity)) {
                            AsignaturasListItem asignaturaItem = (AsignaturasListItem) item;
                            boolean ispagada = asignaturaItem.isPagada();
                            // Paid groups ignore taps. Others start the linked-course lookup with
                            // the group's index in the offer array.
                            if(!ispagada) {
                                OfertaCurso obj = (OfertaCurso) asignaturaItem.getCurso();
                                SetValidaVinculadoAsyncTask lectura = new SetValidaVinculadoAsyncTask(obj, position - 1);
                                // The click already runs on the main thread, so runOnUiThread
                                // executes the task at once, which satisfies AsyncTask's rule that
                                // execute is called on the main thread.
                                mActivity.runOnUiThread(() -> lectura.execute());
                            }
                        }else{
                            Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // lvVinculada is not hidden here. When coming back from the linked table,
            // onClickReturnOferta hides it before calling this.
            lvPlan.setVisibility(View.GONE);
            lvOptativa.setVisibility(View.GONE);
            lvOferta.setVisibility(View.VISIBLE);
            llSimbologia.setVisibility(View.GONE);
            // Rebinds the back button to go to the plan or optional list, replacing any binding
            // from onClickReturnOferta.
            onClickReturnPlan();
        }


    }
    //method to create the optionals list view
    private void cargarTablaOptativas(){
        // Both flags are set before the data is checked. onClickReturnPlan's third branch clears
        // them when leaving this list.
        session.createFlagReturnPlanTable(true);
        session.createFlagOptionals(true);

        dataOptionals = SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse();
        // An empty Placur on the first optional means there is nothing to list, and the current
        // views stay as they are.
        if( !dataOptionals.getOptativas()[0].getPlacur().isEmpty())
        {
        tvPlanEstudio.setText(SessionInfo.getInstance().getCursoOptativo());
        ibRegresar.setVisibility(View.VISIBLE);
        List<Item> items = new ArrayList<Item>();
        items.add(new AsigntaurasHeader("Asignatura","Créditos"));

        int pos = 0;
        String cc = "";
        String creditos = "";
        String oferta ="";
        for (Optativa obj : dataOptionals.getOptativas()) {

            cc = obj.getCurdsc();
            creditos = obj.getCurcre();

            oferta = "";
            // Example: Oferta "S" with empty Matriculado is labeled "oferta". Any non-empty
            // Matriculado overrides this to "matriculada", whatever Oferta holds.
            if (obj.getOferta().equalsIgnoreCase("S")) {
                oferta = "oferta";
            }

            if(!obj.getMatriculado().isEmpty()){
                oferta = "matriculada";
            }
            items.add(new AsignaturasListItem(cc, creditos, pos,oferta, "asignatura", obj));

            pos++;
        }

        PlanEstudiosListAdapter adapter = new PlanEstudiosListAdapter(mActivity, items);
        lvOptativa.setAdapter(adapter);

        lvOptativa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item.getClass().getSimpleName().equalsIgnoreCase("AsignaturasListItem")) {
                    if(Utils.haveNetworkConnection(mActivity)){
                    // A second tap within delay is ignored, so only one offers request starts per
                    // second.
                    if(!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        AsignaturasListItem obj = (AsignaturasListItem) item;
                        int pos = obj.getPosition();
                        // Cases 122 and 125 update the optional at this index when SessionInfo
                        // Plaogp is non-empty.
                        SessionInfo.getInstance().setOptPosition(pos);
                        showBar("");
                        String courseIdInfo  = ((Optativa) obj.getCurso()).getPlacur();

                        SessionInfo.getInstance().setPlacur(courseIdInfo);
                        SessionInfo.getInstance().setCursoPlan(((Optativa) obj.getCurso()).getCurdsc());

                        String isMatriculada = obj.getMatricula();
                        // The registered state recorded here comes from the row label, not from
                        // the server.
                        if(isMatriculada.equalsIgnoreCase("matriculada")) {
                            SessionInfo.getInstance().setIsInscrita(true);

                        }else{


                            SessionInfo.getInstance().setIsInscrita(false);
                        }
                        mReceiver = new ConnectionResultReceiver(new Handler());
                        mReceiver.setReceiver(EstMatricula.this);
                        final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneOfertaCursoMatriculaService.class);
                        matriculaIntent.putExtra("receiver", mReceiver);
                        // This offers request also sends pNivel and pPlan as "OPTATIVA". The plan
                        // path sends pCurso alone.
                        matriculaIntent.putExtra("pNivel", "OPTATIVA");
                        matriculaIntent.putExtra("pPlan", "OPTATIVA");
                        matriculaIntent.putExtra("pCurso", courseIdInfo);
                        mActivity.startService(matriculaIntent);
                        mHandler.postDelayed(mRunnable, delay);
                    }

                    }else{
                        Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        lvPlan.setVisibility(View.GONE);
        lvOptativa.setVisibility(View.VISIBLE);
        llSimbologia.setVisibility(View.VISIBLE);
        onClickReturnPlan();
    }

    }
    //method to create the linked offers table
    private void  createTableOfertasVinculada(){
        // Needs ofertaPadre and cursoVinculado already set by the linked branch of onPostExecute.
        // A missing cache requests the linked groups, and case 1119 calls back here.
        dataOfertaVinculada = SessionInfo.getInstance().getObtieneOfertaVinculadaResponse();
        if(dataOfertaVinculada == null || dataOfertaVinculada.getOfertaCurso() == null){
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneOfertaVinculadaService.class);
            matriculaIntent.putExtra("receiver", mReceiver);

            matriculaIntent.putExtra("pCurso", cursoVinculado);
            matriculaIntent.putExtra("pHrauni", ofertaPadre.getHrauni());
            mActivity.startService(matriculaIntent);
        }else {
            // The title comes from the first linked group's Grpsts, the same field the dialog
            // below shows after Asignatura.
            tvPlanEstudio.setText(dataOfertaVinculada.getOfertaCurso()[0].getGrpsts());
            ibRegresar.setVisibility(View.VISIBLE);

            List<Item> items = new ArrayList<Item>();

            items.add(new AsigntaurasHeader("Horarios Disponibles","Inscrita"));

            String group = "";
            int pos = 0;
            for (OfertaCurso oferta : dataOfertaVinculada.getOfertaCurso()) {
                group = "<b>Grupo " + oferta.getHrakey() + "</b><br>";
                try {
                    group = group + horarioDia(oferta.getLunes(), "L");
                    group = group + horarioDia(oferta.getMartes(), "K");
                    group = group + horarioDia(oferta.getMiercoles(), "M");
                    group = group + horarioDia(oferta.getJueves(), "J");
                    group = group + horarioDia(oferta.getViernes(), "V");
                    group = group + horarioDia(oferta.getSabado(), "S");
                    group = group + horarioDia(oferta.getDomingo(), "D");
                }catch (Exception ex){

                }

                String insc = "No";
                // Inscrita comes from each linked group's Hrasts being "S". Pagada comes from the
                // parent group's Grpsts, so every row in this table shares one paid state.
                if(oferta.getHrasts().equalsIgnoreCase("S")){
                    insc = "Si";
                }

                String pagada = "No";
                if(ofertaPadre.getGrpsts().equalsIgnoreCase("P")){
                    pagada = "Si";
                }
                items.add(new AsignaturasListItem(group, insc, pos, pagada,"matricula", oferta));
                pos++;
            }

            PlanEstudiosListAdapter adapter = new PlanEstudiosListAdapter(mActivity, items);
            lvVinculada.setAdapter(adapter);

            lvVinculada.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (item.getClass().getSimpleName().equalsIgnoreCase("AsignaturasListItem")) {
                        if(Utils.haveNetworkConnection(mActivity)) {
                            // Subtracts the header row. This index goes out as the posicion extra,
                            // but case 122 and 125 use positionPadre while it is above -1.
                            int pos = position - 1;
                            AsignaturasListItem obj = (AsignaturasListItem) item;
                            final OfertaCurso oferta = (OfertaCurso) obj.getCurso();
                            boolean ispagada = obj.isPagada();

                            // The throttle is checked before the paid test, so a tap on a paid row
                            // leaves mRecentlyPressed untouched.
                            if (!mRecentlyPressed) {
                                if(!ispagada) {
                                    mRecentlyPressed = true;
                                    final int val = pos;
                                    String grupo = "<b>Grupo:</b> " + ofertaPadre.getHrakey();
                                    String prof = "<b>Profesor:</b> " + ofertaPadre.getProfesor();
                                    String horario = "";
                                    try {
                                        horario = horario + horarioDia(ofertaPadre.getLunes(), "Lunes");
                                        horario = horario + horarioDia(ofertaPadre.getMartes(), "Martes");
                                        horario = horario + horarioDia(ofertaPadre.getMiercoles(), "Miércoles");
                                        horario = horario + horarioDia(ofertaPadre.getJueves(), "Jueves");
                                        horario = horario + horarioDia(ofertaPadre.getViernes(), "Viernes");
                                        horario = horario + horarioDia(ofertaPadre.getSabado(), "Sábado");
                                        horario = horario + horarioDia(ofertaPadre.getDomingo(), "Domingo");
                                    } catch (Exception ex) {

                                    }
                                    try {

                                        // The dialog shows the parent group first, titled with
                                        // SessionInfo CursoPlan, then the linked group. Each
                                        // schedule uses full day names.
                                        String contentFather = "<b>Asignatura:</b> " + SessionInfo.getInstance().getCursoPlan() + "<br><br>" + grupo + "<br><br>" + prof + "<br><br><b>Horario:</b> <br>" + horario + "<br>";

                                        String grupo2 = "<b>Grupo:</b> " + oferta.getHrakey();
                                        String prof2 = "<b>Profesor:</b> " + oferta.getProfesor();
                                        String horario2 = "";
                                        try {
                                            horario2 = horario2 + horarioDia(oferta.getLunes(), "Lunes");
                                            horario2 = horario2 + horarioDia(oferta.getMartes(), "Martes");
                                            horario2 = horario2 + horarioDia(oferta.getMiercoles(), "Miércoles");
                                            horario2 = horario2 + horarioDia(oferta.getJueves(), "Jueves");
                                            horario2 = horario2 + horarioDia(oferta.getViernes(), "Viernes");
                                            horario2 = horario2 + horarioDia(oferta.getSabado(), "Sábado");
                                            horario2 = horario2 + horarioDia(oferta.getDomingo(), "Domingo");
                                        } catch (Exception ex) {

                                        }
                                        String contentsun = "<b>Asignatura:</b> " + oferta.getGrpsts() + "<br><br>" + grupo2 + "<br><br>" + prof2 + "<br><br><b>Horario:</b> <br>" + horario2 + "<br>";
                                        String content = contentFather + "<br><br>" + contentsun;
                                        btnMatricular = "Inscribir";
                                        // The button depends on the linked group's Hrasts, not on
                                        // the parent's Grpsts.
                                        if (oferta.getHrasts().equalsIgnoreCase("S")) {
                                            btnMatricular = "Desinscribir";
                                        }

                                        Context contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
                                        new AlertDialog.Builder(contextThemeWrapper)
                                                .setTitle("Detalle")
                                                .setMessage(Utils.fromHtml(content))

                                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                                // The dialog is automatically dismissed when a dialog button is clicked.
                                                .setPositiveButton(Utils.fromHtml("<b>" + btnMatricular + "</b>"), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Registration sends the parent group as pHrauni and
                                                        // the linked group's Hrauni as pCurrel. The unlinked
                                                        // dialog sends "0" for pCurrel instead.
                                                        if (btnMatricular.equalsIgnoreCase("Inscribir")) {
                                                            showBar("");
                                                            final String curso = SessionInfo.getInstance().getPlacur();
                                                            final String hrauni = ofertaPadre.getHrauni();
                                                            final String plaper = SessionInfo.getInstance().getPlaper();
                                                            final String plaogp = SessionInfo.getInstance().getPlaogp();
                                                            mReceiver = new ConnectionResultReceiver(new Handler());
                                                            mReceiver.setReceiver(EstMatricula.this);
                                                            final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, MatriculaCursoService.class);
                                                            matriculaIntent.putExtra("receiver", mReceiver);
                                                            matriculaIntent.putExtra("posicion", val);
                                                            matriculaIntent.putExtra("pCurso", curso);
                                                            matriculaIntent.putExtra("pHrauni", hrauni);
                                                            matriculaIntent.putExtra("pPlaper", plaper);
                                                            matriculaIntent.putExtra("pPlaogp", plaogp);
                                                            matriculaIntent.putExtra("pCurrel", oferta.getHrauni());
                                                            mActivity.startService(matriculaIntent);
                                                        } else {
                                                            // Unregistering sends only the row index and the
                                                            // course from SessionInfo Placur.
                                                            showBar("");
                                                            final String curso = SessionInfo.getInstance().getPlacur();

                                                            mReceiver = new ConnectionResultReceiver(new Handler());
                                                            mReceiver.setReceiver(EstMatricula.this);
                                                            final Intent desmatriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, DesmatriculaCursoService.class);
                                                            desmatriculaIntent.putExtra("receiver", mReceiver);
                                                            desmatriculaIntent.putExtra("posicion", val);
                                                            desmatriculaIntent.putExtra("pCurso", curso);
                                                            mActivity.startService(desmatriculaIntent);
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(Utils.fromHtml("<b>Cancelar</b>"), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                })

                                                .show();

                                        // The throttle is cleared one second after the dialog is
                                        // shown. The outer try swallows any failure while building
                                        // or showing the dialog, and the flag then stays set.
                                        mHandler.postDelayed(mRunnable, delay);
                                    } catch (Exception ex) {

                                    }

                                }

                            }
                        }else{
                            Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            lvPlan.setVisibility(View.GONE);
            lvOptativa.setVisibility(View.GONE);
            lvOferta.setVisibility(View.GONE);
            lvVinculada.setVisibility(View.VISIBLE);
            llSimbologia.setVisibility(View.GONE);

            // On this table the back button leads to the offers list, not the plan.
            onClickReturnOferta();
        }
    }
    //method to return from the linked offers table to the offers table
    private void onClickReturnOferta(){
        // Rebuilds the offers list from the cached response. cargarTablaOfertas then binds the
        // back button to onClickReturnPlan again.
        ibRegresar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                lvVinculada.setVisibility(View.GONE);
                cargarTablaOfertas();


            }
        });
    }
    /**
     * Branch trace. Plan to offers leaves the offers and return-to-plan flags set, so the second
     * branch runs. Plan to optional to offers leaves the offers and return-to-optional flags set,
     * so the first branch runs and reopens the optional list. Going back from the optional list
     * finds the offers flag false, so the third branch runs. The first branch is tested before the
     * second because return-to-plan stays true while an offer from the optional list is showing.
     */
    private void onClickReturnPlan(){
        ibRegresar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Returns to the optional list. cargarTablaOptativas sets return-to-plan and
                // optionals again, so the next back press reaches the plan.
                if( session.getFlagOffers() && session.getFlagReturnOptionalsTable()){
                    mRecentlyPressed= false;
                    session.createFlagReturnOptinalTable(false);
                    session.createFlagOffers(false);
                    tvPlanEstudio.setText(SessionInfo.getInstance().getCursoOptativo());
                    if(lvOferta != null){
                        lvOferta.setVisibility(View.GONE);
                    }
                    SessionInfo.getInstance().setIsInscrita(false);
                    dataOptionals = SessionInfo.getInstance().getObtieneCursosPlanOptativoResponse();
                    cargarTablaOptativas();
                }else if(session.getFlagOffers() && session.getFlagReturnPlanTable()){
                    mRecentlyPressed= false;
                    session.createFlagReturnPlanTable(false);
                    session.createFlagOffers(false);

                    tvPlanEstudio.setText(session.getNombreCarrera());
                    // The back button hides on the plan table, because the plan is the top level.
                    ibRegresar.setVisibility(View.GONE);
                    if(lvOferta != null){
                        lvOferta.setVisibility(View.GONE);
                    }
                    SessionInfo.getInstance().setIsInscrita(false);
                    dataRegister = SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse();
                    createTableCursosMatricula();
                }else {
                    mRecentlyPressed= false;
                    session.createFlagReturnPlanTable(false);
                    session.createFlagOptionals(false);

                    tvPlanEstudio.setText(session.getNombreCarrera());
                    ibRegresar.setVisibility(View.GONE);
                    // Leaving the optional list hides it here. createTableCursosMatricula then
                    // shows the plan list.
                    lvOptativa.setVisibility(View.GONE);
                    dataRegister = SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse();
                    createTableCursosMatricula();

                }

            }
        });
    }
    //method to create the plan table
    private void createTableCursosMatricula(){
        // With no plan data this only creates a receiver. The download itself is started from
        // initMatricula.
        dataRegister = SessionInfo.getInstance().getObtieneCursosPlanMatriculaResponse();
        if(dataRegister == null || dataRegister.getCursosPlan() == null){
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
        }else {
            // An empty Placur on the first course means there is nothing to list, and nothing is
            // built.
            if( !dataRegister.getCursosPlan()[0].getPlacur().isEmpty()) {
                tvPlanEstudio.setText(session.getNombreCarrera());
                List<Item> items = new ArrayList<Item>();

                items.add(new AsigntaurasHeader("Asignatura", "Créditos"));

                int pos = 0;
                String oferta = "";

                String subFilter = "";
                String cc = "";
                String creditos = "";
                for (CursosPlan obj : dataRegister.getCursosPlan()) {

                    // The filter is built from session values, not from the course, so it is the
                    // same for every row. Only the first row adds a PeriodoHeader, and the list
                    // reads header, period header, then courses.
                    String filtroAno = session.getPeriodo() + " - " + session.getAno();

                    if (!subFilter.equalsIgnoreCase(filtroAno)) {
                        items.add(new PeriodoHeader("********** " + session.getTipoPeriodo() + " " + filtroAno + " **********", "tipo"));
                        subFilter = filtroAno;
                    }

                    cc = obj.getCurdsc();
                    creditos = obj.getCurcre();
                    oferta = "";
                    // A course is labeled "oferta" when Oferta or Plaopt is "S". A non-empty
                    // Matriculado overrides that to "matriculada".
                    if (obj.getOferta().equalsIgnoreCase("S") || obj.getPlaopt().equalsIgnoreCase("S")) {
                        oferta = "oferta";
                    }

                    if (!obj.getMatriculado().isEmpty()) {
                        oferta = "matriculada";
                    }

                    items.add(new AsignaturasListItem(cc, creditos, pos, oferta, "asignatura", obj));
                    if(pos == 0){
                        // The first course's Placur becomes the default current course until a row
                        // is tapped.
                        SessionInfo.getInstance().setPlacur(dataRegister.getCursosPlan()[0].getPlacur());
                    }
                    pos++;

                }

                PlanEstudiosListAdapter adapter = new PlanEstudiosListAdapter(mActivity, items);
                lvPlan.setAdapter(adapter);

                lvPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        Object item = parent.getItemAtPosition(position);
                        if (item.getClass().getSimpleName().equalsIgnoreCase("AsignaturasListItem")) {
                            if(Utils.haveNetworkConnection(mActivity)) {
                                if(!mRecentlyPressed) {
                                    mRecentlyPressed = true;
                                    int pos = 0;
                                    AsignaturasListItem obj = (AsignaturasListItem) item;
                                    // The item's own position is used instead of the list
                                    // position, so the two header rows do not shift the index
                                    // saved for cases 122 and 125.
                                    pos = obj.getPosition();
                                    SessionInfo.getInstance().setCurPosition(pos);
                                    CursosPlan plan = (CursosPlan) obj.getCurso();
                                    // A Plaopt other than "S" is a plain course. It clears Plaogp,
                                    // which tells cases 122 and 125 to update only the plan row,
                                    // and requests the course's offers.
                                    if (!plan.getPlaopt().equalsIgnoreCase("S")) {
                                        showBar("");
                                        String courseIdInfo = plan.getPlacur();
                                        SessionInfo.getInstance().setPlacur(courseIdInfo);
                                        SessionInfo.getInstance().setCursoPlan(plan.getCurdsc());
                                        SessionInfo.getInstance().setPlaogp("");
                                        SessionInfo.getInstance().setPlaper(plan.getPlaper());


                                        String isMatriculada = obj.getMatricula();
                                        if (isMatriculada.equalsIgnoreCase("matriculada")) {
                                            SessionInfo.getInstance().setIsInscrita(true);
                                        } else {
                                            SessionInfo.getInstance().setIsInscrita(false);
                                        }

                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(EstMatricula.this);
                                        final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneOfertaCursoMatriculaService.class);
                                        matriculaIntent.putExtra("receiver", mReceiver);
                                        matriculaIntent.putExtra("pCurso", courseIdInfo);
                                        mActivity.startService(matriculaIntent);
                                    } else {
                                        showBar("");
                                        // For an optional group, the request filter is the
                                        // course's Plaogp. Its Placur is stored as SessionInfo
                                        // Plaogp, so that value is non-empty and later updates
                                        // also mark the optional row. The registered state is not
                                        // set on this path.
                                        String listFilterInfo = plan.getPlaogp();
                                        String courseIdInfo = plan.getPlacur();
                                        SessionInfo.getInstance().setPlaogp(courseIdInfo);
                                        SessionInfo.getInstance().setCursoOptativo(plan.getCurdsc());
                                        SessionInfo.getInstance().setPlaper(plan.getPlaper());

                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(EstMatricula.this);
                                        final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneCursosPlanOptativoService.class);
                                        matriculaIntent.putExtra("receiver", mReceiver);
                                        matriculaIntent.putExtra("pOptativa", listFilterInfo);
                                        mActivity.startService(matriculaIntent);
                                    }
                                    // Runs for both branches, so a second tap within one second is
                                    // ignored.
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            }else{
                                Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                lvPlan.setVisibility(View.VISIBLE);
                llSimbologia.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Replaces the schedule tags in one day's value. For example,
     * "<hi>08:00</hi><hf>10:00</hf><a>A1</a>" with dia "L" becomes "<br>L [08:00- 10:00]
     * <br>Áreas: A1". An empty value returns unchanged. A null value throws, which the callers'
     * try blocks catch.
     */
    private String horarioDia(String formato, String dia){
        if(!formato.isEmpty()) {
            formato = formato.trim().replace("<hi>", "<br>"+dia+" [").replace("</hi><hf>", "- ").replace("</hf><a>", "] <br>Áreas: ").replace("</a>", "");
        }
        return (formato);
    }
    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideBar clears it, so every
     * request that calls this needs a result case that calls hideBar.
     */
    private void showBar(String msg){

        if(mActivity != null){
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if(pbGeneral != null){
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Restores touch input and hides the progress bar. Each of the null checks lets it run safely
     * before attach or before the view exists.
     */
    private void hideBar(){
        if(mActivity != null){
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        if(pbGeneral != null){
            pbGeneral.setVisibility(View.GONE);
        }


    }
    /**
     * The host must implement OnFragmentInteractionListener. Otherwise attaching throws a
     * RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mActivity is taken from getActivity() rather than from context. It is used for
        // toasts, dialogs and starting services.
        mActivity = getActivity();

        if (context instanceof OnFragmentInteractionListener) {

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    //class that run the verification if a course is linked with another
    public class SetValidaVinculadoAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * The tapped group, whose Hrauni is sent for the lookup and which becomes ofertaPadre when
         * a link is found.
         */
        final OfertaCurso oferta;
        /**
         * The group's index in the offer array, equal to the list position minus the header. It is
         * sent as the posicion extra or stored as positionPadre.
         */
        final int position;

        public SetValidaVinculadoAsyncTask(final OfertaCurso oferta, final int position){

            this.oferta = oferta;
            this.position = position;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread. The lookup request holds the company from SessionInfo Cif
            // and the group's Hrauni, and the reply message is returned as-is.
            try {
                String mobileServiceURL = session.getBaseWsUrl();
                final ParametrosMatricula param = new ParametrosMatricula();
                param.setBnk(SessionInfo.getInstance().getCif().getCompania());
                param.setHrauni(oferta.getHrauni());

                return ClassUAPI.buscaVinculado(mobileServiceURL,param).getMensaje();
            }
            catch (Exception ex){
            }
            // Reached only when the lookup throws, for any reason. onPostExecute treats it as a
            // connection failure.
            return "%%";
        }

        /**
         * Runs on the UI thread with the linked course returned by doInBackground().
         * An empty value shows the group detail dialog, any other value loads the linked offers,
         * and "%%" means the lookup failed.
         * @param response
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if(!response.equals("%%")) {
                if (response.equals("")) {

                    // Reset for an unlinked group. positionPadre -1 makes cases 122 and 125 take
                    // the index from the posicion extra. The new ofertaPadre and empty
                    // cursoVinculado stand in for a parent group.
                    if(!mRecentlyPressed) {
                        ofertaPadre = new OfertaCurso();
                        cursoVinculado = "";


                        positionPadre = -1;
                        mRecentlyPressed = true;
                        String grupo = "<b>Grupo:</b> " + oferta.getHrakey();
                        String prof = "<b>Profesor:</b><br> " + Utils.capitalizeString(oferta.getProfesor());
                        String horario = "";
                        try {
                            horario = horario + horarioDia(oferta.getLunes(), "Lunes");
                            horario = horario + horarioDia(oferta.getMartes(), "Martes");
                            horario = horario + horarioDia(oferta.getMiercoles(), "Miércoles");
                            horario = horario + horarioDia(oferta.getJueves(), "Jueves");
                            horario = horario + horarioDia(oferta.getViernes(), "Viernes");
                            horario = horario + horarioDia(oferta.getSabado(), "Sábado");
                            horario = horario + horarioDia(oferta.getDomingo(), "Domingo");
                        }catch (Exception ex){

                        }

                        String content = grupo + "<br><br>" + prof + "<br><br><b>Horario:</b> <br>" + horario + "<br>";
                        btnMatricular = "Inscribir";
                        // Any non-empty Grpsts offers Desinscribir. Paid "P" rows never reach
                        // here, because the offers click handler filters them out.
                        if (!oferta.getGrpsts().isEmpty()) {
                            btnMatricular = "Desinscribir";
                        }
                        Context contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
                        new AlertDialog.Builder(contextThemeWrapper)
                                .setTitle("Detalle")

                                .setMessage(Utils.fromHtml(content))

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton(Utils.fromHtml("<b>" + btnMatricular + "</b>"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (btnMatricular.equalsIgnoreCase("Inscribir")) {
                                            showBar("");
                                            final String curso = SessionInfo.getInstance().getPlacur();
                                            final String hrauni = oferta.getHrauni();
                                            final String plaper = SessionInfo.getInstance().getPlaper();
                                            final String plaogp = SessionInfo.getInstance().getPlaogp();

                                            mReceiver = new ConnectionResultReceiver(new Handler());
                                            mReceiver.setReceiver(EstMatricula.this);
                                            final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, MatriculaCursoService.class);
                                            matriculaIntent.putExtra("receiver", mReceiver);
                                            matriculaIntent.putExtra("posicion", position);
                                            matriculaIntent.putExtra("pCurso", curso);
                                            matriculaIntent.putExtra("pHrauni", hrauni);
                                            matriculaIntent.putExtra("pPlaper", plaper);
                                            matriculaIntent.putExtra("pPlaogp", plaogp);
                                            // pCurrel is "0" here because the group has no linked
                                            // course. The linked dialog sends the linked group's
                                            // Hrauni instead.
                                            matriculaIntent.putExtra("pCurrel", "0");
                                            mActivity.startService(matriculaIntent);
                                        } else {
                                            showBar("");
                                            final String curso = SessionInfo.getInstance().getPlacur();
                                            // Unregistering reuses the last receiver when there is
                                            // one, and only builds a new receiver on the main
                                            // looper if none exists yet.
                                            if (mReceiver == null) {
                                                mReceiver = new ConnectionResultReceiver(new Handler(Looper.getMainLooper()));
                                            }

                                            mReceiver.setReceiver(EstMatricula.this);
                                            final Intent desmatriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, DesmatriculaCursoService.class);

                                            desmatriculaIntent.putExtra("receiver", mReceiver);
                                            desmatriculaIntent.putExtra("posicion", position);
                                            desmatriculaIntent.putExtra("pCurso", curso);

                                            mActivity.startService(desmatriculaIntent);

                                        }

                                    }
                                })
                                .setNegativeButton(Utils.fromHtml("<b>Cancelar</b>"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })

                                .show();
                        // The throttle clears as soon as the dialog is shown, without the
                        // one-second delay used elsewhere.
                        mRecentlyPressed = false;

                    }
                } else {


                    // A non-empty reply is the linked course. The parent group, course and index
                    // are saved for the linked table, and cases 122 and 125 use them. The linked
                    // groups are then requested, and case 1119 builds the table.
                    ofertaPadre = oferta;
                    cursoVinculado = response;


                    positionPadre = position;
                    if (mReceiver == null) {
                        mReceiver = new ConnectionResultReceiver(new Handler());
                    }
                    mReceiver.setReceiver(EstMatricula.this);
                    final Intent matriculaIntent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneOfertaVinculadaService.class);
                    matriculaIntent.putExtra("receiver", mReceiver);


                    matriculaIntent.putExtra("pCurso", cursoVinculado);
                    matriculaIntent.putExtra("pHrauni", ofertaPadre.getHrauni());
                    mActivity.startService(matriculaIntent);

                }
            }else{
                // Only the "%%" sentinel from doInBackground reaches this branch, and it shows the
                // no-connection message.
                Toast.makeText(mActivity,getString(R.string.no_connected_msg),Toast.LENGTH_SHORT).show();
            }
        }
    }



}
