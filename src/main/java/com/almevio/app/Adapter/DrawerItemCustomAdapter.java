/*
 * Builds one row of a navigation drawer list from a DrawerModel's icon and name, using the layout
 * id given at construction; the demo flavour recolours text and icon.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevio.app.BuildConfig;
import com.almevio.app.Models.DrawerModel;
import com.almevio.app.R;

import java.util.List;

public class DrawerItemCustomAdapter extends ArrayAdapter<DrawerModel> {

	Context context;
	List<DrawerModel> data;
	int layoutResourceId;

	public DrawerItemCustomAdapter(Context context, int layoutResourceId, List<DrawerModel> data) {
		
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;

		try {
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an activity. Otherwise the cast fails, is caught below, and the passed-in
			// convertView is returned.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			// Each call inflates a fresh row rather than reusing convertView.
			listItem = inflater.inflate(layoutResourceId, parent, false);

			RelativeLayout llItem = listItem.findViewById(R.id.ll_item);
			ImageView imageViewIcon = listItem.findViewById(R.id.imageViewDrawerIcon);
			TextView textViewName = listItem.findViewById(R.id.textViewDrawerName);

			DrawerModel drawerItem = data.get(position);

			imageViewIcon.setImageResource(drawerItem.icon);
			textViewName.setText(drawerItem.name);



			// Only in the "demo" build flavour: a fixed text colour and a white tint on the icon.
			if (BuildConfig.FLAVOR.equals("demo")) {
				textViewName.setTextColor(Color.parseColor("#f2f2f2"));
				imageViewIcon.setColorFilter(Color.WHITE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listItem;
	}

}
