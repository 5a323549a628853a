/*
 * Checks the duplicate-bill path from the reference screen: which page each reference opens, which
 * references are refused, and where back leads.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DuplicateBillTest extends AppTestBase {

    /**
     * No wait is needed, since the duplicate bill screen is started straight from the click.
     */
    static DuplicateBillActivity duplicateBill(String reference) {
        Ref_BillingInfo screen = BillTest.referenceScreen();
        type(screen, R.id.edt_refNo1, reference);
        click(screen, R.id.btn_ref_getDuplicateBill);
        return next(screen, DuplicateBillActivity.class);
    }

    @Test
    public void eachReferenceOpensItsOwnBillPage() {
        // The 14 digits split into the page's fields as digits 1-2, 3-7 and 8-14: 04112345678901
        // gives 04, 11234 and 5678901. The space typed in the second reference is dropped before
        // the split.
        DuplicateBillActivity bill = duplicateBill("04112345678901");
        assertEquals("http://bills.example/duplicate_bill.php?nBatchNo=04&nSubDiv=11234&nRefNo=5678901&strRU=R",
                shadowOf(bill.webFragment.webView).getLastLoadedUrl());
        bill = duplicateBill("1511 9876543210");
        assertEquals("http://bills.example/duplicate_bill.php?nBatchNo=15&nSubDiv=11987&nRefNo=6543210&strRU=R",
                shadowOf(bill.webFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void rejectedReferencesShowTheirToasts() {
        Ref_BillingInfo screen = BillTest.referenceScreen();
        // Ten digits, and a reference differing from an accepted one in its third digit, each get
        // their own toast.
        type(screen, R.id.edt_refNo1, "0411234567");
        click(screen, R.id.btn_ref_getDuplicateBill);
        assertEquals("Please Enter Correct Reference No.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_refNo1, "04212345678901");
        click(screen, R.id.btn_ref_getDuplicateBill);
        assertEquals("Sorry this facility is only for LESCO customers. Thank You!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheReferenceScreen() {
        // Both the back key and the screen's back button return to the reference screen.
        DuplicateBillActivity bill = duplicateBill("04112345678901");
        bill.onBackPressed();
        next(bill, Ref_BillingInfo.class);
        click(bill, R.id.btn_back);
        next(bill, Ref_BillingInfo.class);
    }
}
