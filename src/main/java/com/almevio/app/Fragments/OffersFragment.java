/*
 * Shows the offers that can be applied to the current order and checks each one against the order
 * total before handing it back to the host. newInstance packs the already applied offer ids, the
 * offers and the total into the arguments bundle, and onCreate copies them into fields.
 * onViewCreated binds the views and calls showData, which builds the adapter with a listener that
 * reads those fields. Applying an offer calls the fragment listener's applyOffer and then leaves
 * the screen; a total below the offer's threshold shows a minimum amount dialog instead.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.NewOffersAdapter;
import com.almevio.app.R;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.OffersVO;

public class OffersFragment extends HomeBaseFragment {
    public static final String TAG = "54435643533";
    public static final String ARG_APPLIED_IDS = "f$DFF";
    public static final String ARG_OFFERS = "43f5%%";
    public static final String ARG_TOTAL_AMOUNT = "7bb%%";

    @BindView(R.id.list_offer)
    RecyclerView listOffers;
    NewOffersAdapter showOffersAdapter;

    /**
     * Starts as an empty list, so isOfferAlreadyApplied returns false for every id when the
     * arguments carry no ids.
     */
    ArrayList<Integer> appliedCouponIds = new ArrayList<>();
    /**
     * Starts as an empty list, so the adapter gets an empty list rather than null when the offers
     * key is absent.
     */
    ArrayList<OffersVO> offersVOS = new ArrayList<>();
    private double totalAmount;

    /**
     * The values go into the arguments bundle rather than fields, so onCreate can read them back
     * when the framework recreates the fragment.
     */
    public static OffersFragment newInstance(ArrayList<Integer> appliedCouponIds, ArrayList<OffersVO> offersVOS,
                                              double totalAmount) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_APPLIED_IDS, appliedCouponIds);
        args.putParcelableArrayList(ARG_OFFERS, offersVOS);
        args.putDouble(ARG_TOTAL_AMOUNT, totalAmount);

        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Configures a toolbar with the promo codes title and a back button, and no options menu.
     */
    private BaseFragment.ToolbarMenuHandler toolbarMenuHandler = new BaseFragment.ToolbarMenuHandler() {
        @Override
        public boolean hasToolbar() {
            return true;
        }

        @Override
        public int getToolbarId() {
            return R.id.toolbar;
        }

        @Override
        public boolean hasMenu() {
            return false;
        }

        @Override
        public int getMenuResource() {
            return 0;
        }

        @Override
        public String getToolbarTitle() {
            return getString(R.string.promo_codes);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is checked on its own, so a missing key keeps that field's default.
        if (getArguments() != null && getArguments().containsKey(ARG_APPLIED_IDS)) {
            appliedCouponIds = getArguments().getIntegerArrayList(ARG_APPLIED_IDS);
        }

        if (getArguments() != null && getArguments().containsKey(ARG_OFFERS)) {
            offersVOS = getArguments().getParcelableArrayList(ARG_OFFERS);
        }

        if (getArguments() != null && getArguments().containsKey(ARG_TOTAL_AMOUNT)) {
            totalAmount = getArguments().getDouble(ARG_TOTAL_AMOUNT);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_offer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first, because listOffers is null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        listOffers.setLayoutManager(new LinearLayoutManager(getContext()));

        showData();
    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * Any exception while the adapter is built or attached is printed, and the list is then left
     * without an adapter.
     */
    void showData() {
        try {
            showOffersAdapter = new NewOffersAdapter(offersVOS, new NewOffersAdapter.NewOffersAdapterListener() {
                @Override
                public void onOfferApplyClicked(OffersVO offersVO) {

                    // The threshold is compared with the order total: with a total of 12.50, an
                    // offer whose threshold is 15 opens the dialog, and a total of 15 or more
                    // applies it.
                    if (totalAmount >= offersVO.getCondition_quantity()) {
                        getFragmentListener().applyOffer(offersVO);
                        // Leaves the offers screen right after the host has received the offer.
                        getActivity().onBackPressed();
                    } else {
                        // intValue drops the fraction, so a threshold of 14.99 appears in the
                        // dialog as "14".
                        showMinimumAmountDialog(String.valueOf(offersVO.getCondition_quantity().intValue()));
                    }
                }

                @Override
                public boolean isOfferAlreadyApplied(int offerId) {
                    // The int is boxed to Integer, so contains matches by value against the stored
                    // ids.
                    return appliedCouponIds.contains(offerId);
                }

                @Override
                public void showAlreadyAppliedDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("Bereits angewendet.");

                    builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });

                    builder.create().show();
                }
            });
            listOffers.setAdapter(showOffersAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * buyMessage is placed between the muss_1 and muss_2 strings to build the full sentence.
     */
    private void showMinimumAmountDialog(String buyMessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.app_name));
        String message = getString(R.string.muss_1) + buyMessage + getString(R.string.muss_2);
        builder.setMessage(message);
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }
}
