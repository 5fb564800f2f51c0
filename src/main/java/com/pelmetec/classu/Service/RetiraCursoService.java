/*
 * Withdraws the current user from a course in the background. It reads the course, group, level,
 * branch, period, year and course-type extras. It adds the company and id from the Cif in
 * SessionInfo and sends a ParametrosGeneral through ClassUAPI. The MantenimientoResponse is stored
 * in SessionInfo, not in the result bundle. The receiver from the "receiver" extra gets codes 226
 * to 228 for running, finished and error.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class RetiraCursoService extends IntentService {

    /**
     * Codes 226 to 228 for this service's receiver callbacks.
     */
    public static final int STATUS_RUNNING = 226;
    public static final int STATUS_FINISHED = 227;
    public static final int STATUS_ERROR = 228;

    public RetiraCursoService() {
        super(RetiraCursoService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            SessionManager session = new SessionManager(getApplicationContext());

            try {

                // RUNNING is reported before any input is read.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pCurso = intent.getStringExtra("pCurso");
                String pGrupo = intent.getStringExtra("pGrupo");
                String pNivel = intent.getStringExtra("pNivel");
                // Unlike the transaction query, the branch here comes from the intent, not from
                // the stored Cif, so the caller chooses which branch's course to withdraw from.
                String pSucursal = intent.getStringExtra("pSucursal");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                String pAno = intent.getStringExtra("pAno");
                String pTipoCurso = intent.getStringExtra("pTipoCurso");

                String baseWsUrl = session.getBaseWsUrl();

                // A missing Cif makes the getters below throw, and the catch then reports ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosGeneral parametrosRetiro = new ParametrosGeneral();
                // The company goes into the bnk field, and the user's id is added alongside the
                // course data.
                parametrosRetiro.setBnk(cif.getCompania());
                parametrosRetiro.setCurso(pCurso);
                parametrosRetiro.setGrupo(pGrupo);
                parametrosRetiro.setCif(cif.getCif());
                parametrosRetiro.setNivel(pNivel);
                parametrosRetiro.setSucursal(pSucursal);
                parametrosRetiro.setPeriodo(pPeriodo);
                parametrosRetiro.setAno(pAno);
                parametrosRetiro.setTipoCurso(pTipoCurso);

                MantenimientoResponse mantenimientoResponse = ClassUAPI.removeCourse(baseWsUrl, parametrosRetiro);
                // Replaces any earlier MantenimientoResponse; after FINISHED the caller reads the
                // result from SessionInfo.
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Every exception leads to the same connection error text.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
