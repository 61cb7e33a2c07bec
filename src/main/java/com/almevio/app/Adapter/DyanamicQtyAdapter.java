/*
 * Shows a single-choice list of quantity options for a menu item, each as a value plus unit, with
 * a tick on the selected one. The selection lives in the select flag of the option objects
 * themselves. The constructor leaves only the first option selected. A tap moves the flag to the
 * tapped row, redraws every row and reports that row's quantity value to the listener passed in.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.R;

import java.util.List;

import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;

public class DyanamicQtyAdapter extends RecyclerView.Adapter<DyanamicQtyAdapter.DyanamicQtyHolder> {
    private final Context context;
    private List<MenuCategoryListItemsVO.Quantities> items;
    private iWhenListItemClick iWhenListItem;


    /**
     * Receives the tapped option's quantity value as its raw string.
     */
    public interface iWhenListItemClick {
        void listItemClick(String value);
    }


    public DyanamicQtyAdapter(Context context, List<MenuCategoryListItemsVO.Quantities> items, iWhenListItemClick iWhenListItem) {
        this.context = context;
        this.items = items;
        this.iWhenListItem = iWhenListItem;
        // Resets flags on the caller's own option objects, so any selection they carried is lost
        // and the first option starts selected.
        for(MenuCategoryListItemsVO.Quantities item:items){
            item.setSelect(false);
        }
        if(this.items!=null&& this.items.size()>0){
            this.items.get(0).setSelect(true);
        }
    }

    @Override
    public DyanamicQtyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dyanamic_qty, parent, false);
        return new DyanamicQtyHolder(v);
    }

    @Override
    public void onBindViewHolder(DyanamicQtyHolder holder, int position) {

        MenuCategoryListItemsVO.Quantities item = items.get(position);
        String typeOfItem = "";
        // Gram units, "Gramm" or "g" in any case, are shown as "g" directly after the value, and
        // other units after a space. For example, 250 with "GRAMM" shows "250g", and 2 with "kg"
        // shows "2 kg".
        if(item.getQuantity_abbreviations().equalsIgnoreCase("Gramm")||item.getQuantity_abbreviations().equalsIgnoreCase("g")){
            typeOfItem ="g";
        }else{
            typeOfItem = " "+item.getQuantity_abbreviations();
        }
        holder.tvDynamicText.setText(item.getQuantity_value() + typeOfItem);
        if(item.isSelect()){
            holder.ivDynamic.setVisibility(View.VISIBLE);
        }else{
            holder.ivDynamic.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            for(MenuCategoryListItemsVO.Quantities quantities:items){
                quantities.setSelect(false);
            }
            items.get(position).setSelect(true);
            // All rows are redrawn because the previously ticked row, wherever it is, must lose
            // its tick.
            notifyDataSetChanged();
            iWhenListItem.listItemClick(item.getQuantity_value());
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
      return items.size();
    }

    class DyanamicQtyHolder extends RecyclerView.ViewHolder {
        ImageView ivDynamic;
        TextView tvDynamicText;
        LinearLayout ll_root_dynamic;

        public DyanamicQtyHolder(View itemView) {
            super(itemView);
            ivDynamic = itemView.findViewById(R.id.ivDynamic);
            tvDynamicText = itemView.findViewById(R.id.tvDynamicText);
            ll_root_dynamic = itemView.findViewById(R.id.ll_root_dynamic);
        }
    }

}
