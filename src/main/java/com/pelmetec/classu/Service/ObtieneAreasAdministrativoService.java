/*
 * Requests the administrative areas using the ParametrosCA held in SessionInfo and hands the
 * response back inside the result bundle under "response" instead of storing it. The caller
 * supplies a ResultReceiver under "receiver". It gets STATUS_RUNNING, then either STATUS_FINISHED
 * with the response or STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneAreasAdministrativoService extends IntentService {

    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public ObtieneAreasAdministrativoService() {
        super("ObtieneAreasAdministrativoService");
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

                // Expects SessionInfo to already hold a ParametrosCA, on which user and company
                // are set before the call; a null here ends in STATUS_ERROR.
                ParametrosCA obtieneAreasAdministrativo = SessionInfo.getInstance().getParametrosCA();
                obtieneAreasAdministrativo.setUsr(SessionInfo.getInstance().getCif().getIdu());
                obtieneAreasAdministrativo.setBnk(sessionManager.getCompanyUnc());

                // putSerializable is what carries the response to the receiver inside the bundle,
                // so the value returned by this call must be Serializable.
                bundle.putSerializable("response", ClassUAPI.ObtieneAreasAdministrativo(url, obtieneAreasAdministrativo));

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
