/*
 * Creates one comment through ClassUAPI.createComment from four intent extras plus the session
 * user's Cif, on the worker thread. It reports RUNNING, then FINISHED or ERROR, through the
 * intent's ResultReceiver. The server reply is stored in SessionInfo's MantenimientoResponse
 * rather than in the result bundle, so callers read it there after STATUS_FINISHED.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosComentarios;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class InsertaComentarioGestionService extends IntentService {

    public static final int STATUS_RUNNING = 412;
    public static final int STATUS_FINISHED = 413;
    public static final int STATUS_ERROR = 414;

    public InsertaComentarioGestionService() {
        super("InsertaComentarioGestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // The extras are passed through without checks, so a missing one reaches the
                // request as null.
                String pGmmges = intent.getStringExtra("pGmmges");
                String pGmmfap = intent.getStringExtra("pGmmfap");
                String pGmmmen = intent.getStringExtra("pGmmmen");
                String pGmmtip = intent.getStringExtra("pGmmtip");

                final String baseWsUrl = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosComentarios parametrosComentarios = new ParametrosComentarios();
                parametrosComentarios.setGmmges(pGmmges);
                parametrosComentarios.setGmmfap(pGmmfap);
                parametrosComentarios.setGmmmen(pGmmmen);
                // The author field is taken from the session Cif, not from the intent.
                parametrosComentarios.setGmmcun(cif.getCif());
                parametrosComentarios.setGmmtip(pGmmtip);
                // This blocking call runs on the worker thread; its reply replaces any previous
                // MantenimientoResponse in SessionInfo.
                final MantenimientoResponse mantenimientoResponse = ClassUAPI.createComment(baseWsUrl, parametrosComentarios);
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "InsertaComentarioGestionService: " + e.getMessage());
                // Every failure, whether network, server or a null session Cif, produces the same
                // connection-error text.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }


}
