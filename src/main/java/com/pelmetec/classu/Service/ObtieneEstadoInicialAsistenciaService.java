/*
 * Requests the initial attendance state for a type given in "pTipo", on IntentService's worker
 * thread. It builds a ParametrosCif from SessionManager's getCompanyUnc, the session Cif's user id
 * and branch, and that type. It then sends the ClassUAPI result back inside the STATUS_FINISHED
 * bundle as a serializable "response" extra instead of storing it in SessionInfo. Failures return
 * STATUS_ERROR with the login connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneEstadoInicialAsistenciaService extends IntentService {

    public static final int STATUS_RUNNING = 6;
    public static final int STATUS_FINISHED = 7;
    public static final int STATUS_ERROR = 8;


    public ObtieneEstadoInicialAsistenciaService() {
        super("ObtieneEstadoInicialAsistenciaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String url = sm.getBaseWsUrl();

                ParametrosCif param = new ParametrosCif();

                // A missing "pTipo" extra gives null, which is passed on unchecked.
                String tipo = intent.getStringExtra("pTipo");
                Cif cif = SessionInfo.getInstance().getCif();
                param.setBnk(sm.getCompanyUnc());
                param.setUsr(cif.getIdu());
                param.setSuc(cif.getSucursal());
                param.setTip(tipo);

                // The result travels only in this bundle, so a receiver that misses this status
                // has no other copy.
                bundle.putSerializable("response", ClassUAPI.ObtieneEstadoInicialAsistencia(url, param));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
