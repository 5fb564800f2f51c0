/*
 * Fetches billing data for one currency and reference from the web service on the IntentService
 * worker thread, and reports progress to the caller's ResultReceiver. The caller supplies the
 * receiver, the currency and the reference as extras. The session's Cif supplies company,
 * identifier, branch and period type. The response goes into the SessionInfo singleton, not into
 * the result bundle, so the receiver must read it from there after STATUS_FINISHED. Any exception
 * on the request path is reported as STATUS_ERROR, with a localized message under
 * Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneFacturacionResponse;
import com.pelmetec.classu.Model.ParametrosFacturacion;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneFacturacionPostFinService extends IntentService {
    /**
     * Result codes for the receiver. 50–52 overlap none of the other services' codes shown here,
     * so one receiver serving several of them can tell which one reported.
     */
    public static final int STATUS_RUNNING = 50;
    public static final int STATUS_FINISHED = 51;
    public static final int STATUS_ERROR = 52;

    public ObtieneFacturacionPostFinService() {
        super("ObtieneFacturacionPostFinService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!=null){
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try{
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String pMoneda = intent.getStringExtra("pMoneda");
                String pReferencia = intent.getStringExtra("pReferencia");
                String baseUrl = sm.getBaseWsUrl();
                // No fallback to SessionManager is made here, so a null Cif throws inside the try
                // and is reported as STATUS_ERROR.
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosFacturacion pf = new ParametrosFacturacion();
                pf.setCompania(c.getCompania());
                pf.setCif(c.getCif());
                pf.setSucursal(c.getSucursal());
                pf.setTipo_periodo(c.getTipoPeriodo());
                pf.setRef(pReferencia);
                pf.setMoneda_factura(pMoneda);
                ObtieneFacturacionResponse facturaciones = ClassUAPI.getPostBilling(baseUrl, pf);
                SessionInfo.getInstance().setObtieneFacturacionResponse(facturaciones);
                receiver.send(STATUS_FINISHED,  bundle);
            } catch(Exception e){
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
