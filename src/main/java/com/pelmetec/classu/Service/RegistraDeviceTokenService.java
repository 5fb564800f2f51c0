/*
 * Registers or removes this device's push token on the server, with no ResultReceiver and nothing
 * reported to the caller. The "pAccion" extra chooses the path. With "I" it first gets a token
 * from Pushwoosh and saves it in SessionManager. It then sends the stored token, the id and type,
 * and the company in a ParametrosDevice. With "B", once the server call returns, it clears the
 * stored user data and unregisters from push notifications. Any other value only sends the current
 * stored token.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.pelmetec.classu.Model.ParametrosDevice;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionManager;
import com.pushwoosh.Pushwoosh;

public class RegistraDeviceTokenService extends IntentService {

    public RegistraDeviceTokenService() {
        super(RegistraDeviceTokenService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            String pAccion = intent.getStringExtra("pAccion");

            try {
                // Firebase is initialised before any Pushwoosh call, on every run.
                FirebaseApp.initializeApp(getApplicationContext());

                SessionManager session = new SessionManager(getApplicationContext());

                if (pAccion.equalsIgnoreCase("I")) {
                    String deviceToken = Pushwoosh.getInstance().getPushToken();

                    // Keeps asking Pushwoosh to register and polls again until a token appears,
                    // which holds the worker thread until then.
                    while (deviceToken == null) {
                        Pushwoosh.getInstance().registerForPushNotifications();
                        deviceToken = Pushwoosh.getInstance().getPushToken();
                    }

                    session.setDeviceToken(deviceToken);
                }

                ParametrosDevice parametros = new ParametrosDevice();
                parametros.setCif(session.getDatosCif().getCif());
                parametros.setTipo(session.getTipoCif());
                parametros.setDevice_token(session.getDeviceToken());
                parametros.setCod_inst(session.getCompany());
                // The device type is always sent as the fixed value "3".
                parametros.setTip_device("3");
                parametros.setAccion(pAccion);

                // This call must come before the "B" clean-up, because the parameters above read
                // the id and token from session data that removeDataUser clears.
                ClassUAPI.registerDeviceId(parametros);

                if (pAccion.equalsIgnoreCase("B")) {
                    session.removeDataUser();
                    Pushwoosh.getInstance().unregisterForPushNotifications();
                }

            } catch (Exception e) {
                // Starts one new run with the same action on an exception; a failed retry run
                // does not start another.
                Log.e("PushWoosh", e.getMessage());
                // Retry the same action in a new service run
                if (!intent.getBooleanExtra("pReintento", false)) {
                    Intent intentService = new Intent(this, RegistraDeviceTokenService.class);
                    intentService.putExtra("pAccion", pAccion);
                    intentService.putExtra("pReintento", true);
                    startService(intentService);
                }
            }

        }

    }

}
