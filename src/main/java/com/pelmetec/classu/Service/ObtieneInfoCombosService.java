/*
 * Loads a subject or group selection list, depending on the pTipo extra, for the session's Cif,
 * period and year, narrowed by the pCurso and pNivel extras. The response goes into one of two
 * SessionInfo slots, and the requested type is echoed to the receiver under "tipo". STATUS_RUNNING
 * precedes the call, and STATUS_FINISHED follows storage. Exceptions, including a missing pTipo,
 * produce STATUS_ERROR with a localized message.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInfoCombosResponse;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class ObtieneInfoCombosService extends IntentService {

    /**
     * Codes 103–105, adjacent to but not overlapping the career combo service.
     */
    public static final int STATUS_RUNNING = 103;
    public static final int STATUS_FINISHED = 104;
    public static final int STATUS_ERROR = 105;

    public ObtieneInfoCombosService() {
        super("ObtieneInfoCombosService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String baseUrl = sm.getBaseWsUrl();
                String pTipo = intent.getStringExtra("pTipo"); //C=Curso,G=Grupo
                // Put in the bundle before any call that can throw, so the error bundle also
                // carries the type once this line has run.
                bundle.putString("tipo", pTipo);
                String pCurso = intent.getStringExtra("pCurso");
                String pNivel = intent.getStringExtra("pNivel");
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosGeneral pg = new ParametrosGeneral();
                pg.setBnk(c.getCompania());
                pg.setSucursal(c.getSucursal());
                pg.setCif(c.getCif());
                pg.setPeriodo(c.getPeriodo());
                pg.setAno(c.getAno());
                pg.setTipo(pTipo);
                pg.setCurso(pCurso);
                pg.setNivel(pNivel);
                ObtieneInfoCombosResponse asignaturas = ClassUAPI.getGeneralInfoSpinner(baseUrl, pg);
                // Case-insensitive match: "c" or "C" stores into the subject slot, and any other
                // value, such as "G", into the group slot. A null pTipo throws here, and the catch
                // reports STATUS_ERROR.
                if(pTipo.equalsIgnoreCase("C")){
                    SessionInfo.getInstance().setObtieneInfoComboAsignaturaResponse(asignaturas);
                } else {
                    SessionInfo.getInstance().setObtieneInfoComboGrupoResponse(asignaturas);
                }
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
