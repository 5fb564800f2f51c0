/*
 * Requests the mobile permissions for the signed-in user on the IntentService worker thread. It
 * maps the stored user type to the code the API expects, sends it together with the Cif and
 * company from SessionInfo through ClassUAPI.obtienePermisosMobile, and returns the result to the
 * caller's ResultReceiver inside the bundle. The caller gets STATUS_RUNNING first, then
 * STATUS_FINISHED or STATUS_ERROR.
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

public class ObtienePermisosMobileService extends IntentService {
    public static final int STATUS_RUNNING = 153;
    public static final int STATUS_FINISHED = 154;
    public static final int STATUS_ERROR = 155;

    public ObtienePermisosMobileService() { super("ObtienePermisosMobileService"); }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String baseWsUrl = sessionManager.getBaseWsUrl();

                SessionInfo sessionInfo = SessionInfo.getInstance();

                Cif userCif = sessionInfo.getCif();

                ParametrosCif parametrosCif = new ParametrosCif();
                parametrosCif.setCif( userCif.getCif() );
                parametrosCif.setBnk( userCif.getCompania() );
                String tipoCif;

                // Translates the stored tipo before sending it: "E" becomes "N", "P" becomes "M",
                // "A" becomes "Q", and any other value also becomes "N". A null tipo makes the
                // string switch throw a NullPointerException, which the catch reports as
                // STATUS_ERROR.
                switch (sessionManager.getTipoCif()) {
                    case "E":
                        tipoCif = "N";
                        break;
                    case "P":
                        tipoCif = "M";
                        break;
                    case "A":
                        tipoCif = "Q";
                        break;
                    default:
                        tipoCif = "N";
                        break;
                }

                parametrosCif.setTip( tipoCif );

                // Unlike the configuration services, the result travels back in the bundle under
                // "response" as a Serializable, and nothing is written to SessionInfo.
                bundle.putSerializable("response", ClassUAPI.obtienePermisosMobile( baseWsUrl, parametrosCif ));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
