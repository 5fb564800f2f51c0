/*
 * Sends a reply to a notification, with an optional file attachment, in the background. If a
 * "pArchivo" Uri is given, the file's bytes are read and Base64-encoded into the request;
 * otherwise an empty string is sent. It fills SessionInfo's Cif from SessionManager when none is
 * in memory, then builds ParametrosChat from that Cif, the user type and the text extras. It calls
 * ClassUAPI and stores the MantenimientoResponse in SessionInfo. The caller gets RUNNING, then
 * FINISHED or ERROR, through the "receiver" extra.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosChat;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

public class ResponderNotificacionService extends IntentService {

    /**
     * Codes 39 to 41 for this service's receiver callbacks.
     */
    public static final int STATUS_RUNNING = 39;
    public static final int STATUS_FINISHED = 40;
    public static final int STATUS_ERROR = 41;

    public ResponderNotificacionService() {
        super(ResponderNotificacionService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager session = new SessionManager(getApplicationContext());

            try {

                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                Uri archivo = intent.getParcelableExtra("pArchivo");
                // The empty default means a reply without an attachment still sends an archivo
                // field, just an empty one.
                String archivoFile = "";

                if (archivo != null) {
                    // The whole file is read into memory, so the request size grows with the
                    // attachment.
                    byte[] archivoByteArray = Utils.getBytes(getApplicationContext(), archivo);
                    // Base64.DEFAULT inserts line breaks in the output, and the encoded text is
                    // about a third larger than the file. For example, 300 bytes of file become
                    // 400 characters plus line breaks.
                    archivoFile = Base64.encodeToString(archivoByteArray, Base64.DEFAULT);
                }

                // The user type comes from the stored session, not from the intent.
                String pTipoUsuario = session.getTipoCif();
                String pDescripcion = intent.getStringExtra("pDescripcion");
                String pNotuni = intent.getStringExtra("pNotuni");
                String pReceptores = intent.getStringExtra("pReceptores");
                String pNombre = intent.getStringExtra("pNombre");

                String baseWsUrl = session.getBaseWsUrl();

                // The Cif is restored from persisted session data when the in-memory copy is
                // empty, so the reply can still name its sender.
                if (SessionInfo.getInstance().getCif() == null) {
                    SessionInfo.getInstance().setCif(session.getDatosCif());
                }

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosChat parametrosResponder = new ParametrosChat();
                // The sender is the current user's id; the recipients come from the "pReceptores"
                // extra as a single String.
                parametrosResponder.setRemitente(cif.getCif());
                parametrosResponder.setTipo(pTipoUsuario);
                parametrosResponder.setDescripcion(pDescripcion);
                parametrosResponder.setNotificacion(pNotuni);
                parametrosResponder.setReceptores(pReceptores);
                parametrosResponder.setArchivo(archivoFile);
                parametrosResponder.setNombre(pNombre);
                parametrosResponder.setCompania(cif.getCompania());
                parametrosResponder.setSucursal(cif.getSucursal());

                MantenimientoResponse mantenimientoResponse = ClassUAPI.answerNotification(baseWsUrl, parametrosResponder);
                // This uses the same SessionInfo slot as other services that store a
                // MantenimientoResponse.
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // Any exception, including an unreadable attachment, ends as STATUS_ERROR.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
