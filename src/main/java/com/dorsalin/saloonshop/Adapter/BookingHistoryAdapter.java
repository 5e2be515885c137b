/*
 * Shows past bookings as rows of order number, date and number of services, with background
 * colours alternating by position. Tapping a row stores that row's displayed order number in
 * preferences and opens ActivityBookingDetail. The click listener is attached once per holder,
 * while onBindViewHolder refreshes the texts on each bind, so a recycled row always opens the
 * booking it currently shows.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityBookingDetail;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.ModelClass.BookingHistoryOLd;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.MyViewHolder> {

    private ArrayList<BookingHistoryOLd> dataSet;


    /**
     * The holder is static, so it holds no reference to the adapter, and it acts as its own click
     * listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView OrderNumber, OrderDate, NumofService;
        LinearLayout image;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.OrderNumber = (TextView) itemView.findViewById(R.id.emply_order_number);
            this.OrderDate = (TextView) itemView.findViewById(R.id.emply_date_time);
            this.NumofService = (TextView) itemView.findViewById(R.id.emply_num_of_services);
            this.image = (LinearLayout) itemView.findViewById(R.id.img_next);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The detail screen reads the tapped row's booking id from preferences.
            PrefConnect.writeString(v.getContext(), PrefConnect.BOOKING_ID, OrderNumber.getText().toString());
            Intent intent = new Intent(v.getContext(), ActivityBookingDetail.class);
            v.getContext().startActivity(intent);

        }
    }

    /**
     * Keeps the given list itself, and that list's size sets the row count.
     */
    public BookingHistoryAdapter(ArrayList<BookingHistoryOLd> data) {
        this.dataSet = data;
    }

    @Override
    public BookingHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_booking_history_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

        TextView OrderNumber = holder.OrderNumber;
        TextView OrderDate = holder.OrderDate;
        TextView NumofService = holder.NumofService;

        // This text is what the row's click handler later reads as the booking id.
        OrderNumber.setText(dataSet.get(listPosition).getOrdernum());
        OrderDate.setText(dataSet.get(listPosition).getOrderdate());
        // The background below is set in both cases on every bind, because a recycled row would
        // otherwise keep the colour of its previous position.
        NumofService.setText(dataSet.get(listPosition).getNumofservice());

        // Even positions 0, 2, 4 and so on get colorEvenBg, odd positions colorOddBg.
        if (listPosition % 2 == 0)
            holder.itemView.setBackgroundResource(R.color.colorEvenBg);
        else
            holder.itemView.setBackgroundResource(R.color.colorOddBg);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
