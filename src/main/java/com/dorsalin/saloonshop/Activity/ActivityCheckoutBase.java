package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dorsalin.saloonshop.ModelClass.StatusModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the booking checkout (ActivityCheckout) and the order checkout (ActivityCheckoutPage)
 * share: the header, the cost, coins and gift-card views, the gift credit checked by the server,
 * and the confirmation that reopens MainActivity.
 */
public abstract class ActivityCheckoutBase extends AppCompatActivity {

    /**
     * Built in setUpCheckout, so it is null until that runs; every request method here depends on
     * setUpCheckout having been called first.
     */
    ApiService apiService;
    Context myContext;
    /**
     * One dialog field shared by applyGiftCard, startSending and any subclass request; each
     * callback dismisses whichever dialog was stored last.
     */
    ProgressDialog my_progress;
    TextView txt_product_cost, txt_total_cost, txt_coins_amount, txt_gift_amount, txt_net_amount, txt_coins_available;
    EditText edt_coins, edt_gift_card_no, edt_gift_amount;
    /**
     * gift_card_no starts empty so that a checkout without a gift card sends an empty card number.
     * It is set back to "" whenever the gift credit is removed.
     */
    String customer_id, currency, gift_card_no = "";
    /**
     * 0 until the server accepts an amount. A rejected, failed or blank gift entry brings it back
     * to 0.
     */
    double gift_card_amt;

    /**
     * Shows the layout and fills what both checkouts have. The payment line and the confirm button
     * take the labels under the given keys.
     */
    void setUpCheckout(int layout, String paymentKey, String confirmKey) {
        // The layout must contain every id looked up below. A missing one makes findViewById
        // return null, and the following setText or setOnClickListener call then throws.
        setContentView(layout);
        apiService = RetrofitSingleton.createService(ApiService.class);
        // The application context outlives this screen, so toasts and preference reads in late
        // callbacks still work. Dialogs are shown with this instead, since a dialog needs an
        // activity window.
        myContext = getApplicationContext();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setLabel(R.id.header, "checkout");
        setLabel(R.id.label_product_cost, "product_cost");
        setLabel(R.id.label_total_cost, "total_cost");
        setLabel(R.id.label_coins_amount, "redeemed_coin");
        setLabel(R.id.label_gift_amount, "gift_card_amount");
        setLabel(R.id.label_net_amount, "net_amount");
        setLabel(R.id.txt_payment, paymentKey);

        txt_product_cost = (TextView) findViewById(R.id.txt_product_cost);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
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
        Button btn_redeem = (Button) findViewById(R.id.btn_redeem);
        btn_redeem.setText(LanguageStorage.selectedLanguage.getLabels().get("apply"));
        // Each subclass decides how coins are checked and applied. This button only forwards the
        // tap.
        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCoins();
            }
        });
        Button btn_gift_apply = (Button) findViewById(R.id.btn_gift_apply);
        btn_gift_apply.setText(LanguageStorage.selectedLanguage.getLabels().get("apply"));
        btn_gift_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyGiftCard();
            }
        });
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText(LanguageStorage.selectedLanguage.getLabels().get(confirmKey));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
            }
        });

        // The default "0" is used when no customer is stored. It is sent unchanged to the coin,
        // gift and checkout requests.
        customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
        currency = PrefConnect.readString(myContext, PrefConnect.SELECTED_CURRENCY, "AED");
    }

    /**
     * The view must be a TextView or a subclass such as Button; the cast fails for any other view.
     */
    void setLabel(int id, String key) {
        ((TextView) findViewById(id)).setText(LanguageStorage.selectedLanguage.getLabels().get(key));
    }

    /**
     * Parses an amount, with 0 for a missing or unreadable value.
     */
    double toDouble(String value) {
        try {
            // trim lets padded values parse: " 12.5 " gives 12.5. A null value throws
            // NullPointerException, and the catch below turns that into 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    String money(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so amounts
        // sent to the server read the same everywhere; 7.5 becomes "7.50" and 3 becomes "3.00".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The coins typed in: 0 for a blank field, -1 for one that is not a whole number.
     */
    int coinsAsked() {
        try {
            String value = Global.getEditTextValue(edt_coins);
            // "" gives 0 and "15" gives 15. "1.5" or "abc" throws NumberFormatException and gives
            // -1. "-3" parses to -3, which the callers' coins < 0 check refuses.
            return value.length() == 0 ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    void refuseCoins(String key) {
        // Focus moves first so the error popup appears on the coins field.
        edt_coins.requestFocus();
        edt_coins.setError(LanguageStorage.selectedLanguage.getLabels().get(key));
    }

    abstract void showAmounts();

    abstract void redeemCoins();

    /**
     * What is left to pay before the gift credit, as the total the gift card is checked against.
     */
    abstract double leftForGiftCard();

    /**
     * Sends the booking or the order.
     */
    abstract void getValues();

    /**
     * The server checks the gift credit against the customer's cards and what is left to pay. Only
     * an accepted amount is taken off; a blank amount removes the gift credit.
     */
    void applyGiftCard() {
        String amount = Global.getEditTextValue(edt_gift_amount);
        // A blank amount removes the credit without reading the card number field.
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
        // The card number is read now and captured, so an edit made while the request runs does
        // not change the number stored on acceptance.
        final String card_no = Global.getEditTextValue(edt_gift_card_no);
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        // The amount and what is left to pay are both sent with two decimals: 20 against 85.5 goes
        // as "20.00" and "85.50". The captured value is what gets applied on acceptance.
        apiService.callGiftCard(money(value), money(leftForGiftCard()), customer_id).enqueue(new Callback<ChangePasswordModel>() {
            @Override
            public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                // Dismissed before the body check, so the dialog also closes when the body is
                // missing.
                my_progress.dismiss();
                Log.e("gift card res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    // Any status other than "1" also clears a credit accepted earlier, so a
                    // refused new amount never leaves an old one applied.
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
                // On a network failure the earlier gift state is left as it was.
                my_progress.dismiss();
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a progress dialog and sends the booking or order. It returns false, and shows
     * no_connection, when there is no network.
     */
    boolean startSending() {
        if (!Global.isNetworkAvailable(myContext)) {
            Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_connection"), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The confirmation callback is what dismisses this dialog, so startSending must be
        // followed by a request enqueued with that callback.
        my_progress = ProgressDialog.show(this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        return true;
    }

    /**
     * Handles the server's answer to the booking or order: its message is shown, and on status "1"
     * MainActivity starts as a fresh task; otherwise the screen stays.
     */
    <T extends StatusModel> Callback<T> confirmation(final String tag) {
        // Generic over StatusModel, so each checkout's own response type can share this handler as
        // long as it has getMessage and getStatus.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                my_progress.dismiss();
                Log.e(tag + " res", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus().equals("1")) {
                        Intent intent = new Intent(myContext, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK works only together with
                        // FLAG_ACTIVITY_NEW_TASK. Together they remove every activity in the task,
                        // so back never returns to a checkout screen.
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                my_progress.dismiss();
                // The screen and its values stay, so the same booking or order can be sent again.
                Log.e(tag + " failure", "" + t.getMessage());
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        };
    }
}
