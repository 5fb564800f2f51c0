/*
 * Shows the attendance list for one chosen date and lets the user mark each listed person as
 * present, late or absent. The date text in etFecha is sent to ListaAsistenciaService, and each
 * mark is sent to ActualizaAsistenciaService. Both services report back through a
 * ConnectionResultReceiver whose target is this fragment, so every reply arrives in
 * onReceiveResult. That method dispatches on the result code to show or hide the progress bar,
 * load the list, reload it, or show a toast. mActivity is set in onAttach and must be present
 * before any request is started.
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

public class AdminListaAsistencia extends Fragment implements ConnectionResultReceiver.Receiver {
    private RecyclerView rvListaAsistencia;
    private RecyclerView.LayoutManager lManager;
    /**
     * Replaced by a new instance on every request; older receivers still point at this fragment,
     * so their late results are still delivered here.
     */
    private ConnectionResultReceiver mReceiver;
    private View viewPage;
    private ProgressBar pbGeneral;
    EditText etFecha;
    ImageView ivCalendar;
    LinearLayout llLista;
    LinearLayout llNoDatos;
    DatePickerDialog.OnDateSetListener datePicker;
    Calendar myCalendar;

    private OnFragmentInteractionListener mListener;

    /**
     * Shows the progress bar and blocks touches, then requests the list again; the bar is hidden
     * again when result code 2, 3, 5 or 6 arrives.
     */
    public void recargaTab(){
        showBar("");
        getListaAsistencia();
    }

    public AdminListaAsistencia() {
        // Required empty public constructor
    }

    public static AdminListaAsistencia newInstance(String param1, String param2) {
        AdminListaAsistencia fragment = new AdminListaAsistencia();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewPage = inflater.inflate(R.layout.tab_admin_lista_asistencia, container, false);

        pbGeneral = viewPage.findViewById(R.id.pbGeneral);
        etFecha = viewPage.findViewById(R.id.etFecha);
        ivCalendar = viewPage.findViewById(R.id.ivCalendar);
        llLista = viewPage.findViewById(R.id.llLista);
        llNoDatos = viewPage.findViewById(R.id.llNoDatos);

        // Changes the default locale for the whole process, not just this screen, which affects
        // later formatting and the date picker.
        Locale.setDefault(new Locale("es"));
        myCalendar = Calendar.getInstance();
        // Must run after etFecha and ivCalendar are found, because it attaches click listeners to
        // both right away.
        dateDialog();
        rvListaAsistencia = (RecyclerView) viewPage.findViewById(R.id.rvListaAsistencia);
        lManager = new LinearLayoutManager(mActivity);
        rvListaAsistencia.setLayoutManager(lManager);
        init();

        return  viewPage;
    }

    /**
     * Fills the date field with the current date and fetches its list; for example, the fifth of
     * March becomes 05/03 followed by the four-digit year.
     */
    private void init(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("es"));
        etFecha.setText(sdf.format(myCalendar.getTime()));
        getListaAsistencia();
        // Runs right after the request is started, without waiting for the reply, so the bar stays
        // hidden unless result code 1 or 4 shows it again.
        hideBar();
    }

    /**
     * Sends the date exactly as typed in etFecha, so the field must keep the dd/MM/yyyy form. The
     * type is fixed to "P", and the reply comes back as code 2.
     */
    public void getListaAsistencia() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ListaAsistenciaService.class);
        intent.putExtra("pFecha", etFecha.getText().toString());
        intent.putExtra("pTipo", "P");
        intent.putExtra("receiver", mReceiver);
        mActivity.startService(intent);
    }

    /**
     * pTipo is "P", "T" or "A" as chosen by the row click handlers; the service's reply is handled
     * under result code 5.
     */
    public void registraAsistencia(String pUni,String pTipo) {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, mActivity, ActualizaAsistenciaService.class);
        intent.putExtra("pUni", pUni);
        intent.putExtra("pTipo", pTipo);
        intent.putExtra("receiver", mReceiver);
        mActivity.startService(intent);
    }

    /**
     * Has three outcomes: a null response or an empty array shows the no-data panel, a first entry
     * with an empty identifier also shows it, and anything else builds the list.
     */
    public void cargaListaAsistencia(ListaAsistenciaResponse oListaAsistenciaReponse) {
        if(oListaAsistenciaReponse != null && oListaAsistenciaReponse.getUsuariosAsistencia().length > 0) {
            // An empty identifier in the first entry is treated as a marker that no attendance
            // exists for the date.
            if (oListaAsistenciaReponse.getUsuariosAsistencia()[0].getUni().equals("")) {
                llLista.setVisibility(View.GONE);
                llNoDatos.setVisibility(View.VISIBLE);
            }
            else{
                List<ListaAsistencia> listaAsistencia = new ArrayList<>();
                // A placeholder with identifier "0" is put at position 0, so response entry i ends
                // up at adapter position i + 1.
                ListaAsistencia oUsuario = new ListaAsistencia();
                oUsuario.setUni("0");
                listaAsistencia.add(oUsuario);
                for (ListaAsistencia usuario : oListaAsistenciaReponse.getUsuariosAsistencia()) {
                    listaAsistencia.add(usuario);
                }
                ListaAsistenciaAdapter adapter = new ListaAsistenciaAdapter(listaAsistencia);
                // All three handlers work the same way. Each reads the row's record, does nothing
                // if the record is already in the chosen state, sends the update, then switches
                // the row icons at once without waiting for the server reply.
                adapter.setOnItemClickListener(new ListaAsistenciaAdapter.ClickListener() {
                    @Override
                    public void onItemPresenteClick(int position,View v,View viewListaAsistencia) {
                        // Relies on v carrying the row's ListaAsistencia as its tag.
                        ListaAsistencia oLista = (ListaAsistencia)v.getTag();
                        if (!oLista.getEstado().equals("P")) {
                            registraAsistencia(oLista.getUni(),"P");
                            ImageView tvPresente = viewListaAsistencia.findViewById(R.id.tvPresente);
                            ImageView tvTardia = viewListaAsistencia.findViewById(R.id.tvTardia);
                            ImageView tvAusente = viewListaAsistencia.findViewById(R.id.tvAusente);
                            // Exactly one of the three icons is set to its "on" drawable, matching
                            // the state just sent.
                            tvPresente.setBackgroundResource(R.drawable.presente_on);
                            tvTardia.setBackgroundResource(R.drawable.tardia_off);
                            tvAusente.setBackgroundResource(R.drawable.ausencia_off);
                            // Storing the new state makes a second tap on the same button send
                            // nothing.
                            oLista.setEstado("P");
                            v.setTag(oLista);
                        }
                    }

                    @Override
                    public void onItemTardiaClick(int position,View v,View viewListaAsistencia) {
                        ListaAsistencia oLista = (ListaAsistencia)v.getTag();
                        if (!oLista.getEstado().equals("T")) {
                            registraAsistencia(oLista.getUni(),"T");
                            ImageView tvPresente = viewListaAsistencia.findViewById(R.id.tvPresente);
                            ImageView tvTardia = viewListaAsistencia.findViewById(R.id.tvTardia);
                            ImageView tvAusente = viewListaAsistencia.findViewById(R.id.tvAusente);
                            tvPresente.setBackgroundResource(R.drawable.presente_off);
                            tvTardia.setBackgroundResource(R.drawable.tardia_on);
                            tvAusente.setBackgroundResource(R.drawable.ausencia_off);
                            oLista.setEstado("T");
                            v.setTag(oLista);
                        }
                    }

                    @Override
                    public void onItemAusenteClick(int position,View v,View viewListaAsistencia) {
                        ListaAsistencia oLista = (ListaAsistencia)v.getTag();
                        if (!oLista.getEstado().equals("A")) {
                            registraAsistencia(oLista.getUni(),"A");
                            ImageView tvPresente = viewListaAsistencia.findViewById(R.id.tvPresente);
                            ImageView tvTardia = viewListaAsistencia.findViewById(R.id.tvTardia);
                            ImageView tvAusente = viewListaAsistencia.findViewById(R.id.tvAusente);
                            tvPresente.setBackgroundResource(R.drawable.presente_off);
                            tvTardia.setBackgroundResource(R.drawable.tardia_off);
                            tvAusente.setBackgroundResource(R.drawable.ausencia_on);
                            oLista.setEstado("A");
                            v.setTag(oLista);
                        }
                    }
                });
                rvListaAsistencia.setAdapter(adapter);
                llLista.setVisibility(View.VISIBLE);
                llNoDatos.setVisibility(View.GONE);
            }
        }
        else{
            llLista.setVisibility(View.GONE);
            llNoDatos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 1 to 3 come from the list request, codes 4 and 5 from the attendance update, and
        // code 6 carries an error message.
        switch (resultCode) {
            case 6:
                // The error text is read from Intent.EXTRA_TEXT in the result bundle.
                String message = resultData.getString(Intent.EXTRA_TEXT);
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                hideBar();
                break;

            case 1:
                showBar("");
                break;
            case 2:
                hideBar();
                // If the bundle is null, the list on screen is left unchanged.
                if (resultData != null) {
                    ListaAsistenciaResponse oListaAsistenciaReponse = (ListaAsistenciaResponse) resultData.getSerializable("response");
                    cargaListaAsistencia(oListaAsistenciaReponse);
                }
                break;
            case 3:
                hideBar();
                // Code 3 starts a fresh list request for the same date.
                getListaAsistencia();
                break;

            case 4:
                showBar("");
                break;
            case 5:
                hideBar();
                // The list is not reloaded here, so row icons already switched by a click stay as
                // they are even when the message is not "OK".
                if (resultData != null) {
                    MensajeResponse oMensajeResponse = (MensajeResponse) resultData.getSerializable("response");
                    // Only the exact text "OK" counts as success; any other message is shown to
                    // the user as it is.
                    if(oMensajeResponse.getMensaje().equals("OK")){
                        Toast.makeText(mActivity, "Registro de Asistencia Ingresado Satisfactoriamente" , Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(mActivity, oMensajeResponse.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void dateDialog(){
        // DatePickerDialog and Calendar both count months from zero, so month is stored without
        // any adjustment. The date field is then rewritten and the list for the new date is
        // fetched.
        datePicker = (view, year, month, day) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("es"));
            etFecha.setText(sdf.format(myCalendar.getTime()));
            getListaAsistencia();
        };

        // Both the text field and the calendar icon open the picker at the date currently held in
        // myCalendar.
        etFecha.setOnClickListener(v -> new DatePickerDialog(mActivity, datePicker, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        ivCalendar.setOnClickListener(view -> new DatePickerDialog(mActivity, datePicker, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Sets FLAG_NOT_TOUCHABLE on the host window so the whole activity ignores touches while a
     * request is pending.
     */
    private void showBar(String text) {
        // Guards against calls made while the fragment has no activity or window.
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Undoes showBar by clearing the touch-blocking flag and hiding the bar.
     */
    private void hideBar() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (pbGeneral != null) {
            pbGeneral.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Context used for starting services, showing toasts and building dialogs; it stays null until
     * onAttach runs.
     */
    private Context mActivity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host listener when the fragment leaves its activity.
        mListener = null;
    }
}
