/*
 * Sends a new notification to the server on IntentService's background worker thread, one intent
 * at a time. Progress and outcome go to the caller's ResultReceiver. An optional attachment is
 * read from a content Uri and Base64-encoded. It is packed into a ParametrosChat with the intent's
 * text extras and the sender, company and branch from the in-memory SessionInfo Cif, then posted
 * through ClassUAPI.createNotification. The server reply is stored on SessionInfo, not in the
 * result bundle, so the receiver reads it from there after STATUS_FINISHED. Any exception becomes
 * STATUS_ERROR with a generic connection message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosChat;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

public class InsertaNuevaNotificacionService extends IntentService {
    /**
     * Result codes for the ResultReceiver; each service in this package has its own triple, 42–44
     * here and 51–53 for replies.
     */
    public static final int STATUS_RUNNING = 42;
    public static final int STATUS_FINISHED = 43;
    public static final int STATUS_ERROR = 44;

    public InsertaNuevaNotificacionService() {
        super("InsertaNuevaNotificacionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The caller must put this receiver in the intent; every status, errors included,
            // reaches the caller only through it.
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                // Sent before any blocking work so the caller can show progress while the file
                // read and network call run.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // An empty string, not null, is sent as the attachment when the intent carries no
                // Uri.
                String archivoBase64 = "";
                Uri uri = intent.getParcelableExtra("pArchivo");

                if(uri != null) {
                    byte[] inputData = Utils.getBytes(getApplicationContext(), uri);
                    // An unreadable attachment throws here and ends the request as STATUS_ERROR.
                    archivoBase64 = Base64.encodeToString(inputData, Base64.DEFAULT);
                }

                String tipoCif = session.getTipoCif();

                String pAsunto = intent.getStringExtra("pAsunto");
                String pDescripcion = intent.getStringExtra("pDescripcion");
                String pCurso = intent.getStringExtra("pCurso");
                String pNivel = intent.getStringExtra("pNivel");
                String pReceptores = intent.getStringExtra("pReceptores");
                String pNombre = intent.getStringExtra("pNombre");

                String baseWs = session.getBaseWsUrl();
                // Unlike the reply service, there is no fallback to stored data; if SessionInfo
                // holds no Cif, the next lines throw and the request ends as STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosChat parametrosChat = new ParametrosChat();

                parametrosChat.setRemitente(cif.getCif());
                parametrosChat.setTipo(tipoCif);
                parametrosChat.setAsunto(pAsunto);
                parametrosChat.setDescripcion(pDescripcion);
                parametrosChat.setCurso(pCurso);
                parametrosChat.setNivel(pNivel);
                parametrosChat.setReceptores(pReceptores);
                parametrosChat.setArchivo(archivoBase64);
                parametrosChat.setNombre(pNombre);
                parametrosChat.setCompania(cif.getCompania());
                parametrosChat.setSucursal(cif.getSucursal());

                MantenimientoResponse response = ClassUAPI.createNotification(baseWs, parametrosChat);

                // The reply is handed over through the SessionInfo singleton; the bundle sent on
                // success stays empty.
                SessionInfo.getInstance().setMantenimientoResponse(response);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "InsertaNuevaNotificacionService: " + e.getMessage());
                // Every exception gets the same generic message; the actual cause appears only in
                // the log line above.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
