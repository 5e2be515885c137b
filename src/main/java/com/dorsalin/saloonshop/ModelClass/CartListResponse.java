/*
 * Gson maps the cart reply onto this: the item count, the total amount and one currency symbol at
 * the top, plus one CartList entry per cart line. The symbol is shared by every line, since
 * CartList has no currency field of its own.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of cartList. total_items is a number; amounts are strings in the requested currency.
 */
public class CartListResponse {

    /**
     * Boxed, so it stays null when total_items is absent; unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("total_items")
    @Expose
    private Integer totalItems;
    @SerializedName("total_amt")
    @Expose
    private String totalAmt;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    /**
     * Null, not empty, when the cart_list key is missing.
     */
    @SerializedName("cart_list")
    @Expose
    private List<CartList> cartList = null;

    public Integer getTotalItems() {
        return totalItems;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public List<CartList> getCartList() {
        return cartList;
    }

    /**
     * One cart line; qty is text.
     */
    public class CartList {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * The line total as sent in the reply; nothing here recomputes it from qty and price.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("image_path")
        @Expose
        private String imagePath;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getQty() {
            return qty;
        }

        public String getPrice() {
            return price;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
