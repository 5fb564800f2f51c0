/*
 * Deletes one notification on the server, then reloads the first block of notifications of the
 * current type into SessionInfo, and reports through the intent's ResultReceiver. STATUS_FINISHED
 * carries isEmpty. STATUS_ERROR carries either the server's message or a generic connection
 * message. The sent flag tells a failure in the delete apart from a failure in the reload.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.Mensaje;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class EliminaNotificacionService extends IntentService {

    public static final int STATUS_RUNNING = 45;
    public static final int STATUS_FINISHED = 46;
    public static final int STATUS_ERROR = 47;
    public EliminaNotificacionService() {
        super("EliminaNotificacionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            // This becomes true once the delete succeeds. If the reload then throws, the catch
            // sends STATUS_ERROR with no text rather than the connection message.
            boolean sent = false;
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String notuni = intent.getStringExtra("pNotuni");

                String baseWsUrl = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosNotificaciones parametrosNotificaciones = new ParametrosNotificaciones();
                // The user id comes from SessionManager.getUsr, not from cif.getCif.
                parametrosNotificaciones.setCif(sessionManager.getUsr());
                parametrosNotificaciones.setNotuni(notuni);
                parametrosNotificaciones.setBnk(cif.getCompania());
                parametrosNotificaciones.setSucursal(cif.getSucursal());

                String mensaje = ClassUAPI.deleteNotification(baseWsUrl, parametrosNotificaciones).getMensaje();
                // Only a reply of "OK", in any letter case, counts as success. Any other text goes
                // back to the caller as the error message, and a null reply throws and ends with
                // the generic text.
                if (mensaje.equalsIgnoreCase("OK")) {
                    sent = true;
                    // Paging restarts at block 1 because the list is reloaded from the start.
                    SessionInfo.getInstance().setContadorBloques(1);

                    String tipoNotificacion = SessionInfo.getInstance().getTipoNotificacion();
                    parametrosNotificaciones = new ParametrosNotificaciones();
                    parametrosNotificaciones.setCif(sessionManager.getUsr());
                    parametrosNotificaciones.setBnk(cif.getCompania());
                    parametrosNotificaciones.setSucursal(cif.getSucursal());
                    // The reload uses the notification type currently stored in SessionInfo, so
                    // the list stays on the same filter.
                    parametrosNotificaciones.setSts(tipoNotificacion);
                    parametrosNotificaciones.setBloque(1);
                    Mensaje[] list = ClassUAPI.getNotificationsMessages(baseWsUrl, parametrosNotificaciones).getMensaje();

                    // The cached response object must already exist; only its message array is
                    // replaced.
                    SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(list);

                    // The server signals no messages with a first entry whose uni is empty, not
                    // with an empty array, so list[0] must exist. With entries present, fewer than
                    // 10 hides "ver más" (7 entries hides it, 10 shows it).
                    if (!list[0].getUni().isEmpty()) {
                        if (list.length < 10) {
                            SessionInfo.getInstance().setShowVerMas(false);
                        } else {
                            SessionInfo.getInstance().setShowVerMas(true);
                        }
                        SessionInfo.getInstance().setNoMensajes(false);
                        bundle.putBoolean("isEmpty", false);
                    } else {
                        SessionInfo.getInstance().setShowVerMas(false);
                        SessionInfo.getInstance().setNoMensajes(true);
                        bundle.putBoolean("isEmpty", true);
                    }

                    receiver.send(STATUS_FINISHED, bundle);
                } else {
                    bundle.putString(Intent.EXTRA_TEXT, mensaje);
                    receiver.send(STATUS_ERROR, bundle);
                }
            } catch (Exception e) {
                Log.e("Service", "EliminaNotificacionService: " + e.getMessage());
                if (!sent)
                    bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
