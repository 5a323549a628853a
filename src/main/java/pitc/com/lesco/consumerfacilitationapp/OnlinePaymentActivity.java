/*
 * Hosts an OnlinePaymentFragment in fragment_container1 for paying a bill online, with print and
 * back controls. onCreate stores the LINK extra in the static link field before the fragment
 * transaction is committed. Printing passes the fragment's webView to the Android print framework
 * as an A4 document. Both the hardware back key and the back button start BillingInfoActivity with
 * the billing extras this activity was launched with, then finish this one.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import app.consumer.OnlinePaymentFragment;

public class OnlinePaymentActivity extends BaseActivity {

    ImageView backButton;
    private TextView printButton;
    /**
     * Static, so it is shared across instances and replaced on each onCreate. It is null if LINK
     * is missing.
     */
    public static String link;
    OnlinePaymentFragment fragment;

    @Override
    public void onBackPressed() {
        // BillingInfoActivity is started fresh rather than resumed, so every extra it needs is
        // copied across from this activity's own launching intent.
        Intent intent = new Intent(this, BillingInfoActivity.class);
        // Most values pass through as single strings. Prev_Months, payments and billed_amount are
        // string arrays and must be read with getStringArrayExtra to keep their type. An extra
        // that is absent is passed on as null.
        intent.putExtra("Billing_Month", getIntent().getStringExtra("Billing_Month"));
        intent.putExtra("Current_Amount_Due", getIntent().getStringExtra("Current_Amount_Due"));
        intent.putExtra("Net_Bill", getIntent().getStringExtra("Net_Bill"));
        intent.putExtra("Meter_Status", getIntent().getStringExtra("Meter_Status"));
        intent.putExtra("Due_Date", getIntent().getStringExtra("Due_Date"));
        intent.putExtra("LatePaymentSurcharge", getIntent().getStringExtra("LatePaymentSurcharge"));
        intent.putExtra("Tariff_description", getIntent().getStringExtra("Tariff_description"));
        intent.putExtra("Prev_Months", getIntent().getStringArrayExtra("Prev_Months"));
        intent.putExtra("payments", getIntent().getStringArrayExtra("payments"));
        intent.putExtra("Ref_No", getIntent().getStringExtra("Ref_No"));
        intent.putExtra("Consumer_Name", getIntent().getStringExtra("Consumer_Name"));
        intent.putExtra("Cons_Address1", getIntent().getStringExtra("Cons_Address1"));
        intent.putExtra("billed_amount", getIntent().getStringArrayExtra("billed_amount"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinepayment);
        printButton = findViewById(R.id.tv_printBill);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printFromActivity(OnlinePaymentActivity.this, fragment.webView);
            }
        });
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            // Repeats the same extras as onBackPressed. A key added to or removed from one of
            // these two places has to change in the other as well, or BillingInfoActivity will get
            // different data depending on how the user went back.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlinePaymentActivity.this, BillingInfoActivity.class);
                intent.putExtra("Billing_Month", OnlinePaymentActivity.this.getIntent().getStringExtra("Billing_Month"));
                intent.putExtra("Current_Amount_Due", OnlinePaymentActivity.this.getIntent().getStringExtra("Current_Amount_Due"));
                intent.putExtra("Net_Bill", OnlinePaymentActivity.this.getIntent().getStringExtra("Net_Bill"));
                intent.putExtra("Meter_Status", OnlinePaymentActivity.this.getIntent().getStringExtra("Meter_Status"));
                intent.putExtra("Due_Date", OnlinePaymentActivity.this.getIntent().getStringExtra("Due_Date"));
                intent.putExtra("LatePaymentSurcharge", OnlinePaymentActivity.this.getIntent().getStringExtra("LatePaymentSurcharge"));
                intent.putExtra("Tariff_description", OnlinePaymentActivity.this.getIntent().getStringExtra("Tariff_description"));
                intent.putExtra("Prev_Months", OnlinePaymentActivity.this.getIntent().getStringArrayExtra("Prev_Months"));
                intent.putExtra("payments", OnlinePaymentActivity.this.getIntent().getStringArrayExtra("payments"));
                intent.putExtra("Ref_No", OnlinePaymentActivity.this.getIntent().getStringExtra("Ref_No"));
                intent.putExtra("Consumer_Name", OnlinePaymentActivity.this.getIntent().getStringExtra("Consumer_Name"));
                intent.putExtra("Cons_Address1", OnlinePaymentActivity.this.getIntent().getStringExtra("Cons_Address1"));
                intent.putExtra("billed_amount", OnlinePaymentActivity.this.getIntent().getStringArrayExtra("billed_amount"));
                OnlinePaymentActivity.this.startActivity(intent);
                OnlinePaymentActivity.this.finish();
            }
        });
        // Set before the fragment is added, so the value is ready when the fragment's transaction
        // runs.
        link = getIntent().getStringExtra("LINK");
        // After a configuration change the restored fragment is reused, not stacked over.
        this.fragment = (OnlinePaymentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        if (this.fragment == null) {
            this.fragment = new OnlinePaymentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container1, this.fragment).commit();
        }
    }

    /**
     * Static helper that forwards to the private printWebView of the given instance.
     */
    static void printFromActivity(OnlinePaymentActivity act, WebView webView) {
        act.printWebView(webView);
    }

    /**
     * The job takes the app_name string as its name, and "Bill" is the document name given to the
     * WebView's print adapter. A4 is preset as the media size.
     */
    private void printWebView(WebView webView) {
        ((PrintManager) getSystemService(PRINT_SERVICE)).print(getString(R.string.app_name), webView.createPrintDocumentAdapter("Bill"), new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }
}
