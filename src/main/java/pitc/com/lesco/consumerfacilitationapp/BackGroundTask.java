/*
 * Fetches the next-day load-shedding schedule off the main thread and turns it into the intent
 * that opens NextDayMaintenanceActivity. doInBackground returns the raw answer or the marker
 * "FALSE"; onPostExecute, back on the main thread, parses it and either starts the screen or shows
 * a toast, so each failure ends in that one toast.
 */
package pitc.com.lesco.consumerfacilitationapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a request of the company's APIs. "LOAD_SHEDDING_DATA" with a reference number fetches the
 * next day's load-shedding schedule and opens NextDayMaintenanceActivity with it.
 */
public class BackGroundTask extends AsyncTask<String, Void, String> {

    private final Activity activity;

    public BackGroundTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter selects the request, and params[1] must then hold the reference
        // number; any other request name returns "FALSE" at once.
        if (params[0].equals("LOAD_SHEDDING_DATA")) {
            try {
                URL url = new URL("http://loadshedding-api.example/api/load_shedding?reference_no=" + URLEncoder.encode(params[1], "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The \A delimiter makes the whole body one token; an empty body throws, which the
                // catch turns into "FALSE".
                String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                connection.disconnect();
                return answer;
            } catch (Exception e) {
                return "FALSE";
            }
        }
        return "FALSE";
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // "FALSE", or any answer without the schedule, does not parse and shows the toast.
            JSONObject schedule = new JSONObject(result);
            JSONArray maintenance = schedule.getJSONArray("tomorrow_maintenance");
            JSONArray planned = schedule.getJSONArray("planned_schedule");
            JSONArray intervals = schedule.getJSONArray("intervals");
            Intent intent = new Intent(activity, NextDayMaintenanceActivity.class);
            intent.putExtra("NEXT_DAY_DATE", schedule.getString("next_day_date"));
            String[] plannedSchedule = new String[24];
            String[] timeStamps = new String[24];
            // Each array needs at least 24 entries, or getString throws and the toast replaces the
            // screen. Keys are padded to two digits: i=0 gives TomorrowMaintenance01, i=8 gives
            // 09, i=9 gives 10.
            for (int i = 0; i < 24; i++) {
                intent.putExtra("TomorrowMaintenance" + (i < 9 ? "0" : "") + (i + 1), maintenance.getString(i));
                plannedSchedule[i] = planned.getString(i);
                timeStamps[i] = intervals.getString(i);
            }
            intent.putExtra("Planned_Schedule_Array", plannedSchedule);
            intent.putExtra("Intervals", timeStamps);
            activity.startActivity(intent);
        } catch (JSONException e) {
            Toast.makeText(activity, "No load-shedding schedule found. Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
