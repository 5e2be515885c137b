/*
 * Shows the customer's cart with its item count and total cost, and lets rows delete items or
 * change quantities. A customer id of "0", the default when none is stored, counts as not logged
 * in: a toast is shown and the cart is never fetched. Row actions reach this fragment through two
 * callback objects that are handed to the adapter. Each one sends its request and, on success,
 * calls getCartItems, which refetches the whole cart and rebuilds the adapter and both totals. The
 * progress bar is shown while a cart-list or quantity request runs and is hidden by the callbacks.
 */
package com.dorsalin.saloonshop.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Activity.ActivityAddressPage;
import com.dorsalin.saloonshop.Adapter.CartItemAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.AddToCartResponse;
import com.dorsalin.saloonshop.ModelClass.CartListResponse;
import com.dorsalin.saloonshop.ModelClass.DeleteFromCartResponse;
import com.dorsalin.saloonshop.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends Fragment {
    private Context myContext;
    View view;
    private ApiService apiService;

    private Button btn_proceed_to_checkout;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recycler_cart;
    /**
     * Holds the id of the last item whose deletion was requested.
     */
    String item_id_to_delete, item_id, item_qty_item_type;
    /**
     * Filled from responses: message from the add or delete reply, and the two totals from the
     * cart list.
     */
    String customer_id, message, total_no_of_items, total_cost;
    List<CartListResponse.CartList> cart_list_array;
    CartItemAdapter adapter;
    ProgressBar progressBar_cyclic;
    TextView txt_tol_item_count, txt_tol_item_cost;
    /**
     * Both listener objects are passed into every new CartItemAdapter that getCartItems builds.
     */
    CartItemAdapter.CartItemDelete cartItemDelete;
    CartItemAdapter.CartItemQuantityChange cartItemQuantityChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shopping_cart, container, false);

        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();

        btn_proceed_to_checkout = view.findViewById(R.id.btn_proceed_to_checkout);
        recycler_cart = view.findViewById(R.id.recycler_cart);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        txt_tol_item_count = view.findViewById(R.id.txt_tol_item_count);
        txt_tol_item_cost = view.findViewById(R.id.txt_tol_item_cost);
        btn_proceed_to_checkout.setText(LanguageStorage.selectedLanguage.getLabels().get("checkout_proceed"));
        TextView item = view.findViewById(R.id.t_item_label);
        item.setText(LanguageStorage.selectedLanguage.getLabels().get("total_items"));
        TextView login = view.findViewById(R.id.t_label);
        login.setText(LanguageStorage.selectedLanguage.getLabels().get("login_please"));

        btn_proceed_to_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the address page with no extras attached.
                Intent i = new Intent(getActivity(), ActivityAddressPage.class);
                getActivity().startActivity(i);
            }
        });

        try {
            // "0" is the fallback when no id is stored, and the check below uses it to mean not
            // logged in.
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
            Log.e("customer_id", customer_id);
            if (customer_id.equals("0")) {
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("login_please"), Toast.LENGTH_SHORT).show();
            } else {
                getCartItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These listeners are created after getCartItems was called. The adapter only receives
        // them inside the cart response callback, and Retrofit delivers that callback on the main
        // thread after onCreateView has returned, so they are set by then.
        try {
            cartItemDelete = new CartItemAdapter.CartItemDelete() {
                @Override
                public void deleteService(String item_id) {
                    // The id is kept in a field and then passed straight to the delete request.
                    item_id_to_delete = item_id;
                    deleteCartItem(item_id_to_delete);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cartItemQuantityChange = new CartItemAdapter.CartItemQuantityChange() {
                @Override
                public void changeQuantity(String item_id_qty, String item_qty, String item_type) {
                    // Forwards the row's item id, new quantity and item type unchanged to the
                    // add-to-cart request.
                    changeCartItem(item_id_qty, item_qty, item_type);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Sends the row's new quantity through the add-to-cart endpoint. On success it logs the reply
     * message and reloads the cart, so the row and the totals come from the server. When offline
     * it only shows a toast, and no request is sent.
     */
    private void changeCartItem(String item_id_qty, String item_qty, String item_type) {
        if (Global.isNetworkAvailable(myContext)) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            Call<AddToCartResponse> call = apiService.callAddToCart(customer_id, item_id_qty, item_qty, item_type);
            call.enqueue(new Callback<AddToCartResponse>() {
                @Override
                public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                    if (getActivity() == null) {
                        // When the fragment is detached nothing is updated, including the progress
                        // bar.
                        return;
                    }
                    if (response.isSuccessful()) {
                        message = response.body().getMessage();
                        Log.e("res", message);
                        progressBar_cyclic.setVisibility(View.GONE);
                        try {
                            getCartItems();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        // A non-success status leaves the current list as shown and reports a
                        // connection failure.
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                    // A failed request only hides the progress bar and shows no message.
                    progressBar_cyclic.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            progressBar_cyclic.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other two requests, this one skips the network check and does not show the
     * progress bar first. A successful reply hides the bar anyway and reloads the cart.
     */
    private void deleteCartItem(String item_id_to_delete) {
        try {
            Call<DeleteFromCartResponse> call = apiService.callCartItemDelete(customer_id, item_id_to_delete);
            call.enqueue(new Callback<DeleteFromCartResponse>() {
                @Override
                public void onResponse(Call<DeleteFromCartResponse> call, Response<DeleteFromCartResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        message = response.body().getMessage();
                        progressBar_cyclic.setVisibility(View.GONE);
                        try {
                            getCartItems();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteFromCartResponse> call, Throwable t) {
                    // On failure the error text is shown as a toast and the list is left as it
                    // was.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the cart priced in the currency stored in preferences, falling back to "AED". The
     * same currency labels the total. For example, a total amount of "120.00" is shown as "AED:
     * 120.00".
     */
    private void getCartItems() {
        if (Global.isNetworkAvailable(myContext)) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            String current_currency = PrefConnect.readString(getActivity(), PrefConnect.SELECTED_CURRENCY, "AED");
            Call<CartListResponse> call = apiService.callCartList(customer_id, current_currency);
            call.enqueue(new Callback<CartListResponse>() {
                @Override
                public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The totals are written before the list is checked, so an empty cart
                        // still shows the counts the server returned.
                        total_no_of_items = String.valueOf(response.body().getTotalItems());
                        total_cost = response.body().getTotalAmt();
                        txt_tol_item_count.setText("" + total_no_of_items);
                        txt_tol_item_cost.setText(current_currency+": " + total_cost);

                        CartListResponse cartListResponse = response.body();

                        cart_list_array = cartListResponse.getCartList();

                        // A non-empty cart gets a new adapter carrying the delete and quantity
                        // listeners, which replaces any earlier one.
                        if (cart_list_array.size() != 0) {
                            adapter = new CartItemAdapter(getActivity(), cart_list_array, cartItemDelete, cartItemQuantityChange);
                            layoutManager = new LinearLayoutManager(getActivity());
                            recycler_cart.setLayoutManager(layoutManager);
                            recycler_cart.setAdapter(adapter);
                            progressBar_cyclic.setVisibility(View.GONE);
                        } else {
                            progressBar_cyclic.setVisibility(View.GONE);
                            // An empty cart hides the list view and shows a no-items toast.
                            recycler_cart.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("no_item"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-success status only the progress bar is hidden; the totals and
                        // list keep their previous values.
                        progressBar_cyclic.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<CartListResponse> call, Throwable t) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            progressBar_cyclic.setVisibility(View.GONE);
        }
    }
}
