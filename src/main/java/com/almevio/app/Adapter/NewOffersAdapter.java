/*
 * Lists offers with their title and voucher code. The apply button goes through a listener that
 * decides, at tap time, whether the offer is already applied. Because the check runs in the click
 * handler rather than while binding, a change in what is applied takes effect without rebinding
 * the rows.
 */
package com.almevio.app.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.R;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.OffersVO;

/**
 * Offer rows with an apply button. An offer already applied asks the listener for its dialog
 * instead of applying it again.
 */
public class NewOffersAdapter extends RecyclerView.Adapter<NewOffersAdapter.OfferHolder> {
    private final ArrayList<OffersVO> offers;
    private final NewOffersAdapterListener listener;

    /**
     * Implemented by the screen that hosts the list. isOfferAlreadyApplied is asked with the
     * offer's id before either of the other two methods is called.
     */
    public interface NewOffersAdapterListener {
        void onOfferApplyClicked(OffersVO offersVO);

        boolean isOfferAlreadyApplied(int offerId);

        void showAlreadyAppliedDialog();
    }

    public NewOffersAdapter(ArrayList<OffersVO> offers, NewOffersAdapterListener listener) {
        this.offers = offers;
        this.listener = listener;
    }

    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_offer, parent, false);
        return new OfferHolder(v);
    }

    @Override
    public void onBindViewHolder(OfferHolder holder, int position) {
        final OffersVO offer = offers.get(position);
        holder.txtTitle.setText(offer.getOffer_title());
        holder.txtCode.setText(offer.getVoucher_code());
        // A new listener is set on every bind, so a recycled button always acts on the offer it
        // now shows.
        holder.buttonApply.setOnClickListener(v -> {
            if (listener.isOfferAlreadyApplied(offer.getId())) {
                listener.showAlreadyAppliedDialog();
            } else {
                listener.onOfferApplyClicked(offer);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return offers == null ? 0 : offers.size();
    }

    static class OfferHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtCode;
        Button buttonApply;

        OfferHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtOfferTitle);
            txtCode = itemView.findViewById(R.id.txtOfferCode);
            buttonApply = itemView.findViewById(R.id.buttonApplyOffer);
        }
    }
}
