/*
 * Fetches the buildings for a sede on IntentService's worker thread. Unlike the services that use
 * SessionInfo, it returns the ClassUAPI result directly as a serializable "response" extra in the
 * STATUS_FINISHED bundle. The user comes from the session Cif, the company from SessionManager's
 * getCompanyUnc, and the sede from a ParametrosCA already held in SessionInfo.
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

public class ObtieneEdificiosCAService extends IntentService {

    public static final int STATUS_RUNNING = 173;
    public static final int STATUS_FINISHED = 174;
    public static final int STATUS_ERROR = 175;


    public ObtieneEdificiosCAService() {
        super("ObtieneEdificiosCAService");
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
                Cif cif = SessionInfo.getInstance().getCif();
                // The stored ParametrosCA must have been set earlier; if it is null, the getSede
                // call throws and STATUS_ERROR is sent.
                ParametrosCA paramCA = SessionInfo.getInstance().getParametrosCA();
                ParametrosCA data = new ParametrosCA();
                data.setUsr(cif.getIdu());
                data.setBnk(sm.getCompanyUnc());
                data.setSede(paramCA.getSede());

                // The receiver reads the result under the "response" key; nothing is kept in
                // SessionInfo.
                bundle.putSerializable("response", ClassUAPI.getEdificiosCA(url, data));
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
