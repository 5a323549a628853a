/*
 * Reuses the payment WebView fragment for the duplicate bill: link() returns
 * DuplicateBillActivity.link, loaded when the fragment's view is made.
 */
package pitc.com.lesco.consumerfacilitationapp;

import app.consumer.OnlinePaymentFragment;

/**
 * Shows the duplicate bill's page, DuplicateBillActivity.link.
 */
public class WebViewFragClassDuplicateBill extends OnlinePaymentFragment {

    @Override
    protected String link() {
        return DuplicateBillActivity.link;
    }
}
