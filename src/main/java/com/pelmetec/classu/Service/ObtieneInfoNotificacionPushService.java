/*
 * Fetches the details of one push notification on an IntentService worker thread and reports
 * progress to the caller's ResultReceiver under codes 48, 49 and 50. The request combines the
 * notification extras with the session's Cif and stored type. The parsed response is left in the
 * SessionInfo singleton rather than in the result bundle, so a receiver must read it from there
 * after STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInfoNotificacionPushResponse;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneInfoNotificacionPushService extends IntentService {
    public static final int STATUS_RUNNING = 48;
    public static final int STATUS_FINISHED = 49;
    public static final int STATUS_ERROR = 50;

    public ObtieneInfoNotificacionPushService() {
        super("ObtieneInfoNotificacionPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The caller must supply a ResultReceiver under "receiver"; every outcome, whether
            // running, finished or error, is reported through it.
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String tipo = sessionManager.getTipoCif();
                String pNotuni = intent.getStringExtra("pNotuni");
                String pSts = intent.getStringExtra("pSts");
                String baseUrl = sessionManager.getBaseWsUrl();

                // When the in-memory session has no Cif, it is restored from the copy
                // SessionManager keeps, so the lookups below have an identity to read.
                if (SessionInfo.getInstance().getCif() == null) {
                    SessionInfo.getInstance().setCif(sessionManager.getDatosCif());
                }
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosNotificaciones params = new ParametrosNotificaciones();
                params.setCif(cif.getCif());
                params.setTipo(tipo);
                params.setNotuni(pNotuni);
                params.setBnk(cif.getCompania());
                params.setSucursal(cif.getSucursal());
                params.setSts(pSts);

                ObtieneInfoNotificacionPushResponse response = ClassUAPI.getNotificationPushInfo(baseUrl, params);

                SessionInfo.getInstance().setObtieneInfoNotificacionPushResponse(response);

                // The bundle is still empty here; the result travels only through SessionInfo.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any failure, from a missing value to the network call, ends here with one
                // generic message under Intent.EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
