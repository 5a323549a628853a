/*
 * Drives the load-shedding screen: submitting a reference number, checking the next-day schedule
 * it opens, the feeder dropdowns filled from the saved account, the toasts for rejected references
 * and the field each search-by option reveals. Each check starts again from the dashboard through
 * the shared submit helper or fromDashboard.
 */
package pitc.com.lesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.consumer.MaintenanceRow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoadSheddingTest extends AppTestBase {

    /**
     * Returns the screen rather than a result so callers can either wait for the started schedule
     * activity or read the latest toast.
     */
    static Ref_LoadSheddingInfo submit(String reference) {
        Ref_LoadSheddingInfo screen = fromDashboard(R.id.btn_loadSheddingInfo, Ref_LoadSheddingInfo.class);
        type(screen, R.id.edt_refNo1, reference);
        click(screen, R.id.btn_ref_submit);
        return screen;
    }

    /**
     * In the asserted data each item pairs an hour with the one twelve hours later, so position 0
     * gives "00:00-01:00 ON / 12:00-13:00 OFF" and the 12 rows cover all 24 hours.
     */
    static String row(ListView list, int position) {
        MaintenanceRow row = (MaintenanceRow) list.getAdapter().getItem(position);
        return row.hour + " " + row.state + " / " + row.laterHour + " " + row.laterState;
    }

    @Test
    public void eachReferenceOpensItsOwnSchedule() throws Exception {
        Ref_LoadSheddingInfo screen = submit("04112345678901");
        // The schedule screen may start after the click returns, so wait until one is queued; peek
        // leaves it in place for next to take.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        NextDayMaintenanceActivity schedule = next(screen, NextDayMaintenanceActivity.class);
        assertEquals("NEXT DAY LOAD MANAGEMENT SCHEDULE (19-12-2026)", text(schedule, R.id.tv_roshanPakistan));
        ListView rows = schedule.findViewById(R.id.maintenance_listView);
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals("00:00-01:00 ON / 12:00-13:00 OFF", row(rows, 0));
        assertEquals("08:00-09:00 OFF / 20:00-21:00 ON", row(rows, 8));

        // The saved account offers its feeder code and name ("0") in their own dropdowns, and
        // nothing else there.
        Ref_LoadSheddingInfo again = fromDashboard(R.id.btn_loadSheddingInfo, Ref_LoadSheddingInfo.class);
        for (int field : new int[]{R.id.edt_feederCode, R.id.edt_feederName}) {
            ListAdapter offered = ((AutoCompleteTextView) again.findViewById(field)).getAdapter();
            assertEquals(1, offered.getCount());
            assertEquals("0", offered.getItem(0));
        }

        // A second reference must give different states in the same rows, showing the schedule
        // follows the submitted reference rather than the first one.
        Ref_LoadSheddingInfo other = submit("15119876543210");
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        rows = next(other, NextDayMaintenanceActivity.class).findViewById(R.id.maintenance_listView);
        assertEquals("00:00-01:00 OFF / 12:00-13:00 ON", row(rows, 0));
        assertEquals("08:00-09:00 ON / 20:00-21:00 ON", row(rows, 8));
        assertEquals("10:00-11:00 ON / 22:00-23:00 OFF", row(rows, 10));
    }

    @Test
    public void rejectedReferencesShowTheirToasts() throws Exception {
        submit("04119999999999");
        // Only this rejection is awaited; the two below are read right after submit, so their
        // toasts appear without waiting.
        waitFor(() -> "No load-shedding schedule found. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A seven-digit reference, shorter than the fourteen-digit ones accepted above.
        submit("0411234");
        assertEquals("Please Enter Corrent Reference No.", ShadowToast.getTextOfLatestToast());
        submit("04212345678901");
        assertEquals("Sorry this facility is only for Example Electric customers. Thank You!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSearchByOptionShowsItsField() {
        Ref_LoadSheddingInfo screen = fromDashboard(R.id.btn_loadSheddingInfo, Ref_LoadSheddingInfo.class);
        int[] fields = {R.id.rel_feederCode, R.id.rel_feederName, R.id.rel_gridName, R.id.rel_cityName};
        String[] options = {"1. FEEDER CODE", "2. FEEDER NAME", "3. GRID NAME", "4. CITY NAME"};
        for (int i = 0; i < options.length; i++) {
            click(screen, R.id.tv_searchBy);
            pick(options[i]);
            // The option label is the assertion message, so a failure names the option that was
            // picked.
            assertEquals(options[i], View.VISIBLE, screen.findViewById(fields[i]).getVisibility());
            for (int other = 0; other < fields.length; other++) {
                // After option 2 the feeder-code field's visibility is left unchecked; every other
                // field not chosen must be GONE.
                if (other != i && !(i == 1 && other == 0)) {
                    assertEquals(options[i], View.GONE, screen.findViewById(fields[other]).getVisibility());
                }
            }
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_search_submit).getVisibility());
        }
        // Submits with the city-name option still chosen and nothing typed, which must yield the
        // no-data toast.
        click(screen, R.id.btn_search_submit);
        assertEquals("Sorry No Data Found!", ShadowToast.getTextOfLatestToast());
    }
}
