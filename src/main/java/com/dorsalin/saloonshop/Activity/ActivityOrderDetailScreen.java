/*
 * Shows one order's details. The order id comes from the launching intent's "order_id" extra.
 * onCreate binds the views, sets every label from the selected language, then calls
 * getOrderDetails. getOrderDetails fetches the order through callOrderDetails. On a 2xx reply it
 * copies the date, status and cost strings into the text views exactly as the server sends them.
 * It then fills the product RecyclerView with an OrderHistoryDetailAdapter when there are
 * products.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.Adapter.OrderHistoryDetailAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.OrderDetailModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderDetailScreen extends AppCompatActivity {

    RecyclerView RecyclerView_booking_order_detail;
    TextView txt_order_date, txt_order_status, txt_order_id, txt_product_cost, txt_shipping_cost, txt_total_cost, header;
    OrderHistoryDetailAdapter adapterNew;
    LinearLayoutManager linearLayoutManager;
    /**
     * The order_id field is set from the intent; the other strings are copied from the response
     * before they are displayed.
     */
    String order_id, order_date, order_status, product_cost, shippng_cost, total_cost;
    Context context;
    /**
     * arrayList holds the products from the response, or an empty list before a reply arrives.
     */
    List<OrderDetailModel.ProductsList> arrayList;
    ApiService apiService;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        apiService = RetrofitSingleton.createService(ApiService.class);
        context = getApplicationContext();
        txt_order_id = (TextView) findViewById(R.id.txt_order_id);
        txt_order_status = (TextView) findViewById(R.id.txt_order_status);
        txt_order_date = (TextView) findViewById(R.id.txt_order_date);
        RecyclerView_booking_order_detail = (RecyclerView) findViewById(R.id.RecyclerView_booking_order_detail);
        txt_product_cost = (TextView) findViewById(R.id.txt_product_cost);
        txt_shipping_cost = (TextView) findViewById(R.id.txt_shipping_cost);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        header = (TextView) findViewById(R.id.header);
        back = (ImageView) findViewById(R.id.back);

        TextView Order_id_label = (TextView) findViewById(R.id.order_id_label);
        Order_id_label.setText(LanguageStorage.selectedLanguage.getLabels().get("order_id"));
        TextView Order_Status_label = (TextView) findViewById(R.id.order_status_label);
        Order_Status_label.setText(LanguageStorage.selectedLanguage.getLabels().get("order_status"));
        TextView Order_date_label = (TextView) findViewById(R.id.order_date_label);
        Order_date_label.setText(LanguageStorage.selectedLanguage.getLabels().get("order_date"));
        TextView prod_cost_label = (TextView) findViewById(R.id.prod_cost_label);
        prod_cost_label.setText(LanguageStorage.selectedLanguage.getLabels().get("product_cost"));
        TextView shipping_cost_label = (TextView) findViewById(R.id.shipping_cost_label);
        shipping_cost_label.setText(LanguageStorage.selectedLanguage.getLabels().get("ship_cost"));
        TextView total_cost_label = (TextView) findViewById(R.id.total_cost_label);
        total_cost_label.setText(LanguageStorage.selectedLanguage.getLabels().get("total_cost"));
        header.setText(LanguageStorage.selectedLanguage.getLabels().get("order_detail"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getStringExtra returns null when the extra is missing, and that null is then passed
        // unchanged to the request.
        order_id = getIntent().getStringExtra("order_id");
        Log.e("order_id", "" + order_id);
        // Exceptions thrown while starting the request are only printed, leaving just the labels
        // on screen.
        try {
            getOrderDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOrderDetails() {

        // The list is reset to empty so it is non-null until the response replaces it.
        arrayList = new ArrayList<>();
        Call<OrderDetailModel> call = apiService.callOrderDetails(order_id);
        call.enqueue(new Callback<OrderDetailModel>() {
            @Override
            public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response) {
                // Logs response.toString(), which holds the HTTP status line rather than the body,
                // wrapped as a JSON string.
                Log.e("res ", "" + new Gson().toJson(response.toString()));
                // A non-2xx reply leaves the value fields empty and shows no message.
                if (response.isSuccessful()) {
                    arrayList = response.body().getProductsList();
                    order_date = response.body().getOrderDate();
                    order_status = response.body().getOrderStatus();
                    product_cost = response.body().getProductCost();
                    shippng_cost = response.body().getShippingCost();
                    total_cost = response.body().getTotalCost();
                    // Any exception while setting the texts is printed, and the product list is
                    // still processed afterwards.
                    try {
                        txt_order_date.setText(order_date);
                        txt_order_status.setText(order_status);
                        // The displayed order id is the one from the intent, not a value from the
                        // response.
                        txt_order_id.setText(order_id);
                        txt_product_cost.setText(product_cost);
                        txt_shipping_cost.setText(shippng_cost);
                        txt_total_cost.setText(total_cost);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter and layout manager are attached only when the product list is
                    // non-empty; they use the activity as context.
                    if (arrayList.size() != 0) {
                        adapterNew = new OrderHistoryDetailAdapter(ActivityOrderDetailScreen.this, arrayList);
                        RecyclerView_booking_order_detail.setAdapter(adapterNew);
                        linearLayoutManager = new LinearLayoutManager(ActivityOrderDetailScreen.this);
                        RecyclerView_booking_order_detail.setLayoutManager(linearLayoutManager);
                    }

                }
            }

            @Override
            public void onFailure(Call<OrderDetailModel> call, Throwable throwable) {

            }
        });
    }
}
