/*
 * Maps one stored address: its id, two address lines, city, state, zip code and a mobile number.
 * All of them are strings filled by Gson from the annotated keys and read back through getters
 * only.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of addressEdit: one address.
 */
public class ViewAddressModel {

    /**
     * address_id identifies the address, and the other fields are its content. Any of them is null
     * if the reply omits it.
     */
    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    public String getAddressId() {
        return addressId;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
