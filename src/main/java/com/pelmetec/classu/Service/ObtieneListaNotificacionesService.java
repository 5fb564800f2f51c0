/*
 * Loads a page of notification messages, merges it into the list held in SessionInfo and reports
 * through the caller's ResultReceiver with 30, 31 and 32. Pages are numbered by pBloque starting
 * at 1. A later page is appended at its offset, while isDelete replaces the whole list with the
 * fetched page. The result bundle tells the receiver whether the page was empty and echoes
 * isVerMas. SessionInfo flags record whether there are no messages at all and whether a further
 * page can be requested.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.Mensaje;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

import java.util.Arrays;

public class ObtieneListaNotificacionesService extends IntentService {
    public static final int STATUS_RUNNING = 30;
    public static final int STATUS_FINISHED = 31;
    public static final int STATUS_ERROR = 32;

    public ObtieneListaNotificacionesService() {
        super("ObtieneListaNotificacionesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");

            Bundle bundle = new Bundle();

            SessionManager sessionManager = new SessionManager(getApplicationContext());

            // Read before the try so the error path can also choose its message from it.
            boolean isVerMas = intent.getBooleanExtra("isVerMas", false);

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pSts = intent.getStringExtra("pSts");
                // Defaults to the first page when the caller gives no block.
                int pBloque = intent.getIntExtra("pBloque", 1);
                boolean isDelete = intent.getBooleanExtra("isDelete", false);

                String baseUrl = sessionManager.getBaseWsUrl();

                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosNotificaciones params = new ParametrosNotificaciones();
                params.setCif(cif.getCif());
                params.setBnk(cif.getCompania());
                params.setSucursal(cif.getSucursal());
                params.setSts(pSts);
                params.setBloque(pBloque);

                Mensaje[] arrayAux = ClassUAPI.getNotificationsMessages(baseUrl, params).getMensaje();

                // An empty identifier on the first message marks an empty page from the server,
                // rather than an empty array.
                if (!arrayAux[0].getUni().isEmpty()) {
                    SessionInfo.getInstance().setNoMensajes(false);
                    // After a delete, the fetched page becomes the whole list and drops what was
                    // loaded before.
                    if(isDelete){
                        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(arrayAux);
                    } else {
                        Mensaje[] arrayBefore = SessionInfo.getInstance().getObtieneListaNotificacionesResponse().getMensaje();
                        // The copy keeps the earlier messages and adds room for the new ones; for
                        // example, 10 loaded plus a page of 10 gives 20 slots.
                        Mensaje[] array = Arrays.copyOf(arrayBefore, arrayBefore.length + arrayAux.length);
                        // each block holds 10 messages; place the new block at its offset
                        int index = (pBloque - 1) * 10;
                        // With pBloque 2 the index starts at 10, so ten new messages fill slots 10
                        // to 19 after the ten from page 1.
                        for (Mensaje itm : arrayAux) {
                            array[index] = itm;
                            index++;
                        }
                        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(array);
                    }
                    bundle.putBoolean("isEmpty", false);

                    // A page of ten or more keeps the option to load more; a shorter page hides
                    // it, so 7 messages sets it to false.
                    boolean showVerMas = arrayAux.length >= 10;
                    SessionInfo.getInstance().setShowVerMas(showVerMas);
                } else {
                    // An empty first page means there are no messages at all, so the stored list
                    // is reset. An empty later page keeps what is already shown and only hides the
                    // further-page option.
                    if (pBloque == 1) {
                        SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(arrayAux);
                        SessionInfo.getInstance().setNoMensajes(true);
                        SessionInfo.getInstance().setShowVerMas(false);
                        bundle.putBoolean("isEmpty", true);
                    } else {
                        SessionInfo.getInstance().setShowVerMas(false);
                        bundle.putBoolean("isEmpty", true);
                    }
                }

                // Echoes the flag so the receiver knows whether this result answers a request for
                // more.
                if (isVerMas) {
                    bundle.putBoolean("isVerMas", true);
                } else {
                    bundle.putBoolean("isVerMas", false);
                }

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                // A failed request for more messages gets its own wording, separate from a failed
                // initial load.
                if (isVerMas) {
                    bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_more_sms_msg));
                } else {
                    bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                }

                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
