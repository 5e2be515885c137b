package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to checkoutConfirm: status, message and the new order number.
 */
public class ProductConfirmationResponse extends StatusModel {

    @SerializedName("order_no")
    @Expose
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
