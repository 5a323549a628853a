/*
 * Points the inherited payment WebView at the demand-notice page: onCreateView loads whatever
 * link() returns, read when the view is made.
 */
package app.consumer;

import pitc.com.lesco.consumerfacilitationapp.OnlineDNPaymentActivity;

/**
 * Shows the demand-notice payment page, OnlineDNPaymentActivity.link.
 */
public class OnlineDnPaymentFragment extends OnlinePaymentFragment {

    @Override
    protected String link() {
        return OnlineDNPaymentActivity.link;
    }
}
