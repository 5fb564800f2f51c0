/*
 * Loads the subjects of the student's curriculum plan that can be registered for, on
 * IntentService's worker thread. The caller passes only a ResultReceiver. Every request field
 * comes from the session Cif (company, CIF) or from SessionManager (career, level, plan, period
 * type, period, sub-period, year, branch). The response is stored in SessionInfo before
 * STATUS_FINISHED, so the receiver must read it from there.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCursosPlanMatriculaResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCursosPlanMatriculaService extends IntentService {

    /**
     * Status codes sent to the receiver; they do not overlap with the codes of the other services
     * here.
     */
    public static final int STATUS_RUNNING = 115;
    public static final int STATUS_FINISHED = 116;
    public static final int STATUS_ERROR = 117;

    public ObtieneCursosPlanMatriculaService() {
        super("ObtieneCursosPlanMatriculaService");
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
                ParametrosMatricula data = new ParametrosMatricula();
                data.setBnk(cif.getCompania());
                data.setCif(cif.getCif());
                data.setCarrera(sm.getCarrera());
                data.setNivel(sm.getNivel());
                data.setPlan(sm.getPlan());
                data.setTipoPeriodo(sm.getTipoPeriodo());
                data.setPeriodo(sm.getPeriodo());
                data.setSubPeriodo(sm.getSubPeriodo());
                data.setAno(sm.getAno());
                // A fixed "N" flag is sent on every call; it is not taken from any caller input.
                data.setVizualizaRequisito("N");
                // The branch comes from SessionManager's sede, not from the Cif's sucursal as in
                // several sibling services.
                data.setSucursal(sm.getSede());
                ObtieneCursosPlanMatriculaResponse response = ClassUAPI.getSubjectsForRegister(url, data);
                SessionInfo.getInstance().setObtieneCursosPlanMatriculaResponse(response);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // Any exception, such as a null Cif in SessionInfo, ends as STATUS_ERROR with the
                // generic connection message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
