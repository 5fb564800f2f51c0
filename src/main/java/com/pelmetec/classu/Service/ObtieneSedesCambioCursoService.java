/*
 * Fetches the campuses offered for a course change on the IntentService worker thread. The request
 * holds only the company from the SessionInfo Cif and a fixed "S" flag, so the result does not
 * depend on the student's level or plan. ClassUAPI.getSedesCambio returns a response that is
 * stored in SessionInfo, and the caller's ResultReceiver gets STATUS_RUNNING, then STATUS_FINISHED
 * with an empty bundle or STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneSedesCambioCursoResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneSedesCambioCursoService extends IntentService {

    public static final int STATUS_RUNNING = 226;
    public static final int STATUS_FINISHED = 227;
    public static final int STATUS_ERROR = 228;

    public ObtieneSedesCambioCursoService() {
        super("ObtieneSedesCambioCursoService");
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
                // Only the company and the sucweb flag are set; cif, carrera and plan stay unset
                // in this request.
                parametrosCif.setBnk( userCif.getCompania() );
                parametrosCif.setSucweb( "S" );

                ObtieneSedesCambioCursoResponse obtieneSedesCambioCursoResponse = ClassUAPI.getSedesCambio(baseWsUrl, parametrosCif );
                // The listener reads the campuses from SessionInfo after FINISHED.
                sessionInfo.setObtieneSedesCambioCursoResponse( obtieneSedesCambioCursoResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Failures, including a missing Cif, send the generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
