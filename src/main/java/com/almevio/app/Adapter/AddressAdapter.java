/*
 * Binds delivery addresses to row_address_list_item rows and passes every tap to one of three
 * listeners supplied by the caller. Each listener finds its row's data through the tapped view's
 * tag. The adapter keeps no selection state of its own: the radio only mirrors
 * AddressVO.isSelected, so a new selection shows once the items change and the rows are bound
 * again.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.R;

import java.util.List;

import takeaway.com.takeawaydomainframework.dao.AddressVO;

/**
 * Delivery address rows. Edit and delete carry their AddressVO as tag, the select radio its
 * position as Integer tag; the caller's listeners do the rest.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    private final Context context;
    /**
     * The caller's list is held by reference, and getItems returns that same instance, so changes
     * made through it show on the next rebind.
     */
    private final List<AddressVO> items;
    private final View.OnClickListener editListener, deleteListener, selectListener;

    public AddressAdapter(Context context, List<AddressVO> items, View.OnClickListener editListener,
                          View.OnClickListener deleteListener, View.OnClickListener selectListener) {
        this.context = context;
        this.items = items;
        this.editListener = editListener;
        this.deleteListener = deleteListener;
        this.selectListener = selectListener;
    }

    public List<AddressVO> getItems() {
        return items;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_address_list_item, parent, false);
        return new AddressHolder(v);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        AddressVO item = items.get(position);
        holder.txtName.setText(item.getName());
        // Builds one line from four fields. For example, address1 "Main St 1", postcode "12345",
        // address2 "Town" and mobile "0123" give "Main St 1, 12345 Town, 0123"; a null field
        // prints as "null".
        holder.txtAddress.setText(item.getAddress1() + ", " + item.getPostcode() + " " + item.getAddress2() + ", " + item.getMobile());
        holder.rbSelect.setChecked(item.isSelected());
        // The select listener reads the index into items from this Integer tag, while edit and
        // delete get the AddressVO itself.
        holder.rbSelect.setTag(position);
        holder.rbSelect.setOnClickListener(selectListener);
        holder.txtEdit.setTag(item);
        holder.txtEdit.setOnClickListener(editListener);
        holder.txtDelete.setTag(item);
        holder.txtDelete.setOnClickListener(deleteListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtAddress;
        RadioButton rbSelect;
        TextView txtEdit, txtDelete;

        AddressHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtAddressName);
            txtAddress = itemView.findViewById(R.id.txtAddressDetails);
            rbSelect = itemView.findViewById(R.id.rbSelectAddress);
            txtEdit = itemView.findViewById(R.id.txtEditAddress);
            txtDelete = itemView.findViewById(R.id.txtDeleteAddress);
        }
    }
}
