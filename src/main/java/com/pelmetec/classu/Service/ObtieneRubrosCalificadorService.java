/*
 * Fetches the grading items for one course group on the IntentService worker thread. The group is
 * identified entirely by intent extras (branch, level, course, group, year, period, period type
 * and hour unit), and only the company and Cif come from SessionInfo. The request goes to
 * ClassUAPI.getGraderItems, the response is stored in SessionInfo, and the caller's ResultReceiver
 * gets STATUS_RUNNING, then STATUS_FINISHED with an empty bundle or STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneRubrosCalificadorService extends IntentService {

    public static final int STATUS_RUNNING = 609;
    public static final int STATUS_FINISHED = 610;
    public static final int STATUS_ERROR = 611;

    public ObtieneRubrosCalificadorService() {
        super("ObtieneRubrosCalificadorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // None of these extras falls back to a session value: a missing extra is null and
                // is passed on to the request unchanged, so the caller must supply all eight.
                String sucursal = intent.getStringExtra("pSucursal");
                String nivel = intent.getStringExtra("pNivel");
                String curso = intent.getStringExtra("pCurso");
                String grupo = intent.getStringExtra("pGrupo");
                String ano = intent.getStringExtra("pAno");
                String periodo = intent.getStringExtra("pPeriodo");
                String tipoPeriodo = intent.getStringExtra("pTipoPeriodo");
                String hrauni = intent.getStringExtra("pHrauni");

                String baseWsUrl = sessionManager.getBaseWsUrl();

                SessionInfo sessionInfo = SessionInfo.getInstance();

                Cif userCif = sessionInfo.getCif();

                ParametrosCalificador parametrosCalificador = new ParametrosCalificador();
                // Only the company and the Cif are taken from the signed-in user; every other
                // field describes the course group chosen by the caller.
                parametrosCalificador.setBnk( userCif.getCompania() );
                parametrosCalificador.setSucursal( sucursal );
                parametrosCalificador.setNivel( nivel );
                parametrosCalificador.setCurso( curso );
                parametrosCalificador.setGrupo( grupo );
                parametrosCalificador.setAno( ano );
                parametrosCalificador.setPeriodo( periodo );
                parametrosCalificador.setTipoperiodo( tipoPeriodo );
                parametrosCalificador.setCif( userCif.getCif() );
                parametrosCalificador.setHrauni( hrauni );

                ObtieneRubrosCalificadorResponse response = ClassUAPI.getGraderItems( baseWsUrl, parametrosCalificador );
                // The items go to the singleton rather than the bundle, so the listener reads
                // getObtieneRubrosCalificadorResponse after FINISHED.
                sessionInfo.setObtieneRubrosCalificadorResponse( response );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception is collapsed into the generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
