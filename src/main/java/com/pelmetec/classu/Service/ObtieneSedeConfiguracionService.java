/*
 * Fetches the campus configuration for the student's stored level and plan on the IntentService
 * worker thread. It sends the Cif and company from SessionInfo, with level and plan from
 * SessionManager, to ClassUAPI.getSedes and stores the response in SessionInfo. The caller's
 * ResultReceiver gets STATUS_RUNNING, then STATUS_FINISHED with an empty bundle or STATUS_ERROR
 * with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneSedeConfiguracionResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneSedeConfiguracionService extends IntentService {

    public static final int STATUS_RUNNING = 106;
    public static final int STATUS_FINISHED = 107;
    public static final int STATUS_ERROR = 108;

    public ObtieneSedeConfiguracionService() {
        super("ObtieneSedeConfiguracionService");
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
                // Level and plan must already be stored, since both narrow the campuses returned;
                // sede itself is not sent because it is what is being looked up.
                parametrosCif.setCarrera( sessionManager.getNivel() );
                parametrosCif.setPlan( sessionManager.getPlan() );

                ObtieneSedeConfiguracionResponse obtieneSedeConfiguracionResponse = ClassUAPI.getSedes( baseWsUrl, parametrosCif );
                // The result is read from SessionInfo after FINISHED; the success bundle is empty.
                sessionInfo.setObtieneSedeConfiguracionResponse( obtieneSedeConfiguracionResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Every exception maps to the same connection error text under EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
