/*
 * Lists gift card history entries in a RecyclerView, one row per card with its date, number and
 * value. It binds each non-null GiftcardList entry from its getters and registers no click
 * handlers.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.GiftCardHistoryModel;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    Context context;
    /**
     * Holds the constructor's list by reference; the row count follows its current size.
     */
    List<GiftCardHistoryModel.GiftcardList> arrayLists = new ArrayList<>();
    ArrayList<String> selectedStrings = new ArrayList<>();

    public HistoryAdapter(Context context, List<GiftCardHistoryModel.GiftcardList> arrayLists) {
        this.context = context;
        this.arrayLists = arrayLists;

    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_giftcard_history_item, parent, false);
        HistoryAdapter.ViewHolder viewHolder = new HistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int position) {
        // Null entries are skipped while still counted by getItemCount.
        if (arrayLists.get(position) != null) {

            final GiftCardHistoryModel.GiftcardList obj = arrayLists.get(position);
            // The date-time field is filled with the card's expiry date.
            holder.txt_date_time.setText(obj.getExpiryDate());
            holder.txt_gift_card_number.setText(obj.getGiftcardNumber());
            holder.txt_gift_card_value.setText(obj.getGiftcardValue());
        }
    }

    @Override
    public int getItemCount() {
        return arrayLists.size();
    }


    /**
     * Finds the three text views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date_time, txt_gift_card_number, txt_gift_card_value;

        public ViewHolder(final View itemView) {
            super(itemView);
            txt_date_time = itemView.findViewById(R.id.txt_date_time);
            txt_gift_card_number = itemView.findViewById(R.id.txt_gift_card_number);
            txt_gift_card_value = itemView.findViewById(R.id.txt_gift_card_value);

        }
    }
}
