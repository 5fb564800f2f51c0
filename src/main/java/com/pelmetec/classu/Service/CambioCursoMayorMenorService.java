/*
 * Submits a course change through ClassUAPI.changeCourseMajorMinor. It uses seventeen string
 * extras describing the origin and destination course, group, branch and related group, plus the
 * company and cif from the session's Cif. The MantenimientoResponse is stored in the SessionInfo
 * singleton rather than in the bundle. Only the "pTipo" value is echoed back under "tipo" with
 * STATUS_FINISHED, so the receiver can branch on it. Progress and errors go to the ResultReceiver
 * in the "receiver" extra.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosCambio;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class CambioCursoMayorMenorService extends IntentService {
    /**
     * Codes 232 to 234 sit apart from the small values other services use and from
     * CambioCursoService's 235 to 237, so one receiver can tell these services apart.
     */
    public static final int STATUS_RUNNING = 232;
    public static final int STATUS_FINISHED = 233;
    public static final int STATUS_ERROR = 234;

    public CambioCursoMayorMenorService() {
        super("CambioCursoMayorMenorService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                // Update UI: Service is Running
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                //  Loading variables
                String tempCursoOrigen    = intent.getStringExtra("pCursoOrigen");
                String tempGrupoOrigen    = intent.getStringExtra("pGrupoOrigen");
                String tempPlan     = intent.getStringExtra("pPlan");
                String tempCursoDestino    = intent.getStringExtra("pCursoDestino");
                String tempGrupoDestino    = intent.getStringExtra("pGrupoDestino");
                String tempNivel = intent.getStringExtra("pNivel");
                String tempSucursalOrigen = intent.getStringExtra("pSucursalOrigen");
                String tempSucursalDestino   = intent.getStringExtra("pSucursalDestino");
                String tempPeriodo   = intent.getStringExtra("pPeriodo");
                String tempAno   = intent.getStringExtra("pAno");
                // The key here is "pCupoDestino", which maps to setCupoDestino, while
                // CambioCursoService reads "pCupo" into setCupo. The two services do not share
                // extra keys, so callers must use the names read in this method.
                String tempCupo   = intent.getStringExtra("pCupoDestino");
                String tempMontoDiferencia   = intent.getStringExtra("pMontoDiferencia");
                String tempCasuni   = intent.getStringExtra("pCasuni");
                String tempCASUHR   = intent.getStringExtra("pHorarioPracticaUni");
                String tempGrupoRelacionOrigen   = intent.getStringExtra("pGrupoRelacionOrigen");
                String tempGrupoRelacionDestino   = intent.getStringExtra("pGrupoRelacionDestino");
                String tempTipo = intent.getStringExtra("pTipo");

                String tempBaseWs = sessionManager.getBaseWsUrl();
                Cif tempCif = SessionInfo.getInstance().getCif();
                //  Building the container
                ParametrosCambio container = new ParametrosCambio();
                // Company and cif come from the session Cif, not from extras. If no Cif is loaded,
                // this throws and the receiver gets STATUS_ERROR.
                container.setCompania(tempCif.getCompania());
                container.setCursoOrigen(tempCursoOrigen);
                container.setGrupoOrigen(tempGrupoOrigen);
                container.setPlan(tempPlan);
                container.setCursoDestino(tempCursoDestino);
                container.setGrupoDestino(tempGrupoDestino);
                container.setCif(tempCif.getCif());
                container.setNivel(tempNivel);
                container.setSucursalOrigen(tempSucursalOrigen);
                container.setSucursalDestino(tempSucursalDestino);
                container.setPeriodo(tempPeriodo);
                container.setAno(tempAno);
                container.setCupoDestino(tempCupo);
                container.setMontoDiferencia(tempMontoDiferencia);
                container.setCasuni(tempCasuni);
                container.setHorarioPracticaUni(tempCASUHR);
                container.setGrupoRelacionOrigen(tempGrupoRelacionOrigen);
                container.setGrupoRelacionDestino(tempGrupoRelacionDestino);
                // The offer type is fixed to "R" for every request from this service, whatever the
                // caller sends.
                container.setTipoOferta("R");
                container.setTipo(tempTipo);

                MantenimientoResponse tempMantenimientoResponse = ClassUAPI.changeCourseMajorMinor(tempBaseWs, container);
                // The response goes to SessionInfo before STATUS_FINISHED, so the receiver can
                // read it while handling that code. It overwrites any earlier stored
                // MantenimientoResponse.
                SessionInfo.getInstance().setMantenimientoResponse(tempMantenimientoResponse);
                //  Passing data to result
                bundle.putString("tipo", tempTipo);
                receiver.send(STATUS_FINISHED, bundle);
            }
            catch (Exception ex) {
                Log.e("Service", "CambioCursoMayorMenorService: " + ex.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
