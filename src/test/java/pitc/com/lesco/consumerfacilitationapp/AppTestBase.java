package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.ApiStub;

/**
 * Starts the API stub once and sends the app's HTTP and HTTPS to it through the JVM's proxy
 * settings, trusting its certificate; walks the app from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static int stubPort;
    private static int httpsProxyPort;

    /**
     * Runs before each test, once Robolectric has put in Android's TLS provider, so that the
     * stub's HTTPS uses it too.
     */
    @Before
    public void startStub() throws Exception {
        if (stubPort == 0) {
            stubPort = ApiStub.start(0, Paths.get("stubs", "data")).getAddress().getPort();
            httpsProxyPort = ApiStub.startHttps(Paths.get("stubs", "data"));
            HttpsURLConnection.setDefaultSSLSocketFactory(ApiStub.clientContext().getSocketFactory());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stubPort));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort));
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that a dashboard button opens. */
    static <T extends Activity> T fromDashboard(int button, Class<T> screen) {
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, button);
        return next(dashboard, screen);
    }

    /** The activity that `from` started last, created as Android would create it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Picks an item of the list dialog on screen. */
    static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }
}
