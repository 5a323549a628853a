/*
 * Lets a user look up the progress of a new-connection application by tracking ID or CNIC and a
 * distribution company, then shows the stage, the day counts and the applicant details, and offers
 * several payment routes. onCreate binds the views and wires the pickers and buttons. The Next
 * button starts TrackingStatusTask, which posts the entered ID and companyCode to a tracking
 * endpoint off the main thread and fills the details card in onPostExecute. companyCode is shared
 * state: the company picker sets it, and it is read when a lookup starts. trackingId is set only
 * by a successful response and is then read by the online payment button. A successful lookup
 * saves the entered ID in shared preferences, and onCreate reads it back to prefill the input
 * field on the next visit.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import base.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;

import dialogs.OnSearchByListener;
import dialogs.SearchByDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackENCApplicationActivity extends BaseActivity {
    private TextView formTitleText;
    private TextInputLayout trackingIdLayout;
    private TextView instructionsText;
    private TextView totalDaysTakenText;
    private TextView totalDaysAllowedText;
    private TextView stageDaysTakenValue;
    private TextView stageDaysAllowedValue;
    private TextView trackingIdText;
    private TextView applicantNameText;
    private TextView applicantCnicText;
    private TextView applicantMobileText;
    private TextView applicantAddressText;
    private TextView nextStageText;
    private TextView applicationTypeText;
    private TextView stageText;
    private TextView statusDescText;
    private TextView selectedDiscoText;
    /**
     * Sent as comp_code with every lookup. The default "11" is the code the company picker assigns
     * to its first entry, so a lookup made without opening the picker uses that company.
     */
    String companyCode = "11";
    /**
     * Null until onPostExecute stores the tracking_id from a successful response. The online
     * payment button appends it to its link.
     */
    String trackingId;
    AlertDialog.Builder dialogBuilder;
    /**
     * Created and shown in onPreExecute, and dismissed in onPostExecute on both the failure and
     * the success branch.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced with a new builder at the start of each request in doInBackground, so no earlier
     * response text carries over.
     */
    StringBuilder responseBuilder;
    /**
     * Bank list dialog opened from the demand-notice payment row. Its listener maps the chosen
     * name to a login page.
     */
    SearchByDialog bankPicker;
    private ArrayList<String> bankNames;
    private Button onlineBillPaymentButton;
    private Button nextButton;
    private View nextStageDivider;
    private LinearLayout nextStageLayout;
    private TextView delayedText;
    private LinearLayout easyPaisaLayout;
    private LinearLayout jazzCashLayout;
    private AutoCompleteTextView trackingIdInput;
    private CardView trackingDetailsCard;
    private CardView discoCard;
    /**
     * Assigned near the end of onCreate, after the card's click listener that shows it is
     * registered. A click can only happen once onCreate has returned, so the dialog exists by
     * then.
     */
    private SearchByDialog discoPicker;

    /**
     * Asks the PackageManager for the package's info. A NameNotFoundException means the package is
     * not installed, so the result is false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network, and the null check turns
     * that case into false rather than a crash.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * Reads the focused view from this activity, not from the argument. If no view has focus,
     * there is no window token to use and the keyboard is left as it is.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }




    /**
     * After the normal back handling, the dashboard is started explicitly and this screen is
     * finished. Back therefore lands on the dashboard whatever was below this screen in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }



    /**
     * Binds every view the result handler writes to and wires all click listeners. It builds the
     * two pickers, prefills the tracking ID from preferences, and starts no network work by
     * itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_encapplication);
        delayedText = findViewById(R.id.tv_OnTrack_Delayed);
        applicationTypeText = findViewById(R.id.tv_ApplicationTypeValue);
        nextStageLayout = findViewById(R.id.linlayout_NextStage);
        nextStageDivider = findViewById(R.id.view13);
        trackingIdLayout = findViewById(R.id.usernameinputlayout);
        instructionsText = findViewById(R.id.tv_instructions);
        formTitleText = findViewById(R.id.tv_formtitle);
        totalDaysAllowedText = findViewById(R.id.tv_totalDaysAllowed);
        totalDaysTakenText = findViewById(R.id.tv_totalRemainingDays);
        statusDescText = findViewById(R.id.graph_status_desc);
        stageDaysAllowedValue = findViewById(R.id.tv_elapsedDays_value);
        stageDaysTakenValue = findViewById(R.id.tv_remainingDays_value);
        stageText = findViewById(R.id.graph_stage_text);
        // Tapping the demand-notice payment row opens the bank picker. The bank choice then
        // decides which page the payment screen loads.
        RelativeLayout dnLayout = findViewById(R.id.relayout_makeDNPayment);
        dnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankPicker.show();
            }
        });
        applicantNameText = findViewById(R.id.tv_ApplicantName);
        applicantCnicText = findViewById(R.id.tv_ApplicantCNIC);
        applicantMobileText = findViewById(R.id.tv_ApplicantMobileNo);
        applicantAddressText = findViewById(R.id.tv_ApplicantAddress);
        trackingIdText = findViewById(R.id.tv_TrackingID);
        trackingIdInput = findViewById(R.id.auc_TrackingID);
        nextStageText = findViewById(R.id.tv_NextStage);

        onlineBillPaymentButton = findViewById(R.id.btn_onlinebillpayment);
        // Opens the payment screen on a demand-notice page keyed by trackingId and finishes this
        // screen. The ID comes from the last successful lookup, not from the input field.
        onlineBillPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent=new Intent(TrackENCApplicationActivity.this,OnlineDNPaymentActivity.class);
                    intent.putExtra("LINK","https://connection-portal.example/pay_demand_notice_test.php?txt_tracking_id="+trackingId);
                    startActivity(intent);
                    finish();
            }
        });
        bankNames=new ArrayList<>();
        bankNames.add("Allied Bank Limitted (ABL)");
        bankNames.add("United Bank Limitted (UBL)");
        bankNames.add("Bank Of Punjab (BOP)");
        bankNames.add("Bank Alfalah");
        bankNames.add("Summit Bank");
        bankNames.add("Meezan Bank");
        bankNames.add("Habib Bank Limitted (HBL)");
        bankNames.add("Standard Chatered Bank");
        bankNames.add("Muslim Commercial Bank (MCB)");
        bankNames.add("Faysal Bank");
        bankNames.add("Bank Al-Habib");
        // The list order decides the display order only. Selection is matched by the name text in
        // the listener below, not by position.
        bankPicker= new SearchByDialog(this,bankNames,"SELECT BANK");
        bankPicker.setOnSearchByListener(new OnSearchByListener() {
            @Override
            public void onItemSelected(String value, int position) {
                // Each branch compares the trimmed name with one string from the list above, so a
                // renamed entry must be changed in both places. If no branch matches, link stays
                // null and is passed on as it is.
                String link=null;
                if(value.trim().equals("Allied Bank Limitted (ABL)")){
                    link="https://login.abl.com/oam/server/obrareq.cgi?encquery%3Df7qZahZtYEAY6hGxXjF3MtgrAvmL6BbD3cKXivomJbrt0dX9fCszj8%2BkP65f9AkeQ7V%2FSww0Z2klt%2BMMajGXgB9u65RznDkJ%2BTEAwmQWXfncG4USpha0z1u8KeowHu3V%2BU%2FnCCA%2BNJl%2Fjh5C1XZdxrxQNxtYqI%2FzqvdvpCIfeu2X5%2B0fKZy8UdyrPTXGAaFQGiMi8IvADf%2B41JejPY2AvH1TN%2F9WOBsDvbVZAnf8gLPcRA1KP%2B1KsqaKNsJQq6VC587UD83ImlAAGlOiBvXoXQiHgICpi5Sc5Tr2x0VJboU8M5BOME4r2XKTsioVQRk%2FOC%2BLL5OhFrOOW8m9i8JMhR9uPmEWPpXg17FfVEdb4xo%3D%20agentid%3Dobdx-18-prod%20ver%3D1%20crmethod%3D2&ECID-Context=1.005cjqG1wCh3b6YzLofP8A0003Y10000Sl%3BkXjE";
                }
                else if(value.trim().equals("Habib Bank Limitted (HBL)")){
                    link="https://www.hblibank.com.pk/Login";
                }
                else if(value.trim().equals("United Bank Limitted (UBL)")){
                    link="https://www.ubldigital.com/UBL-Digital/UBL-Netbanking";
                }
                else if(value.trim().equals("Bank Of Punjab (BOP)")){
                    link="https://www.bop.com.pk/BoP";
                }
                else if(value.trim().equals("Bank Alfalah")){
                    link="https://netbanking.bankalfalah.com/ib/Login.aspx#";
                }
                else if(value.trim().equals("Summit Bank")){
                    link="https://ib.summitbank.com.pk/ib/login.do";
                }
                else if(value.trim().equals("Standard Chatered Bank")){
                    link="https://online.standardchartered.com/nfs/ibank/pk/foa/login.htm";
                }
                else if(value.trim().equals("Meezan Bank")){
                    link="https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login";
                }
                else if(value.trim().equals("Muslim Commercial Bank (MCB)")){
                    link="https://online.mcb.com.pk/T001/ENULogin.jsp";
                }
                else if(value.trim().equals("Faysal Bank")){
                    link="https://digi.faysalbank.com/AmbitRetailFrontEnd/login";
                }else if(value.trim().equals("Bank Al-Habib")){
                    link="https://www.bankalhabib.com/i-banking";
                }

                // Passes the chosen page under the "LINK" extra, the same key the online payment
                // button uses. This screen is finished, so returning from the payment screen does
                // not come back here.
                Intent intent=new Intent(TrackENCApplicationActivity.this,OnlineDNPaymentActivity.class);
                intent.putExtra("LINK",link);
                startActivity(intent);
                finish();
            }
        });


        easyPaisaLayout =  findViewById(R.id.linlayout_easyPaisa);
        easyPaisaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInstalled and message only feed the log line at the end. The user-visible
                // outcome is either the app launching or its store page opening.
                boolean isInstalled=false;
                String message=null;
                // Uses the static wrapper, which delegates to isPackageInstalled.
                // getLaunchIntentForPackage can return null for an installed package that has no
                // launcher activity, so the launch is skipped in that case.
                if(checkPackageInstalled(TrackENCApplicationActivity.this,"pk.com.telenor.phoenix"))
                {
                    isInstalled=true;
                    Intent intentEasyPaisaLaunch = getPackageManager().getLaunchIntentForPackage("pk.com.telenor.phoenix");
                    if (intentEasyPaisaLaunch != null) {
                        startActivity(intentEasyPaisaLaunch);
                    }

                }else {
                    isInstalled=false;

                    // Opens the store listing through ACTION_VIEW. The catch shows a toast if the
                    // intent fails, for example when no activity can handle it.
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix")));
                    }
                    catch (Exception e){
                        Toast.makeText(TrackENCApplicationActivity.this.getApplicationContext(),"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
                if(isInstalled){

                    message="EasyPaisa App is Installed";
                }
                else {
                    message="EasyPaisa App is NOT Installed";
                }
                Log.i("AppCheck" ,""+message);
            }
        });

        // Same flow as the wallet row above, for a different package name: launch the app if it is
        // installed, otherwise open its store page, then log which case applied.
        jazzCashLayout=findViewById(R.id.linlayout_jazzCash);
        jazzCashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalled=false;
                String message=null;
                if(checkPackageInstalled(TrackENCApplicationActivity.this,"com.techlogix.mobilinkcustomer"))
                {
                    isInstalled=true;
                    Intent intentJazzCashLaunch = getPackageManager().getLaunchIntentForPackage("com.techlogix.mobilinkcustomer");
                    if (intentJazzCashLaunch != null) {
                        startActivity(intentJazzCashLaunch);
                    }

                }else {
                    isInstalled=false;

                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer")));
                    }
                    catch (Exception e){
                        Toast.makeText(TrackENCApplicationActivity.this.getApplicationContext(),"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
                if(isInstalled){

                    message="JazzCash App is Installed";
                }
                else {
                    message="JazzCash App is NOT Installed";
                }
                Log.i("AppCheck" ,""+message);
            }
        });

        // "0" is the sentinel for no saved ID. A value is stored here only after a successful
        // lookup, and it then prefills the input field.
        SharedPreferences preferences = getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE);
        String tracking_id_loadshedding = preferences.getString("ENC_TRACKING_ID", "0");
        if(!tracking_id_loadshedding.equals("0")){
            trackingIdInput.setText(tracking_id_loadshedding);
        }

        nextButton = findViewById(R.id.btn_Next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first means input made only of spaces counts as empty and gets the
                // toast instead of a request.
                if (trackingIdInput.getText().toString().trim().equals("")) {
                    Toast.makeText(TrackENCApplicationActivity.this, "First Enter Correct Tracking I.D OR CNIC No", Toast.LENGTH_SHORT).show();
                } else {

                    // Connectivity is checked before any request starts. When it passes, the
                    // trimmed input and the current companyCode become strings[0] and strings[1]
                    // in doInBackground.
                    if (checkNetworkConnected(TrackENCApplicationActivity.this)) {
                        hideKeyboard(TrackENCApplicationActivity.this);
                        new TrackingStatusTask().execute(trackingIdInput.getText().toString().trim(), companyCode);
                    } else {
                        Toast.makeText(TrackENCApplicationActivity.this, "First Turn On Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        trackingDetailsCard = findViewById(R.id.cardView_TrackingDetails);




        TextView currentStatusOfENC =  findViewById(R.id.tv_currentstatusofENC);





        // The card shows the selected company name, and tapping it opens discoPicker.
        discoCard =  findViewById(R.id.cardView_SelectDISCO);
        selectedDiscoText = findViewById(R.id.tv_SelectDISCO);
        discoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discoPicker.show();
            }
        });


        // Matching in the listener below is done by exact name, so each entry here needs a
        // matching branch or companyCode is left unchanged.
        ArrayList<String> discos = new ArrayList<>();
        discos.add("LESCO");
        discos.add("GEPCO");
        discos.add("FESCO");
        discos.add("IESCO");
        discos.add("MEPCO");
        discos.add("PESCO");
        discos.add("HESCO");
        discos.add("SEPCO");
        discos.add("QESCO");
        discos.add("TESCO");
        discoPicker = new SearchByDialog(this, discos, "SELECT DISTRIBUTION COMPANY");
        // Shows the chosen name and sets the code sent with the next lookup. For example, picking
        // the sixth entry sets companyCode to "26". A lookup already in progress keeps the code it
        // was started with.
        discoPicker.setOnSearchByListener(new OnSearchByListener() {
            @Override
            public void onItemSelected(String value, int value_position) {
                selectedDiscoText.setText(value);

                if (value.equals("LESCO")) {
                    companyCode = "11";
                } else if (value.equals("GEPCO")) {
                    companyCode = "12";
                } else if (value.equals("FESCO")) {
                    companyCode = "13";
                } else if (value.equals("IESCO")) {
                    companyCode = "14";
                } else if (value.equals("MEPCO")) {
                    companyCode = "15";
                } else if (value.equals("PESCO")) {
                    companyCode = "26";
                } else if (value.equals("HESCO")) {
                    companyCode = "37";
                } else if (value.equals("SEPCO")) {
                    companyCode = "38";
                } else if (value.equals("QESCO")) {
                    companyCode = "48";
                } else if (value.equals("TESCO")) {
                    companyCode = "59";
                }

            }
        });
    }

    /**
     * onPreExecute runs on the UI thread and shows the progress dialog. doInBackground runs the
     * HTTP POST on a worker thread. onPostExecute returns to the UI thread to handle the body or
     * the "FALSE" sentinel.
     */
    private class TrackingStatusTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings)  {
            try {

                String link = "https://connection-portal.example/api/track_app_api.php";
                URL url = new URL(link);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds a form-encoded body with each key and value URL-encoded. For example,
                // input "123" with code "11" becomes tracking_id=123&comp_code=11.
                String data = URLEncoder.encode("tracking_id", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8") + "&" + URLEncoder.encode("comp_code", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                // Closing the writer sends the whole body before getInputStream is called. The
                // response is read only after the request has been completed.
                bufferedWriter.close();
                outputStream.close();
                // For an error HTTP status, HttpURLConnection's getInputStream throws an
                // IOException. That falls into the catch below, and the method returns "FALSE".
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                responseBuilder = new StringBuilder();
                String line = null;
                // readLine strips line endings, so a newline is added back after each line. The
                // trailing one is removed by the trim on return.
                while ((line = bufferedReader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }

                httpURLConnection.disconnect();
                return responseBuilder.toString().trim();
            } catch (MalformedURLException | ProtocolException e) {
                Log.e("ParsingError", "Json parsing error: " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when one of the catches ran. onPostExecute treats this exact string as
            // a connection failure, so a body that trims to "FALSE" is handled the same way.
            return "FALSE";
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Both branches dismiss the dialog before doing anything else, so the non-cancelable
            // dialog does not stay on screen after the request ends.
            if (s.equals("FALSE")) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.dismiss();
                try {
                    Log.w("ResultTrackENC", s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A status of "0" or "false" means the server found no application. Its msg is
                    // shown as a toast and the form stays as it was.
                    if (jsonObject.getString("status").equals("0") || jsonObject.getString("status").equals("false")) {
                        Toast.makeText(TrackENCApplicationActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {

                        // Shows the current stage over the total. For example, status "3" and
                        // total_stages "7" give "Stage" on one line and "3/7" below it.
                        stageText.setText("Stage\n" + jsonObject.getString("status").trim() + "/" + jsonObject.getString("total_stages").trim());

                        // A next_status_desc of "0" means there is no next stage. The row and its
                        // divider are hidden instead of showing the text "0".
                        if (jsonObject.getString("next_status_desc").trim().equals("0")) {
                            nextStageLayout.setVisibility(View.GONE); // Delete the space.
                            nextStageDivider.setVisibility(View.GONE); // Delete the space.

                        } else {
                            nextStageText.setText(jsonObject.getString("next_status_desc").trim());
                        }

                        applicationTypeText.setText(jsonObject.getString("application_type").trim());

                        statusDescText.setText(jsonObject.getString("msg"));
                        trackingIdText.setText("Tracking ID : " + jsonObject.getString("tracking_id"));
                        // Stores the server's trimmed tracking_id for the online payment link.
                        // This is not the raw input, which may have been a CNIC.
                        trackingId=jsonObject.getString("tracking_id").trim();
                        applicantNameText.setText(jsonObject.getString("applicant_name"));
                        applicantCnicText.setText(jsonObject.getString("applicant_cnic"));
                        applicantMobileText.setText(jsonObject.getString("applicant_mobile"));
                        applicantAddressText.setText(jsonObject.getString("applicant_address"));

                        // The day values start at "0" and are replaced only when the server field
                        // is neither empty nor "null". getString returns "null" for a JSON null,
                        // so such values stay "0" before parsing.
                        String allowed_days_cur_status = "0";
                        String taken_days_cur_status = "0";
                        String allowed_days = "0";
                        String taken_days_tracking = "0";


                        if (!jsonObject.getString("taken_days_cur_status").equals("") && !jsonObject.getString("taken_days_cur_status").equals("null")) {
                            taken_days_cur_status = jsonObject.getString("taken_days_cur_status");
                        }
                        if (!jsonObject.getString("allowed_days_cur_status").equals("") && !jsonObject.getString("allowed_days_cur_status").equals("null")) {
                            allowed_days_cur_status = jsonObject.getString("allowed_days_cur_status");
                        }
                        if (!jsonObject.getString("total_days_allowed").equals("") && !jsonObject.getString("total_days_allowed").equals("null")) {
                            allowed_days = jsonObject.getString("total_days_allowed");
                        }
                        if (!jsonObject.getString("total_days_taken").equals("") && !jsonObject.getString("total_days_taken").equals("null")) {
                            taken_days_tracking = jsonObject.getString("total_days_taken");
                        }

                        totalDaysAllowedText.setText(allowed_days);
                        stageDaysAllowedValue.setText(allowed_days_cur_status);

                        // The overall comparison is strict. For example, 45 days taken against 30
                        // allowed turns the taken count red and shows "Delayed", while 30 against
                        // 30 leaves both unchanged.
                        Integer days_taken_tracking_num=Integer.parseInt(taken_days_tracking);
                        Integer days_allowed_num=Integer.parseInt(allowed_days);
                        if(days_taken_tracking_num>days_allowed_num){
                            totalDaysTakenText.setTextColor(Color.parseColor("#FB1504"));
                            delayedText.setText("Delayed");
                            delayedText.setTextColor(Color.parseColor("#FB1504"));
                        }

                        // The same strict check is done for the current stage, but here only the
                        // stage's taken-days value turns red, and no label changes.
                        Integer current_status_taken_days_num=Integer.parseInt(taken_days_cur_status);
                        Integer current_status_allowed_days_num=Integer.parseInt(allowed_days_cur_status);
                        if(current_status_taken_days_num>current_status_allowed_days_num){
                            stageDaysTakenValue.setTextColor(Color.parseColor("#FB1504"));
                        }

                        stageDaysTakenValue.setText(taken_days_cur_status);
                        totalDaysTakenText.setText(taken_days_tracking);

                        // Swaps the input form for the results card and hides Next. That leaves no
                        // way to start a second lookup from this screen until it is opened again.
                        trackingDetailsCard.setVisibility(View.VISIBLE);
                        trackingIdLayout.setVisibility(View.GONE);
                        instructionsText.setVisibility(View.GONE);
                        formTitleText.setText("NEW CONNECTION APPLICATION TRACKING");
                        nextButton.setVisibility(View.GONE);

                        // Saves the trimmed input text, not the server's tracking_id, so the same
                        // value is prefilled next time. commit writes synchronously on the UI
                        // thread.
                        SharedPreferences.Editor editor = getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE).edit();
                        editor.putString("ENC_TRACKING_ID", trackingIdInput.getText().toString().trim());
                        editor.commit();
                    }


                } catch (JSONException je) {
                    je.printStackTrace();
                    Toast.makeText(TrackENCApplicationActivity.this, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is already showing while the
         * request is in progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogBuilder = new AlertDialog.Builder(TrackENCApplicationActivity.this);
            progressDialog = new ProgressDialog(TrackENCApplicationActivity.this);
            progressDialog.setTitle("Tracking ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it. Only onPostExecute removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Static wrapper that calls the given activity's private network check. The click listeners
     * use it instead of calling the method directly.
     */
    static boolean checkNetworkConnected(TrackENCApplicationActivity trackENCApplicationActivity) {

        return trackENCApplicationActivity.isNetworkConnected();
    }

    /**
     * Static wrapper around isPackageInstalled for the given activity. Both wallet listeners use
     * it to decide between launching the app and opening its store page.
     */
    static boolean checkPackageInstalled(TrackENCApplicationActivity trackENCApplicationActivity,
                                         String s) {
        return  trackENCApplicationActivity.isPackageInstalled(s);
    }
}
