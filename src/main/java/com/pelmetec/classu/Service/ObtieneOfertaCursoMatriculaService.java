/*
 * Requests the course offer for enrolment on a worker thread and reports through the caller's
 * ResultReceiver with 118, 119 and 120. Most parameters come from the period, year and campus
 * values SessionManager holds. Level and plan can be overridden by extras, and a course extra is
 * passed alongside. The response is stored in SessionInfo for the caller to read after
 * STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneOfertaCursoMatriculaResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneOfertaCursoMatriculaService extends IntentService {
    public static final int STATUS_RUNNING = 118;
    public static final int STATUS_FINISHED = 119;
    public static final int STATUS_ERROR = 120;

    public ObtieneOfertaCursoMatriculaService() {
        super("ObtieneOfertaCursoMatriculaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pNivel = intent.getStringExtra("pNivel");
                String pPlan = intent.getStringExtra("pPlan");
                String pCurso = intent.getStringExtra("pCurso");

                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosMatricula params = new ParametrosMatricula();
                params.setBnk(cif.getCompania());
                params.setCif(cif.getCif());
                // A missing pNivel or pPlan extra falls back to the stored value. For example,
                // pNivel "3" is sent as given, while no extra sends sessionManager.getNivel().
                params.setNivel(pNivel == null ? sessionManager.getNivel() : pNivel);
                params.setPlan(pPlan == null ? sessionManager.getPlan() : pPlan);
                // pCurso is sent even when null, with no fallback.
                params.setCurso(pCurso);
                params.setTipoPeriodo(sessionManager.getTipoPeriodo());
                params.setPeriodo(sessionManager.getPeriodo());
                params.setAno(sessionManager.getAno());
                params.setSucursal(sessionManager.getSede());
                // The offer type, module and offer mode are fixed values, not taken from the
                // session or the intent.
                params.setTipoOferta("R");
                params.setSubPeriodo(sessionManager.getSubPeriodo());
                params.setModulo("CLASS_WEB");
                params.setModoOferta("");
                // The student's own level and plan always come from SessionManager, so they can
                // differ from the level and plan sent above when extras override them.
                params.setNivelEstudiante(sessionManager.getNivel());
                params.setPlanEstudiante(sessionManager.getPlan());

                ObtieneOfertaCursoMatriculaResponse response = ClassUAPI.getOffersForRegister(baseUrl, params);

                SessionInfo.getInstance().setObtieneOfertaCursoMatriculaResponse(response);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception in building or sending the request is reported with the generic
                // connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
