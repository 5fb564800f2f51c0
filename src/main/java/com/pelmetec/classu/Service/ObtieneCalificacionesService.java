/*
 * Fetches subject grades for the session's Cif, plan and level and stores the response in
 * SessionInfo, where the caller reads it after the signal. The caller passes a ResultReceiver
 * under "receiver". It gets STATUS_RUNNING before the request, then STATUS_FINISHED with an empty
 * bundle or STATUS_ERROR with a message under Intent.EXTRA_TEXT. Any exception, from a missing Cif
 * to a failed request, is reported the same way.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCalificacionesResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCalificacionesService extends IntentService {

    public static final int STATUS_RUNNING = 18;
    public static final int STATUS_FINISHED = 19;
    public static final int STATUS_ERROR = 20;

    public ObtieneCalificacionesService() {
        super("ObtieneCalificacionesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosGeneral obtieneCalificaciones = new ParametrosGeneral();
                obtieneCalificaciones.setBnk(cif.getCompania());
                obtieneCalificaciones.setSucursal(cif.getSucursal());
                obtieneCalificaciones.setCif(cif.getCif());
                // Company, branch and Cif come from the session Cif, while plan and level come
                // from SessionManager; curso is sent as an empty string.
                obtieneCalificaciones.setPlan(sessionManager.getPlan());
                obtieneCalificaciones.setNivel(sessionManager.getNivel());
                obtieneCalificaciones.setCurso("");

                ObtieneCalificacionesResponse result = ClassUAPI.getSubjectGrades(url, obtieneCalificaciones);
                // Stored before STATUS_FINISHED is sent, so the receiver finds it in place when it
                // handles that code.
                SessionInfo.getInstance().setObtieneCalificacionesResponse(result);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
