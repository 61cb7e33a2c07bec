/*
 * Shows menu categories as a RecyclerView list that mixes String section headings with
 * MenuCategoryListVO grid cells, choosing the row type from the class of each list entry. Tapping
 * a cell either hands its sub-categories to HomeActivity or sends a server request for the
 * category's items. The request passes this adapter as the listener, so the reply comes back to
 * onMenuCategoryItemListListener, which opens CategoryDetailsFragment when items arrive. The
 * tapped category is kept in a field between the tap and the reply, and the given Activity must be
 * a HomeActivity whose application object supplies the branch id.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.BuildConfig;
import com.almevio.app.Fragments.CategoryDetailsFragment;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.MenuCategory;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListVO;

public class MainCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MenuCategory.IMenuCategoryItemListModel {

    /**
     * View type codes whose values only need to differ from each other, since getItemViewType and
     * onCreateViewHolder compare against these same constants.
     */
    public static final int TYPE_HEADER = 6;
    public static final int TYPE_ITEM = 8;
    private Activity context;
    /**
     * Each entry is either a String heading or a MenuCategoryListVO, and the adapter holds the
     * caller's list by reference.
     */
    private List<Object> menuCategoryListVOs;
    /**
     * Set by the most recent cell tap and read when the server reply arrives, so a second tap
     * before the first reply makes that reply open with the second category.
     */
    private MenuCategoryListVO clickedMenuCategoryListVO;

    public MainCategoryListAdapter(Activity context, List<Object> menuCategoryListVOs) {
        this.context = context;
        this.menuCategoryListVOs = menuCategoryListVOs;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a String counts as an item, and onBindViewHolder then casts it to
        // MenuCategoryListVO.
        if (menuCategoryListVOs.get(position) instanceof String)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu_list_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu_list_grid, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both checks run on every bind, but only one can match because each holder is built for a
        // single view type.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).setMenuCategoryListVO((MenuCategoryListVO) menuCategoryListVOs.get(position));
        }
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).setTitle((String) menuCategoryListVOs.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Headings count as rows too, so 2 headings and 5 categories give 7.
        return menuCategoryListVOs.size();
    }

    /**
     * The reply comes to onMenuCategoryItemListListener.
     */
    void getMenuCategoryItems(int branchID, int categoryID) {
        // Builds the JSON body from the branch and category ids and sends the request; any error
        // while building or sending is only printed, and the tap then has no visible effect.
        try {
            JSONObject bodyJsonObject = new JSONObject();
            bodyJsonObject.put("branch_id", branchID);
            bodyJsonObject.put("category_id", categoryID);
            // Language defaults to "de" and switches only for an "it" locale, so a locale of "en"
            // still sends "de".
            String lang = "de";
            if (new LocaleManager(context).getLanguage().equals("it"))
                lang = "it";
            new TakeAWayServerRequest().getMenuCategoryItemsList(bodyJsonObject, this, context, "https://backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;

        public HeaderHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.txtMenuCategoryHeading);
        }

        public void setTitle(String title) {

            // Null and empty titles both end up as an empty string, so a recycled header never
            // keeps an older heading.
            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            } else {
                textTitle.setText("");
            }
        }
    }

    /**
     * Grid cell for one category. Its click opens the sub-category screen, or the category's items
     * when it has no sub-categories.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private ImageView imageView;
        private ConstraintLayout layout;
        private MenuCategoryListVO menuCategoryListVO;

        public ItemHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.txtMenuCategoryHeading);
            imageView = itemView.findViewById(R.id.image);
            layout = itemView.findViewById(R.id.constO);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry at the holder's current adapter position, so a listener set
                    // once here still finds the right entry after the holder is recycled.
                    clickedMenuCategoryListVO = (MenuCategoryListVO) menuCategoryListVOs.get(getAdapterPosition());

                    // A category without sub-categories asks for its own items instead.
                    if (clickedMenuCategoryListVO != null && clickedMenuCategoryListVO.getSubCategory() != null && clickedMenuCategoryListVO.getSubCategory().size() > 0) {
                        ((HomeActivity) context).navigateToSubCategoriesFragment(clickedMenuCategoryListVO.getSubCategory(), clickedMenuCategoryListVO.getId());
                    } else if (clickedMenuCategoryListVO != null) {
                        // The branch id comes from the application object.
                        getMenuCategoryItems(((MintRoomApplication) context.getApplicationContext()).getBranchId(), clickedMenuCategoryListVO.getId());
                    }

                }
            });
        }

        public void setMenuCategoryListVO(MenuCategoryListVO menuCategoryListVO) {
            this.menuCategoryListVO = menuCategoryListVO;
            // Only the one named client build clears the title background; every other build keeps
            // the layout's background.
            switch (BuildConfig.Client) {
                case "wollmann":
                    setTitle(this.menuCategoryListVO.getName(), this.menuCategoryListVO.getTextColor(), true);
                    break;
                default:
                    setTitle(this.menuCategoryListVO.getName(), this.menuCategoryListVO.getTextColor(), false);
                    break;
            }
            setImage(this.menuCategoryListVO.getImageUrl());
        }

        private void setImage(String imageUrl) {

            // With a valid URL the image is shown and the heading pinned to the top (bias 0.0);
            // otherwise the image is hidden but keeps its space and the heading is centred (bias
            // 0.5). Both branches set the bias so a recycled cell does not keep the previous row's
            // placement.
            if (URLUtil.isValidUrl(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                // The placeholder shows while loading and stays if the download fails.
                Picasso.with(itemView.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(imageView);
                ConstraintSet constraintSet = new ConstraintSet();
                // The set is cloned from the cell's ConstraintLayout and applied back to that same
                // view, changing only the heading's vertical bias.
                constraintSet.clone(layout);
                constraintSet.setVerticalBias(R.id.txtMenuCategoryHeading, 0.0f);
                constraintSet.applyTo(itemView.findViewById(R.id.constO));
            } else {
                imageView.setVisibility(View.INVISIBLE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(layout);
                constraintSet.setVerticalBias(R.id.txtMenuCategoryHeading, 0.5f);
                constraintSet.applyTo(itemView.findViewById(R.id.constO));
            }

        }

        private void setTitle(String title, String textColor, Boolean showBackground) {
            // true clears the title background.
            if (showBackground) {
                textTitle.setBackground(null);
            }
            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            } else {
                textTitle.setText("");
            }
            // A missing colour gives black; a string Color.parseColor cannot read, such as "#12",
            // makes it throw and also ends in black.
            if (textColor != null && !TextUtils.isEmpty(textColor)) {
                try {
                    textTitle.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    textTitle.setTextColor(Color.parseColor("#000000"));
                    e.printStackTrace();
                }
            } else {
                textTitle.setTextColor(Color.parseColor("#000000"));
            }

        }

    }

    @Override
    public void onMenuCategoryItemListListener(String mBaseResponse) {
        try {

            Utility.showLog("MenuCategoryList Item:", "" + mBaseResponse, true);
            // Parses the raw body into a BaseResponse whose data is a list of category items.
            BaseResponse<ArrayList<MenuCategoryListItemsVO>> response = JsonDataParser.getInternalParser(mBaseResponse,
                    new TypeToken<BaseResponse<ArrayList<MenuCategoryListItemsVO>>>() {
                    }.getType());

            // Navigation happens only for status 1 with at least one item; a success with an empty
            // list shows the server message just as a failure does.
            if (response.getStatus() == 1) {
                if (response.getData() != null && response.getData().size() > 0) {
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    // Passes the category from the last tap, the false flag and this reply's item
                    // list.
                    categoryDetailsFragment.setArgumentUI(context, clickedMenuCategoryListVO, false, response.getData());
                    ((HomeActivity) context).navigateToCategoryDetailsFragment(categoryDetailsFragment);

                } else {
                    // Concatenating with "" makes a null message appear as the text "null".
                    Utility.showSnackbar(context.findViewById(android.R.id.content), "" + response.getMessage());
                }
            } else {
                Utility.showSnackbar(context.findViewById(android.R.id.content), "" + response.getMessage());
            }

        } catch (Exception e) {
            // If parsing or navigation throws, the body is parsed again with an untyped list only
            // to read its message for the snackbar.
            BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<ArrayList>>() {
            }.getType());
            Utility.showSnackbar(context.findViewById(android.R.id.content), "" + baseResponse.getMessage());
            e.printStackTrace();
        }
    }
}
