/*
 * Checks that the launcher entry is the dashboard and that each of its five buttons starts the
 * matching screen.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTestBase {

    @Test
    public void launcherOpensDashboardWithAWayIntoEachFeature() {
        // setPackage keeps the query to this app, so the first launcher activity found must be
        // DashboardActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(DashboardActivity.class.getName(), found.get(0).activityInfo.name);

        // One dashboard serves all five clicks; each next call consumes the intent just started,
        // so the following check sees only the new one.
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.btn_billingInfo);
        next(dashboard, Ref_BillingInfo.class);
        click(dashboard, R.id.btn_loadSheddingInfo);
        next(dashboard, Ref_LoadSheddingInfo.class);
        click(dashboard, R.id.btn_newConnection);
        next(dashboard, ElectricityConnectionActivity.class);
        click(dashboard, R.id.btn_trackNewConnection);
        next(dashboard, TrackENCApplicationActivity.class);
        click(dashboard, R.id.btn_interviewQuestions);
        next(dashboard, PDFInterviewQuestionsActivity.class);
    }
}
