/*
 * Fetches grader-item qualification data for one course group and reports through the caller's
 * ResultReceiver with 612, 613 and 614. Level, course, group, year, period, branch and the two
 * item keys come from intent extras. Company and student identifier come from the Cif in
 * SessionInfo, which must already be loaded. The parsed response is stored in SessionInfo, and the
 * success bundle stays empty.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneNotasRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneNotasRubrosCalificadorService extends IntentService {
    public static final int STATUS_RUNNING = 612;
    public static final int STATUS_FINISHED = 613;
    public static final int STATUS_ERROR = 614;

    public ObtieneNotasRubrosCalificadorService() {
        super("ObtieneNotasRubrosCalificadorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                // Sent first so the caller can show progress before the network call.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pNivel = intent.getStringExtra("pNivel");
                String pCurso = intent.getStringExtra("pCurso");
                String pGrupo = intent.getStringExtra("pGrupo");
                String pAno = intent.getStringExtra("pAno");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                String pSucursal = intent.getStringExtra("pSucursal");
                // pHrauni and pRubuni are passed through as given; a missing extra becomes null in
                // the request.
                String pHrauni = intent.getStringExtra("pHrauni");
                String pRubuni = intent.getStringExtra("pRubuni");

                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosCalificador params = new ParametrosCalificador();
                params.setBnk(cif.getCompania());
                params.setNivel(pNivel);
                params.setCurso(pCurso);
                params.setGrupo(pGrupo);
                params.setAno(pAno);
                params.setPeriodo(pPeriodo);
                params.setCif(cif.getCif());
                // The branch is taken from the extra, not from the session Cif.
                params.setSucursal(pSucursal);
                params.setHrauni(pHrauni);
                params.setRubuni(pRubuni);

                ObtieneNotasRubrosCalificadorResponse response = ClassUAPI.getQualificationsGraderItems(baseUrl, params);

                SessionInfo.getInstance().setObtieneNotasRubrosCalificadorResponse(response);

                // After this status, the receiver must read the result from SessionInfo.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
