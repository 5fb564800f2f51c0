package com.pelmetec.classu.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Fragment.ReceiversFragment;
import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.InsertaNuevaNotificacionService;
import com.pelmetec.classu.Service.ObtieneReceptoresService;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.ReceiversListItem;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;

/**
 * Mensaje nuevo: carga los posibles destinatarios, los deja elegir en ReceiversFragment (que llena
 * llDestinarios/lvDestinarios de esta pantalla) y envía asunto y texto; el resultado vuelve a la
 * actividad que abrió la pestaña (código 1).
 */
public class NotificationActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {

    private EditText etAsunto;
    private EditText etMensaje;
    private Button btnDestinatarios;
    private ProgressBar pbGeneral;
    private ConnectionResultReceiver mReceiver;
    private SessionManager session;

    // El archivo adjunto elegido y su nombre; sin adjunto, null y ""
    private Uri archivo;
    private String nombreArchivo = "";
    private TextView tvArchivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NotificationActivity.this));

        setContentView(R.layout.notification_activity);

        session = new SessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.new_message_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etAsunto = findViewById(R.id.etAsunto);
        etMensaje = findViewById(R.id.etMensaje);
        pbGeneral = findViewById(R.id.pbGeneral);
        btnDestinatarios = findViewById(R.id.btnDestinatarios);
        btnDestinatarios.setEnabled(false);
        btnDestinatarios.setOnClickListener(view -> new ReceiversFragment().show(getSupportFragmentManager(), "receivers"));
        findViewById(R.id.btnEnviar).setOnClickListener(view -> enviar());
        tvArchivo = findViewById(R.id.tvArchivo);
        findViewById(R.id.btnAdjuntar).setOnClickListener(view -> Utils.pideDocumento(this));

        // Cada mensaje nuevo empieza sin destinatarios elegidos; los adaptadores rehacen las marcas
        SessionInfo.getInstance().setSelectedParentCheckBoxesState(new ArrayList<>());
        SessionInfo.getInstance().setSelectedChildCheckBoxStates(new ArrayList<>());
        SessionInfo.getInstance().setReceptoresSeleccionados(new ArrayList<>());
        SessionInfo.getInstance().setSelectedParentCheckBoxesStateEstudiantes(new ArrayList<>());
        SessionInfo.getInstance().setSelectedChildCheckBoxStatesEstudiantes(new ArrayList<>());
        SessionInfo.getInstance().setReceptoresSeleccionadosEstudiantes(new ArrayList<>());
        SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(false);
        SessionInfo.getInstance().setReceiversListItems(new ArrayList<>());

        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneReceptoresService.class);
        intent.putExtra("receiver", crearReceptor());
        startService(intent);
    }

    private ConnectionResultReceiver crearReceptor() {
        mReceiver = new ConnectionResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        return mReceiver;
    }

    private void enviar() {
        ArrayList<ReceiversListItem> destinatarios = SessionInfo.getInstance().getReceiversListItems();
        String texto = etMensaje.getText().toString().trim();
        if (destinatarios.isEmpty()) {
            Toast.makeText(this, getString(R.string.receivers_required_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        if (texto.isEmpty()) {
            Toast.makeText(this, getString(R.string.message_required_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Receptor> receptores = new ArrayList<>();
        for (ReceiversListItem destinatario : destinatarios) {
            Receptor receptor = new Receptor();
            receptor.setReceptor(destinatario.getEmail());
            receptor.setNombre_receptor(destinatario.getReceptor());
            receptor.setCurso(destinatario.getMatricula());
            receptor.setNivel(destinatario.getNivel());
            receptores.add(receptor);
        }

        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, InsertaNuevaNotificacionService.class);
        intent.putExtra("receiver", crearReceptor());
        intent.putExtra("pAsunto", etAsunto.getText().toString().trim());
        intent.putExtra("pDescripcion", texto);
        intent.putExtra("pCurso", session.getCarrera());
        intent.putExtra("pNivel", session.getNivel());
        intent.putExtra("pReceptores", new Gson().toJson(receptores));
        intent.putExtra("pArchivo", archivo);
        intent.putExtra("pNombre", nombreArchivo);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            case ObtieneReceptoresService.STATUS_RUNNING:
            case InsertaNuevaNotificacionService.STATUS_RUNNING:
                pbGeneral.setVisibility(View.VISIBLE);
                break;
            case ObtieneReceptoresService.STATUS_FINISHED:
                pbGeneral.setVisibility(View.GONE);
                btnDestinatarios.setEnabled(true);
                break;
            case InsertaNuevaNotificacionService.STATUS_FINISHED:
                pbGeneral.setVisibility(View.GONE);
                String respuesta = SessionInfo.getInstance().getMantenimientoResponse().getMensaje();
                if (respuesta.equalsIgnoreCase("OK")) {
                    Toast.makeText(this, getString(R.string.message_sent_msg), Toast.LENGTH_SHORT).show();
                    // La pestaña vuelve a cargar la lista desde el primer bloque
                    SessionInfo.getInstance().getObtieneListaNotificacionesResponse().setMensaje(null);
                    SessionInfo.getInstance().setNoMensajes(false);
                    SessionInfo.getInstance().setContadorBloques(1);
                    onBackPressed();
                } else {
                    Toast.makeText(this, respuesta, Toast.LENGTH_LONG).show();
                }
                break;
            case ObtieneReceptoresService.STATUS_ERROR:
            case InsertaNuevaNotificacionService.STATUS_ERROR:
                pbGeneral.setVisibility(View.GONE);
                Toast.makeText(this, resultData.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        SessionInfo.getInstance().setMainScreenDisplayed(true);
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
