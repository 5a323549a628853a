/*
 * Checks the online-payment paths from the bill, duplicate-bill and application-tracking screens:
 * a picked bank opens its page in the payment screen's WebView, print works, and back returns to
 * the expected screen. It also checks that recreating a payment screen leaves exactly one
 * fragment, and that the two wallet panels open a Play Store page until install registers a
 * launchable package, then launch that package. Each click is followed by next with the screen it
 * should have opened, so the steps run in a fixed chain.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaymentTest extends AppTestBase {

    @Test
    public void banksPickedOnTheBillOpenTheirPagesAndBackRebuildsTheBill() throws Exception {
        BillingInfoActivity bill = BillTest.bill("04112345678901");
        click(bill, R.id.btn_onlinebillpayment);
        pick("Meezan Bank");
        OnlinePaymentActivity payment = next(bill, OnlinePaymentActivity.class);
        // The WebView's shadow records the last URL loaded, which is how the bank's page is
        // checked without a network.
        assertEquals("https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login", shadowOf(payment.fragment.webView).getLastLoadedUrl());
        click(payment, R.id.tv_printBill);
        // System back here, and the screen's own back button below, must both return to a
        // BillingInfoActivity that still shows the bill's values.
        payment.onBackPressed();
        bill = next(payment, BillingInfoActivity.class);
        assertEquals("MUHAMMAD ASLAM", text(bill, R.id.tv_ConsumerName_value));

        click(bill, R.id.btn_onlinebillpayment);
        pick("Faysal Bank");
        payment = next(bill, OnlinePaymentActivity.class);
        assertEquals("https://digi.faysalbank.com/AmbitRetailFrontEnd/login", shadowOf(payment.fragment.webView).getLastLoadedUrl());
        click(payment, R.id.btn_back);
        assertEquals("4972", text(next(payment, BillingInfoActivity.class), R.id.tv_AmountAfterDueDate_value));
    }

    @Test
    public void bankPickedOnTheDuplicateBillOpensItsPage() {
        DuplicateBillActivity bill = DuplicateBillTest.duplicateBill("04112345678901");
        click(bill, R.id.tv_printBill);
        click(bill, R.id.btn_onlinebillpayment);
        pick("Bank Al-Habib");
        OnlinePaymentFromDuplicateAct payment = next(bill, OnlinePaymentFromDuplicateAct.class);
        assertEquals("https://www.bankalhabib.com/i-banking", shadowOf(payment.fragment.webView).getLastLoadedUrl());
        click(payment, R.id.tv_printBill);
        click(payment, R.id.btn_back);
        // From the duplicate-bill payment screen, back is expected to open the dashboard, not the
        // duplicate bill.
        next(payment, DashboardActivity.class);
    }

    @Test
    public void bankPickedOnTrackingOpensTheDemandNoticePaymentScreen() {
        TrackENCApplicationActivity tracking = start(TrackENCApplicationActivity.class);
        click(tracking, R.id.relayout_makeDNPayment);
        pick("Summit Bank");
        OnlineDNPaymentActivity payment = next(tracking, OnlineDNPaymentActivity.class);
        assertEquals("https://ib.summitbank.com.pk/ib/login.do", shadowOf(payment.fragment.webView).getLastLoadedUrl());
        click(payment, R.id.btn_back);
        next(payment, TrackENCApplicationActivity.class);
    }

    /** A configuration change keeps the one payment page of each payment screen, and print uses it. */
    @Test
    public void recreatedPaymentScreensKeepOnePage() {
        Intent intent = new Intent().putExtra("LINK", "https://www.bop.com.pk/BoP");
        // recreate() destroys and rebuilds the activity as a configuration change does; exactly
        // one fragment afterwards, and the same one the field holds, shows no second copy was
        // added.
        OnlinePaymentActivity bill = Robolectric.buildActivity(OnlinePaymentActivity.class, intent).setup().recreate().get();
        assertEquals(List.of(bill.fragment), bill.getSupportFragmentManager().getFragments());
        OnlinePaymentFromDuplicateAct duplicate = Robolectric.buildActivity(OnlinePaymentFromDuplicateAct.class, intent).setup().recreate().get();
        assertEquals(List.of(duplicate.fragment), duplicate.getSupportFragmentManager().getFragments());
        OnlineDNPaymentActivity demandNotice = Robolectric.buildActivity(OnlineDNPaymentActivity.class, intent).setup().recreate().get();
        assertEquals(List.of(demandNotice.fragment), demandNotice.getSupportFragmentManager().getFragments());
        // Print is clicked after recreation, on the surviving fragment.
        click(demandNotice, R.id.tv_printBill);
    }

    /** The wallet panels on the bill, duplicate-bill and tracking screens. */
    @Test
    public void walletsLaunchWhenInstalledElseOpenTheirStorePages() throws Exception {
        // Bill and duplicate bill come up for the same reference; tracking starts directly.
        Activity[] screens = {BillTest.bill("04112345678901"), DuplicateBillTest.duplicateBill("04112345678901"), start(TrackENCApplicationActivity.class)};
        for (Activity screen : screens) {
            click(screen, R.id.linlayout_easyPaisa);
            // getNextStartedActivity removes the intent it returns, so each assertion reads the
            // one started by the click just before.
            assertEquals("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix", shadowOf(screen).getNextStartedActivity().getDataString());
            click(screen, R.id.linlayout_jazzCash);
            assertEquals("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer", shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // Registering both packages switches every panel from the store page to the wallet app
        // itself.
        install("pk.com.telenor.phoenix");
        install("com.techlogix.mobilinkcustomer");
        for (Activity screen : screens) {
            click(screen, R.id.linlayout_easyPaisa);
            assertEquals("pk.com.telenor.phoenix", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
            click(screen, R.id.linlayout_jazzCash);
            assertEquals("com.techlogix.mobilinkcustomer", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    /**
     * Registers a package plus an activity with a MAIN/LAUNCHER filter, so a launcher query for
     * the package finds something to start; the activity name is arbitrary since only the package
     * is checked.
     */
    private static void install(String packageName) {
        PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }
}
