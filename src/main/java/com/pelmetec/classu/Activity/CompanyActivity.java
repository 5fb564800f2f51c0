/*
 * Links the app to an institution code on first run and then opens the login screen. If the local
 * database already holds a company, onCreate restores the session from the first stored row and
 * goes straight to LoginActivity. Otherwise the user types a code; a debounced button calls
 * ValidateBNK, which starts ValidaInstitucionService with a ConnectionResultReceiver pointing back
 * here. onReceiveResult blocks touches while the service runs, then reads the validation response
 * kept in the SessionInfo singleton, asks for confirmation, and on acceptance saves the company to
 * the database and the session before opening login.
 */
package com.pelmetec.classu.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Database.DBHandler;
import com.pelmetec.classu.Model.Compania;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ValidaInstitucionService;
import com.pelmetec.classu.Utility.ExceptionHandler;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.List;

public class CompanyActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver{
    private DBHandler mydb;
    private SessionManager session;
    private EditText etCompany;
    private ProgressBar pbGeneral;
    /**
     * Debounce window in milliseconds during which further button taps are ignored.
     */
    private static final long delay = 1000L;
    /**
     * Set on a tap and cleared by mRunnable after the delay; checked and written only on the UI
     * thread.
     */
    private boolean mRecentlyPressed = false;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread without its own handler, so any uncaught
        // crash in the app goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler( new ExceptionHandler( this ) );
        setContentView(R.layout.company_activity);
        Window window = this.getWindow();
        // This flag is required for setStatusBarColor on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#8E8E8E"));
        etCompany = findViewById(R.id.etCompany);
        Button btnLink = findViewById(R.id.btnLink);
        mydb = new DBHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        pbGeneral = findViewById(R.id.pbGeneral);
        // Only row 0 is used: with two stored companies, the second is ignored when restoring the
        // session.
        if(mydb.getTotalCompanies()>0){
            List<Compania> allData = mydb.getAllCompanies();
            session.createLinkSession(allData.get(0).getBnk(),allData.get(0).getId(),allData.get(0).getWs_url(),allData.get(0).getNombre(),allData.get(0).getUnc());
            session.saveImageData(allData.get(0).getImg_url());
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing removes this screen, so Back from login does not return to the code entry.
            finish();
        }else{
            btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a tap at 0 ms starts validation and posts the reset for 1000 ms;
                    // taps at 300 ms or 900 ms are dropped, and a tap at 1100 ms is accepted.
                    if (!mRecentlyPressed) {
                        mRecentlyPressed = true;
                        // The input is trimmed, so a code of only spaces becomes empty and shows
                        // code_required_msg instead of starting the service.
                        ValidateBNK(etCompany.getText().toString().trim());
                        mHandler.postDelayed(mRunnable,delay);
                    }
                }
            });
        }

    }

    private void ValidateBNK(String pBNK) {
        if (pBNK != null && !pBNK.isEmpty()) {
            if (Utils.haveNetworkConnection(this)) {
                ConnectionResultReceiver mReceiver = new ConnectionResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ValidaInstitucionService.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("pCompany", pBNK);
                startService(intent);
                // The keyboard is hidden only when a request actually starts, not on the error
                // paths.
                Utils.hideSoftKeyboard(this);
            } else {
                Toast.makeText(this,getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,getString(R.string.code_required_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressDialog() {
        // Blocks every touch on the window while the service runs; both the finished and error
        // cases call hideProgressDialog to release it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (pbGeneral != null) {
            pbGeneral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // 0 = running, 1 = finished, 2 = error
        switch (resultCode) {
            case 0:
                showProgressDialog();
                break;
            case 1:
                hideProgressDialog();
                // An empty message means the code was accepted; a non-empty one is shown to the
                // user as the reason it was refused.
                if(SessionInfo.getInstance().getValidaInstitucionResponse().getMsg().isEmpty()) {
                    final String _ws_url = SessionInfo.getInstance().getValidaInstitucionResponse().getWs_url();
                    final String _nombre_bnk = SessionInfo.getInstance().getValidaInstitucionResponse().getNombre();
                    // Image data and the institution code arrive in the result Bundle, while URL
                    // and name come from the SessionInfo response.
                    final String _image_data = resultData.getString("image_data");
                    final String _cod_inst = resultData.getString("cod_inst");

                    // The wrapper applies MyAlertDialogStyle to this dialog only, without changing
                    // the activity's theme.
                    Context wrapper = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
                    new AlertDialog.Builder(wrapper)
                            .setTitle(getString(R.string.confirmation_label))
                            .setMessage(getString(R.string.link_confirmation_msg)+_nombre_bnk+"?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The company is stored first, so the next launch takes the
                                    // early branch in onCreate and skips this screen.
                                    mydb.addCompany(new Compania(_cod_inst, _ws_url, _image_data,"", _nombre_bnk,SessionInfo.getInstance().getValidaInstitucionResponse().getBnk(),SessionInfo.getInstance().getValidaInstitucionResponse().getUnc()));
                                    session.createLinkSession(SessionInfo.getInstance().getValidaInstitucionResponse().getBnk(),_cod_inst,_ws_url,_nombre_bnk,SessionInfo.getInstance().getValidaInstitucionResponse().getUnc());
                                    session.saveImageData(_image_data);
                                    Intent intent = new Intent(CompanyActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling only closes the dialog; nothing is saved, and the
                                    // user can edit the code and try again.
                                    dialog.cancel();
                                }
                            })
                            .show();
                }else{
                    Toast.makeText(this,SessionInfo.getInstance().getValidaInstitucionResponse().getMsg(),Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                hideProgressDialog();
                // The service puts its error text under Intent.EXTRA_TEXT; it is shown longer than
                // the other messages.
                String error = resultData.getString(Intent.EXTRA_TEXT);
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Removes a pending reset so the runnable does not fire after the activity is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
