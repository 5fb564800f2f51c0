/*
 * Fragment tab for choosing an area and recording four location fixes for it, which are then sent
 * to a background service. Creating the view calls init(), which shows a progress bar that blocks
 * touches, asks ObtieneAreasAdministrativoService for the area list, wires every click handler and
 * starts fused location updates. Both services report back through onReceiveResult, and the area
 * list is rendered by loadAreas. Picking an area opens the location panel and starts a timer that
 * keeps re-requesting updates. The location callback keeps mLastLocation and mPrecision on the
 * best fix of the latest batch. Each corner icon copies that fix, the save button posts all four
 * to AulaMantenimientoService, and an "OK" reply reloads the tab.
 */
package com.pelmetec.classu.Tabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.Areas;
import com.pelmetec.classu.Model.MensajeResponse;
import com.pelmetec.classu.Model.ObtieneAreasAdministrativoResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.AulaMantenimientoService;
import com.pelmetec.classu.Service.ObtieneAreasAdministrativoService;
import com.pelmetec.classu.Utility.AulasAdapter;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both background services report progress and results to onReceiveResult through this receiver
 * interface. The hosting context must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class AdminLocalizacion extends Fragment implements ConnectionResultReceiver.Receiver {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // INTERFACE
    private OnFragmentInteractionListener mListener;

    /**
     * Set in onAttach and used as the context for services, toasts and permission checks, so it is
     * null before attachment.
     */
    private FragmentActivity mActivity;
    private View viewPage;
    private ProgressBar pbGeneral;

    /**
     * init and the click handlers set the visibility of these three panels together so that one of
     * them is shown at a time: the area list, the empty state or the location-capture panel.
     */
    private LinearLayout llSinDatos, llLista, llAreaLocalicacion;
    private RecyclerView.LayoutManager lManager;

    private ImageView ivAtras, ivCoordenada1, ivCoordenada2, ivCoordenada3, ivCoordenada4;
    private TextView tvTituloAula, tvCoordenada1, tvCoordenada2, tvCoordenada3, tvCoordenada4;
    private TextView tvPrecision;
    private Button btnGuardarCoordenadas;
    private RecyclerView rvAulas;
    private SessionManager session;
    /**
     * Polling timer created by initTimer when an area is opened. init, the back button and
     * onDetach cancel it.
     */
    Timer intervalTimer;
    private static final long delay = 1000L;
    /**
     * The selected area's code and uni are filled in when a row is clicked, cleared to "" by the
     * back button, and sent as pAul and pAxluni on save.
     */
    private String aula;
    private String axluni;
    /**
     * Fixes copied from mLastLocation when each corner icon is tapped. They are not reset when
     * another area is opened, so earlier captures still count toward the save check.
     */
    private Location mLocation1, mLocation2, mLocation3, mLocation4;


    /**
     * Replaced by a fresh receiver on every service request, so only the latest request's receiver
     * is referenced.
     */
    private ConnectionResultReceiver mReceiver;


    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Written only by the location callback and holds the most accurate fix of the latest batch
     * that beat 100 m.
     */
    private Location mLastLocation;

    private Double mLatitud;
    private Double mLongitud;
    /**
     * Accuracy in metres of mLastLocation. The callback resets it to 100 at the start of every
     * batch.
     */
    private Float mPrecision;
    private Double mAltitud;
    private String mProvider;

    /**
     * Built in initLocation. The same callback instance is reused by every requestLocationUpdates
     * call until initLocation replaces it.
     */
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfeAsistencia.
     */
    public static ProfeAsistencia newInstance(String param1, String param2) {
        // The two strings go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2 for the new
        // fragment to read.
        ProfeAsistencia fragment = new ProfeAsistencia();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean mRecentlyPressed = false;
    //this is used to reset the recentlypressed handler
    private Handler mHandler = new Handler();
    //Reset mRecentlyPressed to false
    private Runnable mRunnable = () -> mRecentlyPressed = false;

    /**
     * Re-runs the whole init sequence, which reloads the area list and replaces the click handlers
     * and the location callback.
     */
    public void recargaTab(){
        init();
    }


    public AdminLocalizacion() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Created here so onDetach can remove updates even if initLocation has not replaced it
        // yet.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);

        // The cast is checked first so a host without the listener fails right at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        // The timer is stopped before updates are removed so no further tick can re-register the
        // callback after removal.
        if (intervalTimer != null)
            intervalTimer.cancel();
        // Removes the callback most recently built by initLocation, which is the one every request
        // used.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_admin_localizacion, container, false);
        pbGeneral = viewPage.findViewById(R.id.pbGeneral);

        llLista = viewPage.findViewById(R.id.llLista);
        llSinDatos = viewPage.findViewById(R.id.llSinDatos);
        llAreaLocalicacion = viewPage.findViewById(R.id.llAreaLocalicacion);

        rvAulas = viewPage.findViewById(R.id.rvAulas);
        lManager = new LinearLayoutManager(mActivity);
        rvAulas.setLayoutManager(lManager);

        ivAtras = viewPage.findViewById(R.id.ivAtras);
        tvTituloAula = viewPage.findViewById(R.id.tvTituloAula);

        ivCoordenada1 = viewPage.findViewById(R.id.ivCoordenada1);
        ivCoordenada2 = viewPage.findViewById(R.id.ivCoordenada2);
        ivCoordenada3 = viewPage.findViewById(R.id.ivCoordenada3);
        ivCoordenada4 = viewPage.findViewById(R.id.ivCoordenada4);
        tvCoordenada1 = viewPage.findViewById(R.id.tvCoordenada1);
        tvCoordenada2 = viewPage.findViewById(R.id.tvCoordenada2);
        tvCoordenada3 = viewPage.findViewById(R.id.tvCoordenada3);
        tvCoordenada4 = viewPage.findViewById(R.id.tvCoordenada4);
        tvPrecision = viewPage.findViewById(R.id.tvPrecision);
        btnGuardarCoordenadas = viewPage.findViewById(R.id.btnGuardarCoordenadas);

        // The session is read only for getSede when coordinates are saved.
        session = new SessionManager(AndroidPlatformModule.getApplicationContext());

        // init must run after every findViewById above, because it sets listeners and visibility
        // on these views.
        init();

        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that comes after the fragment has left its activity is dropped.
        if (!isAdded()) return;
        // 0-2: area list service, 3-5: classroom maintenance service
        switch (resultCode) {
            case 0:
                showBar(getString(R.string.loading_progress_msg));
                break;
            case 1:
                if (resultData != null) {
                    // The service puts its Serializable payload under "response"; loadAreas treats
                    // a null payload as no data.
                    ObtieneAreasAdministrativoResponse response = (ObtieneAreasAdministrativoResponse) resultData.getSerializable("response");
                    loadAreas(response);
                }
                hideBar();
                break;
            case 2:
                hideBar();
                break;
            case 3:
                showBar(getString(R.string.loading_progress_msg));
                break;
            case 4:
                if (resultData != null) {
                    MensajeResponse restResponse = (MensajeResponse) resultData.getSerializable("response");
                    // Only the exact text "OK" counts as success; any other message from the
                    // service is shown to the user as is.
                    if (restResponse.getMensaje().equals("OK")) {
                        Toast.makeText(mActivity, "Se han actualizado las coordenadas satisfactoriamente.", Toast.LENGTH_SHORT).show();
                        // Reloading closes the location panel, cancels the polling timer and
                        // fetches the area list again.
                        init();
                    } else
                        Toast.makeText(mActivity, restResponse.getMensaje(), Toast.LENGTH_SHORT).show();
                }
                // init has just shown the bar, and this call clears it again straight away.
                hideBar();
                break;
            case 5:
                hideBar();
                break;
        }
    }

    public void init() {
        // The bar stays visible and touches stay blocked until a result code for the area request
        // calls hideBar.
        showBar(getString(R.string.loading_progress_msg));

        llLista.setVisibility(View.GONE);
        llSinDatos.setVisibility(View.VISIBLE);
        llAreaLocalicacion.setVisibility(View.GONE);

        // Cancelling here means a reload does not leave ticks from a previously opened area
        // running.
        if (intervalTimer != null)
            intervalTimer.cancel();

        getAreas();

        ivAtras.setOnClickListener(view -> {
            llLista.setVisibility(View.VISIBLE);
            llSinDatos.setVisibility(View.GONE);
            llAreaLocalicacion.setVisibility(View.GONE);
            // Leaving the location panel stops the periodic re-requests started by initTimer.
            intervalTimer.cancel();

            axluni = "";
            aula = "";
        });

        // Location updates start here, before any area is chosen, provided both permissions are
        // granted.
        initLocation();

        ivCoordenada1.setOnClickListener(view -> {
            // obtieneUbicacion only registers for updates; the fix copied next is whatever the
            // callback delivered before the tap. For example, if the last batch gave 3.2 m, that
            // fix is stored and the icon turns red because 3.2 < 4.
            obtieneUbicacion();
            this.mLocation1 = mLastLocation;
            // Below 4 m the icon is red, otherwise blue; with no fix yet mPrecision is null, so
            // the icon is blue and the label reads "+/- null m".
            if (mPrecision != null && mPrecision < 4F)
                ivCoordenada1.setImageResource(R.drawable.location_red);
            else
                ivCoordenada1.setImageResource(R.drawable.location_blue);

            tvCoordenada1.setText(String.format("+/- %1$s m", String.valueOf(mPrecision)));
        });

        // Same capture as corner 1, stored in mLocation2.
        ivCoordenada2.setOnClickListener(view -> {
            obtieneUbicacion();
            this.mLocation2 = mLastLocation;

            if (mPrecision != null && mPrecision < 4F)
                ivCoordenada2.setImageResource(R.drawable.location_red);
            else
                ivCoordenada2.setImageResource(R.drawable.location_blue);

            tvCoordenada2.setText(String.format("+/- %1$s m", String.valueOf(mPrecision)));
        });

        // Same capture as corner 1, stored in mLocation3.
        ivCoordenada3.setOnClickListener(view -> {
            obtieneUbicacion();
            this.mLocation3 = mLastLocation;

            if (mPrecision != null && mPrecision < 4F)
                ivCoordenada3.setImageResource(R.drawable.location_red);
            else
                ivCoordenada3.setImageResource(R.drawable.location_blue);

            tvCoordenada3.setText(String.format("+/- %1$s m", String.valueOf(mPrecision)));
        });

        // Same capture as corner 1, stored in mLocation4.
        ivCoordenada4.setOnClickListener(view -> {
            obtieneUbicacion();
            this.mLocation4 = mLastLocation;

            if (mPrecision != null && mPrecision < 4F)
                ivCoordenada4.setImageResource(R.drawable.location_red);
            else
                ivCoordenada4.setImageResource(R.drawable.location_blue);

            tvCoordenada4.setText(String.format("+/- %1$s m", String.valueOf(mPrecision)));
        });

        btnGuardarCoordenadas.setOnClickListener(view -> {
            // Nothing is sent until all four corners hold a fix.
            if (mLocation1 != null && mLocation2 != null && mLocation3 != null && mLocation4 != null) {
                if (Utils.haveNetworkConnection(mActivity)) {
                    // A new receiver routes this service's codes 3 to 5 back to onReceiveResult.
                    mReceiver = new ConnectionResultReceiver(new Handler());
                    mReceiver.setReceiver(this);

                    Intent inte = new Intent(Intent.ACTION_SYNC, null, mActivity, AulaMantenimientoService.class);
                    inte.putExtra("receiver", mReceiver);
                    inte.putExtra("pAxluni", axluni);
                    inte.putExtra("pAul", aula);
                    inte.putExtra("pSede", session.getSede());
                    // Coordinates are sent as decimal strings from String.valueOf(double), for
                    // example -12.0464 becomes "-12.0464".
                    inte.putExtra("pLat1", String.valueOf(mLocation1.getLatitude()));
                    inte.putExtra("pLon1", String.valueOf(mLocation1.getLongitude()));
                    inte.putExtra("pLat2", String.valueOf(mLocation2.getLatitude()));
                    inte.putExtra("pLon2", String.valueOf(mLocation2.getLongitude()));
                    inte.putExtra("pLat3", String.valueOf(mLocation3.getLatitude()));
                    inte.putExtra("pLon3", String.valueOf(mLocation3.getLongitude()));
                    inte.putExtra("pLat4", String.valueOf(mLocation4.getLatitude()));
                    inte.putExtra("pLon4", String.valueOf(mLocation4.getLongitude()));
                    mActivity.startService(inte);

                } else
                    Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "Por favor ingrese todas las coordenadas requeridas", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Any earlier timer is cancelled first. The first tick comes after 1 s, then every 2 s. Timer
     * runs on its own thread, so each tick posts obtieneUbicacion to mHandler instead of calling
     * it directly. Each call re-issues requestLocationUpdates with the same request and callback.
     */
    public void initTimer() {
        if (intervalTimer != null)
            intervalTimer.cancel();
        intervalTimer = new Timer();
        intervalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> obtieneUbicacion());
            }
        }, 1000L, 2000L);
    }



    /**
     * Without a connection only a toast is shown, so no result code for this request arrives.
     */
    public void getAreas() {
        if (Utils.haveNetworkConnection(mActivity)) {
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent inte = new Intent(Intent.ACTION_SYNC, null, mActivity, ObtieneAreasAdministrativoService.class);
            inte.putExtra("receiver", mReceiver);
            mActivity.startService(inte);

        } else
            Toast.makeText(mActivity, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("MissingPermission")
    public void initLocation() {
        // High-accuracy updates are requested about every 2 s, no faster than every 1 s.
        locationRequest = new LocationRequest();

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setSmallestDisplacement(1.0f); //El servicio avisará en movimientos de 1 metro

        // The previous callback is unregistered before its reference is overwritten; otherwise it
        // would keep receiving updates with nothing left to remove it.
        if (locationCallback != null)
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Each batch starts at 100 m, so a reading is taken only if it is better than that
                // and better than earlier readings in the same batch.
                mPrecision = 100f;

                // Keeps the most accurate location in the batch. For accuracies 12, 5, 8: 12 beats
                // 100, 5 beats 12, 8 does not beat 5, so 5 m wins. If every reading is 100 m or
                // worse, mLastLocation keeps the previous batch's fix while mPrecision stays 100.
                for (Location location : locationResult.getLocations()) {
                    if (mPrecision == null || mPrecision > location.getAccuracy()) {
                        mLastLocation = location;
                        mLatitud    = location.getLatitude();
                        mLongitud   = location.getLongitude();
                        mPrecision  = location.getAccuracy();
                        mAltitud    = location.getAltitude();
                        mProvider   = location.getProvider();

                        String texto = "+/- "+ String.valueOf(mPrecision)+" m";
                        // The label is rewritten on each improvement and ends showing the batch's
                        // best accuracy.
                        tvPrecision.setText(texto);
                    }
                }
            }
        };
        // Re-obtains the client from the current activity before the first request is made.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);

        // Starts updates as soon as the callback exists.
        obtieneUbicacion();
    }

    @SuppressLint("MissingPermission")
    public boolean obtieneUbicacion() {
        // Both fine and coarse permission must already be granted. This method shows a toast but
        // never asks for them.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Delivering on the main looper lets the callback update tvPrecision directly.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            return true;

        } else
            Toast.makeText(mActivity, "Class no tiene acceso a la ubicación. Por favor, habilite los permisos requeridos.", Toast.LENGTH_SHORT).show();
            // Reached only when the permission check fails, because the granted branch returns
            // first.
            return false;
    }

    public void loadAreas(ObtieneAreasAdministrativoResponse pResponse) {
        // A null response or an empty array shows the empty-state panel instead of the list.
        if (pResponse != null && pResponse.getAreas().length > 0) {
            // If the first area's description is empty, the whole response is treated as no data.
            if (!pResponse.getAreas()[0].getDescripcion().isEmpty()) {

                List areas = new ArrayList();
                // A placeholder with uni "0" and empty code goes first, so adapter positions are
                // one ahead of the response array.
                Areas area1 = new Areas();
                area1.setUni("0");
                area1.setCodigo("");
                areas.add(area1);

                for (Areas area : pResponse.getAreas())
                    areas.add(area);

                AulasAdapter adapter = new AulasAdapter(areas);
                adapter.setOnItemClickListener(new AulasAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        TextView tvUni = v.findViewById(R.id.tvUni);
                        // The clicked area comes from the tag on the row's tvUni view, not from
                        // the position argument.
                        Areas area = (Areas) tvUni.getTag();

                        // Rows with an empty uni are ignored. The placeholder's "0" passes this
                        // check and opens the panel with gray icons.
                        if (!area.getUni().equals("")) {
                            llLista.setVisibility(View.GONE);
                            llSinDatos.setVisibility(View.GONE);
                            llAreaLocalicacion.setVisibility(View.VISIBLE);
                            tvTituloAula.setText(area.getCodigo());

                            // Starts the 2 s re-request polling for as long as this panel stays
                            // open.
                            initTimer();

                            tvCoordenada1.setText("+/- 0 m");
                            tvCoordenada2.setText("+/- 0 m");
                            tvCoordenada3.setText("+/- 0 m");
                            tvCoordenada4.setText("+/- 0 m");

                            // Uni "0" shows gray icons, any other area shows red, until a capture
                            // recolours them by accuracy.
                            ivCoordenada1.setImageResource(area.getUni().equals("0") ? R.drawable.location_gray : R.drawable.location_red);
                            ivCoordenada2.setImageResource(area.getUni().equals("0") ? R.drawable.location_gray : R.drawable.location_red);
                            ivCoordenada3.setImageResource(area.getUni().equals("0") ? R.drawable.location_gray : R.drawable.location_red);
                            ivCoordenada4.setImageResource(area.getUni().equals("0") ? R.drawable.location_gray : R.drawable.location_red);

                            // Kept for the save handler, which sends them along with the four
                            // fixes.
                            aula = area.getCodigo();
                            axluni = area.getUni();
                        }
                    }
                });
                // The adapter is replaced on every load, so stale rows from an earlier response
                // are discarded.
                rvAulas.setAdapter(adapter);
                llLista.setVisibility(View.VISIBLE);
                llSinDatos.setVisibility(View.GONE);
            } else {
                llLista.setVisibility(View.GONE);
                llSinDatos.setVisibility(View.VISIBLE);
            }
        } else {
            llLista.setVisibility(View.GONE);
            llSinDatos.setVisibility(View.VISIBLE);
        }

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until hideBar clears it.
     * The null checks allow calls before attachment or before the view exists.
     */
    private void showBar(String title) {
        if(mActivity != null)
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if(pbGeneral != null)
            pbGeneral.setVisibility(View.VISIBLE); // show
    }

    /**
     * Reverses showBar: touches are accepted again and the bar is hidden.
     */
    private void hideBar() {
        if (mActivity != null)
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null)
            pbGeneral.setVisibility(View.GONE); // hide
    }
}
