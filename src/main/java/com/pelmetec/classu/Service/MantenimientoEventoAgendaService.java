/*
 * Sends one agenda event maintenance request, on a background worker thread, for the action named
 * by the pAccion extra. Title, description, day, start and end times, date range and event type
 * come from the intent. Company, Cif and branch come from the in-memory SessionInfo Cif.
 * ClassUAPI.maintenanceEvent returns a response that is stored on SessionInfo. The action string
 * is sent back to the ResultReceiver with STATUS_FINISHED. Any exception gives STATUS_ERROR with a
 * generic connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosEvento;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class MantenimientoEventoAgendaService extends IntentService {
    public static final int STATUS_RUNNING = 209;
    public static final int STATUS_FINISHED = 210;
    public static final int STATUS_ERROR = 211;

    public MantenimientoEventoAgendaService() {
        super("MantenimientoEventoAgendaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // pAgeuni and pAccion are passed on exactly as read, possibly null; only the other
                // text extras get an empty-string default below.
                String pAgeuni = intent.getStringExtra("pAgeuni");
                String pTitulo = intent.getStringExtra("pTitulo");
                String pDescripcion = intent.getStringExtra("pDescripcion");
                String pHdia = intent.getStringExtra("pHdia");
                String pHini = intent.getStringExtra("pHini");
                String pHfin = intent.getStringExtra("pHfin");
                String pFDesde = intent.getStringExtra("pFDesde");
                String pFHasta = intent.getStringExtra("pFHasta");
                String pTevento = intent.getStringExtra("pTevento");
                String pAccion = intent.getStringExtra("pAccion");

                String baseWs = session.getBaseWsUrl();
                // Must already be set in SessionInfo; a null Cif throws at the first getter and
                // ends as STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosEvento parametrosEvento = new ParametrosEvento();

                parametrosEvento.setBnk(cif.getCompania());
                parametrosEvento.setCif(cif.getCif());

                parametrosEvento.setAgeuni(pAgeuni);

                // Each optional text extra missing from the intent is sent as "" instead of null,
                // for example a call with no pTitulo sends an empty title.
                if(pTitulo == null)
                    pTitulo = "";
                parametrosEvento.setAgetit(pTitulo);

                if(pDescripcion == null)
                    pDescripcion = "";
                parametrosEvento.setAgedsc(pDescripcion);
                if(pHdia == null)
                    pHdia = "";
                parametrosEvento.setHdia(pHdia);

                if(pHini == null)
                    pHini = "";
                parametrosEvento.setHini(pHini);

                if(pHfin == null)
                    pHfin = "";
                parametrosEvento.setHfin(pHfin);

                if(pFDesde == null)
                    pFDesde = "";
                parametrosEvento.setFdesde(pFDesde);

                if(pFHasta == null)
                    pFHasta = "";
                parametrosEvento.setFhasta(pFHasta);

                if(pTevento == null)
                    pTevento = "";
                parametrosEvento.setTevento(pTevento);
                // Hrauni is always the literal "0" in this request; no intent extra can change it.
                parametrosEvento.setHrauni("0");
                parametrosEvento.setSucursal(cif.getSucursal());
                parametrosEvento.setAccion(pAccion);

                // The response is stored on SessionInfo before STATUS_FINISHED, so the receiver
                // finds it there when notified.
                MantenimientoResponse response = ClassUAPI.maintenanceEvent(baseWs, parametrosEvento);
                SessionInfo.getInstance().setMantenimientoResponse(response);

                // The action is returned in the result bundle, so the receiver can tell which
                // operation completed without keeping its own copy.
                bundle.putString("accion", pAccion);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                // The exception is neither logged nor passed on; the caller only gets the generic
                // message under EXTRA_TEXT.
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
