package app.consumer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import pitc.com.lesco.consumerfacilitationapp.OnlinePaymentActivity;

/**
 * Shows the bank's payment page, OnlinePaymentActivity.link, in its WebView. The other payment
 * fragments show their own activity's link the same way.
 */
public class OnlinePaymentFragment extends Fragment {

    public WebView webView;

    protected String link() {
        return OnlinePaymentActivity.link;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages opened from the bank's page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link());
        return webView;
    }
}
