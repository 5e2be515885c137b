package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to checkOut: status, message and the id of the booking that was stored.
 */
public class CheckoutModel extends StatusModel {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    public String getBookingId() {
        return bookingId;
    }
}
