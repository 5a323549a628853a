/*
 * Fills one list row per MaintenanceRow: getView inflates the layout id given to the constructor,
 * or takes back a recycled row, and copies the row's four strings into the hour and state views of
 * both halves. The items come from the ArrayAdapter's own list.
 */
package app.consumer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pitc.com.lesco.consumerfacilitationapp.R;

/**
 * Shows each MaintenanceRow as two hours with their ON/OFF states.
 */
public class MaintenanceAdapter extends ArrayAdapter<MaintenanceRow> {

    private final int resource;

    public MaintenanceAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the four text views, so only a null convertView is
        // inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MaintenanceRow row = getItem(position);
        ((TextView) view.findViewById(R.id.tv_hour)).setText(row.hour);
        ((TextView) view.findViewById(R.id.tv_state)).setText(row.state);
        ((TextView) view.findViewById(R.id.tv_later_hour)).setText(row.laterHour);
        ((TextView) view.findViewById(R.id.tv_later_state)).setText(row.laterState);
        return view;
    }
}
