/*
 * Shows the current customer's gift cards, fetched from the server, in a RecyclerView. onCreate
 * sets the localized header and calls getValues. getValues reads the customer id from preferences,
 * shows a spinner and enqueues the request. The callback binds the list to a HistoryAdapter. For
 * an empty list it toasts no_card_found and hides the list; for a missing body it toasts
 * connect_failed.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.HistoryAdapter;
import com.dorsalin.saloonshop.Adapter.UserServiceList;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.GiftCardHistoryModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGiftCardHistory extends AppCompatActivity {

    private ImageView back;
    private TextView text;
    HistoryAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ApiService apiService;
    private Context myContext;
    UserServiceList user_service_list;
    List<GiftCardHistoryModel.GiftcardList> service_array;
    ProgressBar progressBarCyclic;
    RecyclerView recyclerView;
    /**
     * user_id is the customer id read from preferences in getValues, or an empty string when none
     * is stored.
     */
    String user_id;
    AlertDialog dialog;
    TextView txt_allow, txt_dontallow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_history);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);

        myContext = getApplicationContext();
        progressBarCyclic = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("card_list"));
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_giftcard_history);
        // Exceptions thrown while starting the request are printed, and the screen then stays
        // empty.
        try {
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the spinner signals loading here; touches are not blocked while the request runs.
     */
    private void getValues() {

        user_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "");
        // The list starts empty so it is non-null until a response replaces it.
        service_array = new ArrayList<>();
        progressBarCyclic.setVisibility(View.VISIBLE);
        Call<GiftCardHistoryModel> call = apiService.callGiftCardList(user_id);
        call.enqueue(new Callback<GiftCardHistoryModel>() {
            @Override
            public void onResponse(Call<GiftCardHistoryModel> call, Response<GiftCardHistoryModel> response) {
                String res_json = new Gson().toJson(response.body());
                Log.e("response :", "" +res_json);
                // Retrofit returns a null body for non-2xx responses, so both HTTP errors and
                // empty replies end here with connect_failed.
                if (response.body() == null) {
                    progressBarCyclic.setVisibility(View.GONE);
                    Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    return;
                }
                service_array = response.body().getGiftcardList();
                if (service_array.size() != 0) {
                    progressBarCyclic.setVisibility(View.GONE);
                    // The adapter receives the application context, not the activity.
                    adapter = new HistoryAdapter(myContext, service_array);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(myContext));
                } else {
                    progressBarCyclic.setVisibility(View.GONE);
                    Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_card_found"), Toast.LENGTH_SHORT).show();
                    // Once hidden, the list stays hidden, because each activity instance makes
                    // only one request.
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GiftCardHistoryModel> call, Throwable t) {
                // On failure only the spinner is hidden; no message is shown.
                progressBarCyclic.setVisibility(View.GONE);
            }
        });
    }

}
