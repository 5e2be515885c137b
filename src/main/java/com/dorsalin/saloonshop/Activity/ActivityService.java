/*
 * Shows the services a shop offers in the stored service category and lets the user pick some
 * before moving on to add-ons. onCreate reads the shop id, category id and selected currency from
 * preferences, sets the screen labels from LanguageStorage, wires the back and next buttons, then
 * calls getValues. getValues fetches the service list through Retrofit and hands it to
 * SelectedServiceListUserAdapter. The adapter reports picks back through the selectedService
 * callback, which stores them in serviceListFinal. The next button reads the total from
 * total_price and, unless it is "0.0", passes that total and serviceListFinal to
 * ActivityProductsAddOn.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.SelectedServiceListUserAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.SelectedUserServiceListModel;
import com.dorsalin.saloonshop.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityService extends AppCompatActivity
{
    private ImageView back;
    private TextView text;
    /**
     * serviceListFinal stays null until the adapter first calls addService, so the next screen
     * gets a null ServiceList extra if nothing was reported before the click.
     */
    String shop_id, service_category_id, serviceListFinal;

    TextView item_currency_symbol;
    private RecyclerView recycler_service;
    LinearLayout layout_next;
    List<SelectedUserServiceListModel.ServiceList> array_list;
    SelectedServiceListUserAdapter adapter;
    ProgressDialog my_progress;
    private ApiService apiService;
    private Context myContext;
    /**
     * Static, so these views can be reached through the class without a reference to this
     * activity; the next button reads total_price's text as the service cost.
     */
    public static TextView total_price, total_services;
    /**
     * Callback passed to the adapter. onCreate creates it before getValues runs, because getValues
     * builds the adapter with it.
     */
    SelectedServiceListUserAdapter.SelectedService selectedService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext=getApplicationContext();

        // The empty-string defaults mean a missing shop or category id is still sent to the server
        // as "" instead of failing here.
        shop_id = PrefConnect.readString(myContext,PrefConnect.SHOP_ID,"");
        service_category_id = PrefConnect.readString(myContext,PrefConnect.SERVICE_CATEGORY_ID,"");

        total_price=(TextView)findViewById(R.id.total_price);
        total_services=(TextView)findViewById(R.id.total_services);

        item_currency_symbol=(TextView)findViewById(R.id.item_currency_symbol);
        // Falls back to "AED" when no currency is stored; getValues reads the same key, so the
        // request uses the currency shown here.
        String currency=PrefConnect.readString(getApplicationContext(),PrefConnect.SELECTED_CURRENCY,"AED");
        item_currency_symbol.setText(currency);
        ((TextView) findViewById(R.id.label_service)).setText(LanguageStorage.selectedLanguage.getLabels().get("service_no"));
        ((TextView) findViewById(R.id.label_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("service_cost"));
        ((TextView) findViewById(R.id.label_next)).setText(LanguageStorage.selectedLanguage.getLabels().get("next"));

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("services"));

        layout_next = (LinearLayout) findViewById(R.id.layout_next);

        recycler_service = (RecyclerView) findViewById(R.id.recycler_service);

        selectedService=new SelectedServiceListUserAdapter.SelectedService()
        {
            @Override
            public void addService(String itemList)
            {
                Log.e("selected service",itemList);
                // Each call replaces the previous value instead of appending, so the string passed
                // on is whatever the adapter sent last.
                serviceListFinal=itemList;
            }
        };

        layout_next.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               // The cost is taken from the displayed text rather
                                               // than from a number, so the check below depends on
                                               // the exact format written into the view.
                                               String servicePrice=total_price.getText().toString();
                                               Log.e("emplye value test",servicePrice+"hi alex");
                                               // Only the exact text "0.0" counts as nothing
                                               // selected; a value such as "0" or "0.00" would pass
                                               // through to the next screen.
                                               if (servicePrice.equals("0.0"))
                                               {
                                                   Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("select_service"), Toast.LENGTH_SHORT).show();
                                               }else
                                               {

                                                   Intent intent=new Intent(ActivityService.this, ActivityProductsAddOn.class);
                                                   intent.putExtra("ServiceCost",servicePrice);
                                                   intent.putExtra("ServiceList",serviceListFinal);
                                                   startActivity(intent);
                                               }

                                           }
                                       }
        );

        // Any exception thrown while starting the request is printed and swallowed, and the screen
        // stays without a list.
        try
        {
            getValues();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void getValues()
    {
        // Modal, indeterminate dialog; every branch of the callback below dismisses it.
        my_progress= ProgressDialog.show(ActivityService.this, "",""+ LanguageStorage.selectedLanguage.getLabels().get("processing")+" ...", true);
        Log.e("shop_id",shop_id);
        Log.e("service_category_id",service_category_id);

        String currency=PrefConnect.readString(getApplicationContext(),PrefConnect.SELECTED_CURRENCY,"AED");

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they can touch the views directly.
        apiService.callSelectedUserServiceList(shop_id,service_category_id,currency).enqueue(new Callback<SelectedUserServiceListModel>()
        {
            @Override
            public void onResponse(@NonNull Call<SelectedUserServiceListModel> call, @NonNull Response<SelectedUserServiceListModel> response)
            {
                if(response.isSuccessful())
                {
                    SelectedUserServiceListModel selectedServiceListModel=response.body();
                    // A new adapter is built for each successful response, with the
                    // selectedService callback passed in so picks flow back to this activity.
                    array_list = selectedServiceListModel.getServiceList();
                    adapter = new SelectedServiceListUserAdapter(ActivityService.this, array_list, selectedService);
                    recycler_service.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recycler_service.setHasFixedSize(true);
                    recycler_service.setAdapter(adapter);
                    my_progress.dismiss();

                }else
                {
                    // A non-2xx response only closes the dialog, with no message, and the list
                    // stays empty.
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SelectedUserServiceListModel> call, @NonNull Throwable t)
            {
                my_progress.dismiss();
                // Network or parsing failures show the throwable's message as a toast.
                Toast.makeText(ActivityService.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
