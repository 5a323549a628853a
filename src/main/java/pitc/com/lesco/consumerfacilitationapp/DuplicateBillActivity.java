/*
 * Shows a duplicate bill in a web-view fragment and offers ways to act on it: printing the page,
 * paying through a bank website chosen from a picker dialog, or handing off to one of two
 * mobile-wallet apps. onCreate wires every control and adds the fragment last, so handlers that
 * use the fragment or the picker only run after both exist. The bill address arrives as the "LINK"
 * extra. A bank choice becomes a login URL, which is passed on under the same key to the online
 * payment screen before this screen finishes.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import dialogs.OnSearchByListener;
import dialogs.SearchByDialog;

import java.util.ArrayList;

public class DuplicateBillActivity extends BaseActivity {

    /**
     * Set in onCreate from the "LINK" extra; as a static it is shared by every instance of this
     * screen and outlives any one of them.
     */
    public static String link;

    LinearLayout easyPaisaLayout,jazzCashLayout;
    ImageView backButton;
    private TextView printView;
    private Button onlinePaymentButton;
    WebViewFragClassDuplicateBill webFragment;

    //Bank Picker Starts Here...
    SearchByDialog bankPicker;
    /**
     * The selection handler compares against these exact strings, so renaming an entry means
     * changing its matching branch as well.
     */
    private ArrayList<String> bankNames;
    //Ends Here..

    //Checks whether an app package is installed
    private boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException when no package has this name, so reaching
        // the return means it is installed; the GET_ACTIVITIES details are not read.
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //Print Utility
    private void printBill(WebView webView){
        // The adapter renders whatever page the given WebView currently holds, under the document
        // name "Bill"; the job takes the app's name, asks for A4 paper, and print() hands over to
        // the system print dialog.
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Bill");
        String jobName = getString(R.string.app_name);
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }


     /**
      * super is not called, so the default back handling never runs; back always opens billing
      * info and finishes, the same as the on-screen back button.
      */
     @Override
     public void onBackPressed(){
        Intent intent = new Intent(DuplicateBillActivity.this, Ref_BillingInfo.class);
        startActivity(intent);
        finish();
     }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_bill);

        //Digital Payments: JazzCash, EasyPaisa and Online Pay Starts Here...
        onlinePaymentButton = findViewById(R.id.btn_onlinebillpayment);
        onlinePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bankPicker is created further down in onCreate, but clicks are only delivered
                // after onCreate returns, so it exists by then.
                bankPicker.show();
            }
        });

        //Bank Picker Starts Here...
        bankNames = new ArrayList<>();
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
        bankPicker = new SearchByDialog(this, bankNames, "SELECT BANK");
        // Only the chosen name is used; the position argument is ignored.
        bankPicker.setOnSearchByListener(new OnSearchByListener() {
            @Override
            public void onItemSelected(String bankName, int position) {
                // Each of the eleven names added above has its own branch, so picking from that
                // list always yields a URL; trim() lets a name with surrounding spaces still
                // match, and a name matching none leaves path null, which is sent as the extra.
                String path =  null;
                if(bankName.trim().equals("Allied Bank Limitted (ABL)")){
                    path = "https://login.abl.com/oam/server/obrareq.cgi?encquery%3Df7qZahZtYEAY6hGxXjF3MtgrAvmL6BbD3cKXivomJbrt0dX9fCszj8%2BkP65f9AkeQ7V%2FSww0Z2klt%2BMMajGXgB9u65RznDkJ%2BTEAwmQWXfncG4USpha0z1u8KeowHu3V%2BU%2FnCCA%2BNJl%2Fjh5C1XZdxrxQNxtYqI%2FzqvdvpCIfeu2X5%2B0fKZy8UdyrPTXGAaFQGiMi8IvADf%2B41JejPY2AvH1TN%2F9WOBsDvbVZAnf8gLPcRA1KP%2B1KsqaKNsJQq6VC587UD83ImlAAGlOiBvXoXQiHgICpi5Sc5Tr2x0VJboU8M5BOME4r2XKTsioVQRk%2FOC%2BLL5OhFrOOW8m9i8JMhR9uPmEWPpXg17FfVEdb4xo%3D%20agentid%3Dobdx-18-prod%20ver%3D1%20crmethod%3D2&ECID-Context=1.005cjqG1wCh3b6YzLofP8A0003Y10000Sl%3BkXjE";
                }else if(bankName.trim().equals("Habib Bank Limitted (HBL)")){
                    path = "https://www.hblibank.com.pk/Login";
                }else if(bankName.trim().equals("United Bank Limitted (UBL)")){
                    path = "https://www.ubldigital.com/UBL-Digital/UBL-Netbanking";
                }else if(bankName.trim().equals("Bank Of Punjab (BOP)")){
                    path = "https://www.bop.com.pk/BoP";
                }else if(bankName.trim().equals("Bank Alfalah")){
                    path = "https://netbanking.bankalfalah.com/ib/Login.aspx#";
                }else if(bankName.trim().equals("Summit Bank")){
                    path = "https://ib.summitbank.com.pk/ib/login.do";
                }else if(bankName.trim().equals("Standard Chatered Bank")){
                    path = "https://online.standardchartered.com/nfs/ibank/pk/foa/login.htm";
                }else if(bankName.trim().equals("Meezan Bank")){
                    path = "https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login";
                }else if(bankName.trim().equals("Muslim Commercial Bank (MCB)")){
                    path = "https://online.mcb.com.pk/T001/ENULogin.jsp";
                }else if(bankName.trim().equals("Faysal Bank")){
                    path = "https://digi.faysalbank.com/AmbitRetailFrontEnd/login";
                }else if(bankName.trim().equals("Bank Al-Habib")){
                    path = "https://www.bankalhabib.com/i-banking";
                }


                // Finishing after the start takes this screen off the back stack once the payment
                // screen opens.
                Intent newIntent = new Intent(DuplicateBillActivity.this, OnlinePaymentFromDuplicateAct.class);
                newIntent.putExtra("LINK", path);
                startActivity(newIntent);
                finish();
            }
        });
        //Ends Here..

        easyPaisaLayout = findViewById(R.id.linlayout_easyPaisa);
        // A wallet tile launches the wallet app when its package is present, otherwise opens its
        // store listing through ACTION_VIEW; message only goes to the log.
        easyPaisaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message="";
                boolean installed = isAppInstalled(DuplicateBillActivity.this, "pk.com.telenor.phoenix");

                if (installed)
                {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage("pk.com.telenor.phoenix");
                    // getLaunchIntentForPackage gives null for a package with no launcher entry;
                    // then nothing opens, yet the message still says installed.
                    if (LaunchIntent != null) {
                        startActivity(LaunchIntent);
                    }
                    message = "EasyPaisa App is Installed";
                }
                else if(!installed)
                {
                    // startActivity throws when no app can view the URL; the catch turns that, or
                    // any other exception, into a toast instead of a crash.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix"));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    message = "EasyPaisa App is NOT Installed";
                }
                Log.i("AlexCheck",message);
            }
        });
        jazzCashLayout = findViewById(R.id.linlayout_jazzCash);
        // Same flow as the tile above with a different package name, used both for the check and
        // the store URL; keep the two handlers in step.
        jazzCashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                boolean installed = isAppInstalled(DuplicateBillActivity.this, "com.techlogix.mobilinkcustomer");

                if (installed)
                {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.techlogix.mobilinkcustomer");
                    if (LaunchIntent != null) {
                        startActivity(LaunchIntent);
                    }
                    message = "JazzCash App is Installed";
                }
                else if(!installed)
                {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer"));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    message = "JazzCash App is NOT Installed";
                }
                Log.i("AlexCheck", message);
            }
        });
        //Ends Here...

        printView = findViewById(R.id.tv_printBill);
        link = getIntent().getStringExtra("LINK");
        link.substring(link.length()-14).substring(2,4);
        printView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // webFragment is assigned before onCreate returns, so it is set by the time a
                // click arrives; the page printed is whatever its WebView shows.
                printBill(webFragment.webView);
            }
        });

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed, so both ways back lead to billing info.
                Intent intent = new Intent(DuplicateBillActivity.this, Ref_BillingInfo.class);
                startActivity(intent);
                finish();
            }
        });


        webFragment = new WebViewFragClassDuplicateBill();
        // commit() schedules the transaction rather than running it at once, so the fragment joins
        // fragment_container after this method returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container,webFragment)
                .commit();


    }

    /**
     * Static bridge to the instance check, called by both wallet handlers with the package to look
     * up.
     */
    private static boolean isAppInstalled(DuplicateBillActivity duplicateBillActivity, String uri) {
        return duplicateBillActivity.isPackageInstalled(uri);
    }


}
