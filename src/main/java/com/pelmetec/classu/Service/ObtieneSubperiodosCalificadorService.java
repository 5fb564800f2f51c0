/*
 * Requests sub-period data for a grading context on the IntentService worker thread, handling one
 * intent at a time. It reads the year, period, period type and level extras and adds the company
 * and id from the Cif held in SessionInfo. It then calls ClassUAPI at the session's base URL. The
 * response is not put in the result bundle; it is stored in SessionInfo, so the caller reads it
 * from there once STATUS_FINISHED arrives. The caller hears about progress and outcome only
 * through the ResultReceiver passed as the "receiver" extra.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneSubperiodosCalificadorResponse;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneSubperiodosCalificadorService extends IntentService {

    /**
     * Codes 606 to 608 tell this service's callbacks apart from those of the other services.
     */
    public static final int STATUS_RUNNING = 606;
    public static final int STATUS_FINISHED = 607;
    public static final int STATUS_ERROR = 608;

    public ObtieneSubperiodosCalificadorService() {
        super(ObtieneSubperiodosCalificadorService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager session = new SessionManager(getApplicationContext());

            try {

                // RUNNING is sent before any input is read, so the caller sees it even when a
                // later step fails.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pAno = intent.getStringExtra("pAno");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                String pTipoPeriodo = intent.getStringExtra("pTipoPeriodo");
                String pNivel = intent.getStringExtra("pNivel");

                String baseWsUrl = session.getBaseWsUrl();

                // A Cif must already be in SessionInfo; if it is null, the getter calls throw and
                // the catch turns that into STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosCalificador parametros = new ParametrosCalificador();
                parametros.setBnk(cif.getCompania());
                parametros.setCif(cif.getCif());
                parametros.setAno(pAno);
                parametros.setPeriodo(pPeriodo);
                parametros.setTipo_periodo(pTipoPeriodo);
                parametros.setNivel(pNivel);

                ObtieneSubperiodosCalificadorResponse obtieneSubperiodosCalificadorResponse =
                        ClassUAPI.getSubPeriodosInfo(baseWsUrl, parametros);

                // Overwrites any earlier sub-period response, so only the latest request's data
                // stays in SessionInfo.
                SessionInfo.getInstance().setObtieneSubperiodosCalificadorResponse(obtieneSubperiodosCalificadorResponse);

                // FINISHED carries an empty bundle; the data is the SessionInfo entry set just
                // above.
                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Every exception, whatever its cause, is reported with the same connection error
                // text under EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
