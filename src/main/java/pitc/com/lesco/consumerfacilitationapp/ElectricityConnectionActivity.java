/*
 * Offers the new-connection options under a custom title bar: applying inside the app, opening the
 * consumer form page in another app, going home, or exiting after a confirmation. Both apply
 * actions first check for an active, connected network and show a toast instead of navigating when
 * there is none. Tracking an application is shown but disabled. The back override and the home
 * button both lead to the dashboard.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

public class ElectricityConnectionActivity extends BaseActivity {



    private Button trackButton, applyButton, logoutButton, homeButton;
    private LinearLayout applyLayout;

    /**
     * Offline when there is no active network, since getActiveNetworkInfo then returns null, or
     * when the active one is not connected.
     */
    private boolean hasNetworkConnection() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onBackPressed(){
       // Back always lands on the dashboard instead of whatever screen opened this one.
       super.onBackPressed();
       Intent dashboardIntent = new Intent(this, DashboardActivity.class);
       startActivity(dashboardIntent);
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_connection);
        //ActionBar Settings Start Here...
        ActionBar actionBar = getSupportActionBar();
        // Setting DISPLAY_SHOW_CUSTOM alone hides the default title and home items, leaving only
        // the custom view set next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebarnewconnection);
        // The custom view sits inside the support Toolbar; zeroing that Toolbar's absolute content
        // insets and padding lets the title layout span the full bar width.
        Toolbar parent =(Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0,0);
        parent.getContentInsetEnd();
        parent.setPadding(0, 0, 0, 0);
        //Ends Here...

        applyButton = findViewById(R.id.btn_applyForNewConnection);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network only a toast appears; when online the in-app application
                // screen opens and this screen stays beneath it, since it is not finished.
                Boolean isInternetPresent = isOnline(ElectricityConnectionActivity.this);
                if(isInternetPresent) {
                    Intent intent = new Intent(ElectricityConnectionActivity.this, ElectricityConnectionWebsitActivity.class);
                    startActivity(intent);

                }else{
                    Toast.makeText(getApplicationContext(), "Internet Connection Failed.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        trackButton = findViewById(R.id.btn_trackApplication);
        // Disabled at startup and never enabled or given a listener in this class, so tracking
        // cannot be started from here.
        trackButton.setEnabled(false);

        applyLayout = findViewById(R.id.linearlayout_applyNewConnection);
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isInternetPresent = isOnline(ElectricityConnectionActivity.this);
                if(isInternetPresent) {
                    // ACTION_VIEW with a web URL hands the form to whichever app handles such
                    // links instead of showing it inside this app.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://203.0.113.10/nec_form/consumer_form.php"));
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "Internet Connection Failed.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home finishes this screen, so back from the dashboard does not return here.
                Intent intent = new Intent(ElectricityConnectionActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        logoutButton = findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has a null listener, so choosing it only dismisses the
                // dialog.
                new AlertDialog.Builder(ElectricityConnectionActivity.this)
                        .setTitle("Really Exit?")
                        .setMessage("Are you sure you want to exit?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 // Calls the superclass back handler directly, skipping this
                                 // class's override. Confirming exit therefore closes the screen
                                 // without starting the dashboard.
                                 ElectricityConnectionActivity.super.onBackPressed();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Static bridge to the instance check, called by both apply handlers before they navigate.
     */
    private static boolean isOnline(ElectricityConnectionActivity electricityConnectionActivity) {

       return electricityConnectionActivity.hasNetworkConnection();

    }

}
