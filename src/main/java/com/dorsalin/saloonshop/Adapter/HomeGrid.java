/*
 * Shows the home screen's service categories as RecyclerView tiles, each with a round image, a
 * name and a price. Tapping a tile saves that category's name and id through PrefConnect and opens
 * ActivityEmployeeList; the intent has no extras, so those two stored values are how the chosen
 * category is handed on.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityEmployeeList;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.ModelClass.HomeServiceList;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeGrid extends RecyclerView.Adapter<HomeGrid.ViewHolder> {

    Context context;
    List<HomeServiceList.Service> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public HomeGrid(Context context, List<HomeServiceList.Service> arrayLists) {
        this.context = context;
        this.arrayLists = arrayLists;

    }

    @Override
    public HomeGrid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_item, parent, false);
        HomeGrid.ViewHolder viewHolder = new HomeGrid.ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final HomeGrid.ViewHolder holder, final int position) {
        // Null entries are skipped while still counted by getItemCount.
        if (arrayLists.get(position) != null) {

            final HomeServiceList.Service obj = arrayLists.get(position);
            holder.name.setText(obj.getServiceCategoryName());
            // Symbol and price join without a space, so "$" and "30" give "$30".
            holder.cost.setText(obj.getCurrency_symbol() + obj.getPrice());

            // Glide shows the placeholder at once and sets the bitmap into the round image once
            // the load finishes.
            Glide.with(context).load(obj.getImagePath()).asBitmap().placeholder(R.drawable.img_placeholder).into(holder.Image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both writes come before startActivity, so the values are already stored when
                    // the next screen is launched.
                    Log.e("id", arrayLists.get(position).getServiceCategoryId());
                    PrefConnect.writeString(context, PrefConnect.SERVICE_NAME, arrayLists.get(position).getServiceCategoryName());
                    PrefConnect.writeString(context, PrefConnect.SERVICE_CATEGORY_ID, arrayLists.get(position).getServiceCategoryId());
                    Intent intent = new Intent(context, ActivityEmployeeList.class);
                    context.startActivity(intent);

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, cost;
        /**
         * A CircleImageView from the hdodenhof library, which draws its bitmap clipped to a
         * circle.
         */
        CircleImageView Image;

        public ViewHolder(final View itemView) {
            super(itemView);
            Image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            cost = itemView.findViewById(R.id.cost);
        }
    }
}
