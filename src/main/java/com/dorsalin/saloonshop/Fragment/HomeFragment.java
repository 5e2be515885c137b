/*
 * Shows the home screen's service grid. onCreateView inflates the layout, creates the API client,
 * runs a fixed discount calculation whose results are only logged, and then calls getValues.
 * getValues shows the spinner and enqueues an asynchronous request for the service list. Its
 * callback either fills a two-column RecyclerView through the HomeGrid adapter or shows a toast,
 * and it first checks getActivity() because the fragment may be detached by the time the response
 * arrives.
 */
package com.dorsalin.saloonshop.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.HomeGrid;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.ModelClass.HomeServiceList;
import com.dorsalin.saloonshop.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment{
    View view;
    RecyclerView recycler;
    HomeGrid adapter;
    /**
     * Amounts are held as strings and parsed with Double.parseDouble below; only tot_cost and
     * disc_per take part in the calculation.
     */
    String tot_cost,disc_amt,disc_per,net_amt,gift_card_num;
    List<HomeServiceList.Service> service_array;
    private ApiService apiService;
    private Context myContext;
    ProgressBar progressBarCyclic;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        progressBarCyclic = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        disc_per = "2";
        disc_amt = "";
        net_amt = "";
        gift_card_num = "";
        tot_cost = "200.0";

        Log.e("tot_cost",tot_cost);
        // Prefixing "" turns the value into a String for parsing. A non-numeric value would throw
        // NumberFormatException here, which is outside the try block further down.
        double netTotAmount = Double.parseDouble(""+tot_cost);
        Log.e("net amount : " , ""+netTotAmount);

        double discPercentage = Double.parseDouble(""+disc_per);

        //validate discount value: it should be in between 0 to 100
        if (discPercentage >= 0 && discPercentage <= 100) {

            // calculate discount amount from the percentage
            double discAmount = discPercentage / 100 * netTotAmount;

            // With disc_per "2" and tot_cost "200.0", the discount is 2 / 100 * 200 = 4.0 and the
            // logged total is 196.0; neither result is stored in a field.
            Log.e("discount amount : ", String.valueOf(discAmount));
            Log.e("total amount : ", String.valueOf(netTotAmount - discAmount));

        } else {

            // Reached for percentages below 0 or above 100, such as 150; the service request below
            // still runs afterwards.
            Toast.makeText(getActivity(), "Discount must be in between 0 to 100 %", Toast.LENGTH_SHORT).show();
        }


        try {

            // Runs after recycler and progressBarCyclic are bound, because the callback uses both.
            // Exceptions thrown while starting the call are caught and printed, so the view is
            // still returned.
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void getValues() {
        progressBarCyclic.setVisibility(View.VISIBLE);

        // enqueue sends the request in the background and delivers the callback later, so
        // onCreateView returns before the list arrives.
        apiService.getHomeServiceList().enqueue(new Callback<HomeServiceList>() {
            @Override
            public void onResponse(Call<HomeServiceList> call, Response<HomeServiceList> response) {
                // A response can arrive after the fragment is detached; getActivity() is then null
                // and neither the adapter nor a toast can be built.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    progressBarCyclic.setVisibility(View.GONE);
                    HomeServiceList list = response.body();
                    // An empty list leads to a "No Service" toast instead of an empty grid.
                    service_array = list.getServices();
                    Log.e("Home: ", String.valueOf(service_array.size()));
                    Log.d("Home", "call: " + call);
                    if (service_array.size()!=0) {
                        adapter = new HomeGrid(getActivity(), service_array);
                        // Two columns, vertical scrolling, not reversed.
                        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler.setLayoutManager(manager);
                        recycler.setAdapter(adapter);
                        progressBarCyclic.setVisibility(View.GONE);
                    } else {

                        Toast.makeText(getActivity(),"No Service",Toast.LENGTH_SHORT).show();
                        progressBarCyclic.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success HTTP status gets the same network-error toast as a transport
                    // failure.
                    progressBarCyclic.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Failed to Connect, Network Error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeServiceList> call, Throwable t) {
                // The spinner is hidden before the attachment check, so it is cleared even when
                // the fragment is detached.
                progressBarCyclic.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"Failed to Connect, Network Error",Toast.LENGTH_SHORT).show();

            }
        });
    }
}
