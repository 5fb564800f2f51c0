/*
 * Fetches the floors of a building for the administrative user on the IntentService worker thread.
 * Campus and building are copied from the ParametrosCA that SessionInfo already holds, and the
 * user id and company are added before ClassUAPI.getPisosCA is called. The result is returned in
 * the bundle under "response", with STATUS_RUNNING sent first and then STATUS_FINISHED or
 * STATUS_ERROR.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtienePisosAdministrativoService extends IntentService {

    public static final int STATUS_RUNNING = 179;
    public static final int STATUS_FINISHED = 180;
    public static final int STATUS_ERROR = 181;

    public ObtienePisosAdministrativoService() { super("ObtienePisosAdministrativoService"); }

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
                // A previous screen must have stored this request with sede and edificio set; if
                // it is null, the dereference below throws and STATUS_ERROR is sent.
                ParametrosCA oldRequest = sessionInfo.getParametrosCA();

                ParametrosCA request = new ParametrosCA();
                // The user field takes the Cif's idu, and bnk comes from SessionManager rather
                // than from the Cif.
                request.setUsr( userCif.getIdu() );
                request.setBnk( sessionManager.getCompanyUnc() );
                request.setSede( oldRequest.getSede() );
                request.setEdificio( oldRequest.getEdificio() );

                bundle.putSerializable("response", ClassUAPI.getPisosCA( baseWsUrl, request ));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }

    }
}
