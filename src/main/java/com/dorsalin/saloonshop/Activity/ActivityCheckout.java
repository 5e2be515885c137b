package com.dorsalin.saloonshop.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.CoinsViewModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Booking checkout. Shows the costs handed over by ActivityProductsAddOn, takes off the shop's
 * discount, the coins the customer redeems and the gift credit the server accepts, and sends the
 * booking with the visitor, shop and employee stored by the earlier screens. Payment is made at the
 * salon, so no transaction id is sent.
 */
public class ActivityCheckout extends ActivityCheckoutBase {

    TextView txt_service_cost, txt_discount;
    String visitor_name, visitor_email, visitor_phone, visitor_date, visitor_time,
            shop_id, employee_id, service_ids, products;
    String disc_per = "0";
    double service_cost, product_cost, total_cost, disc_amt, coin_value;
    int available_coins, coins_used;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpCheckout(R.layout.activity_checkout, "pay_at_salon", "book_now");

        setLabel(R.id.label_name, "name");
        setLabel(R.id.label_booking_date, "booking_date");
        setLabel(R.id.label_booking_time, "booking_time");
        setLabel(R.id.label_service_cost, "service_cost");

        txt_service_cost = (TextView) findViewById(R.id.txt_service_cost);
        txt_discount = (TextView) findViewById(R.id.txt_discount);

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

        try {
            getCoins();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @Override
    void showAmounts() {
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
    @Override
    void redeemCoins() {
        int coins = coinsAsked();
        if (coins < 0 || coins > available_coins) {
            refuseCoins("coins_exceed");
            return;
        }
        if (coins * coin_value > total_cost - disc_amt - gift_card_amt + 0.005) {
            refuseCoins("amount_exceed");
            return;
        }
        coins_used = coins;
        showAmounts();
    }

    @Override
    double leftForGiftCard() {
        return total_cost - disc_amt - coinsAmount();
    }

    /**
     * Sends the booking with the 21 fields in the order callCheckout declares them.
     */
    @Override
    void getValues() {
        if (startSending()) {
            apiService.callCheckout(customer_id, visitor_name, visitor_email, visitor_phone, visitor_date, visitor_time,
                    shop_id, employee_id, service_ids, products, money(service_cost), money(product_cost), money(total_cost),
                    "cash", "", String.valueOf(coins_used), disc_per, money(disc_amt), money(netAmount()),
                    gift_card_no, money(gift_card_amt)).enqueue(confirmation("checkout"));
        }
    }
}
