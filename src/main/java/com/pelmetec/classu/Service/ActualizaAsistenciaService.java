/*
 * Runs one attendance update per Intent on the IntentService worker thread. It reads the "pUni"
 * and "pTipo" extras, wraps them in ParametrosActualizaAsistencia, and calls
 * ClassUAPI.getActualizaAsistencia with the session's base web-service URL. Progress and the
 * result go back through the ResultReceiver passed in the "receiver" extra.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.ParametrosActualizaAsistencia;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionManager;

public class ActualizaAsistenciaService extends IntentService {
    /**
     * These codes go to the receiver. Values 4 to 6 overlap the values other services in this
     * package use for different states, so a receiver must read them against the service it
     * started.
     */
    public static final int STATUS_RUNNING = 4;
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_ERROR = 6;

    public ActualizaAsistenciaService() {
        super("ActualizaAsistenciaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                // Update UI: Service is Running
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                //  Loading variables
                String tempBaseWs = sessionManager.getBaseWsUrl();
                String tempPUni    = intent.getStringExtra("pUni");
                String tempPTipo    = intent.getStringExtra("pTipo");
                //  Building the container
                ParametrosActualizaAsistencia container = new ParametrosActualizaAsistencia();
                container.setUni(tempPUni);
                container.setEstado(tempPTipo);
                //  Passing data to result
                bundle.putSerializable("response", ClassUAPI.getActualizaAsistencia(tempBaseWs, container));
                receiver.send(STATUS_FINISHED, bundle);
            }
            catch (Exception ex) {
                Log.e("Service", "ActualizaAsistenciaService: " + ex.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
