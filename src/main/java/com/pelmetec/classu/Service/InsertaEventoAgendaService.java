/*
 * Creates an agenda event through ClassUAPI.createEvent on the worker thread. It reads an optional
 * attachment URI and Base64-encodes its bytes. It then merges the event fields from the intent
 * extras with company, year, period and branch from the session Cif. It reports RUNNING, then
 * FINISHED or ERROR, through the intent's ResultReceiver, and the server reply is stored in
 * SessionInfo's MantenimientoResponse.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosEvento;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

public class InsertaEventoAgendaService extends IntentService {

    public static final int STATUS_RUNNING = 106;
    public static final int STATUS_FINISHED = 107;
    public static final int STATUS_ERROR = 108;

    public InsertaEventoAgendaService() {
        super("InsertaEventoAgendaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                // The attachment is optional and is passed as a content URI extra.
                Uri pArchivo = intent.getParcelableExtra("pArchivo");
                // Stays empty when there is no attachment; an unreadable one ends the request as
                // STATUS_ERROR.
                String encodedBase64 = "";
                if (pArchivo != null) {
                    // The whole file is read into memory, and Base64 enlarges it by about a third,
                    // so 3 MB becomes about 4 MB. Base64.DEFAULT also inserts a line break every
                    // 76 output characters.
                    byte[] bytes = Utils.getBytes(getApplicationContext(), pArchivo);
                    encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                }
                String pTitulo = intent.getStringExtra("pTitulo");
                String pDescripcion = intent.getStringExtra("pDescripcion");
                String pFDesde = intent.getStringExtra("pFDesde");
                String pFHasta = intent.getStringExtra("pFHasta");
                String pHini = intent.getStringExtra("pHini");
                String pHfin = intent.getStringExtra("pHfin");
                String pHdia = intent.getStringExtra("pHdia");
                // The type comes from the stored session, not from the intent.
                String pTipo = sessionManager.getTipoCif();
                String pTevento = intent.getStringExtra("pTevento");
                String pNivel = intent.getStringExtra("pNivel");
                String pCurso = intent.getStringExtra("pCurso");
                String pGrupo = intent.getStringExtra("pGrupo");
                String pNombre = intent.getStringExtra("pNombre");

                final String baseWsUrl = sessionManager.getBaseWsUrl();
                Cif cif = SessionInfo.getInstance().getCif();
                ParametrosEvento parametrosEvento = new ParametrosEvento();
                parametrosEvento.setBnk(cif.getCompania());
                parametrosEvento.setCif(cif.getCif());
                // Year and period come from the session Cif, so the event is filed under the
                // user's current term.
                parametrosEvento.setAno(cif.getAno());
                parametrosEvento.setPeriodo(cif.getPeriodo());
                parametrosEvento.setAgedsc(pDescripcion);
                parametrosEvento.setAgetit(pTitulo);
                parametrosEvento.setFdesde(pFDesde);
                parametrosEvento.setFhasta(pFHasta);
                parametrosEvento.setHini(pHini);
                parametrosEvento.setHfin(pHfin);
                parametrosEvento.setHdia(pHdia);
                parametrosEvento.setTipo(pTipo);
                parametrosEvento.setTevento(pTevento);
                parametrosEvento.setNivel(pNivel);
                parametrosEvento.setCurso(pCurso);
                parametrosEvento.setGrupo(pGrupo);
                // An empty string here tells the request there is no attachment.
                parametrosEvento.setArchivo(encodedBase64);
                parametrosEvento.setNombre(pNombre);
                parametrosEvento.setSucursal(cif.getSucursal());
                // Events created here always set this flag to "N".
                parametrosEvento.setAplpadres("N");

                // The reply replaces the shared MantenimientoResponse, which the caller reads
                // after STATUS_FINISHED.
                final MantenimientoResponse mantenimientoResponse = ClassUAPI.createEvent(baseWsUrl, parametrosEvento);
                SessionInfo.getInstance().setMantenimientoResponse(mantenimientoResponse);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                Log.e("Service", "InsertaEventoAgendaService: " + e.getMessage());
                // A read failure on the attachment, a network error or a null Cif all end with
                // this same message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

}
