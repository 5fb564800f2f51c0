/*
 * Lets a teacher record entry and exit marks for the current class, checked against the device
 * location, and browse past attendance. Each step starts a background service whose replies reach
 * onReceiveResult as numeric codes. After confirmation, a tap on a pending icon sends the
 * coordinates to the access-control service. Its reply runs validaUbicacion, which tests the
 * position against a four-point area or averages distances to reference points, then calls the
 * registration service. The fields marcando, mLatitud/mLongitud and registroControlAccesoResponse
 * carry state between these asynchronous steps, and the icon tags "N" and "S" record whether each
 * mark is pending or done.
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

/**
 * Implements the receiver callback so that every background service started here delivers its
 * progress and results back to onReceiveResult on this fragment.
 */
public class ProfeAsistencia extends Fragment implements ConnectionResultReceiver.Receiver {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Milliseconds before mRunnable clears mRecentlyPressed, so a second confirmation within 1000
     * ms of an accepted one is ignored.
     */
    private static final long delay = 1000;
    private SessionManager session;
    private LinearLayout llmarcaAsistencia, llHistoricoAsistencia;
    private ImageView ivAtras, ivEntrada, ivSalida;
    private TextView tvFechaEntrada, tvFechaSalida, tvHoraEntrada, tvHoraSalida, tvLugarEntrada, tvLugarSalida;
    private Button btnHistoricoAsistencia;
    private ProgressBar pbGeneral;
    private RecyclerView rvHistoricoAsistencia;
    private RecyclerView.LayoutManager lManager;
    private TextView tvSinHistorico, tvDetalleAsignatura, tvDetalleGrupo, tvDetalleAula, tvDetalleJustificacion,tvDetalleEstado;
    private ConnectionResultReceiver mReceiver;
    private RegistroControlAccesoResponse registroControlAccesoResponse;
    private View viewPage;
    private FragmentActivity mActivity;
    /**
     * Kind of mark in progress, "E" for entry or "S" for exit. It is set when a confirmation is
     * accepted and read later by validaUbicacion and by result code 4 to decide which icon to
     * update; it stays empty until the first mark.
     */
    private String marcando = "";
    /**
     * Debounce flag: set when a confirmation is accepted and cleared by mRunnable after delay.
     */
    private boolean mRecentlyPressed = false;
    /**
     * Becomes true only when actualizaEstadoAsistencia sees an offer other than "0". While it is
     * false, pending icons refuse to start a mark and show a message instead.
     */
    private boolean tieneAsistencia = false;
    //UBICACION
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    /**
     * Latest fix delivered by locationCallback. It is null until the first update arrives, and in
     * that state the icon taps show a retry message instead of marking.
     */
    private Location mLastLocation;
    private LocationRequest locationRequest;
    /**
     * Unpacked from the latest fix in the same callback as mLastLocation. The access-control
     * request and validaUbicacion read them, so they are null until a location arrives.
     */
    private Double mLatitud, mLongitud, mAltitud;
    private Float mPrecision;
    private String mProvider;
    //PARA HANDLER
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> {mRecentlyPressed = false;};
    private OnFragmentInteractionListener mListener;


    public ProfeAsistencia() {
    }

    /**
     * Puts both strings into the argument bundle under the param keys; the framework keeps these
     * arguments when it recreates the fragment.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_profe_asistencia, container, false);
        llmarcaAsistencia = (LinearLayout) viewPage.findViewById(R.id.llmarcaAsistencia);
        llHistoricoAsistencia = (LinearLayout) viewPage.findViewById(R.id.llHistoricoAsistencia);
        ivAtras = (ImageView) viewPage.findViewById(R.id.ivAtras);
        ivEntrada = (ImageView) viewPage.findViewById(R.id.ivEntrada);
        tvFechaEntrada = (TextView) viewPage.findViewById(R.id.tvFechaEntrada);
        tvHoraEntrada = (TextView) viewPage.findViewById(R.id.tvHoraEntrada);
        tvLugarEntrada = (TextView) viewPage.findViewById(R.id.tvLugarEntrada);
        ivSalida = (ImageView) viewPage.findViewById(R.id.ivSalida);
        tvFechaSalida = (TextView) viewPage.findViewById(R.id.tvFechaSalida);
        tvHoraSalida = (TextView) viewPage.findViewById(R.id.tvHoraSalida);
        tvLugarSalida = (TextView) viewPage.findViewById(R.id.tvLugarSalida);
        btnHistoricoAsistencia = (Button) viewPage.findViewById(R.id.btnHistoricoAsistencia);
        pbGeneral = (ProgressBar)viewPage.findViewById(R.id.pbGeneral);
        rvHistoricoAsistencia = (RecyclerView)viewPage.findViewById(R.id.rvHistoricoAsistencia);
        // Uses mActivity, which onAttach has already set, because attachment happens before
        // onCreateView.
        lManager = new LinearLayoutManager(mActivity);
        rvHistoricoAsistencia.setLayoutManager(lManager);
        tvSinHistorico = (TextView)viewPage.findViewById(R.id.tvSinHistorico);
        tvDetalleAsignatura = (TextView)viewPage.findViewById(R.id.tvDetalleAsignatura);
        tvDetalleGrupo = (TextView)viewPage.findViewById(R.id.tvDetalleGrupo);
        tvDetalleAula = (TextView)viewPage.findViewById(R.id.tvDetalleAula);
        tvDetalleEstado = (TextView)viewPage.findViewById(R.id.tvDetalleEstado);
        tvDetalleJustificacion = (TextView)viewPage.findViewById(R.id.tvDetalleJustificacion);
        // Runs only after every view lookup above, since init writes to these views and attaches
        // their click listeners.
        init();
        return viewPage;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here so that service starts, toasts and resource lookups have a context; the
        // location client below is built from it.
        mActivity = getActivity();
        //Location
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        // The host activity must implement the listener interface; any other host makes attachment
        // fail with a RuntimeException.
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else{
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the update stream that obtieneUbicacion registers, so no fixes are delivered after
        // the fragment leaves its activity; locationCallback is the one built in initLocation.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Shows the marking panel, starts location updates, requests the attendance state and wires
     * the click handlers. The showBar/hideBar pair here covers only this synchronous setup; the
     * service's own start and end codes drive the bar for the network call.
     */
    public void init(){
        showBar("");
        llmarcaAsistencia.setVisibility(View.VISIBLE);
        llHistoricoAsistencia.setVisibility(View.GONE);
        // Location setup must come before any click, because the icon handlers call
        // obtieneUbicacion, which needs locationRequest and locationCallback.
        initLocation();
        obtieneEstadoAsistencia();

        ivEntrada.setOnClickListener(view -> {
            // The tag holds "N" for a pending mark or "S" for a recorded one, as set by
            // actualizaEstadoAsistencia or after a registration. With a tag of "S" and a known
            // location the tap does nothing.
            String status = (String)ivEntrada.getTag();
            // Registers for updates again, but the result arrives asynchronously, so the null
            // check below sees the fix from earlier callbacks, not one produced by this call.
            obtieneUbicacion();

            if(mLastLocation != null){
                if(status.equals("N") && tieneAsistencia){

                    ContextThemeWrapper cw = new ContextThemeWrapper( mActivity, R.style.MyAlertDialogStyle);
                    new AlertDialog.Builder(cw)
                            .setTitle("Marcar Entrada")
                            .setMessage("¿Está seguro de que desea marcar la hora de entrada?")
                            .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                                // Guards against a double confirmation: the first accepted tap
                                // sets the flag, and any further tap within delay ms is dropped.
                                if(!mRecentlyPressed) {
                                    mRecentlyPressed = true;
                                    // ConnectionResultReceiver
                                    if (Utils.haveNetworkConnection(mActivity)) {
                                        // Recorded before the request so that the later
                                        // access-control and registration results know this is an
                                        // entry mark.
                                        marcando = "E";
                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(ProfeAsistencia.this);
                                        // First step of a mark: the access-control service
                                        // receives type "P", the access kind and the coordinates
                                        // as strings, and replies through codes 0 to 2.
                                        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistroControlAccesoService.class);
                                        intent.putExtra("receiver", mReceiver);
                                        intent.putExtra("pTipo", "P");
                                        intent.putExtra("pAcceso", marcando);
                                        intent.putExtra("pLat", String.valueOf(mLatitud));
                                        intent.putExtra("pLong", String.valueOf(mLongitud));
                                        mActivity.startService(intent);
                                    } else {
                                        Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                                    }
                                    // Scheduled whether or not a network was available, so the
                                    // debounce always clears one second after an accepted tap.
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel()).show();
                } else if(status.equals("N") && !tieneAsistencia){
                    Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                }
            } else{
                Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente en unos segundos por favor.", Toast.LENGTH_SHORT).show();
                obtieneUbicacion();
            }
        });

        // Mirrors the entry handler but sets marcando to "S", so the later result steps update
        // ivSalida instead of ivEntrada.
        ivSalida.setOnClickListener(view -> {
            String status = (String)ivSalida.getTag();
            obtieneUbicacion();
            if(mLastLocation != null){
                if(status.equals("N") && tieneAsistencia){

                    ContextThemeWrapper cw = new ContextThemeWrapper( mActivity, R.style.MyAlertDialogStyle);
                    new AlertDialog.Builder(cw)
                            .setTitle("Marcar Salida")
                            .setMessage("¿Está seguro de que desea marcar la hora de salida?")
                            .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                                if(!mRecentlyPressed) {
                                    mRecentlyPressed = true;
                                    // ConnectionResultReceiver
                                    if (Utils.haveNetworkConnection(mActivity)) {
                                        marcando = "S";
                                        mReceiver = new ConnectionResultReceiver(new Handler());
                                        mReceiver.setReceiver(ProfeAsistencia.this);
                                        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistroControlAccesoService.class);
                                        intent.putExtra("receiver", mReceiver);
                                        intent.putExtra("pTipo", "P");
                                        intent.putExtra("pAcceso", marcando);
                                        intent.putExtra("pLat", String.valueOf(mLatitud));
                                        intent.putExtra("pLong", String.valueOf(mLongitud));
                                        mActivity.startService(intent);
                                    } else {
                                        Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                                    }
                                    mHandler.postDelayed(mRunnable, delay);
                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel()).show();
                } else if(status.equals("N") && !tieneAsistencia){
                    Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                }
            } else{
                Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente.", Toast.LENGTH_SHORT).show();
                obtieneUbicacion();
            }
        });

        btnHistoricoAsistencia.setOnClickListener(view -> {
            obtieneHistoricoAsistencia();
        });

        // Returns from the history panel to the marking panel and reloads the location and the
        // attendance state, so the icons reflect any marks recorded meanwhile.
        ivAtras.setOnClickListener(view -> {
            llmarcaAsistencia.setVisibility(View.VISIBLE);
            llHistoricoAsistencia.setVisibility(View.GONE);
            obtieneUbicacion();
            obtieneEstadoAsistencia();
        });
        hideBar();
    }

    /**
     * Builds a high-accuracy request with updates every 5000 ms, never faster than every 3000 ms,
     * and only after a move of at least 10 metres, then starts the updates.
     */
    public void initLocation(){
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10);

        // Walks the whole batch and keeps the last non-null location, so all the fields below come
        // from the same fix.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                for (Location location: locationResult.getLocations()) {
                    if(location != null){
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
        // Replaces the client obtained in onAttach with a new one for the same activity.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        obtieneUbicacion();
    }

    /**
     * Asks the initial-state service for the teacher's current attendance (type "P"). The result
     * arrives as codes 6 to 8 and is applied by actualizaEstadoAsistencia; without a network only
     * a toast is shown.
     */
    public void obtieneEstadoAsistencia(){
        if (Utils.haveNetworkConnection(mActivity)) {
            // A fresh receiver is created for each request and points back to this fragment, with
            // a Handler on the calling thread's looper.
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(ProfeAsistencia.this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneEstadoInicialAsistenciaService.class);
            intent.putExtra("pTipo", "P");
            intent.putExtra("receiver", mReceiver);
            mActivity.startService(intent);
        } else {
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both the fine and the coarse location permission; if either is missing it shows a
     * message and returns false. With both granted it registers locationCallback on the current
     * thread's looper and returns true.
     */
    public boolean obtieneUbicacion(){
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            return true;
        } else{
            Toast.makeText(mActivity, "Class no tiene acceso a la ubicación. Por favor, habilite los permisos requeridos.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Decides whether the location can be registered and, if so, sends it. Records with an empty
     * cif become polygon vertices (A); the rest become reference points (B). A position inside a
     * four-vertex polygon A counts as present, with promedio -1 and pEstado "S". Otherwise, with
     * at least two B points, the mean distance to them is sent with pEstado "N". With fewer than
     * two B points nothing is sent.
     */
    public void validaUbicacion(){

        List<LatLng> puntosA = new ArrayList<>();
        List<LatLng> puntosB = new ArrayList<>();
        String oferta="", horario="";
        LatLng punto;
        for(RegistroControlAcceso accesos : registroControlAccesoResponse.getControl_asistencia()) {
            // Coordinates arrive as strings and are parsed with Double.valueOf, which throws
            // NumberFormatException on text that is not a number.
            punto = new LatLng(Double.valueOf(accesos.getLatitud()), Double.valueOf(accesos.getLongitud()));
            if (accesos.getCif().isEmpty()) {
                puntosA.add(punto);
            } else {
                puntosB.add(punto);
            }
            // Offer and schedule come from the first record that has a non-empty value; later
            // records do not override them.
            if(oferta.isEmpty()) oferta = accesos.getOferta();
            if(horario.isEmpty()) horario = accesos.getUniHorario();
        }
        boolean estaEnLaUbicacion = false;
        boolean distanciaCorrecta = true;
        float promedio;
        // Built from the fields of the last fix; validaUbicacion runs only after a click that
        // found mLastLocation non-null, and that same callback sets these fields.
        LatLng latLng = new LatLng(mLatitud, mLongitud);
        Location location = new Location("My Location");
        location.setAccuracy(mPrecision);
        location.setAltitude(mAltitud);
        location.setLongitude(mLongitud);
        location.setLatitude(mLatitud);
        int cantidad = 0;
        float distanciaTotal = 0;

        // verificar si esta en el punto A
        if(puntosA.size()==4){
            // Ray-casting test with geodesic set to false, so the polygon edges are straight lines
            // in latitude and longitude. With any vertex count other than four the test is skipped
            // and the position counts as outside.
            estaEnLaUbicacion = PolyUtil.containsLocation(latLng, puntosA,false);
        }

        // si no esta dentro del punto A, se debe de verificar si posee un punto de referencia para verificar la distancia
        if(!estaEnLaUbicacion){
            // Example: reference points 30 m and 50 m away give distanciaTotal 80, cantidad 2 and
            // promedio 40.0. A single reference point is not enough and falls through to the else
            // branch.
            if(puntosB.size()>1) {
                for (LatLng punto2 : puntosB) {
                    Location referencia = new Location("punto B");
                    referencia.setLatitude(punto2.latitude);
                    referencia.setLongitude(punto2.longitude);
                    distanciaTotal = distanciaTotal + location.distanceTo(referencia);
                    cantidad++;
                }

                // cantidad is at least 2 here, so the division never divides by zero.
                promedio = distanciaTotal / cantidad;

                distanciaCorrecta = true;
            } else{
                distanciaCorrecta = false;
                promedio = 0;
            }
        } else{
            // -1 signals that the polygon check passed and no distance was measured.
            promedio = -1;

        }
        // The average is sent whatever its size; only the lack of reference points stops the
        // registration.
        if(distanciaCorrecta) {
            //registra asistencia
            if (Utils.haveNetworkConnection(mActivity)) {
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(ProfeAsistencia.this);
                // Second step of a mark; the registration service replies with codes 3 to 5.
                Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistraAsistenciaService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pTipo", "P");
                intent.putExtra("pOferta", oferta);
                intent.putExtra("pAcceso", marcando);
                intent.putExtra("pHorario", horario);
                intent.putExtra("pPromedio", String.valueOf(promedio));
                intent.putExtra("pEstado", (estaEnLaUbicacion ? "S" : "N"));
                mActivity.startService(intent);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        } else{
            // no puede validar la ubicacion
            Toast.makeText( mActivity,"La ubicación está pendiente a ser validada.", Toast.LENGTH_SHORT).show();
            // Without usable reference points the icon is still shown as active and tagged "S", so
            // further taps on it do nothing until the state is reloaded.
            if(marcando.equals("E")){
                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));

                ivEntrada.setTag("S");
            }else{
                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));

                ivSalida.setTag("S");
            }

        }
    }

    /**
     * Fetches past attendance from the history service; codes 9 to 11 report back, and code 10
     * passes the response to cargaHistoricoAsistencia.
     */
    public void obtieneHistoricoAsistencia(){
        if(Utils.haveNetworkConnection(mActivity)){
            mReceiver = new ConnectionResultReceiver ( new Handler() );
            mReceiver.setReceiver ( ProfeAsistencia.this );
            Intent intent=new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneHistoricoAsistenciaService.class);
            intent.putExtra ( "pTipo","P" );
            intent.putExtra ( "receiver", mReceiver );
            mActivity.startService ( intent );
        } else{
            Toast.makeText( mActivity,getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the history list and the detail panel with the first record, then switches from the
     * marking panel to the history panel. A null response or an empty array only hides the list
     * and shows the empty-history label, leaving both panels as they were.
     */
    public void cargaHistoricoAsistencia(HistoricoAsistenciaResponse historicoAsistenciaResponse){
        if(historicoAsistenciaResponse!=null && historicoAsistenciaResponse.getHistorico().length >0){

            List<HistoricoAsistencia> historico = new ArrayList<>();
            // A placeholder record with uni "0" goes at index 0, ahead of the real records, so the
            // adapter's list is one longer than the response; for three records it holds four
            // items. The click handler skips the placeholder by that value.
            HistoricoAsistencia temp = new HistoricoAsistencia();
            temp.setUni("0");
            historico.add(temp);
            for(HistoricoAsistencia obj : historicoAsistenciaResponse.getHistorico()){
                historico.add(obj);
            }

            // The details start with the first real record: index 0 of the response, which is
            // index 1 of the adapter list.
            tvDetalleAsignatura.setText(historicoAsistenciaResponse.getHistorico()[0].getAsignatura());
            tvDetalleGrupo.setText(historicoAsistenciaResponse.getHistorico()[0].getGrupo());
            tvDetalleAula.setText(historicoAsistenciaResponse.getHistorico()[0].getAula());
            tvDetalleEstado.setText(historicoAsistenciaResponse.getHistorico()[0].getSts());
            tvDetalleJustificacion.setText(historicoAsistenciaResponse.getHistorico()[0].getJustificacion());

            AsistenciaAdapter asistenciaAdapter = new AsistenciaAdapter(historico);
            asistenciaAdapter.setOnItemClickListener(new AsistenciaAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The clicked row's record is read from the tag of its tvUni view, not looked
                    // up by position, so the placeholder's offset does not matter here.
                    TextView textView = v.findViewById(R.id.tvUni);
                    HistoricoAsistencia objHistoricoAsistencia = (HistoricoAsistencia) textView.getTag();
                    if(!objHistoricoAsistencia.getUni().equals("0")){
                        tvDetalleAsignatura.setText(objHistoricoAsistencia.getAsignatura());
                        tvDetalleGrupo.setText(objHistoricoAsistencia.getGrupo());
                        tvDetalleAula.setText(objHistoricoAsistencia.getAula());
                        tvDetalleEstado.setText(objHistoricoAsistencia.getSts());
                        tvDetalleJustificacion.setText(objHistoricoAsistencia.getJustificacion());
                    }
                }
            });
            rvHistoricoAsistencia.setAdapter ( asistenciaAdapter );
            rvHistoricoAsistencia.setVisibility ( View.VISIBLE );
            tvSinHistorico.setVisibility( View.GONE );
            llmarcaAsistencia.setVisibility(View.GONE);
            llHistoricoAsistencia.setVisibility(View.VISIBLE);
        } else{
            // si no viene historico de ningun tipo.
            rvHistoricoAsistencia.setVisibility ( View.GONE );
            tvSinHistorico.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Applies the first element of the initial-state response. Both icons are first reset to
     * inactive and tagged "N". An offer of "0" means no required attendance: tieneAsistencia
     * becomes false and both icons stay pending. Otherwise each icon whose state is "S" turns
     * active and is tagged "S", and tieneAsistencia becomes true. Dates, times and the same
     * classroom for entry and exit are filled in either case.
     */
    public void actualizaEstadoAsistencia(EstadoInicialAsistenciaResponse estadoInicialAsistenciaResponse){
        if(estadoInicialAsistenciaResponse!=null && estadoInicialAsistenciaResponse.getEstadoInicialAsistencia().length >0){
            ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivEntrada.setTag("N");
            ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivSalida.setTag("N");

            if(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getOferta().equals("0")){
                tieneAsistencia = false;
            }
            else {

                if(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getEstadoEntrada().equals("S")){
                    ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                    ivEntrada.setTag("S");
                }

                if(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getEstadoSalida().equals("S")){
                    ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                    ivSalida.setTag("S");
                }

                tieneAsistencia = true;
            }

            tvFechaEntrada.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getFechaEntrada());
            tvFechaSalida.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getFechaSalida());
            tvHoraEntrada.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getHoraEntrada());
            tvHoraSalida.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getHoraSalida());
            tvLugarEntrada.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getAula());
            tvLugarSalida.setText(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getAula());

        } else{
            // error al obtener estado inicial
            Toast.makeText(mActivity, "No se ha logrado obtener información de la asistencia actual. Intente más tarde.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every service reply arrives here. Codes come in triples of start, success and error: access
     * control (0 to 2), registration (3 to 5), initial state (6 to 8) and history (9 to 11). Start
     * codes show the blocking bar, and every success or error code hides it, even when resultData
     * is null.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            /////REGISTRO DE CONTROL DE ASISTENCIA
            case 0:
                // Bar
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 1:
                if (resultData != null) {
                    registroControlAccesoResponse = (RegistroControlAccesoResponse) resultData.getSerializable("response");
                    // At least four records are required before the location is checked; with
                    // fewer, only an error message is shown and no registration is attempted.
                    if (registroControlAccesoResponse != null && registroControlAccesoResponse.getControl_asistencia().length >= 4) {
                        validaUbicacion();
                    } else {
                        Toast.makeText(mActivity, "No se ha logrado obtener información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Bar
                hideBar();
                break;
            case 2:
                if (resultData != null) {
                    Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                // Bar
                hideBar();
                break;

            /////REGISTRO DE ASISTENCIA
            case 3:
                // Bar
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 4:
                if (resultData != null) {
                    MensajeResponse registraAsistenciaRes = (MensajeResponse) resultData.getSerializable("response");
                    if(registraAsistenciaRes != null) {
                        // A message of "S" means the mark was registered, so the icon chosen by
                        // marcando turns active and is tagged "S". Any other message means the
                        // mark awaits validation, and the icon stays pending.
                        if(registraAsistenciaRes.getMensaje().equals("S")){
                            Toast.makeText(mActivity,"Se ha registrado su asistencia correctamente.", Toast.LENGTH_SHORT).show();
                            if(marcando.equals("E")){
                                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));

                                ivEntrada.setTag("S");
                            }else{
                                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));

                                ivSalida.setTag("S");
                            }

                        } else{
                            Toast.makeText(mActivity,"Estamos validando su asistencia.", Toast.LENGTH_SHORT).show();
                        }
                    } else{
                        Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Bar
                hideBar();
                break;
            case 5:
                if (resultData != null) {
                    Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                // Bar
                hideBar();
                break;

            /////OBTIENE ESTADO INICIAL DE ASISTENCIA
            case 6:
                // Bar
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 7:
                if (resultData != null) {
                    EstadoInicialAsistenciaResponse estadoInicialAsistenciaResponse = (EstadoInicialAsistenciaResponse) resultData.getSerializable("response");
                    actualizaEstadoAsistencia(estadoInicialAsistenciaResponse);
                }
                // Bar
                hideBar();
                break;
            case 8:
                if (resultData != null) {
                    Toast.makeText(mActivity, "No se ha logrado obtener la siguiente asistencia requerida. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                // Bar
                hideBar();
                break;

            /////OBTIENE HISTORICO DE ASISTENCIA
            case 9:
                // Bar
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 10:
                if (resultData != null) {
                    HistoricoAsistenciaResponse historicoAsistenciaResponse = (HistoricoAsistenciaResponse) resultData.getSerializable("response");
                    cargaHistoricoAsistencia(historicoAsistenciaResponse);
                }
                // Bar
                hideBar();
                break;
            case 11:
                if (resultData != null) {
                    Toast.makeText(mActivity, "No se ha logrado cargar el histórico de su asistencia. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                // Bar
                hideBar();
                break;

            default:
                break;
        }
    }
    /**
     * Blocks all touches on the activity window while the progress bar shows, so every call must
     * be matched by hideBar or the screen stays unresponsive. Each step is skipped when its
     * reference is null.
     */
    private void showBar(String message){
        if(mActivity!=null) mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if(pbGeneral!=null) pbGeneral.setVisibility( View.VISIBLE);
    }

    /**
     * Clears the touch block set by showBar and hides the progress bar.
     */
    private void hideBar(){
        if(mActivity!=null)mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if(pbGeneral!=null) pbGeneral.setVisibility( View.GONE );
    }
}
