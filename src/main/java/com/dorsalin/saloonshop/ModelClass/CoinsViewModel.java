/*
 * Gson mapping of a coin-balance reply with the available coins, a currency symbol and a coin
 * value, each kept as a string under the JSON name on its annotation.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinsViewModel {

    @SerializedName("available_coins")
    @Expose
    private String availableCoins;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    /**
     * Held as text; convert it before combining with availableCoins, and expect null if the key is
     * missing.
     */
    @SerializedName("coin_value")
    @Expose
    private String coinValue;

    public String getAvailableCoins() {
        return availableCoins;
    }

    public void setAvailableCoins(String availableCoins) {
        this.availableCoins = availableCoins;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(String coinValue) {
        this.coinValue = coinValue;
    }

}
