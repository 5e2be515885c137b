/*
 * Gson maps one employee's profile reply onto this. The top level holds identity, shop, rating,
 * discount, days off and location, and an images array becomes Image objects that each hold one
 * URL. Every scalar is a string, and any key the reply omits leaves its field null.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of selectedUserDetails. The rating is a numeric string; days_off is a comma-separated list of day names.
 */
public class EmployeeProfileDetailModel {

    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("employee_name")
    @Expose
    private String employeeName;
    @SerializedName("employee_photo")
    @Expose
    private String employeePhoto;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    /**
     * Must be parsed before use as a number; the caller has to handle a null or non-numeric value.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("shop_id")
    @Expose
    private String shopId;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    /**
     * The discount arrives as text; nothing here parses it or checks its range.
     */
    @SerializedName("disc_per")
    @Expose
    private String discPer;
    /**
     * A split on commas gives one entry per day; the field is null when the key is absent.
     */
    @SerializedName("days_off")
    @Expose
    private String daysOff;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Null when absent, so a pager built from it needs a null check.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeePhoto() {
        return employeePhoto;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRating() {
        return rating;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDiscPer() {
        return discPer;
    }

    public String getDaysOff() {
        return daysOff;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * One page image of the profile pager.
     */
    public class Image {

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
