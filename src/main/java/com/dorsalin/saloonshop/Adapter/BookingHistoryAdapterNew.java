/*
 * Shows a list of past bookings in a RecyclerView, one row per booking with its id, date, product
 * count and status, on backgrounds that alternate by position. Tapping a row stores that booking's
 * id through PrefConnect under BOOKING_ID and then opens ActivityBookingDetail. Row captions are
 * filled from the selected language's label map when each holder is created, not on every bind.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalin.saloonshop.Activity.ActivityBookingDetail;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.HistoryModel;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;
import java.util.List;

public class BookingHistoryAdapterNew extends RecyclerView.Adapter<BookingHistoryAdapterNew.ViewHolder> {
    Context context;
    /**
     * Replaced by the list passed to the constructor and held by reference, not copied, so the row
     * count always follows that list's current size.
     */
    List<HistoryModel.BookingHistory> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public BookingHistoryAdapterNew(Context context, List<HistoryModel.BookingHistory> arrayLists) {
        this.context = context;

        this.arrayLists = arrayLists;

    }

    @Override
    public BookingHistoryAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_booking_history_item, parent, false);
        BookingHistoryAdapterNew.ViewHolder viewHolder = new BookingHistoryAdapterNew.ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final BookingHistoryAdapterNew.ViewHolder holder, final int position) {
        // Only non-null entries are bound; a null entry still counts toward getItemCount and gets
        // no text, listener or background here.
        if (arrayLists.get(position) != null) {

            final HistoryModel.BookingHistory obj = arrayLists.get(position);
            // The four values are placed as returned by the model's getters, with no formatting
            // added.
            holder.OrderNumber.setText(obj.getBookingId());
            holder.OrderDate.setText(obj.getBookingDate());
            holder.NumofService.setText(obj.getNoOfProducts());
            holder.txt_order_status.setText(obj.getBookingStatus());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("id", arrayLists.get(position).getBookingId());
                    // Written before startActivity because the intent below carries no extras; the
                    // booking id is handed on only through this stored value.
                    PrefConnect.writeString(context, PrefConnect.BOOKING_ID, arrayLists.get(position).getBookingId());
                    Intent intent = new Intent(context, ActivityBookingDetail.class);

                    context.startActivity(intent);

                }
            });

            // Even rows get the alternate background colour
            if (position % 2 == 0) {
                // Position 0 counts as even, so rows 0, 2, 4 and so on get the tint. Odd rows get
                // colorOddBg.
                holder.itemView.setBackgroundResource(R.color.colorEvenBg);
            } else {
                holder.itemView.setBackgroundResource(R.color.colorOddBg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    /**
     * Finds the row's views once per inflated row, so binding only sets their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView OrderNumber, OrderDate, NumofService, txt_order_status;
        LinearLayout image;

        public ViewHolder(final View itemView) {
            super(itemView);
            OrderNumber = itemView.findViewById(R.id.emply_order_number);
            OrderDate = itemView.findViewById(R.id.emply_date_time);
            NumofService = itemView.findViewById(R.id.emply_num_of_services);
            image = itemView.findViewById(R.id.img_next);
            txt_order_status = itemView.findViewById(R.id.txt_order_status);


            // Captions are set once per holder, so a recycled row keeps the labels read when it
            // was created even if the selected language changes later.
            TextView txt_bookidrep = itemView.findViewById(R.id.label_bookid);
            txt_bookidrep.setText(LanguageStorage.selectedLanguage.getLabels().get("book_id"));

            TextView txt_bookdaterep = itemView.findViewById(R.id.label_bookdate);
            txt_bookdaterep.setText(LanguageStorage.selectedLanguage.getLabels().get("booking_date"));

            TextView txt_noofprodrep = itemView.findViewById(R.id.label_noofprod);
            txt_noofprodrep.setText(LanguageStorage.selectedLanguage.getLabels().get("no_product"));

            TextView txt_bookstatusrep = itemView.findViewById(R.id.label_bookstatus);
            txt_bookstatusrep.setText(LanguageStorage.selectedLanguage.getLabels().get("book_status"));
        }
    }
}
