/*
 * Holds the services array of a reply, each entry a category with its id, name, price, currency
 * symbol and image path, all kept as strings. Gson fills the fields by their serialized names, and
 * the classes expose only getters, so a parsed instance is read-only to callers.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of homeServiceList: the service categories.
 */
public class HomeServiceList {

    /**
     * Stays null, not empty, when the reply has no services key, so callers must check it before
     * iterating.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public List<Service> getServices() {
        return services;
    }

    /**
     * One service category with its starting price.
     */
    public class Service {

        @SerializedName("service_category_id")
        @Expose
        private String serviceCategoryId;
        @SerializedName("service_category_name")
        @Expose
        private String serviceCategoryName;
        /**
         * Price arrives as text; show it together with getCurrency_symbol and parse it before any
         * arithmetic.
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

        public String getServiceCategoryId() {
            return serviceCategoryId;
        }

        public String getServiceCategoryName() {
            return serviceCategoryName;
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
