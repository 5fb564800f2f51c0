/*
 * Sends one linked-course change request on the service's worker thread and reports progress
 * through the ResultReceiver that the caller must pass as the "receiver" extra. The request object
 * is built from string extras plus the company and Cif held by SessionInfo, then sent with
 * ClassUAPI.cambiaCursoVinculado. The caller always gets STATUS_RUNNING first. It then gets either
 * STATUS_FINISHED with the server's message under "mensaje", or STATUS_ERROR with a localized
 * error text under Intent.EXTRA_TEXT.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.parametrosCursoVinculado;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

public class cambioCursoVinculadoService extends IntentService {
  /**
   * The receiver on the caller's side switches on these three numbers, so any change here must be
   * made there too.
   */
  public static final int STATUS_RUNNING = 335;
  public static final int STATUS_FINISHED = 336;
  public static final int STATUS_ERROR = 337;

  public cambioCursoVinculadoService() {
    super("cambioCursoVinculadoService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    if (intent != null) {

      final ResultReceiver receiver = intent.getParcelableExtra("receiver");
      Bundle bundle = new Bundle();
      SessionManager session = new SessionManager(getApplicationContext());

      try {
        // Sent before any work starts so the caller can show progress while the request runs.
        receiver.send(STATUS_RUNNING, Bundle.EMPTY);

        String pNivel = intent.getStringExtra("pNivel");
        String pTipo = intent.getStringExtra("pTipo");
        String pGrupo = intent.getStringExtra("pGrupo");
        String pCurso = intent.getStringExtra("pCurso");
        String pPlan = intent.getStringExtra("pPlan");
        String pHrauni = intent.getStringExtra("pHrauni");
        String pHraunr = intent.getStringExtra("pHraunr");

        String serviceUrl = session.getBaseWsUrl();
        // The Cif comes from the SessionInfo singleton, so the session must already hold it before
        // this service is started.
        Cif myCif = SessionInfo.getInstance().getCif();

        parametrosCursoVinculado parametros = new parametrosCursoVinculado();
        parametros.setHrabnk(myCif.getCompania());
        parametros.setGrpcun(myCif.getCif());
        parametros.setGrppla(pPlan);
        parametros.setGrpniv(pNivel);
        parametros.setUser("APP_MOBILE");
        parametros.setGrpcur(pCurso);
        parametros.setModulo("APP_MOBILE");
        parametros.setHraunr(pHraunr);
        // The fixed values "APP_MOBILE" for user and module and status "P" go with every request;
        // only the other fields come from the intent.
        parametros.setGrpsts("P");
        parametros.setHrauni(pHrauni);
        parametros.setTipo(pTipo);
        parametros.setGrpkey(pGrupo);

        // The call blocks the worker thread, and only the response's message is passed back.
        String mensaje = ClassUAPI.cambiaCursoVinculado(serviceUrl, parametros).getMensaje();

        bundle.putString("mensaje", mensaje);
        receiver.send(STATUS_FINISHED, bundle);
      } catch (Exception e) {
        // Sending error message back to the receiver
        Log.e("Service", "cambioCursoVinculadoService: " + e.getMessage());
        // Any exception, including one thrown while building the parameters, ends here. The
        // exception text goes only to the log, and the caller gets the fixed connection error
        // string.
        bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
        receiver.send(STATUS_ERROR, bundle);
      }
    }
  }

}
