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
import com.dorsalin.saloonshop.ModelClass.CheckoutViewModel;
import com.dorsalin.saloonshop.ModelClass.ProductConfirmationResponse;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order checkout for the cart, delivered to the address ActivityAddressPage stored in preferences.
 * The server's checkout view gives the costs and what is left after the coins asked for; gift credit
 * accepted by the server is taken off that. Payment is made on delivery, so no transaction id is
 * sent.
 */
public class ActivityCheckoutPage extends AppCompatActivity {

    private ApiService apiService;
    private Context myContext;
    ProgressDialog my_progress;
    ImageView back;
    TextView text, txt_address, txt_product_cost, txt_shipping_cost, txt_total_cost, txt_coins_amount,
            txt_remaining_cost, txt_gift_amount, txt_net_amount, txt_coins_available;
    EditText edt_coins, edt_gift_card_no, edt_gift_amount;
    Button btn_redeem, btn_gift_apply, btn_confirm;
    String customer_id, currency, address1, address2, city, state, zipcode, mobile_no, symbol = "";
    String coins_used = "0", gift_card_no = "";
    int coins_balance;
    double remaining_cost, gift_card_amt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_page);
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

        ((TextView) findViewById(R.id.label_address)).setText(LanguageStorage.selectedLanguage.getLabels().get("delivery_address"));
        ((TextView) findViewById(R.id.label_product_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("product_cost"));
        ((TextView) findViewById(R.id.label_shipping_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("ship_cost"));
        ((TextView) findViewById(R.id.label_total_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("total_cost"));
        ((TextView) findViewById(R.id.label_coins_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("redeemed_coin"));
        ((TextView) findViewById(R.id.label_remaining_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("remaining_cost"));
        ((TextView) findViewById(R.id.label_gift_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("gift_card_amount"));
        ((TextView) findViewById(R.id.label_net_amount)).setText(LanguageStorage.selectedLanguage.getLabels().get("net_amount"));
        ((TextView) findViewById(R.id.txt_payment)).setText(LanguageStorage.selectedLanguage.getLabels().get("pay_on_delivery"));

        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_product_cost = (TextView) findViewById(R.id.txt_product_cost);
        txt_shipping_cost = (TextView) findViewById(R.id.txt_shipping_cost);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_coins_amount = (TextView) findViewById(R.id.txt_coins_amount);
        txt_remaining_cost = (TextView) findViewById(R.id.txt_remaining_cost);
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
        btn_confirm.setText(LanguageStorage.selectedLanguage.getLabels().get("confirm_order"));

        customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
        currency = PrefConnect.readString(myContext, PrefConnect.SELECTED_CURRENCY, "AED");
        // The address selected in ActivityAddressPage (or saved in ActivityShoppingAddressPage).
        address1 = PrefConnect.readString(myContext, PrefConnect.ADDRESS1, "");
        address2 = PrefConnect.readString(myContext, PrefConnect.ADDRESS2, "");
        city = PrefConnect.readString(myContext, PrefConnect.CITY, "");
        state = PrefConnect.readString(myContext, PrefConnect.STATE, "");
        zipcode = PrefConnect.readString(myContext, PrefConnect.ZIPCODE, "");
        mobile_no = PrefConnect.readString(myContext, PrefConnect.MOBILE_NUMBER, "");
        txt_address.setText(address1 + "\n" + address2 + "\n" + city + ", " + state + " " + zipcode + "\n" + mobile_no);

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
            getCheckoutView("0");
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

    private void showAmounts() {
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
    private void redeemCoins() {
        int coins;
        try {
            String value = Global.getEditTextValue(edt_coins);
            coins = value.length() == 0 ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            coins = -1;
        }
        if (coins < 0 || coins > coins_balance) {
            edt_coins.requestFocus();
            edt_coins.setError(LanguageStorage.selectedLanguage.getLabels().get("coins_exceed"));
            return;
        }
        getCheckoutView(String.valueOf(coins));
    }

    /**
     * The server checks the gift credit against the customer's cards and the cost left after the
     * coins. Only an accepted amount is taken off; a blank amount removes the gift credit.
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
            apiService.callGiftCard(money(value), money(remaining_cost), customer_id).enqueue(new Callback<ChangePasswordModel>() {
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
     * Confirms the order. On status "1" the server's message is shown and MainActivity starts as a
     * fresh task; otherwise the message is shown and the screen stays.
     */
    public void getValues() {
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        apiService.callProductConfirmOrder(customer_id, address1, address2, city, state, zipcode, mobile_no,
                "cash", coins_used, "", gift_card_no, money(gift_card_amt)).enqueue(new Callback<ProductConfirmationResponse>() {
            @Override
            public void onResponse(Call<ProductConfirmationResponse> call, Response<ProductConfirmationResponse> response) {
                my_progress.dismiss();
                Log.e("confirm order res", new Gson().toJson(response.body()));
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
            public void onFailure(Call<ProductConfirmationResponse> call, Throwable t) {
                my_progress.dismiss();
                Log.e("confirm order failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
