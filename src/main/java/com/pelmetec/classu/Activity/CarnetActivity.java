/*
 * Shows an HTML page for the signed-in user inside a WebView, fetched through a background
 * service. onCreate sets up the toolbar, binds the WebView and then calls loadCarnetInfo, which
 * starts ObtieneCarnetService and hands it a ConnectionResultReceiver that routes results back to
 * this activity. onReceiveResult reacts only to a finished status, configures the WebView and
 * loads the HTML from the response object kept in the SessionInfo singleton. The WebView must be
 * bound before the service starts, because the callback writes into it.
 */
package com.pelmetec.classu.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Model.ObtieneCarnetResponse;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Service.ObtieneCarnetService;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.Utils;

public class CarnetActivity extends AppCompatActivity implements ConnectionResultReceiver.Receiver {
    private ConnectionResultReceiver mReceiver;

    private WebView wvCarnet;

    static {
        // Runs once when the class loads, before any onCreate, so the AppCompat setting is in
        // place before the layout and the back icon are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.title_activity_carnet);
                // The up arrow is tinted only when Utils.isJellyBean() is true; otherwise the
                // theme's default indicator is kept.
                if (Utils.isJellyBean()){
                    Drawable upArrow = ContextCompat.getDrawable(CarnetActivity.this, R.drawable.icon_back);
                    if (upArrow != null) {
                        // SRC_ATOP keeps the icon's shape and alpha but paints every visible pixel
                        // in the White colour resource.
                        upArrow.setColorFilter(ContextCompat.getColor(CarnetActivity.this,R.color.White), PorterDuff.Mode.SRC_ATOP);
                    }
                    // If the drawable could not be loaded, null is passed, which makes the action
                    // bar fall back to the theme's indicator.
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitleTextColor(Color.WHITE);
            }
        }
        // Assigned before loadCarnetInfo, so onReceiveResult never runs before the view exists.
        wvCarnet = findViewById(R.id.wvCarnet);
        loadCarnetInfo();
    }

    private void loadCarnetInfo(){
        if (Utils.haveNetworkConnection(this)) {
            // The Handler is created on the main thread, so the receiver delivers onReceiveResult
            // on the UI thread, where touching the WebView is allowed.
            mReceiver =  new ConnectionResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ObtieneCarnetService.class);
            intent.putExtra("receiver", mReceiver);
            startService(intent);
        }else{
            // With no connection no service is started, so the WebView stays empty.
            Toast.makeText(this,getString(R.string.no_connected_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Only STATUS_FINISHED renders the card; any other result code is ignored and the page
        // stays blank.
        if (resultCode == ObtieneCarnetService.STATUS_FINISHED){
            WebSettings webSettings = wvCarnet.getSettings();
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setBlockNetworkLoads(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            wvCarnet.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView open link targets itself instead of passing
                    // them to another app.
                    return false;
                }
            });
            ObtieneCarnetResponse obtieneCarnetResponse = SessionInfo.getInstance().getObtieneCarnetResponse();
            // The HTML is read from SessionInfo rather than from resultData; the status code only
            // signals that it is ready.
            wvCarnet.loadDataWithBaseURL(null, obtieneCarnetResponse.getHtml(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu, but nothing is inflated, so it has no items.
        return true;
    }
}
