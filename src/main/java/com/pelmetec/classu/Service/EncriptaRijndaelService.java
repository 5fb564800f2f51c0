/*
 * Sends the string held in SessionInfo.getCadena to the web service for encryption and stores the
 * response back in SessionInfo. The caller must set the cadena before starting the service and
 * read the result after STATUS_FINISHED. Failures send STATUS_ERROR with the generic connection
 * message and are not logged.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.EncriptaRijndaelResponse;
import com.pelmetec.classu.Model.ParametrosEncriptaRijndael;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class EncriptaRijndaelService extends IntentService {

    public static final int STATUS_RUNNING = 326;
    public static final int STATUS_FINISHED = 327;
    public static final int STATUS_ERROR = 328;

    public EncriptaRijndaelService() {
        super("EncriptaRijndaelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Every status, including errors, goes through this receiver, so the extra is
            // required.
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseWsUrl = sessionManager.getBaseWsUrl();
                ParametrosEncriptaRijndael p = new ParametrosEncriptaRijndael();
                // The input comes from shared session state, not from the intent.
                p.setCadena(SessionInfo.getInstance().getCadena());
                EncriptaRijndaelResponse encriptaRijndaelResponse = ClassUAPI.getEncriptaRijndael(baseWsUrl, p);
                SessionInfo.getInstance().setEncriptaRijndaelResponse(encriptaRijndaelResponse);
                // On success the bundle stays empty; the result is only in SessionInfo.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
