/*
 * Wires each dashboard button to start its feature screen, one opens call per button after the
 * layout is set, since findViewById needs the content view.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

/**
 * The home screen: one button into each feature.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        opens(R.id.btn_billingInfo, Ref_BillingInfo.class);
        opens(R.id.btn_loadSheddingInfo, Ref_LoadSheddingInfo.class);
        opens(R.id.btn_newConnection, ElectricityConnectionActivity.class);
        opens(R.id.btn_trackNewConnection, TrackENCApplicationActivity.class);
        opens(R.id.btn_interviewQuestions, PDFInterviewQuestionsActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; the intent is built on each click
     * with the dashboard as its context.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, screen));
            }
        });
    }
}
