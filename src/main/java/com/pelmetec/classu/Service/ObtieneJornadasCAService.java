/*
 * Fetches CA schedule entries for a chosen site and building and reports through the caller's
 * ResultReceiver with 182, 183 and 184. It depends on an earlier step having stored a ParametrosCA
 * in SessionInfo that holds the site and building. This service copies those into a fresh request
 * together with the user and company, and returns the API result serialized under "response".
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

public class ObtieneJornadasCAService extends IntentService {
    public static final int STATUS_RUNNING = 182;
    public static final int STATUS_FINISHED = 183;
    public static final int STATUS_ERROR = 184;

    public ObtieneJornadasCAService() {
        super("ObtieneJornadasCAService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                // Read from SessionInfo, not from the intent; if nothing has been stored, the
                // exception that follows is reported as STATUS_ERROR.
                ParametrosCA paramsBefore = SessionInfo.getInstance().getParametrosCA();

                // A new object is built rather than reusing the stored one, so the stored
                // selection is left as it was.
                ParametrosCA params = new ParametrosCA();
                params.setUsr(cif.getIdu());
                params.setBnk(sessionManager.getCompanyUnc());
                params.setSede(paramsBefore.getSede());
                params.setEdificio(paramsBefore.getEdificio());

                bundle.putSerializable("response", ClassUAPI.getJornadaCA(baseUrl, params));

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
