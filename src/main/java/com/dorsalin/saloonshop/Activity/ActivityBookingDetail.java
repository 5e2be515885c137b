/*
 * Shows the details of one booking: header fields, a switchable list of its services or products,
 * and a rating bar that posts the customer's rating back. onCreate reads the booking, customer and
 * employee ids from PrefConnect, then starts two independent Retrofit calls: getValues fills the
 * header fields and getServiceValues fills the shared RecyclerView. The radio group later swaps
 * that same RecyclerView between service and product rows by fetching again each time. Changing
 * the rating bar calls getRating, which sends the rating with the three stored ids. All requests
 * are asynchronous, and their callbacks update the views on completion.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorsalin.saloonshop.Adapter.DetailProductAdapter;
import com.dorsalin.saloonshop.Adapter.DetailServiceAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.BookingDetailModel;
import com.dorsalin.saloonshop.ModelClass.RatingModel;
import com.dorsalin.saloonshop.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBookingDetail extends AppCompatActivity{

    /**
     * Header and cost fields, written only by getValues from a successful detail response;
     * txt_redeem_cost is looked up but never set in this class.
     */
    private  TextView  txt_booking_id, txt_name, txt_date_time, txt_phone_number, txt_shop_name, txt_booking_cost,txt_product_cost,txt_total_cost,txt_barber_name,txt_redeem_cost;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView RecyclerView_booking_history_detail;
    /**
     * Hold the rows from the most recent service or product load, handed to the adapters; each
     * successful load replaces them.
     */
    List<BookingDetailModel.Service> service_array;
    List<BookingDetailModel.Product> product_array;
    private Context myContext;
    ProgressDialog  my_progress;
    private TextView text;

    private ImageView back;
    DetailProductAdapter productAdapter;
    DetailServiceAdapter serviceAdapter;
    /**
     * Read once in onCreate and reused as request parameters; booking_id drives every detail call,
     * and all three go with each rating.
     */
    String booking_id,customer_id,employee_id;
    private LinearLayout layout_service,layout_product;
    private RadioGroup rg;
    private ApiService apiService;
    private RatingBar ratingBar;
    /**
     * String form of the bar's current rating, set by the change listener just before getRating
     * sends it.
     */
    String rating;
    TextView item_currency_symbol1,item_currency_symbol2,item_currency_symbol3,item_currency_symbol4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);

        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        // A single ApiService instance serves every request made from this screen.
        apiService = RetrofitSingleton.createService(ApiService.class);
        // The application context is used for preference reads here, not for creating views or
        // dialogs.
        myContext = getApplicationContext();

        item_currency_symbol4 = (TextView)findViewById(R.id.item_currency_symbol4);
        item_currency_symbol3 = (TextView)findViewById(R.id.item_currency_symbol3);
        item_currency_symbol2 = (TextView)findViewById(R.id.item_currency_symbol2);
        item_currency_symbol1 = (TextView)findViewById(R.id.item_currency_symbol1);
        // The four currency labels are set to the fixed text "AED " rather than taken from the
        // language labels.
        item_currency_symbol4.setText("AED ");
        item_currency_symbol3.setText("AED ");
        item_currency_symbol2.setText("AED ");
        item_currency_symbol1.setText("AED ");

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView)findViewById(R.id.header);
        // Every visible label is looked up by key in the selected language's label map, so a key
        // the map lacks yields null text.
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("booking_detail"));
        try {
            // Each id falls back to "" when nothing is stored; if the read throws, the empty catch
            // leaves the remaining ids null and later requests send whatever was assigned.
            booking_id = PrefConnect.readString(myContext, PrefConnect.BOOKING_ID, "");
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "");
            employee_id = PrefConnect.readString(myContext, PrefConnect.SERVICE_EMPLOYEE_ID, "");
            Log.e("booking_id",booking_id);
            Log.e("customer_id",customer_id);
            Log.e("employee_id",employee_id);
        }catch (Exception e){}

        txt_booking_id = (TextView)findViewById(R.id.txt_booking_id);
        txt_name = (TextView)findViewById(R.id.txt_name);
        txt_date_time = (TextView)findViewById(R.id.txt_date_time);
        txt_phone_number = (TextView)findViewById(R.id.txt_phone_number);
        txt_shop_name = (TextView)findViewById(R.id.txt_shop_name);
        txt_booking_cost = (TextView)findViewById(R.id.txt_booking_cost);
        txt_product_cost = (TextView)findViewById(R.id.txt_product_cost);
        txt_redeem_cost = (TextView)findViewById(R.id.txt_redeem_cost);
        txt_total_cost = (TextView)findViewById(R.id.txt_total_cost);
        txt_barber_name = (TextView)findViewById(R.id.txt_barber_name);
        RecyclerView_booking_history_detail = (RecyclerView) findViewById(R.id.RecyclerView_booking_history_detail);
        ((TextView)findViewById(R.id.label_book_id)).setText(LanguageStorage.selectedLanguage.getLabels().get("book_id"));
        ((TextView)findViewById(R.id.label_name)).setText(LanguageStorage.selectedLanguage.getLabels().get("name"));
        ((TextView)findViewById(R.id.label_book_date)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_date"));
        ((TextView)findViewById(R.id.label_phone)).setText(LanguageStorage.selectedLanguage.getLabels().get("phone_number"));
        ((TextView)findViewById(R.id.label_venue)).setText(LanguageStorage.selectedLanguage.getLabels().get("venue"));
        ((TextView)findViewById(R.id.label_barber)).setText(LanguageStorage.selectedLanguage.getLabels().get("barber_name"));
        ((TextView)findViewById(R.id.label_yourrating)).setText(LanguageStorage.selectedLanguage.getLabels().get("your_rating"));
        ((RadioButton)findViewById(R.id.rbService)).setText(LanguageStorage.selectedLanguage.getLabels().get("services"));
        ((RadioButton)findViewById(R.id.rbProducts)).setText(LanguageStorage.selectedLanguage.getLabels().get("products"));
        ((TextView)findViewById(R.id.label_book_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_cost"));
        ((TextView)findViewById(R.id.label_prod_cost)).setText(LanguageStorage.selectedLanguage.getLabels().get("product_cost"));
        ((TextView)findViewById(R.id.label_redeen)).setText(LanguageStorage.selectedLanguage.getLabels().get("redeemed_cost"));
        ((TextView)findViewById(R.id.label_total)).setText(LanguageStorage.selectedLanguage.getLabels().get("total"));
        ratingBar=(RatingBar)findViewById(R.id.ratingBar1);
        rg = (RadioGroup)findViewById(R.id.rg);
        // Each tab change fetches again, so switching back and forth always shows the server's
        // current list rather than a cached one.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                switch (checkedId){

                    case R.id.rbService:
                        try {
                            getServiceValues();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case R.id.rbProducts:
                        try {
                            getProductValues();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                }

            }
        });

        // The listener does not check fromUser, so it also fires when getValues calls setRating
        // with the loaded value, and that value is then posted back through getRating.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue,
                                        boolean fromUser) {
                // Reads the value from the bar itself; it equals ratingValue, converted with
                // String.valueOf, so 4 stars becomes "4.0".
                rating  = String.valueOf(ratingBar.getRating());
                Log.e("rating :",rating);
                try{
                    getRating();
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });

        try {
            // getValues shows the progress dialog and fills the header, and getServiceValues loads
            // the default service list; the two calls complete in no fixed order and do not depend
            // on each other.
            getValues();
            getServiceValues();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void getRating()
    {
        // Sends booking, customer and employee ids with the rating string; the reply is only
        // logged, and nothing on screen changes.
        Call<RatingModel> getRating = apiService.callRating(booking_id,customer_id,employee_id,rating);
        Log.e("rating detail : ",booking_id);
        getRating.enqueue(new Callback<RatingModel>(){
            @Override
            public void onResponse(Call<RatingModel> call, Response <RatingModel> response) {
                // Retrofit gives a null body for non-2xx replies, so those replies are silently
                // ignored here.
                if (response.body() != null) {
                    Log.e("success response",response.body().getMessage().toString()+"  hi ");
                }
            }

            @Override
            public void onFailure(Call < RatingModel > call, Throwable t) {
                Log.e("failure response", String.valueOf(t.getMessage()) + "  hello");

            }
        });

    }

    private void getValues()
    {
        // A modal, non-cancelable-by-design dialog that every callback path below dismisses,
        // whether the reply succeeds, fails or errors at the network level.
        my_progress = ProgressDialog.show(this, "", "Loading...", true);
        Call<BookingDetailModel> bookingDetail = apiService.callBookingDetail(booking_id);
        Log.e("booking detail : ",booking_id);
        bookingDetail.enqueue(new Callback<BookingDetailModel>(){
            @Override
            public void onResponse(Call<BookingDetailModel> call, Response <BookingDetailModel> response) {
                Log.e("success response",String.valueOf(response.body())+"  hi ");
                if (response.isSuccessful()) {
                    my_progress.dismiss();
                    // Every field is copied straight from the response body as text; numbers such
                    // as costs arrive as strings from the model.
                    txt_booking_id.setText(response.body().getBookingId());
                    txt_name.setText(response.body().getName());
                    txt_date_time.setText(response.body().getBookingDate());
                    txt_phone_number.setText(response.body().getMobileNo());
                    txt_booking_cost.setText(response.body().getServiceCost());
                    txt_product_cost.setText(response.body().getProductCost());
                    txt_total_cost.setText(response.body().getTotalCost());
                    txt_shop_name.setText(response.body().getShopName());
                    txt_barber_name.setText(response.body().getEmployee_name());
                    // The rating arrives as a string and is parsed to a float, so "3.5" shows
                    // three and a half stars; this triggers the rating listener as well.
                    ratingBar.setRating(Float.parseFloat(response.body().getRating()));

                }
                else {
                    // A non-2xx reply only closes the dialog and leaves the header fields at their
                    // layout defaults.
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call < BookingDetailModel > call, Throwable t) {
                Log.e("failure response", String.valueOf(t.getMessage()) + "  hello");
                my_progress.dismiss();
            }
        });


    }

    /**
     * The list is replaced by the response's products on every successful load, so an empty reply
     * shows no rows.
     */
    private void getProductValues()
    {
        // Products come from their own endpoint, keyed by the same booking_id as the header
        // request.
        Call<BookingDetailModel> bookingDetail = apiService.callBookingDetailProduct(booking_id);
        Log.e("booking detail : ",booking_id);
        bookingDetail.enqueue(new Callback<BookingDetailModel>(){
            @Override
            public void onResponse(Call<BookingDetailModel> call, Response <BookingDetailModel> response) {
                Log.e("success response",String.valueOf(response.body())+"  hi ");
                if (response.isSuccessful()) {
                    BookingDetailModel bookingDetailModel = response.body();
                    product_array = bookingDetailModel.getProducts();
                    // A fresh adapter and layout manager replace whatever the shared RecyclerView
                    // was showing, including the service list.
                    productAdapter = new DetailProductAdapter(ActivityBookingDetail.this, product_array);
                    RecyclerView_booking_history_detail.setAdapter(productAdapter);
                    layoutManager = new LinearLayoutManager(ActivityBookingDetail.this);
                    RecyclerView_booking_history_detail.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onFailure(Call < BookingDetailModel > call, Throwable t) {
                Log.e("failure response", String.valueOf(t.getMessage()) + "  hello");

            }
        });


    }

    /**
     * Like getProductValues, but for services, and an empty service list leaves the current
     * adapter in place.
     */
    private void getServiceValues()
    {
        // Services come from their own endpoint, keyed by booking_id.
        Call<BookingDetailModel> bookingDetail = apiService.callBookingDetailService(booking_id);
        Log.e("booking detail : ",booking_id);
        bookingDetail.enqueue(new Callback<BookingDetailModel>(){
            @Override
            public void onResponse(Call<BookingDetailModel> call, Response <BookingDetailModel> response) {
                Log.e("success response",String.valueOf(response.body())+"  hi ");
                if (response.isSuccessful()) {
                    BookingDetailModel bookingDetailModel = response.body();
                    service_array = bookingDetailModel.getServices();
                    // With zero services the previous adapter stays, so after switching from
                    // products an empty service reply still shows the product rows.
                    if (service_array.size() != 0)
                    {
                        // As with products, a new adapter and layout manager are installed on each
                        // non-empty load.
                        serviceAdapter = new DetailServiceAdapter(ActivityBookingDetail.this, service_array);
                        RecyclerView_booking_history_detail.setAdapter(serviceAdapter);
                        layoutManager = new LinearLayoutManager(ActivityBookingDetail.this);
                        RecyclerView_booking_history_detail.setLayoutManager(layoutManager);

                    }
                }
            }

            @Override
            public void onFailure(Call < BookingDetailModel > call, Throwable t) {
                Log.e("failure response", String.valueOf(t.getMessage()) + "  hello");

            }
        });


    }






}
