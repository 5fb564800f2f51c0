/*
 * Changes a payment method. It combines the "pFacfin", "pFaccod", "pFacuni" and "pReferencia"
 * extras with the company, branch, idu and cif from the session's Cif into a
 * ParametrosFacturacion, then calls ClassUAPI.changePaymentMethod. The response is not put in the
 * result bundle. It is stored in the SessionInfo singleton, so the receiver reads it from there
 * once STATUS_FINISHED arrives.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosFacturacion;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class CambiaFormaPagoService extends IntentService {
    /**
     * Codes 0 to 2 go to the ResultReceiver from the "receiver" extra. That extra must be present,
     * because every outcome is reported through it.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public CambiaFormaPagoService() {
        super("CambiaFormaPagoService");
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
                String tempFacfin    = intent.getStringExtra("pFacfin");
                String tempFaccod    = intent.getStringExtra("pFaccod");
                String tempFacuni    = intent.getStringExtra("pFacuni");
                String tempReferencia    = intent.getStringExtra("pReferencia");

                String tempBaseWs = sessionManager.getBaseWsUrl();
                // A session Cif is required. If none is loaded, the getters below throw and the
                // receiver gets STATUS_ERROR.
                Cif tempCif = SessionInfo.getInstance().getCif();
                //  Building the container
                ParametrosFacturacion container = new ParametrosFacturacion();
                container.setFacfin(tempFacfin);
                container.setCompania(tempCif.getCompania());
                container.setFaccod(tempFaccod);
                container.setSucursal(tempCif.getSucursal());
                container.setIdu(tempCif.getIdu());
                container.setReferencia(tempReferencia);
                container.setFacuni(tempFacuni);
                container.setCif(tempCif.getCif());

                MantenimientoResponse tempMantenimientoResponse = ClassUAPI.changePaymentMethod(tempBaseWs, container);
                // The response is stored before STATUS_FINISHED is sent, so the receiver finds the
                // new value in SessionInfo rather than one left from an earlier request.
                SessionInfo.getInstance().setMantenimientoResponse(tempMantenimientoResponse);
                receiver.send(STATUS_FINISHED, bundle);
            }
            catch (Exception ex) {
                Log.e("Service", "CambiaFormaPagoService: " + ex.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
