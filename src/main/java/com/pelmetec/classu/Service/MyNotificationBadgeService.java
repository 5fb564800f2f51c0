/*
 * Reads the notification count for the Cif stored in SessionManager from the web service and
 * mirrors it onto the launcher icon badge through ShortcutBadger. Each handled intent makes one
 * request. Its extras are never read, so any non-null intent just triggers a refresh, and
 * IntentService runs these one at a time off the main thread.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.pelmetec.classu.Model.MantenimientoNotificacionResponse;
import com.pelmetec.classu.Model.NotificacionesParametros;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionManager;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyNotificationBadgeService extends IntentService {

    /**
     * Rebuilt on every intent from the application context, so it carries no state from one
     * request to the next.
     */
    private SessionManager session;
    public static final String BUNDLED_LISTENER = "listener";

    public MyNotificationBadgeService() {
        super("MyNotificationBadgeService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            session = new SessionManager(getApplicationContext());

            String url = session.getBaseWsUrl();
            NotificacionesParametros params = new NotificacionesParametros();
            params.setCif(session.getDatosCif().getCif());
            // Company and branch are fixed codes here, not taken from the session's Cif as in
            // ObtieneCantidadNotificacionesService.
            params.setCompania("01");
            params.setSucursal("A01");
            params.setSts("");

            try {
                MantenimientoNotificacionResponse result = ClassUAPI.getNotificationsNumber(url, params);

                // An empty count skips the badge update; a failed request, missing response or
                // non-numeric value leaves the badge untouched.
                if (!result.getCantidad().isEmpty()) {
                    int numberNotifications = Integer.parseInt(result.getCantidad());

                    // A count of zero or below clears the badge rather than showing it: "5" shows
                    // 5, while "0" removes the badge.
                    if (numberNotifications > 0) {

                        ShortcutBadger.applyCount(this, numberNotifications);
                    } else {
                        ShortcutBadger.removeCount(this);
                    }
                }
            } catch (Exception e) {
                // The count could not be fetched or read; the badge is left as it is.
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
