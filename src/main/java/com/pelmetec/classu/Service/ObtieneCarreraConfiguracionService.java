/*
 * Loads the career configuration for the session's Cif and stores it in SessionInfo before
 * signalling the caller. The ResultReceiver under "receiver" gets STATUS_RUNNING, then
 * STATUS_FINISHED with an empty bundle, or STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 * Unlike the other services here, it also logs the exception message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCarreraConfiguracionResponse;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCarreraConfiguracionService extends IntentService {

    public static final int STATUS_RUNNING = 100;
    public static final int STATUS_FINISHED = 101;
    public static final int STATUS_ERROR = 102;

    public ObtieneCarreraConfiguracionService() {
        super("ObtieneCarreraConfiguracionService");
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
                // The request carries only the Cif and its company, with no branch.
                ParametrosCif obtieneCarreras = new ParametrosCif();
                obtieneCarreras.setCif(cif.getCif());
                obtieneCarreras.setBnk(cif.getCompania());

                ObtieneCarreraConfiguracionResponse result = ClassUAPI.getCareers(url, obtieneCarreras);
                // Stored before STATUS_FINISHED, so the receiver can read it from SessionInfo as
                // soon as that code arrives.
                SessionInfo.getInstance().setObtieneCarreraConfiguracionResponse(result);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // getMessage may return null, which the string concatenation logs as the text
                // "null".
                Log.e("Service", "ObtieneCarreraConfiguracionService: " + e.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
