/*
 * Fetches the study plan chart for the session's Cif, level and plan and stores the response in
 * SessionInfo. The ResultReceiver under "receiver" gets STATUS_RUNNING. It then gets
 * STATUS_FINISHED with an empty bundle, or STATUS_ERROR carrying connection_error_msg under
 * Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneChartPlanEstudiosService extends IntentService {

    /**
     * Codes 0 to 2 are also used by other services here, so a receiver must know which service it
     * started.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public ObtieneChartPlanEstudiosService() {
        super("ObtieneChartPlanEstudiosService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                // No branch or tipo is set, unlike the detail request built by
                // ObtieneChartPlanEstudiosDetalleService.
                ParametrosGeneral chartPlanEstudios = new ParametrosGeneral();
                chartPlanEstudios.setBnk(cif.getCompania());
                chartPlanEstudios.setCif(cif.getCif());
                chartPlanEstudios.setNivel(sessionManager.getNivel());
                chartPlanEstudios.setPlan(sessionManager.getPlan());

                ObtieneChartPlanEstudiosResponse result = ClassUAPI.getPendingFinishedSubjects(url, chartPlanEstudios);
                // Stored before STATUS_FINISHED is sent, so the receiver finds the new data in
                // SessionInfo.
                SessionInfo.getInstance().setObtieneChartPlanEstudiosResponse(result);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
