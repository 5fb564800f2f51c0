/*
 * Loads the student's current courses for a course type given in the intent, on IntentService's
 * worker thread. It signals STATUS_RUNNING and combines the "pTipo" extra with period, year and
 * level from SessionManager and with company, CIF and branch from the session Cif. It then calls
 * ClassUAPI and stores the response in SessionInfo before sending STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneCursosActualesResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCursosActualesService extends IntentService {

	public ObtieneCursosActualesService() {
		super("ObtieneCursosActualesService");
	}
	
    public static final int STATUS_RUNNING = 220;
    public static final int STATUS_FINISHED = 221;
    public static final int STATUS_ERROR = 222;
	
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
				data.setPeriodo(sm.getPeriodo());
				data.setAno(sm.getAno());
				data.setCif(cif.getCif());
				data.setNivel(sm.getNivel());
				data.setTipo(pTipo);
				data.setSucursal(cif.getSucursal());

				ObtieneCursosActualesResponse response = ClassUAPI.getCurrentCourses(url, data);

				SessionInfo.getInstance().setObtieneCursosActualesResponse(response);

				// The type is echoed back so a receiver that requested several types can tell
				// which one finished; the response itself is read from SessionInfo.
				bundle.putString("tipo", pTipo);
				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				// Any failure, such as a null Cif in SessionInfo, yields STATUS_ERROR with the
				// login connection error text under EXTRA_TEXT.
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }
	
}
