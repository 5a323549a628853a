/*
 * Shows the load-shedding lookup screen and wires its inputs. On creation it restores the
 * last-entered values from SharedPreferences, where "0" means nothing was saved. It fills three
 * autocomplete dropdowns from columns of the accounts query. A dialog picks which search field is
 * visible. The reference-number submit validates and saves the number, checks connectivity and the
 * company code, then hands the stripped number to BackGroundTask. Each query opens a fresh
 * AccountDatabaseHelper after closing the previous one. The last helper and its database stay open
 * for the submit handler until onDestroy closes them.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import app.consumer.AccountDatabaseHelper;

import dialogs.OnSearchByListener;
import dialogs.SearchByDialog;

import java.util.ArrayList;
import java.util.List;

public class Ref_LoadSheddingInfo extends BaseActivity {
    /**
     * Static wrapper so the anonymous submit listener can run the instance check on the activity
     * it is given. It is true only when an active network exists and reports itself connected.
     */
    static boolean isInternetAvailable(Ref_LoadSheddingInfo ref_loadSheddingInfo) {
        return ref_loadSheddingInfo.hasNetworkConnection();
    }

    private boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both cases count
        // as offline.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Uses this activity's focused view for the window token. If nothing has focus, the call does
     * nothing and the keyboard stays as it is.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the dashboard is then started explicitly rather than
        // relying on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(Ref_LoadSheddingInfo.this, DashboardActivity.class);
        // The flag is passed as the string "false", not a boolean, and the home button sends the
        // same extra.
        intent.putExtra("firsttimerun_flag", "false");
        startActivity(intent);
        Ref_LoadSheddingInfo.this.finish();
    }

    private AutoCompleteTextView referenceNoInput;
    private Button submitRefButton;
    private AutoCompleteTextView cityNameInput;
    private AutoCompleteTextView gridNameInput;
    private AutoCompleteTextView feederNameInput;
    private AutoCompleteTextView feederCodeInput;
    private RelativeLayout cityNameLayout;
    private RelativeLayout gridNameLayout;
    private RelativeLayout feederNameLayout;
    private RelativeLayout feederCodeLayout;
    private Button searchSubmitButton;
    private TextView searchByView;

    private String selectedSearchBy;
    private SearchByDialog searchByDialog;
    private ArrayList<String> searchByOptions;
    private ImageView homeButton;

    //AutoComplete Text View Variables
    AccountDatabaseHelper dbHelper;
    SQLiteDatabase database;
    List<String> suggestions = new ArrayList<>();
    Cursor cursor;
    ArrayAdapter<String> feederCodeAdapter;
    ArrayAdapter<String> feederNameAdapter;

    static {
        // Runs once when the class is first loaded, before any instance exists. If the native
        // library is missing, loading throws UnsatisfiedLinkError and the screen cannot be
        // created.
        System.loadLibrary("keys");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ref__load_shedding_info);
        searchSubmitButton = findViewById(R.id.btn_search_submit);
        cityNameLayout = findViewById(R.id.rel_cityName);
        gridNameLayout = findViewById(R.id.rel_gridName);
        feederNameLayout = findViewById(R.id.rel_feederName);
        feederCodeLayout = findViewById(R.id.rel_feederCode);

        cityNameInput = findViewById(R.id.edt_cityName);
        SharedPreferences cityPreferences = getSharedPreferences("Ref_City", MODE_PRIVATE);
        // "0" is the default when the key is absent, so a saved value that is literally "0" is
        // also treated as nothing saved.
        String savedCityName = cityPreferences.getString("City_Name", "0");
        if (!savedCityName.equals("0")) {
            cityNameInput.setText(savedCityName);
        }


        feederCodeInput = findViewById(R.id.edt_feederCode);
        SharedPreferences feederCodePreferences = getSharedPreferences("Ref_SearchBy", MODE_PRIVATE);
        String savedFeederCode = feederCodePreferences.getString("Feeder_Code", "0");
        if (!savedFeederCode.equals("0")) {
            feederCodeInput.setText(savedFeederCode);
        }

        // First of three helper instances; the database field is reassigned with each one.
        dbHelper = new AccountDatabaseHelper(this.getApplicationContext());
        database = dbHelper.getWritableDatabase();
        cursor = dbHelper.getAccounts(database);
        // An empty cursor skips the loop and leaves an empty list behind the adapter. Otherwise
        // the do-while reads the first row before the first moveToNext.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // The feeder-code dropdown is built from column index 1 of each account row.
                suggestions.add(cursor.getString(1));
                Log.w("DevCur", cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        feederCodeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        // Suggestions appear only after at least two characters are typed; the reference and
        // feeder-name fields use the same threshold.
        feederCodeInput.setThreshold(2);
        feederCodeInput.setAdapter(feederCodeAdapter);


        feederNameInput = findViewById(R.id.edt_feederName);
        SharedPreferences feederNamePreferences = getSharedPreferences("Ref_SearchBy2", MODE_PRIVATE);
        String savedFeederName = feederNamePreferences.getString("Feeder_Name", "0");
        if (!savedFeederName.equals("0")) {
            feederNameInput.setText(savedFeederName);
        }

        // Each dropdown gets its own list, so feeder names, feeder codes and references stay apart.
        suggestions = new ArrayList<>();
        // The previous helper is closed before a new one replaces it, so only one stays open at a
        // time.
        dbHelper.close();
        dbHelper = new AccountDatabaseHelper(this.getApplicationContext());
        database = dbHelper.getWritableDatabase();
        cursor = dbHelper.getAccounts(database);
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // The feeder-name dropdown is built from column index 2.
                suggestions.add(cursor.getString(2));
                Log.w("DevCur", cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();

        feederNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        feederNameInput.setThreshold(2);
        feederNameInput.setAdapter(feederNameAdapter);

        gridNameInput = findViewById(R.id.edt_gridName);
        SharedPreferences sharedPreferencesGrid = getSharedPreferences("Ref_SearchByGrid", MODE_PRIVATE);
        String gridNameTextFromPreferences = sharedPreferencesGrid.getString("Grid_Name", "0");
        if (!gridNameTextFromPreferences.equals("0")) {
            gridNameInput.setText(gridNameTextFromPreferences);
        }
        searchByView = findViewById(R.id.tv_searchBy);
        searchByView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByDialog.show();
            }
        });
        searchByOptions = new ArrayList<>();
        searchByOptions.add("1. FEEDER CODE");
        searchByOptions.add("2. FEEDER NAME");
        searchByOptions.add("3. GRID NAME");
        searchByOptions.add("4. CITY NAME");
        // The option strings passed here must match the literals compared in the listener below
        // character for character, numbering included.
        searchByDialog = new SearchByDialog(Ref_LoadSheddingInfo.this, searchByOptions, "SEARCH BY");
        searchByDialog.setOnSearchByListener(new OnSearchByListener() {
            @Override
            public void onItemSelected(String selectedItem, int pos) {
                selectedSearchBy = selectedItem;

                // Selections are trimmed before comparison, so surrounding spaces from the dialog
                // still match.
                if (selectedItem.trim().equals("1. FEEDER CODE")) {
                    cityNameLayout.setVisibility(View.GONE);
                    gridNameLayout.setVisibility(View.GONE);
                    feederNameLayout.setVisibility(View.GONE);
                    feederCodeLayout.setVisibility(View.VISIBLE);
                } else if (selectedItem.trim().equals("2. FEEDER NAME")) {
                    gridNameLayout.setVisibility(View.GONE);
                    cityNameLayout.setVisibility(View.GONE);
                    feederNameLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the feeder-code row but keeps its space, unlike GONE in the
                    // other branches.
                    feederCodeLayout.setVisibility(View.INVISIBLE);
                } else if (selectedItem.trim().equals("3. GRID NAME")) {
                    feederNameLayout.setVisibility(View.GONE);
                    feederCodeLayout.setVisibility(View.GONE);
                    gridNameLayout.setVisibility(View.VISIBLE);
                    cityNameLayout.setVisibility(View.GONE);
                } else if (selectedItem.trim().equals("4. CITY NAME")) {
                    feederCodeLayout.setVisibility(View.GONE);
                    feederNameLayout.setVisibility(View.GONE);
                    Log.w("Dev4", "City Name");
                    gridNameLayout.setVisibility(View.GONE);
                    cityNameLayout.setVisibility(View.VISIBLE);
                } else {
                    // This comparison is not trimmed. Only the exact dialog title hides every
                    // field and the submit button. Any other unmatched text returns without
                    // changing visibility.
                    if (selectedItem.equals("SEARCH BY")) {
                        feederCodeLayout.setVisibility(View.GONE);
                        feederNameLayout.setVisibility(View.GONE);
                        gridNameLayout.setVisibility(View.GONE);
                        cityNameLayout.setVisibility(View.GONE);
                        searchSubmitButton.setVisibility(View.GONE);
                    }
                    return;
                }
                // Reached only from one of the four option branches, so a search field is always
                // visible when the button appears.
                searchSubmitButton.setVisibility(View.VISIBLE);
            }
        });
        searchSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(Ref_LoadSheddingInfo.this);
                // Whatever the chosen field holds, this button only hides the keyboard and shows
                // this fixed message.
                Toast.makeText(Ref_LoadSheddingInfo.this, "Sorry No Data Found!", Toast.LENGTH_LONG).show();
            }
        });
        //Accounts_Info autoComplete
        suggestions = new ArrayList<>();
        dbHelper.close();
        // This third helper is the one kept open. Its database is used by the submit handler's
        // saveAccount call and closed in onDestroy.
        dbHelper = new AccountDatabaseHelper(getApplicationContext());
        database = dbHelper.getWritableDatabase();
        cursor = dbHelper.getAccounts(database);
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();

            do {
                // The reference-number dropdown is built from column index 0.
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        referenceNoInput = findViewById(R.id.edt_refNo1);
        referenceNoInput.setThreshold(2);
        referenceNoInput.setAdapter(adapter);

        //Account_Info end
        TextView titleTextView = findViewById(R.id.tv_title);
        TextView instructionTextView = findViewById(R.id.tv_instructions);
        SharedPreferences sharedPreferencesLoadshedding = getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE);
        String ref_load_text = sharedPreferencesLoadshedding.getString("Ref_load", "0");
        // Restores the last reference number that passed validation, because only the submit path
        // writes this key.
        if (!ref_load_text.equals("0")) {
            referenceNoInput.setText(ref_load_text);
        }
        this.homeButton = findViewById(R.id.btn_home1);
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Ref_LoadSheddingInfo.this, DashboardActivity.class);
                intent.putExtra("firsttimerun_flag", "false");
                startActivity(intent);
                Ref_LoadSheddingInfo.this.finish();
            }
        });
        this.submitRefButton = findViewById(R.id.btn_ref_submit);

        this.submitRefButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(Ref_LoadSheddingInfo.this);
                // All whitespace is removed before checks. For example, "12 11 3456789012" becomes
                // the 14-character "12113456789012".
                String refNo = Ref_LoadSheddingInfo.this.referenceNoInput.getText().toString().replaceAll("\\s", "");
                String otherCompanyMessage = "Sorry this facility is only for Example Electric customers. Thank You!";
                // The single | operators evaluate all three tests. Any stripped number shorter
                // than 14 characters is rejected here.
                if (refNo.trim().equals("") | refNo.trim().equals(null) | refNo.trim().length() < 14) {
                    Toast.makeText(Ref_LoadSheddingInfo.this.getApplicationContext(), "Please Enter Corrent Reference No.", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences sharedPreferencesLoadshedding = Ref_LoadSheddingInfo.this.getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesLoadshedding.edit();
                    // The raw field text is saved, so any spaces the user typed are kept in
                    // preferences and in the accounts table, unlike refNo.
                    editor.putString("Ref_load", Ref_LoadSheddingInfo.this.referenceNoInput.getText().toString());
                    // commit writes synchronously, so the value is stored before the network check
                    // runs.
                    editor.commit();
                    // Writes through the database opened by the third helper, which is why that
                    // helper must stay open until onDestroy.
                    dbHelper.saveAccount(referenceNoInput.getText().toString(), "0", "0", "0", database);
                    if (isInternetAvailable(Ref_LoadSheddingInfo.this)) {
                        // The length check above guarantees at least 14 characters, so taking
                        // index 2 to 4 cannot throw. For "12113456789012" this yields "11", the
                        // only prefix sent to the server; any other prefix gets the message in
                        // otherCompanyMessage.
                        String companyCode = refNo.substring(2, 4);
                        if (companyCode.equals("11")) {
                            // The task receives an operation name and the whitespace-free
                            // reference number.
                            new BackGroundTask(Ref_LoadSheddingInfo.this).execute("LOAD_SHEDDING_DATA", refNo);
                        } else {
                            Toast.makeText(Ref_LoadSheddingInfo.this, otherCompanyMessage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Ref_LoadSheddingInfo.this.getApplicationContext(), "Internet Connection Failed.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        referenceNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The submit button saves through this database until the screen is gone.
        dbHelper.close();
        super.onDestroy();
    }
}
