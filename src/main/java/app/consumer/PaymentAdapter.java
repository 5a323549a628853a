/*
 * Fills one list row per PaymentItem, inflating the constructor's layout id only when no recycled
 * row is passed in, then writing month, billed amount and payment into their text views.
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
 * Shows each PaymentItem as a row: month, billed amount, payment.
 */
public class PaymentAdapter extends ArrayAdapter<PaymentItem> {

    private final int resource;

    public PaymentAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // PaymentItem's constructor takes payment before billedAmount, so the fields are read here
        // by name, not by argument order.
        PaymentItem item = getItem(position);
        ((TextView) row.findViewById(R.id.tv_month)).setText(item.month);
        ((TextView) row.findViewById(R.id.tv_billed)).setText(item.billedAmount);
        ((TextView) row.findViewById(R.id.tv_payment)).setText(item.payment);
        return row;
    }
}
