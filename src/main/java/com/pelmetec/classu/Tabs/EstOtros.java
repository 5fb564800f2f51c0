/*
 * Shows a list of extra options for the student and routes each tap to a screen or a background
 * fetch. getOptions builds the list from the tab codes allowed in SessionManager. A tap passes the
 * option code through SetSeguridadAsyncTask, whose onPostExecute either opens a screen at once
 * from cached SessionInfo data or starts a service with a ConnectionResultReceiver. That service
 * reports back through onReceiveResult, which blocks or unblocks touches and opens the matching
 * screen or shows an error toast. A single one-second debounce flag, shared by all options that
 * start a request, keeps repeated taps from starting duplicate services.
 */
package com.pelmetec.classu.Tabs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelmetec.classu.Activity.CashActivity;
import com.pelmetec.classu.Activity.ChangeCourseActivity;
import com.pelmetec.classu.Activity.FormalitiesActivity;
import com.pelmetec.classu.Activity.GradesActivity;
import com.pelmetec.classu.Activity.RemoveCourseActivity;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ObtieneCalificacionesResponse;
import com.pelmetec.classu.Model.ObtieneFacturacionResponse;
import com.pelmetec.classu.Model.Opcion;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneCalificacionesService;
import com.pelmetec.classu.Service.ObtieneCursosActualesService;
import com.pelmetec.classu.Service.ObtieneFacturacionService;
import com.pelmetec.classu.Service.ObtieneGestionesService;
import com.pelmetec.classu.Utility.OptionsAdapter;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;

public class EstOtros extends Fragment implements ConnectionResultReceiver.Receiver {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Debounce window in milliseconds: once a request starts, mRunnable is posted with this delay,
     * so taps during the next 1000 ms start nothing.
     */
    private static final long delay = 1000L;

    private String mParam1;
    private String mParam2;
    /**
     * Debounce flag shared by every option that starts a request, so a tap on one option also
     * blocks a different option until mRunnable clears it.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    /**
     * Clears the debounce flag; posted through mHandler after each request starts.
     */
    private Runnable mRunnable = () -> mRecentlyPressed = false;

    private OnFragmentInteractionListener mListener;

    private View viewPage;
    /**
     * Replaced with a fresh receiver on every request; each one is wired to this fragment so its
     * service's results reach onReceiveResult.
     */
    private ConnectionResultReceiver mReceiver;
    private SessionManager session;
    private ProgressBar pbGeneral;
    /**
     * Cached responses read from SessionInfo when options 6 and 7 are tapped; a null payload
     * inside them triggers a network fetch instead of opening the screen.
     */
    private ObtieneCalificacionesResponse dataSubjects;
    private ObtieneFacturacionResponse dataBilling;

    public EstOtros() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EstOtros.
     */
    public static EstOtros newInstance(String param1, String param2) {
        EstOtros fragment = new EstOtros();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument constructor is used directly instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPage = inflater.inflate(R.layout.tab_est_otros, container, false);
        // The session must exist before getOptions runs, because the option list is filtered by
        // the tab codes it returns.
        session = new SessionManager(getContext());
        final ListView lvOptionsMore = viewPage.findViewById(R.id.lvMasOpciones);
        OptionsAdapter toolsAdapter = new OptionsAdapter(getActivity(), getOptions());
        lvOptionsMore.setAdapter(toolsAdapter);
        // The tapped row's tvOption view must carry its Opcion as a tag. The code is handed to
        // SetSeguridadAsyncTask, whose onPostExecute does the dispatch on the main thread.
        lvOptionsMore.setOnItemClickListener((adapterView, view, i, l) -> {
            View tvOption = view.findViewById(R.id.tvOption);
            Opcion opcion = (Opcion)tvOption.getTag();
            new SetSeguridadAsyncTask(opcion.getCodigo()).execute();
        });
        return viewPage;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that comes after the fragment has left its activity is dropped.
        if (!isAdded()) return;
        // These switches cover separate code groups (15–17, 18–20, 220–222, 400–402), each
        // following one pattern: the first code blocks touches, the second opens a screen, the
        // third toasts the text under EXTRA_TEXT. Every closing code ends in hideBar. Codes
        // outside these groups do nothing.
        switch (resultCode) {
            case 15: {
                String msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            }
            case 16: {
                Intent intent = new Intent(getActivity(), CashActivity.class);
                getActivity().startActivityForResult(intent, 1);
                // Every screen opened from this fragment is followed by the same reset of the
                // badge and main-screen flags in SessionInfo.
                SessionInfo.getInstance().setDecrementBadge(false);
                SessionInfo.getInstance().setMainScreenDisplayed(false);
                hideBar();
                break;
            }
            case 17: {
                String msg = "";
                // Without a result bundle no toast is shown, but the bar is still hidden so
                // touches are restored.
                if (resultData != null) {
                    msg = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            }
            case 18: {
                String msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            }
            case 19: {
                Intent intent = new Intent(getActivity(), GradesActivity.class);
                getActivity().startActivityForResult(intent, 1);
                SessionInfo.getInstance().setDecrementBadge(false);
                SessionInfo.getInstance().setMainScreenDisplayed(false);
                hideBar();
                break;
            }
            case 20: {
                String msg = "";
                if (resultData != null) {
                    msg = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            }
        }
        switch (resultCode) {
            case 220: {
                String msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            }
            case 221: {
                String tipo = "";
                if (resultData != null) {
                    // Tipo "C" opens the change screen and "R" the removal screen, matching the
                    // two values obtieneCursos can send as pTipo. Any other value, including the
                    // default empty string, opens nothing and only restores touches.
                    tipo = resultData.getString("tipo", "");
                    switch (tipo) {
                        case "C":
                            cambioCurso();
                            break;
                        case "R":
                            retiroCurso();
                            break;
                    }
                }
                hideBar();
                break;
            }
            case 222: {
                String msg = "";
                if (resultData != null) {
                    msg = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            }
        }
        switch (resultCode) {
            case 400: {
                String msg = getString(R.string.loading_progress_msg);
                showBar(msg);
                break;
            }
            case 401: {
                // Opens the formalities screen first, then restores touches.
                crearGestiones();
                hideBar();
                break;
            }
            case 402: {
                String msg = "";
                if (resultData != null) {
                    msg = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
                hideBar();
                break;
            }
        }
    }

    /**
     * Options are added in a fixed order of codes 6 to 10, and only those whose code is in
     * session.getTabs() are kept. An empty tab list gives an empty menu. Each Opcion carries the
     * icon, label and code that the click handler dispatches on.
     */
    private ArrayList<Opcion> getOptions() {
        ArrayList<Opcion> opciones = new ArrayList<>();
        if (session.getTabs().contains(6)) {
            Opcion opcion = new Opcion();
            opcion.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.calif_noactivo));
            opcion.setOpcion(getString(R.string.calificaciones_title));
            opcion.setCodigo(6);
            opciones.add(opcion);
        }
        if (session.getTabs().contains(7)) {
            Opcion opcion = new Opcion();
            opcion.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.ccard_btn_off));
            opcion.setOpcion(getString(R.string.cajas_title));
            opcion.setCodigo(7);
            opciones.add(opcion);
        }
        if (session.getTabs().contains(8)) {
            Opcion opcion = new Opcion();
            opcion.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.ic_work_black_24dp));
            opcion.setOpcion(getString(R.string.gestiones_title));
            opcion.setCodigo(8);
            opciones.add(opcion);
        }
        if (session.getTabs().contains(9)) {
            Opcion opcion = new Opcion();
            opcion.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.ic_repeat_black_24dp));
            opcion.setOpcion(getString(R.string.cambio_asignatura_title));
            opcion.setCodigo(9);
            opciones.add(opcion);
        }
        if (session.getTabs().contains(10)) {
            Opcion opcion = new Opcion();
            opcion.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.ic_shuffle_black_24dp));
            opcion.setOpcion(getString(R.string.retiro_asignatura_title));
            opcion.setCodigo(10);
            opciones.add(opcion);
        }
        return opciones;
    }

    private void obtieneGestiones() {
        // Offline, no service starts and no touch block is set, so only a short toast appears. The
        // debounce flag set by the caller still clears after the delay.
        if (Utils.haveNetworkConnection(getActivity())) {
            String msg = "";
            showBar(msg);
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            // The receiver goes along under the extra "receiver" so the service can post its
            // result codes back to onReceiveResult.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneGestionesService.class);
            intent.putExtra("receiver", mReceiver);
            getActivity().startService(intent);
        } else
            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
    }

    private void obtieneCursos(String tipo) {
        if (Utils.haveNetworkConnection(getActivity())) {
            String msg = "";
            showBar(msg);
            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneCursosActualesService.class);
            intent.putExtra("receiver", mReceiver);
            // pTipo tells the service which course action is being prepared: "C" from option 9 or
            // "R" from option 10.
            intent.putExtra("pTipo", tipo);
            getActivity().startService(intent);
        } else
            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the formalities screen and resets the same SessionInfo flags as the other screen
     * launchers. It is called from onReceiveResult once the fetch succeeds.
     */
    public void crearGestiones() {
        Intent intent = new Intent(getActivity(), FormalitiesActivity.class);
        getActivity().startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    public void cambioCurso() {
        Intent intent = new Intent(getActivity(), ChangeCourseActivity.class);
        getActivity().startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    public void retiroCurso() {
        Intent intent = new Intent(getActivity(), RemoveCourseActivity.class);
        getActivity().startActivityForResult(intent, 1);
        SessionInfo.getInstance().setDecrementBadge(false);
        SessionInfo.getInstance().setMainScreenDisplayed(false);
    }

    /**
     * Sets FLAG_NOT_TOUCHABLE on the activity window, so the whole screen ignores touches until
     * hideBar clears the flag. Every path that calls this must later reach hideBar, or the screen
     * stays unresponsive. Both steps are skipped when the fragment has no activity or the bar is
     * null.
     */
    private void showBar(String data) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(ProgressBar.VISIBLE);
        }
    }

    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other host fails at
        // attach time with a RuntimeException.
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
        mListener = null;
    }

    /**
     * The background step only returns the option code unchanged. All real work happens in
     * onPostExecute on the main thread, so the click handler never touches SessionInfo or starts
     * services itself.
     */
    public class SetSeguridadAsyncTask extends AsyncTask<Void, Void, Integer> {
        final int codigoOpcion;
        String msg;
        public SetSeguridadAsyncTask(int codigoOpcion) {
            this.codigoOpcion = codigoOpcion;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return codigoOpcion;
        }

        @Override
        protected void onPostExecute(Integer codigoOpcion) {
            super.onPostExecute(codigoOpcion);
            switch (codigoOpcion) {
                // Grades: when the cached response already holds asignaturas, the screen opens
                // right away with no debounce. Otherwise, if online and not debounced,
                // ObtieneCalificacionesService is started.
                case 6:
                    dataSubjects = SessionInfo.getInstance().getObtieneCalificacionesResponse();
                    if (dataSubjects.getAsignaturas() == null) {
                        if (Utils.haveNetworkConnection(getActivity())) {
                            if (!mRecentlyPressed) {
                                mRecentlyPressed = true;
                                showBar("");
                                mReceiver = new ConnectionResultReceiver(new Handler());
                                mReceiver.setReceiver(EstOtros.this);
                                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneCalificacionesService.class);
                                intent.putExtra("receiver", mReceiver);
                                getActivity().startService(intent);
                                // The flag is cleared after the delay whether or not the service
                                // has replied yet.
                                mHandler.postDelayed(mRunnable, delay);
                            }
                        } else
                            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), GradesActivity.class);
                        getActivity().startActivityForResult(intent, 1);
                        SessionInfo.getInstance().setDecrementBadge(false);
                        SessionInfo.getInstance().setMainScreenDisplayed(false);
                    }

                    break;
                case 7:
                    dataBilling = SessionInfo.getInstance().getObtieneFacturacionResponse();
                    // Billing follows the same flow as grades: a cached factura opens CashActivity
                    // at once, otherwise ObtieneFacturacionService is started under the shared
                    // debounce.
                    if (dataBilling.getFactura() == null) {
                        if (Utils.haveNetworkConnection(getActivity())) {
                            if (!mRecentlyPressed) {
                                mRecentlyPressed = true;
                                showBar("");
                                mReceiver = new ConnectionResultReceiver(new Handler());
                                mReceiver.setReceiver(EstOtros.this);
                                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneFacturacionService.class);
                                intent.putExtra("receiver", mReceiver);
                                getActivity().startService(intent);
                                mHandler.postDelayed(mRunnable, delay);
                            }
                        } else
                            Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), CashActivity.class);
                        getActivity().startActivityForResult(intent, 1);
                        SessionInfo.getInstance().setDecrementBadge(false);
                        SessionInfo.getInstance().setMainScreenDisplayed(false);
                    }
                    break;
                // Options 8 to 10 set the debounce before delegating. The connectivity check
                // happens inside the helper, so an offline tap still blocks further taps for the
                // delay.
                case 8://Gestiones
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        obtieneGestiones();
                        mHandler.postDelayed(mRunnable, delay);
                    }
                    break;
                case 9://Cambio Asignatura
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        obtieneCursos("C");
                        mHandler.postDelayed(mRunnable, delay);
                    }
                    break;
                case 10://Retiro Asignatura
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        obtieneCursos("R");
                        mHandler.postDelayed(mRunnable, delay);
                    }
                    break;
                default:
                    if (!msg.equals("")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
