/*
 * Shows one consumer's electricity bill, taken entirely from string and string-array extras in the
 * launching Intent, and lets the user pay it. onCreate binds the views, fills them in one of two
 * layouts chosen by the reference number, and builds a thirteen-row billing and payment history
 * list. Listeners set up there open a bank picker that forwards the same extras plus a bank link
 * to OnlinePaymentActivity, launch or offer the two wallet apps, toggle the history panel, or go
 * to the dashboard or the reference search screen. The previousMonths and payments fields are
 * filled during onCreate and read later by the bank listener.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import base.BaseActivity;

import app.consumer.PaymentItem;

import app.consumer.PaymentAdapter;

import dialogs.OnSearchByListener;

import dialogs.SearchByDialog;

import java.util.ArrayList;

/**
 * Every screen it leaves for (dashboard, reference search, online payment) is started and then
 * this activity is finished, so it is not kept on the back stack.
 */
public class BillingInfoActivity extends BaseActivity {
private TextView showDetailsLabel, netAmountLabel,dueDateValue,amountAfterDueValue,currentAmountDueValue,netBillValue,currentAmountLabel,currentBeforeDueView,meterStatusValue,amountAfterDueLabel,
        referenceNoValue,consumerNameValue,consumerAddressValue,billingMonthValue,rupeeLabel1,rupeeLabel2;
private ImageView arrowImage, homeButton, searchRefButton;
private RelativeLayout detailTabLayout;
private CardView detailToggleCard;
    PaymentItem latestRow;
    /**
     * Starts false, so the first tap on the toggle card shows the history panel; each later tap
     * flips it.
     */
    private Boolean detailVisible = false;
 private TextView onlinePaymentButton;
    LinearLayout easyPaisaLayout, jazzCashLayout;
    private LinearLayout dueDateLayout;
private ArrayList<String>bankNames;
    SearchByDialog bankDialog;
private String billingMonth, currentAmount,meterStatus;
private String[] previousMonths,payments;
private ListView paymentListView;
    /** Payment Tariff Adapter to display each row */
    PaymentAdapter paymentAdapter;

    /**
     * Static entry point that just delegates to the instance method hasPackage, so callers inside
     * anonymous listeners can pass the activity explicitly.
     */
    static boolean isPackageInstalled(BillingInfoActivity billingInfoActivity,String s) {
        return billingInfoActivity.hasPackage(s);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not known to the package
     * manager, which is turned into false; any successful lookup means installed.
     */
    private boolean hasPackage(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Confirms before leaving: No has a null listener and only dismisses the dialog, while Yes
        // opens Ref_BillingInfo and finishes this screen instead of letting the default back
        // handling run.
        new AlertDialog.Builder(this).setTitle("Really want to leave?").setMessage("Are you sure you want to go back?").setNegativeButton(android.R.string.no,null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { public void onClick(DialogInterface arg0, int arg1) {
            Intent searchIntent = new Intent(BillingInfoActivity.this, Ref_BillingInfo.class);
            startActivity(searchIntent);
            finish();
        } }).create().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_info);

        showDetailsLabel = findViewById(R.id.tv_showLoadDetails);
        detailTabLayout = findViewById(R.id.relayout_detailTab);
        arrowImage = findViewById(R.id.imgv_arrowdownup);
        detailToggleCard = findViewById(R.id.cardView_showDetailTab);
        //Setting Button to display details and arrow image
        detailToggleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text, panel visibility and arrow icon are switched together so the label always
                // describes what the next tap will do.
                if(detailVisible){
                    detailVisible = false;
                    showDetailsLabel.setText("Show Billing & Payment History");
                    detailTabLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.arrow_drop_down_white);
                }else{
                    detailVisible = true;
                    showDetailsLabel.setText("Hide Billing & Payment History");
                    detailTabLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.arrow_up_white);
                }
            }
        });

        netAmountLabel = findViewById(R.id.tv_netAmount_text);
        TextView billPaidLabel = findViewById(R.id.tv_billPaid);
        currentBeforeDueView = findViewById(R.id.tv_cur_bill_beforeDueDate);
        onlinePaymentButton = findViewById(R.id.btn_onlinebillpayment);

        onlinePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bankDialog is created further down in onCreate, but a click can only be
                // delivered after onCreate returns, so the dialog exists by then.
                bankDialog.show();
            }
        });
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

        // The dialog lists the names in the order they were added; its selection callback receives
        // the chosen name and index.
        bankDialog = new SearchByDialog(BillingInfoActivity.this,bankNames,"SELECT BANK");

        bankDialog.setOnSearchByListener(new OnSearchByListener() {
            @Override
            public void onItemSelected(String bankName, int position) {
            String url = null;
            // Selection is matched on the trimmed display name, so any edit to a name in bankNames
            // has to be made identically here, or url stays null.
            if(bankName.trim().equals("Allied Bank Limitted (ABL)")){
                // Each branch maps one listed bank to the web address that OnlinePaymentActivity
                // receives as LINK.
                url = "https://login.abl.com/oam/server/obrareq.cgi?encquery%3Df7qZahZtYEAY6hGxXjF3MtgrAvmL6BbD3cKXivomJbrt0dX9fCszj8%2BkP65f9AkeQ7V%2FSww0Z2klt%2BMMajGXgB9u65RznDkJ%2BTEAwmQWXfncG4USpha0z1u8KeowHu3V%2BU%2FnCCA%2BNJl%2Fjh5C1XZdxrxQNxtYqI%2FzqvdvpCIfeu2X5%2B0fKZy8UdyrPTXGAaFQGiMi8IvADf%2B41JejPY2AvH1TN%2F9WOBsDvbVZAnf8gLPcRA1KP%2B1KsqaKNsJQq6VC587UD83ImlAAGlOiBvXoXQiHgICpi5Sc5Tr2x0VJboU8M5BOME4r2XKTsioVQRk%2FOC%2BLL5OhFrOOW8m9i8JMhR9uPmEWPpXg17FfVEdb4xo%3D%20agentid%3Dobdx-18-prod%20ver%3D1%20crmethod%3D2&ECID-Context=1.005cjqG1wCh3b6YzLofP8A0003Y10000Sl%3BkXjE";
            }else if(bankName.trim().equals("Habib Bank Limitted (HBL)")){
                url = "https://www.hblibank.com.pk/Login";
            } else if(bankName.trim().equals("United Bank Limitted (UBL)")){
                url = "https://www.ubldigital.com/UBL-Digital/UBL-Netbanking";
            } else if(bankName.trim().equals("Bank Of Punjab (BOP)")){
                url = "https://www.bop.com.pk/BoP";
            } else if(bankName.trim().equals("Bank Alfalah")){
                url = "https://netbanking.bankalfalah.com/ib/Login.aspx#";
            } else if(bankName.trim().equals("Summit Bank")){
                url = "https://ib.summitbank.com.pk/ib/login.do";
            } else if(bankName.trim().equals("Standard Chatered Bank")){
                url = "https://online.standardchartered.com/nfs/ibank/pk/foa/login.htm";
            } else if(bankName.trim().equals("Meezan Bank")){
                url = "https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login";
            } else if(bankName.trim().equals("Muslim Commercial Bank (MCB)")){
                url = "https://online.mcb.com.pk/T001/ENULogin.jsp";
            } else if(bankName.trim().equals("Faysal Bank")){
                url = "https://digi.faysalbank.com/AmbitRetailFrontEnd/login";
            } else if(bankName.trim().equals("Bank Al-Habib")){
                url = "https://www.bankalhabib.com/i-banking";
            }
                // Forwards the bill extras unchanged so the payment screen can show the same bill;
                // previousMonths and payments come from the fields set in onCreate, while
                // billed_amount is re-read as a string array.
                Intent uIntent = new Intent(BillingInfoActivity.this,OnlinePaymentActivity.class);
                uIntent.putExtra("LINK",url);
                uIntent.putExtra("Billing_Month", getIntent().getStringExtra("Billing_Month"));

                uIntent.putExtra("Current_Amount_Due", getIntent().getStringExtra("Current_Amount_Due"));
                uIntent.putExtra("Net_Bill", getIntent().getStringExtra("Net_Bill"));
                uIntent.putExtra("Meter_Status", getIntent().getStringExtra("Meter_Status"));
                uIntent.putExtra("Due_Date", getIntent().getStringExtra("Due_Date"));
                uIntent.putExtra("LatePaymentSurcharge", getIntent().getStringExtra("LatePaymentSurcharge"));
                uIntent.putExtra("Tariff_description", getIntent().getStringExtra("Tariff_description"));

                uIntent.putExtra("Prev_Months", previousMonths);
                uIntent.putExtra("payments", payments);
                uIntent.putExtra("Ref_No", getIntent().getStringExtra("Ref_No"));
                uIntent.putExtra("Consumer_Name", getIntent().getStringExtra("Consumer_Name"));
                uIntent.putExtra("Cons_Address1", getIntent().getStringExtra("Cons_Address1"));
                uIntent.putExtra("billed_amount", getIntent().getStringArrayExtra("billed_amount"));
                Log.w("PaymentBankURL",url);
                startActivity(uIntent);
                // Finishing here means returning from the payment screen does not land back on
                // this bill.
                finish();
            }
        });
        easyPaisaLayout = findViewById(R.id.linlayout_easyPaisa);
        easyPaisaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Launch the installed app, otherwise open its Play Store page
                if(isPackageInstalled(BillingInfoActivity.this,"pk.com.telenor.phoenix")) {
                    Intent i = getPackageManager().getLaunchIntentForPackage("pk.com.telenor.phoenix");
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity; in that case nothing is started and the installed message is still
                    // logged.
                    if (i != null) {
                        startActivity(i);
                    }
                    Log.i("PaymentAppCheck","EasyPaisa App is Installed");
                }
                else {
                    // startActivity throws ActivityNotFoundException when no app can handle the
                    // VIEW intent; the catch turns that into a toast instead of a crash.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix"));
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    Log.i("PaymentAppCheck","EasyPaisa App is NOT Installed");
                }


            }
        });
        jazzCashLayout = findViewById(R.id.linlayout_jazzCash);
        jazzCashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the first wallet's handler with a different package name and store
                // address.
                if(isPackageInstalled(BillingInfoActivity.this, "com.techlogix.mobilinkcustomer")) {
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.techlogix.mobilinkcustomer");
                    if (i != null) {
                        startActivity(i);
                    }
                    Log.i("PaymentAppCheck","JazzCash App is Installed");
                }
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer"));
                        startActivity(intent);
                    }catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    Log.i("PaymentAppCheck","JazzCash App is NOT Installed");
                }
            }
        });

        homeButton = findViewById(R.id.btn_home1);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent uIntent = new Intent(BillingInfoActivity.this, DashboardActivity.class);
                startActivity(uIntent);
                finish();
            }
        });

        searchRefButton = findViewById(R.id.btn_search_ref_no1);
        searchRefButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent uIntent = new Intent(BillingInfoActivity.this, Ref_BillingInfo.class);
                startActivity(uIntent);
                finish();
            }
        });

        billingMonthValue = findViewById(R.id.tv_billing_month_value);
        currentAmountDueValue = findViewById(R.id.tv_currentamountDue_value);
        netBillValue = findViewById(R.id.tv_NetBill_value);
        meterStatusValue = findViewById(R.id.tv_meterStatus_value);
        referenceNoValue = findViewById(R.id.tv_ReferenceNo_value);
        consumerNameValue = findViewById(R.id.tv_ConsumerName_value);
        consumerAddressValue= findViewById(R.id.tv_Cons_Address_value);
        amountAfterDueLabel = findViewById(R.id.tv_AmountAfterDueDate_text);
        currentAmountLabel = findViewById(R.id.tv_currAmount_text);
        dueDateLayout = findViewById(R.id.linlayout_dueDate);
        rupeeLabel1 = findViewById(R.id.Rs1);
        rupeeLabel2 = findViewById(R.id.Rs2);

        // Every extra read through getExtras() must be present, because trim() is called directly
        // on each returned string.
        consumerNameValue.setText(getIntent().getExtras().getString("Consumer_Name").trim());
        // The address and the tariff description share one TextView, separated by a newline.
        consumerAddressValue.setText(getIntent().getExtras().getString("Cons_Address1").trim()+"\n"+getIntent().getExtras().getString("Tariff_description").trim());

        // Kept untrimmed-free and reused below, where only its first seven characters are
        // displayed.
        billingMonth = getIntent().getExtras().getString("Billing_Month").trim();

        dueDateValue = findViewById(R.id.tv_DueDate_value);
        amountAfterDueValue=findViewById(R.id.tv_AmountAfterDueDate_value);

        // Chooses the layout by the two characters at indexes 2 and 3 of the reference number, so
        // the reference needs at least four characters; for example a reference whose third and
        // fourth characters are 1 and 1 takes the else branch.
        if(!getIntent().getExtras().getString("Ref_No").trim().substring(2,4).equals("11")){
            // Shows the first ten characters of the due date and, on the next line, the first
            // seven of the billing month; shorter strings throw StringIndexOutOfBoundsException.
            dueDateValue.setText(getIntent().getExtras().getString("Due_Date").trim().substring(0,10));
            billingMonthValue.setText(billingMonth.substring(0,7));
            // Amount after due date is Net_Bill plus LatePaymentSurcharge, both parsed as plain
            // integers; for example 1500 and 75 give 1575, shown as 1,575 by the grouping flag.
            // Any non-digit text in either extra makes parseInt throw.
            amountAfterDueValue.setText(String.format("%,d",Integer.parseInt(getIntent().getExtras().getString("Net_Bill").trim())+Integer.parseInt(getIntent().getExtras().getString("LatePaymentSurcharge").trim())));
            currentAmountDueValue.setText(String.format("%,d",Integer.parseInt(getIntent().getExtras().getString("Current_Amount_Due").trim())));
            netBillValue.setText(String.format("%,d",Integer.parseInt(getIntent().getExtras().getString("Net_Bill").trim())));
            // In this branch the before-due figure is the net bill itself, grouped the same way.
            currentBeforeDueView.setText(String.format("%,d",Integer.parseInt(getIntent().getExtras().getString("Net_Bill").trim()))); //for current bill before due date
        }
        else{
            dueDateValue.setText(getIntent().getExtras().getString("Due_Date").trim().substring(0,10));
            billingMonthValue.setText(billingMonth.substring(0,7));
            // In this branch values are shown as received, with no parsing or grouping.
            currentAmountDueValue.setText(getIntent().getExtras().getString("Net_Bill").trim());
            currentBeforeDueView.setText(getIntent().getExtras().getString("Current_Amount_Due").trim());  //for current bill before due date
            // payments[0] is the most recent payment; an empty string or "0" is treated as no
            // payment.
            payments = getIntent().getStringArrayExtra("payments");
            // With a recorded payment, the after-due row is reused to show the paid amount and the
            // net-amount label is renamed.
            if(!payments[0].equals("") && !payments[0].equals("0")){
                Log.w("payment0",payments[0]);
                netBillValue.setText(getIntent().getExtras().getString("Net_Bill").trim());
                netAmountLabel.setText("Current Bill");
                amountAfterDueLabel.setVisibility(View.VISIBLE);
                amountAfterDueValue.setVisibility(View.VISIBLE);
                rupeeLabel2.setVisibility(View.VISIBLE);
                amountAfterDueLabel.setText("Amount Paid");
                amountAfterDueValue.setText(payments[0]);
            }
            else {
                netBillValue.setText(getIntent().getExtras().getString("Current_Amount_Due").trim());
                // An empty surcharge means the after-due amount is just the current amount due.
                if(getIntent().getExtras().getString("LatePaymentSurcharge").trim().equals("")){
                    amountAfterDueValue.setText(getIntent().getExtras().getString("Current_Amount_Due").trim());
                }
                else{
                    // Splitting on "CR" keeps only the text before the first CR so it can be
                    // parsed; for example 1200CR with a surcharge of 60 gives 1260, shown without
                    // grouping.
                    currentAmount = getIntent().getExtras().getString("Current_Amount_Due").trim().split("CR")[0];
                   amountAfterDueValue.setText(""+(Integer.parseInt(currentAmount)+Integer.parseInt(getIntent().getExtras().getString("LatePaymentSurcharge").trim())));
                }
            }

        }

        meterStatus = getIntent().getExtras().getString("Meter_Status").trim();
        // An empty meter status is shown as Normal; any other value is shown as received.
        if(!meterStatus.equals(null) && !meterStatus.equals("")){
            meterStatusValue.setText(meterStatus);
        }else{
            meterStatusValue.setText("Normal");
        }
        String referenceNo = getIntent().getExtras().getString("Ref_No");
        referenceNoValue.setText(referenceNo);
        // Read again because only the else branch above assigned payments; the bank listener later
        // forwards this array.
        payments = getIntent().getStringArrayExtra("payments");
        // When a payment exists, the current-amount row, its currency label and the due-date block
        // are hidden, leaving the paid-amount view set above.
        if(!payments[0].equals("") && !payments[0].equals("0")){
            currentAmountLabel.setVisibility(View.GONE);
            dueDateLayout.setVisibility(View.GONE);
            currentAmountDueValue.setVisibility(View.GONE);
            rupeeLabel1.setVisibility(View.GONE);
        }

        // Stored in a field so the bank listener can forward it after onCreate has finished.
        previousMonths = getIntent().getStringArrayExtra("Prev_Months");
        paymentListView = findViewById(R.id.payment_listView);
        paymentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter is built on the application context and inflates payment_row_layout for each
        // PaymentItem.
        paymentAdapter = new PaymentAdapter(getApplication(), R.layout.payment_row_layout);
        paymentAdapter.setNotifyOnChange(true);
        paymentListView.setAdapter(paymentAdapter);
        String billedAmount[] = getIntent().getStringArrayExtra("billed_amount");
        // Builds exactly thirteen rows, so Prev_Months, payments and billed_amount each need at
        // least thirteen entries. Months and payments are read from the same index, while billed
        // amounts are read in reverse; for example row 0 uses billedAmount[12] and row 12 uses
        // billedAmount[0].
        for (int i = 0; i < 13; i++) {
            // Month names are upper-cased and both amounts are prefixed with Rs. as plain text,
            // with no number formatting.
            latestRow = new PaymentItem( previousMonths[i].toUpperCase(), "Rs."+payments[i], "Rs."+billedAmount[12-i]);
            paymentAdapter.add(latestRow);
        }
    }
}
