/*
 * Shows the signed-in user's delivery addresses in a list, where the user can pick one, edit it or
 * delete it; a pick is confirmed by asking the backend for its delivery charges. onViewCreated
 * binds the views, attaches an AddressAdapter that shares mList, and requests the list. The server
 * answers through three listener callbacks, and each one parses a BaseResponse from the JSON
 * string. A confirmed pick is kept in addressVOToDelivery and copied into the application object,
 * and the screen then goes back. onDetach always reports the final choice, or empty strings, to
 * iSelectedAddress, so that field must be set before the fragment detaches.
 */
package com.almevio.app.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Adapter.AddressAdapter;
import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Interfaces.IDestroyFragment;
import com.almevio.app.Interfaces.ISelectedAddress;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Address;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.DeliveryPriceVO;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

public class AddressListFragment extends HomeBaseFragment implements Address.IDeliveryAddressListModel
        ,  IDestroyFragment, Address.IDeliveryAddressDeleteModel, Address.IDeliveryAddressChargesModel{

    public static final String TAG = "365087288";
    /**
     * Backing list for the adapter, which receives this same instance in initRecycleView, so every
     * change made here must be followed by a notify call on mAdapter before it shows.
     */
    private List<AddressVO> mList = new ArrayList<>();
    /**
     * True from onResume until onStop; destroyPreviewsFragment reloads the list only while it is
     * true.
     */
    private boolean isFragmentLive = false;
    /**
     * The address picked with the select button. It is assigned before the charges request is
     * sent, cleared when that request fails, and reported by onDetach.
     */
    private AddressVO addressVOToDelivery = null;
    /**
     * isLocker and isShipping are not read by this class except in onDetach, which passes them
     * unchanged to iSelectedAddress.
     */
    public boolean isLocker = false;
    public boolean isShipping = false;
    /**
     * Id of the address to preselect when the list arrives, compared case-insensitively in
     * showData. onDetach also uses it as a fallback, and a failed charges request sets it to "".
     */
    public String addressId;

    /**
     * Scans the adapter's items for a selected flag, and if several are flagged the last one wins.
     * The request it sends is answered in onDeliveryAddressChargesListener, which relies on
     * addressVOToDelivery having been set here first.
     */
    private void selectButtonClicked(){

        AddressVO mSelectedVO = null;
        boolean isAnySelect = false;
        for(AddressVO item: mAdapter.getItems()){
            if(item.isSelected()){
                isAnySelect = true;
                mSelectedVO = item;
                addressVOToDelivery = mSelectedVO;
            }
        }
        // With nothing selected no request is sent, and addressVOToDelivery keeps whatever value
        // it had before.
        if(!isAnySelect){
            Utility.showSnackbar(getView(),getString(R.string.error_select_delivery_address));
            return;
        }

        if(mSelectedVO == null)return;
        String branch_id = String.valueOf(((MintRoomApplication)getActivity().getApplicationContext()).getBranchId());
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        JSONObject jsonObject = new JSONObject();
        try {
            // Prefixing with "" turns each value into text, so a null postcode is sent as the
            // string "null" instead of the key being left out. The postcode goes out under two
            // keys.
            jsonObject.put("post_code", ""+mSelectedVO.getPostcode());
            jsonObject.put("branch_id", ""+branch_id);
            jsonObject.put("address_postcode", ""+mSelectedVO.getPostcode());
            jsonObject.put("google_address", ""+mSelectedVO.getGoogleAddress());
            // Sent as 1 or 0 from the application-wide shipping flag, not from this fragment's
            // isShipping field.
            jsonObject.put("is_shipping", ((MintRoomApplication) getActivity().getApplicationContext()).isOrderIsShipping()? 1  : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults to "de", and only an "it" locale switches it, so every other language sends
        // "de". getAddressList and callDeleteAddressAPi use the same rule.
        String langCode = "de";
        if(new LocaleManager(getActivity()).getLanguage().equals("it")){
            langCode = "it";
        }
        // The call returns at once, and the server's answer comes back later through
        // onDeliveryAddressChargesListener on this fragment.
        takeAWayServerRequest.getDeliveryCharges(getActivity(), this, jsonObject,
                "https://backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);

    }

    @BindView(R.id.buttonSelectAddress) Button buttonSelectAddress;
    @BindView(R.id.cardSelectAddress) CardView cardSelectAddress;
    @BindView(R.id.noData)
    TextView noData;

    /**
     * Arguments stay empty. Callers configure the instance through its public fields (addressId,
     * isLocker, isShipping, iSelectedAddress) after creating it.
     */
    public static AddressListFragment newInstance() {
        Bundle args = new Bundle();
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_address_list;
    }

    @BindView(R.id.rViewAddress)
    RecyclerView rViewAddress;
    private AddressAdapter mAdapter;

    private MenuItem addMenuItem;
    /**
     * Asks the base fragment for a toolbar with a back button and the address menu; the menu's add
     * item is handled in onOptionsItemSelected.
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
            return R.menu.menu_list_address;
        }

        @Override
        public String getToolbarTitle() {
            return getString(R.string.lieferadressen);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because initRecycleView and handleClickEvent use the bound
        // views. The adapter must also exist before the list reply reaches showData.
        ButterKnife.bind(this,view);
        initRecycleView();
        handleClickEvent();
        getAddressList();
    }

    /**
     * Posts the stored login's user id, and the reply arrives in onDeliveryAddressListListener.
     * destroyPreviewsFragment calls this again to refresh the list.
     */
    private void getAddressList() {
        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        LoginVO loginVO = SharedPrefrences.getLoginData(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", ""+loginVO.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String langCode = "de";
        if(new LocaleManager(getActivity()).getLanguage().equals("it")){
            langCode = "it";
        }
        takeAWayServerRequest.getDeliveryAddressListDetails(getActivity(), this, jsonObject,
                "https://backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);
    }

    private void handleClickEvent() {
        buttonSelectAddress.setOnClickListener(view -> selectButtonClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentLive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentLive = false;
    }

    private void editItemClicked(AddressVO addressVO) {
        // true opens the add/edit screen in edit mode for the tapped address.
        getFragmentListener().navigateToAddressAddEdit(this, true, addressVO);
        return;
    }

    /**
     * Records the address's index in mList before asking for confirmation, because the delete
     * reply removes the row by that index. indexOf gives -1 when the address is absent, and the
     * delete callback checks for that. Any exception while building the dialog is only logged.
     */
    private void deleteItemClicked(AddressVO addressVO) {
        deleteItemPosition = mList.indexOf(addressVO);
        final AlertDialog addressDialog;
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
            final View addressDialogView = layoutInflaterAndroid.inflate(R.layout.dialog_ok, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
            addressDialog = alertDialogBuilderUserInput.create();
            addressDialog.setView(addressDialogView);

            TextView title = addressDialogView.findViewById(R.id.textview_dialog_title);
            TextView message = addressDialogView.findViewById(R.id.textView_dialog);

            Button yes = addressDialogView.findViewById(R.id.button_dialog);
            yes.setText(getString(R.string.txt_yes));
            Button no = addressDialogView.findViewById(R.id.button_dialog_cancel);
            no.setText(getString(R.string.txt_no));

            title.setText(getString(R.string.app_name));
            message.setText(getString(R.string.address_delete_msg));
            message.setGravity(Gravity.CENTER);
            message.setTextColor(Color.BLACK);
            // Only this yes button sends the delete request, and it closes the dialog first.
            addressDialogView.findViewById(R.id.button_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressDialog.dismiss();
                    callDeleteAddressAPi(addressVO);
                }
            });
            addressDialogView.findViewById(R.id.button_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressDialog.dismiss();
                }
            });
            addressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void callDeleteAddressAPi(AddressVO addressVO) {

        TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
        JSONObject jsonObject = new JSONObject();
        try {
            // The backend identifies the address to delete by its id alone, and the reply goes to
            // onDeliveryAddressDeleteListener.
            jsonObject.put("id", ""+addressVO.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String langCode = "de";
        if(new LocaleManager(getActivity()).getLanguage().equals("it")){
            langCode = "it";
        }
        takeAWayServerRequest.getDeliveryAddressDelete(getActivity(), this, jsonObject,
                "https://backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), langCode);

    }

    /**
     * The edit and delete buttons expect the adapter to put the row's AddressVO in the view tag;
     * the radio listener below expects an Integer position instead.
     */
    View.OnClickListener editOnClickListener = view -> {
        AddressVO clickedAddressVO = (AddressVO) view.getTag();
        editItemClicked(clickedAddressVO);
    };
    View.OnClickListener deleteOnClickListener = view -> {
        AddressVO clickedAddressVO = (AddressVO) view.getTag();
        deleteItemClicked(clickedAddressVO);
    };

    /**
     * Keeps at most one address selected. Example: tapping position 2 of 4 clears items 0, 1 and
     * 3, flags item 2, and rebinds rows 0 to 3 so the radio buttons update.
     */
    View.OnClickListener rbSelectOnClickListener = view -> {
        Integer position = (Integer) view.getTag();
        for(AddressVO addressVO : mList){
            addressVO.setSelected(false);
        }
        mList.get(position).setSelected(true);
        mAdapter.notifyItemRangeChanged(0, mList.size());
    };

    private void initRecycleView() {

        // use a linear layout manager since the cards are vertically scrollable
        rViewAddress.setHasFixedSize(true);
        rViewAddress.setLayoutManager(new LinearLayoutManager(getContext()));

        // create an empty adapter and add it to the recycler view
        mAdapter = new AddressAdapter(getContext(), mList, editOnClickListener, deleteOnClickListener, rbSelectOnClickListener);
        rViewAddress.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_address:
                // false with a null address opens the same screen in create mode.
                getFragmentListener().navigateToAddressAddEdit(this, false, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add item is looked up only on the first menu creation; later calls keep the cached
        // item.
        if (addMenuItem == null) {
            addMenuItem = menu.findItem(R.id.action_add_address);
        }
    }

    /**
     * Does nothing, so the alert boxes in this class just close without any further step.
     */
    DialogInterface.OnClickListener addressListListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };

    /**
     * Status 1 with data fills the list. Status 1 with null data shows an alert and leaves the
     * views as they are. Any other status hides the list, shows the noData text and shows the
     * alert. On any exception the string is parsed again as a generic response to get its message,
     * and an exception from that second parse leaves this callback.
     */
    @Override
    public void onDeliveryAddressListListener(String mBaseResponse) {
        try {
            BaseResponse<List<AddressVO>> mAddressVOBaseResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                            new TypeToken<BaseResponse<List<AddressVO>>>() {
                            }.getType());
            if (mAddressVOBaseResponse.getStatus() == 1) {
                if (mAddressVOBaseResponse.getData() != null) {
                    showData(mAddressVOBaseResponse.getData());
                } else {
                    Utility.showAlertBox(getActivity(), mAddressVOBaseResponse.getMessage(), addressListListener);
                }
            } else {
                rViewAddress.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                Utility.showAlertBox(getActivity(), mAddressVOBaseResponse.getMessage(), addressListListener);
            }
        } catch (Exception e) {
            rViewAddress.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            BaseResponse<Object> errorResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                    new TypeToken<BaseResponse<Object>>(){}.getType());
            Utility.showAlertBox(getActivity(),errorResponse.getMessage(), addressListListener);
            e.printStackTrace();
        }
    }

    /**
     * With no addressId, the selection flags from the server are kept. Otherwise the flags are
     * rewritten so that only matching ids are selected; for example, addressId "12" with ids 10
     * and 12 selects only 12. The select card is hidden when the list is empty.
     */
    private void showData(List<AddressVO> data) {
        mList.clear();
        if(TextUtils.isEmpty(addressId)) {
            mList.addAll(data);
        } else {
            for(AddressVO addressVO: data) {
                if(addressId.equalsIgnoreCase(addressVO.getId())) {
                    addressVO.setSelected(true);
                } else {
                    addressVO.setSelected(false);
                }
                mList.add(addressVO);
            }
        }
        mAdapter.notifyDataSetChanged();
        if(mList.size() > 0){
            rViewAddress.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            cardSelectAddress.setVisibility(View.VISIBLE);
        }else{
            rViewAddress.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            cardSelectAddress.setVisibility(View.GONE);
        }

    }

    @Override
    public void destroyPreviewsFragment() {
        // Reloads only while the fragment is between onResume and onStop; at other times the call
        // is ignored.
        if (!isFragmentLive) return;
        else
            getAddressList();
    }

    /**
     * -1 means no row is pending. deleteItemClicked sets it, and the delete reply reads it.
     */
    private int deleteItemPosition = -1;

    /**
     * Only status 1 with data removes the row at the stored index; every other outcome shows the
     * server message and leaves the list unchanged.
     */
    @Override
    public void onDeliveryAddressDeleteListener(String mBaseResponse) {
        try {
            BaseResponse<Object> deleteResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                            new TypeToken<BaseResponse<Object>>() {
                            }.getType());

            if (deleteResponse.getStatus() == 1) {
                if (deleteResponse.getData() != null) {
                    showToast(deleteResponse.getMessage());
                    if(deleteItemPosition >= 0){
                        mList.remove(deleteItemPosition);
                        mAdapter.notifyItemRemoved(deleteItemPosition);
                        // Rebinding all remaining rows gives views that carry positions as tags
                        // their new values. Example: after deleting index 1 of 3, the old item 2
                        // is rebound as position 1.
                        mAdapter.notifyItemRangeChanged(0, mList.size());
                    }
                } else {
                    Utility.showAlertBox(getActivity(), deleteResponse.getMessage(), addressListListener);
                }
            } else {
                Utility.showAlertBox(getActivity(), deleteResponse.getMessage(), addressListListener);
            }
        } catch (Exception e) {
            BaseResponse<Object> errorResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                            new TypeToken<BaseResponse<Object>>(){}.getType());
            Utility.showAlertBox(getActivity(),errorResponse.getMessage(), addressListListener);
            e.printStackTrace();
        }
    }

    /**
     * On success the price, the address id and the address go into the application object, and
     * then the screen goes back. On a failed status or an exception, addressId and
     * addressVOToDelivery are cleared, so onDetach reports an empty choice.
     */
    @Override
    public void onDeliveryAddressChargesListener(String mBaseResponse) {
        try {
            BaseResponse<DeliveryPriceVO> chargesResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                            new TypeToken<BaseResponse<DeliveryPriceVO>>() {
                            }.getType());
            if (chargesResponse.getStatus() == 1) {
                if (chargesResponse.getData() != null) {
                    showToast(chargesResponse.getMessage());
                    // Parses the same string again with the same type; the stored price comes from
                    // this second result.
                    BaseResponse<DeliveryPriceVO> deliveryPriceResponse =
                            JsonDataParser.getInternalParser(mBaseResponse,
                                    new TypeToken<BaseResponse<DeliveryPriceVO>>(){}.getType());
                    // Without a picked address nothing is stored and the screen stays open,
                    // showing only a toast.
                    if(addressVOToDelivery != null) {
                        ((MintRoomApplication)getActivity().getApplicationContext()).setDeliveryPriceVO(deliveryPriceResponse.getData());
                        ((MintRoomApplication)getActivity().getApplicationContext()).setOrder_delivery_address_id
                                (addressVOToDelivery.getId());
                        ((MintRoomApplication)getActivity().getApplicationContext()).setSelectedAddressVO
                                (addressVOToDelivery);


                        // Leaving the screen leads to onDetach, which reports the address just
                        // stored.
                        getActivity().onBackPressed();

                    } else {
                        showToast(getString(R.string.address_entschul));
                    }
                } else {
                    Utility.showAlertBox(getActivity(), chargesResponse.getMessage(), addressListListener);
                }
            } else {
                addressId = "";
                addressVOToDelivery = null;
                Utility.showAlertBox(getActivity(), chargesResponse.getMessage(), addressListListener);
            }
        } catch (Exception e) {
            addressId = "";
            addressVOToDelivery = null;
            BaseResponse<Object> errorResponse =
                    JsonDataParser.getInternalParser(mBaseResponse,
                            new TypeToken<BaseResponse<Object>>(){}.getType());
            e.printStackTrace();
            // A failed charges request that throws ends in a dialog the user must confirm, instead
            // of the plain alert box used elsewhere.
            showSingleOptionDialog(errorResponse.getMessage());

        }
    }

    /**
     * Builds a dialog with one button. setCancelable(false) stops the back key and taps outside
     * the dialog from closing it, so only OK dismisses it.
     */
    private void showSingleOptionDialog(final String messageStr) {
        final AlertDialog addressDialog;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        final View addressDialogView = layoutInflaterAndroid.inflate(R.layout.dialog_ok_on_confirm, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        addressDialog = alertDialogBuilderUserInput.create();
        addressDialog.setView(addressDialogView);

        TextView title = addressDialogView.findViewById(R.id.textview_dialog_title);
        TextView message = addressDialogView.findViewById(R.id.textView_dialog);

        Button yes = addressDialogView.findViewById(R.id.button_dialog);
        yes.setText(getString(R.string.ok));

        title.setText(getString(R.string.app_name));
        message.setText(messageStr);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.BLACK);
        addressDialogView.findViewById(R.id.button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.dismiss();
            }
        });
        addressDialog.setCancelable(false);
        addressDialog.show();
    }

    /**
     * Reports one of three results: the address picked with the button, the address matching
     * addressId, or empty strings. The customer id and the additional information are each added
     * with ", " only when they are non-empty. Example: name "A", address1 "Road 1", postcode
     * "12345", address2 "Town", mobile "555" and no extras give "A, Road 1, 12345 Town, 555".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (addressVOToDelivery != null) {
            String customerIdStr = "";
            String additionalInfo = "";

                if (addressVOToDelivery.getCustomer_id() != null && !TextUtils.isEmpty(addressVOToDelivery.getCustomer_id())) {
                    customerIdStr = addressVOToDelivery.getCustomer_id()+", ";
                }
                if (addressVOToDelivery.getAdditional_information() != null
                        && !TextUtils.isEmpty(addressVOToDelivery.getAdditional_information())) {
                    additionalInfo = addressVOToDelivery.getAdditional_information()+", ";
                }


            String completeAddress = customerIdStr + addressVOToDelivery.getName()+", "
                    + addressVOToDelivery.getAddress1()+", " + additionalInfo + addressVOToDelivery.getPostcode() +" "+
                    addressVOToDelivery.getAddress2() + ", " +
                    addressVOToDelivery.getMobile();
            iSelectedAddress.selectedAddressDetails(completeAddress, addressVOToDelivery.getId(), isLocker, isShipping);
        } else if(!TextUtils.isEmpty(addressId)) {
            for (AddressVO addressVO : mList) {
                if (addressVO.getId().equalsIgnoreCase(addressId)) {
                    addressVOToDelivery = addressVO;
                }
            }

            if(addressVOToDelivery != null) {
                String customerIdStr = "";
                String additionalInfo = "";

                    if (addressVOToDelivery.getCustomer_id() != null && !TextUtils.isEmpty(addressVOToDelivery.getCustomer_id())) {
                        customerIdStr = addressVOToDelivery.getCustomer_id()+", ";
                    }
                    if (addressVOToDelivery.getAdditional_information() != null
                            && !TextUtils.isEmpty(addressVOToDelivery.getAdditional_information())) {
                        additionalInfo = addressVOToDelivery.getAdditional_information()+", ";
                    }


                String completeAddress = customerIdStr + addressVOToDelivery.getName()+", "
                        + addressVOToDelivery.getAddress1()+", " + additionalInfo + addressVOToDelivery.getPostcode() +" "+
                        addressVOToDelivery.getAddress2() + ", " +
                        addressVOToDelivery.getMobile();
                iSelectedAddress.selectedAddressDetails(completeAddress, addressVOToDelivery.getId(), isLocker, isShipping);
            } else {
                iSelectedAddress.selectedAddressDetails("", "", isLocker, isShipping);
            }
        } else {
            // Neither a confirmed pick nor a preselected id exists, so empty id and text are
            // reported along with the two flags.
            iSelectedAddress.selectedAddressDetails("", "", isLocker, isShipping);
        }
    }

    /**
     * Receiver of the final choice in onDetach; whoever creates the fragment must assign it before
     * the fragment detaches.
     */
    public ISelectedAddress iSelectedAddress;

}
