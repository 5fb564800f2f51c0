/*
 * Shows a dialog where the user enters a code to link a company. A tap on the positive button,
 * guarded for one second, starts ValidaInstitucionService. Its results arrive in onReceiveResult:
 * 0 blocks touch on the activity, 1 checks the reply cached in SessionInfo, and 2 shows an error.
 * When the reply is valid, a confirmation dialog asks the user, and a yes stores a Compania
 * through DBHandler. Dismissing the dialog clears the touch block and notifies an optional
 * listener.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Database.DBHandler;
import com.pelmetec.classu.Model.Compania;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ValidaInstitucionService;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;
import com.pelmetec.classu.Widget.JustifiedTextView;

public class addCompanyFragment extends DialogFragment implements ConnectionResultReceiver.Receiver {

    //region Widgets

    private EditText etUserName;

    //endregion

    //region Generals

    private DBHandler mydb;
    /**
     * An optional callback, set through setDissmissListener and called from onDismiss.
     */
    private OnDismissListener onDismissListener;

    /**
     * Set by an accepted tap and cleared by mRunnable after delay milliseconds, so repeated taps
     * start only one validation.
     */
    private boolean mRecentlyPressed = false;

    private Handler mHandler = new Handler();
    private static final long delay = 1000;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    //endregion

    //region Methods

    public void setDissmissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Lets a caller react when this dialog closes, whether the company was added or not.
     */
    public interface OnDismissListener {
        void onDismiss(addCompanyFragment dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal while validation is running must not leave the activity unable to take
        // touches.
        hideProgressDialog();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    //endregion

    //region Lyfecycle Methods


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.add_company_fragment, null);

        //Inicializando Base de Datos
        mydb = new DBHandler(getActivity());

        // Inicializando Widgets
        etUserName = (EditText) v.findViewById(R.id.etUserName);
        JustifiedTextView jTv = (JustifiedTextView) v.findViewById(R.id.mJTv);
        jTv.setText(getResources().getString(R.string.add_company_legend));
        jTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        jTv.setTextColor(Color.parseColor("#55585B"));
        jTv.setLineSpacing(10);
        jTv.setAlignment(Paint.Align.LEFT);

        builder.setTitle(getString(R.string.add_company_title));
        builder.setView(v);
        // This listener does nothing on purpose; onStart swaps in a handler that keeps the dialog
        // open while the code is checked.
        builder.setPositiveButton("Añadir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.setNegativeButton("Volver", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling also dismisses the dialog, so onDismiss and the listener still run.
                getDialog().cancel();
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        // The buttons exist only after super.onStart shows the dialog, so the click handler is
        // replaced here.
        super.onStart();
        AlertDialog d = ((AlertDialog) getDialog());
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!mRecentlyPressed) {
                        mRecentlyPressed = true;

                        ValidateBNK(etUserName.getText().toString().trim());

                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });
        }
    }

    //endregion

    //region API Calls

    private void ValidateBNK(String pCompany){

        // The code arrives already trimmed; an empty code shows a toast and starts no service.
        if (!(pCompany == null || pCompany.isEmpty())) {

            if (Utils.haveNetworkConnection(getActivity())) {
                // Configurando Receiver, Intent y ejecutando IService
                ConnectionResultReceiver mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ValidaInstitucionService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pCompany", pCompany);
                getActivity().startService(intent);

                // The keyboard is hidden only when a request was actually started.
                Utils.hideSoftKeyboard(getActivity());

            } else {
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.code_required_msg), Toast.LENGTH_SHORT).show();
        }

    }

    //endregion

    //region Status Callback

    @Override
    public void onReceiveResult(int resultCode, final Bundle resultData) {
        // A result that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        switch (resultCode) {

            case 0:
                showProgressDialog();
                break;

            case 1:
                hideProgressDialog();

                // The code counts as valid only when msg is empty and nombre is not. An empty msg
                // with an empty nombre shows the default text, and a non-empty msg is shown as it
                // stands.
                if (SessionInfo.getInstance().getValidaInstitucionResponse().getMsg().isEmpty() && !SessionInfo.getInstance().getValidaInstitucionResponse().getNombre().isEmpty()) {

                    final String _ws_url = SessionInfo.getInstance().getValidaInstitucionResponse().getWs_url();
                    final String _nombre_bnk = SessionInfo.getInstance().getValidaInstitucionResponse().getNombre();
                    // image_data and cod_inst come from the result bundle, while the URL, name,
                    // bnk and unc come from the cached response.
                    final String _image_data = resultData.getString("image_data");
                    final String _cod_inst = resultData.getString("cod_inst");

                    ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), R.style.MyAlertDialogStyle );
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw)
                    .setTitle(getString(R.string.confirmation_label))
                    .setMessage(getString(R.string.link_confirmation_msg) + _nombre_bnk +"?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            mydb.addCompany( new Compania( _cod_inst, _ws_url, _image_data, "", _nombre_bnk,
                                    SessionInfo.getInstance().getValidaInstitucionResponse().getBnk(),
                                    SessionInfo.getInstance().getValidaInstitucionResponse().getUnc()));

                            // Closing the entry dialog after storing runs onDismiss, so the
                            // listener learns that a company was added.
                            getDialog().cancel();
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getDialog().cancel();
                        }
                    });

                    // The confirmation opens as a separate dialog, and the entry dialog stays open
                    // until the user answers.
                    builder.show();

                } else {
                    String message = "El código ingresado no existe. \n Verifique por favor!";

                    if(!SessionInfo.getInstance().getValidaInstitucionResponse().getMsg().isEmpty()) {
                        message = SessionInfo.getInstance().getValidaInstitucionResponse().getMsg();
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                hideProgressDialog();
                // The service puts its error text in EXTRA_TEXT.
                String strExtraResult = resultData.getString(Intent.EXTRA_TEXT);
                Toast.makeText(getActivity(), strExtraResult, Toast.LENGTH_LONG).show();
        }
    }

    //endregion

    //region Class Behaviour

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    //endregion

    private void showProgressDialog() {

        // Blocks touch on the activity window while validation runs; case 1, case 2 or dismissal
        // clears it.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideProgressDialog(){

        // The check is needed because this can run from onDismiss after the fragment has left its
        // activity.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }
}
