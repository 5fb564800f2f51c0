/*
 * Fills one of three selection lists (periods, careers or subjects) from a single web-service
 * call, chosen by the pTipoConsulta extra. The request combines Cif company and identifier with
 * optional extras; missing ones become empty strings, except the year, which defaults to the
 * current one. The response is stored in the SessionInfo slot that matches the query kind, and
 * that kind is echoed back to the receiver in both the finished and the error bundle, so a
 * receiver that issues several queries knows which list changed.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.ObtieneInfoComboCalificadorResponse;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

import java.util.Calendar;

public class ObtieneInfoComboCalificadorService extends IntentService {

    /**
     * Codes 600–602, the highest range among the services shown.
     */
    public static final int STATUS_RUNNING = 600;
    public static final int STATUS_FINISHED = 601;
    public static final int STATUS_ERROR = 602;

    public ObtieneInfoComboCalificadorService() {
        super("ObtieneInfoComboCalificadorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sm = new SessionManager(getApplicationContext());
            // Read before the try so that the catch block can still return it with STATUS_ERROR.
            String tipoConsulta = intent.getStringExtra("pTipoConsulta");
            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                String pAno = intent.getStringExtra("pAno");
                String pPeriodo = intent.getStringExtra("pPeriodo");
                String pTipo = intent.getStringExtra("pTipo");
                String pNivel = intent.getStringExtra("pNivel");
                String pTipoPeriodo = intent.getStringExtra("pTipoPeriodo");
                String pSubPeriodo = intent.getStringExtra("pSubPeriodo");
                String baseUrl = sm.getBaseWsUrl();
                Cif c = SessionInfo.getInstance().getCif();
                ParametrosCalificador pc = new ParametrosCalificador();
                pc.setBnk(c.getCompania());
                pc.setCif(c.getCif());
                // Null extras become empty strings, so the request never carries null filters.
                pc.setPeriodo(pPeriodo==null?"":pPeriodo);
                // Without pAno, the current year from the device calendar is sent as a decimal
                // string.
                pc.setAno(pAno==null? String.valueOf(Calendar.getInstance().get(Calendar.YEAR)):pAno);
                pc.setTipo(pTipo==null?"":pTipo);
                // Course and group are always blank for this query.
                pc.setCurso("");
                pc.setNivel(pNivel==null?"":pNivel);
                pc.setTipo_periodo(pTipoPeriodo==null?"":pTipoPeriodo);
                pc.setSub_periodo(pSubPeriodo==null?"":pSubPeriodo);
                pc.setGrupo("");
                ObtieneInfoComboCalificadorResponse infoCombos = ClassUAPI.getSelectBoxInfo(baseUrl,pc);
                // Selects the storage slot by query kind. An unrecognized kind matches no case,
                // stores nothing and still reports STATUS_FINISHED. A null kind makes the switch
                // throw, and the catch reports STATUS_ERROR.
                switch (tipoConsulta) {
                    case "periodo":
                        SessionInfo.getInstance().setObtienePeriodosCalificadorResponse(infoCombos);
                        break;
                    case "carrera":
                        SessionInfo.getInstance().setObtieneCarrerasCalificadorResponse(infoCombos);
                        break;
                    case "asignatura":
                        SessionInfo.getInstance().setObtieneAsignaturasCalificadorResponse(infoCombos);
                        break;
                }
                bundle.putString("tipoConsulta", tipoConsulta);
                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                bundle.putString("tipoConsulta", tipoConsulta);
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
