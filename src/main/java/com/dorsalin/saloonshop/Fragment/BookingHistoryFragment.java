/*
 * Shows either the customer's booking history or their order history in one shared list, and a
 * two-button radio group chooses which. Both loaders call the same history endpoint with the
 * customer id read from preferences. Each then binds either the booking part or the order part of
 * the response, giving the shared RecyclerView a new adapter and a new layout manager every time.
 * The booking list loads once when the view is created, and again whenever the booking button
 * becomes checked. The order list loads when the order button becomes checked. Each loader stores
 * its dialog in my_progress, the field that its callbacks dismiss.
 */
package com.dorsalin.saloonshop.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.BookingHistoryAdapterNew;
import com.dorsalin.saloonshop.Adapter.OrderHistoryAdapterNew;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.BookingHistoryOLd;
import com.dorsalin.saloonshop.ModelClass.HistoryModel;
import com.dorsalin.saloonshop.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingHistoryFragment extends Fragment {
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static ArrayList<BookingHistoryOLd> data;
    View view;
    private Context myContext;
    private ApiService apiService;
    String customer_id;
    ProgressDialog my_progress;
    RecyclerView recyclerView;
    OrderHistoryAdapterNew orderHistoryAdapterNew;
    BookingHistoryAdapterNew bookingHistoryAdapterNew;
    /**
     * Last order list received, or an empty list while an order request is in flight; reassigned
     * on every order load.
     */
    List<HistoryModel.OrderHistory> order_array;
    /**
     * Last booking list received; reset to an empty list at the start of each booking load.
     */
    List<HistoryModel.BookingHistory> booking_array;
    private RadioGroup rgAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking_history, container, false);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();
        // With no stored id this reads as an empty string, and requests are still sent with that
        // value.
        customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "");

        rgAll = view.findViewById(R.id.rgAll);
        TextView bh = view.findViewById(R.id.rbBH);
        bh.setText(LanguageStorage.selectedLanguage.getLabels().get("booking_history"));
        TextView oh = view.findViewById(R.id.rbOH);
        oh.setText(LanguageStorage.selectedLanguage.getLabels().get("order_history"));
        recyclerView = view.findViewById(R.id.RecyclerView_booking_history);
        // Loads bookings immediately, whichever radio button is checked. An exception thrown while
        // starting the request is logged here instead of aborting view creation.
        try {
            getValuesBooking();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener fires only when the checked button changes, so tapping the button that is
        // already checked does not reload.
        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgAll, int selectedId) {
                // Any id other than the two history buttons is ignored.
                switch (selectedId) {
                    case R.id.rbBH:
                        try {
                            getValuesBooking();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rbOH:
                        try {
                            getValuesOrder();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Shows a modal progress dialog and then binds the booking part of the history response. The
     * dialog is dismissed on every outcome: a filled list, an empty list, a non-success status or
     * a failure. A response that comes after the fragment is detached only dismisses it.
     */
    private void getValuesBooking() {
        my_progress = ProgressDialog.show(getActivity(),
                "",
                LanguageStorage.selectedLanguage.getLabels().get("processing") + "...",
                true);
        // Cleared before the request so that, until the response arrives, the field holds no
        // leftover list.
        booking_array = new ArrayList<>();
        Call<HistoryModel> call = apiService.callHistory(customer_id);
        call.enqueue(new Callback<HistoryModel>() {
            @Override
            public void onResponse(Call<HistoryModel> call, Response<HistoryModel> response) {
                // getActivity() is null once the fragment is detached; the dialog is closed and
                // the views are left untouched.
                if (getActivity() == null) {
                    my_progress.dismiss();
                    return;
                }
                if (response.isSuccessful()) {
                    // The response holds both histories; only the booking part is used here.
                    booking_array = response.body().getBookingHistory();
                    // Both branches install an adapter, so switching from orders to an empty
                    // booking history still replaces the order rows with an empty list.
                    if (booking_array.size() != 0) {
                        bookingHistoryAdapterNew = new BookingHistoryAdapterNew(getActivity(), booking_array);
                        recyclerView.setAdapter(bookingHistoryAdapterNew);
                        // A fresh layout manager is created on every successful load rather than
                        // reused.
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        my_progress.dismiss();
                    } else {
                        // The empty result is swapped for a new empty list before it is bound, and
                        // a toast then reports that there are no bookings.
                        booking_array = new ArrayList<HistoryModel.BookingHistory>();
                        bookingHistoryAdapterNew = new BookingHistoryAdapterNew(getActivity(), booking_array);
                        recyclerView.setAdapter(bookingHistoryAdapterNew);
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        my_progress.dismiss();
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("booking_history_empty"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a non-success status the list keeps whatever adapter it showed before.
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HistoryModel> call, Throwable t) {
                Log.e("checkout res succ", String.valueOf(t.getMessage()));
                my_progress.dismiss();
                // The dialog is dismissed before this check, so it closes even when the fragment
                // has been detached.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Mirrors getValuesBooking but binds the order part of the same response, using the order
     * adapter and its own empty-list message. Switching tabs therefore fetches the whole history
     * again each time.
     */
    private void getValuesOrder() {
        my_progress = ProgressDialog.show(getActivity(),
                "",
                LanguageStorage.selectedLanguage.getLabels().get("processing") + "...",
                true);
        order_array = new ArrayList<>();
        Call<HistoryModel> call = apiService.callHistory(customer_id);
        call.enqueue(new Callback<HistoryModel>() {
            @Override
            public void onResponse(Call<HistoryModel> call, Response<HistoryModel> response) {
                if (getActivity() == null) {
                    my_progress.dismiss();
                    return;
                }
                // Same detach check, success branching and dialog handling as the booking loader.
                if (response.isSuccessful()) {
                    order_array = response.body().getOrderHistory();
                    if (order_array.size() != 0) {
                        orderHistoryAdapterNew = new OrderHistoryAdapterNew(getActivity(), order_array);
                        recyclerView.setAdapter(orderHistoryAdapterNew);
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        my_progress.dismiss();
                    } else {
                        // Empty order history: an empty adapter clears the previous rows before
                        // the toast is shown.
                        order_array = new ArrayList<HistoryModel.OrderHistory>();
                        orderHistoryAdapterNew = new OrderHistoryAdapterNew(getActivity(), order_array);
                        recyclerView.setAdapter(orderHistoryAdapterNew);
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        my_progress.dismiss();
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("order_history_empty"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HistoryModel> call, Throwable t) {
                Log.e("checkout res succ", String.valueOf(t.getMessage()));
                my_progress.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
