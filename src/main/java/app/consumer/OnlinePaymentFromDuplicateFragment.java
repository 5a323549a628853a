package app.consumer;

import pitc.com.lesco.consumerfacilitationapp.OnlinePaymentFromDuplicateAct;

/**
 * Shows the bank's payment page picked on the duplicate bill, OnlinePaymentFromDuplicateAct.link.
 */
public class OnlinePaymentFromDuplicateFragment extends OnlinePaymentFragment {

    @Override
    protected String link() {
        return OnlinePaymentFromDuplicateAct.link;
    }
}
