/*
 * Fetches the grade breakdown for one course, named by the "pCurso" extra, on IntentService's
 * worker thread. It needs only that course plus company, branch and CIF from the session Cif. It
 * stores the ClassUAPI response in SessionInfo and then sends STATUS_FINISHED with an empty
 * bundle. Any exception becomes STATUS_ERROR carrying the login connection message under
 * EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneDetalleCalificacionesResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneDetalleCalificacionesService extends	IntentService {
	
	public ObtieneDetalleCalificacionesService() {
		super("ObtieneDetalleCalificacionesService");
	}
	
    public static final int STATUS_RUNNING = 21;
    public static final int STATUS_FINISHED = 22;
    public static final int STATUS_ERROR = 23;
	
    @Override
    protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final ResultReceiver receiver = intent.getParcelableExtra("receiver");

			Bundle bundle = new Bundle();
			SessionManager sm = new SessionManager(getApplicationContext());
			try {
				receiver.send(STATUS_RUNNING, Bundle.EMPTY);
				
				// A missing "pCurso" extra returns null, which is sent on unchecked.
				String pCurso = intent.getStringExtra("pCurso");

				String url = sm.getBaseWsUrl();
				Cif cif = SessionInfo.getInstance().getCif();

				ParametrosGeneral data = new ParametrosGeneral();
				data.setBnk(cif.getCompania());
				data.setSucursal(cif.getSucursal());
				data.setCif(cif.getCif());
				data.setCurso(pCurso);

				ObtieneDetalleCalificacionesResponse response = ClassUAPI.getCategorySubjectGrades(url, data);
				
				// This replaces any grade detail stored earlier in SessionInfo, so each later call
				// overwrites the previous course's result.
				SessionInfo.getInstance().setObtieneDetalleCalificacionesResponse(response);
				
				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }
	
}
