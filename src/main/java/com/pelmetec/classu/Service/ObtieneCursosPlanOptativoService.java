/*
 * Loads the subjects of one optional plan, named by the "pOptativa" extra, on IntentService's
 * worker thread. It reports STATUS_RUNNING and fills a ParametrosMatricula with that plan, company
 * and CIF from the session Cif, and period type, period, year, plan, level, sub-period and branch
 * from SessionManager. It then calls ClassUAPI and stores the response in SessionInfo ahead of
 * STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCursosPlanOptativoResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCursosPlanOptativoService extends IntentService {

    public static final int STATUS_RUNNING = 215;
    public static final int STATUS_FINISHED = 216;
    public static final int STATUS_ERROR = 217;

    public ObtieneCursosPlanOptativoService() {
        super("ObtieneCursosPlanOptativoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                // A missing "pOptativa" extra yields null, which is passed on unchecked.
                String optativa = intent.getStringExtra("pOptativa");
                String url = sm.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosMatricula data = new ParametrosMatricula();
                data.setBnk(cif.getCompania());
                data.setPlanOptativo(optativa);
                data.setCif(cif.getCif());
                data.setTipoPeriodo(sm.getTipoPeriodo());
                data.setPeriodo(sm.getPeriodo());
                data.setAno(sm.getAno());
                data.setPlan(sm.getPlan());
                data.setNivel(sm.getNivel());
                data.setSubPeriodo(sm.getSubPeriodo());
                // The branch comes from SessionManager's sede, as in the plan-registration
                // service, rather than from the Cif's sucursal.
                data.setSucursal(sm.getSede());
                ObtieneCursosPlanOptativoResponse response = ClassUAPI.getOptionalSubjects(url, data);
                // The response is stored before the finished status is sent, so the receiver finds
                // it when it reacts; the bundle it gets stays empty.
                SessionInfo.getInstance().setObtieneCursosPlanOptativoResponse(response);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
