/*
 * Shows each PromotionDao as a row_show_offer row with its title and message, recycling
 * convertView so only the two texts change per position.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevio.app.Models.PromotionDao;
import com.almevio.app.R;

import java.util.ArrayList;

/**
 * Promotion rows: title and text of each PromotionDao.
 */
public class ShowOffersAdapter extends BaseAdapter {
    private final ArrayList<PromotionDao> list;
    private final Context context;

    public ShowOffersAdapter(ArrayList<PromotionDao> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public PromotionDao getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the row itself; the parent only
            // supplies layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_show_offer, parent, false);
        }
        PromotionDao item = list.get(position);
        ((TextView) convertView.findViewById(R.id.txtPromotionTitle)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.txtPromotionMessage)).setText(item.getMessage());
        return convertView;
    }
}
