/*
 * Shows menu items in an AdapterView, either as list rows or as picture cards, and opens the
 * add-to-cart screen for a tapped item. refreshList swaps in a new list and redraws. getView
 * recycles convertView, so every part of a row (texts, the picture's visibility and the click
 * listener) is set again on each call.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevio.app.Fragments.AddToCartFragment;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.HomeActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;

/**
 * Menu items as list rows or, when isGridView, as large picture cards. A tap opens
 * AddToCartFragment for the item. isSearch (true from the search screen) shows the rows the same.
 */
public class MenuCategoryItemsListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<MenuCategoryListItemsVO> items;
    /**
     * This is fixed for the adapter's life, so recycled rows always come from the same layout.
     * Both layouts must hold every view id that getView looks up.
     */
    private boolean isGridView;

    public MenuCategoryItemsListAdapter(Activity activity, ArrayList<MenuCategoryListItemsVO> items, boolean isSearch, boolean isGridView) {
        this.activity = activity;
        this.items = items;
        this.isGridView = isGridView;
    }

    /**
     * Keeps the given list by reference; a null list is allowed and shows no rows.
     */
    public void refreshList(ArrayList<MenuCategoryListItemsVO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuCategoryListItemsVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across refreshList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no row to recycle; a recycled row keeps its old contents
            // until they are overwritten below.
            convertView = LayoutInflater.from(activity).inflate(isGridView ? R.layout.row_menu_item_grid : R.layout.row_menu_item_list, parent, false);
        }
        final MenuCategoryListItemsVO item = items.get(position);
        ((TextView) convertView.findViewById(R.id.text_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.text_item_description)).setText(TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription());
        ((TextView) convertView.findViewById(R.id.text_item_price)).setText(SharedPrefrences.getString("company_currency_symbol_left") + item.getPrice() + " " + SharedPrefrences.getString("company_currency_symbol_right"));
        ImageView imageItem = convertView.findViewById(R.id.image_item);
        // Only a well-formed URL is loaded, and a null or empty one hides the picture. Visibility
        // is set in both branches because a recycled row may carry the other state.
        if (URLUtil.isValidUrl(item.getImageUrl())) {
            imageItem.setVisibility(View.VISIBLE);
            // The placeholder shows while the picture loads and again if loading fails.
            Picasso.with(activity).load(item.getImageUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageItem);
        } else {
            imageItem.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddToCartFragment changes the item's price and selections, so it gets a copy.
                MenuCategoryListItemsVO copy = new Gson().fromJson(new Gson().toJson(item), MenuCategoryListItemsVO.class);
                AddToCartFragment addToCartFragment = new AddToCartFragment();
                // Each tap builds a new fragment for the copy. The activity must be a HomeActivity
                // for the following cast to succeed.
                addToCartFragment.setArgumentUI(null, activity, copy, 1, false);
                ((HomeActivity) activity).replaceFragment(addToCartFragment);
            }
        });
        return convertView;
    }
}
