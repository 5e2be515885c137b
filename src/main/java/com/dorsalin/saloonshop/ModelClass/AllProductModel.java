/*
 * Gson fills this from a product-list reply: a products array whose entries become Product
 * objects, with every value kept as a string.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of allproductsList and discountedProductsList. Prices are strings in the requested currency.
 */
public class AllProductModel {

    /**
     * Stays null when the reply has no products key, so callers must check it before iterating.
     */
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public List<Product> getProducts() {
        return products;
    }

    /**
     * One product card.
     */
    public class Product {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        /**
         * Text, not a number; it is shown alongside currencySymbol, and any arithmetic needs
         * parsing first.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;
        @SerializedName("image_path")
        @Expose
        private String imagePath;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
