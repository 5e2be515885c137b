/*
 * Gson mapping of a checkout summary reply: product, shipping, total and remaining costs, a
 * currency symbol and four coin-related values, each under the JSON name on its annotation. Every
 * value is kept as a string with plain getters and setters, and nothing here checks or computes
 * how the amounts relate.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckoutViewModel {

    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    /**
     * Amounts are strings as sent; parse them before arithmetic, and expect null for any key
     * missing from the reply.
     */
    @SerializedName("product_cost")
    @Expose
    private String productCost;
    @SerializedName("shipping_cost")
    @Expose
    private String shippingCost;
    @SerializedName("total_cost")
    @Expose
    private String totalCost;
    @SerializedName("coins_balance")
    @Expose
    private String coinsBalance;
    @SerializedName("coin_rate")
    @Expose
    private String coinRate;
    @SerializedName("coins_currency")
    @Expose
    private String coinsCurrency;
    /**
     * The annotation uses the key spelled "avilable_coins_currency"; Gson matches it exactly, so a
     * reply using another spelling leaves this field null.
     */
    @SerializedName("avilable_coins_currency")
    @Expose
    private String avilableCoinsCurrency;
    @SerializedName("coins_used")
    @Expose
    private String coinsUsed;
    /**
     * Taken from the reply as is; this class does not derive it from the total and the coins used.
     */
    @SerializedName("remaining_cost")
    @Expose
    private String remainingCost;

    public String getProductCost() {
        return productCost;
    }

    public void setProductCost(String productCost) {
        this.productCost = productCost;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getCoinsBalance() {
        return coinsBalance;
    }

    public void setCoinsBalance(String coinsBalance) {
        this.coinsBalance = coinsBalance;
    }

    public String getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(String coinRate) {
        this.coinRate = coinRate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getAvilableCoinsCurrency() {
        return avilableCoinsCurrency;
    }

    public void setAvilableCoinsCurrency(String avilableCoinsCurrency) {
        this.avilableCoinsCurrency = avilableCoinsCurrency;
    }

    public String getCoinsCurrency() {
        return coinsCurrency;
    }

    public void setCoinsCurrency(String coinsCurrency) {
        this.coinsCurrency = coinsCurrency;
    }

    public String getCoinsUsed() {
        return coinsUsed;
    }

    public void setCoinsUsed(String coinsUsed) {
        this.coinsUsed = coinsUsed;
    }

    public String getRemainingCost() {
        return remainingCost;
    }

    public void setRemainingCost(String remainingCost) {
        this.remainingCost = remainingCost;
    }

}
