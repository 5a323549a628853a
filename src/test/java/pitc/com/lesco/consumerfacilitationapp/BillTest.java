/*
 * Drives the bill flow as a user would, from the dashboard through typing a reference and pressing
 * submit, against the stub's bill data. The helpers build on one another, referenceScreen then
 * submit then bill, and each assertion pins an exact text, count or visibility the screens must
 * show.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.consumer.PaymentItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BillTest extends AppTestBase {

    static Ref_BillingInfo referenceScreen() {
        return fromDashboard(R.id.btn_billingInfo, Ref_BillingInfo.class);
    }

    static Ref_BillingInfo submit(String reference) {
        Ref_BillingInfo screen = referenceScreen();
        type(screen, R.id.edt_refNo1, reference);
        click(screen, R.id.btn_ref_submit);
        return screen;
    }

    /**
     * Waits until the reference screen is finishing, then builds the BillingInfoActivity it
     * started from that intent.
     */
    static BillingInfoActivity bill(String reference) throws InterruptedException {
        Ref_BillingInfo screen = submit(reference);
        waitFor(screen::isFinishing);
        return next(screen, BillingInfoActivity.class);
    }

    @Test
    public void eachReferenceShowsItsOwnBill() throws Exception {
        // The space typed inside the reference is dropped, so the screen shows 04112345678901. The
        // history list holds 13 months; index 0 is NOV25 with Rs.0 paid and index 1 is DEC25, so
        // the order of the months is checked too.
        BillingInfoActivity unpaid = bill("0411 2345678901");
        assertEquals("04112345678901", text(unpaid, R.id.tv_ReferenceNo_value));
        assertEquals("MUHAMMAD ASLAM", text(unpaid, R.id.tv_ConsumerName_value));
        assertEquals("HOUSE 12 STREET 4 GULBERG LAHORE\nA-1(01) RESIDENTIAL", text(unpaid, R.id.tv_Cons_Address_value));
        assertEquals("2026-11", text(unpaid, R.id.tv_billing_month_value));
        assertEquals("2026-12-20", text(unpaid, R.id.tv_DueDate_value));
        assertEquals("4520", text(unpaid, R.id.tv_NetBill_value));
        assertEquals("4972", text(unpaid, R.id.tv_AmountAfterDueDate_value));
        assertEquals("Normal", text(unpaid, R.id.tv_meterStatus_value));
        ListView history = unpaid.findViewById(R.id.payment_listView);
        assertEquals(13, history.getAdapter().getCount());
        PaymentItem latest = (PaymentItem) history.getAdapter().getItem(0);
        assertEquals("NOV25", latest.month);
        assertEquals("Rs.0", latest.payment);
        assertEquals("Rs.3533", latest.billedAmount);
        PaymentItem first = (PaymentItem) history.getAdapter().getItem(1);
        assertEquals("DEC25", first.month);
        assertEquals("Rs.3041", first.billedAmount);

        // A paid bill relabels the after-due-date row as Amount Paid and hides the due date row.
        BillingInfoActivity paid = bill("15119876543210");
        assertEquals("NASEEM AKHTAR", text(paid, R.id.tv_ConsumerName_value));
        assertEquals("D", text(paid, R.id.tv_meterStatus_value));
        assertEquals("Amount Paid", text(paid, R.id.tv_AmountAfterDueDate_text));
        assertEquals("12750", text(paid, R.id.tv_AmountAfterDueDate_value));
        assertEquals(View.GONE, paid.findViewById(R.id.linlayout_dueDate).getVisibility());
    }

    @Test
    public void rejectedReferencesShowTheirToasts() throws Exception {
        // An unknown reference is only rejected after the stub answers, so the toast is awaited;
        // the screen stays open.
        Ref_BillingInfo unknown = submit("04119999999999");
        waitFor(() -> "No data found. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // These two toasts are checked without waiting, so a short reference and one differing
        // from an accepted reference only in its third digit are turned away before any request.
        submit("0411234");
        assertEquals("Please Enter Corrent Reference No.", ShadowToast.getTextOfLatestToast());
        submit("04212345678901");
        assertEquals("Sorry this facility is only for LESCO customers. Thank You!", ShadowToast.getTextOfLatestToast());

        // Clearing the active network makes the screen report no connection before sending
        // anything.
        Ref_BillingInfo offline = referenceScreen();
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(offline, R.id.edt_refNo1, "04112345678901");
        click(offline, R.id.btn_ref_submit);
        assertEquals(" Internet Connection Failed\n Turn ON your WiFi or Data Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittedReferenceIsOfferedAgain() throws Exception {
        // The same reference submitted twice, even one with no bill, is offered once on a new
        // reference screen: prefilled in the field and the only suggestion.
        submit("04119999999999");
        submit("04119999999999");
        Ref_BillingInfo again = referenceScreen();
        AutoCompleteTextView field = again.findViewById(R.id.edt_refNo1);
        assertEquals("04119999999999", field.getText().toString());
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("04119999999999", field.getAdapter().getItem(0));
    }

    @Test
    public void billScreenActions() throws Exception {
        BillingInfoActivity bill = bill("04112345678901");
        // The card toggles both the history panel and its label; a second click hides the panel
        // again.
        View panel = bill.findViewById(R.id.relayout_detailTab);
        click(bill, R.id.cardView_showDetailTab);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hide Billing & Payment History", text(bill, R.id.tv_showLoadDetails));
        click(bill, R.id.cardView_showDetailTab);
        assertEquals(View.GONE, panel.getVisibility());

        bill.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really want to leave?", ((TextView) leave.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Declining the leave dialog keeps the screen and starts nothing; getNextStartedActivity
        // consumes the intents it returns, so later checks see only new ones.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(bill.isFinishing());
        assertNull(shadowOf(bill).getNextStartedActivity());
        bill.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming finishes the screen and returns to the reference screen; the finishing
        // instance still takes the two button clicks that follow.
        assertTrue(bill.isFinishing());
        next(bill, Ref_BillingInfo.class);

        click(bill, R.id.btn_home1);
        next(bill, DashboardActivity.class);
        click(bill, R.id.btn_search_ref_no1);
        next(bill, Ref_BillingInfo.class);
    }
}
