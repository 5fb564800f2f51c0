package com.pelmetec.classu.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneMorosidadService;
import com.pelmetec.classu.Utility.SessionInfo;

/**
 * Loading screen that the students pass through after the login: it asks for the student's
 * defaulter state and his flags for paying online and the ID card; a defaulter ("S") goes to the
 * payments (CashActivity on logout entry), anybody else to MainActivity.
 */
public class SplashActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    /**
     * The screen shows only the splash layout until the service answers; navigation happens in
     * onReceiveResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // The Handler is made on the main thread, so results arrive there and can start activities
        // and show toasts.
        ConnectionResultReceiver mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneMorosidadService.class);
        // The service looks for the receiver under the "receiver" key, so this key must match.
        intent.putExtra("receiver", mReceiver);
        startService(intent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other result code is ignored and the splash stays open.
        switch (resultCode) {
            case ObtieneMorosidadService.STATUS_FINISHED:
                // The same answer gives the student's flags for Pay and the ID card in CashActivity.
                SessionInfo.getInstance().setVisibilityCentroPagos(SessionInfo.getInstance().getMantenimientoResponse().getVisibilityCentroPagos());
                SessionInfo.getInstance().setVisibilityCarnet(SessionInfo.getInstance().getMantenimientoResponse().getVisibilityCarnet());
                // Only a mensaje of "S", in any case, goes to CashActivity; every other value goes
                // to MainActivity.
                if (SessionInfo.getInstance().getMantenimientoResponse().getMensaje().equalsIgnoreCase("S")) {
                    startActivity(new Intent(SplashActivity.this, CashActivity.class).putExtra("isLogOut", true));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // Finishing keeps the back button from returning to the splash.
                finish();
                break;
            case ObtieneMorosidadService.STATUS_ERROR:
                // Without resultData no toast is shown, but the user still reaches MainActivity.
                if (resultData != null) {
                    Toast.makeText(SplashActivity.this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
