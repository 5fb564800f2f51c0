/*
 * Loads payment information for the signed-in student on a worker thread and reports to the
 * caller's ResultReceiver with codes 223, 224 and 225. Company and identifier come from the
 * session Cif. The branch is taken from the Cif when it has one and otherwise falls back to the
 * pSucursal extra. The response is stamped with the exact values sent and stored in SessionInfo.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInformacionPagoResponse;
import com.pelmetec.classu.Model.ParametrosInformacionPago;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneInformacionPagoService extends IntentService {
    public static final int STATUS_RUNNING = 223;
    public static final int STATUS_FINISHED = 224;
    public static final int STATUS_ERROR = 225;

    public ObtieneInformacionPagoService() {
        super("ObtieneInformacionPagoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pSucursal = intent.getStringExtra("pSucursal");
                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosInformacionPago parametrosInformacionPago = new ParametrosInformacionPago();

                parametrosInformacionPago.compania = cif.getCompania();
                // Uses the Cif branch unless it is null or empty. For example, a Cif branch of ""
                // with pSucursal "02" sends "02", while a Cif branch of "01" sends "01" whatever
                // the extra holds.
                parametrosInformacionPago.sucursal = cif.getSucursal() != null ? (!cif.getSucursal().isEmpty() ? cif.getSucursal() : pSucursal) : pSucursal;
                parametrosInformacionPago.cif = cif.getCif();

                ObtieneInformacionPagoResponse response = ClassUAPI.getInformacionPago(baseUrl, parametrosInformacionPago);
                // Copies the request's identity onto the response so later screens see which
                // company, student and branch it belongs to, including the fallback branch chosen
                // above.
                response.setCif(parametrosInformacionPago.cif);
                response.setCompania(parametrosInformacionPago.compania);
                response.setSede(parametrosInformacionPago.sucursal);

                SessionInfo.getInstance().setObtieneInformacionPagoResponse(response);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception, including one from the API call or from stamping the response, is
                // reported with the generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
