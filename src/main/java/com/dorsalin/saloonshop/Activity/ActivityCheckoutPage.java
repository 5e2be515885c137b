package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.CheckoutViewModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order checkout for the cart, delivered to the address ActivityAddressPage stored in preferences.
 * The server's checkout view gives the costs and what is left after the coins asked for; gift credit
 * accepted by the server is taken off that. Payment is made on delivery, so no transaction id is
 * sent.
 */
public class ActivityCheckoutPage extends ActivityCheckoutBase {

    TextView txt_address, txt_shipping_cost, txt_remaining_cost;
    String address1, address2, city, state, zipcode, mobile_no, symbol = "";
    String coins_used = "0";
    int coins_balance;
    double remaining_cost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpCheckout(R.layout.activity_checkout_page, "pay_on_delivery", "confirm_order");

        setLabel(R.id.label_address, "delivery_address");
        setLabel(R.id.label_shipping_cost, "ship_cost");
        setLabel(R.id.label_remaining_cost, "remaining_cost");

        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_shipping_cost = (TextView) findViewById(R.id.txt_shipping_cost);
        txt_remaining_cost = (TextView) findViewById(R.id.txt_remaining_cost);

        // The address selected in ActivityAddressPage (or saved in ActivityShoppingAddressPage).
        address1 = PrefConnect.readString(myContext, PrefConnect.ADDRESS1, "");
        address2 = PrefConnect.readString(myContext, PrefConnect.ADDRESS2, "");
        city = PrefConnect.readString(myContext, PrefConnect.CITY, "");
        state = PrefConnect.readString(myContext, PrefConnect.STATE, "");
        zipcode = PrefConnect.readString(myContext, PrefConnect.ZIPCODE, "");
        mobile_no = PrefConnect.readString(myContext, PrefConnect.MOBILE_NUMBER, "");
        txt_address.setText(address1 + "\n" + address2 + "\n" + city + ", " + state + " " + zipcode + "\n" + mobile_no);

        try {
            getCheckoutView("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void showAmounts() {
        txt_gift_amount.setText("- " + symbol + money(gift_card_amt));
        txt_net_amount.setText(symbol + money(remaining_cost - gift_card_amt));
    }

    /**
     * Asks the server for the costs with the given coins. The server answers with the coins it
     * applies (no more than the balance and the total) and the cost left after them.
     */
    private void getCheckoutView(String coins) {
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        apiService.callCheckoutView(customer_id, coins, currency).enqueue(new Callback<CheckoutViewModel>() {
            @Override
            public void onResponse(Call<CheckoutViewModel> call, Response<CheckoutViewModel> response) {
                my_progress.dismiss();
                Log.e("checkout view res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    CheckoutViewModel view = response.body();
                    symbol = view.getCurrencySymbol() == null ? "" : view.getCurrencySymbol();
                    coins_balance = (int) toDouble(view.getCoinsBalance());
                    coins_used = view.getCoinsUsed() == null ? "0" : view.getCoinsUsed();
                    remaining_cost = toDouble(view.getRemainingCost());
                    txt_product_cost.setText(symbol + view.getProductCost());
                    txt_shipping_cost.setText(symbol + view.getShippingCost());
                    txt_total_cost.setText(symbol + view.getTotalCost());
                    txt_coins_amount.setText("- " + symbol + view.getCoinsCurrency() + " (" + coins_used + ")");
                    txt_remaining_cost.setText(symbol + view.getRemainingCost());
                    txt_coins_available.setText(LanguageStorage.selectedLanguage.getLabels().get("coins_available") + ": "
                            + coins_balance + " (" + symbol + view.getAvilableCoinsCurrency() + ")");
                    // Gift credit already applied cannot be more than what the coins leave.
                    if (gift_card_amt > remaining_cost + 0.005) {
                        gift_card_amt = 0;
                        gift_card_no = "";
                    }
                    showAmounts();
                }
            }

            @Override
            public void onFailure(Call<CheckoutViewModel> call, Throwable t) {
                my_progress.dismiss();
                Log.e("checkout view failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A blank field asks for no coins. More coins than the balance are refused on the field;
     * otherwise the view is asked again with them.
     */
    @Override
    void redeemCoins() {
        int coins = coinsAsked();
        if (coins < 0 || coins > coins_balance) {
            refuseCoins("coins_exceed");
            return;
        }
        getCheckoutView(String.valueOf(coins));
    }

    @Override
    double leftForGiftCard() {
        return remaining_cost;
    }

    /**
     * Confirms the order at the stored address, with the coins the checkout view applied.
     */
    @Override
    void getValues() {
        if (startSending()) {
            apiService.callProductConfirmOrder(customer_id, address1, address2, city, state, zipcode, mobile_no,
                    "cash", coins_used, "", gift_card_no, money(gift_card_amt)).enqueue(confirmation("confirm order"));
        }
    }
}
