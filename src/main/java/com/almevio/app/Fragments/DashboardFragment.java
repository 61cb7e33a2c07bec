/*
 * Builds the branch dashboard and routes its card taps. onViewCreated swaps the toolbar's home
 * indicator for a white drawer icon, shows the cool-locker card and bonus-card icon according to
 * application flags, and lists the application's PDF files. setFrames maps a tapped card's id to a
 * fragment shown through HomeActivity. The gallery card is the exception: it first requests the
 * picture list, and the server's answer arrives in onGalleryCallListener.
 */
package com.almevio.app.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.almevio.app.Adapter.MultiImageAdapter;
import com.almevio.app.Adapter.PdfAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Fragments.LoginFragment.LogInPendingAction;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Gallery;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;

/**
 * The branch's home screen: one card per area, the branch's PDF files, and the bonus card icon
 * when the company has bonus cards. Views and card clicks are bound by DashboardFragment_ViewBinding.
 */
public class DashboardFragment extends HomeBaseFragment implements Gallery.IGalleryListner {

    /**
     * The chosen branch's name, written before the dashboard opens.
     */
    public static String nameTitle = "";

    /**
     * Null until onViewCreated binds the views, so nothing may touch these fields earlier.
     */
    RecyclerView rViewPdf;
    CardView frame_cool_locker;
    ImageView iconMoncardo;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The toolbar's home button opens the drawer here, so it shows the drawer icon.
        DrawerArrowDrawable drawerIcon = new DrawerArrowDrawable(getContext());
        drawerIcon.setColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawerIcon);

        MintRoomApplication application = (MintRoomApplication) getActivity().getApplicationContext();
        // A card with any flag value other than 1 is GONE, so it takes no space and receives no
        // taps.
        frame_cool_locker.setVisibility(application.getIs_cool_locker() == 1 ? View.VISIBLE : View.GONE);
        iconMoncardo.setVisibility(application.getMoncardoStatus() == 1 ? View.VISIBLE : View.GONE);
        // The tap does not open a fragment directly. It goes through HomeActivity.openWithLogin
        // with GO_TO_MONCARDO as the pending action.
        iconMoncardo.setOnClickListener(v -> ((HomeActivity) getActivity()).openWithLogin(LogInPendingAction.GO_TO_MONCARDO));

        rViewPdf.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The PDF list is read once, when the view is created; the adapter receives whatever list
        // the application holds then.
        rViewPdf.setAdapter(new PdfAdapter(getActivity(), application.getPdfFilesArrayList()));
    }

    /**
     * Dispatches a dashboard card tap by the view's id, and ignores ids not listed. It requires
     * the host activity to be HomeActivity. Every branch except gallery replaces the fragment at
     * once; gallery waits for a network reply.
     */
    public void setFrames(View view) {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        switch (view.getId()) {
            case R.id.frame_menu:
                homeActivity.replaceFragment(new MenuCategoryFragment());
                break;
            case R.id.frame_gallery:
                getGalleryList();
                break;
            case R.id.frame_reviews:
                homeActivity.replaceFragment(ReviewsFragment.newInstance());
                break;
            case R.id.frame_contact:
                homeActivity.replaceFragment(ContactUsFragment.newInstance());
                break;
            case R.id.frame_cool_locker:
                homeActivity.replaceFragment(CheckCoolLockerTimeFragment.newInstance());
                break;
        }
    }

    private void getGalleryList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", ((MintRoomApplication) getActivity().getApplicationContext()).getBranchId());
            // Any locale other than Italian is sent as German, so for example "en" becomes "de".
            String language = new LocaleManager(getActivity()).getLanguage().equals("it") ? "it" : "de";
            // The request is asynchronous, and this fragment is passed as the listener, so the
            // result comes back in onGalleryCallListener. An exception while building the request
            // is only printed, and nothing is shown to the user.
            new TakeAWayServerRequest().getGalleryList(getActivity(), this, jsonObject, "https://login.shop-backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the branch's pictures full screen in a pager; without pictures, the server's message.
     */
    @Override
    public void onGalleryCallListener(String response) {
        // Each entry of the data array must carry an "image" string. A missing key throws, and the
        // whole reply falls to the catch, with neither dialog nor snackbar.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.optJSONArray("data");
            ArrayList<String> images = new ArrayList<>();
            // A missing data array leaves the list empty instead of throwing.
            for (int i = 0; data != null && i < data.length(); i++) {
                images.add(data.getJSONObject(i).getString("image"));
            }
            // Both a status of 1 and at least one image are required. Status 1 with an empty array
            // still falls to the message branch.
            if (jsonObject.getInt("status") == 1 && !images.isEmpty()) {
                ViewPager viewPager = new ViewPager(getActivity());
                viewPager.setAdapter(new MultiImageAdapter(getActivity(), images));
                // The pager is the dialog's whole content, shown in a full-screen theme without a
                // title bar.
                Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(viewPager);
                dialog.show();
            } else {
                // The snackbar is anchored to the activity's content view, so it shows even though
                // the dashboard itself has not changed.
                Utility.showSnackbar(getActivity().findViewById(android.R.id.content), jsonObject.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    private ToolbarMenuHandler toolbarMenuHandler = new ToolbarMenuHandler() {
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
            // Read on every title request, so the value current at that moment is shown.
            return nameTitle;
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };
}
