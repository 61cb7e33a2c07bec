/*
 * Shows one menu category's items in a ListView. The caller supplies the category, the items and
 * the search flag through setArgumentUI. onViewCreated then binds the views and builds
 * MenuCategoryItemsListAdapter from those fields plus the application's grid-search setting. The
 * toolbar handler takes its title from the same category field.
 */
package com.almevio.app.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.MenuCategoryItemsListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.base.HomeBaseFragment;

import java.util.ArrayList;

import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListVO;

/**
 * Lists the items of one category; a tap on an item opens AddToCartFragment (done by the adapter).
 */
public class CategoryDetailsFragment extends HomeBaseFragment {
    public static final String TAG = "5550100125";
    @BindView(R.id.list_menu_category_items)
    ListView listMenuCategoryItems;
    Activity activity;
    MenuCategoryListVO category;
    boolean isSearch;
    /**
     * Starts as an empty list, so the adapter gets a non-null list even without setArgumentUI.
     * setArgumentUI swaps in the caller's list reference rather than adding to this one.
     */
    ArrayList<MenuCategoryListItemsVO> items = new ArrayList<>();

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
            // Falls back to the generic menu title while no category has been set.
            return category != null ? category.getName() : getString(R.string.menu_menu);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    /**
     * Must be called before the fragment is shown.
     */
    public void setArgumentUI(Activity activity, MenuCategoryListVO category, boolean isSearch, ArrayList<MenuCategoryListItemsVO> items) {
        this.activity = activity;
        this.category = category;
        this.isSearch = isSearch;
        this.items = items;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_category_details;
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The grid layout is used only when the application flag is exactly 1. Any other value, 0
        // included, gives the list layout.
        boolean isGridView = ((MintRoomApplication) getActivity().getApplicationContext()).getEnable_gridview_search() == 1;
        // The adapter receives the items list itself, so it shows whatever that list holds at this
        // moment.
        listMenuCategoryItems.setAdapter(new MenuCategoryItemsListAdapter(getActivity(), items, isSearch, isGridView));
    }
}
