/*
 * Runs a screen for marking attendance entry and exit with a location check, showing the current
 * status and a history list. Location updates keep the current coordinates in the fields. A
 * confirmed tap sends them to RegistroControlAccesoService. A result with at least four control
 * points leads validaUbicacion to test the classroom polygon or average the distance to campus
 * points, then start RegistraAsistenciaService. All service replies come back through
 * onReceiveResult as numbered codes. marcando, the icon tags, tieneAsistencia and
 * registroControlAccesoResponse are shared between the click handlers and those replies, and
 * onAttach must run before onCreateView because the view setup uses mActivity.
 */
package com.pelmetec.classu.Tabs;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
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
 * Receives every service reply as the ConnectionResultReceiver.Receiver, so one onReceiveResult
 * switch handles status, registration, validation and history results.
 */
public class AdminAsistencia extends Fragment implements ConnectionResultReceiver.Receiver {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private FragmentActivity mActivity;
    private ConnectionResultReceiver mReceiver;
    private View viewPage;
    private ProgressBar pbGeneral;
    private SessionManager session;
    private LinearLayout llmarcaAsistencia;
    private LinearLayout llHistoricoAsistencia;
    private ImageView ivAtras;
    private ImageView ivEntrada;
    private TextView tvFechaEntrada;
    private TextView tvHoraEntrada;
    private TextView tvLugarEntrada;
    private ImageView ivSalida;
    private TextView tvFechaSalida;
    private TextView tvHoraSalida;
    private TextView tvLugarSalida;
    private Button btnHistoricoAsistencia;
    private RecyclerView rvHistoricoAsistencia;
    private RecyclerView.LayoutManager lManager;
    private TextView tvSinHistorico;
    private TextView tvDetalleAsignatura;
    private TextView tvDetalleGrupo;
    private TextView tvDetalleAula;
    private TextView tvDetalleEstado;
    private TextView tvDetalleJustificacion;
    private RegistroControlAccesoResponse registroControlAccesoResponse;
    /**
     * Holds "E" or "S" for the mark in progress; validaUbicacion and result code 4 read it later
     * to decide which icon to update, so it must be set before the service starts.
     */
    private String marcando="";
    /**
     * Written only by the location callback together with mLatitud, mLongitud, mPrecision,
     * mAltitud and mProvider; a non-null value therefore means the coordinates are set too.
     */
    private Location mLastLocation;
    private Float mPrecision;
    private Double mAltitud;
    private String mProvider;
    private Double mLatitud;
    private Double mLongitud;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Debounce flag for the confirm buttons: set on the first accepted press and reset by
     * mRunnable after delay, so a second press within 1000 ms is ignored.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };
    /**
     * Set by actualizaEstadoAsistencia; false when the server reports oferta "0", which makes taps
     * on the icons only show a message.
     */
    private boolean tieneAsistencia = false;
    private static final long delay = 1000L;

    public AdminAsistencia() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the argument Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static AdminAsistencia newInstance(String param1, String param2) {
        AdminAsistencia fragment = new AdminAsistencia();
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
        viewPage = inflater.inflate(R.layout.tab_admin_asistencia, container, false);

        llmarcaAsistencia = viewPage.findViewById(R.id.llmarcaAsistencia);
        llHistoricoAsistencia = viewPage.findViewById(R.id.llHistoricoAsistencia);
        ivAtras = viewPage.findViewById(R.id.ivAtras);
        ivEntrada = viewPage.findViewById(R.id.ivEntrada);
        tvFechaEntrada = viewPage.findViewById(R.id.tvFechaEntrada);
        tvHoraEntrada = viewPage.findViewById(R.id.tvHoraEntrada);
        tvLugarEntrada = viewPage.findViewById(R.id.tvLugarEntrada);
        ivSalida = viewPage.findViewById(R.id.ivSalida);
        tvFechaSalida= viewPage.findViewById(R.id.tvFechaSalida);
        tvHoraSalida= viewPage.findViewById(R.id.tvHoraSalida);
        tvLugarSalida= viewPage.findViewById(R.id.tvLugarSalida);
        btnHistoricoAsistencia = viewPage.findViewById(R.id.btnHistoricoAsistencia);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        rvHistoricoAsistencia = viewPage.findViewById(R.id.rvHistoricoAsistencia);
        // mActivity is already set here because onAttach runs before onCreateView.
        lManager = new LinearLayoutManager(mActivity);
        rvHistoricoAsistencia.setLayoutManager(lManager);
        tvSinHistorico = viewPage.findViewById(R.id.tvSinHistorico);
        tvDetalleAsignatura = viewPage.findViewById(R.id.tvDetalleAsignatura);
        tvDetalleGrupo = viewPage.findViewById(R.id.tvDetalleGrupo);
        tvDetalleAula = viewPage.findViewById(R.id.tvDetalleAula);
        tvDetalleEstado = viewPage.findViewById(R.id.tvDetalleEstado);
        tvDetalleJustificacion = viewPage.findViewById(R.id.tvDetalleJustificacion);

        // Must come after every findViewById above, since init and the handlers it installs use
        // these views.
        init();

        return viewPage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Gets the fused location client; initLocation obtains it again once the callback exists.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        // The host activity must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // Stops the updates started by obtieneUbicacion so the callback no longer receives
        // locations after detach.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }


    /**
     * Shows the marking panel, starts location updates, asks for the current attendance state and
     * wires the four click handlers. The bar shown at the start is hidden at the end of this
     * method; progress for the asynchronous requests is shown again only when onReceiveResult gets
     * codes 0, 3, 6 or 9.
     */
    public void init() {
        showBar("");

        llmarcaAsistencia.setVisibility(View.VISIBLE);
        llHistoricoAsistencia.setVisibility(View.GONE);

        initLocation();
        obtieneEstadoAsistencia();

        ivEntrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is "N" while entry is not marked and "S" once it is;
                // actualizaEstadoAsistencia and result code 4 keep it current.
                String estadoAsistencia = (String)ivEntrada.getTag();

                // Re-registers for updates, but the check below uses whatever the callback has
                // already delivered, because new locations arrive asynchronously.
                obtieneUbicacion();

                if(mLastLocation!=null) {
                    // Asks for confirmation only when entry is unmarked and an attendance is
                    // required; an icon tagged "S" ignores the tap without any message.
                    if (estadoAsistencia.equals("N") && tieneAsistencia) {
                        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
                        new AlertDialog.Builder(ctw)
                                .setTitle("Marcar Entrada")
                                .setMessage("¿Está seguro de que desea marcar la hora de entrada?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The flag blocks a second request while one press is
                                        // still within the 1000 ms window.
                                        if(!mRecentlyPressed) {
                                            mRecentlyPressed = true;

                                            if (Utils.haveNetworkConnection(mActivity)) {
                                                // Records the mark type before the request so the
                                                // later validation and the code 4 reply act on the
                                                // entry icon.
                                                marcando = "E";
                                                mReceiver = new ConnectionResultReceiver(new Handler());
                                                mReceiver.setReceiver(AdminAsistencia.this);

                                                // Sends the type "P", the access kind and the
                                                // coordinates as strings; the reply arrives on
                                                // mReceiver as codes 0 to 2.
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

                                            // Posted even when offline, so the flag always clears
                                            // after 1000 ms.
                                            mHandler.postDelayed(mRunnable, delay);
                                        }
                                    }})
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }else if (estadoAsistencia.equals("N") && !tieneAsistencia) {
                        Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente en unos segundos por favor.", Toast.LENGTH_SHORT).show();
                    // Asks for updates again so that a location may be available on the next tap.
                    obtieneUbicacion();
                }
            }
        });

        // Mirrors the entry handler, but uses the exit icon's tag and sends "S" as the access
        // kind.
        ivSalida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String estadoAsistencia = (String)ivSalida.getTag();

                obtieneUbicacion();

                if(mLastLocation!=null) {
                    if (estadoAsistencia.equals("N") && tieneAsistencia) {
                        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
                        new AlertDialog.Builder(ctw)
                                .setTitle("Marcar Salida")
                                .setMessage("¿Está seguro de que desea marcar la hora de salida?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if(!mRecentlyPressed) {
                                            mRecentlyPressed = true;

                                            if (Utils.haveNetworkConnection(mActivity)) {
                                                // Makes validaUbicacion and result code 4 update the
                                                // exit icon instead of the entry icon.
                                                marcando = "S";
                                                mReceiver = new ConnectionResultReceiver(new Handler());
                                                mReceiver.setReceiver(AdminAsistencia.this);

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

                                            // Clears the debounce flag after 1000 ms whether or
                                            // not the request was sent.
                                            mHandler.postDelayed(mRunnable, delay);
                                        }
                                }})
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }else if (estadoAsistencia.equals("N") && !tieneAsistencia) {
                        Toast.makeText(mActivity, "Actualmente no posee asistencias requeridas.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mActivity, "No se ha podido obtener la ubicación actual. Intente nuevamente.", Toast.LENGTH_SHORT).show();
                    obtieneUbicacion();
                }
            }
        });

        btnHistoricoAsistencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history panel is shown only when code 10 returns at least one record.
                obtieneHistoricoAsistencia();
            }
        });

        // Returns from history to the marking panel and refreshes both the location and the
        // attendance state, since either may have changed.
        ivAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llmarcaAsistencia.setVisibility(View.VISIBLE);
                llHistoricoAsistencia.setVisibility(View.GONE);

                obtieneUbicacion();

                obtieneEstadoAsistencia();
            }
        });

        hideBar();
    }

    /**
     * Sets up high-accuracy updates every 5000 ms, no faster than every 3000 ms, and only after a
     * move of at least 10 metres. The callback is built before the first request so that
     * obtieneUbicacion has a callback to register.
     */
    public void initLocation(){
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setSmallestDisplacement(10);

        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Each non-null location overwrites all six fields, so the last non-null entry in
                // the batch is the one kept.
                for(Location location: locationResult.getLocations()){
                    if(location != null) {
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

        obtieneUbicacion();
    }

    /**
     * Asks the server for the current entry and exit status with type "A"; the reply is handled by
     * codes 6 to 8, and code 7 passes it to actualizaEstadoAsistencia.
     */
    public void obtieneEstadoAsistencia(){
        if (Utils.haveNetworkConnection(mActivity)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(AdminAsistencia.this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneEstadoInicialAsistenciaService.class);
            intent.putExtra("pTipo", "A");
            intent.putExtra("receiver",  mReceiver);
            mActivity.startService(intent);
        } else {
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false and shows a message unless both fine and coarse location permissions are
     * granted; it never requests them. On success it registers locationCallback on the calling
     * thread's looper, which is the main thread in every call shown here.
     */
    public boolean obtieneUbicacion(){
        if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(mActivity, "Class no tiene acceso a la ubicación. Por favor, habilite los permisos requeridos.", Toast.LENGTH_SHORT).show();
            return false;
        }

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

        return true;
    }

    /**
     * Turns the control points from registroControlAccesoResponse into a location check and starts
     * RegistraAsistenciaService with the result. Points with an empty cif form the classroom
     * polygon, and all other points are campus points. oferta and horario take the first non-empty
     * values found in the records.
     */
    public void validaUbicacion(){
        List<LatLng> latLngAula = new ArrayList<LatLng>();
        List<LatLng> latLngUniversidad = new ArrayList<LatLng>();

        String oferta = "";
        String horario = "";

        for(RegistroControlAcceso r : registroControlAccesoResponse.getControl_asistencia()){
            LatLng punto = new LatLng(Double.valueOf(r.getLatitud()) , Double.valueOf(r.getLongitud()));

            if(r.getCif().isEmpty()){
                latLngAula.add(punto);
            }else{
                latLngUniversidad.add(punto);
            }

            if(oferta.isEmpty()){
                oferta = r.getOferta();
            }

            if(horario.isEmpty()){
                horario = r.getUniHorario();
            }
        }

        // Uses the coordinates current at validation time, which the callback may have updated
        // since the registration request was sent.
        LatLng myLocation = new LatLng(mLatitud, mLongitud);

        //1. Si el alumno se encuentra en el aula
        Boolean isInsideAula = false;

        //PolyUtil.containsLocation devuelve true si el punto (LatLng) está dentro de este polígono, false en caso contrario.
        if(latLngAula.size()==4){
            // The classroom test runs only with exactly four corner points. The false argument
            // joins the corners with rhumb lines instead of geodesic lines.
            isInsideAula = PolyUtil.containsLocation(myLocation, latLngAula, false);
        }

        //2. Obteniendo la distancia promedio entre la posición actual del alumno y los puntos que definen el polígono de la universidad
        Boolean hayPuntos = false;
        // Becomes -1 when inside the classroom, or the mean distance in metres to the campus
        // points. For example, distances of 100, 200 and 300 give 600 / 3 = 200.0, which is sent
        // as "200.0".
        Float promedio = Float.valueOf(0);

        if(isInsideAula){
            promedio = Float.valueOf(-1);
            hayPuntos = true;
        }else if(latLngUniversidad.size()>1) {
            Location punto1 = new Location("My Location");

            punto1.setAccuracy(mPrecision);
            punto1.setAltitude(mAltitud);
            punto1.setLongitude(mLongitud);
            punto1.setLatitude(mLatitud);

            Float total = Float.valueOf(0);
            int numPuntos = 0;

            for(LatLng latLng : latLngUniversidad){
                Location punto2 = new Location("punto B");

                punto2.setLatitude(latLng.latitude);
                punto2.setLongitude(latLng.longitude);

                // distanceTo returns metres between the two coordinates.
                total += (punto1.distanceTo(punto2));
                numPuntos += 1;
            }

            promedio = total/numPuntos;
            hayPuntos = true;
        }

        // hayPuntos is false only when the user is outside the classroom and there are fewer than
        // two campus points; in that case no request is sent.
        if(hayPuntos) {
            if (Utils.haveNetworkConnection(mActivity)) {
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(AdminAsistencia.this);

                Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, RegistraAsistenciaService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pTipo", "A");
                intent.putExtra("pOferta", oferta);
                intent.putExtra("pAcceso", marcando);
                intent.putExtra("pHorario", horario);
                // The server receives "-1.0" when the user is inside the classroom, and pEstado
                // "S" in that case; otherwise it receives the average distance with pEstado "N".
                intent.putExtra("pPromedio", String.valueOf(promedio));
                intent.putExtra("pEstado", isInsideAula?"S":"N");

                mActivity.startService(intent);
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }else{
            // Without enough points, the icon for the current mark is still set to active "S"
            // locally, so a repeated tap does not start a new request.
            Toast.makeText(mActivity, "La ubicación está pendiente a ser validada.", Toast.LENGTH_SHORT).show();

            if(marcando.equals("S")){
                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                ivSalida.setTag("S");
            }else{
                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                ivEntrada.setTag("S");
            }
        }
    }

    /**
     * Requests the history with type "A"; the reply is handled by codes 9 to 11, and code 10
     * passes it to cargaHistoricoAsistencia.
     */
    public void obtieneHistoricoAsistencia(){
        if (Utils.haveNetworkConnection(mActivity)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(AdminAsistencia.this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneHistoricoAsistenciaService.class);
            intent.putExtra("pTipo", "A");
            intent.putExtra("receiver",  mReceiver);
            mActivity.startService(intent);
        } else {
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the adapter list with a header row at index 0, then all records, and fills the detail
     * panel from the first real record. With two records the list has three rows, and the details
     * start with record one. With a null or empty response the list is hidden and the empty
     * message is shown, but the panels are not switched, so the marking panel stays in view.
     */
    public void cargaHistoricoAsistencia(HistoricoAsistenciaResponse historicoAsistenciaResponse){
        if(historicoAsistenciaResponse!=null&&historicoAsistenciaResponse.getHistorico().length>0) {
            List<HistoricoAsistencia> historicoAsistencia = new ArrayList<HistoricoAsistencia>();

            // The header entry is marked only by uni "0"; the click handler below uses that value
            // to skip it.
            HistoricoAsistencia encabezado = new HistoricoAsistencia();
            encabezado.setUni("0");
            historicoAsistencia.add(encabezado);

            for(HistoricoAsistencia h:historicoAsistenciaResponse.getHistorico()){
                historicoAsistencia.add(h);
            }

            tvDetalleAsignatura.setText(historicoAsistenciaResponse.getHistorico()[0].getAsignatura());
            tvDetalleGrupo.setText(historicoAsistenciaResponse.getHistorico()[0].getGrupo());
            tvDetalleAula.setText(historicoAsistenciaResponse.getHistorico()[0].getAula());
            String estado = historicoAsistenciaResponse.getHistorico()[0].getSts();
            tvDetalleEstado.setText(estado);
            tvDetalleJustificacion.setText(historicoAsistenciaResponse.getHistorico()[0].getJustificacion());

            AsistenciaAdapter adapter = new AsistenciaAdapter(historicoAsistencia);

            adapter.setOnItemClickListener((position, v) -> {
                TextView tv = v.findViewById(R.id.tvUni);
                // The record for the clicked row is read from the tag on its tvUni view, not from
                // position, so position is not used.
                HistoricoAsistencia seleccionado = (HistoricoAsistencia)tv.getTag();

                if(!seleccionado.getUni().equals("0")) {
                    tvDetalleAsignatura.setText(seleccionado.getAsignatura());
                    tvDetalleGrupo.setText(seleccionado.getGrupo());
                    tvDetalleAula.setText(seleccionado.getAula());
                    String estadoSeleccionado = seleccionado.getSts();
                    tvDetalleEstado.setText(estadoSeleccionado);
                    tvDetalleJustificacion.setText(seleccionado.getJustificacion());
                }
            });

            rvHistoricoAsistencia.setAdapter(adapter);

            rvHistoricoAsistencia.setVisibility(View.VISIBLE);
            tvSinHistorico.setVisibility(View.GONE);

            llmarcaAsistencia.setVisibility(View.GONE);
            llHistoricoAsistencia.setVisibility(View.VISIBLE);
        }else{
            rvHistoricoAsistencia.setVisibility(View.GONE);
            tvSinHistorico.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets both icons to inactive "N" first, so a stale "S" from an earlier state does not
     * remain. They become active again only when the first state entry has oferta other than "0"
     * and reports "S". Dates, times and place are always taken from that first entry, and both
     * places show the same aula.
     */
    public void actualizaEstadoAsistencia(EstadoInicialAsistenciaResponse estadoInicialAsistenciaResponse){
        if(estadoInicialAsistenciaResponse!=null&&estadoInicialAsistenciaResponse.getEstadoInicialAsistencia().length>0) {
            ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivEntrada.setTag("N");

            ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_inactivo));
            ivSalida.setTag("N");

            // Oferta "0" means no attendance is required; both icons stay "N", and taps only show
            // a message.
            if(estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getOferta().equals("0")){
                tieneAsistencia = false;
            }else {

                if (estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getEstadoEntrada().equals("S")) {
                    ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                    ivEntrada.setTag("S");
                }

                if (estadoInicialAsistenciaResponse.getEstadoInicialAsistencia()[0].getEstadoSalida().equals("S")) {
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
        }else{
            Toast.makeText(mActivity, "No se ha logrado obtener información de la asistencia actual. Intente más tarde.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 0, 3, 6 and 9 show the bar and block touches. Every other handled code hides it,
        // and error codes show their message only when resultData is non-null. A code outside 0 to
        // 11 is ignored and leaves the bar as it is.
        switch (resultCode) {
            case 0:
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 1:
                if(resultData!=null) {
                    // Keeps the response in a field because validaUbicacion reads it from there
                    // instead of taking a parameter.
                    registroControlAccesoResponse = (RegistroControlAccesoResponse) resultData.getSerializable("response");
                    // At least four control points are required before validation. With three,
                    // only the failure message is shown.
                    if (registroControlAccesoResponse != null && registroControlAccesoResponse.getControl_asistencia().length>=4) {
                        validaUbicacion();
                    }else{
                        Toast.makeText(mActivity, "No se ha logrado obtener información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }
                hideBar();
                break;
            case 2:
                if(resultData!=null) {
                    Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                hideBar();
                break;
            case 3:
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 4:
                if(resultData!=null) {
                    MensajeResponse mensajeResponse = (MensajeResponse) resultData.getSerializable("response");
                    if (mensajeResponse != null) {
                        // "S" means the attendance was stored, so the icon for the kind in
                        // marcando turns active. Any other message only reports that validation is
                        // pending and leaves the icon unchanged.
                        if (mensajeResponse.getMensaje().equals("S")) {
                            Toast.makeText(mActivity, "Se ha registrado su asistencia correctamente.", Toast.LENGTH_SHORT).show();

                            // Any value other than "E" updates the exit icon.
                            if(marcando.equals("E")){
                                ivEntrada.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                                ivEntrada.setTag("S");
                            }else{
                                ivSalida.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.huella_activo));
                                ivSalida.setTag("S");
                            }
                        } else {
                            Toast.makeText(mActivity, "Estamos validando su asistencia.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                    }
                }
                hideBar();
                break;
            case 5:
                if(resultData!=null) {
                    Toast.makeText(mActivity, "No se ha logrado guardar la información de ubicación. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                hideBar();
                break;
            case 6:
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 7:
                if(resultData!=null) {
                    EstadoInicialAsistenciaResponse estadoInicialAsistenciaResponse = (EstadoInicialAsistenciaResponse) resultData.getSerializable("response");
                    actualizaEstadoAsistencia(estadoInicialAsistenciaResponse);
                }
                hideBar();
                break;
            case 8:
                if(resultData!=null) {
                    Toast.makeText(mActivity, "No se ha logrado obtener la siguiente asistencia requerida. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                hideBar();
                break;
            case 9:
                showBar(mActivity.getString(R.string.loading_progress_msg));
                break;
            case 10:
                if(resultData!=null) {
                    HistoricoAsistenciaResponse historicoAsistenciaResponse = (HistoricoAsistenciaResponse) resultData.getSerializable("response");

                    cargaHistoricoAsistencia(historicoAsistenciaResponse);
                }
                hideBar();
                break;
            case 11:
                if(resultData!=null) {
                    Toast.makeText(mActivity, "No se ha logrado cargar el histórico de su asistencia. Intente más tarde.", Toast.LENGTH_SHORT).show();
                }
                hideBar();
                break;
        }
    }

    /**
     * Besides showing the bar, sets FLAG_NOT_TOUCHABLE on the activity window so no touch reaches
     * it until hideBar clears the flag. msg is not shown. The null checks let the call pass when
     * there is no activity or view yet.
     */
    private void showBar(String msg) {
        if (mActivity != null) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if(pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the touch block and hides the bar, and is safe to call repeatedly, because clearing
     * an unset flag and hiding a gone view change nothing.
     */
    private void hideBar(){
        if (mActivity != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if(pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

}
