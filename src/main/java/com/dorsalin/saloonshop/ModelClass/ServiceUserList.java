/*
 * Maps a list of employees, each tied to a shop by shop id, name, address and coordinates, with a
 * photo path, a rating and a free-text data field. Every value, including latitude, longitude and
 * rating, is a String filled by Gson from the annotated key, so callers must parse numbers
 * themselves. The outer class only wraps the list.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of selectedServiceUserList: the employees of a category. Coordinates and rating are numeric strings.
 */
public class ServiceUserList {

    /**
     * Null when the service_employees key is missing.
     */
    @SerializedName("service_employees")
    @Expose
    private List<ServiceEmployee> serviceEmployees = null;

    public List<ServiceEmployee> getServiceEmployees() {
        return serviceEmployees;
    }

    /**
     * One employee. data is a one-line summary used for logging.
     */
    public class ServiceEmployee {

        @SerializedName("employee_id")
        @Expose
        private String employeeId;
        @SerializedName("employee_name")
        @Expose
        private String employeeName;
        @SerializedName("employee_photo")
        @Expose
        private String employeePhoto;
        @SerializedName("shop_id")
        @Expose
        private String shopId;
        @SerializedName("shop_name")
        @Expose
        private String shopName;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * Latitude and longitude are text. A map position needs Double.parseDouble on both, which
         * throws NumberFormatException on a blank or non-numeric value.
         */
        @SerializedName("shop_lattitude")
        @Expose
        private String shopLattitude;
        @SerializedName("shop_longitude")
        @Expose
        private String shopLongitude;
        /**
         * rating is text too, for example "4.5", and must be parsed before it can be compared.
         */
        @SerializedName("rating")
        @Expose
        private String rating;
        @SerializedName("data")
        @Expose
        private String data;

        public String getEmployeeId() {
            return employeeId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getEmployeePhoto() {
            return employeePhoto;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getShopLattitude() {
            return shopLattitude;
        }

        public String getShopLongitude() {
            return shopLongitude;
        }

        public String getRating() {
            return rating;
        }

        public String getData() {
            return data;
        }
    }
}
