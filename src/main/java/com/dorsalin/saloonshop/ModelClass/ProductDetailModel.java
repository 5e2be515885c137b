/*
 * Maps the details of one product: id, name, price with its currency symbol, maker, seller,
 * description, image path and stock. Gson fills each field from the key in its annotation, and
 * only the stock is typed as a number.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of productDetails. avilable_qty (spelled as the reply spells it) is the stock as a number.
 */
public class ProductDetailModel {

    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("item_name")
    @Expose
    private String itemName;
    /**
     * Price is text, kept apart from its currency symbol.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("seller")
    @Expose
    private String seller;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    /**
     * An Integer rather than an int, so it is null when the key is missing. Unboxing it without a
     * check would throw a NullPointerException.
     */
    @SerializedName("avilable_qty")
    @Expose
    private Integer avilableQty;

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

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSeller() {
        return seller;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Integer getAvilableQty() {
        return avilableQty;
    }
}
