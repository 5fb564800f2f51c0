/*
 * Loads one formality record, named by the "pGesnum" extra, together with its comments, using two
 * ClassUAPI calls in sequence on IntentService's worker thread. Both responses are stored in
 * SessionInfo, and STATUS_FINISHED is sent only after the second call succeeds. If the comments
 * call throws, the detail response is already stored, yet the receiver gets STATUS_ERROR.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneComentariosResponse;
import com.pelmetec.classu.Model.ObtieneDetalleGestionResponse;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneDetalleGestionService extends IntentService {

	public ObtieneDetalleGestionService() {
		super("ObtieneDetalleGestionService");
	}

    public static final int STATUS_RUNNING = 403;
    public static final int STATUS_FINISHED = 404;
    public static final int STATUS_ERROR = 405;

    @Override
    protected void onHandleIntent(Intent intent) {
		if(intent != null){
			final ResultReceiver receiver = intent.getParcelableExtra("receiver");
			Bundle bundle = new Bundle();
			SessionManager sm = new SessionManager(getApplicationContext());
			try {
				receiver.send(STATUS_RUNNING, Bundle.EMPTY);

				String pGesnum = intent.getStringExtra("pGesnum");

				String url = sm.getBaseWsUrl();
				Cif cif = SessionInfo.getInstance().getCif();
				ParametrosGestiones data = new ParametrosGestiones();
				data.setGesnum(pGesnum);
				// The fixed command and register codes "G" and "E" are sent only with the detail
				// request.
				data.setTracmd("G");
				data.setTrareg("E");
				data.setBnk(cif.getCompania());
				data.setCif(cif.getCif());
				data.setSucursal(cif.getSucursal());

				ObtieneDetalleGestionResponse response = ClassUAPI.getFormalityDetail(url,data);
				SessionInfo.getInstance().setObtieneDetalleGestionResponse(response);

				// A fresh parameter object is built so the comments request carries only CIF,
				// number, company and branch, without the command and register codes set above.
				data = new ParametrosGestiones();
				data.setCif(cif.getCif());
				data.setGesnum(pGesnum);
				data.setBnk(cif.getCompania());
				data.setSucursal(cif.getSucursal());

				// This runs only if the detail call returned without throwing.
				ObtieneComentariosResponse comments = ClassUAPI.getComments(url,data);
				SessionInfo.getInstance().setObtieneComentariosResponse(comments);

				receiver.send(STATUS_FINISHED, bundle);
			}catch (Exception e){
				bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
				receiver.send(STATUS_ERROR, bundle);
			}
		}
    }
}
