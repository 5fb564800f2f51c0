/*
 * Fetches the signed-in student's attendance chart data on IntentService's worker thread, one
 * intent at a time. onHandleIntent reports STATUS_RUNNING through the caller's ResultReceiver and
 * builds request parameters from the SessionInfo Cif and SessionManager settings. It then calls
 * ClassUAPI and stores the response in the SessionInfo singleton before reporting STATUS_FINISHED,
 * so the receiver reads the result from there rather than from the bundle. Any exception is logged
 * and reported as STATUS_ERROR with a connection error message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.ChartAsistenciaResponse;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneControlAsistenciaService extends IntentService {

	public ObtieneControlAsistenciaService() {
		super("ObtieneControlAsistenciaService");
	}
	
    /**
     * These three codes differ from those of every other service here, so a receiver shared
     * between them can tell whose status arrived.
     */
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_ERROR = 5;

	
    @Override
    protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final ResultReceiver receiver = intent.getParcelableExtra("receiver");

			Bundle bundle = new Bundle();
			SessionManager sm = new SessionManager(getApplicationContext());
			try {
				receiver.send(STATUS_RUNNING, Bundle.EMPTY);

				String url = sm.getBaseWsUrl();
				Cif cif = SessionInfo.getInstance().getCif();

				ParametrosGeneral data = new ParametrosGeneral();
				data.setBnk(cif.getCompania());
				data.setSucursal(cif.getSucursal());
				data.setCif(cif.getCif());
				data.setTipo_periodo(sm.getTipoPeriodo());
				data.setNivel(sm.getNivel());
				data.setPlan(sm.getPlan());
				data.setIdu(cif.getIdu());

				ChartAsistenciaResponse response = ClassUAPI.getStudentAssitance(url, data);

				SessionInfo.getInstance().setChartAsistenciaResponse(response);

				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				Log.e("Service","ObtieneControlAsistenciaService: " + e.getMessage());
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }
	
}
