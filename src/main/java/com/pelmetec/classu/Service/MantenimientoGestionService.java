/*
 * Submits one request record to the server through ClassUAPI.createFormality, on a background
 * worker thread. The record is built from the intent's pGesnum, pGestip, pGessts, pGescod,
 * pGescog, pGescou and pCaso extras. Company, Cif, branch, period and year come from the in-memory
 * SessionInfo Cif. The response is stored on SessionInfo. The ResultReceiver gets an empty bundle
 * with STATUS_FINISHED, or a generic message with STATUS_ERROR on any exception.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class MantenimientoGestionService extends IntentService {
    public static final int STATUS_RUNNING = 409;
    public static final int STATUS_FINISHED = 410;
    public static final int STATUS_ERROR = 411;

    public MantenimientoGestionService() {
        super("MantenimientoGestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            final SessionManager session = new SessionManager(getApplicationContext());

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String pGesnum = intent.getStringExtra("pGesnum");
                String pGestip = intent.getStringExtra("pGestip");
                String pGessts = intent.getStringExtra("pGessts");
                String pGescod = intent.getStringExtra("pGescod");
                String pGescog = intent.getStringExtra("pGescog");
                String pGescou = intent.getStringExtra("pGescou");
                String pCaso = intent.getStringExtra("pCaso");

                String baseWs = session.getBaseWsUrl();
                // A null Cif in SessionInfo makes the next lines throw, which is reported as
                // STATUS_ERROR.
                Cif cif = SessionInfo.getInstance().getCif();

                ParametrosGestiones parametrosGestiones = new ParametrosGestiones();

                parametrosGestiones.setBnk(cif.getCompania());
                parametrosGestiones.setCif(cif.getCif());

                // pGesnum, pGessts and pCaso are sent as read, null included; only the four fields
                // below get an empty-string default.
                parametrosGestiones.setGesnum(pGesnum);

                // Missing extras become "" rather than null; for example, an intent without
                // pGestip sends an empty type.
                if(pGestip == null)
                    pGestip = "";

                parametrosGestiones.setGestip(pGestip);
                parametrosGestiones.setGessts(pGessts);

                if(pGescod == null)
                    pGescod = "";
                parametrosGestiones.setGescod(pGescod);

                if(pGescog == null)
                    pGescog = "";
                parametrosGestiones.setGescog(pGescog);

                if(pGescou == null)
                    pGescou = "";
                parametrosGestiones.setGescou(pGescou);

                // Period and year are taken from the session's Cif, not the intent, so the caller
                // cannot choose them.
                parametrosGestiones.setPeriodo(cif.getPeriodo());
                parametrosGestiones.setAno(cif.getAno());
                // The level is always sent empty in this request.
                parametrosGestiones.setNivel("");
                parametrosGestiones.setCaso(pCaso);
                parametrosGestiones.setSucursal(cif.getSucursal());

                MantenimientoResponse response = ClassUAPI.createFormality(baseWs, parametrosGestiones);
                SessionInfo.getInstance().setMantenimientoResponse(response);

                // Success carries an empty bundle; the receiver must read the server reply from
                // SessionInfo.
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
