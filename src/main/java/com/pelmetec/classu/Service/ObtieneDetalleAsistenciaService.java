/*
 * Fetches attendance detail for the student, filtered by a type passed as "pTipo", on
 * IntentService's worker thread. The request mixes session Cif values (company, branch, CIF,
 * period type, user id) with level and plan from SessionManager. The result reaches the receiver
 * indirectly: the response is saved in SessionInfo, then STATUS_FINISHED is sent with an empty
 * bundle. Exceptions are logged and reported as STATUS_ERROR.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneDetalleAsistenciaResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneDetalleAsistenciaService extends	IntentService {
	
	public ObtieneDetalleAsistenciaService() {
		super("ObtieneDetalleAsistenciaService");
	}
	
    public static final int STATUS_RUNNING = 12;
    public static final int STATUS_FINISHED = 13;
    public static final int STATUS_ERROR = 14;
	
    @Override
    protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final ResultReceiver receiver = intent.getParcelableExtra("receiver");

			Bundle bundle = new Bundle();
			SessionManager sm = new SessionManager(getApplicationContext());
			try {
				receiver.send(STATUS_RUNNING, Bundle.EMPTY);
				
				String pTipo = intent.getStringExtra("pTipo");

				String url = sm.getBaseWsUrl();
				Cif cif = SessionInfo.getInstance().getCif();

				ParametrosGeneral data = new ParametrosGeneral();
				data.setBnk(cif.getCompania());
				data.setSucursal(cif.getSucursal());
				data.setCif(cif.getCif());
				// The period type is read from the Cif here, whereas the attendance chart service
				// reads it from SessionManager.
				data.setTipo_periodo(cif.getTipoPeriodo());
				data.setNivel(sm.getNivel());
				data.setPlan(sm.getPlan());
				data.setTipo(pTipo);
				data.setIdu(cif.getIdu());

				ObtieneDetalleAsistenciaResponse response = ClassUAPI.getAssistanceDetail(url, data);
				
				SessionInfo.getInstance().setObtieneDetalleAsistenciaResponse(response);
				
				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				// Only the exception message is logged, not the stack trace, and the receiver gets
				// a generic message instead of it.
				Log.e("Service","ObtieneDetalleAsistenciaService: " + e.getMessage());
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }
	
}
