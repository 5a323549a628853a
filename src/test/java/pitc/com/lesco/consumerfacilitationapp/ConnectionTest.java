/*
 * Covers the new-connection screens: the apply form and browser link, tracking an application
 * through the stub, the demand-notice payment reached from a tracked application, the company
 * picker and the interview questions page. track only types and clicks; each caller waits for the
 * card or toast it expects, since the lookup runs in the background.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectionTest extends AppTestBase {

    static TrackENCApplicationActivity track(String trackingId) throws InterruptedException {
        TrackENCApplicationActivity screen = fromDashboard(R.id.btn_trackNewConnection, TrackENCApplicationActivity.class);
        type(screen, R.id.auc_TrackingID, trackingId);
        click(screen, R.id.btn_Next);
        return screen;
    }

    @Test
    public void newConnectionScreen() {
        ElectricityConnectionActivity screen = fromDashboard(R.id.btn_newConnection, ElectricityConnectionActivity.class);
        // The title sits in a custom action bar view, read as a TextView.
        assertEquals("NEW CONNECTION", ((TextView) screen.getSupportActionBar().getCustomView()).getText().toString());

        click(screen, R.id.btn_applyForNewConnection);
        // Robolectric's WebView only records loads, so the checks are on addresses: the in-app
        // form and the browser intent opened by the panel must use the same URL.
        ElectricityConnectionWebsitActivity form = next(screen, ElectricityConnectionWebsitActivity.class);
        WebView page = form.findViewById(R.id.webView_newConnection);
        assertEquals("http://203.0.113.10/nec_form/consumer_form.php", shadowOf(page).getLastLoadedUrl());
        click(screen, R.id.linearlayout_applyNewConnection);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(shadowOf(page).getLastLoadedUrl(), browser.getDataString());

        click(screen, R.id.btn_home);
        next(screen, DashboardActivity.class);

        // A fresh screen is taken for the exit check; confirming Really Exit? finishes it.
        screen = fromDashboard(R.id.btn_newConnection, ElectricityConnectionActivity.class);
        click(screen, R.id.btn_logout);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really Exit?", ((TextView) exit.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachTrackingIdFillsTheCard() throws Exception {
        TrackENCApplicationActivity onTime = track("1100245");
        // The on-time application leaves the status text empty, while the late one reads Delayed
        // and hides the next-stage row.
        waitFor(() -> onTime.findViewById(R.id.cardView_TrackingDetails).getVisibility() == View.VISIBLE);
        assertEquals("Stage\n3/7", text(onTime, R.id.graph_stage_text));
        assertEquals("New Connection (Domestic)", text(onTime, R.id.tv_ApplicationTypeValue));
        assertEquals("AHMED RAZA", text(onTime, R.id.tv_ApplicantName));
        assertEquals("Demand Notice Issued", text(onTime, R.id.tv_NextStage));
        assertEquals("45", text(onTime, R.id.tv_totalDaysAllowed));
        assertEquals("12", text(onTime, R.id.tv_totalRemainingDays));
        assertEquals("", text(onTime, R.id.tv_OnTrack_Delayed));

        TrackENCApplicationActivity late = track("1100387");
        waitFor(() -> late.findViewById(R.id.cardView_TrackingDetails).getVisibility() == View.VISIBLE);
        assertEquals("SADIA KHAN", text(late, R.id.tv_ApplicantName));
        assertEquals("52", text(late, R.id.tv_totalRemainingDays));
        assertEquals("Delayed", text(late, R.id.tv_OnTrack_Delayed));
        assertEquals(View.GONE, late.findViewById(R.id.linlayout_NextStage).getVisibility());

        // The demand notice of this application is paid on its page; back returns to tracking.
        click(late, R.id.btn_onlinebillpayment);
        // The payment page's address ends in the tracking ID typed on the previous screen,
        // 1100387.
        OnlineDNPaymentActivity payment = next(late, OnlineDNPaymentActivity.class);
        assertEquals("https://connection-portal.example/pay_demand_notice_test.php?txt_tracking_id=1100387",
                shadowOf(payment.fragment.webView).getLastLoadedUrl());
        // Printing is only clicked, with no assertion, so the test checks only that its handler
        // runs without throwing.
        click(payment, R.id.tv_printBill);
        // Back starts tracking again with the ID still in its field, read from the newly built
        // screen.
        payment.onBackPressed();
        assertEquals("1100387", text(next(payment, TrackENCApplicationActivity.class), R.id.auc_TrackingID));
    }

    @Test
    public void unknownAndEmptyIdsShowTheirMessages() throws Exception {
        TrackENCApplicationActivity unknown = track("1109999");
        // An unknown ID is rejected only after the stub answers, so the toast is awaited and the
        // card stays hidden; a blank ID is rejected at once, with no wait.
        waitFor(() -> "No application found against this tracking ID".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.cardView_TrackingDetails).getVisibility());
        track(" ");
        assertEquals("First Enter Correct Tracking I.D OR CNIC No", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedDistributionCompanyIsShownAndAsked() throws Exception {
        // Started directly rather than from the dashboard; pick taps the list dialog's item by its
        // text.
        TrackENCApplicationActivity screen = start(TrackENCApplicationActivity.class);
        click(screen, R.id.cardView_SelectDISCO);
        pick("MEPCO");
        assertEquals("MEPCO", text(screen, R.id.tv_SelectDISCO));
        // The pick sets both the shown name and companyCode, and the lookup that follows must
        // succeed with that code.
        assertEquals("15", screen.companyCode);
        // This tracking ID is known to MEPCO alone.
        type(screen, R.id.auc_TrackingID, "1500123");
        click(screen, R.id.btn_Next);
        waitFor(() -> screen.findViewById(R.id.cardView_TrackingDetails).getVisibility() == View.VISIBLE);
        assertEquals("GHULAM FARID", text(screen, R.id.tv_ApplicantName));
    }

    @Test
    public void interviewQuestionsScreenOpens() {
        PDFInterviewQuestionsActivity screen = fromDashboard(R.id.btn_interviewQuestions, PDFInterviewQuestionsActivity.class);
        // The layout's first child is the title text view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("INTERVIEW QUESTIONS", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
