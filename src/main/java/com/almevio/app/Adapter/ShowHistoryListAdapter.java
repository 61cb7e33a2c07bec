/*
 * Fills row_history rows from the order list for a ListView, recycling convertView. Whether the
 * total shows is read from the application object on every getView, so it always follows the
 * current priceVisibleForHistory value.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.OrderListVO;

/**
 * The user's past orders: number, branch, date and, where the branch shows prices in the history,
 * the total.
 */
public class ShowHistoryListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<OrderListVO> orders;

    public ShowHistoryListAdapter(Activity activity, ArrayList<OrderListVO> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // orders must not be null; an empty list shows no rows.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_history, parent, false);
        }
        OrderListVO order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.text_order_number)).setText(order.getOrder_number());
        ((TextView) convertView.findViewById(R.id.text_order_branch)).setText(order.getBranch_name());
        ((TextView) convertView.findViewById(R.id.text_order_date)).setText(order.getCreated());
        // Only the value 1 shows totals; any other value hides them.
        boolean priceVisible = ((MintRoomApplication) activity.getApplicationContext()).getPriceVisibleForHistory() == 1;
        TextView total = convertView.findViewById(R.id.text_order_total);
        total.setVisibility(priceVisible ? View.VISIBLE : View.GONE);
        // The text is set whatever the visibility. For example, left symbol L, total 12.5 and
        // right symbol R give "L12.5 R"; the total is printed as its getter returns it, without
        // formatting.
        total.setText(SharedPrefrences.getString("company_currency_symbol_left") + order.getTotal_amount() + " " + SharedPrefrences.getString("company_currency_symbol_right"));
        return convertView;
    }
}
