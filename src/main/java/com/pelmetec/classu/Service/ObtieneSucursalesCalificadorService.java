/*
 * Fetches the branch list for a grading context in the background. It builds a
 * ParametrosCalificador from the year, period and level extras and from the company and id of the
 * Cif in SessionInfo. It then sends the request through ClassUAPI to the session's base URL. The
 * response is kept in SessionInfo rather than returned in the bundle. The caller is told about the
 * run through the ResultReceiver in the "receiver" extra: first RUNNING, then FINISHED or ERROR.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneSucursalesCalificadorResponse;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneSucursalesCalificadorService extends IntentService {

    /**
     * Codes 603 to 605; they differ from those of the sub-period service, which takes similar
     * parameters.
     */
    public static final int STATUS_RUNNING = 603;
    public static final int STATUS_FINISHED = 604;
    public static final int STATUS_ERROR = 605;

    public ObtieneSucursalesCalificadorService() {
        super(ObtieneSucursalesCalificadorService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager session = new SessionManager(getApplicationContext());

            try {

                // RUNNING goes out first, so it is sent even when reading the Cif or the network
                // call fails.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pAno = intent.getStringExtra("pAno");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                // Unlike the sub-period request, no period type is read or sent here.
                String pNivel = intent.getStringExtra("pNivel");

                String baseWsUrl = session.getBaseWsUrl();

                // Needs a Cif already stored in SessionInfo; without one, the call below throws
                // and the run ends as STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosCalificador parametros = new ParametrosCalificador();
                parametros.setBnk(cif.getCompania());
                parametros.setAno(pAno);
                parametros.setPeriodo(pPeriodo);
                parametros.setNivel(pNivel);
                parametros.setCif(cif.getCif());

                ObtieneSucursalesCalificadorResponse obtieneSucursalesCalificadorResponse =
                        ClassUAPI.getSucursalesInfo(baseWsUrl, parametros);

                // The caller must read this SessionInfo entry after FINISHED; the bundle sent with
                // it is empty.
                SessionInfo.getInstance().setObtieneSucursalesCalificadorResponse(obtieneSucursalesCalificadorResponse);

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Any failure gives the same connection error message under EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
