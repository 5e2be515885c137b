/*
 * Gson maps the history reply onto two independent lists, bookings and product orders, and each
 * entry becomes an inner class whose fields are all strings. Either list can be present without
 * the other.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of bookingHistory: the customer's bookings and product orders. Every value is a string.
 */
public class HistoryModel {

    /**
     * Each list is null, not empty, when its key is absent, so both getters need null checks.
     */
    @SerializedName("booking_history")
    @Expose
    private List<BookingHistory> bookingHistory = null;
    @SerializedName("order_history")
    @Expose
    private List<OrderHistory> orderHistory = null;

    public List<BookingHistory> getBookingHistory() {
        return bookingHistory;
    }

    public List<OrderHistory> getOrderHistory() {
        return orderHistory;
    }

    /**
     * One booking.
     */
    public class BookingHistory {

        @SerializedName("booking_id")
        @Expose
        private String bookingId;
        @SerializedName("booking_date")
        @Expose
        private String bookingDate;
        /**
         * A count sent as text; parse it before comparing or adding.
         */
        @SerializedName("no_of_products")
        @Expose
        private String noOfProducts;
        /**
         * Status text as sent; no set of allowed values is enforced here.
         */
        @SerializedName("booking_status")
        @Expose
        private String bookingStatus;

        public String getBookingId() {
            return bookingId;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public String getNoOfProducts() {
            return noOfProducts;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }
    }

    /**
     * One product order.
     */
    public class OrderHistory {

        /**
         * Orders are identified by order_no, where bookings use a booking_id field.
         */
        @SerializedName("order_no")
        @Expose
        private String orderNo;
        @SerializedName("order_date")
        @Expose
        private String orderDate;
        @SerializedName("no_of_products")
        @Expose
        private String noOfProducts;
        /**
         * Separate from booking_status; each class reads only its own key.
         */
        @SerializedName("order_status")
        @Expose
        private String orderStatus;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getNoOfProducts() {
            return noOfProducts;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
