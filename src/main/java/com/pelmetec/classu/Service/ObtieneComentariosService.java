/*
 * Fetches the comments for one gesnum, passed as the "pGesnum" extra, for the session's Cif and
 * stores the response in SessionInfo. The caller passes that extra and a ResultReceiver under
 * "receiver". It gets STATUS_RUNNING, then STATUS_FINISHED with an empty bundle, or STATUS_ERROR
 * with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneComentariosResponse;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneComentariosService extends IntentService {

    public static final int STATUS_RUNNING = 406;
    public static final int STATUS_FINISHED = 407;
    public static final int STATUS_ERROR = 408;

    public ObtieneComentariosService() {
        super("ObtieneComentariosService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // Read as a string extra; a missing value goes into the request as null.
                String pcGesnum = intent.getStringExtra("pGesnum");
                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();

                // Cif, company and branch come from the session Cif; only gesnum comes from the
                // intent.
                ParametrosGestiones paramComentario = new ParametrosGestiones();
                paramComentario.setCif(cif.getCif());
                paramComentario.setGesnum(pcGesnum);
                paramComentario.setBnk(cif.getCompania());
                paramComentario.setSucursal(cif.getSucursal());

                ObtieneComentariosResponse result = ClassUAPI.getComments(url, paramComentario);

                // Stored before STATUS_FINISHED, so the receiver reads it from SessionInfo on that
                // code. When the request throws, this line is skipped and SessionInfo keeps its
                // previous value.
                SessionInfo.getInstance().setObtieneComentariosResponse(result);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
