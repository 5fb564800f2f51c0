/*
 * Records an attendance event for the current user in the background. It reads the type, offer,
 * average distance, state, schedule and access extras and adds the Idu of the Cif in SessionInfo.
 * It then posts the request through ClassUAPI to the session's base URL. Unlike most services
 * here, it returns the server's answer directly in the FINISHED bundle under "response" instead of
 * storing it in SessionInfo.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosRegistraAsistencia;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class RegistraAsistenciaService extends IntentService {

    /**
     * Codes 3 to 5 for this service's receiver callbacks.
     */
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_ERROR = 5;

    public RegistraAsistenciaService() {
        super(RegistraAsistenciaService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager session = new SessionManager(getApplicationContext());

            try {

                // RUNNING is sent before any extra is read, so the caller gets it on every run
                // that reaches the try block.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseWsUrl = session.getBaseWsUrl();
                String pTipo = intent.getStringExtra("pTipo");
                String pOferta = intent.getStringExtra("pOferta");
                // The average distance arrives as a String and is passed on unparsed, so any
                // number format is whatever the caller produced.
                String pPromedio = intent.getStringExtra("pPromedio");
                String pEstado = intent.getStringExtra("pEstado");
                String pHorario = intent.getStringExtra("pHorario");
                String pAcceso = intent.getStringExtra("pAcceso");

                ParametrosRegistraAsistencia parametrosRegistraAsistencia = new ParametrosRegistraAsistencia();
                // Only the Idu is taken from the Cif; a missing Cif makes this throw, which the
                // catch reports as ERROR.
                Cif cif = SessionInfo.getInstance().getCif();
                parametrosRegistraAsistencia.setOferta(pOferta);
                parametrosRegistraAsistencia.setIdu(cif.getIdu());
                parametrosRegistraAsistencia.setTipo(pTipo);
                parametrosRegistraAsistencia.setDistanciapromedio(pPromedio);
                parametrosRegistraAsistencia.setEstado(pEstado);
                parametrosRegistraAsistencia.setHorario(pHorario);
                parametrosRegistraAsistencia.setAcceso(pAcceso);

                // The response is stored as a Serializable, so the receiver must read it with
                // getSerializable("response") and cast it.
                bundle.putSerializable("response", ClassUAPI.RegistraAsistencia(baseWsUrl, parametrosRegistraAsistencia));
                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // A failed request sends an ERROR bundle with only the message, with no "response"
                // key.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
