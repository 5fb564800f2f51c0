/*
 * Fetches the period configuration for the student's current level, plan and campus on the
 * IntentService worker thread. It builds a ParametrosCif from the Cif stored in SessionInfo and
 * from values in SessionManager, then calls ClassUAPI.getPeriods. The response is stored in
 * SessionInfo, and the caller's ResultReceiver gets STATUS_RUNNING, then STATUS_FINISHED with an
 * empty bundle or STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtienePeriodoConfiguracionResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtienePeriodoConfiguracionService extends IntentService {

    public static final int STATUS_RUNNING = 109;
    public static final int STATUS_FINISHED = 110;
    public static final int STATUS_ERROR = 111;

    public ObtienePeriodoConfiguracionService() {
        super("ObtienePeriodoConfiguracionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseWsUrl = sessionManager.getBaseWsUrl();

                SessionInfo sessionInfo = SessionInfo.getInstance();

                Cif userCif = sessionInfo.getCif();

                ParametrosCif parametrosCif = new ParametrosCif();
                parametrosCif.setCif( userCif.getCif() );
                parametrosCif.setBnk( userCif.getCompania() );
                // The request's carrera field is filled from the stored nivel value, so a level
                // change in SessionManager changes which periods are returned.
                parametrosCif.setCarrera( sessionManager.getNivel() );
                parametrosCif.setPlan( sessionManager.getPlan() );
                parametrosCif.setSede( sessionManager.getSede() );

                ObtienePeriodoConfiguracionResponse response = ClassUAPI.getPeriods( baseWsUrl, parametrosCif );
                // Results go through the singleton, not the bundle; listeners read
                // getObtienePeriodoConfiguracionResponse after FINISHED.
                sessionInfo.setObtienePeriodoConfiguracionResponse( response );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any failure, including a null Cif in SessionInfo, ends here and sends the
                // generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
