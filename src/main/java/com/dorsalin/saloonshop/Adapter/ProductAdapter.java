/*
 * Lets the user pick quantities of add-on products in a RecyclerView and reports each change to an
 * AddonListener. The constructor copies every product's trimmed id and starting quantity into two
 * parallel lists. Plus and minus taps update the quantity list at the row's position, adjust a
 * running cost, then rebuild a comma-terminated id-quantity string from all non-zero entries. The
 * cost and the string are fields shared by every row, so each callback carries totals across all
 * products rather than just the tapped one.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.AddOnModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    Context context;
    AddonListener addonListener;
    List<AddOnModel.Product> arrayLists=new ArrayList<>();
    /**
     * Holds the last selection string built. For example, ids A and B with quantities 2 and 0 give
     * "A-2,".
     */
    public  String qty_product_id="";
    int qty=0;
    /**
     * Sums the price changes made by taps since construction. It starts at 0, so starting
     * quantities are not counted. Two plus taps on a product priced 50 followed by one minus give
     * 50 + 50 - 50 = 50.
     */
    double product_cost=0;

    /**
     * Product ids in list order, paired by index with the quantity strings in
     * selectedProductidandqty2.
     */
    public ArrayList<String> selectedProductidandqty = new ArrayList<>();
    public ArrayList<String> selectedProductidandqty2 = new ArrayList<>();



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView add_on_image;
        TextView add_on_name;
        TextView add_on_rate;
        TextView add_on_plus_text;
        TextView add_on_minus_text;
        TextView add_on_quantity_text;

        public ViewHolder(View itemView) {
            super(itemView);
            add_on_image = (ImageView) itemView.findViewById(R.id.add_on_image);
            add_on_name = (TextView) itemView.findViewById(R.id.add_on_name);
            add_on_rate = (TextView) itemView.findViewById(R.id.add_on_rate);
            add_on_plus_text= (TextView) itemView.findViewById(R.id.add_on_plus_text);
            add_on_minus_text= (TextView) itemView.findViewById(R.id.add_on_minus_text);
            add_on_quantity_text= (TextView) itemView.findViewById(R.id.add_on_quantity_text);
        }
    }

    public interface AddonListener {
        /**
         * The adapter passes the same running total as both price and cost.
         */
        void addCost(double price, double cost,String product_id_qty);

    }

    public ProductAdapter(Context context, List<AddOnModel.Product> arrayList, AddonListener addonListener) {
        this.context=context;

        this.addonListener=addonListener;
        this.arrayLists=arrayList;
        for (AddOnModel.Product product : arrayList) {
            selectedProductidandqty.add(product.getItemId().trim());
            selectedProductidandqty2.add(product.getQty().trim());
        }
    }

    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_product_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (arrayLists.get(position) != null) {

            final AddOnModel.Product obj = arrayLists.get(position);

            holder.add_on_name.setText(obj.getItemName());
            holder.add_on_rate.setText(obj.getPrice());
            // The shown quantity comes from the quantity list, not the model, so a rebound row
            // shows any count that earlier taps changed.
            holder.add_on_quantity_text.setText(selectedProductidandqty2.get(position));

            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.add_on_image);

            holder.add_on_plus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count is parsed back from the row's text, so that text must stay a plain
                    // integer. A non-integer throws NumberFormatException, and so does a
                    // non-numeric price on the next line.
                    qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());
                    qty++;

                    holder.add_on_quantity_text.setText(String.valueOf(qty));
                    product_cost=product_cost+Double.parseDouble(arrayLists.get(position).getPrice());

                    Log.e("position", "" + position);
                    // The constructor holds one entry per product, indexed by position.
                    selectedProductidandqty2.set(position, holder.add_on_quantity_text.getText().toString().trim());

                    // rebuild "id-qty," list for all products with a non-zero quantity
                    qty_product_id = "";
                    for (int x = 0; x < selectedProductidandqty.size(); x++) {
                        Log.e("id array", selectedProductidandqty.toString());
                        Log.e("qty array", selectedProductidandqty2.toString());
                        // Quantities of "0" are left out, so the string ends up empty when every
                        // count is zero.
                        if (!selectedProductidandqty2.get(x).trim().equals("0")) {
                            qty_product_id += selectedProductidandqty.get(x) + "-" + selectedProductidandqty2.get(x) + ",";
                        }
                    }

                    addonListener.addCost(product_cost, product_cost, qty_product_id);
                }
            });

            holder.add_on_minus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());

                    // A tap at zero is ignored: nothing changes and no callback fires, so
                    // quantities never drop below zero.
                    if (qty != 0) {
                        qty--;

                        holder.add_on_quantity_text.setText(String.valueOf(qty));
                        product_cost=product_cost-Double.parseDouble(arrayLists.get(position).getPrice());

                        // The stored quantity is the decremented int rather than the re-read text,
                        // which yields the same string.
                        selectedProductidandqty2.set(position, qty+"");
                        qty_product_id = "";
                        for (int x = 0; x < selectedProductidandqty.size(); x++) {
                            Log.e("id array", selectedProductidandqty.toString());
                            Log.e("qty array", selectedProductidandqty2.toString());
                            if (!selectedProductidandqty2.get(x).trim().equals("0")) {
                                qty_product_id += selectedProductidandqty.get(x) + "-" + selectedProductidandqty2.get(x) + ",";
                            }
                        }

                        addonListener.addCost(product_cost, product_cost, qty_product_id);
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return arrayLists.size();
    }
}
