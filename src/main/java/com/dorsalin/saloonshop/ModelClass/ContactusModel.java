/*
 * Gson maps the contact reply's five string keys onto these fields. Each field is null when its
 * key is absent, and the getters return it unchanged.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of contactUs.
 */
public class ContactusModel {

    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as text, so a leading plus sign or leading zeros survive as sent.
     */
    @SerializedName("contact_no")
    @Expose
    private String contactNo;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("website")
    @Expose
    private String website;

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getWebsite() {
        return website;
    }
}
