package pitc.com.lesco.consumerfacilitationapp;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseActivity;

/**
 * Shows the new-connection form page in the app, the page that the apply panel of
 * ElectricityConnectionActivity opens in a browser.
 */
public class ElectricityConnectionWebsitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_connection_websit);
        WebView webView = findViewById(R.id.webView_newConnection);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://203.0.113.10/nec_form/consumer_form.php");
    }
}
