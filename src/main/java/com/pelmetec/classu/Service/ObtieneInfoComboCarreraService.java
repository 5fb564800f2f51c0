/*
 * Requests the career list for the session's Cif, scoped by company, branch, identifier and the
 * period and year held on the Cif. The response is stored in SessionInfo before STATUS_FINISHED is
 * sent to the caller's ResultReceiver. STATUS_RUNNING is sent first, and any exception is reported
 * as STATUS_ERROR with a localized message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInfoComboCarreraResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneInfoComboCarreraService extends IntentService {
    /**
     * Codes 100–102. The neighbouring combo service uses 103–105, so the two can share a receiver.
     */
    public static final int STATUS_RUNNING = 100;
    public static final int STATUS_FINISHED = 101;
    public static final int STATUS_ERROR = 102;

    public ObtieneInfoComboCarreraService() {
        super("ObtieneInfoComboCarreraService");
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
                ParametrosGeneral pg = new ParametrosGeneral();
                pg.setBnk(c.getCompania());
                pg.setSucursal(c.getSucursal());
                pg.setCif(c.getCif());
                // Period and year come from the Cif, not from the intent, so the list always
                // follows the session's current period.
                pg.setPeriodo(c.getPeriodo());
                pg.setAno(c.getAno());
                // The remaining filters are sent as empty strings rather than left unset.
                pg.setTipo("");
                pg.setCurso("");
                pg.setNivel("");
                pg.setTipo_periodo("");
                pg.setSub_periodo("");
                pg.setGrupo("");
                ObtieneInfoComboCarreraResponse carreras = ClassUAPI.getInfoCareerSpinner(baseUrl, pg);
                SessionInfo.getInstance().setObtieneInfoComboCarreraResponse(carreras);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
