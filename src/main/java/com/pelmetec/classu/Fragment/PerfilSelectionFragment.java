/*
 * Shows a dialog that lets a user whose CIF data allows several profiles pick one (student,
 * teacher or administrative), then opens the session under that profile. Login data and the
 * serialized CIF arrive as fragment arguments through newInstance and are read back in onCreate.
 * onCreateDialog parses the CIF, reveals one radio button per allowed type and preselects one.
 * Accepting maps the checked button's label to a one-letter profile code, writes the session
 * through SessionManager and replaces the host activity with the main or splash screen. onAttach
 * must run before onCreate, because onCreate and the dialog both use the stored activity.
 */
package com.pelmetec.classu.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.Activity.SplashActivity;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.RegistraDeviceTokenService;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

public class PerfilSelectionFragment extends DialogFragment {

    private static final String ARG_DATOS_CIF = "datosCif";

    private FragmentActivity mActivity;
    private View rootView = null;

    /**
     * nivel, plan and carrera are only passed on as-is to createLoginSession; nothing else here
     * reads them.
     */
    private String nivel;
    private String plan;
    private String carrera;

    private String username;
    private String password;
    private String datosCif;
    /**
     * Passed unchanged as the last argument of createLoginSession.
     */
    private boolean isCheked;

    private RadioGroup rgPerfil;
    private Cif cif;

    private SessionManager session;//para el manejo de shared preferences

    private static final String ARG_USERNAME = "username";
    private static final String ARG_PASSWORD = "password";
    private static final String ARG_NIVEL = "nivel";
    /**
     * The key "plan" carries the carrera value and "plan_estudio" carries the plan value, so
     * newInstance and onCreate must keep using the same constant for each.
     */
    private static final String ARG_PLAN = "plan_estudio";
    private static final String ARG_CARRERA = "plan";
    private static final String ARG_CHECKED = "checked";

    public PerfilSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Every value goes into the arguments bundle, so the framework can recreate the fragment with
     * the empty constructor and onCreate still finds the data.
     */
    public static PerfilSelectionFragment newInstance(
            String username, String password, String datosCif, String nivel, String plan, String carrera, boolean isChecked
    ) {
        PerfilSelectionFragment fragment = new PerfilSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_PASSWORD, password);
        args.putString(ARG_DATOS_CIF, datosCif);
        args.putString(ARG_NIVEL, nivel);
        args.putString(ARG_PLAN, plan);
        args.putString(ARG_CARRERA, carrera);
        args.putBoolean(ARG_CHECKED, isChecked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back exactly the keys written by newInstance, so the fragment must be created
        // through that factory.
        username = getArguments().getString(ARG_USERNAME);
        password = getArguments().getString(ARG_PASSWORD);
        datosCif = getArguments().getString(ARG_DATOS_CIF);
        nivel = getArguments().getString(ARG_NIVEL);
        plan = getArguments().getString(ARG_PLAN);
        carrera = getArguments().getString(ARG_CARRERA);
        isCheked = getArguments().getBoolean(ARG_CHECKED);

        // mActivity is set in onAttach, which the framework calls before onCreate.
        session = new SessionManager(mActivity.getApplicationContext());
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Creamos una instancia de nuestro custom theme
        Context contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        // Obtenemos el Layout Inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        // Inflated without a parent because the AlertDialog takes the view through setView.
        rootView = inflater.inflate(R.layout.select_perfil_fragment, null);

        rgPerfil = (RadioGroup)rootView.findViewById(R.id.rgPerfil);

        //obtenemos los controles para cada una de las opciones de los radios button
        RadioButton rbEstudiante = (RadioButton)rootView.findViewById(R.id.rbEstudiante);
        RadioButton rbProfesor = (RadioButton)rootView.findViewById(R.id.rbProfesor);
        RadioButton rbAdministrativo = (RadioButton)rootView.findViewById(R.id.rbAdministrativo);

        // Only buttons whose code appears in the CIF's tipo list become visible. Codes other than
        // E, P and A are ignored, and a repeated code just makes the same button visible again.
        cif = Utils.getDatosCif(datosCif);
        //mostramos solo las opciones de perfil que estan permitidas
        //por la informacion del cif (tipo: E, P, A)
        for (String tipo: cif.getTipo()) {
            switch (tipo) {
                case "E" :
                    rbEstudiante.setVisibility(View.VISIBLE);
                    break;
                case "P" :
                    rbProfesor.setVisibility(View.VISIBLE);
                    break;
                case "A" :
                    rbAdministrativo.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //seleccionamos el radio button segun el caso
        if(rbEstudiante.getVisibility() == View.VISIBLE  && rbProfesor.getVisibility() == View.VISIBLE  && rbAdministrativo.getVisibility() == View.VISIBLE) {
            rbEstudiante.setChecked(true);
        } else if (rbEstudiante.getVisibility() == View.VISIBLE  && rbProfesor.getVisibility() == View.VISIBLE) {
            rbEstudiante.setChecked(true);
        } else if (rbEstudiante.getVisibility() == View.VISIBLE  && rbAdministrativo.getVisibility() == View.VISIBLE) {
            rbEstudiante.setChecked(true);
        } else if (rbProfesor.getVisibility() == View.VISIBLE  && rbAdministrativo.getVisibility() == View.VISIBLE) {
            rbProfesor.setChecked(true);
        }

        // Add action buttons
        builder.setTitle(getString(R.string.profile_selection_title))
                .setView(rootView)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //al presionar el boton aceptar se obtiene el tipo de perfil y se crea el inicio de sesion
                        createSessionWithSelectedProfile();
                    }
                })
                .setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog without creating a session.
                        getDialog().cancel();
                    }
                });
        return builder.create();


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a FragmentActivity.
        mActivity=(FragmentActivity)activity;
    }

    //funcion para crear la sesion con el perfil seleccionado
    private void createSessionWithSelectedProfile() {
        String selectedRadioText;
        String auxPerfil;
        // The chosen button is found by id and its displayed text is compared, so these cases must
        // match the radio labels exactly. Text matching none of them creates no session, and the
        // dialog just closes.
        int selectedProfile = rgPerfil.getCheckedRadioButtonId();
        selectedRadioText = ((RadioButton)rootView.findViewById(selectedProfile)).getText().toString();
        switch (selectedRadioText) {
            case "Estudiante" :
                auxPerfil = "E";
                getLoginProfile(auxPerfil);
                break;
            case "Profesor" :
                auxPerfil = "P";
                getLoginProfile(auxPerfil);
                break;
            case "Administrativo" :
                auxPerfil = "A";
                getLoginProfile(auxPerfil);
                break;
        }
    }

    /**
     * Builds the profile string for the chosen code, saves the full session and then leaves the
     * current screen. The session writes come first so the next activity finds them.
     */
    private void getLoginProfile(String tipoPerfil) {

        //cargamos la informacion del cif con el tipo de Perfil correspondiente
        // Pipe-separated profile string, e.g. "7|C1|Ana|2|3|E|2020|1|S|f.jpg"; field order must
        // match whatever later splits it, and a "|" inside any value shifts the fields.
        String loginProfile = cif.getIdu()+"|"+cif.getCif()+"|"+cif.getNombre()+"|"+cif.getCompania()+"|"+cif.getSucursal()+"|"+tipoPerfil+
                "|"+cif.getAno()+"|"+cif.getPeriodo()+"|"+cif.getTipoPeriodo()+"|"+cif.getFoto();

        //creamos la sesion del usuario
        session.createLoginSession(
                username,
                password,
                loginProfile,
                nivel,
                plan,
                carrera,
                cif.getSucursal(),
                cif.getPeriodo(),
                cif.getTipoPeriodo(),
                cif.getAno(),
                isCheked
        );

        //guardamos el tipo de selección de cif
        session.setTipoCif(tipoPerfil);
        // The names come from the login response cached in SessionInfo, which must already be set
        // when this dialog is accepted.
        session.setFullName(SessionInfo.getInstance().getLoginResponse().getNombre());
        session.setNombreCarrera(SessionInfo.getInstance().getLoginResponse().getNombre_carrera());
        session.setNombreSede(SessionInfo.getInstance().getLoginResponse().getNombre_sede());

        if(tipoPerfil.equalsIgnoreCase("P")) {
            //Registro el device token para el usuario como profesor
            Intent intent = new Intent(mActivity, RegistraDeviceTokenService.class);
            intent.putExtra("pAccion","I");
            mActivity.startService(intent);

            //pantalla principal
            Intent i = new Intent(mActivity, MainActivity.class);
            mActivity.startActivity(i);
            // The dialog is cancelled and the host activity finished, so the selection screen does
            // not stay behind the next one.
            getDialog().cancel();
            mActivity.finish(); //finish current activity
        } else {
            //pantalla de carga
            Intent i = new Intent(mActivity, SplashActivity.class);
            mActivity.startActivity(i);
            getDialog().cancel();
            mActivity.finish(); //finish current activity

        }

    }
}
