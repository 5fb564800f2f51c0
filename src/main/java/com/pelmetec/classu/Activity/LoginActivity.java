/*
 * Decides at startup where the user goes, and otherwise runs the login form. A session with no
 * linked institution is sent to CompanyActivity. An existing login goes to MainActivity for
 * profile "P" or "A" and to SplashActivity for any other profile. Only when neither applies are
 * the form, the buttons and the companies spinner wired up. Choosing a company copies its stored
 * data into the session and the SessionInfo singleton. Credentials go to LogInService, and its
 * progress comes back through onReceiveResult, which creates the session or offers a profile
 * choice.
 */
package com.pelmetec.classu.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Database.DBHandler;
import com.pelmetec.classu.Fragment.PasswordRecoverFragment;
import com.pelmetec.classu.Fragment.PerfilSelectionFragment;
import com.pelmetec.classu.Fragment.addCompanyFragment;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.Compania;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.LogInService;
import com.pelmetec.classu.Service.RegistraDeviceTokenService;
import com.pelmetec.classu.Utility.CustomSpinnerAdapter;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConnectionResultReceiver.Receiver so that each receiver built in ValidateAlias can
 * pass the service's result codes and Bundle back to onReceiveResult.
 */
public class LoginActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {
    /**
     * Debounce window in milliseconds: after an accepted tap, mRunnable clears mRecentlyPressed
     * 1000 ms later, and the click handlers ignore taps until then.
     */
    private static final long delay = 1000L;

    private EditText etUsername;
    private EditText etPassword;
    private ProgressBar pbGeneral;
    private Spinner spCompanies;
    private ImageView ivRemoveCompany;

    private SessionManager session;
    private com.pelmetec.classu.Database.DBHandler mydb;

    /**
     * Shared by the sign-in, forgot-password and add-company handlers, so one accepted tap blocks
     * all three buttons until mRunnable resets it.
     */
    private boolean mRecentlyPressed = false;

    private boolean isForceUpdate = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so mRunnable runs on the same thread that reads the flag.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // reset flag to original value
            mRecentlyPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginActivity.this));

        setContentView(R.layout.login_activity);

        init();
    }

    private void init() {

        Window window = getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(Color.parseColor("#8E8E8E"));

        // The database and the session are opened before the routing checks, because both the
        // checks and the form code below depend on them.
        mydb = new DBHandler(getApplicationContext());

        session = new SessionManager(getApplicationContext());

        // No ha vinculado una Institucion
        if (!session.checkLinked()) {
            // A login needs an institution, so an unlinked session is sent to link one, and
            // finish() removes this screen from the back stack.
            Intent intent = new Intent(LoginActivity.this, CompanyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // If User is already logged in, direct to MainActivity or SplashActivity
            // according to the user profile
            if (session.checkLogin()) {
                Intent intent;
                // Only the first entry of the stored profile types decides the target screen.
                if (session.getDatosCif().getTipo()[0].equals("P") ||
                        session.getDatosCif().getTipo()[0].equals("A")) {
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, SplashActivity.class);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // Load Image for logo
                ImageView ivLogo = (ImageView) findViewById(R.id.ivBnkLogo);
                // The logo is kept in the session as a Base64 string. An empty value leaves the
                // layout's default image, and a decoding exception falls back to R.drawable.logo.
                if (!session.getLogoImage().equalsIgnoreCase("")) {
                    try {
                        byte[] decodedString = Base64.decode(session.getLogoImage(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                                decodedString.length);
                        ivLogo.setImageBitmap(decodedByte);
                    } catch (Exception e) {
                        ivLogo.setImageResource(R.drawable.logo);
                    }
                }

                // While logged out, the stored notification text is reset to empty and the counter
                // to zero.
                session.createNotificationString("");
                session.contadorNotificaciones(0);

                pbGeneral = (ProgressBar) findViewById(R.id.pbGeneral);

                etUsername = (EditText) findViewById(R.id.etUserName);
                etPassword = (EditText) findViewById(R.id.etPass);
                // Lets the keyboard's editor action submit the form when the password is not
                // empty. Returning false leaves the event unconsumed, so the default handling of
                // that action still runs.
                etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (!etPassword.getText().toString().isEmpty()) {
                            mRecentlyPressed = true;

                            // Validate user and password with the WS
                            ValidateAlias(etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
                            mHandler.postDelayed(mRunnable, delay);
                        }

                        return false;
                    }
                });

                Button btnSingIn = (Button) findViewById(R.id.btnSingIn);
                btnSingIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form is submitted only outside the debounce window. Both fields are
                        // trimmed first, so whitespace-only input counts as empty in
                        // ValidateAlias.
                        if (!mRecentlyPressed) {
                            mRecentlyPressed = true;

                            // Validate user and password with the WS
                            ValidateAlias(etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
                            mHandler.postDelayed(mRunnable, delay);
                        }
                    }
                });

                Button btnForgotPwd = (Button) findViewById(R.id.btnForGotPwd);
                btnForgotPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recovery dialog is shown once per debounce window, so a double tap
                        // cannot stack two copies of the fragment.
                        if (!mRecentlyPressed) {
                            mRecentlyPressed = true;

                            // Show dialog for recover password
                            showPasswordRecoverDialog();
                            mHandler.postDelayed(mRunnable, delay);
                        }
                    }
                });

                Button btnAddCompany = (Button) findViewById(R.id.btnAddCompany);
                btnAddCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add-company dialog is guarded the same way, so repeated taps within
                        // 1000 ms open only one dialog.
                        if (!mRecentlyPressed) {
                            mRecentlyPressed = true;

                            // Show dialog for add other company
                            showAddCompanyDialog();
                            mHandler.postDelayed(mRunnable, delay);
                        }
                    }
                });

                spCompanies = (Spinner) findViewById(R.id.spCompanies);

                // fillCompanies needs spCompanies to be assigned first, because it sets the
                // adapter on it and then loads the last company into the session.
                fillCompanies();

                ivRemoveCompany = (ImageView) findViewById(R.id.ivRemoveCompany);
                ivRemoveCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read before the dialog opens and is held as final, so the
                        // confirm callback deletes the entry that was selected when the icon was
                        // tapped.
                        final SpinnerData sp = (SpinnerData) spCompanies.getSelectedItem();

                        // At least one linked institution must remain. With only one entry the
                        // user gets a toast and nothing is deleted.
                        if (spCompanies.getCount() > 1) {
                            Context context = new ContextThemeWrapper(LoginActivity.this, R.style.MyAlertDialogStyle);
                            //confirm delete current dialog
                            AlertDialog.Builder confirmDelete = new AlertDialog.Builder(context);
                            confirmDelete.setTitle(getString(R.string.confirmation_label))
                                    .setMessage(getString(R.string.link_desvincular_msg) +
                                            sp.getName() + "?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deletes by the company id stored in codigo. The
                                            // spinner is then rebuilt, which selects the new last
                                            // entry and rewrites the session link data for it.
                                            mydb.deleteCompany(sp.getCodigo());

                                            // Recalculate Spinner Values
                                            fillCompanies();

                                            Toast.makeText(LoginActivity.this, sp.getName() + " " +
                                                    "se ha desvinculado satisfactoriamente.", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(LoginActivity.this, "Lo siento, no se puede eliminar. Debe tener como mínimo una " +
                                    "Institución para ingresar.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }

        // Ocultar barra de progreso
        hideProgressDialog();
    }

    /**
     * Rebuilds the spinner from every stored company. Each entry gets the name, codigo as the
     * company id, carrera as the bnk value, and its list index as posicion. For example, three
     * companies get positions 0, 1 and 2, and entry 2 is selected. With no companies the spinner
     * and the session are left as they were.
     */
    private void fillCompanies() {
        if (mydb.getTotalCompanies() > 0) {
            List<Compania> companies = mydb.getAllCompanies();

            SpinnerData sp;
            ArrayList<SpinnerData> data = new ArrayList<>();
            int position = 0;
            for (Compania compania : companies) {
                sp = new SpinnerData();
                sp.setName(compania.getNombre());
                sp.setCodigo(compania.getId());
                sp.setCarrera(compania.getBnk());
                sp.setPosicion(position);
                data.add(sp);
                position++;
            }

            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this,
                    R.layout.spinner_item, data);

            spCompanies.setAdapter(adapter);

            // Every selection closes the keyboard and loads that company into the session. The
            // listener is set again on each rebuild, replacing the previous one.
            spCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Check if the soft keyboard is open, then closes it
                    Utils.hideSoftKeyboard(LoginActivity.this);

                    SpinnerData sp = (SpinnerData) parent.getItemAtPosition(position);

                    fillAccessCompany(sp.getCodigo());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Utils.hideSoftKeyboard(LoginActivity.this);
                }
            });

            // Mantener Seleccionado el ultimo elemento
            spCompanies.setSelection(spCompanies.getCount() - 1);
            fillAccessCompany(((SpinnerData) spCompanies.getSelectedItem()).getCodigo());
        }
    }

    /**
     * Precondition: pId must match a stored company, because the result is dereferenced without a
     * null check. Changing the selection overwrites the link data already in the session and the
     * company in SessionInfo.
     */
    private void fillAccessCompany(String pId) {
        // Recupera los datos de la base de datos,
        // de acuerdo a la compañía seleccionada.
        Compania compania = mydb.getCompany(pId);

        // Inicia el singleton
        SessionInfo.getInstance().setCompany(compania.getBnk());

        // Almacena en la sesion los datos de la institucion seleccionada
        session.createLinkSession(compania.getBnk(),    // Id de Empresa
                compania.getId(),   // Key de Empresa
                compania.getWs_url(),   // URL del WS
                compania.getNombre(),   // Nombre de la Empresa
                compania.getUnc());     // UNC de Acceso al directorio de archivos para la descarga.

        // Guarda la imagen del banner
        session.saveImageData(compania.getImg_url());

        // Load Image for logo
        ImageView ivLogo = (ImageView) findViewById(R.id.ivBnkLogo);
        // Same rule as in init: an empty session logo keeps whatever image is currently shown, and
        // a decoding failure shows R.drawable.logo.
        if (!session.getLogoImage().equalsIgnoreCase("")) {
            try {
                byte[] decodedString = Base64.decode(session.getLogoImage(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                        decodedString.length);
                ivLogo.setImageBitmap(decodedByte);
            } catch (Exception e) {
                ivLogo.setImageResource(R.drawable.logo);
            }
        }
    }

    private void showPasswordRecoverDialog() {
        final PasswordRecoverFragment passwordRecoverFragment = new PasswordRecoverFragment();
        // Not cancelable, so the back key and outside touches do not dismiss the dialog; only the
        // fragment's own controls can close it.
        passwordRecoverFragment.setCancelable(false);
        passwordRecoverFragment.show(getSupportFragmentManager(), "PasswordRecoverFragment");
    }

    private void showAddCompanyDialog() {
        final addCompanyFragment AddCompanyFragment = new addCompanyFragment();
        AddCompanyFragment.setCancelable(false);
        // On dismissal the spinner is rebuilt, so a newly stored company appears and, being last
        // in the list, becomes selected and loaded.
        AddCompanyFragment.setDissmissListener(new addCompanyFragment.OnDismissListener() {
            @Override
            public void onDismiss(com.pelmetec.classu.Fragment.addCompanyFragment addCompanyFragment) {
                // Recalcula los datos del spinner y muestra el elemento.
                fillCompanies();
            }
        });
        AddCompanyFragment.show(getSupportFragmentManager(), "addCompanyFragment");
    }

    private void showPerfilSelectionDialog(String pUser, String pPassword, String pDatosCif,
                                           String pNivelAcademico, String pPlanEstudio,
                                           String pCarrera, boolean pIntroReg) {
        // Used when the login response holds more than one profile. It passes the raw response
        // strings, with pIntroReg as true.
        final PerfilSelectionFragment perfilSelectionFragment = PerfilSelectionFragment.newInstance(pUser, pPassword, pDatosCif,
                pNivelAcademico, pPlanEstudio, pCarrera, pIntroReg);
        perfilSelectionFragment.setCancelable(false);
        perfilSelectionFragment.show(getSupportFragmentManager(), "PerfilSelectionFragment");
    }

    /**
     * Valida el usuario y clave con el Servicio Web.
     *
     * @param pUser     Usuario
     * @param pPassword Clave del Usuario
     */
    private void ValidateAlias(String pUser, String pPassword) {
        // The user name is checked before the password, and only one message is shown per attempt.
        if (pUser == null || pUser.isEmpty()) {
            Toast.makeText(LoginActivity.this, getString(R.string.username_required_msg), Toast.LENGTH_LONG).show();
        } else if (pPassword == null || pPassword.isEmpty()) {
            Toast.makeText(LoginActivity.this, getString(R.string.password_required_msg), Toast.LENGTH_LONG).show();
        } else {
            // Check for network connectivity
            if (Utils.haveNetworkConnection(this)) {
                // Inicia el proceso de Autenticacion de Usuario
                ConnectionResultReceiver mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                final Intent intent = new Intent(Intent.ACTION_SYNC, null, LoginActivity.this,
                        LogInService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pUser", pUser);
                intent.putExtra("pPassword", pPassword);
                startService(intent);

                // Check if the soft keyboard is open, then closes it
                Utils.hideSoftKeyboard(LoginActivity.this);
            } else {
                // Without a connection no service starts, so no progress bar appears and the form
                // stays usable.
                Toast.makeText(LoginActivity.this, getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showProgressDialog() {
        // Evitar acciones del usuario
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDialog() {
        // Permitir acciones del usuario
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        // Result codes: 0 means the request started, 1 means a response is stored in SessionInfo,
        // and 2 means failure with the message under Intent.EXTRA_TEXT. Any other code is ignored.
        switch (resultCode) {
            case 0:
                // Inicia el proceso de validación
                showProgressDialog();
                break;
            case 1:
                // The response is read from the SessionInfo singleton, not from the Bundle; only
                // the user and password come from data. A result of "S" means the credentials were
                // accepted.
                if (SessionInfo.getInstance().getLoginResponse().getResultado().equals("S")) {

                    // Se recuperan los datos pasados en el data y se almacenan
                    // en variables.

                    String username = data.getString("user");
                    String password = data.getString("password");

                    // Datos cifrados, se deben descomponer y trabajar con cada
                    // una de las cadenas obtenidas.
                    String datosCif = SessionInfo.getInstance().getLoginResponse().getDatos_cif();
                    String nivelAcademico = SessionInfo.getInstance().getLoginResponse().getNivel();
                    String planEstudio = SessionInfo.getInstance().getLoginResponse().getPlan_estudio();
                    String carrera = SessionInfo.getInstance().getLoginResponse().getCarrera();

                    // Verifica si el Usuario tiene mas de un perfil,
                    // Muestra un Dialogo con opciones para seleccionar el perfil deseado
                    if (datosCif.split("\\|").length > 5) {
                        Cif data_cif = Utils.getDatosCif(datosCif);

                        // With several profile types the choice is handed to the dialog, and no
                        // session is created here. With a single type the session is built
                        // directly from the parsed fields.
                        if (data_cif.getTipo().length > 1) {
                            showPerfilSelectionDialog(username,
                                    password,
                                    datosCif,
                                    nivelAcademico,
                                    planEstudio,
                                    carrera,
                                    true);
                        } else {
                            session.createLoginSession(username,    // Usuario
                                    password,   // Clave
                                    datosCif,   // Datos Cifrados
                                    nivelAcademico, // Nivel Academico seleccionado
                                    planEstudio,    // Plan de Estudio
                                    carrera,
                                    data_cif.getSucursal(),
                                    data_cif.getPeriodo(),
                                    data_cif.getTipoPeriodo(),
                                    data_cif.getAno(),
                                    true);

                            // Guarda el tipo de perfil de usuario.
                            session.setTipoCif(data_cif.getTipo()[0]);

                            // Guarda otros datos de usuario desde la respuesta del inicio de sesion
                            session.setFullName(SessionInfo.getInstance().getLoginResponse().getNombre());
                            session.setNombreCarrera(SessionInfo.getInstance().getLoginResponse().getNombre_carrera());
                            session.setNombreSede(SessionInfo.getInstance().getLoginResponse().getNombre_sede());

                            // Redirige a la pantalla correspondiente al perfil.
                            if (data_cif.getTipo()[0].equalsIgnoreCase("P") ||
                                    data_cif.getTipo()[0].equalsIgnoreCase("A")) {
                                //Registra ID del Dispositivo para Notificaciones push
                                final Intent intent = new Intent(LoginActivity.this,
                                        RegistraDeviceTokenService.class);
                                intent.putExtra("pAccion", "I");
                                startService(intent);

                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, SplashActivity.class));
                            }

                            finish();
                        }
                    } else {
                        Toast.makeText(this, "Usuario no registrado en el sistema. Por Favor Verifique!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, SessionInfo.getInstance().getLoginResponse().getMensaje(), Toast.LENGTH_LONG).show();
                }

                // Re-enables touch after every code-1 outcome, including a rejection or a profile
                // dialog, so the user can try again.
                hideProgressDialog();
                break;
            case 2:
                // Validación sin Éxito, ocultar la barra de progreso
                hideProgressDialog();

                Toast.makeText(LoginActivity.this, data.getString(Intent.EXTRA_TEXT), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending reset so that mRunnable does not run after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
