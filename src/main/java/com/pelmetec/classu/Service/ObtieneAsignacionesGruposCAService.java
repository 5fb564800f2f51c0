/*
 * Requests group assignments for the sede and edificio already held in SessionInfo's ParametrosCA
 * and returns the response in the result bundle under "response". The ResultReceiver passed under
 * "receiver" gets STATUS_RUNNING. It then gets STATUS_FINISHED with the response or STATUS_ERROR
 * with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneAsignacionesGruposCAService extends IntentService {

    public static final int STATUS_RUNNING = 176;
    public static final int STATUS_FINISHED = 177;
    public static final int STATUS_ERROR = 178;

    public ObtieneAsignacionesGruposCAService() {
        super("ObtieneAsignacionesGruposCAService");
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
                // Read only for its sede and edificio; the request goes out on a fresh
                // ParametrosCA carrying just the user, company, sede and edificio set below.
                ParametrosCA paramAreas = SessionInfo.getInstance().getParametrosCA();

                ParametrosCA paramGruposAsignaciones = new ParametrosCA();
                paramGruposAsignaciones.setUsr(cif.getIdu());
                // Company comes from SessionManager's getCompanyUnc rather than from the Cif's
                // compania, as in ObtieneAreasAdministrativoService.
                paramGruposAsignaciones.setBnk(sessionManager.getCompanyUnc());
                paramGruposAsignaciones.setSede(paramAreas.getSede());
                paramGruposAsignaciones.setEdificio(paramAreas.getEdificio());

                bundle.putSerializable("response", ClassUAPI.getAsignacionesCA(url, paramGruposAsignaciones));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
