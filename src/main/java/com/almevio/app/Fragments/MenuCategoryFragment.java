/*
 * Shows menu categories in a two-column grid where String rows act as full-width headers. One rows
 * list backs both adapters. For main categories it starts empty and is filled by the server reply
 * in onMenuCategoryListListener, after which the adapter is notified. For sub-categories it is
 * filled, when the view is created, from the list given to newSubCategories. The options menu adds
 * a cart button with the item count and a search action scoped to the shown category.
 */
package com.almevio.app.Fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.MainCategoryListAdapter;
import com.almevio.app.Adapter.MenuCategoryListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.MenuCategory;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListVO;

/**
 * The menu: the branch's main categories (MainCategoryListAdapter, loaded from the server), or the
 * sub-categories of one category (MenuCategoryListAdapter) when made by newSubCategories.
 */
public class MenuCategoryFragment extends HomeBaseFragment implements MenuCategory.IMenuCategoryListModel {
    public static final String TAG = "5550100124";
    @BindView(R.id.recycler_menu_category)
    RecyclerView recyclerMenuCategory;
    /**
     * Null for the main categories.
     */
    ArrayList<MenuCategoryListVO> subCategories;
    /**
     * Used only when subCategories is set, to scope the search action.
     */
    int categoryId;
    /**
     * Read by both the span lookup and the adapter, so the two always see the same positions. The
     * list outlives view re-creation, which lets the main-category load be skipped once it is
     * filled.
     */
    List<Object> rows = new ArrayList<>();
    /**
     * Rebuilt in every onViewCreated; onMenuCategoryListListener notifies whichever instance is
     * current.
     */
    RecyclerView.Adapter adapter;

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
            return true;
        }

        @Override
        public int getMenuResource() {
            return R.menu.menu_menu_category;
        }

        @Override
        public String getToolbarTitle() {
            return getString(R.string.menu_menu);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    /**
     * Sets fields directly instead of using fragment arguments. The sub-category data therefore
     * lives only as long as this instance.
     */
    public static MenuCategoryFragment newSubCategories(ArrayList<MenuCategoryListVO> subCategories, int categoryId) {
        MenuCategoryFragment fragment = new MenuCategoryFragment();
        fragment.subCategories = subCategories;
        fragment.categoryId = categoryId;
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_menu_category;
    }

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Headers (String rows) take the whole width, categories one of two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions index the same rows the adapter shows. For example, rows [header,
                // category, category] give spans 2, 1, 1: one full-width line, then one line of
                // two.
                return rows.get(position) instanceof String ? 2 : 1;
            }
        });
        recyclerMenuCategory.setLayoutManager(layoutManager);
        if (subCategories != null) {
            // Cleared first so that a re-created view does not append the sub-categories a second
            // time.
            rows.clear();
            rows.addAll(subCategories);
            adapter = new MenuCategoryListAdapter(getActivity(), rows);
        } else {
            adapter = new MainCategoryListAdapter(getActivity(), rows);
            // Only a view with no rows loads from the server. After returning from the back stack,
            // the kept rows are shown again without a request.
            if (rows.isEmpty()) {
                callMenuCategoryApi();
            }
        }
        recyclerMenuCategory.setAdapter(adapter);
    }

    private void callMenuCategoryApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("branch_id", ((MintRoomApplication) getActivity().getApplicationContext()).getBranchId());
            // Any language other than Italian is sent as German.
            String lang = "de";
            if (new LocaleManager(getActivity()).getLanguage().equals("it"))
                lang = "it";
            // The reply arrives asynchronously in onMenuCategoryListListener, because this
            // fragment is passed as the listener.
            new TakeAWayServerRequest().getMenuCategoryList(this, getActivity(), jsonObject, "https://backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuCategoryListListener(String mBaseResponse) {
        // The reply can arrive after the view is gone, in which case touching the adapter or
        // showing an alert is skipped.
        if (getView() == null) {
            return;
        }
        try {
            BaseResponse<ArrayList<MenuCategoryListVO>> response = JsonDataParser.getInternalParser(mBaseResponse,
                    new TypeToken<BaseResponse<ArrayList<MenuCategoryListVO>>>() {
                    }.getType());
            // Only status 1 with at least one category replaces the rows. Otherwise the existing
            // rows stay and the server message is shown in an alert.
            if (response.getStatus() == 1 && response.getData() != null && response.getData().size() > 0) {
                rows.clear();
                rows.addAll(response.getData());
                // The adapter and span lookup read rows live, so a full refresh is enough after
                // the swap.
                adapter.notifyDataSetChanged();
            } else {
                Utility.showAlertBox(getActivity(), response.getMessage() + "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem cartMenuItem = menu.findItem(R.id.action_view_cart);
        // The cart item uses a custom action view, whose clicks are handled by this listener
        // rather than by onOptionsItemSelected. A tap with an empty cart, or with no fragment
        // listener, does nothing.
        cartMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentListener() != null && getFragmentListener().getNumberOfItemsInCart() > 0) {
                    getFragmentListener().navigateToCartDetailsFragment();
                }
            }
        });
        // The badge shows the cart count as it is when the menu is built.
        if (getFragmentListener() != null) {
            ((TextView) cartMenuItem.getActionView().findViewById(R.id.cartCount)).setText(getFragmentListener().getNumberOfItemsInCart() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search covers the category whose sub-categories are shown, or the whole menu.
            ((HomeActivity) getActivity()).replaceFragment(SearchItemFragment.newInstance(subCategories != null ? String.valueOf(categoryId) : null, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
