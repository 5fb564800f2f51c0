/*
 * Calls the ClassUAPI defaulter lookup on a worker thread, stores the response in SessionInfo and
 * reports through the caller's ResultReceiver with codes 0, 1 and 2. The request is built only
 * from SessionManager's stored user and a fixed device value. It reads neither the session Cif nor
 * any intent extra beyond the receiver.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneMorosidadService extends IntentService {
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public ObtieneMorosidadService() {
        super("ObtieneMorosidadService");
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

                ParametrosGeneral params = new ParametrosGeneral();
                // The identifier sent as cif is SessionManager's stored user, so this request does
                // not need a Cif loaded into SessionInfo.
                params.setCif(sessionManager.getUsr());
                params.setDevice("1");

                MantenimientoResponse response = ClassUAPI.getDefaulter(baseUrl, params);

                SessionInfo.getInstance().setMantenimientoResponse(response);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception, whether from the stored values or the API call, is reported with
                // the generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
