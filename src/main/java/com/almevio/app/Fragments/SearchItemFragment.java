/*
 * Runs an item search within one menu category and subcategory and shows the matches in a list.
 * Pressing the keyboard's search action posts the category, subcategory, branch and keyword to the
 * server through TakeAWayServerRequest. The reply arrives as a raw string in
 * onSearchItemListListener, which either rebuilds the list adapter over the results or empties the
 * list and shows the server's message in an alert. The ids must be placed in the arguments by
 * newInstance before onCreate reads them, and the views must be bound in onViewCreated before the
 * search handlers are attached. A cart item in the toolbar shows the cart count taken from the
 * fragment listener and opens the cart when it is not empty.
 */
package com.almevio.app.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.MenuCategoryItemsListAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.MenuCategory;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;

/**
 * Implements ISearchItemListModel so the fragment itself can be handed to getSearchItemList as the
 * callback that receives the reply.
 */
public class SearchItemFragment extends HomeBaseFragment implements MenuCategory.ISearchItemListModel {
    public static final String TAG = "5550100123";
    MenuCategoryItemsListAdapter mAdapter;
    /**
     * The list the adapter currently shows. Clearing and failures assign a new empty list here and
     * pass it to refreshList rather than clearing the old list in place.
     */
    ArrayList<MenuCategoryListItemsVO> menuCategoryListItemsVOArrayList = new ArrayList<>();
    /**
     * Holds the items from the last successful search. After setDatainList(1) both fields refer to
     * the same list, so clearing this one on the next reply also empties the shown list until a
     * new adapter replaces it.
     */
    ArrayList<MenuCategoryListItemsVO> menuCategoryListItemsVOArrayListTemp = new ArrayList<>();
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.text_search)
    EditText text_search;

    @BindView(R.id.iv_search_delete)
    ImageView iv_search_delete;

    @BindView(R.id.list_menu_category_items_search)
    ListView listMenuCategoryItems;

    String categoryId, subCategoryId;
    private MenuItem cartMenuItem;

    /**
     * Stores the ids under "CAT_ID" and "SUB_CAT_ID", the same keys onCreate checks for.
     */
    public static SearchItemFragment newInstance(String category_id, String sub_category_id) {
        Bundle bundle = new Bundle();
        bundle.putString("CAT_ID", category_id);
        bundle.putString("SUB_CAT_ID", sub_category_id);
        SearchItemFragment searchItemFragment = new SearchItemFragment();
        searchItemFragment.setArguments(bundle);
        return searchItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuCategoryListItemsVOArrayList = new ArrayList<>();

        // Each id is read only when its key is present and otherwise stays null. The logs below
        // then print "null", because appending "" turns a null into text.
        if (getArguments() != null && getArguments().containsKey("CAT_ID")) {
            categoryId = getArguments().getString("CAT_ID");
        }
        if (getArguments() != null && getArguments().containsKey("SUB_CAT_ID")) {
            subCategoryId = getArguments().getString("SUB_CAT_ID");
        }

        Log.d("user_01__ Cat Id : ", categoryId + "");
        Log.d("user_01__ Sub Cat Id : ", subCategoryId + "");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_search_item;
    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen first because setDatainList and handleSearchFeature both use the
        // bound views.
        ButterKnife.bind(this, view);

        // Index 0 keeps the current empty list, so the screen starts empty and mAdapter is set
        // before any click or reply calls refreshList on it.
        setDatainList(0);

        handleSearchFeature();
    }

    private void handleSearchFeature() {
        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the search box and shows a fresh empty list. The stored results in the
                // temp list are left untouched.
                text_search.setText("");
                menuCategoryListItemsVOArrayList = new ArrayList<>();
                mAdapter.refreshList(menuCategoryListItemsVOArrayList);
            }
        });

        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action sends a request, and returning true consumes it. Any
                // other editor action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    callSearchItemApi();
                    return true;
                }

                return false;
            }
        });
    }

    private void callSearchItemApi() {
        Utils.closeKeyBoard(getActivity());
        String str_branch_id = String.valueOf(((MintRoomApplication) getActivity().getApplicationContext()).getBranchId());
        String str_keyword = "";
        // Text is trimmed only when it is not empty, so text made only of spaces becomes "", and
        // the request is still sent with an empty keyword.
        if (!TextUtils.isEmpty(text_search.getText().toString())) {
            str_keyword = text_search.getText().toString().trim();
        }
        try {

            TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", categoryId);
            jsonObject.put("sub_category_id", subCategoryId);
            jsonObject.put("branch_id", str_branch_id);
            jsonObject.put("keyword", str_keyword);

            // The locale is "it" only when the app language is "it". Any other language, for
            // example "en", sends "de".
            String locale = "de";

            if (new LocaleManager(getContext()).getLanguage().equals("it")) {
                locale = "it";
            } else {
                locale = "de";
            }

            // The reply comes back through onSearchItemListListener. If building the JSON throws,
            // the error is printed and no request is made.
            takeAWayServerRequest.getSearchItemList(SearchItemFragment.this,
                    getContext(), jsonObject, "https://login.orders.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV
                    , SharedPrefrences.getAuthToken(), locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returned by getToolbarMenuHandler. It asks for a toolbar with a back button and the
     * categories menu.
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
            return true;
        }

        @Override
        public int getMenuResource() {
            return R.menu.menu_categories;
        }

        @Override
        public String getToolbarTitle() {
            // getString needs the fragment to be attached when the title is requested.
            return getString(R.string.menu_menu);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The cart listener and count are set up on every new menu (it is rebuilt when the view
        // comes back and when the cart changes).
        if (cartMenuItem != menu.findItem(R.id.action_view_cart)) {
            cartMenuItem = menu.findItem(R.id.action_view_cart);
            // The click opens the cart only when a listener exists and the cart holds at least one
            // item.
            cartMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentListener() != null && getFragmentListener().getNumberOfItemsInCart() > 0) {
                        getFragmentListener().navigateToCartDetailsFragment();
                    }
                }
            });

            setMenuCartCount(getFragmentListener().getNumberOfItemsInCart());
        }
    }


    /**
     * Writes the count as text into the cartCount view, so a count of 3 shows "3". Before the menu
     * is created cartMenuItem is null and the text update is skipped.
     */
    private void setMenuCartCount(int count) {
        showMenuCartCount(count > 0);

        if (cartMenuItem != null) {
            TextView textCartCounter = cartMenuItem.getActionView().findViewById(R.id.cartCount);
            textCartCounter.setText(count + "");
        }
    }

    private void showMenuCartCount(boolean flag) {
    }


    /**
     * Shaking cart counter View
     */
    private void shakeCartCounterView() {
        // Runs the shake animation on the whole cart action view, not only on its counter text.
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        cartMenuItem.getActionView().startAnimation(shakeAnimation);
    }

    /**
     * Called when the cart changes. Without a view it returns at once, so there is neither
     * animation nor count update. Otherwise it shakes the cart view first and then writes the new
     * count.
     */
    public void onCartCountsUpdated() {
        if (getView() == null) {
            return;
        }

        shakeCartCounterView();

        setMenuCartCount(getFragmentListener().getNumberOfItemsInCart());

    }


    /**
     * Index 1 points the shown list at the stored results, and any other index keeps the current
     * list. Each call builds a new adapter. It uses grid mode only when the application's grid
     * search flag equals 1; any other value gives a plain list. If an exception occurs it is
     * printed and the previous adapter stays in place.
     */
    private void setDatainList(int index) {
        if (index == 1) {
            menuCategoryListItemsVOArrayList = menuCategoryListItemsVOArrayListTemp;
        }
        try {

            Boolean isGridView = false;
            if (((MintRoomApplication) getActivity().getApplicationContext()).getEnable_gridview_search() == 1) {

                isGridView = true;
            } else {
                isGridView = false;
            }

            mAdapter = new MenuCategoryItemsListAdapter(getActivity(), menuCategoryListItemsVOArrayList, true, isGridView);
            listMenuCategoryItems.setAdapter(mAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same listener is passed to every alert in this class.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {

        }
    };

    @Override
    public void onSearchItemListListener(String mBaseResponse) {

        try {

            Utility.showLog("Search Items:", mBaseResponse + "", true);
            // The TypeToken keeps the generic item type, so Gson builds MenuCategoryListItemsVO
            // objects inside the response's data list.
            BaseResponse<ArrayList<MenuCategoryListItemsVO>> searchResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList<MenuCategoryListItemsVO>>>() {
            }.getType());
            // Status 1 means success. For example, 5 returned items are copied into the temp list,
            // and setDatainList(1) then shows all 5 through a new adapter.
            if (searchResponse.getStatus() == 1) {//all ok

                if (searchResponse.getData() != null && searchResponse.getData().size() > 0) {

                    menuCategoryListItemsVOArrayListTemp.clear();
                    menuCategoryListItemsVOArrayListTemp.addAll(searchResponse.getData());

                    setDatainList(1);

                } else {
                    // A success with null or empty data is handled like a failure: the list is
                    // emptied and the server's message is shown.
                    menuCategoryListItemsVOArrayList = new ArrayList<>();
                    mAdapter.refreshList(menuCategoryListItemsVOArrayList);


                    Utility.showAlertBox(getActivity(), searchResponse.getMessage() + "",
                            dialogListener);
                }


            } else {//something wrong
                // Any status other than 1 empties the list and shows the message the server sent.
                menuCategoryListItemsVOArrayList = new ArrayList<>();
                mAdapter.refreshList(menuCategoryListItemsVOArrayList);

                Utility.showAlertBox(getActivity(), searchResponse.getMessage() + "",
                        dialogListener);
            }
        } catch (Exception e) {

            menuCategoryListItemsVOArrayList = new ArrayList<>();
            mAdapter.refreshList(menuCategoryListItemsVOArrayList);

            // Parses the reply again with a raw ArrayList type, so the message can still be read
            // when the typed item parse failed.
            BaseResponse<ArrayList> searchResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showAlertBox(getActivity(), searchResponse.getMessage() + "",
                    dialogListener);
            e.printStackTrace();
        }

    }


}
