/*
 * Declares the backend HTTP calls as a Retrofit interface, and Retrofit builds the implementation
 * at runtime. Each method pairs an HTTP verb and a path, relative to the Retrofit base URL, with
 * its inputs: @Field values go into a form-encoded body, @Query values are appended to the URL,
 * and the one multipart method sends a map of parts. Each method returns an unsent Call that the
 * caller must execute or enqueue. Its reply is turned into the named ModelClass type by the
 * Retrofit instance's converter. Some paths are declared more than once with different response
 * types.
 */
package com.dorsalin.saloonshop.Api;

import com.dorsalin.saloonshop.ModelClass.AddOnModel;
import com.dorsalin.saloonshop.ModelClass.AddToCartResponse;
import com.dorsalin.saloonshop.ModelClass.AddressListModel;
import com.dorsalin.saloonshop.ModelClass.AllProductModel;
import com.dorsalin.saloonshop.ModelClass.BookingDetailModel;
import com.dorsalin.saloonshop.ModelClass.BookingHistoryModelNew;
import com.dorsalin.saloonshop.ModelClass.CartCountResponse;
import com.dorsalin.saloonshop.ModelClass.CartListResponse;
import com.dorsalin.saloonshop.ModelClass.ChangePasswordModel;
import com.dorsalin.saloonshop.ModelClass.CheckoutModel;
import com.dorsalin.saloonshop.ModelClass.CheckoutViewModel;
import com.dorsalin.saloonshop.ModelClass.CoinsViewModel;
import com.dorsalin.saloonshop.ModelClass.ContactusModel;
import com.dorsalin.saloonshop.ModelClass.CustomerRegisterModel;
import com.dorsalin.saloonshop.ModelClass.DeleteFromCartResponse;
import com.dorsalin.saloonshop.ModelClass.EditProfileResponse;
import com.dorsalin.saloonshop.ModelClass.EmployeeProfileDetailModel;
import com.dorsalin.saloonshop.ModelClass.EmployeeeAvailablityResponse;
import com.dorsalin.saloonshop.ModelClass.ForgotPasswordModel;
import com.dorsalin.saloonshop.ModelClass.GiftCardHistoryModel;
import com.dorsalin.saloonshop.ModelClass.HistoryModel;
import com.dorsalin.saloonshop.ModelClass.HomeServiceList;
import com.dorsalin.saloonshop.ModelClass.ImageUpload;
import com.dorsalin.saloonshop.ModelClass.LanguageModel;
import com.dorsalin.saloonshop.ModelClass.LoginModel;
import com.dorsalin.saloonshop.ModelClass.OrderDetailModel;
import com.dorsalin.saloonshop.ModelClass.ProductConfirmationResponse;
import com.dorsalin.saloonshop.ModelClass.ProductDetailModel;
import com.dorsalin.saloonshop.ModelClass.ProductsModel;
import com.dorsalin.saloonshop.ModelClass.ProfileResponse;
import com.dorsalin.saloonshop.ModelClass.PushNotificationModel;
import com.dorsalin.saloonshop.ModelClass.QuantityAvailabilityResponse;
import com.dorsalin.saloonshop.ModelClass.RatingModel;
import com.dorsalin.saloonshop.ModelClass.SelectedUserServiceListModel;
import com.dorsalin.saloonshop.ModelClass.ServiceUserList;
import com.dorsalin.saloonshop.ModelClass.ShopRegisterModel;
import com.dorsalin.saloonshop.ModelClass.StatusModel;
import com.dorsalin.saloonshop.ModelClass.TCResponse;
import com.dorsalin.saloonshop.ModelClass.ViewAddressModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Paths here have no leading slash, so Retrofit appends each one to the base URL's path: with a
 * base ending in index.php/api/, "login" becomes index.php/api/login, while "/login" would resolve
 * against the host root and drop that path.
 */
public interface ApiService {

    /**
     * Sends four form fields, with the device type and id travelling alongside the credentials;
     * Retrofit leaves any null argument out of the form body instead of sending it empty.
     */
    @POST("login")
    @FormUrlEncoded
    Call<LoginModel> callLogin(@Field("email_id") String email_id,
                               @Field("password") String password,
                               @Field("device_type") String device_type,
                               @Field("device_id") String device_id);


    /**
     * image_id is a plain text field, not a file part, so no image bytes travel in this request;
     * uploadFile is the only method here that sends multipart content.
     */
    @POST("customerRegistration")
    @FormUrlEncoded
    Call<CustomerRegisterModel> callCustomerRegister(@Field("name") String name,
                                                     @Field("email_id") String email_id,
                                                     @Field("mobile_no") String mobile_no,
                                                     @Field("password") String password,
                                                     @Field("image_id") String image_id,
                                                     @Field("device_type") String device_type,
                                                     @Field("device_id") String device_id);

    /**
     * Shop registration sends only name, contact fields and shop_name, with no password or device
     * fields, unlike callCustomerRegister.
     */
    @POST("shopRegistration")
    @FormUrlEncoded
    Call<ShopRegisterModel> callShopRegister(@Field("name") String name,
                                             @Field("email_id") String email_id,
                                             @Field("mobile_no") String mobile_no,
                                             @Field("shop_name") String shop_name);

    /**
     * A parameterless GET; a Call can be executed only once, so a retry needs clone() or a fresh
     * call to this method.
     */
    @GET("get_languages")
    Call<LanguageModel> callLanguageModel();

    @GET("homeServiceList")
    Call<HomeServiceList> getHomeServiceList();


    @POST("selectedServiceUserList")
    @FormUrlEncoded
    Call<ServiceUserList> callServiceUserList(@Field("service_category_id") String service_category_id);

    /**
     * Mixes body and URL inputs: shop_id and service_category_id go in the POST body, while
     * currency is appended as selectedUserServiceList?currency=X, and a null currency drops the
     * query parameter entirely.
     */
    @POST("selectedUserServiceList")
    @FormUrlEncoded
    Call<SelectedUserServiceListModel> callSelectedUserServiceList(@Field("shop_id") String shop_id,
                                                                   @Field("service_category_id") String service_category_id,
                                                                   @Query("currency") String currency);


    /**
     * Same path as callProductList below; this variant adds the currency query and reads the reply
     * as AddOnModel.
     */
    @POST("selectedUserProductsList")
    @FormUrlEncoded
    Call<AddOnModel> callSelectedUserProductList(@Field("shop_id") String shop_id,
                                                 @Query("currency") String currency);


    /**
     * Posts to selectedUserProductsList without currency and parses into ProductsModel, so a
     * change to that endpoint's reply affects both this method and callSelectedUserProductList.
     */
    @POST("selectedUserProductsList")
    @FormUrlEncoded
    Call<ProductsModel> callProductList(@Field("shop_id") String shop_id);


    /**
     * Twenty-one form fields, all strings. Amounts such as service_cost, total_cost, disc_amt and
     * net_amt are neither computed nor checked here, so the caller must format them and keep them
     * consistent. Neighbouring parameters share the String type, so a swapped argument still
     * compiles and is sent under the wrong field name.
     */
    @POST("checkOut")
    @FormUrlEncoded
    Call<CheckoutModel> callCheckout(@Field("logged_user_id") String logged_user_id,
                                     @Field("name") String name,
                                     @Field("email_id") String email_id,
                                     @Field("mobile_no") String mobile_no,
                                     @Field("booking_date") String booking_date,
                                     @Field("booking_time") String booking_time,
                                     @Field("shop_id") String shop_id,
                                     @Field("employee_id") String employee_id,
                                     @Field("service") String service,
                                     @Field("product") String product,
                                     @Field("service_cost") String service_cost,
                                     @Field("product_cost") String product_cost,
                                     @Field("total_cost") String total_cost,
                                     @Field("payment_type") String payment_type,
                                     @Field("transaction_id") String transaction_id,
                                     @Field("coins_used") String coins_used,
                                     @Field("disc_per") String disc_per,
                                     @Field("disc_amt") String disc_amt,
                                     @Field("net_amt") String net_amt,
                                     @Field("gift_card_no") String gift_card_no,
                                     @Field("gift_card_amt") String gift_card_amt);

    /**
     * Takes the same shop, employee, booking_date and booking_time fields that callCheckout
     * carries; date and time are passed through exactly as the caller formats them.
     */
    @POST("bookingAvailability")
    @FormUrlEncoded
    Call<EmployeeeAvailablityResponse> callEmployeeAvailability(@Field("shop_id") String shop_id,
                                                                @Field("employee_id") String employee_id,
                                                                @Field("booking_date") String booking_date,
                                                                @Field("booking_time") String booking_time);

    /**
     * Sends employee_id and a separate id field together with the category; any of the three
     * passed as null is omitted from the form.
     */
    @POST("selectedUserDetails")
    @FormUrlEncoded
    Call<EmployeeProfileDetailModel> callEmployeeProfile(@Field("employee_id") String employee_id,
                                                         @Field("service_category_id") String service_category_id,
                                                         @Field("id") String id);

    @POST("forgotPassword")
    @FormUrlEncoded
    Call<ForgotPasswordModel> callForgot(@Field("email_id") String email_id);

    @POST("profile")
    @FormUrlEncoded
    Call<ProfileResponse> callProfile(@Field("id") String id);

    /**
     * id selects the record while email, name, mobile and image_id are resent together; a null
     * argument is left out of the form rather than sent empty.
     */
    @POST("profileUpdate")
    @FormUrlEncoded
    Call<EditProfileResponse> callProfileUpdate(@Field("id") String id,
                                                @Field("email_id") String email_id,
                                                @Field("name") String name,
                                                @Field("mobile_no") String mobile_no,
                                                @Field("image_id") String image_id);


    /**
     * Same path and field as callBookingHistory further down; this one parses into HistoryModel,
     * the other into BookingHistoryModelNew.
     */
    @POST("bookingHistory")
    @FormUrlEncoded
    Call<HistoryModel> callHistory(@Field("customer_id") String customer_id);


    /**
     * callBookingDetail, callBookingDetailProduct and callBookingDetailService each post only
     * booking_id to bookingDetails and parse BookingDetailModel, so the requests they build are
     * identical.
     */
    @POST("bookingDetails")
    @FormUrlEncoded
    Call<BookingDetailModel> callBookingDetail(@Field("booking_id") String booking_id);

    @POST("bookingDetails")
    @FormUrlEncoded
    Call<BookingDetailModel> callBookingDetailProduct(@Field("booking_id") String booking_id);


    @POST("bookingDetails")
    @FormUrlEncoded
    Call<BookingDetailModel> callBookingDetailService(@Field("booking_id") String booking_id);


    @FormUrlEncoded
    @POST("bookingHistory")
    Call<BookingHistoryModelNew> callBookingHistory(@Field("customer_id") String customer_id);



    /**
     * The rating travels as a string and no range is enforced here, so any bound on its value has
     * to be applied before calling.
     */
    @POST("rating")
    @FormUrlEncoded
    Call<RatingModel> callRating(@Field("booking_id") String booking_id,
                                 @Field("customer_id") String customer_id,
                                 @Field("employee_id") String employee_id,
                                 @Field("rating") String rating);

    /**
     * Both passwords go as form fields in the POST body, not as query parameters, so they never
     * appear in the URL.
     */
    @POST("changePassword")
    @FormUrlEncoded
    Call<ChangePasswordModel> callChangePassword(@Field("id") String id,
                                                 @Field("old_password") String old_password,
                                                 @Field("new_password") String new_password);

    /**
     * cartList, cartlistDelete, cartCount and addtoCart each send the user id as the id field;
     * only cartList also puts currency in the query string.
     */
    @POST("cartList")
    @FormUrlEncoded
    Call<CartListResponse> callCartList(@Field("id") String id,
                                        @Query("currency") String currency);

    @POST("cartlistDelete")
    @FormUrlEncoded
    Call<DeleteFromCartResponse> callCartItemDelete(@Field("id") String id,
                                                    @Field("item_id") String item_id);

    @POST("cartCount")
    @FormUrlEncoded
    Call<CartCountResponse> callCartCount(@Field("id") String id);

    /**
     * product is a single string field, so the caller must encode any group of products into that
     * one value.
     */
    @POST("qtyAvailability")
    @FormUrlEncoded
    Call<QuantityAvailabilityResponse> callQuantityAvailability(@Field("product") String product);

    /**
     * qty is sent as text exactly as given, so a quantity of 2 must be passed as "2".
     */
    @POST("addtoCart")
    @FormUrlEncoded
    Call<AddToCartResponse> callAddToCart(@Field("id") String id,
                                          @Field("item_id") String item_id,
                                          @Field("qty") String qty,
                                          @Field("type") String type);


    /**
     * coins_used goes in the body and currency in the URL; callProductConfirmOrder sends
     * coins_used again, so this preview and the confirmed order use the same coins only if the
     * caller passes the same value both times.
     */
    @POST("checkoutView")
    @FormUrlEncoded
    Call<CheckoutViewModel> callCheckoutView(@Field("id") String id,
                                             @Field("coins_used") String coins_used,
                                             @Query("currency") String currency);

    /**
     * These GET calls take currency only as a URL query, e.g. allproductsList?currency=X, and both
     * list methods parse into AllProductModel.
     */
    @GET("allproductsList")
    Call<AllProductModel> callAllProductModel(@Query("currency") String currency);

    @GET("discountedProductsList")
    Call<AllProductModel> callAllDiscountedProductModel(@Query("currency") String currency);


    /**
     * Twelve form fields. The address fields mirror callAddAddress, with id in place of
     * customer_id, and the payment, coins and gift card fields mirror callCheckout. The String
     * parameters must be passed in exactly this order.
     */
    @POST("checkoutConfirm")
    @FormUrlEncoded
    Call<ProductConfirmationResponse> callProductConfirmOrder(@Field("id") String id,
                                                              @Field("address1") String address1,
                                                              @Field("address2") String address2,
                                                              @Field("city") String city,
                                                              @Field("state") String state,
                                                              @Field("zipcode") String zipcode,
                                                              @Field("mobile_no") String mobile_no,
                                                              @Field("payment_type") String payment_type,
                                                              @Field("coins_used") String coins_used,
                                                              @Field("transaction_id") String transaction_id,
                                                              @Field("gift_card_no") String gift_card_no,
                                                              @Field("gift_card_amt") String gift_card_amt);

    /**
     * item_id goes in the form body while currency rides in the query string.
     */
    @POST("productDetails")
    @FormUrlEncoded
    Call<ProductDetailModel> callProductDetail(@Field("item_id") String item_id, @Query("currency") String currency);

    @POST("orderDetails")
    @FormUrlEncoded
    Call<OrderDetailModel> callOrderDetails(@Field("order_no") String order_no);

    @GET("contactUs")
    Call<ContactusModel> getContactUs();

    /**
     * status is sent as a free string; the values it may take are not restricted by this
     * signature.
     */
    @POST("pushNotification")
    @FormUrlEncoded
    Call<PushNotificationModel> callPushNotification(@Field("id") String id,
                                                     @Field("status") String status);

    @GET("terms")
    Call<TCResponse> callTC();

    @POST("addressList")
    @FormUrlEncoded
    Call<AddressListModel> callAddressList(@Field("customer_id") String customer_id);

    /**
     * Add and update share the same seven address fields; callUpdateAddress adds address_id as an
     * eighth to select which record changes.
     */
    @POST("addressAdd")
    @FormUrlEncoded
    Call<StatusModel> callAddAddress(@Field("customer_id") String customer_id,
                                     @Field("address1") String address1,
                                     @Field("address2") String address2,
                                     @Field("city") String city,
                                     @Field("state") String state,
                                     @Field("zipcode") String zipcode,
                                     @Field("mobile_no") String mobile_no);

    /**
     * Posts only address_id to addressEdit and reads the reply as ViewAddressModel; the request
     * itself carries no address fields.
     */
    @POST("addressEdit")
    @FormUrlEncoded
    Call<ViewAddressModel> callViewAddress(@Field("address_id") String address_id);

    @POST("addressUpdate")
    @FormUrlEncoded
    Call<StatusModel> callUpdateAddress(@Field("customer_id") String customer_id,
                                        @Field("address1") String address1,
                                        @Field("address2") String address2,
                                        @Field("city") String city,
                                        @Field("state") String state,
                                        @Field("zipcode") String zipcode,
                                        @Field("mobile_no") String mobile_no,
                                        @Field("address_id") String address_id);

    @POST("addressDelete")
    @FormUrlEncoded
    Call<StatusModel> callDeleteAddress(@Field("address_id") String address_id);

    @POST("giftCardBalance")
    @FormUrlEncoded
    Call<GiftCardHistoryModel> callGiftCardList(@Field("id") String id);


    /**
     * Posts amount_tendered, total_cost and customer_id to checkGiftcard and reuses
     * ChangePasswordModel for the reply, so changing that model also changes how this reply is
     * read.
     */
    @POST("checkGiftcard")
    @FormUrlEncoded
    Call<ChangePasswordModel> callGiftCard(@Field("amount_tendered") String amount_tendered,
                                           @Field("total_cost") String total_cost,
                                           @Field("customer_id") String customer_id);


    /**
     * Same signature and response type as callSelectedUserProductList; only the path differs.
     */
    @POST("selectedUserProductsListDiscounted")
    @FormUrlEncoded
    Call<AddOnModel> callSelectedUserProductListDiscounted(@Field("shop_id") String shop_id,
                                                           @Query("currency") String currency);


    /**
     * Sends only id; unlike callCheckoutView, no coin amount is included.
     */
    @POST("coinsView")
    @FormUrlEncoded
    Call<CoinsViewModel> callRedeemCoin(@Field("id") String id);


    /**
     * Each map entry becomes one part whose form-data name is the entry key and whose content and
     * media type come from the RequestBody, so the caller's keys alone decide what part names the
     * server sees.
     */
    @Multipart
    @POST("doUpload")
    Call<ImageUpload> uploadFile(@PartMap Map<String, RequestBody> file);
}
