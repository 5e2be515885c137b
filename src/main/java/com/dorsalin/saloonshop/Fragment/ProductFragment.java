/*
 * Shows products from the server in a two-column grid and switches between the full list and the
 * discounted list through a radio group. onCreateView binds the views, sets the two radio labels
 * from LanguageStorage, loads the full list at once, and then lets each change of checked button
 * call getValues or getDiscountedValues. Both loaders show the spinner, set FLAG_NOT_TOUCHABLE on
 * the host window, read the currency from preferences and enqueue a Retrofit call. Their callbacks
 * remove the touch block, hide the spinner and, on success, replace product_array and adapter with
 * a fresh ProductGridNew on a new GridLayoutManager. Until a callback clears the flag, the host
 * window takes no touches, so the radio buttons cannot be switched.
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
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.ProductGridNew;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.AllProductModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductFragment extends Fragment {

    /**
     * The grid that each successful response refills. It gets a new adapter and a new layout
     * manager every time.
     */
    RecyclerView recycler;
    ProductGridNew adapter;
    /**
     * Holds the list from whichever request answered last. Each response replaces the list;
     * nothing is appended to it.
     */
    List<AllProductModel.Product> product_array;
    View view;

    private ApiService apiService;
    private Context myContext;
    ProgressBar progressBarCyclic;
    private RadioGroup rgAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_product, container, false);

        // This changes the background of the whole host activity window, not only this fragment's
        // layout.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        progressBarCyclic = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        rgAll = (RadioGroup) view.findViewById(R.id.rgAll);
        RadioButton rbAll = (RadioButton) view.findViewById(R.id.rbAll);
        rbAll.setText(LanguageStorage.selectedLanguage.getLabels().get("all_products"));
        RadioButton rbSpecial = (RadioButton) view.findViewById(R.id.rbSpecial);
        rbSpecial.setText(LanguageStorage.selectedLanguage.getLabels().get("special_products"));

        // The first load runs here rather than through the listener, because the listener fires
        // only when the checked id changes. For the same reason, tapping the button that is
        // already checked does not reload.
        try {
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared, checkedId is -1. No case matches, so no request is
                // made.
                switch (checkedId) {
                    case R.id.rbAll:
                        try {
                            getValues();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.rbSpecial:
                        try {
                            getDiscountedValues();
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
     * Shows the spinner and blocks touches on the whole activity window until the
     * discounted-products request answers. Every callback branch clears FLAG_NOT_TOUCHABLE, so the
     * screen becomes usable again whether the request succeeds, returns an error or fails; a
     * callback that comes after the fragment is detached does nothing more. The currency comes from
     * preferences and is "AED" when none is stored.
     */
    private void getDiscountedValues() {
        progressBarCyclic.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String selectedCurrency = PrefConnect.readString(getActivity(),PrefConnect.SELECTED_CURRENCY,"AED");
        Call<AllProductModel> responseCall = apiService.callAllDiscountedProductModel(selectedCurrency);
        responseCall.enqueue(new Callback<AllProductModel>() {
            @Override
            public void onResponse(Call<AllProductModel> call, Response<AllProductModel> response) {
                // The body is logged before the success check. On an error response the body is
                // null and Gson writes the text "null".
                Log.e("SpecialProductResp", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    // This check comes after isSuccessful, so a response that arrives after detach
                    // returns before any view is touched. The window flag is then left to the
                    // activity that is going away.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBarCyclic.setVisibility(View.GONE);
                    AllProductModel model = response.body();
                    // The list from the model becomes the adapter's data directly, with no copy.
                    product_array = model.getProducts();
                    Log.e("array length : ", String.valueOf(product_array.size()));
                    // With 5 products, the 2-span vertical grid lays them out as rows of 2, 2 and
                    // 1.
                    if (product_array.size() != 0) {
                        adapter = new ProductGridNew(getActivity(), product_array);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler.setLayoutManager(gridLayoutManager);
                        recycler.setAdapter(adapter);

                        progressBarCyclic.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("product_empty"), Toast.LENGTH_SHORT).show();
                        progressBarCyclic.setVisibility(View.GONE);
                        // An adapter over a fresh empty list is installed so that items left from
                        // the other tab are cleared from the grid instead of staying on screen.
                        product_array = new ArrayList<>();
                        adapter = new ProductGridNew(getActivity(),product_array);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler.setLayoutManager(gridLayoutManager);
                        recycler.setAdapter(adapter);
                    }
                } else {
                    // Unlock the screen again when the server answers with an error
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                    progressBarCyclic.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<AllProductModel> call, Throwable t) {
                // Unlike onResponse, the spinner is hidden before the detach check, so it goes
                // away even for a late failure.
                progressBarCyclic.setVisibility(View.GONE);
                // getActivity() returns null once the fragment is detached, and a late callback
                // can arrive after that. The unlock and the message are skipped in that case.
                if (getActivity() == null) {
                    return;
                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads the full product list by the same steps as getDiscountedValues, but through
     * callAllProductModel. It differs in onFailure: the unlock is guarded instead of returning
     * early, and the toast runs inside a try block. It is called from onCreateView and from the
     * listener whenever rbAll becomes checked.
     */
    private void getValues() {

        progressBarCyclic.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The same currency key and fallback as the discounted request, so both tabs show prices
        // in the same currency.
        String selectedCurrency = PrefConnect.readString(getActivity(),PrefConnect.SELECTED_CURRENCY,"AED");
        Call<AllProductModel> responseCall = apiService.callAllProductModel(selectedCurrency);
        responseCall.enqueue(new Callback<AllProductModel>() {
            @Override
            public void onResponse(Call<AllProductModel> call, Response<AllProductModel> response) {
                Log.e("AllProductResp", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBarCyclic.setVisibility(View.GONE);
                    // The same detach guard as above protects the view updates that follow.
                    AllProductModel model = response.body();
                    product_array = model.getProducts();
                    Log.e("array length : ", String.valueOf(product_array.size()));
                    if (product_array.size() != 0) {
                        adapter = new ProductGridNew(getActivity(),product_array);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler.setLayoutManager(gridLayoutManager);
                        recycler.setAdapter(adapter);

                        progressBarCyclic.setVisibility(View.GONE);

                    } else {
                        // The empty case still swaps in a new adapter before the toast, so the
                        // grid is emptied before the message shows.
                        product_array = new ArrayList<AllProductModel.Product>();
                        adapter = new ProductGridNew(getActivity(), product_array);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recycler.setLayoutManager(gridLayoutManager);
                        recycler.setAdapter(adapter);
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("product_empty"), Toast.LENGTH_SHORT).show();
                        progressBarCyclic.setVisibility(View.GONE);
                    }

                } else {
                    // Unlock the screen again when the server answers with an error
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                    progressBarCyclic.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(Call<AllProductModel> call, Throwable t) {
                // The spinner is hidden first, whether or not the fragment is still attached.
                progressBarCyclic.setVisibility(View.GONE);
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // Any exception thrown while building or showing the message, for example from the
                // label lookup, is printed rather than escaping the callback.
                try {
                    Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
