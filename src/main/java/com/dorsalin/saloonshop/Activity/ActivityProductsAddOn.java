/*
 * Shows the add-on products of the shop saved in preferences and lets the user switch between the
 * full list and the special list. It then carries the service, product and total costs on to
 * checkout. onCreate reads the service cost and service list from the launching intent and builds
 * one AddonListener. After that it loads the full list. Each load, from either radio button,
 * builds a new AddOnProductAdapter around that same listener. The listener's addCost callback
 * rewrites the cost fields and the badge. The Next button forwards whatever those fields hold when
 * it is pressed.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.AddOnProductAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.AddOnModel;
import com.dorsalin.saloonshop.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductsAddOn extends AppCompatActivity {

    private RecyclerView recycler_service;
    AddOnProductAdapter adapter;
    List<AddOnModel.Product> array_list;
    private LinearLayout layout_next;
    private ImageView back;
    int bo_cost, pr_cost;
    Double booking_cost;
    /**
     * Strings forwarded as checkout extras; only products_in has an initializer ("0"), so the
     * others stay null until onCreate or addCost assigns them.
     */
    String service_cost_total, product_cost_in, total_cost_in, services_in, products_in = "0", service_id_in;
    private TextView text, product_cost1, booking_cost1, total_cost1;
    /**
     * The badge view of this screen, where the add-on listener shows the product count.
     */
    public TextView cart_count;
    private ApiService apiService;
    private Context myContext;
    ProgressDialog my_progress;
    String shop_id;
    private RadioGroup rgAll;
    String product;
    TextView item_currency_symbol1, item_currency_symbol2, item_currency_symbol3;
    /**
     * Built once in onCreate and passed to every adapter this screen creates, so both product
     * lists report into the same cost fields.
     */
    AddOnProductAdapter.AddonListener addonListener;
    /**
     * Service cost parsed from the intent; addCost adds it to every total.
     */
    Double service_cost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_addon);

        booking_cost = 15.0;
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();
        shop_id = PrefConnect.readString(myContext, PrefConnect.SHOP_ID, "");
        recycler_service = (RecyclerView) findViewById(R.id.recycler_service);
        layout_next = (LinearLayout) findViewById(R.id.layout_next);
        back = (ImageView) findViewById(R.id.back);
        rgAll = (RadioGroup) findViewById(R.id.rgAll);
        item_currency_symbol3 = (TextView) findViewById(R.id.item_currency_symbol3);
        item_currency_symbol2 = (TextView) findViewById(R.id.item_currency_symbol2);
        item_currency_symbol1 = (TextView) findViewById(R.id.item_currency_symbol1);
        String selected_currency = PrefConnect.readString(getApplicationContext(), PrefConnect.SELECTED_CURRENCY, "AED");
        item_currency_symbol3.setText(selected_currency);
        item_currency_symbol2.setText(selected_currency);
        item_currency_symbol1.setText(selected_currency);

        RadioButton rbProducts = (RadioButton) findViewById(R.id.rbProducts);
        rbProducts.setText(LanguageStorage.selectedLanguage.getLabels().get("all_products"));
        RadioButton rbSpecial = (RadioButton) findViewById(R.id.rbSpecial);
        rbSpecial.setText(LanguageStorage.selectedLanguage.getLabels().get("special_products"));

        TextView book = (TextView)findViewById(R.id.label_booking);
        book.setText(LanguageStorage.selectedLanguage.getLabels().get("booking_cost"));

        TextView product = (TextView)findViewById(R.id.label_product);
        product.setText(LanguageStorage.selectedLanguage.getLabels().get("product_cost"));

        TextView total = (TextView)findViewById(R.id.label_total);
        total.setText(LanguageStorage.selectedLanguage.getLabels().get("total"));

        TextView next = (TextView) findViewById(R.id.label_next);
        next.setText(LanguageStorage.selectedLanguage.getLabels().get("next"));

        // Each change of tab starts a new request: the products button loads the full list and the
        // special button loads the discounted one; any other id is ignored.
        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbProducts:
                        try {
                            getValues();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rbSpecial:
                        try {
                            getValuesDiscounted();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        });

        // String.valueOf(0.00) gives "0.0", which checkout receives as the product cost if no
        // add-on callback ever fires.
        product_cost_in = String.valueOf(0.00);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        product_cost1 = (TextView) findViewById(R.id.product_cost);
        booking_cost1 = (TextView) findViewById(R.id.booking_cost);
        total_cost1 = (TextView) findViewById(R.id.total_cost);
        cart_count = (TextView) findViewById(R.id.cart_count);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("add_on_product"));
        Intent intl = getIntent();
        try {
            // Both the running total and the services extra start from the incoming service cost,
            // so with no add-ons the total equals the service cost.
            service_cost_total = (intl.getStringExtra("ServiceCost"));

            total_cost_in = service_cost_total;

            // A missing or non-numeric extra throws here and lands in the catch, leaving
            // service_cost null and service_id_in and services_in unset.
            service_cost = Double.valueOf(total_cost_in);
            // The booking cost row shows the incoming service cost text as it arrived.
            booking_cost1.setText("" + total_cost_in);
            service_id_in = intl.getStringExtra("ServiceList");
            services_in = "" + service_cost_total;
        } catch (Exception e) {
            e.printStackTrace();
        }

        layout_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(ActivityProductsAddOn.this, ActivityCheckout.class);
                    // Finishing before the new screen starts removes this screen from the back
                    // stack, so going back from checkout does not return here; the intent is still
                    // built and started below.
                    finish();
                    intent.putExtra("ServicesCost", services_in);
                    intent.putExtra("Products", products_in);
                    intent.putExtra("Product_cost", product_cost_in);
                    intent.putExtra("Total_cost", total_cost_in);
                    intent.putExtra("Service_id", service_id_in);
                    startActivity(intent);
                    Log.e("ServicesCost", services_in + " nan");
                    Log.e("Products", products_in + " nan");
                    Log.e("Product_cost", product_cost_in + " nan");
                    Log.e("Total_cost", total_cost_in + " nan");
                    Log.e("Service_id", service_id_in + " nan");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addonListener = new AddOnProductAdapter.AddonListener() {
            @Override
            public void addCost(double cost, double finalCost, String ids,int badge) {

                product_cost1.setText("" + cost);
                Log.e("total", "" + ids);

                // The total uses finalCost, not cost. For example, with finalCost 20.0 and
                // service_cost 50.0, the total row shows "70.0" and total_cost_in becomes "70.0".
                double total = finalCost + service_cost;
                total_cost1.setText("" + total);
                product_cost_in = "" + cost;
                total_cost_in = "" + total;
                products_in = "" + ids;
                cart_count.setText(""+badge);
            }
        };
        // This has to run after addonListener is assigned above; otherwise the first adapter would
        // be given a null listener.
        try {
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a modal progress dialog and reads the currency again on every call. It then asks for
     * the product list of shop_id priced in that currency. On success it swaps in a new adapter
     * and vertical layout manager.
     */
    private void getValues() {
        my_progress = ProgressDialog.show(ActivityProductsAddOn.this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        Log.e("shop_id", shop_id);
        String selected_currency = PrefConnect.readString(getApplicationContext(), PrefConnect.SELECTED_CURRENCY, "AED");

        apiService.callSelectedUserProductList(shop_id, selected_currency).enqueue(new Callback<AddOnModel>() {
            @Override
            public void onResponse(Call<AddOnModel> call, Response<AddOnModel> response) {
                // A non-success status only dismisses the dialog, so the previous list stays on
                // screen with no message.
                if (response.isSuccessful()) {
                    AddOnModel services_model = response.body();
                    array_list = services_model.getProducts();
                    // A fresh adapter replaces any earlier one, but the cost fields are not reset
                    // here; they keep the last addCost values until the new adapter reports again.
                    adapter = new AddOnProductAdapter(ActivityProductsAddOn.this, array_list,addonListener);
                    recycler_service.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recycler_service.setHasFixedSize(true);
                    recycler_service.setAdapter(adapter);
                    my_progress.dismiss();
                } else {
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddOnModel> call, Throwable t) {
                my_progress.dismiss();
                // A network failure shows the throwable's message as a short toast.
                Toast.makeText(ActivityProductsAddOn.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Works the same way as getValues but calls the discounted product endpoint, so it is the
     * loader for the special tab.
     */
    private void getValuesDiscounted() {
        my_progress = ProgressDialog.show(ActivityProductsAddOn.this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        Log.e("shop_id", shop_id);
        String selected_currency = PrefConnect.readString(getApplicationContext(), PrefConnect.SELECTED_CURRENCY, "AED");

        // Uses the same shop id and currency parameters as the full list, and the same adapter and
        // listener wiring.
        apiService.callSelectedUserProductListDiscounted(shop_id, selected_currency).enqueue(new Callback<AddOnModel>() {
            @Override
            public void onResponse(Call<AddOnModel> call, Response<AddOnModel> response) {
                if (response.isSuccessful()) {
                    AddOnModel services_model = response.body();
                    array_list = services_model.getProducts();
                    adapter = new AddOnProductAdapter(ActivityProductsAddOn.this, array_list,addonListener);
                    recycler_service.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recycler_service.setHasFixedSize(true);
                    recycler_service.setAdapter(adapter);
                    my_progress.dismiss();
                } else {
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddOnModel> call, Throwable t) {
                my_progress.dismiss();
                Toast.makeText(ActivityProductsAddOn.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
