/*
 * Loads the agenda for one month and year for the session's Cif and leaves the result in
 * SessionInfo for the caller to read. The caller passes a ResultReceiver under "receiver" plus
 * "pMes" and "pAno". The service sends STATUS_RUNNING, builds the request from the Cif and the
 * SessionManager type, stores the response and derives the calendar event days. It then sends
 * STATUS_FINISHED with an empty bundle, or STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneAgendaInstResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

public class ObtieneAgendaInstService extends IntentService {

    /**
     * These result codes (27 to 29) belong to this service, and other services here use other
     * numbers, so a receiver must compare against this class's constants.
     */
    public static final int STATUS_RUNNING = 27;
    public static final int STATUS_FINISHED = 28;
    public static final int STATUS_ERROR = 29;

    public ObtieneAgendaInstService() {
        super("ObtieneAgendaInstService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pcMes = intent.getStringExtra("pMes");
                String pcAno = intent.getStringExtra("pAno");
                String pcTipo = sessionManager.getTipoCif();
                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosGeneral obtieneAgendaInst = new ParametrosGeneral();
                obtieneAgendaInst.setBnk(cif.getCompania());
                obtieneAgendaInst.setSucursal(cif.getSucursal());
                obtieneAgendaInst.setCif(cif.getCif());
                obtieneAgendaInst.setMes(pcMes);
                obtieneAgendaInst.setAno(pcAno);
                obtieneAgendaInst.setTipo(pcTipo);

                ObtieneAgendaInstResponse result = ClassUAPI.getAgendaCif(url, obtieneAgendaInst);
                // The response is stored before the event check, so it stays in SessionInfo even
                // if that check throws and STATUS_ERROR is sent.
                SessionInfo.getInstance().setObtieneAgendaInstResponse(result);

                // Only the first event is inspected. If its ageuni is empty, the calendar events
                // in SessionInfo are left as they were, and an empty event array throws into the
                // catch.
                if (!result.getEvento()[0].getAgeuni().isEmpty()) {
                    SessionInfo.getInstance().setEventosCalendario(Utils.getEventDays(result.getEvento(), true));
                }

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
