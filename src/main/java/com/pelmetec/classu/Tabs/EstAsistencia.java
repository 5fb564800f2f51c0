/*
 * Shows a student's attendance screen with entry and exit fingerprint icons, a live device
 * location and a history list, and talks to background services through a
 * ConnectionResultReceiver. Tapping an icon whose tag is "N" asks for confirmation and then starts
 * RegistroControlAccesoService with the latest coordinates. onReceiveResult then runs
 * validaUbicacion on the returned points, which decides inside/outside and starts
 * RegistraAsistenciaService; that reply finally switches the icon to active. The fields marcando,
 * mReceiver, registroControlAccesoResponse and the location fields carry state between these
 * asynchronous steps. onAttach must run before onCreateView, because init and the layout manager
 * use mActivity.
 */
package com.pelmetec.classu.Tabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.EstadoInicialAsistenciaResponse;
import com.pelmetec.classu.Model.HistoricoAsistencia;
import com.pelmetec.classu.Model.HistoricoAsistenciaResponse;
import com.pelmetec.classu.Model.MensajeResponse;
import com.pelmetec.classu.Model.RegistroControlAcceso;
import com.pelmetec.classu.Model.RegistroControlAccesoResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneEstadoInicialAsistenciaService;
import com.pelmetec.classu.Service.ObtieneHistoricoAsistenciaService;
import com.pelmetec.classu.Service.RegistraAsistenciaService;
import com.pelmetec.classu.Service.RegistroControlAccesoService;
import com.pelmetec.classu.Utility.AsistenciaAdapter;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class EstAsistencia extends Fragment implements ConnectionResultReceiver.Receiver{

    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private View viewPage;

    /**
     * Captured in onAttach and used as the Context for services, toasts, permissions and
     * drawables; null before attach.
     */
    private FragmentActivity mActivity;
    private SessionManager session;
    private LinearLayout  llmarcaAsistencia;
    /**
     * Filled by onReceiveResult case 1 and read only by validaUbicacion, which is called right
     * after it is set.
     */
    private RegistroControlAccesoResponse registroControlAccesoResponse;
    /**
     * "E" for entry or "S" for exit, set when a mark is confirmed and empty until then.
     * validaUbicacion sends it as pAcceso, and result case 4 uses it to choose the icon; any value
     * other than "E" updates the exit icon.
     */
    private String marcando = "";
    /**
     * Replaced by a new receiver on every request; every one routes results back to this fragment
     * through setReceiver(this).
     */
    private ConnectionResultReceiver mReceiver;
    /**
     * Debounce flag: set on the first confirm press and cleared by mRunnable one delay later, so a
     * second confirm within that window does nothing.
     */
    private boolean mRecentlyPressed = false;
    /**
     * Set by actualizaEstadoAsistencia: false when the server's oferta is "0", true otherwise; the
     * icon taps only open the confirm dialog when it is true.
     */
    private boolean tieneAsistencia = false;
    /**
     * Set false by init and true when the history panel is opened.
     */
    private boolean isMuestraHistorico = false;

    private ImageView ivAtras;
    private TextView tvDetalleAsignatura;
    private TextView tvDetalleGrupo;
    private TextView tvDetalleAula;
    private TextView tvDetalleEstado;
    private TextView tvDetalleJustificacion;

    /**
     * Debounce window in milliseconds, so one second.
     */
    private static final long delay = 1000;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * mRunnable runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> mRecentlyPressed = false;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Latest fix from locationCallback; it stays null until the first update arrives, and the
     * click handlers check it before any coordinate is used.
     */
    private Location mLastLocation;
    /**
     * Set together with mLastLocation, so they are non-null whenever mLastLocation is.
     * validaUbicacion unboxes these to build the current point.
     */
    private Double mLatitud;
    private Double mLongitud;
    private Float mPrecision;
    private Double mAltitud;
    private String mProvider;


    private ImageView ivEntrada;
    private TextView tvFechaEntrada;
    private TextView tvHoraEntrada;
    private TextView tvLugarEntrada;

    private ImageView ivSalida;
    private TextView tvFechaSalida;
    private TextView tvHoraSalida;
    private TextView tvLugarSalida;

    private LinearLayout llHistoricoAsistencia;

    private Button btnHistoricoAsistencia;

    // Progress Bar
    private ProgressBar pbGeneral;

    //Historico de Asitencia
    private RecyclerView rvHistoricoAsistencia;
    private RecyclerView.LayoutManager lManager;

    private TextView tvSinHistorico;

    /**
     * Fragments are re-created by the framework through this no-argument constructor.
     */
    public EstAsistencia() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * the fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfeAsistencia.
     */
    public static ProfeAsistencia newInstance(String param1, String param2) {
        ProfeAsistencia fragment = new ProfeAsistencia();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_est_asistencia, container, false);
        // Marking panel; init shows it and hides the history panel, and the history button and
        // back arrow swap the two.
        llmarcaAsistencia = viewPage.findViewById(R.id.llmarcaAsistencia);

        llHistoricoAsistencia = viewPage.findViewById(R.id.llHistoricoAsistencia);

        ivAtras = viewPage.findViewById(R.id.ivAtras);

        ivEntrada = viewPage.findViewById(R.id.ivEntrada);
        tvFechaEntrada = viewPage.findViewById(R.id.tvFechaEntrada);
        tvHoraEntrada = viewPage.findViewById(R.id.tvHoraEntrada);
        tvLugarEntrada = viewPage.findViewById(R.id.tvLugarEntrada);

        ivSalida = viewPage.findViewById(R.id.ivSalida);
        tvFechaSalida = viewPage.findViewById(R.id.tvFechaSalida);
        tvHoraSalida = viewPage.findViewById(R.id.tvHoraSalida);
        tvLugarSalida = viewPage.findViewById(R.id.tvLugarSalida);

        btnHistoricoAsistencia = viewPage.findViewById(R.id.btnHistoricoAsistencia);

        pbGeneral = viewPage.findViewById(R.id.pbGeneral);

        // RecyclerView Historico de Asitencia
        rvHistoricoAsistencia = viewPage.findViewById(R.id.rvHistoricoAsistencia);
        // mActivity is already set here because onAttach runs before onCreateView.
        lManager =  new LinearLayoutManager(mActivity);
        rvHistoricoAsistencia.setLayoutManager(lManager);

        tvSinHistorico = viewPage.findViewById(R.id.tvSinHistorico);

        tvDetalleAsignatura = viewPage.findViewById(R.id.tvDetalleAsignatura);
        tvDetalleGrupo =  viewPage.findViewById(R.id.tvDetalleGrupo);
        tvDetalleAula = viewPage.findViewById(R.id.tvDetalleAula);
        tvDetalleEstado = viewPage.findViewById(R.id.tvDetalleEstado);
        tvDetalleJustificacion = viewPage.findViewById(R.id.tvDetalleJustificacion);

        // init wires the listeners to the views found above and starts the first status request,
        // so it must run after every findViewById.
        init();
        return viewPage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Replaced again in initLocation; both point at the same activity.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host activity must implement OnFragmentInteractionListener, otherwise attaching
            // fails with this exception.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the updates registered by obtieneUbicacion with the same callback object.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    public void init(){
        // The bar is shown and hidden again synchronously within init; the service requests show
        // their own bar through the first result code of each group.
        showBar("");
        isMuestraHistorico = false;
        llmarcaAsistencia.setVisibility(View.VISIBLE);
        llHistoricoAsistencia.setVisibility(View.GONE);

        // Builds locationRequest and locationCallback first, because obtieneUbicacion passes both
        // to requestLocationUpdates.
        initLocation();
        obtieneEstadoAsistencia();

        ivEntrada.setOnClickListener(view -> {
            final String sEstado = (String) ivEntrada.getTag();

            // Re-registers for updates, but a fix arrives asynchronously, so the check below still
            // sees the previous fix, if any.
            obtieneUbicacion();
            if (mLastLocation != null){
                // Only an unmarked icon (tag "N") with a pending attendance opens the dialog; a
                // tag of "S" falls through without any message.
                if(sEstado.equals("N") && tieneAsistencia){
                    ContextThemeWrapper cw = new ContextThemeWrapper( mActivity, R.style.MyAlertDialogStyle);

                    new AlertDialog.Builder(cw)
                            .setTitle("Marcar Entrada")
                            .setMessage("¿Está seguro de que desea marcar la hora de entrada?")
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {

                                // Debounce: a second confirm inside the one-second window is
                                // ignored.
                                if (!mRecentlyPressed) {
                                    mRecentlyPressed = true;

                                    if(Utils.haveNetworkConnection(mActivity)) {
                                        // Recorded before the request so that validaUbicacion and
                                        // result case 4 know which mark is in progress.
                                        marcando = "E";

                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(this);

                                        // Sends type "P", the access kind and the coordinates as
                                        // strings; onReceiveResult case 1 reads the reply as a
                                        // RegistroControlAccesoResponse.
                                        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistroControlAccesoService.class);
                                        intent.putExtra("receiver", mReceiver);
                                        intent.putExtra("pTipo","P");
                                        intent.putExtra("pAcceso", marcando);
                                        // mLatitud is non-null here because the callback sets it
                                        // together with mLastLocation, so String.valueOf gives a
                                        // number rather than "null".
                                        intent.putExtra("pLat", String.valueOf(mLatitud));
                                        intent.putExtra("pLong", String.valueOf(mLongitud));
                                        mActivity.startService(intent);

                                    }
                                    else{
                                        Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                                    }

                                    // reset the bool after one second
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, id) -> {
                                dialog.cancel(); // User cancelled the dialog.
                            })
                            .show();

                }else if(sEstado.equals("N") && !tieneAsistencia){
                    Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente en unos segundos por favor.", Toast.LENGTH_SHORT).show();
                // Registers for updates again so that a later tap may find a fix.
                obtieneUbicacion();
            }
        });

        // Exit mark: the same flow as the entry icon, with marcando set to "S".
        ivSalida.setOnClickListener(view -> {
            final String sEstado = (String) ivSalida.getTag();

            obtieneUbicacion();
            if (mLastLocation != null) {
                if(sEstado.equals("N") && tieneAsistencia) {
                    ContextThemeWrapper cw = new ContextThemeWrapper( mActivity, R.style.MyAlertDialogStyle);

                    new AlertDialog.Builder(cw)
                            .setTitle("Marcar Salida")
                            .setMessage("¿Está seguro de que desea marcar la hora de salida?")
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {

                                if (!mRecentlyPressed) {
                                    mRecentlyPressed = true;

                                    if(Utils.haveNetworkConnection(mActivity)) {
                                        // Read later by result case 4; any value other than "E"
                                        // updates the exit icon.
                                        marcando = "S";

                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(this);

                                        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistroControlAccesoService.class);
                                        intent.putExtra("receiver", mReceiver);
                                        intent.putExtra("pTipo", "P");
                                        intent.putExtra("pAcceso", marcando);
                                        intent.putExtra("pLat", String.valueOf(mLatitud));
                                        intent.putExtra("pLong", String.valueOf(mLongitud));
                                        mActivity.startService(intent);
                                    }
                                    else{
                                        Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                                    }

                                    // reset the bool after one second
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, id) -> {
                                dialog.cancel(); // User cancelled the dialog.
                            })
                            .show();

                }else if(sEstado.equals("N") && !tieneAsistencia){
                    Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente.", Toast.LENGTH_SHORT).show();
                obtieneUbicacion();
            }
        });

        // Switches to the history panel and loads its data; the reply arrives in result case 10.
        btnHistoricoAsistencia.setOnClickListener(view -> {
            isMuestraHistorico = true;

            llmarcaAsistencia.setVisibility(View.GONE);
            llHistoricoAsistencia.setVisibility(View.VISIBLE);
            obtieneHistoricoAsistencia();
        });

        ivAtras.setOnClickListener(view -> {
            llmarcaAsistencia.setVisibility(View.VISIBLE);
            llHistoricoAsistencia.setVisibility(View.GONE);

            // Returning to the marking panel refreshes both the location and the server-side
            // attendance state.
            obtieneUbicacion();
            obtieneEstadoAsistencia();
        });

        hideBar();
    }

    public void initLocation(){

        // High accuracy, updates every 5 s but no faster than every 3 s, and only after the device
        // moves at least 10 m. A device standing still may therefore get no new fix after the
        // first one.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10f);

        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // When a batch holds several fixes, the last non-null one wins.
                for(Location location : locationResult.getLocations()){
                    if (location != null) {

                        mLastLocation = location;

                        mLatitud = location.getLatitude();
                        mLongitud = location.getLongitude();
                        mPrecision = location.getAccuracy();
                        mAltitud = location.getAltitude();
                        mProvider = location.getProvider();

                    }
                }
            }
        };
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        // Registers the update request as soon as the callback exists, if permissions allow.
        obtieneUbicacion();
    }

    /**
     * Asks for the current entry/exit state; onReceiveResult case 7 reads the reply as an
     * EstadoInicialAsistenciaResponse.
     */
    public void obtieneEstadoAsistencia(){
        if(Utils.haveNetworkConnection(mActivity)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneEstadoInicialAsistenciaService.class);
            intent.putExtra("receiver", mReceiver);
            mActivity.startService(intent);
        }
        else{
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both fine and coarse location permissions must already be granted; nothing here asks for
     * them. Calling it again with the same callback replaces the earlier request rather than
     * adding one. Callers ignore the returned flag.
     */
    public boolean obtieneUbicacion(){

        if (ContextCompat.checkSelfPermission( mActivity, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission( mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            return true;
        }

        Toast.makeText(mActivity, "Class no tiene acceso a la ubicación. Por favor, habilite los permisos requeridos.", Toast.LENGTH_SHORT).show();
        return false;

    }

    /**
     * Needs registroControlAccesoResponse and the current location fields to be set, which result
     * case 1 and the tap handlers ensure before calling it.
     */
    public void validaUbicacion(){

        List<LatLng> poligono = new ArrayList<>();
        boolean estaDentro;
        List <LatLng> puntosB = new ArrayList<>();

        RegistroControlAcceso[] puntos = registroControlAccesoResponse.getControl_asistencia();
        String oferta = "";
        String horario = "";

        // Points with an empty cif are polygon corners; the others are reference points used for
        // the distance average.
        for(RegistroControlAcceso punto: puntos){
            // Coordinates arrive as strings and are parsed with Double.valueOf, so a non-numeric
            // value throws NumberFormatException.
            LatLng locPunto = new com.google.android.gms.maps.model.LatLng(Double.valueOf(punto.getLatitud()), Double.valueOf(punto.getLongitud()));
            if (punto.getCif().isEmpty()) {
                poligono.add(locPunto);
            }else{
                puntosB.add(locPunto);
            }

            // Keeps the first non-empty oferta and horario found while scanning the points.
            if(oferta.isEmpty()) oferta = punto.getOferta();
            if(horario.isEmpty()) horario = punto.getUniHorario();
        }

        LatLng locActual = new com.google.android.gms.maps.model.LatLng( mLatitud, mLongitud);
        Location locationActual = new Location("My Location");
        locationActual.setAccuracy(mPrecision);
        locationActual.setAltitude(mAltitud);
        locationActual.setLongitude(mLongitud);
        locationActual.setLatitude(mLatitud);

        // Counts as inside only with exactly four corners; with five corners estaDentro is false
        // wherever the device is. The false argument makes containsLocation use non-geodesic
        // edges.
        estaDentro = (poligono.size() == 4) &&  PolyUtil.containsLocation( locActual, poligono, false);

        // Remains -1 when the device is inside the polygon, so the service receives "-1.0" in that
        // case.
        float promedio = -1;

        boolean hayPuntos = true;

        if(!estaDentro){
            // At least two reference points are needed. distanceTo gives meters, so points 30 m
            // and 50 m away give an average of 40.0.
            if(puntosB.size() > 1) {
                //Para Marcar Asistencia
                float acumulado = 0;
                float contador = 0;
                for (LatLng pB : puntosB) {
                    Location locationB = new Location("punto B");
                    locationB.setLatitude(pB.latitude);
                    locationB.setLongitude(pB.longitude);
                    acumulado = acumulado + locationActual.distanceTo(locationB);
                    contador = contador + 1;
                    hayPuntos = true;
                }
                promedio = (acumulado / contador);
            }else{
                // Outside the polygon with fewer than two reference points, nothing is sent and
                // the else branch below runs.
                hayPuntos = false;
                promedio = 0;
            }


        }

        String estadoUbicacion = "S";

        if(hayPuntos) {
            if (Utils.haveNetworkConnection(mActivity)) {

                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);

                // Sends type "E" with oferta, horario, the average distance and pEstado "S" when
                // inside or "N" when outside; result case 4 reads the reply as a MensajeResponse.
                Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistraAsistenciaService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pTipo", "E");
                intent.putExtra("pOferta", oferta);
                intent.putExtra("pAcceso", marcando);
                intent.putExtra("pHorario", horario);
                intent.putExtra("pPromedio", String.valueOf(promedio));
                intent.putExtra("pEstado", ((estaDentro) ?estadoUbicacion:"N"));
                mActivity.startService(intent);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mActivity, "La ubicación está pendiente a ser validada.", Toast.LENGTH_SHORT).show();
            // Without reference points, the icon for the mark in progress is still shown as
            // active, with its tag set to "S" locally, after the pending-validation toast.
            if (marcando.equals("E")) {
                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                ivEntrada.setTag("S");
            } else {
                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                ivSalida.setTag("S");
            }
        }

    }

    /**
     * Asks for the student's attendance history with type "E"; the reply arrives in result case
     * 10.
     */
    public void obtieneHistoricoAsistencia(){
        if(Utils.haveNetworkConnection(mActivity)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneHistoricoAsistenciaService.class);
            intent.putExtra("pTipo", "E");
            intent.putExtra("receiver", mReceiver);
            mActivity.startService(intent);
        }
        else{
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void cargaHistoricoAsistencia(HistoricoAsistenciaResponse r){
        // An empty history array shows the "no history" text instead of the list.
        if(r != null && r.getHistorico().length > 0) {
            List<HistoricoAsistencia> lista = new ArrayList<>();
            // A placeholder record with uni "0" is put first, so the list holds one more item than
            // the response; 3 records give 4 items. The click listener ignores this row.
            HistoricoAsistencia item = new HistoricoAsistencia();
            item.setUni("0");
            lista.add(item);
            for (HistoricoAsistencia dato : r.getHistorico()) {
                lista.add(dato);
            }

            // The detail panel starts with the first real record.
            tvDetalleAsignatura.setText(r.getHistorico()[0].getAsignatura());
            tvDetalleGrupo.setText(r.getHistorico()[0].getGrupo());
            tvDetalleAula.setText(r.getHistorico()[0].getAula());
            tvDetalleEstado.setText(r.getHistorico()[0].getSts());
            tvDetalleJustificacion.setText(r.getHistorico()[0].getJustificacion());

            final AsistenciaAdapter historicoAdapter = new AsistenciaAdapter(lista);
            historicoAdapter.setOnItemClickListener(new AsistenciaAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The clicked record is read from the tag on the row's tvUni view.
                    View tv = v.findViewById(R.id.tvUni);
                    HistoricoAsistencia hTag = (HistoricoAsistencia) tv.getTag();

                    // The placeholder row with uni "0" leaves the detail panel unchanged.
                    if(!hTag.getUni().equals("0")) {
                        tvDetalleAsignatura.setText(hTag.getAsignatura());
                        tvDetalleGrupo.setText(hTag.getGrupo());
                        tvDetalleAula.setText(hTag.getAula());
                        tvDetalleEstado.setText(hTag.getSts());
                        tvDetalleJustificacion.setText(hTag.getJustificacion());
                    }

                }
            });

            rvHistoricoAsistencia.setAdapter(historicoAdapter);
            rvHistoricoAsistencia.setVisibility(View.VISIBLE);
            tvSinHistorico.setVisibility(View.GONE);
        }else{
            rvHistoricoAsistencia.setVisibility(View.GONE);
            tvSinHistorico.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first element of the response is used.
     */
    public void actualizaEstadoAsistencia(EstadoInicialAsistenciaResponse res){
        if(res != null && res.getEstadoInicialAsistencia().length > 0 ) {

            // Both icons are reset to inactive "N" first, so a stale "S" from an earlier state
            // does not survive a refresh.
            ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivEntrada.setTag("N");

            ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivSalida.setTag("N");

            // An oferta of "0" leaves both icons inactive and blocks the confirm dialogs through
            // tieneAsistencia.
            if(res.getEstadoInicialAsistencia()[0].getOferta().equals("0")) {
                tieneAsistencia = false;
            }else {
                if(res.getEstadoInicialAsistencia()[0].getEstadoEntrada().equals("S")) {
                    ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                    ivEntrada.setTag("S");
                }

                if(res.getEstadoInicialAsistencia()[0].getEstadoSalida().equals("S")) {
                    ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                    ivSalida.setTag("S");
                }

                tieneAsistencia = true;
            }
            tvFechaEntrada.setText(res.getEstadoInicialAsistencia()[0].getFechaEntrada());
            tvFechaSalida.setText(res.getEstadoInicialAsistencia()[0].getFechaSalida());

            tvHoraEntrada.setText(res.getEstadoInicialAsistencia()[0].getHoraEntrada());
            tvHoraSalida.setText(res.getEstadoInicialAsistencia()[0].getHoraSalida());

            // Both the entry and exit places show the same aula value.
            tvLugarEntrada.setText(res.getEstadoInicialAsistencia()[0].getAula());
            tvLugarSalida.setText(res.getEstadoInicialAsistencia()[0].getAula());

        }else {
            Toast.makeText(mActivity, "No se ha logrado obtener información de la asistencia actual. Intente más tarde.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Codes 0, 3, 6 and 9 show the loading bar. Codes 1, 4, 7 and 10 read a Serializable stored
     * under "response". Codes 2, 5, 8 and 11 show an error toast, and every non-loading code hides
     * the bar.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode){
            case 0:
                // set the progress bar to running state
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;

            case 1:

                if (resultData != null) {
                    registroControlAccesoResponse = (RegistroControlAccesoResponse) resultData.getSerializable("response");
                    // Validation runs only when at least four points came back; four points do not
                    // by themselves mean four polygon corners.
                    if ((registroControlAccesoResponse != null) && (registroControlAccesoResponse.getControl_asistencia().length >= 4)) {
                        validaUbicacion();
                    }else{
                        Toast.makeText(mActivity, "No se ha logrado obtener información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Hidden even when resultData is null.
                hideBar();
                break;

            case 2:
                if (resultData != null) Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                hideBar();
                break;

            case 3:
                // set the progress bar to running state
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;

            case 4:
                if (resultData != null) {
                    MensajeResponse mResponse = (MensajeResponse) resultData.getSerializable("response");
                    if (mResponse != null) {
                        // A mensaje of "S" means the mark was stored and activates the icon for
                        // marcando; any other value only shows a "validating" toast and leaves the
                        // icons as they are.
                        if(mResponse.getMensaje().equals("S")){
                            Toast.makeText(mActivity, "Se ha registrado su asistencia correctamente.", Toast.LENGTH_SHORT).show();
                            if (marcando.equals("E")) {
                                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                                ivEntrada.setTag("S");
                            } else {
                                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                                ivSalida.setTag("S");
                            }
                        }else {
                            Toast.makeText(mActivity, "Estamos validando su asistencia.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }

                hideBar();
                break;

            case 5:
                if (resultData != null) Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                hideBar();
                break;

            case 6:
                // set the progress bar to running state
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;

            case 7:
                if (resultData != null) {
                    EstadoInicialAsistenciaResponse res = (EstadoInicialAsistenciaResponse) resultData.getSerializable("response");
                    actualizaEstadoAsistencia(res);
                }
                hideBar();
                break;

            case 8:
                if (resultData != null)
                    Toast.makeText(mActivity, "No se ha logrado obtener la siguiente asistencia requerida. Intente más tarde.", Toast.LENGTH_SHORT).show();
                hideBar();
                break;

            case 9:
                // set the progress bar to running state
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;

            case 10:
                if (resultData != null) {
                    HistoricoAsistenciaResponse res = (HistoricoAsistenciaResponse) resultData.getSerializable("response");
                    cargaHistoricoAsistencia(res);
                }
                hideBar();
                break;

            case 11:
                if (resultData != null)
                    Toast.makeText(mActivity, "No se ha logrado cargar el histórico de su asistencia. Intente más tarde.", Toast.LENGTH_SHORT).show();
                hideBar();
                break;
        }

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the bar shows; msg is not
     * used.
     */
    private void showBar(String msg){
        if (mActivity != null) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag set by showBar so the window accepts touches again.
     */
    private void hideBar(){
        if (mActivity != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

}
