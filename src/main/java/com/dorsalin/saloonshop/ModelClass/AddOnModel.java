package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of the shop product lists (selectedUserProductsList and its discounted variant). Prices are strings in the requested currency.
 */
public class AddOnModel {

    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public List<Product> getProducts() {
        return products;
    }

    /**
     * One product. qty is the starting quantity shown in the stepper, as text.
     */
    public class Product {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("currency_symbol")
        @Expose
        private String currency_symbol;
        @SerializedName("qty")
        @Expose
        private String qty;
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

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public String getQty() {
            return qty;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
