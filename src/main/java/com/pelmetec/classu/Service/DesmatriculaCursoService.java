/*
 * Unenrolls the session user from one course on the worker thread. It reports through the
 * ResultReceiver passed in the intent: STATUS_RUNNING first, then either STATUS_FINISHED with the
 * list position echoed back or STATUS_ERROR with a generic connection message. The server reply is
 * not put in the bundle; callers read it from SessionInfo's MantenimientoResponse after
 * STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class DesmatriculaCursoService extends IntentService {

    /**
     * These result codes are passed to ResultReceiver.send, and the caller compares them against
     * these constants.
     */
    public static final int STATUS_RUNNING = 124;
    public static final int STATUS_FINISHED = 125;
    public static final int STATUS_ERROR = 126;

    public DesmatriculaCursoService() {
        super("DesmatriculaCursoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The caller must supply this extra, because every outcome, including errors, is sent
            // through it.
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // posicion defaults to 0 and is not sent to the server; it is only returned in the
                // finished bundle.
                int posicion = intent.getIntExtra("posicion", 0);
                String pCurso = intent.getStringExtra("pCurso");

                String baseWsUrl = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosMatricula pm = new ParametrosMatricula();
                pm.setBnk(cif.getCompania());
                pm.setCif(cif.getCif());
                // Plan and level come from the stored session, not from the intent.
                pm.setPlan(sessionManager.getPlan());
                pm.setNivel(sessionManager.getNivel());
                pm.setCurcod(pCurso);
                final MantenimientoResponse mantenimientoResponse = ClassUAPI.unregisterSubjects(baseWsUrl, pm);
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);

                bundle.putInt("posicion", posicion);
                // The position is the only content of the bundle on success.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "DesmatriculaCursoService: " + e.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
