/*
 * Shows a dialog for creating a new request: the user picks a transaction from a spinner, or marks
 * the request personal, then writes a comment and submits it. The transactions come from the cache
 * in SessionInfo. If that cache is empty, ObtieneTransaccionesService is started, and its 501
 * result calls loadTransactions again. The spinner and checkbox listeners keep gestip, gessts and
 * transaccionSelec current, and createFormality sends those values to MantenimientoGestionService.
 * Both services report back through onReceiveResult. The positive button is rewired in onStart so
 * that a tap goes through a one-second guard instead of closing the dialog.
 */
package com.pelmetec.classu.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ObtieneTransaccionesResponse;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.Model.Transaccion;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.MantenimientoGestionService;
import com.pelmetec.classu.Service.ObtieneTransaccionesService;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RequestFragment extends DialogFragment implements ConnectionResultReceiver.Receiver {
    //region Widgets

    private ProgressBar pbGeneral;
    private Spinner spTransaccion;
    private EditText etComentario;
    private TableLayout tlForm;
    private TableRow trTransaccion;
    private TextView tvCosto;
    private CheckBox chkPersonal;
    /**
     * gestip and gessts are the type and status codes sent with the request. Their defaults, "F"
     * and "PP", match a fee request with no transaction chosen, and the spinner and checkbox
     * listeners overwrite them.
     */
    private String gestip = "F";
    private String gessts = "PP";

    //endregion

    //region Generals

    private String transaccionSelec;
    /**
     * A new receiver is created for every service call, and each one routes its results to this
     * fragment.
     */
    private ConnectionResultReceiver mReceiver;
    /**
     * Guards the positive button against repeated taps: a tap sets it to true, and mRunnable
     * clears it delay milliseconds later.
     */
    private boolean mRecentlyPressed = false;

    /**
     * Built when the fragment is constructed, so it posts to that thread's Looper.
     */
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

    private TextWatcher validateComent = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Warns each time an edit leaves 200 or more characters; the text itself is not cut.
            if (s.length() >= 200) {
                Toast.makeText(getActivity(), getString(R.string.coment_maxlength_msg), Toast.LENGTH_LONG).show();
            }
        }
    };

    //endregion

    //region Listeners

    private View.OnClickListener onChkPersonalClicked  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A personal request has no fee and no transaction, so the code becomes "Ninguno", the
            // cost shows 0.00 and the transaction row is hidden.
            if(chkPersonal.isChecked()){
                gessts = "PG";
                gestip = "P";
                transaccionSelec ="Ninguno";
                tvCosto.setText("0.00");
                trTransaccion.setVisibility(View.GONE);
            }else if (spTransaccion.getSelectedItem() == null) {
                // With no transactions to pick, unchecking goes back to the fee-based request
                // without a transaction that the dialog starts with.
                gessts = "PP";
                gestip = "F";
                transaccionSelec = null;
                trTransaccion.setVisibility(View.VISIBLE);
            }else{

                // Unchecking restores the values from the current spinner selection.
                SpinnerData item = (SpinnerData) spTransaccion.getSelectedItem();
                transaccionSelec = item.getCodigo();
                // Amounts may use a comma as the decimal mark, so it is swapped for a dot before
                // parsing. For example, "15,50" parses to 15.5, which is above zero, giving status
                // "P", while "0,00" parses to 0, giving "PP".
                gessts = (Double.parseDouble(item.getMonto().replace(",",".")) > 0 )? "P":"PP";
                gestip = "F";

                // Always shows two decimals with digit grouping: 1234.5 becomes "1,234.50" in a
                // locale that groups with commas and uses a dot for decimals.
                DecimalFormat numberFormat = new DecimalFormat("#,###,###,##0.00");
                tvCosto.setText(numberFormat.format(Double.parseDouble(item.getMonto().replace(",","."))));
                trTransaccion.setVisibility(View.VISIBLE);
            }
        }
    };

    //endregion

    //region Lyfecycle Methods

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with no parent because the AlertDialog supplies its own container
        // through setView.
        View v = inflater.inflate(R.layout.request_fragment, null);

        //Inicializando Widgets
        pbGeneral = (ProgressBar) v.findViewById(R.id.pbGeneral);
        spTransaccion = (Spinner) v.findViewById(R.id.spTransaccion);
        etComentario = (EditText) v.findViewById(R.id.etComentario);
        tlForm = (TableLayout) v.findViewById(R.id.tlForm);
        trTransaccion = (TableRow) v.findViewById(R.id.trTransaccion);
        tvCosto = (TextView) v.findViewById(R.id.tvCosto);
        chkPersonal = (CheckBox) v.findViewById(R.id.chkPersonal);

        chkPersonal.setOnClickListener(onChkPersonalClicked);
        etComentario.addTextChangedListener(validateComent);

        // Must run after the widgets are bound, because it sets the spinner adapter and reveals
        // tlForm.
        loadTransactions();

        builder.setTitle(getString(R.string.nueva_gestion_tittle));
        builder.setView(v);
        // This listener does nothing on purpose. onStart replaces the button's click handler so
        // that a tap does not close the dialog automatically, and only a successful 410 result
        // dismisses it.
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Volver", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

    //endregion

    //region API Calls

    private void loadTransactions(){

        // If the cached response already holds a list, the spinner is filled at once; otherwise a
        // load starts, and its 501 result calls this method again on the refreshed cache.
        ObtieneTransaccionesResponse transaccionesResponse = SessionInfo.getInstance().getObtieneTransaccionesResponse();

        if (transaccionesResponse.getTransacciones() != null) {
            ArrayList<SpinnerData> spinnerItems = new ArrayList<SpinnerData>();
            int pos = 0;

            for (Transaccion dataVal : transaccionesResponse.getTransacciones()) {
                SpinnerData spinnerItem = new SpinnerData();
                spinnerItem.setName(dataVal.getTradsc());
                spinnerItem.setCodigo(dataVal.getTracod());
                spinnerItem.setMonto(dataVal.getTraamt());
                // posicion records the item's index in the spinner list.
                spinnerItem.setPosicion(pos);
                spinnerItems.add(spinnerItem);
                pos++;
            }

            CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_item, spinnerItems);
            spTransaccion.setAdapter(dataAdapter);
            // Every selection resets the type, status and code, and shows the item's amount as the
            // cost.
            spTransaccion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SpinnerData item = (SpinnerData) parent.getItemAtPosition(position);
                    transaccionSelec = item.getCodigo();
                    gessts = (Double.parseDouble(item.getMonto().replace(",", ".")) > 0) ? "P" : "PP";
                    gestip = "F";

                    DecimalFormat numberFormat = new DecimalFormat("#,###,###,##0.00");
                    tvCosto.setText(numberFormat.format(Double.parseDouble(item.getMonto().replace(",", "."))));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The form stays hidden until a transaction list has been applied.
            tlForm.setVisibility(View.VISIBLE);
        }
        else {
            getTransactions();
        }
    }

    /**
     * Its results come back as 500 (loading started), 501 (cache filled) or 502 (failed).
     */
    private void getTransactions(){
        // Configurando Receiver, Intent y ejecutando IService
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), ObtieneTransaccionesService.class);
        intent.putExtra("receiver", mReceiver);
        getActivity().startService(intent);
    }

    private void createFormality(String pGescog) {

        // The comment arrives already trimmed, so a comment of only spaces is treated as missing.
        if (!(pGescog == null || pGescog.isEmpty())) {

            if (Utils.haveNetworkConnection(getActivity())) {

                //region Deshabilitando Teclado
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before sending, so it does not stay over the screen that is
                // blocked while waiting.
                imm.hideSoftInputFromWindow(etComentario.getWindowToken(), 0);
                //endregion

                // Configurando Receiver, Intent y ejecutando IService
                mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), MantenimientoGestionService.class);
                intent.putExtra("receiver", mReceiver);

                // pGesnum, pGescou and pCaso are fixed values; the other extras are the fields the
                // listeners keep current and the comment.
                intent.putExtra("pGesnum", "-1");
                intent.putExtra("pGestip", gestip);
                intent.putExtra("pGessts", gessts);
                // Can be null if the list was empty and the box was unchecked, or "Ninguno" for a
                // personal request.
                intent.putExtra("pGescod", transaccionSelec);
                intent.putExtra("pGescog", pGescog);
                intent.putExtra("pGescou", "");
                intent.putExtra("pCaso", "I");

                getActivity().startService(intent);

            } else {
                Toast.makeText(getActivity(), getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.coment_required_mg), Toast.LENGTH_LONG).show();
        }
    }

    //endregion

    //region Status Callback

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that comes after the fragment has left its activity is dropped.
        if (!isAdded()) return;

        // Codes 409, 410 and 411 come from the request-creation service, and 500, 501 and 502 come
        // from the transaction-loading service. 409 blocks touch and 410 or 411 unblock it, so
        // every 409 must be followed by one of them or by the dialog's dismissal.
        switch (resultCode) {

            case 410:
                hideProgressDialog();
                // The service leaves its reply in SessionInfo; the text "OK", in any letter case,
                // means the request was created.
                String mensaje = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();

                if (mensaje.equalsIgnoreCase("OK")) {
                    etComentario.setText("");
                    Toast.makeText(getActivity(), R.string.formality_created_sucessfully_msg, Toast.LENGTH_LONG).show();
                    // Sets the cached gestiones list to null after a successful creation.
                    SessionInfo.getInstance().getObtieneGestionesResponse().setGestiones(null);
                    getDialog().dismiss();
                }
                else {
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
                }
                break;

            case 411:
                if (resultData != null) {
                    hideProgressDialog();
                    String strExtraResult = resultData.getString(Intent.EXTRA_TEXT);
                    Toast.makeText(getActivity(), strExtraResult, Toast.LENGTH_SHORT).show();
                }
                break;

            case 409:
                showProgressDialog();
                break;

            case 500:
                if (pbGeneral != null){
                    pbGeneral.setVisibility(View.VISIBLE);
                }
                break;

            case 501:
                if (pbGeneral != null){
                    pbGeneral.setVisibility(View.GONE);
                }
                // By this point the service has filled the cache, so this call takes the branch
                // that fills the spinner.
                loadTransactions();
                break;

            case 502:
                // A failed load shows its message; opening the dialog again retries it.
                if (pbGeneral != null){
                    pbGeneral.setVisibility(View.GONE);
                }
                if (resultData != null) {
                    Toast.makeText(getActivity(), resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's buttons exist only once it is shown, which happens in super.onStart, so the
        // listener is attached here and not in onCreateDialog.
        AlertDialog d = ((AlertDialog) getDialog());
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps made within 1000 ms of an accepted tap are ignored, so one press sends
                    // only one request.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        createFormality(etComentario.getText().toString().trim());
                        mHandler.postDelayed(mRunnable, delay);
                    }
                }
            });
        }
    }

    //endregion

    //region Class Behaviour

    @Override
    public void onDestroy() {
        // Removes a pending reset so the runnable does not run after the fragment is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A request still being created leaves no touch block behind, as its result is dropped.
        hideProgressDialog();
        // Passes the dismissal on to the host activity when it listens for it.
        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    //endregion

    private void showProgressDialog() {

        // Blocks touch on the activity's window while a request is sent; a 410 or 411 result, or
        // dismissal, clears the flag.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideProgressDialog(){

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
