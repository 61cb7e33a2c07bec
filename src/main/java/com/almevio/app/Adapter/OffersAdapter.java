/*
 * Shows offers as a list of radio buttons, one per OffersVO, each checked according to its offer's
 * selected flag. Every button carries its OffersVO as a tag and shares one click listener supplied
 * by the caller, which can read the tag to know which offer was tapped. The caller can swap in a
 * new list through setArrayList, which redraws all rows.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;

import java.util.ArrayList;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.takeawaydomainframework.dao.OffersVO;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ItemViewHolder> {

    Context activity;
    ArrayList<OffersVO> offersVOArrayList;
    View.OnClickListener offerSelectedListner;

    public OffersAdapter(Context activity, ArrayList<OffersVO> offersVOArrayList, View.OnClickListener offerSelectedListner) {
        this.activity = activity;
        this.offersVOArrayList = offersVOArrayList;
        this.offerSelectedListner = offerSelectedListner;
    }

    public void setArrayList(ArrayList<OffersVO> offersVOArrayList){
        this.offersVOArrayList = offersVOArrayList;
        // Refreshes every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_offers_list_item, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        OffersVO offersVO = offersVOArrayList.get(position);
        // If converting the title throws, the button keeps whatever text it had, which on a
        // recycled row is the previous offer's title.
        try {
            holder.radioOffers.setText(Utility.upperStringConverter(offersVO.getOffer_title()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both states are set because a recycled button keeps the last row's check state.
        if (offersVO.isSelected()) {
            holder.radioOffers.setChecked(true);
        } else {
            holder.radioOffers.setChecked(false);
        }

        // The tag is what ties a tap back to its offer, since the shared listener gets only the
        // clicked view.
        holder.radioOffers.setTag(offersVO);
        holder.radioOffers.setOnClickListener(offerSelectedListner);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows.
        return offersVOArrayList == null ? 0 : offersVOArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound by ButterKnife in the constructor; the field is not private because ButterKnife
         * cannot inject private fields.
         */
        @BindView(R.id.radio_offers)
        RadioButton radioOffers;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
