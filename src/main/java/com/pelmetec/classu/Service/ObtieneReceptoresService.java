/*
 * Fetches the notification receivers for the signed-in user on the IntentService worker thread. It
 * combines the user type from SessionManager with the Cif, company and branch of the Cif held in
 * SessionInfo, calls ClassUAPI.getNotificationReceivers, and stores the response in SessionInfo.
 * The caller's ResultReceiver gets STATUS_RUNNING, then STATUS_FINISHED with an empty bundle or
 * STATUS_ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneReceptoresResponse;
import com.pelmetec.classu.Model.ParametrosReceptores;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneReceptoresService extends IntentService {

    public static final int STATUS_RUNNING = 45;
    public static final int STATUS_FINISHED = 46;
    public static final int STATUS_ERROR = 47;

    public ObtieneReceptoresService() {
        super("ObtieneReceptoresService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                // The stored tipo is sent as is, unlike the mapped code used for permissions.
                String tipoCif = sessionManager.getTipoCif();
                String baseWsUrl = sessionManager.getBaseWsUrl();

                SessionInfo sessionInfo = SessionInfo.getInstance();

                Cif userCif = sessionInfo.getCif();

                ParametrosReceptores parametrosReceptores = new ParametrosReceptores();
                parametrosReceptores.setCif( userCif.getCif() );
                parametrosReceptores.setTipo( tipoCif );
                parametrosReceptores.setBnk( userCif.getCompania() );
                // The branch comes from the Cif, not from the campus stored in SessionManager.
                parametrosReceptores.setSucursal( userCif.getSucursal() );

                ObtieneReceptoresResponse obtieneReceptoresResponse = ClassUAPI.getNotificationReceivers(baseWsUrl, parametrosReceptores );
                // The listener reads the receivers from SessionInfo after FINISHED; a later run
                // replaces them.
                sessionInfo.setObtieneReceptoresResponse( obtieneReceptoresResponse );
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
