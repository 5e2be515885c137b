/*
 * Lists add-on products with plus and minus buttons and reports the running selection to an
 * AddonListener after each change. The constructor copies every product's trimmed id and quantity
 * into two parallel lists indexed like the products. The quantity list feeds the displayed count
 * and is updated by each tap. After a tap the handler adjusts the shared running cost and item
 * count, rebuilds qty_product_id from the two lists, and passes these values to addCost. The
 * running totals start at zero and count only taps, not the quantities the products arrived with.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AddOnProductAdapter extends RecyclerView.Adapter<AddOnProductAdapter.ViewHolder> {

    List<AddOnModel.Product> arrayLists = new ArrayList<>();
    Context context;
    /**
     * Holds comma-terminated "id-qty," pairs for every product whose quantity is not "0" and is
     * rebuilt from scratch after each tap. For ids A and B with quantities "0" and "2" it becomes
     * "B-2,".
     */
    public String qty_product_id = "";

    /**
     * Quantity just parsed from the tapped row, shared by every row.
     */
    int qty = 0;
    /**
     * Running sum of prices added by plus taps minus prices removed by minus taps. For a price of
     * 150.0, two plus taps give 300.0, and one minus tap after that gives 150.0.
     */
    double product_cost = 0;
    /**
     * Net count of plus taps minus the minus taps that actually decrement, shared across all rows.
     */
    int item_count = 0;

    AddonListener addonListener;

    /**
     * Holds product ids in list order; the same index in selectedProductidandqty2 holds that
     * product's quantity as a string.
     */
    public ArrayList<String> selectedProductidandqty = new ArrayList<>();
    public ArrayList<String> selectedProductidandqty2 = new ArrayList<>();

    public interface AddonListener {

        /**
         * Receives the running cost, the same value again as product_cost, the rebuilt pair string
         * and the net item count.
         */
        public void addCost(double cost, double product_cost, String qty_product_id, int itemcount);
    }

    public AddOnProductAdapter(Context context, List<AddOnModel.Product> arrayLists, AddonListener addonListener) {
        this.context = context;
        this.addonListener = addonListener;
        this.arrayLists = arrayLists;
        // Both lists get exactly one entry per product, and every product needs a non-null id and
        // quantity for trim to succeed.
        for (AddOnModel.Product product : arrayLists) {
            selectedProductidandqty.add(product.getItemId().trim());
            selectedProductidandqty2.add(product.getQty().trim());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_ons_products_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (arrayLists.get(position) != null) {
            final AddOnModel.Product getDataAdapter1 = arrayLists.get(position);
            holder.add_on_name.setText(getDataAdapter1.getItemName());
            holder.add_on_rate.setText(getDataAdapter1.getCurrency_symbol() + getDataAdapter1.getPrice());
            // The count shown comes from the quantity list, not from the model, so it keeps taps
            // made before the row was recycled.
            holder.add_on_quantity_text.setText(selectedProductidandqty2.get(position));
            Picasso.with(context)
                    .load(getDataAdapter1.getImagePath())
                    .fit().centerInside()
                    .into(holder.add_on_image);

            holder.add_on_plus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The current count is read back from the row's text view, so that text
                        // must be an integer string. Otherwise the exception is printed and the
                        // listener is not called.
                        qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());
                        qty++;
                        holder.add_on_quantity_text.setText(String.valueOf(qty));

                        product_cost = product_cost + Double.parseDouble(arrayLists.get(position).getPrice());
                        item_count++;

                        Log.e("position", "" + position);
                        // Uses the adapter position as the list index; the constructor holds one
                        // entry per product.
                        selectedProductidandqty2.set(position, holder.add_on_quantity_text.getText().toString().trim());

                        // The string is cleared first so that only the current nonzero pairs
                        // remain after the loop.
                        qty_product_id = "";
                        for (int i = 0; i < selectedProductidandqty.size(); i++) {
                            Log.e("id array", selectedProductidandqty.toString());
                            Log.e("qty array", selectedProductidandqty2.toString());

                            if (!selectedProductidandqty2.get(i).trim().equals("0")) {
                                qty_product_id = qty_product_id + selectedProductidandqty.get(i) + "-" + selectedProductidandqty2.get(i) + ",";
                            }
                        }
                        addonListener.addCost(product_cost, product_cost, qty_product_id, item_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.add_on_minus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());
                        // At 0 the tap does nothing and no callback fires. At 1 the count drops to
                        // 0 and this product leaves qty_product_id.
                        if (qty == 1 || qty == 0) {

                            if (qty == 1) {
                                qty--;
                                holder.add_on_quantity_text.setText(String.valueOf(qty));

                                product_cost = product_cost - Double.parseDouble(arrayLists.get(position).getPrice());
                                item_count--;

                                // The quantity is stored as a plain number string so that the "0"
                                // test in the rebuild loop matches it.
                                selectedProductidandqty2.set(position, "" + qty);

                                qty_product_id = "";
                                for (int i = 0; i < selectedProductidandqty.size(); i++) {
                                    Log.e("id array", selectedProductidandqty.toString());
                                    Log.e("qty array", selectedProductidandqty2.toString());
                                    if (!selectedProductidandqty2.get(i).trim().equals("0")) {
                                        qty_product_id = qty_product_id + selectedProductidandqty.get(i) + "-" + selectedProductidandqty2.get(i) + ",";
                                    }
                                }
                                addonListener.addCost(product_cost, product_cost, qty_product_id, item_count);
                            }
                        } else {
                            // A count of 2 or more just drops by one and subtracts one price from
                            // the running cost.
                            qty--;
                            holder.add_on_quantity_text.setText(String.valueOf(qty));

                            product_cost = product_cost - Double.parseDouble(arrayLists.get(position).getPrice());
                            item_count--;

                            selectedProductidandqty2.set(position, "" + qty);

                            qty_product_id = "";
                            for (int i = 0; i < selectedProductidandqty.size(); i++) {
                                Log.e("id array", selectedProductidandqty.toString());
                                Log.e("qty array", selectedProductidandqty2.toString());
                                if (!selectedProductidandqty2.get(i).trim().equals("0")) {
                                    qty_product_id = qty_product_id + selectedProductidandqty.get(i) + "-" + selectedProductidandqty2.get(i) + ",";
                                }
                            }
                            addonListener.addCost(product_cost, product_cost, qty_product_id, item_count);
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


    /**
     * Holds the row's views, which are found once when the item is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView add_on_plus_text, add_on_minus_text, add_on_quantity_text;
        TextView add_on_name, add_on_rate;

        ImageView add_on_image;

        public ViewHolder(View itemView) {
            super(itemView);

            add_on_image = (ImageView) itemView.findViewById(R.id.add_on_image);
            add_on_name = (TextView) itemView.findViewById(R.id.add_on_name);
            add_on_rate = (TextView) itemView.findViewById(R.id.add_on_rate);

            add_on_plus_text = (TextView) itemView.findViewById(R.id.add_on_plus_text);
            add_on_minus_text = (TextView) itemView.findViewById(R.id.add_on_minus_text);
            add_on_quantity_text = (TextView) itemView.findViewById(R.id.add_on_quantity_text);
        }
    }
}
