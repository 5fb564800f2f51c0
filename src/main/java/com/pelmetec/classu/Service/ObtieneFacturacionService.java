/*
 * Loads the currency list and then the billing data for one currency, storing both in SessionInfo
 * before signalling STATUS_FINISHED to the caller's ResultReceiver. The currency call must finish
 * first, because its first entry supplies the currency when the caller passed none. Errors
 * anywhere in the sequence are reported as STATUS_ERROR with a localized message under
 * Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneFacturacionResponse;
import com.pelmetec.classu.Model.ObtieneMonedasResponse;
import com.pelmetec.classu.Model.ParametrosFacturacion;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneFacturacionService extends IntentService {
    /**
     * Status codes 15–17, distinct from the other services shown, so a shared receiver can tell
     * the callers apart.
     */
    public final static int STATUS_RUNNING = 15;
    public final static int STATUS_FINISHED = 16;
    public final static int STATUS_ERROR = 17;

    public ObtieneFacturacionService() {
        super("ObtieneFacturacionService");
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
                String baseUrl = sm.getBaseWsUrl();
                // Reloads the Cif from the copy kept by SessionManager when the singleton has
                // none, so the company, identifier and branch read below are available.
                if (SessionInfo.getInstance().getCif() == null) {
                    SessionInfo.getInstance().setCif(sm.getDatosCif());
                }
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosGeneral pg = new ParametrosGeneral();
                pg.setBnk(c.getCompania());
                ObtieneMonedasResponse monedas = ClassUAPI.getCurrency(baseUrl, pg);
                SessionInfo.getInstance().setObtieneMonedasResponse(monedas);
                ParametrosFacturacion pf = new ParametrosFacturacion();
                pf.setCompania(c.getCompania());
                pf.setCif(c.getCif());
                pf.setSucursal(c.getSucursal());
                pf.setTipo_periodo(c.getTipoPeriodo());
                // With no pMoneda extra, the code of the first currency returned is used; for a
                // response listing currencies A then B, billing is requested in A. An empty list
                // throws here, and the catch reports STATUS_ERROR after the currency list has
                // already been stored.
                if (pMoneda == null) pMoneda = monedas.getMoneda()[0].getMndccy();
                pf.setMoneda_factura(pMoneda);
                ObtieneFacturacionResponse facturaciones = ClassUAPI.getBilling(baseUrl, pf);
                SessionInfo.getInstance().setObtieneFacturacionResponse(facturaciones);
                receiver.send(STATUS_FINISHED,  bundle);
            } catch(Exception e){
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
