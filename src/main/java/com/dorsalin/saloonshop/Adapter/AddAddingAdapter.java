/*
 * Shows saved addresses in a RecyclerView and turns taps into callbacks that carry an address id.
 * Each row shows two address lines, a "city, state" line and a mobile number. Tapping the row
 * calls CallSelect, the delete icon calls CallDelete and the edit icon calls CallEdit. The adapter
 * keeps the list reference it was given, so later changes to that list show once the caller
 * notifies the adapter.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.AddressListModel;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;
import java.util.List;

public class AddAddingAdapter extends RecyclerView.Adapter<AddAddingAdapter.ViewHolder> {

    List<AddressListModel.AddressList> arrayLists = new ArrayList<>();
    Context context;
    ArrayList<String> selectedStrings = new ArrayList<>();

    CallSelect callSelect;
    CallEdit callEdit;
    CallDelete callDelete;

    /**
     * The receiver of each callback gets only the id string, not the row, the position or the
     * address object.
     */
    public interface CallSelect {
        public void select(String address_id);
    }

    public interface CallEdit {
        public void edit(String address_id);
    }

    public interface CallDelete {
        public void delete(String address_id);
    }

    /**
     * All three listeners are called from bound rows without a null check, so each must be
     * non-null.
     */
    public AddAddingAdapter(Context context, List<AddressListModel.AddressList> arrayLists, CallSelect callSelect,
                            CallEdit callEdit, CallDelete callDelete) {
        this.context = context;
        this.callSelect = callSelect;
        this.callEdit = callEdit;
        this.callDelete = callDelete;
        this.arrayLists = arrayLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_address_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry skips binding, which leaves the recycled row's previous text and listeners
        // in place.
        if (arrayLists.get(position) != null) {
            final AddressListModel.AddressList getDataAdapter1 = arrayLists.get(position);
            holder.txt_address_one.setText(getDataAdapter1.getAddress1());
            holder.txt_address_two.setText(getDataAdapter1.getAddress2());
            // A city "A" and a state "B" show as "A, B".
            holder.txt_city_state.setText(getDataAdapter1.getCity() + ", " + getDataAdapter1.getState());
            holder.txt_mobile_num.setText(getDataAdapter1.getMobileNo());

            // Listeners are attached again on every bind and replace those of the row's previous
            // item. Each one looks up the id at click time, using the position captured when the
            // row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String addressId = arrayLists.get(position).getAddressId();
                    callSelect.select(addressId);
                }
            });

            holder.address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String addressId = arrayLists.get(position).getAddressId();
                    callDelete.delete(addressId);
                }
            });


            holder.address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String addressId = arrayLists.get(position).getAddressId();
                    callEdit.edit(addressId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }

    /**
     * Looks up the row's views once when the item is inflated, so each bind only sets text and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_address_one;
        TextView txt_address_two;
        TextView txt_city_state;
        TextView txt_mobile_num;
        LinearLayout whole_linear;
        ImageView address_delete, address_edit;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_address_one = (TextView) itemView.findViewById(R.id.txt_address_one);
            txt_address_two = (TextView) itemView.findViewById(R.id.txt_address_two);
            txt_city_state = (TextView) itemView.findViewById(R.id.txt_city_state);
            txt_mobile_num = (TextView) itemView.findViewById(R.id.txt_mobile_num);
            whole_linear = (LinearLayout) itemView.findViewById(R.id.whole_linear);
            address_delete = (ImageView) itemView.findViewById(R.id.address_delete);
            address_edit = (ImageView) itemView.findViewById(R.id.address_edit);
        }
    }
}
