/*
 * Retrieves the notification message history for the session's Cif and stores it in SessionInfo,
 * notifying the caller's ResultReceiver with STATUS_RUNNING and then STATUS_FINISHED. The filter
 * combines Cif company, identifier and branch with the CIF type from SessionManager and the
 * pNotuni and pSts extras. Exceptions are turned into STATUS_ERROR with a localized message under
 * Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneHistorialMensajeriaResponse;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneHistorialMensajeriaService extends IntentService {
    /**
     * Codes 36–38, distinct from every other service shown here.
     */
    public static final int STATUS_RUNNING = 36;
    public static final int STATUS_FINISHED = 37;
    public static final int STATUS_ERROR = 38;

    public ObtieneHistorialMensajeriaService() {
        super("ObtieneHistorialMensajeriaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!=null){
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                // The type comes from the persisted session, not from the intent, so callers
                // cannot override it. Missing pNotuni or pSts extras are passed on as null.
                String pTipoCif = sm.getTipoCif();
                String pNotuni = intent.getStringExtra("pNotuni");
                String pSts = intent.getStringExtra("pSts");
                String baseUrl = sm.getBaseWsUrl();
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosNotificaciones pn = new ParametrosNotificaciones();
                pn.setCif(c.getCif());
                pn.setTipo(pTipoCif);
                pn.setNotuni(pNotuni);
                pn.setBnk(c.getCompania());
                pn.setSucursal(c.getSucursal());
                pn.setSts(pSts);
                ObtieneHistorialMensajeriaResponse mensajes = ClassUAPI.getNotificationsMessagesHistory(baseUrl, pn);
                SessionInfo.getInstance().setObtieneHistorialMensajeriaResponse(mensajes);
                receiver.send(STATUS_FINISHED,  bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
