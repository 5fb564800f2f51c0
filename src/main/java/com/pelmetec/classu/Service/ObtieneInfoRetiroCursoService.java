/*
 * Requests course-withdrawal information on an IntentService worker thread and signals the
 * caller's ResultReceiver with 223 before work, 224 on success and 225 on failure. Eight course
 * and period values come from intent extras. Company and student identifier come from the Cif
 * already held in SessionInfo, which an earlier step must have set, since this service does not
 * reload it. The response is stored in SessionInfo for the screen to read once it sees
 * STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInfoRetiroCursoResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneInfoRetiroCursoService extends IntentService {
    public static final int STATUS_RUNNING = 223;
    public static final int STATUS_FINISHED = 224;
    public static final int STATUS_ERROR = 225;

    public ObtieneInfoRetiroCursoService() {
        super("ObtieneInfoRetiroCursoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                // Sent before any lookup so the caller can show progress even if the request later
                // fails.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // Extras are read as given; an absent key yields null and is passed on unchanged.
                String pGrpstn = intent.getStringExtra("pGrpstn");
                String pTipoPeriodo = intent.getStringExtra("pTipoPeriodo");
                String pCurso = intent.getStringExtra("pCurso");
                String pGrupo = intent.getStringExtra("pGrupo");
                String pNivel = intent.getStringExtra("pNivel");
                String pSucursal = intent.getStringExtra("pSucursal");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                String pAno = intent.getStringExtra("pAno");

                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosGeneral parametrosGeneral = new ParametrosGeneral();
                parametrosGeneral.setBnk(cif.getCompania());
                parametrosGeneral.setGrpstn(pGrpstn);
                parametrosGeneral.setTipoPeriodo(pTipoPeriodo);
                parametrosGeneral.setCurso(pCurso);
                parametrosGeneral.setGrupo(pGrupo);
                parametrosGeneral.setCif(cif.getCif());
                parametrosGeneral.setNivel(pNivel);
                // The branch here comes from the pSucursal extra, not from the session Cif.
                parametrosGeneral.setSucursal(pSucursal);
                parametrosGeneral.setPeriodo(pPeriodo);
                parametrosGeneral.setAno(pAno);

                ObtieneInfoRetiroCursoResponse response = ClassUAPI.getCourseDetail(baseUrl, parametrosGeneral);

                SessionInfo.getInstance().setObtieneInfoRetiroCursoResponse(response);

                // On success only the status matters to the receiver; the bundle carries nothing.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Every exception raised in the try block is reported with the same generic
                // connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
