/*
 * Shows one product, fetched by the id passed in the launching intent, and lets the user choose a
 * quantity with plus and minus buttons and add it to the server-side cart. onCreate binds the
 * views, fills the translated labels, reads the stored customer id, and starts two asynchronous
 * Retrofit calls: one for the cart count badge and one for the product detail. Pressing
 * add-to-cart runs a chain of checks before the add request: a non-zero quantity, then a customer
 * id other than "0", then the chosen quantity against the stock saved from the detail response. A
 * successful add sends the cart count request again to refresh the badge. Fields such as
 * customer_id, product_id and product_quantity carry state between these asynchronous steps.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.AddToCartResponse;
import com.dorsalin.saloonshop.ModelClass.CartCountResponse;
import com.dorsalin.saloonshop.ModelClass.ProductDetailModel;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductDetailPage extends AppCompatActivity {
    private TextView txt_product_name, txt_product_cost, txt_manufacture_name, txt_seller_name, txt_product_desc1, txt_product_desc2, txt_quantity, cart_count, header;
    private Button btn_add_to_cart;
    private ImageView img_product, back;
    private ProgressBar progressBar_cyclic;
    private LinearLayout layout_minus, layout_plus;
    /**
     * Working value for the plus and minus buttons, kept in step with the quantity shown in
     * txt_quantity.
     */
    int count = 0;
    /**
     * Available stock from the detail response. It stays 0 until that response arrives, so before
     * then any positive quantity fails the stock check in getAvailableQuantityCheck.
     */
    int product_quantity = 0;
    private Context myContext;
    /**
     * customer_id holds "0" when no customer is stored, and getLoginCheck treats that value as not
     * logged in.
     */
    String product_name, product_cost, product_manufacture_name, product_seller_name, product_desc, product_id, qty, message, product_item_id, customer_id, product_currency_symbol;
    String goToCart;
    private ApiService apiService;
    private RelativeLayout cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_page);
        // The application context is used for preferences, network checks, Glide and some toasts.
        // Toasts that use the activity itself are built with ActivityProductDetailPage.this.
        myContext = getApplicationContext();
        apiService = RetrofitSingleton.createService(ApiService.class);
        cart = findViewById(R.id.cart);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        txt_product_name = findViewById(R.id.txt_product_name);
        img_product = findViewById(R.id.img_product);
        txt_product_cost = findViewById(R.id.txt_product_cost);
        txt_manufacture_name = findViewById(R.id.txt_manufacture_name);
        layout_minus = findViewById(R.id.layout_minus);
        layout_plus = findViewById(R.id.layout_plus);
        txt_quantity = findViewById(R.id.txt_quantity);
        txt_seller_name = findViewById(R.id.txt_seller_name);
        txt_product_desc1 = findViewById(R.id.txt_product_desc1);
        txt_product_desc2 = findViewById(R.id.txt_product_desc2);
        btn_add_to_cart = findViewById(R.id.btn_add_to_cart);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        cart_count = findViewById(R.id.cart_count);
        TextView txtManufacturer = findViewById(R.id.label_manufacture);
        // Label text is looked up by key in the selected language's label map, so the screen
        // follows the language chosen elsewhere in the app.
        txtManufacturer.setText(LanguageStorage.selectedLanguage.getLabels().get("name_creater"));
        TextView txtSeller = findViewById(R.id.label_seller);
        txtSeller.setText(LanguageStorage.selectedLanguage.getLabels().get("seller"));
        btn_add_to_cart.setText(LanguageStorage.selectedLanguage.getLabels().get("add_to_cart"));
        header.setText(LanguageStorage.selectedLanguage.getLabels().get("product_detail"));
        // The quantity starts at "0", which the add-to-cart click rejects, and this matches the
        // initial count of 0.
        txt_quantity.setText("0");
        goToCart="false";

        // If any step in this block throws, the steps after it are skipped, but the click
        // listeners below are still registered.
        try {
            // If no customer id is stored, the default "0" is returned.
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
            // The cart count request is enqueued before the product id is read. Both calls are
            // asynchronous, so their callbacks can arrive in either order.
            getCartItemCount();
            product_id = getIntent().getStringExtra("product_id");

            Log.e("product_id", product_id);
            getProductDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and starts MainActivity in a fresh task. NEW_TASK together
                // with CLEAR_TASK clears the existing back stack, and the "from_shop_cart_icon"
                // extra carries the value "goToCartFragment".
                Intent i = new Intent(ActivityProductDetailPage.this, MainActivity.class);
                finish();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("from_shop_cart_icon", "goToCartFragment");
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = txt_quantity.getText().toString();
                Log.e("quantity", quantity + " test");
                // This is an exact string comparison with the displayed text, and the buttons only
                // ever write plain integers into it.
                if (quantity.equals("0")) {
                    Toast.makeText(ActivityProductDetailPage.this, LanguageStorage.selectedLanguage.getLabels().get("quantity_empty"), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // This starts the chain getLoginCheck, then getAvailableQuantityCheck,
                        // then getAddedToCart. Each step goes on to the next only if its own check
                        // passes.
                        getLoginCheck();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        layout_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("txt_quantity", txt_quantity.getText().toString());
                // The minus button does nothing while count is 0, so the quantity never goes below 0.
                // count is only updated by these two buttons, so it follows the shown quantity; once a
                // minus press brings it to 0, further presses just log.
                if (count != 0) {
                    count = Integer.parseInt(txt_quantity.getText().toString());
                    count--;
                    txt_quantity.setText(count + "");
                } else {
                    Log.e("i value :", "0");
                }
            }
        });

        layout_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("txt_quantity", txt_quantity.getText().toString());
                // Plus re-reads the displayed value instead of trusting count, and sets no upper
                // limit. Stock is checked only when adding to the cart.
                count = Integer.parseInt(txt_quantity.getText().toString());
                count++;
                txt_quantity.setText(count + "");
            }
        });
    }

    // API Call for Cart count
    private void getCartItemCount() {
        // When the device is offline, only a toast is shown and the badge keeps its current text.
        if (Global.isNetworkAvailable(myContext)) {
            Call<CartCountResponse> call =apiService.callCartCount(customer_id);
            call.enqueue(new Callback<CartCountResponse>() {
                @Override
                public void onResponse(Call<CartCountResponse> call, Response<CartCountResponse> response) {
                    if (response.isSuccessful()) {
                        // If the count comes back as a null object, String.valueOf renders it as
                        // the text "null", and the badge shows 0 instead.
                        String cart_count1 = String.valueOf(response.body().getCartCount());
                        if (cart_count1.equals("null")) {
                            cart_count.setText("0");
                        } else {
                            cart_count.setText(cart_count1);
                        }
                        Log.e("res ", "res success");
                    } else {
                        Log.e("res ", "res not success");
                    }
                }

                @Override
                public void onFailure(Call<CartCountResponse> call, Throwable t) {
                    Log.e("res ", "network failure");
                }
            });
        } else {
            Toast.makeText(ActivityProductDetailPage.this, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
        }
    }

    // API Call for adding the item to the cart
    private void getAddedToCart() {
        if (Global.isNetworkAvailable(myContext)) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // The quantity is read at request time from the displayed text, which is the same
            // value the stock check has just approved.
            qty = txt_quantity.getText().toString();
            Call<AddToCartResponse> call = apiService.callAddToCart(customer_id, product_id, qty, "1");
            call.enqueue(new Callback<AddToCartResponse>() {
                @Override
                public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                    if (response.isSuccessful()) {
                        // The server's own message is shown to the user as the toast.
                        message = response.body().getMessage();
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(ActivityProductDetailPage.this, message, Toast.LENGTH_SHORT).show();
                        try {
                            // This refreshes the badge so it includes the item just added.
                            getCartItemCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(ActivityProductDetailPage.this, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                    // On a network failure only the progress bar is hidden, and the user sees no
                    // message.
                    progressBar_cyclic.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(ActivityProductDetailPage.this, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            progressBar_cyclic.setVisibility(View.GONE);
        }
    }

    //    API Call for product detail
    private void getProductDetail() {
        if (Global.isNetworkAvailable(myContext)) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // The currency is read from preferences and defaults to "AED". It is sent with the
            // product id so that the returned price and symbol match it.
            String currency = PrefConnect.readString(getApplicationContext(), PrefConnect.SELECTED_CURRENCY, "AED");
            Call<ProductDetailModel> call = apiService.callProductDetail(product_id, currency);
            call.enqueue(new Callback<ProductDetailModel>() {
                @Override
                public void onResponse(Call<ProductDetailModel> call, Response<ProductDetailModel> response) {
                    // The body is logged before the success check, so a failed response logs its
                    // null body as JSON.
                    Log.e("product res successfull", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        product_name = response.body().getItemName();
                        product_cost = response.body().getPrice();
                        product_manufacture_name = response.body().getManufacturer();
                        product_seller_name = response.body().getSeller();
                        product_desc = response.body().getDescription();
                        product_item_id = response.body().getItemId();
                        // The available quantity is saved here for the later stock check on
                        // add-to-cart.
                        product_quantity = response.body().getAvilableQty();
                        product_currency_symbol = response.body().getCurrencySymbol();
                        txt_product_name.setText(product_name);
                        // The cost is shown as the currency symbol followed by the price. For
                        // example, symbol "$" and price "10" display as "$10".
                        txt_product_cost.setText(product_currency_symbol + product_cost);
                        txt_manufacture_name.setText(product_manufacture_name);
                        txt_seller_name.setText(product_seller_name);
                        // Only the first description view is filled from the response.
                        txt_product_desc1.setText(product_desc);

                        // Load product image using simple Glide
                        Glide.with(myContext)
                            .load(response.body().getImagePath())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    img_product.setImageBitmap(resource);
                                }
                            });

                        // The progress bar is hidden as soon as the image load starts, without
                        // waiting for the bitmap.
                        progressBar_cyclic.setVisibility(View.GONE);
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ProductDetailModel> call, Throwable t) {
                    // String.valueOf lets a null exception message be logged as "null".
                    Log.e("profile failure", String.valueOf(t.getMessage()));
                    progressBar_cyclic.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(ActivityProductDetailPage.this, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            progressBar_cyclic.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the displayed quantity with product_quantity, and only a strictly greater quantity
     * is rejected. With stock 3, choosing 5 shows the "avail_quantity_is" label followed by 3,
     * while choosing 3 passes and calls getAddedToCart.
     */
    private void getAvailableQuantityCheck() {
        int selected_quantity = Integer.parseInt(txt_quantity.getText().toString());
        Log.e("available quantity", "" + product_quantity);
        // The progress bar is hidden here, and getAddedToCart shows it again if the request goes
        // ahead.
        progressBar_cyclic.setVisibility(View.GONE);
        if (selected_quantity > product_quantity) {
            Log.e("vale", "greater than product quantity");
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("avail_quantity_is") + product_quantity, Toast.LENGTH_SHORT).show();
        } else {
            Log.e("value", "less than product quantity");
            getAddedToCart();
        }
    }

    /**
     * A customer id of "0" blocks the add with a login message. Any other value moves on to the
     * stock check.
     */
    private void getLoginCheck() {
        Log.e("customer_id", customer_id + "hi sam");
        if (customer_id.equals("0")) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("login_book_error"), Toast.LENGTH_SHORT).show();
        } else {
            getAvailableQuantityCheck();
        }
    }
}
