package com.pelmetec.classu.BroadcastReceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * ResultReceiver que los servicios reciben en el extra "receiver"; cada resultado se entrega al
 * Receiver asignado, en el hilo del Handler dado.
 */
public class ConnectionResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    /**
     * With a null handler the framework delivers results on an arbitrary thread instead of the
     * handler's.
     */
    public ConnectionResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before setReceiver, or after it was given null, are dropped
        // silently.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
