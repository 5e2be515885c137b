/*
 * Binds a list of past orders into a RecyclerView, one row per order, showing its number, date,
 * product count and status. Row captions come from the selected language's label map when each
 * holder is created, while the values are set on every bind. Tapping a row stores the order number
 * in preferences under ORDER_ID and opens the order detail screen with the same number as an
 * extra.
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

import com.dorsalin.saloonshop.Activity.ActivityOrderDetailScreen;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.HistoryModel;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapterNew extends RecyclerView.Adapter<OrderHistoryAdapterNew.ViewHolder> {
    Context context;
    List<HistoryModel.OrderHistory> arrayLists=new ArrayList<>();
    ArrayList<String> selectedStrings=new ArrayList<>();

    public OrderHistoryAdapterNew(Context context, List<HistoryModel.OrderHistory> arrayLists) {
        this.context=context;
        this.arrayLists=arrayLists;
    }


    /**
     * Looks up the row's value views once and fills the four static captions from
     * LanguageStorage.selectedLanguage, keyed by order_id, order_date, no_product and
     * order_status. Changing the language later does not relabel holders that already exist,
     * because the captions are set only here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView OrderNumber;
        TextView OrderDate;
        TextView NumofService,txt_order_status;

        LinearLayout image;

        public ViewHolder(View itemView) {
            super(itemView);
            OrderNumber = (TextView) itemView.findViewById(R.id.emply_order_number);
            OrderDate = (TextView) itemView.findViewById(R.id.emply_date_time);
            NumofService = (TextView) itemView.findViewById(R.id.emply_num_of_services);
            image = (LinearLayout) itemView.findViewById(R.id.img_next);
            txt_order_status = (TextView) itemView.findViewById(R.id.txt_order_status);

            TextView lbl_oder_no=(TextView)itemView.findViewById(R.id.lbl_order_no);
            lbl_oder_no.setText(LanguageStorage.selectedLanguage.getLabels().get("order_id"));

            TextView lbl_order_date=(TextView)itemView.findViewById(R.id.lbl_orderdate);
            lbl_order_date.setText(LanguageStorage.selectedLanguage.getLabels().get("order_date"));

            TextView lbl_no_prd=(TextView)itemView.findViewById(R.id.lbl_no_prod);
            lbl_no_prd.setText(LanguageStorage.selectedLanguage.getLabels().get("no_product"));

            TextView lbl_order_status=(TextView)itemView.findViewById(R.id.lbl_order_status);
            lbl_order_status.setText(LanguageStorage.selectedLanguage.getLabels().get("order_status"));
        }
    }

    @Override
    public OrderHistoryAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but with attachToRoot false, so the row gets the RecyclerView's
        // layout params without being added to it. RecyclerView adds the row itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_history_item, parent, false);
        OrderHistoryAdapterNew.ViewHolder viewHolder = new OrderHistoryAdapterNew.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry is skipped entirely, so a recycled holder keeps the text, click listener
        // and background of whatever row it last showed.
        if (arrayLists.get(position) != null) {

            final HistoryModel.OrderHistory obj = arrayLists.get(position);

            holder.OrderNumber.setText(obj.getOrderNo());
            holder.OrderDate.setText(obj.getOrderDate());
            holder.NumofService.setText(obj.getNoOfProducts());
            holder.txt_order_status.setText(obj.getOrderStatus());

            // The listener reads the list at the position captured during this bind. The
            // preference write and the intent extra both carry that same order number.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("id", arrayLists.get(position).getOrderNo());

                    String id_order = arrayLists.get(position).getOrderNo();

                    PrefConnect.writeString(context, PrefConnect.ORDER_ID, arrayLists.get(position).getOrderNo());

                    Intent i = new Intent(context, ActivityOrderDetailScreen.class);
                    // Concatenating with an empty string turns a null order number into the text
                    // "null" rather than a null extra.
                    i.putExtra("order_id", "" + id_order);
                    context.startActivity(i);

                }
            });

            // alternate row background
            if(position%2==0)
            {
                // Positions are 0-based, so the 1st, 3rd and 5th visible rows are the ones set to
                // colorEvenBg; the others get colorOddBg.
                holder.itemView.setBackgroundResource(R.color.colorEvenBg);
            }
            else
            {
                holder.itemView.setBackgroundResource(R.color.colorOddBg);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which bind as skipped rows.
        return arrayLists.size();
    }
}
