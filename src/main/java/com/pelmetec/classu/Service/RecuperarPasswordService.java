/*
 * Asks the server to recover a password for an id passed in the "pCif" extra. It does not use the
 * Cif from SessionInfo, so it works when none is stored. The bank code comes from SessionManager.
 * The MantenimientoResponse is stored in SessionInfo, and the caller learns the outcome through
 * the ResultReceiver codes 0, 1 or 2.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosCurso;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class RecuperarPasswordService extends IntentService {

    /**
     * Codes 0 to 2 are also used by RegistroControlAccesoService and ValidaInstitucionService, so
     * a receiver cannot tell these services apart by code alone.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public RecuperarPasswordService() {
        super(RecuperarPasswordService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager session = new SessionManager(getApplicationContext());

            try {

                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pCif = intent.getStringExtra("pCif");
                String baseWsUrl = session.getBaseWsUrl();

                ParametrosCurso parametros = new ParametrosCurso();
                // The bank code comes from SessionManager's stored settings, not from a Cif.
                parametros.setBnk(session.getBnk());
                parametros.setCif(pCif);

                MantenimientoResponse mantenimientoResponse = ClassUAPI.recoverPassword(baseWsUrl, parametros);
                // This shares the mantenimiento slot with other services that store a
                // MantenimientoResponse, so whichever finishes last wins.
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Any failure, whether network or parsing, reports the same connection error
                // string.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
