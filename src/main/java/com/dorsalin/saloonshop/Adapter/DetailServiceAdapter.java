/*
 * Lists the services of one booking's detail in a RecyclerView, showing each service's image, name
 * and price. It binds non-null BookingDetailModel.Service entries straight from their getters and
 * handles no clicks.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.BookingDetailModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DetailServiceAdapter extends RecyclerView.Adapter<DetailServiceAdapter.ViewHolder> {
    Context context;
    List<BookingDetailModel.Service> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public DetailServiceAdapter(Context context, List<BookingDetailModel.Service> arrayLists) {
        this.context = context;

        this.arrayLists = arrayLists;
    }

    @Override
    public DetailServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the radio-group item layout; only the image and the two text views in it are
        // touched by this adapter.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_service_item_radio_group, parent, false);
        DetailServiceAdapter.ViewHolder viewHolder = new DetailServiceAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final DetailServiceAdapter.ViewHolder holder, int position) {
        // Null entries are skipped but still counted by getItemCount.
        if (arrayLists.get(position) != null) {
            final BookingDetailModel.Service obj = arrayLists.get(position);
            // Glide shows the placeholder at once and swaps in the bitmap when the load from
            // getImagePath finishes.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.add_img);
            holder.txt_service_name.setText(obj.getServiceName());
            // Symbol and price are joined with no separator, so "$" and "40" give "$40".
            holder.txt_service_price.setText(obj.getCurrency_symbol()+obj.getPrice());

        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_service_name, txt_service_price;
        ImageView add_img;

        public ViewHolder(final View itemView) {
            super(itemView);
            add_img = itemView.findViewById(R.id.add_img);
            txt_service_name = itemView.findViewById(R.id.txt_service_name);
            txt_service_price = itemView.findViewById(R.id.txt_service_price);
        }
    }
}
