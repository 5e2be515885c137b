/*
 * Gson maps one booking reply onto this object: header fields at the top level, plus services and
 * products arrays whose entries become inner Service or Product objects. With the plain Gson that
 * RetrofitSingleton gives its converter, @Expose changes nothing. Each field is matched by its
 * @SerializedName key alone, and any key the reply omits leaves its field null.
 */
package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of bookingDetails: the booking header, its services and its products. Amounts and the rating are strings.
 */
public class BookingDetailModel {

    /**
     * Kept as text even when the reply sends a number, since Gson reads a JSON number into a
     * String field as its text.
     */
    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    /**
     * employeeId and employee_name come from separate keys, so one can be present without the
     * other.
     */
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    @SerializedName("employee_name")
    @Expose
    private String employee_name;
    /**
     * The three cost fields are independent strings from the reply; nothing here computes or
     * checks totalCost against serviceCost plus productCost.
     */
    @SerializedName("service_cost")
    @Expose
    private String serviceCost;
    @SerializedName("product_cost")
    @Expose
    private String productCost;
    @SerializedName("total_cost")
    @Expose
    private String totalCost;
    /**
     * Callers that convert this to a number must handle a missing or non-numeric value.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    /**
     * Null rather than empty when the key is absent; the same holds for products below.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services = null;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public String getBookingId() {
        return bookingId;
    }

    public String getName() {
        return name;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public String getProductCost() {
        return productCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getRating() {
        return rating;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * One booked service.
     */
    public class Service {

        @SerializedName("service_id")
        @Expose
        private String serviceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * Only Service carries a currency symbol; Product below has no such field.
         */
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

    /**
     * One product bought with the booking; qty is text.
     */
    public class Product {

        /**
         * Bound by item_id, the same key the shop product lists use.
         */
        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * A line total needs both qty and price parsed from text before they are multiplied.
         */
        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("image_path")
        @Expose
        private String imagePath;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
