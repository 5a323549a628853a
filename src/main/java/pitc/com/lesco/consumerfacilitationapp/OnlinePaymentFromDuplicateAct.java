/*
 * Hosts an OnlinePaymentFromDuplicateFragment in fragment_container2, with print and back
 * controls. onCreate stores the LINK extra in the static link field before the fragment is
 * committed. The print button hands the fragment's webView to the Android print framework as an A4
 * document. Both the hardware back key and the back button start DashboardActivity and finish this
 * activity, without passing any extras.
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

import app.consumer.OnlinePaymentFromDuplicateFragment;

public class OnlinePaymentFromDuplicateAct extends BaseActivity {

    ImageView backButton;
    private TextView printButton;
    /**
     * Static, so it is shared by all instances and overwritten on every onCreate. It is null when
     * LINK is absent.
     */
    public static String link;
    OnlinePaymentFromDuplicateFragment fragment;


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment_from_duplicate);
        printButton = findViewById(R.id.tv_printBill);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragment is only read when the button is clicked, after onCreate has set it to
                // either the new fragment or the restored one.
                printFromActivity(OnlinePaymentFromDuplicateAct.this, fragment.webView);
            }
        });

        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlinePaymentFromDuplicateAct.this, DashboardActivity.class);
                OnlinePaymentFromDuplicateAct.this.startActivity(intent);
                OnlinePaymentFromDuplicateAct.this.finish();
            }
        });
        // Stored before the fragment transaction, so the value is in place when that transaction
        // runs.
        link = getIntent().getStringExtra("LINK");
        // After a configuration change the restored fragment is reused, not stacked over.
        this.fragment = (OnlinePaymentFromDuplicateFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        if (this.fragment == null) {
            this.fragment = new OnlinePaymentFromDuplicateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container2, this.fragment).commit();
        }
    }

    /**
     * Static helper that calls the private printWebView on the given instance.
     */
    static void printFromActivity(OnlinePaymentFromDuplicateAct act, WebView webView) {
        act.printWebView(webView);
    }

    /**
     * The print job is named from app_name, the document from the WebView's print adapter is named
     * "Bill", and A4 is the preset media size.
     */
    private void printWebView(WebView webView) {
        ((PrintManager) getSystemService(PRINT_SERVICE)).print(getString(R.string.app_name), webView.createPrintDocumentAdapter("Bill"), new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }
}
