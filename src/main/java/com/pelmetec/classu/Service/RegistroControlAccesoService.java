/*
 * Records an access-control event with location for the current user in the background. It builds
 * ParametrosRegistroControlAcceso from the type, access, latitude and longitude extras, the Idu
 * and branch of the Cif in SessionInfo, and the company from SessionManager. The server's answer
 * is returned in the FINISHED bundle under "response". Any exception is reported as ERROR with the
 * connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosRegistroControlAcceso;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class RegistroControlAccesoService extends IntentService {

    /**
     * Codes 0 to 2 are also used by RecuperarPasswordService and ValidaInstitucionService.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public RegistroControlAccesoService() {
        super(RegistroControlAccesoService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager session = new SessionManager(getApplicationContext());

            try {

                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String baseWsUrl = session.getBaseWsUrl();
                String pTipo = intent.getStringExtra("pTipo");
                String pAcceso = intent.getStringExtra("pAcceso");
                // Latitude and longitude arrive as Strings and are sent unchanged, with no range
                // or format check here.
                String pLat = intent.getStringExtra("pLat");
                String pLong = intent.getStringExtra("pLong");

                ParametrosRegistroControlAcceso parametrosRegistroControlAcceso = new ParametrosRegistroControlAcceso();

                Cif cif = SessionInfo.getInstance().getCif();

                parametrosRegistroControlAcceso.setIdu(cif.getIdu());
                // The company comes from getCompanyUnc on the stored session, while the branch
                // comes from the in-memory Cif, so both sources must be filled in.
                parametrosRegistroControlAcceso.setCompania(session.getCompanyUnc());
                parametrosRegistroControlAcceso.setSucursal(cif.getSucursal());
                parametrosRegistroControlAcceso.setTipo(pTipo);
                parametrosRegistroControlAcceso.setAcceso(pAcceso);
                parametrosRegistroControlAcceso.setLatitud(pLat);
                parametrosRegistroControlAcceso.setLongitud(pLong);

                // The result is put in the bundle as a Serializable; the receiver reads it with
                // getSerializable("response").
                bundle.putSerializable("response", ClassUAPI.RegistroControlAcceso(baseWsUrl,
                        parametrosRegistroControlAcceso));
                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // On error, the bundle holds only EXTRA_TEXT and no "response".
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
