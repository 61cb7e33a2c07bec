/*
 * Shows the customisation screen for one menu item and saves the configured item to the cart
 * database. setArgumentUI must run before the view is created, because onViewCreated calls
 * setValues, which reads the item, context, quantity and editing flag stored there. setValues
 * fills the header, then builds attribute radio rows, topping checkboxes and option groups from
 * the item's lists. The attribute and topping builders and their click listeners write prices into
 * the shared CalCVO and call setPrices to redraw the total. Choices are kept as selection flags on
 * the item's own value objects, so the entry saved by the cart button carries them.
 */
package com.almevio.app.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Views.HomeActivity;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.database.DBCartAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.takeawaydomainframework.dao.CalCVO;
import takeaway.com.takeawaydomainframework.dao.MenuCategoryListItemsVO;
import takeaway.com.takeawaydomainframework.dao.SelectedMenuItemVO;

/**
 * Fragment with a toolbar and back button but no menu. It keeps its working state in fields that
 * setArgumentUI, onViewCreated and the builders fill in that order.
 */
public class AddToCartFragment extends HomeBaseFragment {
    public static final String TAG = "374878684";
    /**
     * Filled by setArgumentUI. The cart branch of onClick declares a local of the same name, so
     * the saved entry is always a fresh SelectedMenuItemVO rather than this one.
     */
    SelectedMenuItemVO selectedMenuItem;
    /**
     * Used for Picasso, the cart database adapter, the application object and the host activity.
     * The cart branch casts it to HomeActivity, so it must be one.
     */
    Context context;
    /**
     * Item being configured. This object is changed in place: selection flags are set on its
     * attribute, topping and option values, and setValues overwrites its price with "0.00" when it
     * has attributes.
     */
    MenuCategoryListItemsVO menuCategoryListVOs;
    @BindView(R.id.image_addToCart)
    ImageView imageAddToCart;
    @BindView(R.id.text_menuName)
    TextView textMenuName;
    @BindView(R.id.text_itemDescription)
    TextView textItemDescription;
    @BindView(R.id.text_ChooseAttribute)
    TextView textChooseAttribute;
    @BindView(R.id.text_ExtraTopppings)
    TextView textExtraToppings;
    @BindView(R.id.text_ExtraOptions)
    TextView textOptions;
    @BindView(R.id.parentLayout_attributes)
    LinearLayout parentLayoutAttributes;
    @BindView(R.id.parentLayout_toppings)
    LinearLayout parentLayoutToppings;
    @BindView(R.id.parentLayout_options)
    LinearLayout parentLayoutOptions;
    @BindView(R.id.text_totalPrice)
    TextView textTotalPrice;
    @BindView(R.id.button_cart)
    Button buttonCart;
    @BindView(R.id.image_refresh)
    ImageButton imageRefresh;
    /**
     * One slot per attribute group, indexed like menuAttributeList, holding the price of that
     * group's selected value. The attribute price is always recomputed as the sum of all slots,
     * never adjusted by a difference.
     */
    ArrayList<Double> attIntegerArrayList;
    ArrayList<Double> toppingsIntegerArrayList;
    ArrayList<Double> optionsIntegerArrayList;
    @BindView(R.id.total_price_layout)
    LinearLayout totalPriceLayout;
    @BindView(R.id.ivAllergyInfo)
    ImageView allergyInfo;
    View view;
    /**
     * Running price model holding item, attribute and topping prices, the total and the branch id.
     * A new one is made in onViewCreated, and the cart button saves it with the entry.
     */
    CalCVO calCModel;
    /**
     * Set in onViewCreated. setAttributes, setToppings and setOptions inflate rows with it, so
     * they cannot run before the view exists.
     */
    private LayoutInflater inflater;
    /**
     * Tells the base fragment to show R.id.toolbar with the add_to_cart title and a back button.
     * Because hasMenu is false, the 0 menu resource is not used as a menu.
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
            return getString(R.string.add_to_cart);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };
    boolean is_TextVisible = false;
    /**
     * True when an existing cart entry is opened. It picks the button label and the save mode, and
     * makes the builders read selections from the model instead of picking defaults.
     */
    boolean isEditing = false;
    /**
     * Copied to the saved entry only when editing. New entries keep the SelectedMenuItemVO
     * default.
     */
    int quantity = 1;
    private ArrayList<MenuCategoryListItemsVO.MenuAttributes> menuAttributeList;
    private ArrayList<MenuCategoryListItemsVO.MenuToppings> menuToppingsesList;
    private ArrayList<MenuCategoryListItemsVO.Options> menuOptionsList;
    /**
     * Set by the refresh button. setAttributes clears it only after all groups are rebuilt. The
     * option builders clear it after the first row that sees it.
     */
    boolean is_refresh = false;
    /**
     * Empty body: the alert only informs, and closing it leaves the screen unchanged.
     */
    DialogInterface.OnClickListener quantityFocusListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };

    /**
     * The lists start empty so setValues can addAll into them without null checks.
     */
    public AddToCartFragment() {
        this.menuAttributeList = new ArrayList<>();
        this.menuToppingsesList = new ArrayList<>();
        this.menuOptionsList = new ArrayList<>();
    }

    /**
     * Stores everything setValues needs and must be called before the view is created. It also
     * records the editing flag on the application object.
     */
    public void setArgumentUI(SelectedMenuItemVO selectedMenuItem, Context context, MenuCategoryListItemsVO menuCategoryListVOs, int quantity, boolean isEditing) {
        this.context = context;
        this.menuCategoryListVOs = menuCategoryListVOs;
        this.isEditing = isEditing;
        this.quantity = quantity;
        this.selectedMenuItem = selectedMenuItem;
        ((MintRoomApplication) context.getApplicationContext()).setEditingCart(isEditing);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_add_to_cart;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The inflater, a fresh CalCVO and SharedPrefrences.init all have to be ready before
        // setValues, because the price labels read currency symbols from SharedPrefrences.
        inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        calCModel = new CalCVO();
        SharedPrefrences.init(getActivity());
        setValues();

    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    /**
     * One handler for five views. Each view is compared by identity and they are all distinct, so
     * at most one branch does work per tap.
     */
    @OnClick({R.id.text_ChooseAttribute, R.id.text_ExtraOptions, R.id.text_ExtraTopppings, R.id.button_cart, R.id.image_refresh})
    public void onClick(View view) {
        // Refresh rebuilds the attribute rows with is_refresh set. Every value row clears its
        // selection; the flag is reset once all groups are rebuilt.
        if (view == imageRefresh) {
            try {
                is_refresh = true;
                setAttributes();
            } catch (Exception E) {
                E.printStackTrace();
            }

        }
        // The three header toggles work the same way: a visible section is hidden and shows a down
        // arrow, otherwise it is shown with an up arrow. This matches the expanded start state set
        // in setValues.
        if (view == textChooseAttribute) {
            if (parentLayoutAttributes.getVisibility() == View.VISIBLE) {
                parentLayoutAttributes.setVisibility(View.GONE);
                this.textChooseAttribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                parentLayoutAttributes.setVisibility(View.VISIBLE);
                this.textChooseAttribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            }

        }
        if (view == textExtraToppings) {
            if (parentLayoutToppings.getVisibility() == View.VISIBLE) {
                parentLayoutToppings.setVisibility(View.GONE);
                this.textExtraToppings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                parentLayoutToppings.setVisibility(View.VISIBLE);
                this.textExtraToppings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            }
        }
        if (view == textOptions) {
            if (parentLayoutOptions.getVisibility() == View.VISIBLE) {
                parentLayoutOptions.setVisibility(View.GONE);
                this.textOptions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                parentLayoutOptions.setVisibility(View.VISIBLE);
                this.textOptions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            }


        }
        if (view == buttonCart) {
            // Blocks saving when the total is below 1 and the item has a non-null attribute or
            // topping list, even an empty one. Example: a total of 0.5 with an attribute list
            // shows the alert and stays on screen. With both lists null, any total passes.
            if ((calCModel.getTotalPrice() < 1 && (menuCategoryListVOs.getAttributes() != null || menuCategoryListVOs.getToppings() != null))) {
                Utility.showAlertBox(context, getString(R.string.alert_enter_quantity), quantityFocusListener);
            } else {
                DBCartAdapter dbCartAdapter = new DBCartAdapter(context);
                SelectedMenuItemVO selectedMenuItem = new SelectedMenuItemVO();
                // Only one of the two resets runs. With no attribute list, only the attribute
                // price is zeroed. The topping price is zeroed only when attributes exist and
                // toppings are null.
                if (menuCategoryListVOs.getAttributes() == null) {
                    calCModel.setAttributePrice(0.0);
                } else if (menuCategoryListVOs.getToppings() == null) {
                    calCModel.setExtraToppingPrice(0.0);
                }
                if (isEditing) {
                    selectedMenuItem.setQuanitity(quantity);
                }
                // Stamps the branch id from the application object again just before saving.
                calCModel.setBranchId(String.valueOf(((MintRoomApplication) context.getApplicationContext()).getBranchId()));
                selectedMenuItem.setCalCVO(calCModel);
                selectedMenuItem.setMenuItem(menuCategoryListVOs);
                // Stores the entry under the item's id and passes the editing flag to the adapter.
                dbCartAdapter.setMenuItems(menuCategoryListVOs.getId(), selectedMenuItem, isEditing);
                ((HomeActivity) context).setValueInCartWithVibration();
                if (isEditing) {
                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.message_updatedToCart));
                } else {
                    Utility.showSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.message_addedToCart));
                }
                // Leaves the screen after saving. The snackbar is attached to the activity's
                // content view, so it outlives this fragment.
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * All of the setup runs inside one try block. Any exception, such as NumberFormatException
     * from a price string or a null list, is printed, and every step after it is skipped.
     */
    void setValues() {
        try {
            // Every section starts expanded with an up arrow, which is the state onClick expects
            // for its first toggle.
            textChooseAttribute.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            textExtraToppings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            textOptions.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            parentLayoutAttributes.setVisibility(View.VISIBLE);
            parentLayoutToppings.setVisibility(View.VISIBLE);
            parentLayoutOptions.setVisibility(View.VISIBLE);
            // The image is hidden when the URL is null or blank, and loaded with Picasso
            // otherwise.
            if (menuCategoryListVOs.getImageUrl() == null || menuCategoryListVOs.getImageUrl().trim().isEmpty()) {
                imageAddToCart.setVisibility(View.GONE);
            } else {
                imageAddToCart.setVisibility(View.VISIBLE);
                Picasso.with(context).load(menuCategoryListVOs.getImageUrl()).into(imageAddToCart);
            }

            // The original price is parsed and cut to an int for display, so "12.99" shows as
            // "12g". This happens before the price may be zeroed below.
            int total_price = (int) (Double.parseDouble(menuCategoryListVOs.getPrice()));
            this.textTotalPrice.setText(total_price + "g");
            this.textMenuName.setText(menuCategoryListVOs.getName());

            // Only when an image is shown, the description gets a span that indents its first four
            // lines by the margin_100 dimension. Later lines have no margin.
            if (menuCategoryListVOs.getImageUrl() != null && !menuCategoryListVOs.getImageUrl().trim().isEmpty()) {
                SpannableString SS = new SpannableString(menuCategoryListVOs.getDescription());
                SS.setSpan(new MyLeadingMarginSpan2(4, (int) getResources().getDimension(R.dimen.margin_100)), 0, SS.length(), 0);
                textItemDescription.setText(SS);
            } else {
                textItemDescription.setText(menuCategoryListVOs.getDescription());
            }
            // For items with attributes, the base price on the shared model becomes "0.00", so the
            // total comes from the chosen attribute values. The default-selection check in
            // setAttributes and the topping listener both read this zeroed price.
            if (menuCategoryListVOs.getAttributes() != null && menuCategoryListVOs.getAttributes().size() > 0) {
                menuCategoryListVOs.setPrice("0.00");
            }
            // Item price and total start at the base price, which is 0 after the reset above.
            calCModel.setItemPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
            calCModel.setTotalPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
            textItemDescription.setVisibility(View.VISIBLE);
            if (menuCategoryListVOs.getAttributes() != null && menuCategoryListVOs.getAttributes().size() > 0) {
                textChooseAttribute.setVisibility(View.VISIBLE);
                // addAll copies references, so flags set through menuAttributeList land on the
                // same objects the item model holds. The same holds for toppings and options
                // below.
                menuAttributeList.addAll(menuCategoryListVOs.getAttributes());
                setAttributes();

            } else {
                textChooseAttribute.setVisibility(View.GONE);

            }
            if (menuCategoryListVOs.getToppings() != null && menuCategoryListVOs.getToppings().size() > 0) {
                textExtraToppings.setVisibility(View.VISIBLE);
                menuToppingsesList.addAll(menuCategoryListVOs.getToppings());
                setToppings();
            } else {
                textExtraToppings.setVisibility(View.GONE);
            }
            if (menuCategoryListVOs.getOptions() != null && menuCategoryListVOs.getOptions().size() > 0) {
                textOptions.setVisibility(View.VISIBLE);
                for (int i = 0; i < menuCategoryListVOs.getOptions().size(); i++) {

                }
                menuOptionsList.addAll(menuCategoryListVOs.getOptions());
                setOptions();
            } else {
                textOptions.setVisibility(View.GONE);
            }
            // The allergy icon is shown only for non-null, non-empty text. Its listener checks
            // again, showing the no_allergy toast or an alert with the field's text.
            if (menuCategoryListVOs.getAllergyInfo() == null || menuCategoryListVOs.getAllergyInfo().equals("")) {
                allergyInfo.setVisibility(View.GONE);

            } else {
                allergyInfo.setVisibility(View.VISIBLE);

            }
            allergyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuCategoryListVOs.getAllergyInfo() == null || menuCategoryListVOs.getAllergyInfo().equals("")) {
                        Toast.makeText(context, getString(R.string.no_allergy), Toast.LENGTH_SHORT).show();

                    } else {
                        Utility.showAlertBox(getActivity(), menuCategoryListVOs.allergyInfo, null);
                    }
                }
            });
            // The button label is set first, then setPrices draws the total from the values the
            // builders left in calCModel.
            setAllValues();
            setPrices();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The button reads editing_done when editing and add_to_cart otherwise.
     */
    private void setAllValues() {
        if (isEditing) {
            buttonCart.setText(getString(R.string.editing_done));
        } else {
            buttonCart.setText(getString(R.string.add_to_cart));
        }
    }


    /**
     * Rebuilds the attribute section from scratch. Each group becomes a title plus rows in a plain
     * LinearLayout, not a RadioGroup, so the click listener below enforces one choice per group by
     * hand. With an empty list nothing is rebuilt and is_refresh stays as it was.
     */
    private void setAttributes() {
        if (menuAttributeList != null && menuAttributeList.size() > 0) {
            parentLayoutAttributes.removeAllViews();
            // All slots restart at 0.0, one per group. The editing path or the default selection
            // must refill them before the attribute price is right.
            attIntegerArrayList = new ArrayList<>();
            for (int i = 0; i < menuAttributeList.size(); i++) {
                attIntegerArrayList.add(0.0d);
            }
            for (int i = 0; i < menuAttributeList.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                final View leftChildLayoutXml = inflater.inflate(R.layout.row_sub_cat_child, null);
                leftChildLayoutXml.setLayoutParams(layoutParams);
                final TextView textAddToCartSubCategory = leftChildLayoutXml.findViewById(R.id.text_AddToCartSubCategory);
                final LinearLayout radioGroupLL = leftChildLayoutXml.findViewById(R.id.radioGroupLL);
                textAddToCartSubCategory.setText(menuAttributeList.get(i).getName());
                // The group index is kept as a tag because the listener cannot capture the
                // changing loop variable i. The listener reads it back as groupPosition.
                radioGroupLL.setTag(i);
                // A new list holding the same value objects as the model group, so setSelected on
                // these changes the model too.
                final ArrayList<MenuCategoryListItemsVO.MenuToppings> menuToppinesList = new ArrayList<>();
                menuToppinesList.addAll(menuAttributeList.get(i).getAttributesGroup());
                if (menuToppinesList.size() > 0) {
                    for (int j = 0; j < menuToppinesList.size(); j++) {
                        final View radioBoxXml = inflater.inflate(R.layout.inflate_radio_group_menus_row, null);
                        RadioButton radioAddToCart = radioBoxXml.findViewById(R.id.radio_add_to_cart);
                        TextView textRadioAttributablePrice = radioBoxXml.findViewById(R.id.text_radio_attributable_price);
                        radioAddToCart.setText(menuToppinesList.get(j).getValue());
                        radioGroupLL.addView(radioBoxXml);
                        try {
                            // Refresh path: every row's selection is cleared; a selected value
                            // first resets its group's slot and sums the attribute price again.
                            if (is_refresh) {
                                if (menuToppinesList.get(j).isSelected()) {
                                    totalPriceLayout.setVisibility(View.VISIBLE);
                                    attIntegerArrayList.set(i, 0.0d);
                                    calCModel.setItemPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
                                    calCModel.setAttributePrice(0.0d);
                                    for (double k : attIntegerArrayList) {
                                        calCModel.setAttributePrice(calCModel.getAttributePrice() + k);
                                    }
                                }
                                menuToppinesList.get(j).setSelected(false);
                                setPrices();
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                        // The check state mirrors the model flag. On the refresh path that flag
                        // has just been cleared.
                        radioAddToCart.setChecked(menuToppinesList.get(j).isSelected());
                        // The label is left symbol + raw price string + space + right symbol. For
                        // example, left "$", price "2.50" and right "" give "$2.50 ".
                        textRadioAttributablePrice.setText(SharedPrefrences.getString("company_currency_symbol_left") + menuToppinesList.get(j).getPrice() + " " + SharedPrefrences.getString("company_currency_symbol_right"));
                        // The value object rides on the button so the click listener can find its
                        // id and price.
                        radioAddToCart.setTag(menuToppinesList.get(j));
                        // When editing, each selected value puts its price in its group's slot and
                        // the attribute price is re-summed. Slots of later groups are still 0 at
                        // that point, and the sum is complete after the last group. Example:
                        // selections priced 3.00 and 1.25 end at 4.25.
                        if (isEditing) {
                            if (menuToppinesList.get(j).isSelected()) {
                                totalPriceLayout.setVisibility(View.VISIBLE);
                                attIntegerArrayList.set(i, Double.parseDouble(menuToppinesList.get(j).getPrice()));
                                calCModel.setAttributePrice(0.0d);
                                calCModel.setItemPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
                                for (double k : attIntegerArrayList) {
                                    calCModel.setAttributePrice(calCModel.getAttributePrice() + k);
                                }
                            }
                        } else {
                            // When adding a new item, the first value of each attribute group is
                            // marked selected in the model and its radio row checked. This repeats
                            // for every value row j, but only child 0 is touched.
                            if ((menuCategoryListVOs.getAttributes().get(i)).getAttributesGroup().size() > 0) {
                                ((menuCategoryListVOs.getAttributes().get(i)).getAttributesGroup().get(0)).setSelected(true);
                                for (int k = 0; k < radioGroupLL.getChildCount(); k++) {
                                    if (k == 0) {
                                        RadioButton radioAddToCart1 = radioGroupLL.getChildAt(k).findViewById(R.id.radio_add_to_cart);
                                        radioAddToCart1.setChecked(true);
                                        final int groupPosition = (int) radioGroupLL.getTag();
                                        final MenuCategoryListItemsVO.MenuToppings firstValue = (MenuCategoryListItemsVO.MenuToppings) radioAddToCart1.getTag();
                                        // This is true only when the base price is empty or
                                        // "0.00", as it is after setValues zeroes it for items
                                        // with attributes. In that case the first value of each
                                        // group fills its slot and the slots sum to the attribute
                                        // price. Example: first values "2.00" and "0.50" make 2.5.
                                        if ((menuCategoryListVOs.getPrice() == null || menuCategoryListVOs.getPrice().trim().length() == 0 || menuCategoryListVOs.getPrice().equals("0.00"))) {
                                            attIntegerArrayList.set(groupPosition, Double.parseDouble(firstValue.getPrice()));
                                            Double price = 0.0d;
                                            for (double slot : attIntegerArrayList) {
                                                price += slot;
                                            }
                                            calCModel.setAttributePrice(price);
                                        }
                                        // Redraws the total after each default selection.
                                        setPrices();
                                    }
                                }
                            }
                        }

                        textRadioAttributablePrice.setTag(menuToppinesList.get(j));
                        // A tap on the row unchecks every row in the group and checks this one. It
                        // then sets the flag only on the model value whose id equals the tapped
                        // one, stores that price in the group's slot and re-sums. Example: slots
                        // [2.0, 0.5] and a tap on a 1.00 value in group 1 give [2.0, 1.0] and an
                        // attribute price of 3.0.
                        radioBoxXml.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                totalPriceLayout.setVisibility(View.VISIBLE);
                                final int groupPosition = (int) radioGroupLL.getTag();
                                for (int i = 0; i < radioGroupLL.getChildCount(); i++) {
                                    RadioButton radioAddToCart1 = radioGroupLL.getChildAt(i).findViewById(R.id.radio_add_to_cart);
                                    radioAddToCart1.setChecked(false);
                                }
                                radioAddToCart.setChecked(true);
                                final MenuCategoryListItemsVO.MenuToppings tappedValue = (MenuCategoryListItemsVO.MenuToppings) radioAddToCart.getTag();
                                for (MenuCategoryListItemsVO.MenuToppings attributeValue : menuCategoryListVOs.getAttributes().get(groupPosition).getAttributesGroup()) {
                                    if (attributeValue.getId().equals(tappedValue.getId())) {
                                        attributeValue.setSelected(true);
                                    } else {
                                        attributeValue.setSelected(false);
                                    }
                                }
                                attIntegerArrayList.set(groupPosition, Double.parseDouble(tappedValue.getPrice()));
                                calCModel.setAttributePrice(0.0d);
                                // Total and item price are reset to the base price before
                                // setPrices recomputes the total from the parts.
                                calCModel.setTotalPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
                                calCModel.setItemPrice(Double.parseDouble(menuCategoryListVOs.getPrice()));
                                for (double i : attIntegerArrayList) {
                                    calCModel.setAttributePrice(calCModel.getAttributePrice() + i);
                                }
                                setPrices();

                            }
                        });

                    }
                }
                // Each group row is followed by a divider with 15 px side margins and 4 px height.
                this.parentLayoutAttributes.addView(leftChildLayoutXml);
                parentLayoutAttributes.addView(getViewLineHorizonatal(new View(getActivity()), 15, 4));

            }
            // Cleared only after every group is rebuilt, so each row of each group sees the
            // refresh flag.
            is_refresh = false;
        }
    }

    /**
     * Rebuilds the option section. Groups whose choice is "1" get checkbox rows that allow several
     * picks. Any other choice gets radio rows with one pick. Option taps change only the flags on
     * the value objects; no option price is written to calCModel here.
     */
    private void setOptions() {
        if (menuOptionsList != null && menuOptionsList.size() > 0) {
            parentLayoutOptions.removeAllViews();
            optionsIntegerArrayList = new ArrayList<Double>();
            for (int i = 0; i < menuOptionsList.size(); i++) {
                optionsIntegerArrayList.add(0.0d);
            }
            for (int i = 0; i < menuOptionsList.size(); i++) {
                if (menuOptionsList.get(i).getChoice().equals("1")) {//checkbox
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    final View leftChildLayoutXml = inflater.inflate(R.layout.row_sub_cat_child, null);
                    leftChildLayoutXml.setLayoutParams(layoutParams);
                    final TextView textAddToCartSubCategory = leftChildLayoutXml.findViewById(R.id.text_AddToCartSubCategory);
                    final LinearLayout radioGroupLL = leftChildLayoutXml.findViewById(R.id.radioGroupLL);
                    textAddToCartSubCategory.setText(menuOptionsList.get(i).getTitle());
                    radioGroupLL.setTag(i);
                    final ArrayList<MenuCategoryListItemsVO.Options.OptionValues> optionsList = new ArrayList<>();
                    optionsList.addAll(menuOptionsList.get(i).getOptionValues());
                    if (optionsList.size() > 0) {
                        for (int j = 0; j < optionsList.size(); j++) {
                            final View checkBoxXml = inflater.inflate(R.layout.inflate_checkbox_group_option_row, null);
                            final CheckBox checkBoxAddToCart = checkBoxXml.findViewById(R.id.checkbox_Options);
                            checkBoxAddToCart.setText(optionsList.get(j).getTitle());
                            // The value object and the row index j are stored as tags for the
                            // listener, since it cannot capture j.
                            checkBoxAddToCart.setTag(optionsList.get(j));
                            checkBoxAddToCart.setChecked(optionsList.get(j).isSelected());
                            checkBoxXml.setTag(j);
                            try {
                                // With the refresh flag set, the row's selection is cleared. If it
                                // was selected, the option slots are recreated as zeros. The flag
                                // is then cleared, so only the first row reached with it set is
                                // affected.
                                if (is_refresh) {
                                    if (optionsList.get(j).isSelected()) {
                                        totalPriceLayout.setVisibility(View.VISIBLE);
                                        optionsIntegerArrayList = new ArrayList<Double>();
                                        for (int i1 = 0; i1 < menuOptionsList.size(); i1++) {
                                            optionsIntegerArrayList.add(0.0d);
                                        }
                                    }
                                    optionsList.get(j).setSelected(false);
                                    is_refresh = false;
                                    setPrices();
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                            if (isEditing) {
                                if (optionsList.get(j).isSelected()) {
                                    totalPriceLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            // Sets the tapped value's flag from the check state and applies the
                            // "No " exclusivity. It then rebuilds all option views with
                            // setOptions, because the exclusivity changes flags of other rows
                            // whose checkboxes would otherwise show stale state.
                            checkBoxAddToCart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final int position = (int) checkBoxXml.getTag();
                                    MenuCategoryListItemsVO.Options.OptionValues optionValues = optionsList.get(position);
                                    MenuCategoryListItemsVO.Options.OptionValues optionValuesTemp = (MenuCategoryListItemsVO.Options.OptionValues) checkBoxAddToCart.getTag();
                                    if (((CheckBox) v).isChecked()) {
                                        optionsList.get(position).setSelected(true);
                                    } else {
                                        optionsList.get(position).setSelected(false);
                                    }
                                    // A "No ..." choice excludes all others; any other choice clears the "No ..." one
                                    if ((optionsList.get(position).getTitle()).startsWith("No ")) {
                                        for (int i = 0; i < optionsList.size(); i++) {
                                            if (i == position) {
                                                optionsList.get(i).setSelected(true);
                                            } else {
                                                optionsList.get(i).setSelected(false);
                                            }
                                        }
                                    } else if (!((optionsList.get(position).getTitle()).startsWith("No "))) {
                                        boolean is_found = false;
                                        int index = 0;
                                        for (int i = 0; i < optionsList.size(); i++) {
                                            if ((optionsList.get(i).getTitle()).startsWith("No ")) {
                                                is_found = true;
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (is_found)
                                            optionsList.get(index).setSelected(false);
                                    }
                                    // The rebuild redraws every option row from the flags, then
                                    // setPrices redraws the total.
                                    setOptions();
                                    setPrices();
                                }

                            });
                            radioGroupLL.addView(checkBoxXml);
                        }
                    }
                    this.parentLayoutOptions.addView(leftChildLayoutXml);
                    parentLayoutOptions.addView(getViewLineHorizonatal(new View(getActivity()), 15, 4));

                } else {//radiobox
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    final View leftChildLayoutXml = inflater.inflate(R.layout.row_sub_cat_child, null);
                    leftChildLayoutXml.setLayoutParams(layoutParams);
                    final TextView textAddToCartSubCategory = leftChildLayoutXml.findViewById(R.id.text_AddToCartSubCategory);
                    final LinearLayout radioGroupLL = leftChildLayoutXml.findViewById(R.id.radioGroupLL);
                    textAddToCartSubCategory.setText(menuOptionsList.get(i).getTitle());
                    radioGroupLL.setTag(i);
                    final ArrayList<MenuCategoryListItemsVO.Options.OptionValues> optionsList = new ArrayList<>();
                    optionsList.addAll(menuOptionsList.get(i).getOptionValues());
                    if (optionsList.size() > 0) {
                        for (int j = 0; j < optionsList.size(); j++) {
                            final View radioBoxXml = inflater.inflate(R.layout.inflate_radio_group_options_row, null);
                            RadioButton radioAddToCart = radioBoxXml.findViewById(R.id.radio_add_to_cart);
                            TextView textRadioAttributablePrice = radioBoxXml.findViewById(R.id.text_radio_attributable_price);
                            radioAddToCart.setText(optionsList.get(j).getTitle());
                            radioGroupLL.addView(radioBoxXml);
                            try {
                                // The radio-row refresh clears the first row's selection and then
                                // drops the flag, so later rows keep their selection.
                                if (is_refresh) {
                                    optionsList.get(j).setSelected(false);
                                    is_refresh = false;
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                            radioAddToCart.setChecked(optionsList.get(j).isSelected());
                            radioAddToCart.setTag(optionsList.get(j));
                            if (isEditing) {
                                if (optionsList.get(j).isSelected()) {
                                    totalPriceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            textRadioAttributablePrice.setTag(optionsList.get(j));
                            // Exclusive choice within the group is enforced by unchecking every
                            // row and checking the tapped one. The model flag is set by matching
                            // ids within the item's option group at groupPosition. No price is
                            // changed and setPrices is not called.
                            radioBoxXml.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    totalPriceLayout.setVisibility(View.VISIBLE);
                                    final int groupPosition = (int) radioGroupLL.getTag();

                                    for (int i = 0; i < radioGroupLL.getChildCount(); i++) {
                                        RadioButton radioAddToCart1 = radioGroupLL.getChildAt(i).findViewById(R.id.radio_add_to_cart);
                                        radioAddToCart1.setChecked(false);
                                    }
                                    radioAddToCart.setChecked(true);
                                    final MenuCategoryListItemsVO.Options.OptionValues tappedValue = (MenuCategoryListItemsVO.Options.OptionValues) radioAddToCart.getTag();
                                    for (MenuCategoryListItemsVO.Options.OptionValues optionValue : menuCategoryListVOs.getOptions().get(groupPosition).getOptionValues()) {
                                        if (optionValue.getId().equals(tappedValue.getId())) {
                                            optionValue.setSelected(true);
                                        } else {
                                            optionValue.setSelected(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    this.parentLayoutOptions.addView(leftChildLayoutXml);
                    parentLayoutOptions.addView(getViewLineHorizonatal(new View(getActivity()), 15, 4));
                }
            }

        }
    }

    /**
     * Sets the total to item + attribute + topping price, then adds the application-level CalCVO
     * total when one exists. The result is cut to an int for display. Example: 0 + 4.25 + 1.50
     * gives 5.75; plus 2.0 from the application it becomes 7.75 and shows "7g". An exception is
     * printed and leaves the previous text.
     */
    void setPrices() {
        try {
            textTotalPrice.setVisibility(View.VISIBLE);
            calCModel.setBranchId(String.valueOf(((MintRoomApplication) context.getApplicationContext()).getBranchId()));
            if (calCModel.getTotalPrice() > 0) {
                calCModel.setTotalPrice(calCModel.getItemPrice() + calCModel.getAttributePrice() + calCModel.getExtraToppingPrice());
            } else {
                calCModel.setTotalPrice(calCModel.getItemPrice() + calCModel.getAttributePrice() + calCModel.getExtraToppingPrice());
            }
            CalCVO cvo = ((MintRoomApplication) context.getApplicationContext()).getCalCModel();
            if (cvo != null) {
                calCModel.setTotalPrice(calCModel.getTotalPrice() + cvo.getTotalPrice());
            } else {
                calCModel.setTotalPrice(calCModel.getTotalPrice());
            }

            int total_price = (int) calCModel.getTotalPrice();
            textTotalPrice.setText(total_price + "g");
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    /**
     * Builds one checkbox row per topping, each preceded by a divider with 25 px margins and 2 px
     * height. When editing, the prices of already-selected toppings are added to extraToppingPrice
     * as the rows are built.
     */
    private void setToppings() {
        if (menuToppingsesList != null && menuToppingsesList.size() > 0) {
            parentLayoutToppings.removeAllViews();
            toppingsIntegerArrayList = new ArrayList<Double>();
            for (int i = 0; i < menuToppingsesList.size(); i++) {
                final View checkBoxXml = inflater.inflate(R.layout.inflate_checkbox_group_menus_row, null);
                final CheckBox checkBoxAddToCart = checkBoxXml.findViewById(R.id.checkbox_toppings);
                final TextView textcheckBoxToppingsPrice = checkBoxXml.findViewById(R.id.text_checkbox_attributable_price);
                checkBoxAddToCart.setText(menuToppingsesList.get(i).getName());
                checkBoxAddToCart.setTag(menuToppingsesList.get(i));
                checkBoxAddToCart.setChecked(menuToppingsesList.get(i).isSelected());
                // The row index is stored as a tag because the listener cannot capture the loop
                // variable.
                checkBoxXml.setTag(i);
                if (isEditing) {
                    if (menuToppingsesList.get(i).isSelected()) {
                        calCModel.setExtraToppingPrice(calCModel.getExtraToppingPrice() + Double.parseDouble(menuToppingsesList.get(i).getPrice()));
                    }

                }
                checkBoxAddToCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The added price stays 0 unless the base price is non-empty and non-zero
                        // and the first attribute group has a selected value. If several are
                        // selected, the last one wins. The item price becomes base plus that
                        // amount.
                        final int position = (int) checkBoxXml.getTag();
                        double price = 0.0d;
                        if (menuCategoryListVOs.getPrice() != null && !menuCategoryListVOs.getPrice().equals("") && Double.parseDouble(menuCategoryListVOs.getPrice()) != 0) {
                            if (menuCategoryListVOs.getAttributes() != null && menuCategoryListVOs.getAttributes().size() > 0 && menuCategoryListVOs.getAttributes().get(0).getAttributesGroup() != null && menuCategoryListVOs.getAttributes().get(0).getAttributesGroup().size() > 0) {
                                for (MenuCategoryListItemsVO.MenuToppings attr : menuCategoryListVOs.getAttributes().get(0).getAttributesGroup()) {
                                    if (attr.isSelected == true) {
                                        price = Double.parseDouble(attr.getPrice());
                                    }
                                }
                            }
                        }
                        calCModel.setItemPrice(Double.parseDouble(menuCategoryListVOs.getPrice()) + price);
                        final MenuCategoryListItemsVO.MenuToppings topping = (MenuCategoryListItemsVO.MenuToppings) checkBoxAddToCart.getTag();
                        // Checking adds the topping price and unchecking subtracts it. Example:
                        // 1.50 minus an unchecked 0.50 topping leaves 1.00. The flag is set
                        // through the item's topping list, whose entries are the same objects as
                        // menuToppingsesList.
                        if (((CheckBox) v).isChecked()) {
                            menuCategoryListVOs.getToppings().get(position).setSelected(true);
                            calCModel.setExtraToppingPrice(calCModel.getExtraToppingPrice() + Double.parseDouble(topping.getPrice()));
                        } else {
                            menuCategoryListVOs.getToppings().get(position).setSelected(false);
                            calCModel.setExtraToppingPrice(calCModel.getExtraToppingPrice() - Double.parseDouble(topping.getPrice()));

                        }
                        setPrices();
                    }
                });
                textcheckBoxToppingsPrice.setText("+ " + SharedPrefrences.getString("company_currency_symbol_left") + menuToppingsesList.get(i).getPrice() + " " + SharedPrefrences.getString("company_currency_symbol_right"));
                parentLayoutToppings.addView(getViewLineHorizonatal(new View(getActivity()), 25, 2));
                parentLayoutToppings.addView(checkBoxXml);
            }

        }
    }

    /**
     * Turns the given view into a full-width horizontal divider with the given pixel height and
     * light gray background. Despite its name, the width argument is used as the left and right
     * margin in pixels.
     */
    View getViewLineHorizonatal(View v, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(width, 0, width, 0);
        v.setLayoutParams(params);
        v.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_light));

        return v;
    }

    /**
     * Indents the first `lines` lines of the text it spans by `margin` pixels and paints nothing
     * in that space.
     */
    class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
        private int margin;
        private int lines;

        MyLeadingMarginSpan2(int lines, int margin) {
            this.margin = margin;
            this.lines = lines;
        }

        @Override
        public int getLeadingMarginLineCount() {
            return lines;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            if (first) {
                return margin;
            } else {
                return 0;
            }
        }

        /**
         * Empty on purpose: the margin is left as blank space.
         */
        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                      int baseline, int bottom, CharSequence text, int start, int end,
                                      boolean first, Layout layout) {
        }
    }
}
