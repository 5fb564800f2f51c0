/*
 * Handles Firebase push messages. A data message with a non-empty "title" first triggers a
 * synchronous server query for the notification count. That count is broadcast inside the app and
 * applied to the launcher badge. A system notification is then posted that opens MainActivity, and
 * older notifications in the same group are cancelled. Token refreshes are only logged, and every
 * failure is swallowed, so a bad message never crashes the service.
 */
package com.pelmetec.classu.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.Model.MantenimientoNotificacionResponse;
import com.pelmetec.classu.Model.NotificacionesParametros;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionManager;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token is only written to the log; nothing here sends it to the server.
        Log.e("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Only data payloads are handled. A data map without a "title" key throws on isEmpty,
            // the outer catch swallows it, and nothing is shown.
            if (remoteMessage.getData().size() > 0) {
                if(!remoteMessage.getData().get("title").isEmpty()) {
                    // The network call runs before the notification is posted; if it throws, the
                    // failure is logged and the notification is still shown.
                    try {
                        scheduleJob();
                    } catch (Exception e) {
                        Log.e(TAG, "Badge count update failed", e);
                    }
                    String title = remoteMessage.getData().get("title");
                    sendNotification(title);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs on the thread calling onMessageReceived: fetches the notification count for the stored
     * Cif, then broadcasts it and updates the badge before returning.
     */
    private void scheduleJob() {
        SessionManager session = new SessionManager(getApplicationContext());

        String baseWs = session.getBaseWsUrl();
        NotificacionesParametros parametros = new NotificacionesParametros();

        // If no Cif is stored, this throws; the caller catches it and still posts the
        // notification.
        parametros.setCif(session.getDatosCif().getCif());
        // Company and branch are fixed literals here, unlike the other services, which read them
        // from the session's Cif.
        parametros.setCompania("01");
        parametros.setSucursal("A01");
        parametros.setSts("");

        MantenimientoNotificacionResponse response = ClassUAPI.getNotificationsNumber(baseWs, parametros);

        // An empty count skips both the broadcast and the badge update; a non-numeric count throws
        // NumberFormatException, caught by the caller.
        if(!response.getCantidad().isEmpty()) {
            int value = Integer.parseInt(response.getCantidad());
            // In-app listeners receive the count as int extra "badge" on the local action
            // "badgeNumber", including when it is zero.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("badgeNumber").putExtra("badge", value));

            // A count of zero or less clears the launcher badge instead of showing 0; for example,
            // 3 shows 3, while 0 removes it.
            if(value > 0)
                ShortcutBadger.applyCount(getApplicationContext(), value);
            else
                ShortcutBadger.removeCount(getApplicationContext());
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // Current time in milliseconds cast to int serves as both the PendingIntent request code
        // and the notification id, so each push gets a distinct entry instead of replacing the
        // previous one.
        int requestID = (int) System.currentTimeMillis();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; an immutability flag is required
        // for PendingIntents when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.class_u_icono_app);

        // The same channel string is used as channel id, group and title, and the loop below
        // compares group keys against it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.push_channel))
                        .setSmallIcon(R.drawable.logonotificacion_class_03)
                        .setLargeIcon(largeIcon)
                        .setChannelId(getString(R.string.push_channel))
                        .setGroup(getString(R.string.push_channel))
                        .setContentTitle(getString(R.string.push_channel))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(requestID, notificationBuilder.build());

        // Cancels active notifications whose group key equals the channel string and whose id is
        // more than 100 below the new one. For example, new id 5000 cancels 4899 but keeps 4950,
        // so only pushes from the last 100 ms survive beside it.
        StatusBarNotification[] tray = notificationManager.getActiveNotifications();
        for (StatusBarNotification activeNotification : tray){
            if(activeNotification.getId() < requestID - 100 && activeNotification.getGroupKey().equals(getString(R.string.push_channel))){
                notificationManager.cancel(activeNotification.getId());
            }
        }
    }
}
