/*
 * Checks an institution code in the background and, when the server gives a logo URL, downloads
 * the logo and returns it to the caller. The code comes from the "pCompany" extra and is sent with
 * fixed credentials. The response is stored in SessionInfo. The logo is re-encoded as PNG,
 * Base64-encoded, and put in the FINISHED bundle with the code. It uses no SessionManager and no
 * Cif, so it can run before any session exists.
 */
package com.pelmetec.classu.Service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;

import com.pelmetec.classu.Model.Institucion;
import com.pelmetec.classu.Model.ValidaInstitucionResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.ClassUAPI;
import com.pelmetec.classu.Utility.SessionInfo;

import java.io.ByteArrayOutputStream;

public class ValidaInstitucionService extends IntentService{

    /**
     * Codes 0 to 2 are also used by RecuperarPasswordService and RegistroControlAccesoService.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public ValidaInstitucionService() {
        super(ValidaInstitucionService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle bundle = new Bundle();

            try {
                receiver.send(STATUS_RUNNING, Bundle.EMPTY);

                String company = intent.getStringExtra("pCompany");

                Institucion parametros = new Institucion();
                parametros.setUsuario("USERNAME_PLACEHOLDER");
                parametros.setPwd("PASSWORD_PLACEHOLDER");
                parametros.setCodigo(company);

                // This request takes no base URL, unlike the other services here, which pass the
                // one stored in the session.
                ValidaInstitucionResponse validaInstitucionResponse = ClassUAPI.validateInstitution(parametros);
                SessionInfo.getInstance().setValidaInstitucionResponse(validaInstitucionResponse);

                // The URL is read back from SessionInfo, so it comes from the response stored just
                // above.
                String imageURL = SessionInfo.getInstance().getValidaInstitucionResponse().getImg_url();

                // With an empty URL, FINISHED goes out with an empty bundle, with no "image_data"
                // and no "cod_inst".
                if(!imageURL.isEmpty()) {

                    Bitmap bitmapLogo = ClassUAPI.getBitmapFromURL(imageURL);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] arrayByte = stream.toByteArray();
                    // The logo travels as a Base64 String, so the receiver must decode it before
                    // turning it back into a Bitmap.
                    String encoded = Base64.encodeToString(arrayByte, Base64.DEFAULT);

                    bundle.putString("image_data", encoded);
                    bundle.putString("cod_inst", company );
                }

                receiver.send(STATUS_FINISHED, bundle);

            } catch (Exception e) {
                // A failure in validation, the download or encoding all end in the same error
                // message.
                bundle.putString(Intent.EXTRA_TEXT, getString(R.string.connection_login_error_msg));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }
}
