/*
 * Finds the app's own MAIN/LAUNCHER activity through the package manager, starts it under
 * Robolectric with that launcher intent, then prints its title and walks its content view tree,
 * printing the text of every TextView it reaches.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (README): does the Android launcher's part under Robolectric, starting the
 * manifest's MAIN/LAUNCHER activity, and prints what its screen shows. mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; with none, get(0) throws and the test fails.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // setup() drives the activity through create, start and resume; asSubclass fails fast if
        // the named class isn't an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + name + ": " + screen.getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Depth-first, in child order; views that are neither TextViews nor groups, such as images,
     * print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
