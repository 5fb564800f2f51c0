/*
 * Fetches the course offerings open for enrollment in one course, on IntentService's worker
 * thread. Unlike the other services here, it takes the plan, level, course, period, year and
 * branch from intent extras. Only company and CIF come from the session Cif, and the sub-period
 * comes from SessionManager. The response goes into SessionInfo before STATUS_FINISHED is sent,
 * and failures produce STATUS_ERROR with the login connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCursosMatriculaResponse;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCursosMatriculaService extends IntentService {
	
	public ObtieneCursosMatriculaService() {
		super("ObtieneCursosMatriculaService");
	}
	
    public static final int STATUS_RUNNING = 223;
    public static final int STATUS_FINISHED = 224;
    public static final int STATUS_ERROR = 225;
	
    @Override
    protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final ResultReceiver receiver = intent.getParcelableExtra("receiver");

			Bundle bundle = new Bundle();
			SessionManager sm = new SessionManager(getApplicationContext());
			try {
				receiver.send(STATUS_RUNNING, Bundle.EMPTY);
				
				// Absent extras come back null and are passed on as null; nothing here checks
				// them, so the caller must supply all six keys.
				String pNivel = intent.getStringExtra("pNivel");
				String pPlanCurricular = intent.getStringExtra("pPlan");
				String pCodigoCurso = intent.getStringExtra("pCurso");
				String pPeriodo = intent.getStringExtra("pPeriodo");
				String pAno = intent.getStringExtra("pAno");
				String pSucursal = intent.getStringExtra("pSucursal");

				String url = sm.getBaseWsUrl();
				Cif cif = SessionInfo.getInstance().getCif();

				ParametrosMatricula data = new ParametrosMatricula();
				data.setBnk(cif.getCompania());
				data.setPeriodo(pPeriodo);
				data.setAno(pAno);
				data.setCif(cif.getCif());
				data.setNivel(pNivel);
				data.setPlan(pPlanCurricular);
				data.setCurso(pCodigoCurso);
				data.setSucursal(pSucursal);
				// Sub-period is the only value taken from SessionManager for this request.
				data.setSubPeriodo(sm.getSubPeriodo());

				ObtieneCursosMatriculaResponse response = ClassUAPI.getOffersCourses(url, data);

				SessionInfo.getInstance().setObtieneCursosMatriculaResponse(response);

				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }

}
