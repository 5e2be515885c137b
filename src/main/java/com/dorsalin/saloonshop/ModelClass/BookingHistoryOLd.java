/*
 * Immutable holder of an order number, an order date and a service count, all strings set once by
 * the constructor and read through getters.
 */
package com.dorsalin.saloonshop.ModelClass;

public class BookingHistoryOLd {

    private String ordernum, orderdate, numofservice;

    public BookingHistoryOLd(String ordernum, String orderdate, String numofservice) {
        this.ordernum = ordernum;
        this.orderdate = orderdate;
        this.numofservice = numofservice;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getNumofservice() {
        return numofservice;
    }

}
