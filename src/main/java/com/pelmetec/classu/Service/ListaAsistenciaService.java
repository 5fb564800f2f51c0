/*
 * Fetches an attendance list for the date and type given in the intent, on a background worker
 * thread. The request uses the user id from the in-memory Cif, the company code from
 * SessionManager, and site, building and floor from the ParametrosCA held in SessionInfo. Unlike
 * the maintenance services, the result is returned to the ResultReceiver inside the bundle under
 * "response". Any failure, including missing session objects, reports STATUS_ERROR with a generic
 * message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.Model.ParametrosListaAsistencia;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ListaAsistenciaService extends IntentService {
    /**
     * These codes overlap LogInService's 0–2, so a value such as 1 means RUNNING here but FINISHED
     * there; interpret them only for the receiver sent with this intent.
     */
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_ERROR = 3;

    public ListaAsistenciaService() {
        super("ListaAsistenciaService");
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
                Cif cif = SessionInfo.getInstance().getCif();

                String pFecha = intent.getStringExtra("pFecha");
                String pTipo = intent.getStringExtra("pTipo");

                // ParametrosCA must already be set in SessionInfo; if it is null, the first getter
                // below throws and the request ends as STATUS_ERROR.
                ParametrosCA parametrosCA = SessionInfo.getInstance().getParametrosCA();
                ParametrosListaAsistencia parametros = new ParametrosListaAsistencia();

                parametros.setUsr(cif.getIdu());
                parametros.setBnk(session.getCompanyUnc());
                parametros.setInstalacion(parametrosCA.getSede());
                parametros.setEdificio(parametrosCA.getEdificio());
                // The floor value from ParametrosCA is sent in the horario field, and jornada is
                // always the fixed "0".
                parametros.setHorario(parametrosCA.getPiso());
                parametros.setJornada("0");
                parametros.setTipo(pTipo);
                parametros.setFecha(pFecha);

                // The result travels in the bundle, so its type must be Serializable; if the call
                // throws, the bundle never gets this key and the catch sends an error instead.
                bundle.putSerializable("response", ClassUAPI.getListaAsistencia(baseWs, parametros));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "ListaAsistenciaService: " + e.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
