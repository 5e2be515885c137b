/*
 * Shows a catalogue of products as RecyclerView cells with an image, a name and a
 * currency-prefixed price, and opens the product detail page for the tapped product. Views are
 * looked up once per holder and refilled on each bind. The click listener captures that bind's
 * product, so a tap sends that product's item id.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityProductDetailPage;
import com.dorsalin.saloonshop.ModelClass.AllProductModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProductGridNew  extends RecyclerView.Adapter<ProductGridNew.ViewHolder> {
    Context context;
    List<AllProductModel.Product> arrayLists=new ArrayList<>();
    ArrayList<String> selectedStrings=new ArrayList<>();

    /**
     * Keeps the list passed in rather than a copy, replacing the empty default.
     */
    public ProductGridNew(Context context, List<AllProductModel.Product> arrayLists) {
        this.context=context;
        this.arrayLists=arrayLists;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Image;
        TextView name;
        TextView cost;

        public ViewHolder(View itemView) {
            super(itemView);
            Image = (ImageView) itemView.findViewById(R.id.image);
            name= (TextView) itemView.findViewById(R.id.name);
            cost= (TextView) itemView.findViewById(R.id.cost);

            }
    }

    @Override
    public ProductGridNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_product_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Null entries are not bound, so such a cell keeps the content and listener from its
        // previous use.
        if (arrayLists.get(position) != null) {

            final AllProductModel.Product obj = arrayLists.get(position);

            holder.name.setText(obj.getItemName());

            // Joins the symbol and price strings with nothing between them; for example, "$" and
            // "25" give "$25".
            holder.cost.setText(obj.getCurrencySymbol()+""+obj.getPrice());

            // The bitmap arrives asynchronously; until it does the ImageView shows the
            // placeholder.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.Image);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail activity receives the id under the key product_id and is started
                    // from the adapter's context.
                    Intent toProductDetail=new Intent(context, ActivityProductDetailPage.class);
                    toProductDetail.putExtra("product_id",obj.getItemId());
                    context.startActivity(toProductDetail);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Returns one cell per list entry, with null entries included.
        return arrayLists.size();
    }
}
