/*
 * Maps a list of services, each with id, name, price, currency symbol and image path. All of them
 * are strings filled by Gson from the annotated keys. The outer class only wraps the list, and
 * callers reach the entries through getServiceList.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of selectedUserServiceList. Prices are strings in the requested currency.
 */
public class SelectedUserServiceListModel {

    /**
     * Null rather than empty when the service_list key is absent.
     */
    @SerializedName("service_list")
    @Expose
    private List<ServiceList> serviceList = null;

    public List<ServiceList> getServiceList() {
        return serviceList;
    }

    /**
     * One service of the shop.
     */
    public class ServiceList {

        @SerializedName("service_id")
        @Expose
        private String serviceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        /**
         * price and currency_symbol are separate strings, so a shown price needs both of them.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("currency_symbol")
        @Expose
        private String currency_symbol;
        @SerializedName("image_path")
        @Expose
        private String imagePath;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
