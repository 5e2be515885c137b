/*
 * Shows the products of one order in a RecyclerView, each row holding the product image, name,
 * price and quantity from an OrderDetailModel.ProductsList entry. Rows are display-only, with no
 * listeners set. The adapter keeps a reference to the list passed to the constructor and does not
 * copy it.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.OrderDetailModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryDetailAdapter extends RecyclerView.Adapter<OrderHistoryDetailAdapter.ViewHolder> {
    Context context;
    List<OrderDetailModel.ProductsList> arrayLists=new ArrayList<>();
    ArrayList<String> selectedStrings=new ArrayList<>();

    public OrderHistoryDetailAdapter(Context context, List<OrderDetailModel.ProductsList> arrayLists) {
        this.context=context;
        this.arrayLists=arrayLists;
    }


    /**
     * Holds the four row views, found once when the holder is built and reused on every later
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView add_img;
        TextView txt_product_name;
        TextView txt_product_rate;
        TextView txt_product_qty;

        public ViewHolder(View itemView) {
            super(itemView);
            add_img = (ImageView) itemView.findViewById(R.id.add_img);
            txt_product_name= (TextView) itemView.findViewById(R.id.txt_product_name);
            txt_product_rate= (TextView) itemView.findViewById(R.id.txt_product_rate);
            txt_product_qty= (TextView) itemView.findViewById(R.id.txt_product_qty);
        }
    }

    @Override
    public OrderHistoryDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the booking detail add-on row layout, which must contain add_img,
        // txt_product_name, txt_product_rate and txt_product_qty.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_booking_detail_addon_item, parent, false);
        OrderHistoryDetailAdapter.ViewHolder viewHolder = new OrderHistoryDetailAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry is not bound, so the recycled row stays as it was last shown.
        if (arrayLists.get(position) != null) {

            final OrderDetailModel.ProductsList obj = arrayLists.get(position);

            // Glide loads the image asynchronously into the ImageView, cancelling its earlier load;
            // the placeholder shows until the bitmap is set.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.add_img);
            holder.txt_product_name.setText(obj.getItemName());

            // Price and quantity are shown as the model's raw strings, with no formatting or
            // currency symbol added.
            holder.txt_product_rate.setText(obj.getPrice());
            holder.txt_product_qty.setText(obj.getQty());
        }
    }


    @Override
    public int getItemCount() {
        // Returns the size of the supplied list, with null entries included.
        return arrayLists.size();
    }
}
