package com.pelmetec.classu.Service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.pelmetec.classu.Model.MantenimientoNotificacionResponse;
import com.pelmetec.classu.Model.NotificacionesParametros;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionManager;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Firebase JobDispatcher job that refreshes the launcher icon badge with the server's notification
 * count, using fixed company "01" and branch "A01" rather than the session's values.
 */
public class MyJobService extends JobService {
    private SessionManager session;

    @Override
    public boolean onStartJob(final JobParameters job) {
        // The request may not run on the main thread, where the dispatcher calls this: a thread
        // does the work and tells the dispatcher when it is done.
        new Thread(() -> {
            session = new SessionManager(getApplicationContext());

            String url = session.getBaseWsUrl();
            NotificacionesParametros params = new NotificacionesParametros();
            params.setCif(session.getDatosCif().getCif());
            params.setCompania("01");
            params.setSucursal("A01");
            params.setSts("");

            MantenimientoNotificacionResponse result = ClassUAPI.getNotificationsNumber(url, params);

            // An empty count leaves the badge as it was; a non-numeric count makes parseInt throw,
            // which is not caught here.
            if (!result.getCantidad().isEmpty()) {
                int numberNotifications = Integer.parseInt(result.getCantidad());
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("badgeNumber").putExtra("badge", numberNotifications));

                // Zero or a negative count clears the badge instead of showing a number.
                if (numberNotifications > 0) {

                    ShortcutBadger.applyCount(this, numberNotifications);
                } else {
                    ShortcutBadger.removeCount(this);
                }

            }
            jobFinished(job, false);
        }).start();

        // True tells the dispatcher the work goes on until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {

        // False means an interrupted run is not rescheduled.
        return false;
    }
}
