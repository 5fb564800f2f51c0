/*
 * Answers an existing notification, following the same background flow as the new-notification
 * service. The ResultReceiver gets running, finished or error codes. An optional Uri attachment is
 * Base64-encoded, and the parameters are posted through ClassUAPI.InsertAndAnswerNotification. The
 * request carries the id of the notification being answered and has no subject. If the in-memory
 * SessionInfo has no Cif, it is reloaded from the data stored by SessionManager before the sender
 * fields are filled. The server reply is stored on SessionInfo rather than returned in the bundle.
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

public class InsertaRespondeNotificacionService extends IntentService {
    /**
     * Codes 51–53 differ from the 42–44 used for new notifications, so results of the two requests
     * are not confused.
     */
    public static final int STATUS_RUNNING = 51;
    public static final int STATUS_FINISHED = 52;
    public static final int STATUS_ERROR = 53;

    public InsertaRespondeNotificacionService() {
        super("InsertaRespondeNotificacionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                // Reported first so the caller can show progress before the attachment is read and
                // the server is called.
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // Stays empty when there is no attachment; an unreadable one ends the reply as
                // STATUS_ERROR.
                String archivoBase64 = "";
                Uri uri = intent.getParcelableExtra("pArchivo");

                if(uri != null) {
                    byte[] inputData = Utils.getBytes(getApplicationContext(), uri);
                    archivoBase64 = Base64.encodeToString(inputData, Base64.DEFAULT);
                }

                // Id of the notification being answered; it replaces the subject field used when a
                // new notification is created.
                String pNotificacion = intent.getStringExtra("pNotificacion");
                // The sender type comes from stored session data, not from the intent, so callers
                // cannot override it.
                String pTipo = session.getTipoCif();
                String pDescripcion = intent.getStringExtra("pDescripcion");
                String pCurso = intent.getStringExtra("pCurso");
                String pNivel = intent.getStringExtra("pNivel");
                String pReceptores = intent.getStringExtra("pReceptores");
                String pNombre = intent.getStringExtra("pNombre");

                String baseWs = session.getBaseWsUrl();

                // Refills the in-memory session from the persisted Cif when it is empty, so the
                // sender, company and branch below can be filled instead of the request failing.
                if(SessionInfo.getInstance().getCif() == null){
                    Cif cif = session.getDatosCif();
                    SessionInfo.getInstance().setCif(cif);
                }
                // Read back from SessionInfo so the fields below use the same object the session
                // now holds, whichever branch supplied it.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosChat parametrosChat = new ParametrosChat();

                parametrosChat.setNotificacion(pNotificacion);
                parametrosChat.setRemitente(cif.getCif());
                parametrosChat.setTipo(pTipo);
                parametrosChat.setDescripcion(pDescripcion);
                parametrosChat.setCurso(pCurso);
                parametrosChat.setNivel(pNivel);
                parametrosChat.setReceptores(pReceptores);
                parametrosChat.setArchivo(archivoBase64);
                parametrosChat.setNombre(pNombre);
                parametrosChat.setCompania(cif.getCompania());
                parametrosChat.setSucursal(cif.getSucursal());

                MantenimientoResponse response = ClassUAPI.InsertAndAnswerNotification(baseWs, parametrosChat);

                // The response goes to the shared singleton; the receiver must read it there,
                // since the success bundle carries nothing.
                SessionInfo.getInstance().setMantenimientoResponse(response);

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "InsertaRespondeNotificacionService: " + e.getMessage());
                // Failure details stay in the log; the caller only sees the generic connection
                // message under EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
