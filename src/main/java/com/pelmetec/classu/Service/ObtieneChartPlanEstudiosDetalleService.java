/*
 * Fetches the detail of the study plan chart for the session's Cif, narrowed by the type passed as
 * "pTipo", and stores the response in SessionInfo. The caller passes that extra and a
 * ResultReceiver under "receiver". It gets STATUS_RUNNING, then STATUS_FINISHED with an empty
 * bundle, or STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosDetalleResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneChartPlanEstudiosDetalleService extends IntentService {

    public static final int STATUS_RUNNING = 6;
    public static final int STATUS_FINISHED = 7;
    public static final int STATUS_ERROR = 8;

    public ObtieneChartPlanEstudiosDetalleService() {
        super("ObtieneChartPlanEstudiosDetalleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // A missing "pTipo" extra yields null, which is sent as the tipo without a check.
                String tipo = intent.getStringExtra("pTipo");
                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosGeneral chartPlanEstudiosDetalle = new ParametrosGeneral();
                chartPlanEstudiosDetalle.setBnk(cif.getCompania());
                chartPlanEstudiosDetalle.setCif(cif.getCif());
                // Nivel and plan come from SessionManager and the rest from the Cif: the same
                // fields ObtieneChartPlanEstudiosService sends, plus tipo.
                chartPlanEstudiosDetalle.setNivel(sessionManager.getNivel());
                chartPlanEstudiosDetalle.setPlan(sessionManager.getPlan());
                chartPlanEstudiosDetalle.setTipo(tipo);

                ObtieneChartPlanEstudiosDetalleResponse result = ClassUAPI.getDetailPendingFinishedSubjects(url, chartPlanEstudiosDetalle);
                // Stored before STATUS_FINISHED, so the receiver reads the new detail from
                // SessionInfo after that code.
                SessionInfo.getInstance().setObtieneChartPlanEstudiosDetalleResponse(result);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
