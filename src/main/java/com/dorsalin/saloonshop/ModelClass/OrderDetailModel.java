/*
 * Maps one order reply: its number, date, status, three cost strings and a list of ordered
 * products, each with id, name, price, quantity and image path. Gson fills every field by its
 * serialized name, and callers read the values through getters only. Costs and quantity are text,
 * so a sum such as productCost plus shippingCost must be parsed before values can be compared or
 * added.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of orderDetails: the order and its products. Amounts are strings.
 */
public class OrderDetailModel {

    @SerializedName("order_no")
    @Expose
    private String orderNo;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    /**
     * product_cost, shipping_cost and total_cost are kept as sent. Nothing here checks that the
     * first two add up to the third.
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
    /**
     * Null when products_list is absent from the reply.
     */
    @SerializedName("products_list")
    @Expose
    private List<ProductsList> productsList = null;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductCost() {
        return productCost;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public List<ProductsList> getProductsList() {
        return productsList;
    }

    /**
     * One ordered product; qty is text.
     */
    public class ProductsList {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * qty is a string such as "2", so parse it before multiplying it by price.
         */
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

        public String getQty() {
            return qty;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
