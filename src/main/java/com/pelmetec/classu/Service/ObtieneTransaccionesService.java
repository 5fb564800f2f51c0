/*
 * Loads the user's transaction list in the background. Apart from the receiver it uses no intent
 * extras: every parameter comes from the Cif in SessionInfo or is a fixed value. The result is
 * stored in SessionInfo, and the ResultReceiver from the "receiver" extra gets RUNNING, then
 * FINISHED with an empty bundle or ERROR with a message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneTransaccionesResponse;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneTransaccionesService extends IntentService {

    /**
     * Codes 500 to 502 for this service's receiver callbacks.
     */
    public static final int STATUS_RUNNING = 500;
    public static final int STATUS_FINISHED = 501;
    public static final int STATUS_ERROR = 502;

    public ObtieneTransaccionesService() {
        super(ObtieneTransaccionesService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager session = new SessionManager(getApplicationContext());

            try {

                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // The base URL comes from persisted session settings, while the Cif comes from the
                // in-memory SessionInfo.
                String baseWsUrl = session.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosGestiones parametrosGestiones = new ParametrosGestiones();
                parametrosGestiones.setBnk(cif.getCompania());
                // The fixed trareg and tracmd codes are sent with every request from this service.
                parametrosGestiones.setTrareg("E");
                parametrosGestiones.setTracmd("G");
                parametrosGestiones.setCif(cif.getCif());
                // The branch also comes from the stored Cif rather than from the intent.
                parametrosGestiones.setSucursal(cif.getSucursal());

                ObtieneTransaccionesResponse obtieneTransaccionesResponse =
                        ClassUAPI.getTransactions(baseWsUrl, parametrosGestiones);

                // Replaces any earlier transaction response; callers read this entry after
                // FINISHED.
                SessionInfo.getInstance().setObtieneTransaccionesResponse(obtieneTransaccionesResponse);

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Any exception ends as ERROR with the shared connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
