/*
 * Shows the next day's 24-hour load management schedule as a two-column list. Everything comes
 * from the launching intent: the date for the header, 24 per-hour extras, a planned-schedule array
 * and an array of interval labels. onCreate turns each hour into "ON" or "OFF", merging in the
 * planned schedule. It then fills a MaintenanceAdapter with 12 rows, each pairing an hour from the
 * first half of the day with the hour 12 places later.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import app.consumer.MaintenanceAdapter;
import app.consumer.MaintenanceRow;

public class NextDayMaintenanceActivity extends BaseActivity {

    private ListView listView;
    private ImageView backButton;
    private TextView headerText;
    MaintenanceAdapter adapter;
    /**
     * Scratch reference that is reassigned on each pass of the row-building loop; it keeps no
     * state between rows.
     */
    MaintenanceRow row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_day_maintenance);

        headerText = findViewById(R.id.tv_roshanPakistan);
        // getStringExtra gives null when NEXT_DAY_DATE is absent, and string concatenation then
        // shows the text "null" inside the brackets.
        headerText.setText("NEXT DAY LOAD MANAGEMENT SCHEDULE (" + getIntent().getStringExtra("NEXT_DAY_DATE") + ")");

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Index i is read from the extra numbered i + 1 as two digits, so index 0 is "01" and
        // index 23 is "24". All 24 extras must be present, because the loop below calls equals on
        // each entry and a missing one is null.
        String[] maintenanceSchedule = new String[24];
        maintenanceSchedule[0] = getIntent().getStringExtra("TomorrowMaintenance01");
        maintenanceSchedule[1] = getIntent().getStringExtra("TomorrowMaintenance02");
        maintenanceSchedule[2] = getIntent().getStringExtra("TomorrowMaintenance03");
        maintenanceSchedule[3] = getIntent().getStringExtra("TomorrowMaintenance04");
        maintenanceSchedule[4] = getIntent().getStringExtra("TomorrowMaintenance05");
        maintenanceSchedule[5] = getIntent().getStringExtra("TomorrowMaintenance06");
        maintenanceSchedule[6] = getIntent().getStringExtra("TomorrowMaintenance07");
        maintenanceSchedule[7] = getIntent().getStringExtra("TomorrowMaintenance08");
        maintenanceSchedule[8] = getIntent().getStringExtra("TomorrowMaintenance09");
        maintenanceSchedule[9] = getIntent().getStringExtra("TomorrowMaintenance10");
        maintenanceSchedule[10] = getIntent().getStringExtra("TomorrowMaintenance11");
        maintenanceSchedule[11] = getIntent().getStringExtra("TomorrowMaintenance12");
        maintenanceSchedule[12] = getIntent().getStringExtra("TomorrowMaintenance13");
        maintenanceSchedule[13] = getIntent().getStringExtra("TomorrowMaintenance14");
        maintenanceSchedule[14] = getIntent().getStringExtra("TomorrowMaintenance15");
        maintenanceSchedule[15] = getIntent().getStringExtra("TomorrowMaintenance16");
        maintenanceSchedule[16] = getIntent().getStringExtra("TomorrowMaintenance17");
        maintenanceSchedule[17] = getIntent().getStringExtra("TomorrowMaintenance18");
        maintenanceSchedule[18] = getIntent().getStringExtra("TomorrowMaintenance19");
        maintenanceSchedule[19] = getIntent().getStringExtra("TomorrowMaintenance20");
        maintenanceSchedule[20] = getIntent().getStringExtra("TomorrowMaintenance21");
        maintenanceSchedule[21] = getIntent().getStringExtra("TomorrowMaintenance22");
        maintenanceSchedule[22] = getIntent().getStringExtra("TomorrowMaintenance23");
        maintenanceSchedule[23] = getIntent().getStringExtra("TomorrowMaintenance24");

        // Both arrays are indexed up to 23 below, so each needs at least 24 entries.
        // plannedSchedule is read first at index 0 in the log call, so it must not be absent.
        String[] plannedSchedule = getIntent().getStringArrayExtra("Planned_Schedule_Array");
        String[] timeStamp = getIntent().getStringArrayExtra("Intervals");

        Log.w("SamTomorrowPlanned", plannedSchedule[0] + "");

        // "0" means the hour is ON; a planned OFF hour overrides an ON hour
        for (int i = 0; i < 24; i++) {
            // Any value other than exactly "0" counts as OFF, so "1", "" or "2" all give "OFF".
            if (maintenanceSchedule[i].equals("0")) {
                maintenanceSchedule[i] = "ON";
            } else {
                maintenanceSchedule[i] = "OFF";
            }
            // Only hours that just became ON are checked, so a maintenance OFF is never replaced.
            // Planned values other than "OFF" leave the hour ON. For example, "0" with planned
            // "OFF" gives OFF, while "1" with planned "ON" still gives OFF.
            if (maintenanceSchedule[i].equals("ON")) {
                if (plannedSchedule[i].equals("OFF")) {
                    maintenanceSchedule[i] = plannedSchedule[i];
                }
            }
        }

        listView = findViewById(R.id.maintenance_listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);



        adapter = new MaintenanceAdapter(getApplication(), R.layout.maintenance_row_layout);
        // With notify-on-change set and the adapter attached before the loop, each add refreshes
        // the list as rows arrive.
        adapter.setNotifyOnChange(true);
        listView.setAdapter(adapter);

        // Row i holds hour i on one side and hour i + 12 on the other. Row 0 pairs indexes 0 and
        // 12, and row 11 pairs 11 and 23, so the 12 rows cover all 24 hours exactly once.
        for (int i = 0; i < 12; i++) {
            row = new MaintenanceRow(timeStamp[i], maintenanceSchedule[i], timeStamp[i + 12], maintenanceSchedule[i + 12]);
            adapter.add(row);
        }

        // Logs the final merged value of each hour under a tag ending in its index, for example
        // NextMaintenanceValue5.
        for (int i = 0; i < 24; i++) {
            Log.w("NextMaintenanceValue" + i, maintenanceSchedule[i]);
        }
    }
}
