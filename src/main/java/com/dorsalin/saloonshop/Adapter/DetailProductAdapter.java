/*
 * Lists the products of one booking's detail in a RecyclerView, one row per product with its
 * image, name, price and quantity. The adapter only displays data: it keeps the list it is given,
 * registers no click handlers, and binds each non-null entry straight from the
 * BookingDetailModel.Product getters.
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

public class DetailProductAdapter extends RecyclerView.Adapter<DetailProductAdapter.ViewHolder> {
    Context context;
    /**
     * Replaced by the constructor's list and held by reference; null entries are counted by
     * getItemCount but left unbound.
     */
    List<BookingDetailModel.Product> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public DetailProductAdapter(Context context, List<BookingDetailModel.Product> arrayLists) {
        this.context = context;

        this.arrayLists = arrayLists;
    }

    @Override
    public DetailProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_booking_detail_addon_item, parent, false);
        DetailProductAdapter.ViewHolder viewHolder = new DetailProductAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final DetailProductAdapter.ViewHolder holder, int position) {
        // A null entry is skipped, so that row gets no image request and no text from this bind.
        if (arrayLists.get(position) != null) {
            final BookingDetailModel.Product obj = arrayLists.get(position);
            // The image arrives asynchronously and is set only on success. Until then, and on
            // failure, the view shows the placeholder.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.add_img);
            holder.txt_product_name.setText(obj.getItemName());
            // Price is shown as returned, with no currency symbol added.
            holder.txt_product_rate.setText(obj.getPrice());
            holder.txt_product_qty.setText(obj.getQty());

        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    /**
     * Looks up the image and three text views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_product_name, txt_product_rate, txt_product_qty;
        ImageView add_img;

        public ViewHolder(final View itemView) {
            super(itemView);
            add_img = itemView.findViewById(R.id.add_img);
            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            txt_product_rate = itemView.findViewById(R.id.txt_product_rate);
            txt_product_qty = itemView.findViewById(R.id.txt_product_qty);
        }
    }
}
