/*
 * Shows the list of branches held by the application object in a vertical list, handing the
 * adapter a price visibility value taken from the launch extras. onCreate reads the extras first
 * ("price_visible", and "DIRECT", which sets the redirect flag and action), then calls init. Init
 * binds the views, sets the title and attaches the adapter. Any exception during set-up is only
 * printed, so the screen can stay empty.
 */
package com.almevio.app.Views;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.BranchListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.BranchesListVO;

public class BranchesActivity extends BaseActivity {

    @BindView(R.id.recyclerView_branchesList)
    RecyclerView recyclerView_branchesList;

    @BindView(R.id.textview_title1)
    TextView textview_title;

    BranchListAdapter adapter;
    ArrayList<BranchesListVO> branchesListVOs;
    boolean redirect = false;
    String action;

    /**
     * Stays empty unless the launching intent supplies "price_visible". The value is handed
     * unchanged to the adapter.
     */
    String price_visible = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPrefrences.init(this);

        try {
            setContentView(R.layout.activity_branches);

            if (getIntent().getExtras() != null && getIntent().getExtras().getString("price_visible") != null ) {
                price_visible = getIntent().getExtras().getString("price_visible");
                Log.e("price_visible_branch",price_visible);
            }

            // The "DIRECT" extra only counts when it is present and not blank after trimming.
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("DIRECT") != null && !getIntent().getExtras().getString("DIRECT").trim().equals("")) {
                redirect = true;
                action = getIntent().getExtras().getString("DIRECT");
                // This read has no null check, so price_visible becomes null when the extra is
                // absent. The concatenation then logs it as the text "null".
                price_visible = getIntent().getExtras().getString("price_visible");
                Log.e("price_visible_branch", "" + price_visible);
            } else {
                redirect = false;
            }

            // Must run after setContentView, because ButterKnife.bind looks the views up in the
            // layout that is already set.
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadBackgroundImage() {
    }


    private void loadLogoImage() {
    }


    void init() {
        try {
            // Binding has to come before any bound field is used below. Otherwise the recycler
            // view and title would still be null.
            ButterKnife.bind(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView_branchesList.setLayoutManager(linearLayoutManager);
            textview_title.setText(R.string.title_branches);

            // The list is read from the application object, where SplashActivity stores it before
            // opening this screen.
            branchesListVOs = ((MintRoomApplication) getApplicationContext()).getBranchesListVOArrayList();
            adapter = new BranchListAdapter(this, ((MintRoomApplication) getApplicationContext()).getBranchesListVOArrayList(),price_visible);
            recyclerView_branchesList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
