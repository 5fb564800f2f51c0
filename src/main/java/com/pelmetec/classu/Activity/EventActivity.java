/*
 * Fills the form either from the passed event or from defaults and stores start and end in
 * SessionInfo, where the picker edits them and the save reads them back. A file chosen through
 * Utils.pideDocumento returns in onActivityResult and is sent only when creating an event. Replies
 * arrive in onReceiveResult, which blocks touches while a request runs. On an "OK" reply it clears
 * the cached agenda and finishes the screen.
 */
package com.pelmetec.classu.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Fragment.DateTimePickerFragment;
import com.pelmetec.classu.Model.Evento;
import com.pelmetec.classu.Model.Fechas;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.InsertaEventoAgendaService;
import com.pelmetec.classu.Service.MantenimientoEventoAgendaService;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creates an agenda event (InsertaEventoAgendaService) or, when the calendar tab passes one in
 * "pEvento", saves the changes to it (MantenimientoEventoAgendaService, action "M"). Start and end
 * are kept in SessionInfo's Fechas, which DateTimePickerFragment edits and writes back to
 * tvFechaInicio and tvFechaFin. A saved event ends the screen with RESULT_OK.
 */
public class EventActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    private ConnectionResultReceiver mReceiver;
    /**
     * Null when no "pEvento" extra was passed, which puts the screen in create mode for its whole
     * life.
     */
    private Evento evento;

    private EditText etTitulo, etDescripcion;
    private TextView tvFechaInicio, tvFechaFin;
    private ProgressBar pbGeneral;

    // El archivo adjunto elegido y su nombre; sin adjunto, null y ""
    private Uri archivo;
    private String nombreArchivo = "";
    private TextView tvArchivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);

        evento = getIntent().getParcelableExtra("pEvento");

        etTitulo = findViewById(R.id.etTitulo);
        etDescripcion = findViewById(R.id.etDescripcion);
        tvFechaInicio = findViewById(R.id.tvFechaInicio);
        tvFechaFin = findViewById(R.id.tvFechaFin);
        pbGeneral = findViewById(R.id.pbGeneral);
        Button btnGuardar = findViewById(R.id.btnGuardar);
        tvArchivo = findViewById(R.id.tvArchivo);

        // A fresh Fechas is built on every onCreate and replaces whatever SessionInfo held before.
        Fechas fechas = new Fechas();
        if (evento != null) {
            setTitle(R.string.update_event_title);
            // MantenimientoEventoAgendaService no lleva archivo
            findViewById(R.id.btnAdjuntar).setVisibility(View.GONE);
            etTitulo.setText(evento.getAgetit());
            etDescripcion.setText(evento.getAgedsc());
            // Dates go through Utils.formatShortDate while the times are stored as received.
            fechas.setFechaInicio(Utils.formatShortDate(evento.getAgefdd()));
            fechas.setHoraInicio(evento.getAgeini());
            fechas.setFechaFin(Utils.formatShortDate(evento.getAgefhh()));
            fechas.setHoraFin(evento.getAgefin());
        } else {
            setTitle(R.string.new_event_title);
            // A new event starts and ends on the day chosen in the calendar (today if none), at
            // the current time.
            Calendar c = Calendar.getInstance();
            String dia = SessionInfo.getInstance().getDiaSeleccionado();
            // Calendar counts months from 0, hence the +1. A day chosen in the calendar takes
            // precedence over today, but the time is always the current one.
            String fecha = dia.isEmpty() ? Utils.pad(c.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) : Utils.formatShortDate(dia);
            String hora = Utils.pad(c.get(Calendar.HOUR_OF_DAY)) + ":" + Utils.pad(c.get(Calendar.MINUTE));
            fechas.setFechaInicio(fecha);
            fechas.setHoraInicio(hora);
            fechas.setFechaFin(fecha);
            fechas.setHoraFin(hora);
        }
        // Stored before the listeners are attached, because DateTimePickerFragment reads and
        // writes this same Fechas.
        SessionInfo.getInstance().setFechas(fechas);

        // The fields show a reformatted copy; Fechas keeps the separate date and time parts that
        // guardarEvento sends.
        tvFechaInicio.setText(Utils.reFormatDateTime(fechas.getFechaInicio() + " " + fechas.getHoraInicio()));
        tvFechaFin.setText(Utils.reFormatDateTime(fechas.getFechaFin() + " " + fechas.getHoraFin()));

        // The second argument is 0 for the start field and 1 for the end field.
        tvFechaInicio.setOnClickListener(view -> DateTimePickerFragment.newInstance(this, 0).show(getSupportFragmentManager(), "fechas"));
        tvFechaFin.setOnClickListener(view -> DateTimePickerFragment.newInstance(this, 1).show(getSupportFragmentManager(), "fechas"));
        btnGuardar.setOnClickListener(view -> guardarEvento());
        findViewById(R.id.btnAdjuntar).setOnClickListener(view -> Utils.pideDocumento(this));
    }

    /**
     * Reads Fechas at save time, so picker changes count. Title and description are trimmed before
     * sending.
     */
    private void guardarEvento() {
        if (Utils.haveNetworkConnection(this)) {
            Fechas fechas = SessionInfo.getInstance().getFechas();

            mReceiver = new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent;
            if (evento == null) {
                intent = new Intent(Intent.ACTION_SYNC, null, this, InsertaEventoAgendaService.class);
                // Only the insert request carries the attachment.
                intent.putExtra("pArchivo", archivo);
                intent.putExtra("pNombre", nombreArchivo);
            } else {
                intent = new Intent(Intent.ACTION_SYNC, null, this, MantenimientoEventoAgendaService.class);
                // The update names the event by its Ageuni and sends action "M".
                intent.putExtra("pAgeuni", evento.getAgeuni());
                intent.putExtra("pAccion", "M");
            }
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("pTitulo", etTitulo.getText().toString().trim());
            intent.putExtra("pDescripcion", etDescripcion.getText().toString().trim());
            intent.putExtra("pFDesde", fechas.getFechaInicio());
            intent.putExtra("pFHasta", fechas.getFechaFin());
            intent.putExtra("pHini", fechas.getHoraInicio());
            intent.putExtra("pHfin", fechas.getHoraFin());
            startService(intent);
        } else {
            Toast.makeText(this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null return leaves any file chosen earlier in place.
        Uri elegido = Utils.documentoElegido(requestCode, resultCode, data);
        if (elegido != null) {
            archivo = elegido;
            nombreArchivo = Utils.getFileName(this, archivo);
            tvArchivo.setText(nombreArchivo);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // The two services' constants must differ, since duplicate case labels don't compile;
            // each pair gets the same handling.
            case InsertaEventoAgendaService.STATUS_RUNNING:
            case MantenimientoEventoAgendaService.STATUS_RUNNING:
                showBar();
                break;
            case InsertaEventoAgendaService.STATUS_FINISHED:
            case MantenimientoEventoAgendaService.STATUS_FINISHED:
                hideBar();
                // The outcome is read from SessionInfo's MantenimientoResponse, not from the
                // bundle.
                String mensaje = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();
                if (mensaje.equalsIgnoreCase("OK")) {
                    // Like the calendar tabs after a delete: the cached agenda is dropped so the
                    // calendar reads it again.
                    SessionInfo.getInstance().getObtieneAgendaInstResponse().setEvento(null);
                    SessionInfo.getInstance().setEventos(new ArrayList<String>());
                    SessionInfo.getInstance().setEventosCalendario(new ArrayList<String>());
                    SessionInfo.getInstance().setFechasConEventos(null);
                    SessionInfo.getInstance().setDiaSeleccionado("");
                    SessionInfo.getInstance().setMainScreenDisplayed(true);
                    // RESULT_OK tells the calling screen the agenda changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Any other message is shown and the form stays open with its data, ready for
                    // another save.
                    Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
                }
                break;
            case InsertaEventoAgendaService.STATUS_ERROR:
            case MantenimientoEventoAgendaService.STATUS_ERROR:
                hideBar();
                Toast.makeText(this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving sets the flag too, but returns no result.
        SessionInfo.getInstance().setMainScreenDisplayed(true);
        super.onBackPressed();
    }

    private void showBar() {
        // The window ignores touches until hideBar clears the flag, which every finished or error
        // reply does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pbGeneral.setVisibility(View.VISIBLE);
    }

    private void hideBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        pbGeneral.setVisibility(View.GONE);
    }
}
