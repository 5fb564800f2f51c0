/*
 * Looks up the linked course offer for the signed-in student on the IntentService worker thread.
 * It reads the course, hour unit and optional level and plan from the intent extras, and fills the
 * rest of a ParametrosMatricula request from SessionManager preferences and the Cif held by the
 * SessionInfo singleton. It then calls ClassUAPI.getOfertaVinculada and stores the response in
 * SessionInfo. The caller supplies a ResultReceiver under "receiver" and is sent STATUS_RUNNING,
 * then STATUS_FINISHED with an empty bundle or STATUS_ERROR with a message. SessionInfo must
 * already hold a Cif when the service starts.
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

public class ObtieneOfertaVinculadaService extends IntentService {

    /**
     * Result codes sent to the caller's receiver; the listener tells this service's outcomes apart
     * by comparing resultCode against these three values.
     */
    public static final int STATUS_RUNNING = 1118;
    public static final int STATUS_FINISHED = 1119;
    public static final int STATUS_ERROR = 1120;

    public ObtieneOfertaVinculadaService() {
        super("ObtieneOfertaVinculadaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String nivel = intent.getStringExtra("pNivel");
                String plan = intent.getStringExtra("pPlan");
                String curso = intent.getStringExtra("pCurso");
                String hrauni = intent.getStringExtra("pHrauni");


                String baseWsUrl = sessionManager.getBaseWsUrl();

                SessionInfo sessionInfo = SessionInfo.getInstance();

                Cif userCif = sessionInfo.getCif();

                ParametrosMatricula request = new ParametrosMatricula();
                request.setBnk(userCif.getCompania());
                request.setCif(userCif.getCif());
                // The nivel and plan extras win only when present: if "pNivel" is absent,
                // getStringExtra returns null and the stored session level is used instead.
                request.setNivel(nivel != null? nivel : sessionManager.getNivel());
                request.setPlan(plan != null? plan : sessionManager.getPlan());
                request.setCurso(curso);
                request.setTipoPeriodo(sessionManager.getTipoPeriodo());
                request.setPeriodo(sessionManager.getPeriodo());
                request.setAno(sessionManager.getAno());
                request.setSucursal(sessionManager.getSede());
                request.setTipoOferta("R");
                request.setSubPeriodo(sessionManager.getSubPeriodo());
                request.setModulo("CLASS_WEB");
                request.setModoOferta("");
                // The student's own level and plan always come from the session, so they can
                // differ from the requested nivel and plan set above.
                request.setNivelEstudiante(sessionManager.getNivel());
                request.setPlanEstudiante(sessionManager.getPlan());
                request.setHrauni(hrauni);

                ObtieneOfertaCursoMatriculaResponse obtieneOfertaCursoMatriculaResponse = ClassUAPI.getOfertaVinculada(baseWsUrl, request);
                // The offer is kept in the shared singleton rather than the bundle, so the
                // listener must read SessionInfo after FINISHED; each run overwrites the previous
                // response.
                sessionInfo.setObtieneOfertaVinculadaResponse( obtieneOfertaCursoMatriculaResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
