/*
 * Downloads one file per intent on the IntentService worker thread and reports progress in a
 * status-bar notification. It asks the web service, through ClassUAPI.downloader, for a download
 * address built from the intent extras and the session Cif. It then streams that address into a
 * local file while updating a determinate progress bar. On completion it posts a notification that
 * opens the file through the app's FileProvider, and it also tries to open the file directly.
 * onCreate must run first because it supplies the NotificationManager and channel that
 * onHandleIntent posts through. Any failure replaces the progress notification with an error one
 * under id pIdNot + 1.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ParametrosDescargas;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DescargaArchivoService extends IntentService {


    /**
     * These characters are left untouched by Uri.encode, so separators and existing percent
     * escapes in the returned address survive while spaces and other characters become %XX; for
     * example "a b/c.pdf" becomes "a%20b/c.pdf".
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Builder for the current request; onHandleIntent creates a fresh one per intent and mutates
     * it for every progress, completion or error update.
     */
    NotificationCompat.Builder mNotification;
    /**
     * Assigned in onCreate; every notify and cancelAll call in onHandleIntent depends on it being
     * set.
     */
    NotificationManager notificationManager;

    /**
     * IntentService uses this name for its worker thread.
     */
    public DescargaArchivoService() {
        super("DescargaArchivoService");
    }

    /**
     * Intents are handled one at a time on the worker thread. The progress notification uses id
     * pIdNot (default 0), and every result notification uses pIdNot + 1 after cancelAll has
     * cleared the progress one.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final SessionManager sessionManager = new SessionManager(getApplicationContext());
            mNotification = new NotificationCompat.Builder(getApplicationContext());
            final int idNot = intent.getIntExtra("pIdNot", 0);
            try {
                mNotification.setContentTitle("Class");
                mNotification.setContentText("Descarga en progreso");
                mNotification.setSmallIcon(R.drawable.ic_file_download_white_24dp);
                mNotification.setChannelId(getString(R.string.push_channel));
                // A max of 0 with indeterminate true shows a spinning bar until bytes start
                // arriving.
                mNotification.setProgress(0, 0, true);
                mNotification.setOngoing(false);
                mNotification.setAutoCancel(true);
                mNotification.setDefaults(0x00000010);
                // Posted before the blocking address lookup so the user sees the download start
                // while the request is pending.
                notificationManager.notify("Class", idNot, mNotification.build());

                String codigo = intent.getStringExtra("pCodigo");
                String ruta = intent.getStringExtra("pRuta");
                String nombre = intent.getStringExtra("pNombre");
                String tipo = intent.getStringExtra("pTipo");

                final String baseWsUrl = sessionManager.getBaseWsUrl();
                final Cif cif = SessionInfo.getInstance().getCif();
                ParametrosDescargas parametrosDescargas = new ParametrosDescargas();
                parametrosDescargas.setCodigo(codigo);
                parametrosDescargas.setRuta(ruta);
                parametrosDescargas.setNombre(nombre);
                parametrosDescargas.setCompania(cif.getCompania());
                parametrosDescargas.setTipo(tipo);
                parametrosDescargas.setId(cif.getCif());

                // This blocking web service call returns the address to fetch; any exception here,
                // or a null session Cif above, is handled by the outer catch.
                final String rutadescarga = ClassUAPI.downloader(baseWsUrl, parametrosDescargas).getRutadescarga();

                try {
                    // The address is encoded before building the URL, because java.net.URL does
                    // not escape characters itself.
                    URL uUrl = new URL(Uri.encode(rutadescarga, ALLOWED_URI_CHARS));

                    URLConnection conexion = uUrl.openConnection();
                    conexion.connect();

                    // URLConnection.getContentLength returns -1 when the server sends no length.
                    int fileSize = conexion.getContentLength();

                    InputStream input = new BufferedInputStream(conexion.getInputStream());
                    // Utils.getOutputMediaFile chooses the destination from the file name; the
                    // same nombre is passed to Utils.deleteFile if the copy fails.
                    File outputMediaFile = Utils.getOutputMediaFile(nombre);
                    File file = outputMediaFile;
                    if (file == null)
                        file = new File(this.getApplicationContext().getFilesDir(), "Download");
                    OutputStream output = new FileOutputStream(outputMediaFile);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    // The copy runs in 1 KB chunks, and each chunk recomputes the percentage and
                    // reposts the notification. For example, with fileSize 4096 the third chunk
                    // gives total 3072 and 100 * 3072 / 4096 = 75. The 100L keeps the product in
                    // long so large totals do not overflow int.
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        int progressPercentage = (int) (100L * total / fileSize);

                        mNotification.setProgress(100, progressPercentage, false);
                        mNotification.setNumber(progressPercentage);

                        notificationManager.notify("Class", idNot, mNotification.build());
                        output.write(data, 0, count);
                    }

                    // The streams are closed only on this path; an IOException in the loop jumps
                    // to the catch below.
                    output.flush();
                    output.close();
                    input.close();

                    final MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent intentOpen = new Intent(Intent.ACTION_VIEW);
                    String mimeType;
                    // With no extension, as judged by Utils.fileExt, the method returns here,
                    // leaving the last progress notification showing and offering nothing to open.
                    if (Utils.fileExt(file.getAbsolutePath()) == null) {
                        return;
                    } else {
                        // The extension is the text after the last dot, for example "tarea.pdf"
                        // gives "pdf" and then "application/pdf". getMimeTypeFromExtension returns
                        // null for unknown extensions.
                        mimeType = myMime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                    }

                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                    // context. The grant flags let the viewing app access the content URI.
                    intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The authority must match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException. That exception is not an
                    // IOException, so the outer catch reports it.
                    intentOpen.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                            "com.pelmetec.classu.fileProvider", file), mimeType);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                    stackBuilder.addNextIntent(intentOpen);
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
                    // so tapping the notification opens the newest file.
                    PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

                    mNotification.setContentIntent(pIntent);
                    mNotification.setProgress(0, 0, false);
                    mNotification.setOngoing(false);
                    mNotification.setAutoCancel(true);
                    mNotification.setNumber(0);

                    // Utils.isLollipop selects between setting high priority and the HTML text
                    // plus ticker path.
                    if (Utils.isLollipop()) {
                        mNotification.setContentText("Descarga completa");
                        mNotification.setPriority(NotificationCompat.PRIORITY_HIGH);
                    } else {
                        mNotification.setContentText(Utils.fromHtml("Descarga completa"));
                        mNotification.setTicker("Descarga completa");
                    }

                    // cancelAll clears every notification this app has posted, including the
                    // progress one, before the result is posted under idNot + 1.
                    notificationManager.cancelAll();
                    mNotification.setDefaults(0x00000001 | 0x00000002 | 0x00000010);
                    notificationManager.notify("Class", idNot + 1, mNotification.build());

                    try {
                        // This also opens the file right away; when a viewer starts, the
                        // completion notification is cleared as well.
                        startActivity(intentOpen);
                        notificationManager.cancelAll();
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Toasts have to be shown from the main thread
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Ninguna aplicación puede abrir este tipo de archivo", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (IOException e) {
                    // Any IO failure during the download removes the partial file by name and
                    // swaps the progress notification for an error one.
                    Log.e("DESC IO", e.getMessage());
                    Utils.deleteFile(nombre);
                    notificationManager.cancelAll();
                    mNotification.setContentText("Error en la descarga");
                    mNotification.setProgress(0, 0, false);
                    mNotification.setOngoing(false);
                    mNotification.setAutoCancel(true);
                    mNotification.setNumber(0);
                    notificationManager.notify("Class", idNot + 1, mNotification.build());
                }

            } catch (Exception ex) {
                // This catch handles failures outside the download block, such as the address
                // lookup. It posts the same error notification but deletes no file.
                Log.e("DESCARGA", ex.getMessage());
                notificationManager.cancelAll();
                mNotification.setContentText("Error en la descarga");
                mNotification.setProgress(0, 0, false);
                mNotification.setOngoing(false);
                mNotification.setAutoCancel(true);
                mNotification.setNumber(0);
                notificationManager.notify("Class", idNot + 1, mNotification.build());
            }
        }
    }

    /**
     * Runs once per service instance before any onHandleIntent call.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // This must precede createNotificationChannel, which uses the manager.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    /**
     * The push_channel string serves as id, name and description, and it is the same id that
     * onHandleIntent sets on the builder. Creating a channel whose id already exists only updates
     * its name and description.
     */
    private void createNotificationChannel() {

        CharSequence name = getString(R.string.push_channel);
        String description = getString(R.string.push_channel);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(getString(R.string.push_channel), name, importance);
        channel.setDescription(description);

        notificationManager.createNotificationChannel(channel);
    }
}
