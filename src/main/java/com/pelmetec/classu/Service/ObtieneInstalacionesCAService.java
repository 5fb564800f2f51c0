/*
 * Fetches the list of facilities for the CA module on a worker thread and signals the caller's
 * ResultReceiver with 170, 171 and 172. Rather than storing the result in SessionInfo, it returns
 * the API result serialized in the bundle under "response".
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

public class ObtieneInstalacionesCAService extends IntentService {
    public static final int STATUS_RUNNING = 170;
    public static final int STATUS_FINISHED = 171;
    public static final int STATUS_ERROR = 172;

    public ObtieneInstalacionesCAService() {
        super("ObtieneInstalacionesCAService");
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

                ParametrosCA params = new ParametrosCA();
                // The user field takes the Cif's Idu rather than its Cif value, and the company
                // comes from SessionManager instead of the Cif.
                params.setUsr(cif.getIdu());
                params.setBnk(sessionManager.getCompanyUnc());

                // The result travels in the bundle as a Serializable, and the receiver reads it
                // back under the same key.
                bundle.putSerializable("response", ClassUAPI.getInstalacionesCA(baseUrl, params));

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
