/*
 * Gson mapping of a booking history reply: a top-level "booking_history" array whose entries
 * become BookingHistory objects holding id, date, product count, status text and status color, all
 * as strings.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingHistoryModelNew {

    /**
     * Stays null when the reply lacks the key, so check it before iterating; an empty array gives
     * an empty list.
     */
    @SerializedName("booking_history")
    @Expose
    private List<BookingHistory> bookingHistory = null;

    public List<BookingHistory> getBookingHistory() {
        return bookingHistory;
    }

    public void setBookingHistory(List<BookingHistory> bookingHistory) {
        this.bookingHistory = bookingHistory;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing BookingHistoryModelNew
     * instance.
     */
    public class BookingHistory {
        @SerializedName("booking_id")
        @Expose
        private String bookingId;
        @SerializedName("booking_date")
        @Expose
        private String bookingDate;
        /**
         * The count arrives as text; parse it before any arithmetic.
         */
        @SerializedName("no_of_products")
        @Expose
        private String noOfProducts;
        @SerializedName("booking_status")
        @Expose
        private String booking_status;
        /**
         * Kept as the raw string from the reply; nothing here parses it into a color.
         */
        @SerializedName("status_color")
        @Expose
        private String status_color;

        public String getBookingId() {
            return bookingId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public String getNoOfProducts() {
            return noOfProducts;
        }

        public void setNoOfProducts(String noOfProducts) {
            this.noOfProducts = noOfProducts;
        }

        public String getBooking_status() {
            return booking_status;
        }

        public void setBooking_status(String booking_status) {
            this.booking_status = booking_status;
        }

        public String getStatus_color() {
            return status_color;
        }

        public void setStatus_color(String status_color) {
            this.status_color = status_color;
        }
    }
}
