/*
 * Logs a user in on a background worker thread with the user name and password taken from the
 * intent. The LoginResponse from ClassUAPI.login is stored on the SessionInfo singleton for later
 * screens. On success, the same credentials are echoed back to the caller's ResultReceiver. Any
 * exception reports STATUS_ERROR with a generic connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.LoginResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class LogInService extends IntentService {
    /**
     * Codes 0–2 overlap other services' values (1 is RUNNING for ListaAsistenciaService), so they
     * only mean these states for this intent's receiver.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public LogInService() {
        super("LogInService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseWs = session.getBaseWsUrl();

                String pUser = intent.getStringExtra("pUser");
                String pPassword = intent.getStringExtra("pPassword");

                LoginResponse response = ClassUAPI.login(baseWs, pUser, pPassword);

                // Stored before STATUS_FINISHED is sent, so the receiver can read it from
                // SessionInfo as soon as it is notified.
                SessionInfo.getInstance().setLoginResponse(response);

                // The credentials are put in the bundle only on success; an error bundle carries
                // just the message.
                bundle.putString("user", pUser);
                bundle.putString("password", pPassword);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // No log call here, so the exception's cause is discarded and only the generic
                // message reaches the caller.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
