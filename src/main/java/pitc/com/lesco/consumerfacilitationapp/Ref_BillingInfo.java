/*
 * Lets the user enter a bill reference number, then either opens a duplicate-bill page or fetches
 * the bill in the background and passes the parsed fields to BillingInfoActivity. onCreate loads
 * the saved reference numbers from the account database into the autocomplete suggestions, and
 * prefills the field with the last number stored in the "Ref_Loadshedding" preferences. Both
 * buttons strip whitespace, require at least 14 characters, store the number and check
 * connectivity. They continue only when characters 2–3 equal "11". The fetch path runs
 * FetchBillTask, which starts a BillApiThread and polls the static billResponse field until it no
 * longer holds the "START" marker, then parses it as JSON.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.consumer.AccountDatabaseHelper;
import helpers.ApiAuth;
import helpers.BillApiThread;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Ref_BillingInfo extends BaseActivity {

    private Button submitButton;
    private AutoCompleteTextView referenceInput;
    private ImageView homeButton;
    /**
     * Last whitespace-stripped reference from either button; onPostExecute sends it on as the
     * Ref_No extra.
     */
    String refNo;

    private String billingMonth;
    private String currentAmount;
    private String netBill;
    private String meterStatus;
    private String consumerName;
    private String consumerAddress;
    private String dueDate;
    private String tariffDescription;
    private String latePaymentSurcharge;
    /**
     * Shared through a static field with the API thread: FetchBillTask sets "START" and waits for
     * the value to change, and "FALSE" marks a failed call.
     */
    public static String billResponse = "";

    AccountDatabaseHelper dbHelper;
    SQLiteDatabase database;
    AlertDialog.Builder alertBuilder;
    ProgressDialog progressDialog;
    /**
     * Column 0 of every account row, filled once in onCreate and used as the suggestion list.
     */
    List<String> refNumbers = new ArrayList<>();
    /**
     * The three arrays hold 13 history entries each, filled in doInBackground; the index order
     * differs between them, as noted where they are filled.
     */
    private String payments[] = new String[13];
    private String billedAmounts[] = new String[13];
    private String prevMonths[] = new String[13];
    private Button duplicateBillButton;

    static {
        // Runs when the class loads, before any call to the native getLESCO_DUPLICATE_BILL_LINK,
        // which must come from this library.
        System.loadLibrary("keys");
    }

    /**
     * True only when there is an active network in the connected state; this says nothing about
     * whether the bill server answers.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref__billing_info);

        dbHelper = new AccountDatabaseHelper(getApplicationContext());
        // Kept open for the saveAccount calls made by the submit button and closed in onDestroy.
        database = dbHelper.getWritableDatabase();
        Cursor cr = dbHelper.getAccounts(database);

        // An empty cursor skips the loop, leaving the suggestion list empty.
        if (cr.moveToFirst()) {
            cr.moveToFirst();
            do {
                refNumbers.add(cr.getString(0));
            } while (cr.moveToNext());
        }
        cr.close();
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                refNumbers);
        referenceInput = findViewById(R.id.edt_refNo1);
        // Suggestions start appearing once two characters are typed.
        referenceInput.setThreshold(2);
        referenceInput.setAdapter(arrayAdapter);


        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_instructions = findViewById(R.id.tv_instructions);

        /**DUPLICATE BILL**/
        duplicateBillButton = findViewById(R.id.btn_ref_getDuplicateBill);
        duplicateBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All whitespace is removed, so "12 11111 1234567" becomes the 14-character
                // "12111111234567".
                refNo = referenceInput.getText().toString().replaceAll("\\s", "");

                // Anything shorter than 14 characters after stripping is rejected; longer input
                // passes, and only the first 14 characters go into the URL.
                if(refNo.trim().equals("")|refNo.trim().equals(null)|refNo.trim().length()<14){
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Reference No.", Toast.LENGTH_LONG).show();

                }else {
                    // Stored under Ref_load so the next time this screen opens the field is
                    // prefilled.
                    SharedPreferences preferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Ref_load", refNo);
                    editor.commit();

                    // Characters at index 2 and 3 are compared with "11"; for "12111111234567"
                    // they are "11", so the request proceeds.
                    String companyCode = refNo.substring(2, 4);
                    // The result is not kept; the call throws NumberFormatException if the first
                    // two characters are not an integer.
                    Integer.parseInt(refNo.substring(0, 2));

                    if (checkConnection(Ref_BillingInfo.this)) {

                        if (companyCode.equals("11")) {
                            // The URL is the decoded native base text plus the first two
                            // characters, then "&nSubDiv=" with characters 2–6 and "&nRefNo=" with
                            // characters 7–13. For "12111111234567" that appends "12", "11111" and
                            // "1234567".
                            String url = new String(Base64.decode(getLESCO_DUPLICATE_BILL_LINK(), Base64.DEFAULT)) +
                                    refNo.substring(0, 2) + "&nSubDiv=" + refNo.substring(2, 7) + "&nRefNo=" + refNo.substring(7, 14) + "&strRU=R";
                            Intent intent = new Intent(Ref_BillingInfo.this, DuplicateBillActivity.class);
                            intent.putExtra("LINK", url);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack before the
                            // duplicate bill opens.
                            finish();

                        } else {
                            Toast.makeText(Ref_BillingInfo.this, "Sorry this facility is only for LESCO customers. Thank You!", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), " Internet Connection Failed.", Toast.LENGTH_LONG).show();

                    }
                }

            }
        });


        /**HOME BUTTON**/
        homeButton = findViewById(R.id.btn_home1);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ref_BillingInfo.this, DashboardActivity.class);
                intent.putExtra("firsttimerun_flag", "false");
                startActivity(intent);
                Ref_BillingInfo.this.finish();
            }
        });


        /*********SUBMIT REFERENCE NO*******/
        submitButton = findViewById(R.id.btn_ref_submit);

        //********Reference No.********//
        final SharedPreferences preferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
        // "0" is the default that means no number has been saved yet.
        String ref_load = preferences.getString("Ref_load", "0");
        String MobileNumber = preferences.getString("MobileNumber", "0");

        if (!ref_load.equals("0")) {
            referenceInput.setText(ref_load);
        }
        // Puts the cursor after any prefilled text.
        referenceInput.setSelection(referenceInput.getText().length());


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refNo = referenceInput.getText().toString().replaceAll("\\s", "");

                if(refNo.trim().equals("")|refNo.trim().equals(null)|refNo.trim().length()<14){
                    Toast.makeText(getApplicationContext(), "Please Enter Corrent Reference No.", Toast.LENGTH_LONG).show();
                }else {
                    SharedPreferences preferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores the text as typed, spaces included, while the fetch below uses the
                    // stripped refNo.
                    editor.putString("Ref_load", referenceInput.getText().toString());
                    editor.commit();
                    // The account is saved before the connection and company checks. A number that
                    // then fails those checks still ends up in the suggestions the next time
                    // onCreate runs.
                    dbHelper.saveAccount(referenceInput.getText().toString(), "0", "0", "0", database);
                    if (checkConnection(Ref_BillingInfo.this)) {
                        String companyCode = refNo.substring(2, 4);

                        if (companyCode.equals("11")) {
                            // The stripped number arrives in doInBackground as params[0].
                            new FetchBillTask().execute(refNo.trim());
                        } else {
                            Toast.makeText(Ref_BillingInfo.this, "Sorry this facility is only for LESCO customers. Thank You!", Toast.LENGTH_LONG).show();

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), " Internet Connection Failed\n Turn ON your WiFi or Data Connection", Toast.LENGTH_LONG).show();

                    }
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // The submit button saves through this database until the screen is gone.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started explicitly, so back always
        // leads there.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.putExtra("firsttimerun_flag", "false");
        startActivity(intent);
        finish();
    }


    /**
     * Static helper that asks the given activity for its network state.
     */
    static boolean checkConnection(Ref_BillingInfo context) {
        return context.isNetworkConnected();
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread. doInBackground runs on a worker
     * thread, fills the bill fields and returns "TRUE" or "FALSE". onPostExecute closes the dialog
     * and either opens the bill screen or shows a toast.
     */
    private class FetchBillTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays "FALSE" unless every JSON field below is read.
            String res = "FALSE";
            String rNo = params[0];
            ApiAuth auth = new ApiAuth();
            try {
                // The marker is set before the thread starts, so the loop below waits for a fresh
                // result rather than reading an old one.
                billResponse = "START";
                BillApiThread billApi = new BillApiThread();
                // Set before start() so the thread sees the reference number.
                billApi.referenceNo = rNo;
                billApi.join();
                billApi.start();
                // wait until the API thread replaces the marker with its result
                while (billResponse == "START") {
                    try {
                        // Checks every 20 ms; an interrupt during the sleep sets both res and
                        // billResponse to "FALSE" and leaves the loop.
                        Thread.sleep(20);
                    } catch (Exception e) {
                        res = "FALSE";
                        billResponse = "FALSE";
                        break;
                    }
                }
                // Any value other than "FALSE" is treated as JSON.
                if (!billResponse.equals("FALSE")) {
                    //Parse JSON response
                    try {
                        Log.w("FarhanLESCOBillingAPI", billResponse);

                        // getString throws JSONException for any missing key. It is caught below,
                        // so a single absent field makes the whole fetch return "FALSE".
                        JSONObject reader = new JSONObject(billResponse);
                        JSONObject basic = reader.getJSONObject("basicInfo");
                        billingMonth = basic.getString("billMonth");
                        Log.w("FarhanBillingMonth", billingMonth);
                        currentAmount = basic.getString("netBillAfterPayment");
                        Log.w("FarhanCurrentAmount", currentAmount);
                        netBill = basic.getString("netBill");
                        Log.w("FarhanNetBill", netBill);
                        meterStatus = basic.getString("meter1Status");
                        Log.w("FarhanMeterStatus", meterStatus);
                        consumerName = basic.getString("consumerName");
                        consumerAddress = basic.getString("consumerAddress1");
                        tariffDescription = basic.getString("tariffDescription");
                        dueDate = basic.getString("billDueDate");
                        latePaymentSurcharge = basic.getString("LatePaymentSurcharge");

                        JSONObject ob = new JSONObject(billResponse);
                        JSONObject json = ob.getJSONObject("histInfo");

                        // Index 0 takes month 13 and indices 1–12 take months 1–12; payments uses
                        // the same order.
                        prevMonths[0] = json.getString("gbHistMM13");
                        prevMonths[1] = json.getString("gbHistMM1");
                        prevMonths[2] = json.getString("gbHistMM2");
                        prevMonths[3] = json.getString("gbHistMM3");
                        prevMonths[4] = json.getString("gbHistMM4");
                        prevMonths[5] = json.getString("gbHistMM5");
                        prevMonths[6] = json.getString("gbHistMM6");
                        prevMonths[7] = json.getString("gbHistMM7");
                        prevMonths[8] = json.getString("gbHistMM8");
                        prevMonths[9] = json.getString("gbHistMM9");
                        prevMonths[10] = json.getString("gbHistMM10");
                        prevMonths[11] = json.getString("gbHistMM11");
                        prevMonths[12] = json.getString("gbHistMM12");

                        payments[0] = json.getString("payment13");
                        payments[1] = json.getString("payment1");
                        payments[2] = json.getString("payment2");
                        payments[3] = json.getString("payment3");
                        payments[4] = json.getString("payment4");
                        payments[5] = json.getString("payment5");
                        payments[6] = json.getString("payment6");
                        payments[7] = json.getString("payment7");
                        payments[8] = json.getString("payment8");
                        payments[9] = json.getString("payment9");
                        payments[10] = json.getString("payment10");
                        payments[11] = json.getString("payment11");
                        payments[12] = json.getString("payment12");

                        // Filled in reverse: index 12 − n takes gbHistAssment n for n = 1..12, and
                        // index 12 takes month 13. For example, gbHistAssment5 goes to index 7.
                        // This order differs from prevMonths and payments.
                        billedAmounts[12] = json.getString("gbHistAssment13");
                        billedAmounts[11] = json.getString("gbHistAssment1");
                        billedAmounts[10] = json.getString("gbHistAssment2");
                        billedAmounts[9] = json.getString("gbHistAssment3");
                        billedAmounts[8] = json.getString("gbHistAssment4");
                        billedAmounts[7] = json.getString("gbHistAssment5");
                        billedAmounts[6] = json.getString("gbHistAssment6");
                        billedAmounts[5] = json.getString("gbHistAssment7");
                        billedAmounts[4] = json.getString("gbHistAssment8");
                        billedAmounts[3] = json.getString("gbHistAssment9");
                        billedAmounts[2] = json.getString("gbHistAssment10");
                        billedAmounts[1] = json.getString("gbHistAssment11");
                        billedAmounts[0] = json.getString("gbHistAssment12");
                        res = "TRUE";

                    } catch (JSONException e) {
                        Log.e("FarhanParsingError", "Json parsing error: " + e.getMessage());
                        res = "FALSE";
                    }

                } else {
                    res = "FALSE";
                }
            } catch (Exception e) {
                res = "FALSE";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //dismiss progress dialog before showing bills.
            if (result.equals("TRUE")) {
                // The fields read below were written by doInBackground before it returned.
                progressDialog.dismiss();

                //pass fetched billing information details to BillingInfoActivity
                Intent intent = new Intent(Ref_BillingInfo.this, BillingInfoActivity.class);
                intent.putExtra("Billing_Month", billingMonth);
                intent.putExtra("Current_Amount_Due", currentAmount);
                intent.putExtra("Net_Bill", netBill);
                intent.putExtra("Meter_Status", meterStatus);
                intent.putExtra("Due_Date", dueDate);
                intent.putExtra("LatePaymentSurcharge", latePaymentSurcharge);
                intent.putExtra("Tariff_description", tariffDescription);
                // Arrays travel as String[] extras in the index order set during parsing.
                intent.putExtra("Prev_Months", prevMonths);
                intent.putExtra("payments", payments);
                intent.putExtra("Ref_No", refNo);
                intent.putExtra("Consumer_Name", consumerName);
                intent.putExtra("Cons_Address1", consumerAddress);

                intent.putExtra("billed_amount", billedAmounts);
                startActivity(intent);
                // Finishing keeps this screen off the back stack under the bill screen.
                finish();
            } else {
                progressDialog.dismiss();
                ////////////Showing toast for no data found/////////
                Toast.makeText(getApplicationContext(),"No data found. Please try again",  Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            alertBuilder = new AlertDialog.Builder(Ref_BillingInfo.this);

            // Not cancelable, so the user cannot dismiss it while the worker waits; both branches
            // of onPostExecute dismiss it.
            progressDialog = new ProgressDialog(Ref_BillingInfo.this);
            progressDialog.setTitle("Loading Bill Information ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Returns Base64 text that the duplicate-bill handler decodes with Base64.DEFAULT to form the
     * start of its URL.
     */
    public native String getLESCO_DUPLICATE_BILL_LINK();
}
