/*
 * Registers the student for one course on a background worker thread. The course, hour, period,
 * group and related-course extras come from the intent. Company and Cif come from the in-memory
 * SessionInfo Cif, and plan, level and site from SessionManager's stored data.
 * ClassUAPI.registerSubjects returns a response that is stored on SessionInfo. The list position
 * given by the caller is echoed back with STATUS_FINISHED. Any exception reports STATUS_ERROR with
 * a generic connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class MatriculaCursoService extends IntentService {
    public static final int STATUS_RUNNING = 121;
    public static final int STATUS_FINISHED = 122;
    public static final int STATUS_ERROR = 123;

    public MatriculaCursoService() {
        super("MatriculaCursoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // Defaults to 0 when absent; it is not sent to the server and is only returned, so
                // the caller can match the result to the item it started from.
                int posicion = intent.getIntExtra("posicion", 0);
                String pCurso = intent.getStringExtra("pCurso");
                String pHrauni = intent.getStringExtra("pHrauni");
                String pPlaper = intent.getStringExtra("pPlaper");
                String pPlaogp = intent.getStringExtra("pPlaogp");
                String pCurrel = intent.getStringExtra("pCurrel");

                String baseWs = session.getBaseWsUrl();
                // Must already be set in SessionInfo; a null Cif throws below and the request ends
                // as STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosMatricula parametros = new ParametrosMatricula();

                parametros.setBnk(cif.getCompania());
                parametros.setCif(cif.getCif());
                // Plan, level and site come from persisted session data, while company and student
                // id come from the in-memory Cif; the two sources must describe the same user.
                parametros.setPlan(session.getPlan());
                parametros.setNivel(session.getNivel());
                parametros.setPlaper(pPlaper);
                parametros.setCurcod(pCurso);
                parametros.setHrauni(pHrauni);
                parametros.setPlaogp(pPlaogp);
                // Both user and module are the fixed "APP_MOBILE" marker rather than the logged-in
                // user.
                parametros.setUsuario("APP_MOBILE");
                parametros.setModulo("APP_MOBILE");
                parametros.setCurrelHra(pCurrel);
                parametros.setSede(session.getSede());

                MantenimientoResponse response = ClassUAPI.registerSubjects(baseWs, parametros);
                SessionInfo.getInstance().setMantenimientoResponse(response);

                // Added only on success, so an error bundle carries no position and the caller
                // cannot tell from it which item failed.
                bundle.putInt("posicion", posicion);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
