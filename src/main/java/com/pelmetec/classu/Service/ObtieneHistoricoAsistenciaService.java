/*
 * Requests the attendance history for the session's user and branch, of the kind given by the
 * pTipo extra. Unlike the other services shown, it returns the response inside the result bundle
 * under "response" rather than through SessionInfo, so the receiver reads it from the resultData
 * delivered with STATUS_FINISHED. Failures yield STATUS_ERROR with a localized message.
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

public class ObtieneHistoricoAsistenciaService extends IntentService {
    /**
     * Codes 9–11, separate from the other services' ranges.
     */
    public final static int STATUS_RUNNING = 9;
    public final static int STATUS_FINISHED = 10;
    public final static int STATUS_ERROR = 11;

    public ObtieneHistoricoAsistenciaService() {
        super("ObtieneHistoricoAsistenciaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!=null){
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try{
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String baseUrl = sm.getBaseWsUrl();
                String pTipo = intent.getStringExtra("pTipo");
                ParametrosCif params = new ParametrosCif();
                Cif c = SessionInfo.getInstance().getCif();
                // The company comes from SessionManager.getCompanyUnc, not from the Cif as in the
                // other services here.
                String bnk = sm.getCompanyUnc();
                params.setBnk(bnk);
                params.setUsr(c.getIdu());
                params.setSuc(c.getSucursal());
                params.setTip(pTipo);
                // putSerializable requires the response to be Serializable; it travels to the
                // receiver with the bundle.
                bundle.putSerializable("response", ClassUAPI.ObtieneHistoricoAsistencia(baseUrl, params));
                receiver.send(STATUS_FINISHED, bundle);
            } catch(Exception e){
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
