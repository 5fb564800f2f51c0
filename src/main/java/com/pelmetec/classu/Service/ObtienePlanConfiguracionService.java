/*
 * Fetches the plans available for the student's stored level on the IntentService worker thread.
 * It sends the Cif and company from SessionInfo, with the level from SessionManager as carrera, to
 * ClassUAPI.getPlans and stores the response in SessionInfo. The caller's ResultReceiver gets
 * STATUS_RUNNING, then STATUS_FINISHED with an empty bundle or STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtienePlanConfiguracionResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtienePlanConfiguracionService extends IntentService {

    public static final int STATUS_RUNNING = 103;
    public static final int STATUS_FINISHED = 104;
    public static final int STATUS_ERROR = 105;

    public ObtienePlanConfiguracionService() {
        super("ObtienePlanConfiguracionService");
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
                // Only the level narrows the query here; plan and sede are left unset, since the
                // plans themselves are what is being fetched.
                parametrosCif.setCarrera( sessionManager.getNivel() );

                ObtienePlanConfiguracionResponse obtienePlanConfiguracionResponse = ClassUAPI.getPlans( baseWsUrl, parametrosCif );
                // The listener reads the plans from SessionInfo after FINISHED; the bundle carries
                // nothing on success.
                sessionInfo.setObtienePlanConfiguracionResponse( obtienePlanConfiguracionResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Network errors and missing session data both produce this same connection
                // message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
