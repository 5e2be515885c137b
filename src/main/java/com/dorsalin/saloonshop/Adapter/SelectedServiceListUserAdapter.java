/*
 * Shows a checkable list of services with name, price and image, and keeps a running selection
 * across all rows. Ticking or unticking a row changes the shared id list and the price total. It
 * then saves the ids as one joined string in preferences and passes the same string to the
 * SelectedService callback. Last, it writes the count and total into text views that
 * ActivityService holds statically. Each row's checkbox is rebuilt on binding from membership in
 * that id list, so it does not rely on recycled view state.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.ModelClass.SelectedUserServiceListModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedServiceListUserAdapter extends RecyclerView.Adapter<SelectedServiceListUserAdapter.ViewHolder> {

    Context context;
    List<SelectedUserServiceListModel.ServiceList> arrayLists = new ArrayList<>();
    /**
     * Selected service ids in the order they were ticked, shared by every row of this adapter.
     */
    ArrayList<String> selectedServiceid = new ArrayList<>();
    String array_size;
    /**
     * Running sum of ticked prices. It is changed by adding or subtracting one price per click,
     * not recomputed from the id list.
     */
    double price_value=0.0;

    public SelectedServiceListUserAdapter(Context context, List<SelectedUserServiceListModel.ServiceList> arrayLists, SelectedService selectedService) {
        this.context = context;
        this.selectedService = selectedService;
        this.arrayLists = arrayLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_service_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (arrayLists.get(position) != null) {
            final SelectedUserServiceListModel.ServiceList obj = arrayLists.get(position);
            holder.txt_service_name.setText(obj.getServiceName());
            holder.txt_service_price.setText(obj.getCurrency_symbol() + obj.getPrice());
            // Recycled rows would otherwise keep another item's checkbox state, so the state is
            // restored from the selection list on every bind.
            holder.service_selection.setChecked(selectedServiceid.contains(obj.getServiceId()));
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.service_image);

            holder.service_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (holder.service_selection.isChecked()) {
                            selectedServiceid.add(obj.getServiceId());
                            // Joins the ids through List.toString, e.g. ids "3" and "7" give "[3,
                            // 7]" and then "3, 7", comma plus space.
                            String str = selectedServiceid.toString().replace("[", "").replace("]", "");
                            PrefConnect.writeString(context, PrefConnect.SELECTED_SERVICES_ID, str);
                            selectedService.addService(str);
                            // If the price does not parse, the id has already been added, saved
                            // and reported. Only the total and both labels are skipped, because
                            // the exception lands in the catch below.
                            price_value = price_value + Double.parseDouble(obj.getPrice());
                            array_size= String.valueOf(selectedServiceid.size());
                            // These labels are static fields of ActivityService, written directly
                            // from the adapter.
                            ActivityService.total_services.setText(array_size);
                            ActivityService.total_price.setText(String.valueOf(price_value));


                        } else {
                            // remove(Object) drops only the first matching id. Unchecking updates
                            // preferences, labels and the selection reported to selectedService.
                            selectedServiceid.remove(obj.getServiceId());
                            String str = selectedServiceid.toString().replace("[", "").replace("]", "");
                            PrefConnect.writeString(context, PrefConnect.SELECTED_SERVICES_ID, str);
                            selectedService.addService(str);
                            // Subtracts the same parsed price that was added on ticking, so a tick
                            // then an untick of one row brings the total back to its earlier
                            // value.
                            price_value = price_value - Double.parseDouble(obj.getPrice());
                            array_size= String.valueOf(selectedServiceid.size());
                            ActivityService.total_services.setText(array_size);
                            ActivityService.total_price.setText(String.valueOf(price_value));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_service_name, txt_service_price,item_currency_symbol;
        CheckBox service_selection;
        CircleImageView service_image;

        public ViewHolder(View itemView) {
            super(itemView);
            service_image = (CircleImageView) itemView.findViewById(R.id.serive_image);
            txt_service_name = (TextView) itemView.findViewById(R.id.txt_service_name);
            txt_service_price = (TextView) itemView.findViewById(R.id.txt_service_price);
            service_selection = (CheckBox) itemView.findViewById(R.id.service_selection);
        }
    }

    /**
     * Receives the whole joined id string after each change, on unticking as well as ticking, not
     * a single id.
     */
    public interface SelectedService {
        void addService(String serviceId);
    }

    SelectedService selectedService;

}
