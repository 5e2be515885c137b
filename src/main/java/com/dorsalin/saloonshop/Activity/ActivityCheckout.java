package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.ChangePasswordModel;
import com.dorsalin.saloonshop.ModelClass.CheckoutModel;
import com.dorsalin.saloonshop.ModelClass.CoinsViewModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Booking checkout. Shows the costs handed over by ActivityProductsAddOn, takes off the shop's
 * discount, the coins the customer redeems and the gift credit the server accepts, and sends the
 * booking with the visitor, shop and employee stored by the earlier screens. Payment is made at the
 * salon, so no transaction id is sent.
 */
public class ActivityCheckout extends AppCompatActivity {

    private ApiService apiService;
    private Context myContext;
    ProgressDialog my_progress;
    ImageView back;
    TextView text, txt_service_cost, txt_product_cost, txt_total_cost, txt_discount, txt_coins_amount,
            txt_gift_amount, txt_net_amount, txt_coins_available;
    EditText edt_coins, edt_gift_card_no, edt_gift_amount;
    Button btn_redeem, btn_gift_apply, btn_confirm;
    String currency, customer_id, visitor_name, visitor_email, visitor_phone, visitor_date, visitor_time,
            shop_id, employee_id, service_ids, products;
    String disc_per = "0", gift_card_no = "";
    double service_cost, product_cost, total_cost, disc_amt, coin_value, gift_card_amt;
    int available_coins, coins_used;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("checkout"));

        ((TextView) findViewById(R.id.label_name)).setText(LanguageStorage.selectedLanguage.getLabels().get("name"));
        ((TextView) findViewById(R.id.label_booking_date)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_date"));
        ((TextView) findViewById(R.id.label_booking_time)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_time"));
        ((TextView) findViewById(R.id.label_service_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("service_cost"));
        ((TextView) findViewById(R.id.label_product_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("product_cost"));
        ((TextView) findViewById(R.id.label_total_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("total_cost"));
        ((TextView) findViewById(R.id.label_coins_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("redeemed_coin"));
        ((TextView) findViewById(R.id.label_gift_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("gift_card_amount"));
        ((TextView) findViewById(R.id.label_net_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("net_amount"));
        ((TextView) findViewById(R.id.txt_payment)).setText(LanguageStorage.selectedLanguage.getLabels().get("pay_at_salon"));

        txt_service_cost = (TextView) findViewById(R.id.txt_service_cost);
        txt_product_cost = (TextView) findViewById(R.id.txt_product_cost);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_coins_amount = (TextView) findViewById(R.id.txt_coins_amount);
        txt_gift_amount = (TextView) findViewById(R.id.txt_gift_amount);
        txt_net_amount = (TextView) findViewById(R.id.txt_net_amount);
        txt_coins_available = (TextView) findViewById(R.id.txt_coins_available);

        edt_coins = (EditText) findViewById(R.id.edt_coins);
        edt_coins.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_coins"));
        edt_gift_card_no = (EditText) findViewById(R.id.edt_gift_card_no);
        edt_gift_card_no.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_gift_card_no"));
        edt_gift_amount = (EditText) findViewById(R.id.edt_gift_amount);
        edt_gift_amount.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_gift_amount"));
        btn_redeem = (Button) findViewById(R.id.btn_redeem);
        btn_redeem.setText(LanguageStorage.selectedLanguage.getLabels().get("apply"));
        btn_gift_apply = (Button) findViewById(R.id.btn_gift_apply);
        btn_gift_apply.setText(LanguageStorage.selectedLanguage.getLabels().get("apply"));
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText(LanguageStorage.selectedLanguage.getLabels().get("book_now"));

        currency = PrefConnect.readString(myContext, PrefConnect.SELECTED_CURRENCY, "AED");
        customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
        visitor_name = PrefConnect.readString(myContext, PrefConnect.VISITOR_NAME, "");
        visitor_email = PrefConnect.readString(myContext, PrefConnect.VISITOR_EMAIL, "");
        visitor_phone = PrefConnect.readString(myContext, PrefConnect.VISITOR_PHONE, "");
        visitor_date = PrefConnect.readString(myContext, PrefConnect.VISITOR_DATE, "");
        visitor_time = PrefConnect.readString(myContext, PrefConnect.VISITOR_TIME, "");
        shop_id = PrefConnect.readString(myContext, PrefConnect.SHOP_ID, "0");
        employee_id = PrefConnect.readString(myContext, PrefConnect.SERVICE_EMPLOYEE_ID, "0");

        ((TextView) findViewById(R.id.txt_name)).setText(visitor_name);
        ((TextView) findViewById(R.id.txt_booking_date)).setText(visitor_date);
        ((TextView) findViewById(R.id.txt_booking_time)).setText(visitor_time);

        // The extras put by ActivityProductsAddOn. "Products" is "0" when no product was added.
        Intent intent = getIntent();
        service_cost = toDouble(intent.getStringExtra("ServicesCost"));
        product_cost = toDouble(intent.getStringExtra("Product_cost"));
        total_cost = toDouble(intent.getStringExtra("Total_cost"));
        products = intent.getStringExtra("Products");
        if (products == null || products.length() == 0) {
            products = "0";
        }
        service_ids = intent.getStringExtra("Service_id");
        if (service_ids == null) {
            service_ids = "";
        }

        // The discount is the shop's stored percentage of the total, accepted only from 0 to 100.
        String stored_per = PrefConnect.readString(myContext, PrefConnect.DISCOUNT_PERCENTAGE, "0");
        double discPercentage = toDouble(stored_per);
        if (discPercentage >= 0 && discPercentage <= 100) {
            // An unreadable stored value counts as no discount.
            disc_per = discPercentage == 0 ? "0" : stored_per.trim();
            disc_amt = discPercentage / 100 * total_cost;
        } else {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("discount_error"), Toast.LENGTH_SHORT).show();
            disc_per = "0";
            disc_amt = 0;
        }
        ((TextView) findViewById(R.id.label_discount)).setText(LanguageStorage.selectedLanguage.getLabels().get("discount") + " (" + disc_per + "%)");

        showAmounts();

        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCoins();
            }
        });
        btn_gift_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyGiftCard();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
            }
        });

        try {
            getCoins();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an amount, with 0 for a missing or unreadable value.
     */
    private double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private double coinsAmount() {
        return coins_used * coin_value;
    }

    /**
     * What is left to pay after the discount, the redeemed coins and the gift credit.
     */
    private double netAmount() {
        return total_cost - disc_amt - coinsAmount() - gift_card_amt;
    }

    private void showAmounts() {
        txt_service_cost.setText(currency + " " + money(service_cost));
        txt_product_cost.setText(currency + " " + money(product_cost));
        txt_total_cost.setText(currency + " " + money(total_cost));
        txt_discount.setText("- " + currency + " " + money(disc_amt));
        txt_coins_amount.setText("- " + currency + " " + money(coinsAmount()) + " (" + coins_used + ")");
        txt_gift_amount.setText("- " + currency + " " + money(gift_card_amt));
        txt_net_amount.setText(currency + " " + money(netAmount()));
    }

    /**
     * Loads the customer's coin balance and the value of one coin.
     */
    private void getCoins() {
        apiService.callRedeemCoin(customer_id).enqueue(new Callback<CoinsViewModel>() {
            @Override
            public void onResponse(Call<CoinsViewModel> call, Response<CoinsViewModel> response) {
                Log.e("coins res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    available_coins = (int) toDouble(response.body().getAvailableCoins());
                    coin_value = toDouble(response.body().getCoinValue());
                    String symbol = response.body().getCurrencySymbol() == null ? "" : response.body().getCurrencySymbol();
                    txt_coins_available.setText(LanguageStorage.selectedLanguage.getLabels().get("coins_available") + ": "
                            + available_coins + " (" + symbol + money(available_coins * coin_value) + ")");
                    showAmounts();
                }
            }

            @Override
            public void onFailure(Call<CoinsViewModel> call, Throwable t) {
                Log.e("coins failure", "" + t.getMessage());
            }
        });
    }

    /**
     * A blank field redeems no coins. More coins than available, or more than is left to pay, are
     * refused on the field.
     */
    private void redeemCoins() {
        int coins;
        try {
            String value = Global.getEditTextValue(edt_coins);
            coins = value.length() == 0 ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            coins = -1;
        }
        if (coins < 0 || coins > available_coins) {
            edt_coins.requestFocus();
            edt_coins.setError(LanguageStorage.selectedLanguage.getLabels().get("coins_exceed"));
            return;
        }
        if (coins * coin_value > total_cost - disc_amt - gift_card_amt + 0.005) {
            edt_coins.requestFocus();
            edt_coins.setError(LanguageStorage.selectedLanguage.getLabels().get("amount_exceed"));
            return;
        }
        coins_used = coins;
        showAmounts();
    }

    /**
     * The server checks the gift credit against the customer's cards and what is left to pay. Only
     * an accepted amount is taken off; a blank amount removes the gift credit.
     */
    private void applyGiftCard() {
        String amount = Global.getEditTextValue(edt_gift_amount);
        if (amount.length() == 0) {
            gift_card_amt = 0;
            gift_card_no = "";
            showAmounts();
            return;
        }
        final double value = toDouble(amount);
        if (value <= 0) {
            edt_gift_amount.requestFocus();
            edt_gift_amount.setError(LanguageStorage.selectedLanguage.getLabels().get("gift_amount_error"));
            return;
        }
        final String card_no = Global.getEditTextValue(edt_gift_card_no);
        if (Global.isNetworkAvailable(myContext)) {
            my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
            String left = money(total_cost - disc_amt - coinsAmount());
            apiService.callGiftCard(money(value), left, customer_id).enqueue(new Callback<ChangePasswordModel>() {
                @Override
                public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                    my_progress.dismiss();
                    Log.e("gift card res", new Gson().toJson(response.body()));
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().equals("1")) {
                            gift_card_amt = value;
                            gift_card_no = card_no;
                        } else {
                            gift_card_amt = 0;
                            gift_card_no = "";
                        }
                        showAmounts();
                        Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                    my_progress.dismiss();
                    Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the booking. On status "1" the server's message is shown and MainActivity starts as a
     * fresh task; otherwise the message is shown and the screen stays.
     */
    public void getValues() {
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        // The 21 fields in the order callCheckout declares them.
        apiService.callCheckout(customer_id, visitor_name, visitor_email, visitor_phone, visitor_date, visitor_time,
                shop_id, employee_id, service_ids, products, money(service_cost), money(product_cost), money(total_cost),
                "cash", "", String.valueOf(coins_used), disc_per, money(disc_amt), money(netAmount()),
                gift_card_no, money(gift_card_amt)).enqueue(new Callback<CheckoutModel>() {
            @Override
            public void onResponse(Call<CheckoutModel> call, Response<CheckoutModel> response) {
                my_progress.dismiss();
                Log.e("checkout res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus().equals("1")) {
                        Intent intent = new Intent(myContext, MainActivity.class);
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckoutModel> call, Throwable t) {
                my_progress.dismiss();
                Log.e("checkout failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
