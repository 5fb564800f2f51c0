/*
 * Fetches the sub-period configuration on the IntentService worker thread. The request carries
 * only the company of the Cif stored in SessionInfo and goes to ClassUAPI.getSubPeriods. The
 * response is stored in SessionInfo, and the caller's ResultReceiver gets STATUS_RUNNING, then
 * STATUS_FINISHED with an empty bundle or STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneSubPeriodoConfiguracionResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneSubPeriodoConfiguracionService extends IntentService {

    public static final int STATUS_RUNNING = 112;
    public static final int STATUS_FINISHED = 113;
    public static final int STATUS_ERROR = 114;

    public ObtieneSubPeriodoConfiguracionService() {
        super("ObtieneSubPeriodoConfiguracionService");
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
                // Only the company is sent, so the sub-periods do not depend on the student's
                // level, plan or campus.
                parametrosCif.setBnk( userCif.getCompania() );

                ObtieneSubPeriodoConfiguracionResponse obtieneSubPeriodoConfiguracionResponse = ClassUAPI.getSubPeriods( baseWsUrl, parametrosCif );
                // The listener reads the sub-periods from SessionInfo after FINISHED; each run
                // replaces the stored response.
                sessionInfo.setObtieneSubPeriodoConfiguracionResponse( obtieneSubPeriodoConfiguracionResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception ends here and sends the connection error text under EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
