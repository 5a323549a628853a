/*
 * Hosts an OnlineDnPaymentFragment in fragment_container1, with a print button and a back button.
 * onCreate stores the LINK extra in the static link field before the fragment transaction is
 * committed. Printing sends the fragment's webView to the Android print framework as an A4
 * document. Both the hardware back key and the back button open TrackENCApplicationActivity and
 * finish this activity, rather than returning along the back stack.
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

import app.consumer.OnlineDnPaymentFragment;

public class OnlineDNPaymentActivity extends BaseActivity {

    ImageView backButton;
    private TextView printButton;
    /**
     * Static, so it is shared by every instance and overwritten on each onCreate. It holds null if
     * the intent has no LINK extra.
     */
    public static String link;
    OnlineDnPaymentFragment fragment;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TrackENCApplicationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_dnpayment);
        printButton = findViewById(R.id.tv_printBill);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragment is read when the button is clicked, which happens after onCreate has
                // assigned it, whether that was a new fragment or a restored one.
                printFromActivity(OnlineDNPaymentActivity.this, fragment.webView);
            }
        });
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineDNPaymentActivity.this, TrackENCApplicationActivity.class);
                OnlineDNPaymentActivity.this.startActivity(intent);
                OnlineDNPaymentActivity.this.finish();
            }
        });
        // Assigned before the fragment is added, so the value is already in place when the
        // committed transaction runs.
        link = getIntent().getStringExtra("LINK");
        // After a configuration change the restored fragment is reused, not stacked over.
        this.fragment = (OnlineDnPaymentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        if (this.fragment == null) {
            this.fragment = new OnlineDnPaymentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container1, this.fragment).commit();
        }
    }

    /**
     * Static entry point that forwards to the private printWebView of the given activity instance.
     */
    static void printFromActivity(OnlineDNPaymentActivity act, WebView webView) {
        act.printWebView(webView);
    }

    /**
     * The print job is named after the app_name string, and the document is named "Bill". A4 is
     * the default media size offered in the print dialog.
     */
    private void printWebView(WebView webView) {
        ((PrintManager) getSystemService(PRINT_SERVICE)).print(getString(R.string.app_name), webView.createPrintDocumentAdapter("Bill"), new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }
}
