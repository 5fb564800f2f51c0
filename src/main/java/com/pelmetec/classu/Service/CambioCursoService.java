/*
 * Submits a course change through ClassUAPI.changeCourse and then, depending on the response
 * message, fetches the change detail with ClassUAPI.getDetailChangeCourse. The change request
 * combines string extras with the company and cif from the session's Cif. Both responses are
 * stored in the SessionInfo singleton. The bundle sent with STATUS_FINISHED carries only a
 * "mensaje" classification, the two list positions and the practice-schedule value. The detail
 * lookup reads branch values from earlier course and offer responses already held in SessionInfo,
 * so those lists must be loaded, at the positions the caller passes, before this service starts.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.DetalleCambioCursoResponse;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ParametrosCambio;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class CambioCursoService extends IntentService {
    /**
     * Codes 235 to 237. The receiver from the "receiver" extra gets RUNNING first and then
     * FINISHED or ERROR.
     */
    public static final int STATUS_RUNNING = 235;
    public static final int STATUS_FINISHED = 236;
    public static final int STATUS_ERROR = 237;

    public CambioCursoService() {
        super("CambioCursoService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            try {
                // Update UI: Service is Running
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);
                //  Loading variables
                String tempNivel    = intent.getStringExtra("pNivel");
                String tempPeriodo    = intent.getStringExtra("pPeriodo");
                String tempAno     = intent.getStringExtra("pAno");
                String tempCursoOrigen    = intent.getStringExtra("pCursoOrigen");
                String tempCursoDestino    = intent.getStringExtra("pCursoDestino");
                String tempCursoDestinoMot    = intent.getStringExtra("pCursoDestinoMot");
                String tempPlan = intent.getStringExtra("pPlan");
                String tempCupo = intent.getStringExtra("pCupo");
                String tempGrupo   = intent.getStringExtra("pGrupo");
                String tempCambioCurso   = intent.getStringExtra("pCambioCurso");
                String tempSucursal   = intent.getStringExtra("pSucursal");
                String tempCasuni   = intent.getStringExtra("pCasuni");
                String tempCASUHR   = intent.getStringExtra("pHorarioPracticaUni");
                String tempGrupoRelacionOrigen   = intent.getStringExtra("pGrupoRelacionOrigen");
                String tempGrupoRelacionDestino   = intent.getStringExtra("pGrupoRelacionDestino");
                // Both positions default to 0 when absent, so they index the first entry of the
                // session lists below instead of failing.
                int tempCursoOrigenPosition = intent.getIntExtra("pCursoOrigenPosition",0);
                int tempCursoDestinoPosition = intent.getIntExtra("pCursoDestinoPosition",0);

                String tempBaseWs = sessionManager.getBaseWsUrl();
                Cif tempCif = SessionInfo.getInstance().getCif();
                //  Building the container
                ParametrosCambio container = new ParametrosCambio();
                container.setCompania(tempCif.getCompania());
                container.setCif(tempCif.getCif());
                container.setNivel(tempNivel);
                container.setPeriodo(tempPeriodo);
                container.setAno(tempAno);
                container.setCursoOrigen(tempCursoOrigen);
                container.setCursoDestino(tempCursoDestino);
                container.setCursoDestinoMot(tempCursoDestinoMot);
                container.setPlan(tempPlan);
                container.setCupo(tempCupo);
                container.setGrupo(tempGrupo);
                container.setCambioCurso(tempCambioCurso);
                container.setSucursal(tempSucursal);
                container.setCasuni(tempCasuni);
                container.setHorarioPracticaUni(tempCASUHR);
                container.setGrupoRelacionOrigen(tempGrupoRelacionOrigen);
                container.setGrupoRelacionDestino(tempGrupoRelacionDestino);
                container.setTipoOferta("R");

                MantenimientoResponse tempMantenimientoResponse = ClassUAPI.changeCourse(tempBaseWs, container);
                SessionInfo.getInstance().setMantenimientoResponse(tempMantenimientoResponse);

                // A message containing "<" or ">" triggers the detail lookup; any other message is
                // treated as informative and passed through. For example, "A > B" has no "<", so
                // it is classed "mayor", and "A < B" is classed "menor". A message holding both
                // characters also lands in "menor", because the inner test only checks for "<".
                if(tempMantenimientoResponse.getMensaje().contains("<") || tempMantenimientoResponse.getMensaje().contains(">")){
                    if(!tempMantenimientoResponse.getMensaje().contains("<")){
                        //Si el mensaje es mayor
                        String tempGrpsucOrigen = SessionInfo.getInstance().getObtieneCursosActualesResponse().getBloque()[tempCursoOrigenPosition].getGrpsuc();
                        String tempHrasucDestino;
                        // An empty practice schedule selects the enrolment offer list, and any
                        // other value selects the linked offer list. If the extra is missing, this
                        // equals call throws and the error is reported as STATUS_ERROR.
                        if(tempCASUHR.equals("")) {
                            tempHrasucDestino = SessionInfo.getInstance().getObtieneCursosMatriculaResponse().getOferta()[tempCursoDestinoPosition].getHrasuc();
                        }
                        else{
                            tempHrasucDestino= SessionInfo.getInstance().getObtieneOfertaVinculadaResponse().getOfertaCurso()[tempCursoDestinoPosition].getHrasuc();
                        }

                        // The detail is fetched before STATUS_FINISHED is sent, so SessionInfo
                        // already holds it when the receiver reacts to "mayor".
                        obtieneDetalleCambioCurso(tempCif.getCompania(), tempCursoOrigen, tempGrupoRelacionOrigen, tempCursoDestino, tempGrupo,
                                tempCif.getCif(), tempNivel, tempGrpsucOrigen, tempHrasucDestino, tempPeriodo, tempAno , tempBaseWs);
                        bundle.putString("mensaje","mayor");
                    }
                    else{
                        //Si el mensaje es menor
                        String tempGrpsucOrigen = SessionInfo.getInstance().getObtieneCursosActualesResponse().getBloque()[tempCursoOrigenPosition].getGrpsuc();
                        String tempHrasucDestino;
                        if(tempCASUHR.equals("")) {
                            tempHrasucDestino = SessionInfo.getInstance().getObtieneCursosMatriculaResponse().getOferta()[tempCursoDestinoPosition].getHrasuc();
                        }
                        else{
                            tempHrasucDestino= SessionInfo.getInstance().getObtieneOfertaVinculadaResponse().getOfertaCurso()[tempCursoDestinoPosition].getHrasuc();
                        }

                        obtieneDetalleCambioCurso(tempCif.getCompania(), tempCursoOrigen, tempGrupoRelacionOrigen, tempCursoDestino, tempGrupo,
                                tempCif.getCif(), tempNivel, tempGrpsucOrigen, tempHrasucDestino, tempPeriodo, tempAno, tempBaseWs);
                        bundle.putString("mensaje", "menor");
                    }
                }
                else{
                    //Si es un mensaje informativo
                    bundle.putString("mensaje", tempMantenimientoResponse.getMensaje());
                }
                //  Passing data to result
                bundle.putInt("cursoOrigenPosition", tempCursoOrigenPosition);
                bundle.putInt("cursoDestinoPosition", tempCursoDestinoPosition);
                bundle.putString("CASUNR", tempCASUHR);
                receiver.send(STATUS_FINISHED, bundle);
            }
            catch (Exception ex) {
                Log.e("Service", "CambioCursoService: " + ex.getMessage());
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

    /**
     * Builds a second ParametrosCambio for the detail call and stores the result in SessionInfo
     * without returning it. The arguments are remapped: the caller passes the origin related group
     * as the origin group and the plain group as the destination group. It also passes the grpsuc
     * and hrasuc values as the origin and destination branch. Exceptions are not caught here, so
     * they surface in onHandleIntent's catch and become STATUS_ERROR.
     */
    private void obtieneDetalleCambioCurso(String tempCompania,
                                           String tempCursoOrigen,
                                           String tempGrupoOrigen,
                                           String tempCursoDestino,
                                           String tempGrupoDestino,
                                           String tempCif,
                                           String tempNivel,
                                           String tempSucursalOrigen,
                                           String tempSucursalDestino,
                                           String tempPeriodo,
                                           String tempAno,
                                           String tempBaseWsUrl) {
        //  Building the container
        ParametrosCambio container = new ParametrosCambio();
        container.setCompania(tempCompania);
        container.setCursoOrigen(tempCursoOrigen);
        container.setGrupoOrigen(tempGrupoOrigen);
        container.setCursoDestino(tempCursoDestino);
        container.setGrupoDestino(tempGrupoDestino);
        container.setCif(tempCif);
        container.setNivel(tempNivel);
        container.setSucursalOrigen(tempSucursalOrigen);
        container.setSucursalDestino(tempSucursalDestino);
        container.setPeriodo(tempPeriodo);
        container.setAno(tempAno);
        // The offer type is fixed to "R", matching the change request made in onHandleIntent.
        container.setTipoOferta("R");

        //Obtenemos el detalle del cambio de curso
        DetalleCambioCursoResponse tempDetalleCambioCurso = ClassUAPI.getDetailChangeCourse(tempBaseWsUrl, container);
        SessionInfo.getInstance().setDetalleCambioCursoResponse(tempDetalleCambioCurso);
    }
}
