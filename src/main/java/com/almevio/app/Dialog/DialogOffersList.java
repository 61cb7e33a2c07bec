/*
 * Lets the user pick one offer from the list held by the application object. onCreate marks the
 * offer whose id matches the application's current offer. The adapter's click listener then moves
 * the selection to the tapped offer and shows its voucher code, if it has one. Apply hands the
 * chosen offer to the callback set through setDialogResult and dismisses the dialog; the cancel
 * icon only dismisses.
 */
package com.almevio.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Adapter.OffersAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;

import java.util.ArrayList;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.takeawaydomainframework.dao.OffersVO;

public class DialogOffersList extends Dialog implements AdapterView.OnItemClickListener {

    private Activity activity;
    private LayoutInflater inflater;

    public DialogOffersList(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @BindView(R.id.imageView_dialogCancel)
    ImageView imageViewDialogCancel;
    @BindView(R.id.button_apply_offers)
    Button buttonApplyOffers;
    @BindView(R.id.recycleView_offers)
    RecyclerView recyclerView;
    @BindView(R.id.edit_code)
    EditText editCode;
    OffersAdapter offersAdapter;
    OffersVO offersVO, offersVOList;
    ArrayList<OffersVO> offersVOArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dialog_offers_list);
            ButterKnife.bind(this);
            editCode.setVisibility(View.GONE);

            // This is the application's own list, so setSelected below changes shared objects, and
            // their flags persist after the dialog closes.
            offersVOArrayList = ((MintRoomApplication) activity.getApplicationContext()).getOffersVOArrayList();

            try {
                offersVOList = ((MintRoomApplication) activity.getApplicationContext()).getOffersVO();
                if (offersVOList != null) {
                    if (offersVOArrayList != null) {
                        for (OffersVO offers : offersVOArrayList) {
                            // With a current offer of id 5 and list ids 3, 5, 7, only the middle
                            // offer is marked and remembered in offersVO; with no current offer,
                            // the flags keep whatever state earlier use left.
                            if (offersVOList.getId() == offers.getId()) {
                                offers.setSelected(true);
                                offersVO = offers;
                            } else {
                                offers.setSelected(false);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            // The adapter must tag each clicked view with its OffersVO, because
            // offerSelectedListner casts getTag() to that type.
            offersAdapter = new OffersAdapter(activity, offersVOArrayList, offerSelectedListner);
            recyclerView.setAdapter(offersAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    View.OnClickListener offerSelectedListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            offersVO = (OffersVO) v.getTag();
            // All flags are cleared first, so the toggle below always ends true; tapping the
            // already chosen offer keeps it chosen.
            for (OffersVO offers : offersVOArrayList) {
                offers.setSelected(false);
            }
            offersVO.setSelected(!offersVO.isSelected());
            // The code field is shown only for a non-null, non-empty voucher code; onCreate hides
            // it even when a pre-marked offer has a code.
            if (offersVO.getVoucher_code() != null && !offersVO.getVoucher_code().equals("")) {
                editCode.setVisibility(View.VISIBLE);
                editCode.setText("" + offersVO.getVoucher_code());
            } else {
                editCode.setVisibility(View.GONE);
            }
            // A full refresh redraws every row, since one tap can change two rows: the old choice
            // and the new one.
            offersAdapter.notifyDataSetChanged();
        }
    };

    @OnClick({R.id.imageView_dialogCancel, R.id.button_apply_offers})
    public void onClick(View view) {
        if (view == imageViewDialogCancel) {
            dismiss();
        } else if (view == buttonApplyOffers) {
            Utility.hideKeyboard(activity);
            try {
                // If nothing was tapped, Apply returns the pre-marked current offer, else the
                // first offer in the list. A null or empty list, or an unset result callback, only
                // logs, and the dialog still dismisses.
                if (offersVO != null) {
                    mDialogResult.finish(offersVO);
                } else {
                    mDialogResult.finish(offersVOArrayList.get(0));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        try {
            super.setOnDismissListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the offer chosen when Apply is pressed.
     */
    public interface OnMyDialogResult {
        void finish(OffersVO offersVO);
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    OnMyDialogResult mDialogResult;
}
