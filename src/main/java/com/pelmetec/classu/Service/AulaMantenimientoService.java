/*
 * Sends a classroom maintenance request built from Intent extras: the classroom, site and axluni
 * identifiers plus four latitude/longitude pairs, together with the user taken from the session's
 * Cif. It calls ClassUAPI.MantenimientoAulaAdmin with the base URL from SessionManager. The
 * response goes back to the ResultReceiver in the "receiver" extra. The receiver gets
 * STATUS_RUNNING first, then either STATUS_FINISHED with the response under "response" or
 * STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.AulaMantParametros;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class AulaMantenimientoService extends IntentService {
    /**
     * Codes 3 to 5. Here 4 means finished, while in ActualizaAsistenciaService it means running,
     * so a receiver must not share its handling across services.
     */
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_ERROR = 5;

    public AulaMantenimientoService() {
        super("AulaMantenimientoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                // Update UI: Service is Running
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                //  Loading variables
                String tempBaseWs = sessionManager.getBaseWsUrl();
                String tempPAxluni    = intent.getStringExtra("pAxluni");
                String tempPAul    = intent.getStringExtra("pAul");
                String tempPSede    = intent.getStringExtra("pSede");
                // The four coordinate pairs stay strings from end to end. Nothing here parses or
                // range-checks them, so a missing extra reaches the container as null.
                String tempPLat1   = intent.getStringExtra("pLat1");
                String tempPLon1   = intent.getStringExtra("pLon1");
                String tempPLat2   = intent.getStringExtra("pLat2");
                String tempPLon2   = intent.getStringExtra("pLon2");
                String tempPLat3   = intent.getStringExtra("pLat3");
                String tempPLon3   = intent.getStringExtra("pLon3");
                String tempPLat4   = intent.getStringExtra("pLat4");
                String tempPLon4   = intent.getStringExtra("pLon4");

                //  Building the container
                AulaMantParametros container = new AulaMantParametros();
                // The user comes from the shared SessionInfo singleton, so a session Cif must be
                // loaded before this service starts. If the Cif is null, this line throws and the
                // receiver gets STATUS_ERROR.
                container.setUsr(SessionInfo.getInstance().getCif().getCif());
                container.setSede(tempPSede);
                container.setAul(tempPAul);
                container.setAxluni(tempPAxluni);
                container.setLat1(tempPLat1);
                container.setLon1(tempPLon1);
                container.setLat2(tempPLat2);
                container.setLon2(tempPLon2);
                container.setLat3(tempPLat3);
                container.setLon3(tempPLon3);
                container.setLat4(tempPLat4);
                container.setLon4(tempPLon4);

                //  Passing data to result
                bundle.putSerializable("response", ClassUAPI.MantenimientoAulaAdmin(tempBaseWs, container));
                receiver.send(STATUS_FINISHED, bundle);
            }
            catch (Exception ex) {
                Log.e("Service", "AulaMantenimientoService: " + ex.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
