/*
 * Fragment that loads an attendance list for a chosen date and lets each row be switched between
 * the states "P", "T" and "A". Loading and saving run in background services started by intent,
 * each carrying a ConnectionResultReceiver that calls back into onReceiveResult with an integer
 * code. That callback drives the progress bar, fills the RecyclerView or shows the no-data panel,
 * and reports save messages. The date picker and init share myCalendar and etFecha, and every date
 * change requests the list again. onAttach must run first, because mActivity is the Context for
 * intents, toasts, dialogs and the layout manager.
 */
package com.pelmetec.classu.Tabs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ListaAsistencia;
import com.pelmetec.classu.Model.ListaAsistenciaResponse;
import com.pelmetec.classu.Model.MensajeResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ActualizaAsistenciaService;
import com.pelmetec.classu.Service.ListaAsistenciaService;
import com.pelmetec.classu.Utility.ListaAsistenciaAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProfeListaAsistencia extends Fragment
        implements ConnectionResultReceiver.Receiver{

    private View viewPage;
    /**
     * Replaced by a new receiver on every request, so the field only refers to the most recently
     * started service call.
     */
    private ConnectionResultReceiver mReceiver;
    EditText etFecha;
    DatePickerDialog.OnDateSetListener datePicker;
    /**
     * Holds the selected date; it is read when opening the picker and written when a date is
     * chosen.
     */
    Calendar myCalendar;
    ImageView ivCalendar;
    private RecyclerView rvListaAsistencia;
    private RecyclerView.LayoutManager lManager;
    LinearLayout llNoDatos, llLista;

    /**
     * Set only in onAttach, and only when the host implements OnFragmentInteractionListener;
     * onDetach leaves it set.
     */
    private Context mActivity;
    private OnFragmentInteractionListener mListener;
    private ProgressBar pbGeneral;

    /**
     * Shows the bar before requesting; the bar is hidden again when code 2, 3, 5 or 6 arrives in
     * onReceiveResult.
     */
    public void recargaTab(){
        showBar("");
        getListaAsistencia();
    }

    public ProfeListaAsistencia() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_profe_lista_asistencia, container, false);

        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        etFecha = viewPage.findViewById(R.id.etFecha);
        ivCalendar = viewPage.findViewById(R.id.ivCalendar);
        llLista = viewPage.findViewById(R.id.llLista);
        llNoDatos = viewPage.findViewById(R.id.llNoDatos);

        // Changes the process-wide default locale, so later formatting anywhere in the app also
        // uses Spanish.
        Locale locale = new Locale("es");
        Locale.setDefault(locale);
        myCalendar = Calendar.getInstance();

        // Must follow the findViewById calls above, because it attaches click listeners to etFecha
        // and ivCalendar.
        dateDialog();
        rvListaAsistencia = viewPage.findViewById(R.id.rvListaAsistencia);
        lManager = new LinearLayoutManager(mActivity);
        rvListaAsistencia.setLayoutManager(lManager);

        init();
        return viewPage;
    }


    /**
     * Fills the date field with the calendar's current date in day/month/year form with two-digit
     * day and month, then requests that day's list. hideBar runs right after the service is
     * started, without waiting for its result.
     */
    private void init(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",new Locale("es"));
        etFecha.setText(dateFormat.format(myCalendar.getTime()));
        getListaAsistencia();
        hideBar();
    }


    /**
     * The service receives the date exactly as the text field holds it (dd/MM/yyyy) plus the fixed
     * type "P", and reports back through onReceiveResult.
     */
    public void getListaAsistencia() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        final Intent intent = new Intent(Intent.ACTION_SYNC, null,
                mActivity, ListaAsistenciaService.class);
        intent.putExtra("pFecha", etFecha.getText().toString());
        intent.putExtra("pTipo", "P");
        intent.putExtra("receiver", mReceiver);
        mActivity.startService(intent);
    }


    /**
     * Sends one row's uni and its new state code; progress and the server message come back
     * through onReceiveResult.
     */
    public void registraAsistencia(String uni, String tipo) {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        final Intent intent = new Intent(Intent.ACTION_SYNC, null,
                mActivity, ActualizaAsistenciaService.class);
        intent.putExtra("pUni", uni);
        intent.putExtra("pTipo", tipo);
        intent.putExtra("receiver", mReceiver);
        mActivity.startService(intent);
    }


    /**
     * Shows the no-data panel when the response is null, its array is empty, or the first entry's
     * uni equals the empty string; otherwise it builds the adapter and shows the list.
     */
    public void cargaListaAsistencia(ListaAsistenciaResponse usuariosResponse){
        if (usuariosResponse != null) {
            if (usuariosResponse.getUsuariosAsistencia().length > 0) {

                if (usuariosResponse.getUsuariosAsistencia()[0].getUni().equals("")) {
                    llLista.setVisibility(View.GONE);
                    llNoDatos.setVisibility(View.VISIBLE);
                } else {
                    List<ListaAsistencia> listAsistencia = new ArrayList<>();

                    // An extra entry with uni "0" is placed at index 0 ahead of the server rows,
                    // so three rows from the response give the adapter a list of four and server
                    // row n sits at adapter position n+1.
                    ListaAsistencia asistencia = new ListaAsistencia();
                    asistencia.setUni("0");
                    listAsistencia.add(asistencia);

                    for (ListaAsistencia listaAsistencia : usuariosResponse.getUsuariosAsistencia()) {
                        listAsistencia.add(listaAsistencia);
                    }

                    ListaAsistenciaAdapter lAdapter = new ListaAsistenciaAdapter(listAsistencia);
                    // Each handler reads the row's item from v's tag and does nothing if it
                    // already has that state. Otherwise it sends the update, switches the three
                    // images so only the chosen one uses its "on" drawable, and stores the new
                    // state back in the tag. The images change before any answer from the service
                    // arrives.
                    lAdapter.setOnItemClickListener(new ListaAsistenciaAdapter.ClickListener() {
                        @Override
                        public void onItemPresenteClick(int position, View v, View view) {
                            ListaAsistencia lAsistencia = (ListaAsistencia) v.getTag();
                            if (!lAsistencia.getEstado().equals("P")) {
                                registraAsistencia(lAsistencia.getUni(), "P");
                                ImageView tvPresente = view.findViewById(R.id.tvPresente);
                                ImageView tvTardia = view.findViewById(R.id.tvTardia);
                                ImageView tvAusente = view.findViewById(R.id.tvAusente);
                                tvPresente.setBackgroundResource(R.drawable.presente_on);
                                tvTardia.setBackgroundResource(R.drawable.tardia_off);
                                tvAusente.setBackgroundResource(R.drawable.ausencia_off);
                                lAsistencia.setEstado("P");
                                v.setTag(lAsistencia);
                            }
                        }

                        @Override
                        public void onItemTardiaClick(int position, View v, View view) {
                            ListaAsistencia lAsistencia = (ListaAsistencia) v.getTag();
                            if (!lAsistencia.getEstado().equals("T")) {
                                registraAsistencia(lAsistencia.getUni(), "T");
                                ImageView tvPresente = view.findViewById(R.id.tvPresente);
                                ImageView tvTardia = view.findViewById(R.id.tvTardia);
                                ImageView tvAusente = view.findViewById(R.id.tvAusente);
                                tvPresente.setBackgroundResource(R.drawable.presente_off);
                                tvTardia.setBackgroundResource(R.drawable.tardia_on);
                                tvAusente.setBackgroundResource(R.drawable.ausencia_off);
                                lAsistencia.setEstado("T");
                                v.setTag(lAsistencia);
                            }
                        }

                        @Override
                        public void onItemAusenteClick(int position, View v, View view) {
                            ListaAsistencia lAsistencia = (ListaAsistencia) v.getTag();
                            if (!lAsistencia.getEstado().equals("A")) {
                                registraAsistencia(lAsistencia.getUni(), "A");
                                ImageView tvPresente = view.findViewById(R.id.tvPresente);
                                ImageView tvTardia = view.findViewById(R.id.tvTardia);
                                ImageView tvAusente = view.findViewById(R.id.tvAusente);
                                tvPresente.setBackgroundResource(R.drawable.presente_off);
                                tvTardia.setBackgroundResource(R.drawable.tardia_off);
                                tvAusente.setBackgroundResource(R.drawable.ausencia_on);
                                lAsistencia.setEstado("A");
                                v.setTag(lAsistencia);
                            }
                        }
                    });

                    rvListaAsistencia.setAdapter(lAdapter);
                    llLista.setVisibility(View.VISIBLE);
                    llNoDatos.setVisibility(View.GONE);
                }
            } else {
                llLista.setVisibility(View.GONE);
                llNoDatos.setVisibility(View.VISIBLE);
            }
        } else {
            llLista.setVisibility(View.GONE);
            llNoDatos.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 1 and 4 only show the bar; any code not listed here is ignored.
        switch (resultCode) {
            case 1:
                showBar("");
                break;

            case 2: /* Termino satisfactoriamente */
                hideBar();
                if (resultData != null) {
                    // The list service's result is a Serializable stored under "response".
                    ListaAsistenciaResponse usuariosResponse = (ListaAsistenciaResponse)
                            resultData.getSerializable("response");
                    cargaListaAsistencia(usuariosResponse);
                }
                break;

            // Hides the bar and starts a fresh list request.
            case 3:
                hideBar();
                getListaAsistencia();
                break;

            case 4:
                showBar("");
                break;

            case 5: /* Termino satisfactoriamente */
                hideBar();
                if (resultData != null) {
                    MensajeResponse mensajeResponse = (MensajeResponse)
                            resultData.getSerializable("response");
                    // "OK" is replaced by a fixed success text; any other message from the service
                    // is shown as it came.
                    if (mensajeResponse.getMensaje().equals("OK")){
                        Toast.makeText(mActivity,"Registro de Asistencia Ingresado Satisfactoriamente",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity,mensajeResponse.getMensaje(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 6: /* Error en la conexion */
                // The error text travels under Intent.EXTRA_TEXT.
                String error = resultData.getString(Intent.EXTRA_TEXT);
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                hideBar();
                break;

        }
    }


    /**
     * Both the date field and the calendar icon open the same dialog, preset to myCalendar, so
     * reopening starts at the last chosen date.
     */
    public void dateDialog() {

        // The picker gives a zero-based month, the same base Calendar.MONTH uses, so it is stored
        // unchanged; the field is then reformatted and the list reloaded for the new date.
        datePicker = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",new Locale("es"));
            etFecha.setText(dateFormat.format(myCalendar.getTime()));
            getListaAsistencia();
        };

        etFecha.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, datePicker,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

        ivCalendar.setOnClickListener(view -> {

            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, datePicker,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });

    }


    /**
     * FLAG_NOT_TOUCHABLE blocks all touches on the activity window while loading. The null checks
     * let this run when the fragment has no activity or before the bar view exists.
     */
    private void showBar(String mess) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Must follow every showBar call; otherwise the window keeps ignoring touches.
     */
    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener makes attachment fail with
        // a RuntimeException.
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            mActivity = context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
