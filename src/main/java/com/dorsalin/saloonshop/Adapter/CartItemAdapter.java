/*
 * Renders the shopping cart as a RecyclerView list, one row per item with its name, quantity, unit
 * price, subtotal and image. The adapter does no cart work itself: minus and plus taps change the
 * row's quantity text and report the new value through CartItemQuantityChange, and the delete icon
 * reports the item id through CartItemDelete, leaving the owner to act on both. The currency
 * prefix for unit prices is read from PrefConnect once, when the adapter is built.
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

import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.ModelClass.CartListResponse;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {
    Context context;
    List<CartListResponse.CartList> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();
    int qty = 0;
    String currency = "AED", item_id;
    CartItemDelete cartItemDelete;
    CartItemQuantityChange cartItemQuantityChange;

    /**
     * Called from the delete icon with the tapped item's id turned into a String by concatenation,
     * so a null id arrives as the text "null".
     */
    public interface CartItemDelete {
        void deleteService(String id);
    }

    /**
     * Called after each plus or minus tap with the item id, the new quantity as text, and a status
     * that both buttons pass as "2".
     */
    public interface CartItemQuantityChange {
        void changeQuantity(String itemId, String quantity, String status);
    }

    public CartItemAdapter(Context context, List<CartListResponse.CartList> arrayLists, CartItemDelete cartItemDelete, CartItemQuantityChange cartItemQuantityChange) {
        this.context = context;
        this.cartItemDelete = cartItemDelete;
        this.cartItemQuantityChange = cartItemQuantityChange;
        this.arrayLists = arrayLists;
        // Overrides the field default and falls back to "AED" when nothing is stored under
        // SELECTED_CURRENCY. Read only here, so a later currency change shows only in a new
        // adapter.
        currency =   PrefConnect.readString(context, PrefConnect.SELECTED_CURRENCY, "AED");

    }

    @Override
    public CartItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_shopping_cart_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CartItemAdapter.ViewHolder holder, final int position) {
        if (arrayLists.get(position) != null) {

            final CartListResponse.CartList obj = arrayLists.get(position);
            holder.product_name.setText(obj.getItemName());
            holder.product_qty.setText("Quantity : "+obj.getQty());

            holder.add_on_quantity_text.setText(obj.getQty());
            // With currency "AED" and price 25 the text reads "AED: 25".
            holder.product_single_cost.setText(currency +": "+ (obj.getPrice()));

            holder.product_total_cost.setText("Sub Total : "+ obj.getSubTotal());
            // Glide loads asynchronously into the row's image, cancelling the row's earlier load; the
            // placeholder shows until it succeeds.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.prd_image);
            holder.add_on_minus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The on-screen text is the current count: at "0" the tap is only logged, so a
                    // tap at zero does not go negative. Any other text must parse as an integer or
                    // parseInt throws NumberFormatException.
                    if (holder.add_on_quantity_text.getText().toString().equals("0")) {
                        Log.e("i value :", "0");
                    } else {
                        // qty is one field shared by every row. It is reloaded from this row's text
                        // on each tap.
                        qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());
                        // For example text "3" becomes 2, the row shows "2" and changeQuantity
                        // receives the item id, "2" and "2". The row's model object is not
                        // changed, so a rebind shows obj.getQty() again unless the owner supplies
                        // new data.
                        qty--;
                        holder.add_on_quantity_text.setText("" + qty);

                        String itemId = ""+obj.getItemId();
                        String quantity = holder.add_on_quantity_text.getText().toString();
                        cartItemQuantityChange.changeQuantity(itemId, quantity, "2");
                        Log.e("i value :", "" + qty);

                    }
                }
            });

            holder.add_on_plus_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No upper limit is checked: text "3" becomes 4 and "4" is reported to
                    // changeQuantity.
                    qty = Integer.parseInt(holder.add_on_quantity_text.getText().toString());
                    qty++;

                    holder.add_on_quantity_text.setText("" + qty);

                    String itemId = ""+obj.getItemId();
                    String quantity = holder.add_on_quantity_text.getText().toString();
                    cartItemQuantityChange.changeQuantity(itemId, quantity, "2");

                }
            });

            holder.product_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Also kept in the adapter-wide item_id field, which holds the id of the last
                    // delete tap on any row.
                    item_id = obj.getItemId();
                    cartItemDelete.deleteService(""+item_id);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    /**
     * Finds all row views once per inflated row; the minus and plus views are TextViews used as
     * buttons.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView product_name, product_qty, product_single_cost, product_total_cost, add_on_minus_text,
                add_on_plus_text, add_on_quantity_text;
        ImageView prd_image, product_delete;

        public ViewHolder(final View itemView) {
            super(itemView);
            prd_image = itemView.findViewById(R.id.prd_image);
            add_on_minus_text = itemView.findViewById(R.id.add_on_minus_text);
            add_on_quantity_text = itemView.findViewById(R.id.add_on_quantity_text);
            add_on_plus_text = itemView.findViewById(R.id.add_on_plus_text);

            product_name=itemView.findViewById(R.id.product_name);
            product_qty=itemView.findViewById(R.id.product_qty);
            product_single_cost=itemView.findViewById(R.id.product_single_cost);
            product_total_cost=itemView.findViewById(R.id.product_total_cost);
            product_delete=itemView.findViewById(R.id.product_delete);
        }
    }

}
