/*
 * Fetches the carnet for the session's Cif and leaves the response in SessionInfo for the caller.
 * The ResultReceiver passed under "receiver" gets STATUS_RUNNING. Once the response is stored it
 * gets STATUS_FINISHED with an empty bundle, or STATUS_ERROR with a message under
 * Intent.EXTRA_TEXT when anything in the try block throws.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCarnetResponse;
import com.pelmetec.classu.Model.ParametrosCarnet;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCarnetService extends IntentService {

    /**
     * Codes 400 to 402 belong to this service; a receiver compares against these constants, not
     * against those of other services.
     */
    public static final int STATUS_RUNNING = 400;
    public static final int STATUS_FINISHED = 401;
    public static final int STATUS_ERROR = 402;

    public ObtieneCarnetService() {
        super("ObtieneCarnetService");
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

                Cif cif = SessionInfo.getInstance().getCif();

                // Only company and Cif go into the request; no branch, plan or level is sent.
                ParametrosCarnet obtieneCarnet = new ParametrosCarnet();
                obtieneCarnet.setBnk(cif.getCompania());
                obtieneCarnet.setCif(cif.getCif());

                ObtieneCarnetResponse result = ClassUAPI.getCarnet(url, obtieneCarnet);
                SessionInfo.getInstance().setObtieneCarnetResponse(result);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
