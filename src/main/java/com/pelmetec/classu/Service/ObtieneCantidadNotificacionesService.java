/*
 * Fetches the notification count for the session's Cif and returns it as text in the result bundle
 * under "Cantidad". As a JobIntentService, its work is queued through enqueueWork and handled on a
 * background thread in onHandleWork. The caller's ResultReceiver under "receiver" gets
 * STATUS_RUNNING, then STATUS_FINISHED, or STATUS_ERROR with a message under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoNotificacionResponse;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneCantidadNotificacionesService extends JobIntentService {

    /**
     * JobIntentService needs the same job ID every time work is enqueued for this class.
     */
    public static final int JOB_ID = 2;
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    /**
     * Package-private, so only classes in this package can enqueue work through this helper.
     */
    static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, ObtieneCantidadNotificacionesService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String url = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosNotificaciones cantidadNotificaciones = new ParametrosNotificaciones();
                cantidadNotificaciones.setCif(cif.getCif());
                cantidadNotificaciones.setCompania(cif.getCompania());
                cantidadNotificaciones.setSucursal(cif.getSucursal());
                cantidadNotificaciones.setSts("");

                MantenimientoNotificacionResponse result = ClassUAPI.getNotificationsNumber(url, cantidadNotificaciones);

                // Passed on unparsed, so the receiver must handle an empty or non-numeric value
                // itself.
                bundle.putString("Cantidad", result.getCantidad());

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
