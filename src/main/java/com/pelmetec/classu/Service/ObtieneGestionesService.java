/*
 * Requests the formalities for the session's Cif, filtered by company, identifier and branch, and
 * stores the response in SessionInfo. The caller's ResultReceiver gets STATUS_RUNNING first, then
 * STATUS_FINISHED once the response is stored. Any failure, including a missing Cif, is reported
 * as STATUS_ERROR with a localized message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneGestionesResponse;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneGestionesService extends IntentService {

    /**
     * Codes 400–402 are this service's own range, separate from the others shown here.
     */
    public static final int STATUS_RUNNING = 400;
    public static final int STATUS_FINISHED = 401;
    public static final int STATUS_ERROR = 402;

    public ObtieneGestionesService() {
        super("ObtieneGestionesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String baseUrl = sm.getBaseWsUrl();
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosGestiones pg = new ParametrosGestiones();
                pg.setBnk(c.getCompania());
                pg.setCif(c.getCif());
                pg.setSucursal(c.getSucursal());
                ObtieneGestionesResponse gestiones = ClassUAPI.getFormalities(baseUrl, pg);
                // Storing before STATUS_FINISHED lets the receiver read the new response as soon
                // as it is notified.
                SessionInfo.getInstance().setObtieneGestionesResponse(gestiones);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
