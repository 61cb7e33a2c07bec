/*
 * Shows a list of branches, each row with its name and an open or closed marker, and turns a tap
 * on an open branch into the app-wide current branch. On tap, the branch's id, service flags,
 * buffer minutes, PDF files and price setting are copied into the MintRoomApplication object. The
 * hosting context decides the rest. From BranchesActivity the tap starts HomeActivity with the row
 * position and price setting as extras. Inside HomeActivity the list uses the drawer layout, swaps
 * the status for a map icon and switches to the dashboard fragment.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.DashboardFragment;
import com.almevio.app.R;
import com.almevio.app.Views.BranchesActivity;
import com.almevio.app.Views.HomeActivity;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.BranchesListVO;

public class BranchListAdapter extends RecyclerView.Adapter<BranchListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount treats null as an empty list.
     */
    private ArrayList<BranchesListVO> branchesListVOs;
    /**
     * Used for resources and also to pick layout and click behaviour by its runtime type, so it
     * must be the hosting activity, and its application context must be a MintRoomApplication.
     */
    private Context context;
    String price_visible;


    public BranchListAdapter(Context context, ArrayList<BranchesListVO> branchesListVOs,  String price_visible) {

        this.branchesListVOs = branchesListVOs;
        this.context = context;
        this.price_visible = price_visible;
    }

    @NonNull
    @Override
    public BranchListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = null;
        // Inside HomeActivity the list sits in the drawer and gets its own row layout; both
        // layouts must carry the four ids the ViewHolder binds.
        if (context instanceof HomeActivity) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflate_branches_drawer, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflate_branches, viewGroup, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BranchListAdapter.ViewHolder viewHolder, int position) {

        if (branchesListVOs.size() >= 0) {
            try {
                // Concatenating with an empty string turns a null name into the text "null" rather
                // than throwing.
                viewHolder.textBranchName.setText("" + branchesListVOs.get(position).getName());
                boolean status;
                // Only a status of exactly "1" counts as open; any other value, or none, shows as
                // closed.
                if ("1".equals(branchesListVOs.get(position).getStatus())) {
                    status = true;
                } else {
                    status = false;
                }

                ((MintRoomApplication) context.getApplicationContext()).setSpecialRequest("");

                // The special request cleared just above is cleared on every bind, not only on a
                // tap. An open branch gets the open icon and text and a click handler.
                if (status) {

                    viewHolder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.open));
                    viewHolder.textStatus.setText(context.getString(R.string.open));
                    // The handler reads the list at the position captured now, but only when
                    // tapped later. The surrounding try does not cover it, so a non-numeric id or
                    // flag throws NumberFormatException from Integer.parseInt at tap time.
                    viewHolder.relativeLayoutBranch.setOnClickListener(v -> {
                        if (context instanceof BranchesActivity) {
                            // Stores the name in DashboardFragment's static nameTitle, shared by
                            // all instances. The id after it must parse as an int.
                            DashboardFragment.nameTitle=branchesListVOs.get(position).getName();
                            ((MintRoomApplication) context.getApplicationContext()).setBranchId(Integer.parseInt(branchesListVOs.get(position).getId()));
                            // Each optional flag is applied only when present and non-empty;
                            // otherwise the application keeps the value an earlier selection left.
                            // For example, choosing a branch with is_delivery "1" and then one
                            // with an empty is_delivery leaves 1 in place.
                            if (branchesListVOs.get(position).getIs_delivery() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_delivery())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_delivery(Integer.parseInt(branchesListVOs.get(position).getIs_delivery()));
                            }
                            ((MintRoomApplication) context.getApplicationContext()).setPdfFilesArrayList(branchesListVOs.get(position).getPdfFiles());

                            ((MintRoomApplication) context.getApplicationContext()).setPickup_buffer_minutes(branchesListVOs.get(position).getPickup_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setDelivery_buffer_minutes(branchesListVOs.get(position).getDelivery_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setCool_locker_buffer_minutes(branchesListVOs.get(position).getCool_locker_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setSmart_store_buffer_minutes(branchesListVOs.get(position).getSmart_store_buffer_minutes());

                            // The same present-and-non-empty rule applies to the cool locker,
                            // smart store, pickup, shipping and grid search flags. The buffer
                            // minutes and PDF files above are passed as they are, without that
                            // check.
                            if (branchesListVOs.get(position).getIs_cool_locker() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_cool_locker())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_cool_locker(Integer.parseInt(branchesListVOs.get(position).getIs_cool_locker()));
                            }

                            if (branchesListVOs.get(position).getIs_smart_store() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_smart_store())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_smart_store(Integer.parseInt(branchesListVOs.get(position).getIs_smart_store()));
                            }
                            if (branchesListVOs.get(position).getIs_pickup() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_pickup())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_pickup(Integer.parseInt(branchesListVOs.get(position).getIs_pickup()));
                            }
                            if (branchesListVOs.get(position).getIs_shipping() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_shipping())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_shipping(Integer.parseInt(branchesListVOs.get(position).getIs_shipping()));
                            }
                            if (branchesListVOs.get(position).getEnable_gridview_search() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getEnable_gridview_search())) {
                                ((MintRoomApplication) context.getApplicationContext()).setEnable_gridview_search(Integer.parseInt(branchesListVOs.get(position).getEnable_gridview_search()));
                            }

                            // The price setting goes to the application as an int here and also
                            // travels as the raw string in the intent extra below.
                            if (branchesListVOs.get(position).getPrice_visible() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getPrice_visible())) {
                                ((MintRoomApplication) context.getApplicationContext()).setPriceVisibleForHistory(Integer.parseInt(branchesListVOs.get(position).getPrice_visible()));
                            }
                            // Starts HomeActivity with the tapped position under "branchList" and
                            // the raw price string under "price_visible", which may be null or
                            // empty since it is not checked here.
                            Intent mainIntent = new Intent(context, HomeActivity.class);
                            mainIntent.putExtra("branchList", position);
                            mainIntent.putExtra("price_visible", branchesListVOs.get(position).getPrice_visible());
                            context.startActivity(mainIntent);
                        } else if (context instanceof HomeActivity) {



                            // Same copying as the BranchesActivity branch; the two blocks are
                            // identical, so edit both together. Instead of starting a new
                            // activity, the host HomeActivity switches to its dashboard fragment.
                            DashboardFragment.nameTitle=branchesListVOs.get(position).getName();
                            ((MintRoomApplication) context.getApplicationContext()).setBranchId(Integer.parseInt(branchesListVOs.get(position).getId()));
                            if (branchesListVOs.get(position).getIs_delivery() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_delivery())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_delivery(Integer.parseInt(branchesListVOs.get(position).getIs_delivery()));
                            }
                            ((MintRoomApplication) context.getApplicationContext()).setPdfFilesArrayList(branchesListVOs.get(position).getPdfFiles());

                            ((MintRoomApplication) context.getApplicationContext()).setPickup_buffer_minutes(branchesListVOs.get(position).getPickup_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setDelivery_buffer_minutes(branchesListVOs.get(position).getDelivery_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setCool_locker_buffer_minutes(branchesListVOs.get(position).getCool_locker_buffer_minutes());
                            ((MintRoomApplication) context.getApplicationContext()).setSmart_store_buffer_minutes(branchesListVOs.get(position).getSmart_store_buffer_minutes());

                            if (branchesListVOs.get(position).getIs_cool_locker() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_cool_locker())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_cool_locker(Integer.parseInt(branchesListVOs.get(position).getIs_cool_locker()));
                            }

                            if (branchesListVOs.get(position).getIs_smart_store() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_smart_store())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_smart_store(Integer.parseInt(branchesListVOs.get(position).getIs_smart_store()));
                            }
                            if (branchesListVOs.get(position).getIs_pickup() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_pickup())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_pickup(Integer.parseInt(branchesListVOs.get(position).getIs_pickup()));
                            }
                            if (branchesListVOs.get(position).getIs_shipping() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getIs_shipping())) {
                                ((MintRoomApplication) context.getApplicationContext()).setIs_shipping(Integer.parseInt(branchesListVOs.get(position).getIs_shipping()));
                            }
                            if (branchesListVOs.get(position).getEnable_gridview_search() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getEnable_gridview_search())) {
                                ((MintRoomApplication) context.getApplicationContext()).setEnable_gridview_search(Integer.parseInt(branchesListVOs.get(position).getEnable_gridview_search()));
                            }

                            if (branchesListVOs.get(position).getPrice_visible() != null && !TextUtils.isEmpty(branchesListVOs.get(position).getPrice_visible())) {
                                ((MintRoomApplication) context.getApplicationContext()).setPriceVisibleForHistory(Integer.parseInt(branchesListVOs.get(position).getPrice_visible()));
                            }
                            ((HomeActivity) context).navigateToDashboardFragment();
                        }

                    });
                } else {

                    // Closed rows drop any listener explicitly, because a recycled holder may
                    // still carry the one set for an open branch.
                    viewHolder.textStatus.setText(context.getString(R.string.close));
                    viewHolder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.close));
                    viewHolder.relativeLayoutBranch.setOnClickListener(null);

                }
                // In the drawer the status text set above is replaced: the text is cleared, a map
                // icon is drawn at its start with 10 px padding, and the row gets a bordered
                // background. Open and closed rows there differ only by the image and by
                // clickability.
                if (context instanceof HomeActivity) {
                    viewHolder.textStatus.setText("");
                    viewHolder.textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_icon, 0, 0, 0);
                    viewHolder.textStatus.setCompoundDrawablePadding(10);
                    viewHolder.relativeLayoutBranch.setBackground(context.getResources().getDrawable(R.drawable.border_rect));
                }

            } catch (Exception e) {
                // A failure while binding, such as an index past the list's end, is printed and
                // leaves the row partly bound.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (branchesListVOs != null) {
            if (branchesListVOs.size() > 0) {
                return branchesListVOs.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * ButterKnife fills these four fields from the inflated row by id; a layout lacking one of
         * the ids makes binding fail when the holder is built.
         */
        @BindView(R.id.text_branch_name)
        TextView textBranchName;
        @BindView(R.id.text_status)
        TextView textStatus;

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.relative_layout_branch)
        RelativeLayout relativeLayoutBranch;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Returns half the given width, first reading the default display's width in pixels when 0 is
     * passed. For example, 0 on a 1080-pixel display gives 540, and 1081 also gives 540 by integer
     * division. Uses no adapter state.
     */
    public static int getScreenWidth(Context context, int screenWidth) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth / 2;
    }

}
