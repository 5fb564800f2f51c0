/*
 * Fetches a course's history and then its requirements with two sequential calls that share one
 * ParametrosGeneral. The parameters come from the session's Cif, the level and plan kept by
 * SessionManager, and the pCurso extra. Both results are stored in SessionInfo before
 * STATUS_FINISHED is sent to the caller's ResultReceiver, and any exception yields STATUS_ERROR
 * with a localized message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneHistorialCurso;
import com.pelmetec.classu.Model.ObtieneRequisitosCursoResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneHistorialCursoService extends IntentService {
    /**
     * Status codes 127–129, unique among the services shown.
     */
    public final static int STATUS_RUNNING = 127;
    public final static int STATUS_FINISHED = 128;
    public final static int STATUS_ERROR = 129;

    public ObtieneHistorialCursoService() {
        super("ObtieneHistorialCursoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!=null){
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try{
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String pCurso = intent.getStringExtra("pCurso");
                String baseUrl = sm.getBaseWsUrl();
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosGeneral pg = new ParametrosGeneral();
                pg.setBnk(c.getCompania());
                pg.setCif(c.getCif());
                pg.setNivel(sm.getNivel());
                pg.setPlan(sm.getPlan());
                pg.setCurso(pCurso);
                pg.setIdu(c.getIdu());
                ObtieneHistorialCurso cursos = ClassUAPI.getSubjectHistory(baseUrl,pg);
                SessionInfo.getInstance().setObtieneHistorialCurso(cursos);
                // Runs only after the history call succeeded. If this call throws, the new history
                // is already in SessionInfo while the receiver gets STATUS_ERROR, so the two
                // stored values can be out of step.
                ObtieneRequisitosCursoResponse requisitos = ClassUAPI.getSubjectRequirements(baseUrl, pg);
                SessionInfo.getInstance().setObtieneRequisitosCursoResponse(requisitos);
                receiver.send(STATUS_FINISHED,  bundle);
            } catch(Exception e){
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
