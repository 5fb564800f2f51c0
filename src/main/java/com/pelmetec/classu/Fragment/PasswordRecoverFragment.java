/*
 * Shows a dialog that asks for a user name and, on Recuperar, starts RecuperarPasswordService with
 * that name to request a password recovery. The service reports back through a
 * ConnectionResultReceiver to onReceiveResult. Code 1 shows the message stored in the session's
 * maintenance response and closes the dialog, while code 2 shows the error text from the result
 * bundle. Each accepted press sets a flag that a Handler runnable clears one second later, so
 * repeated presses within that second do nothing.
 */
package com.pelmetec.classu.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.RecuperarPasswordService;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Widget.JustifiedTextView;

public class PasswordRecoverFragment extends DialogFragment implements ConnectionResultReceiver.Receiver {

    private EditText etUserName;
    /**
     * True from an accepted press until mRunnable clears it one delay later.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private static final long delay = 1000;//1sec
    private Runnable mRunnable = new Runnable() {
        public void run() {
            mRecentlyPressed = false;
        }
    };
    public PasswordRecoverFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {

        ContextThemeWrapper mContext = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewInflated = inflater.inflate(R.layout.password_recover_fragment, null);

        etUserName = viewInflated.findViewById(R.id.etUserName);

        JustifiedTextView mJTv = viewInflated.findViewById(R.id.mJTv);
        mJTv.setText(getResources().getString(R.string.password_recover_legend));
        mJTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mJTv.setTextColor(Color.parseColor("#55585B"));
        mJTv.setLineSpacing(10);
        mJTv.setAlignment(Paint.Align.LEFT);

        mBuilder.setTitle( getString(R.string.password_recovery_title) );
        mBuilder.setView(viewInflated);
        // Left empty because onStart replaces the button's listener, so a failed request keeps the
        // dialog open.
        mBuilder.setPositiveButton("Recuperar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        mBuilder.setNegativeButton("Volver", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getDialog().cancel();
            }
        });
        return mBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown, which is why the listener is set here.
        final AlertDialog d = (AlertDialog) getDialog();
        if(d != null) {
            Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ignore repeated presses within the delay
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        recoverPassowrd( etUserName.getText().toString().trim() );
                        // Example: presses at 0 ms and 400 ms send one request, and a press at
                        // 1200 ms is accepted again.
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });
        }
    }

    /**
     *
     * Starts the service that requests the password recovery for the given user
     *
     * */
    private void recoverPassowrd(String pCif) {
        // The caller trims the name, so input of only spaces counts as empty and only shows the
        // required-name toast.
        if(pCif != null && !pCif.isEmpty()){
            if(Utils.haveNetworkConnection(getActivity())){

                // The Handler is created on the UI thread here, so results arrive on that thread,
                // where the views can be touched.
                ConnectionResultReceiver receiver = new ConnectionResultReceiver(new Handler());
                receiver.setReceiver(this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), RecuperarPasswordService.class);
                // The receiver travels in the intent so the service can send its result code and
                // bundle back to this fragment.
                intent.putExtra("receiver", receiver);
                intent.putExtra("pCif", pCif);
                getActivity().startService(intent);

            }else{
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(), getString(R.string.username_required_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that comes after the fragment has left its activity is dropped.
        if (!isAdded()) return;
        switch(resultCode) {
            case 1:

                // The text comes from the session, not from resultData; an empty message leaves
                // the field and the dialog as they are.
                String mensaje = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();

                if( ! mensaje.isEmpty() ) {
                    etUserName.setText("");
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                    getDialog().cancel();
                }
                break;

            // Code 2 carries its error text under Intent.EXTRA_TEXT; result codes other than 1 and
            // 2 are ignored.
            case 2:
                if (resultData != null) {
                    String error = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending reset so the runnable does not run after the fragment is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
