/*
 * Shows one employee's profile: name, city and country, phone, photo, rating, an off-day notice
 * and an auto-advancing image carousel. The data is fetched with the employee, category and
 * customer ids read from preferences. A successful response also writes the shop id, category id
 * and discount percentage back to preferences, where the add-on screen later reads SHOP_ID. The
 * booking and location buttons act only when the stored customer id is not "0". The carousel timer
 * starts once the response arrives, and onDestroy cancels it.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidpagecontrol.PageControl;
import com.dorsalin.saloonshop.Adapter.ImagePagerAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.EmployeeProfileDetailModel;
import com.dorsalin.saloonshop.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProfile extends AppCompatActivity {
    private RatingBar ratingBar1;
    private ViewPager pager;
    /**
     * Set from the response and used as the point where the carousel counter wraps back to the
     * first page.
     */
    int NUM_PAGES;
    /**
     * Index of the next page the carousel timer will show; only the timer's Update runnable
     * changes it.
     */
    int currentPage = 0;
    private ImageView back;
    private LinearLayout btn_book;
    Timer timer;
    final long DELAY_MS = 300;//delay in milliseconds before task is to be executed
    /**
     * Interval in milliseconds between carousel slides.
     */
    final long PERIOD_MS = 2000;

    PageControl pageControl;
    private TextView txt_name, txt_address, txt_number, daysoffLabel;
    ProgressBar progressBarCyclic;
    private RelativeLayout bottom;
    /**
     * Read from preferences in onCreate; employee and customer default to "0" and category to "".
     */
    String emplyee_id, customer_id, service_category_id;
    private LinearLayout offdaysLW;

    private CircleImageView image_profile;
    private Context myContext;
    private ApiService apiService;
    ProgressDialog my_progress;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();
        progressBarCyclic = (ProgressBar) findViewById(R.id.progressBar_cyclic);//Progress bar
        pager = (ViewPager) findViewById(R.id.pager);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        image_profile = (CircleImageView) findViewById(R.id.image);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_number = (TextView) findViewById(R.id.txt_number);

        offdaysLW = (LinearLayout) findViewById(R.id.offdaysLW);

        daysoffLabel = (TextView) findViewById(R.id.daysoffLabel);

        pageControl = (PageControl) findViewById(R.id.page_control);

        TextView bookNow = (TextView)findViewById(R.id.book_now_label);
        TextView viewLoc = (TextView)findViewById(R.id.label_view_loc);

        bookNow.setText(LanguageStorage.selectedLanguage.getLabels().get("book_now"));
        viewLoc.setText(LanguageStorage.selectedLanguage.getLabels().get("view_location"));


        emplyee_id = PrefConnect.readString(myContext, PrefConnect.SERVICE_EMPLOYEE_ID, "0");
        service_category_id = PrefConnect.readString(myContext, PrefConnect.SERVICE_CATEGORY_ID, "");
        // A customer id of "0" is the default when nothing is stored, and both buttons treat it as
        // not logged in.
        try {
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
            Log.e("customer Id", customer_id + "hi");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("customer Id", customer_id + "hello");
        }
        // The location bar opens the map only for a logged-in customer; otherwise it shows the
        // login_please label as a toast.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (customer_id.equals("0")) {
                        Log.e("customer Id", customer_id + " 0");
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("login_please"), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("customer Id", customer_id);
                        Intent it = new Intent(ActivityProfile.this, ActivityMap.class);
                        startActivity(it);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        // Placeholder header that the response replaces with the shop name.
        text.setText("Shop Name");
        btn_book = (LinearLayout) findViewById(R.id.btn_book);
        // Booking follows the same customer check as the location bar but uses the login_first
        // message, and it opens the visitor screen.
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (customer_id.equals("0")) {
                        Log.e("customer Id", customer_id + " 0");
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("login_first"), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("customer Id", customer_id);
                        Intent it = new Intent(ActivityProfile.this, ActivityAddVisitor.class);
                        startActivity(it);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            getValues();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
     * array directly. For example, Wednesday is 4, which gives index 3, which gives "Wednesday".
     */
    public String getCurrentDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        String[] days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

        if(day >=0 && day <= 6) {
            return days[day];
        } else {
            return "null";
        }
    }

    private void getValues() {
        Log.e("employee id", emplyee_id);
        Log.e("category_id", service_category_id);
        my_progress = ProgressDialog.show(ActivityProfile.this, "", LanguageStorage.selectedLanguage.getLabels().get("processing") + " ...", true);
        apiService.callEmployeeProfile(emplyee_id,service_category_id,customer_id).enqueue(new Callback<EmployeeProfileDetailModel>() {
            @Override
            public void onResponse(Call<EmployeeProfileDetailModel> call, Response<EmployeeProfileDetailModel> response) {
                Log.e("success response", String.valueOf(response.body()));
                if (response.isSuccessful()) {

                    // Both strings are lowercased and matched by substring. For example, if
                    // daysOff is "Friday,Saturday" and today is Friday, "friday" is found and the
                    // label reads "FRIDAY".
                    String daysOff = response.body().getDaysOff().toLowerCase();
                    String day = getCurrentDay().toLowerCase();

                    if(daysOff.contains(day)) {
                        offdaysLW.setVisibility(View.VISIBLE);

                        daysoffLabel.setText(day.toUpperCase());
                    } else {
                        // INVISIBLE hides the notice but keeps its space in the layout.
                        offdaysLW.setVisibility(View.INVISIBLE);
                    }

                    text.setText(response.body().getShopName());
                    String shop_id = response.body().getShopId();
                    String dis = response.body().getDiscPer();
                    Log.e(" debug dicount perc",""+dis);
                    // These preference writes let later screens use this shop, category and
                    // discount without fetching them again.
                    PrefConnect.writeString(myContext, PrefConnect.SHOP_ID, shop_id);
                    PrefConnect.writeString(myContext, PrefConnect.SERVICE_CATEGORY_ID, service_category_id);
                    PrefConnect.writeString(myContext, PrefConnect.DISCOUNT_PERCENTAGE, dis);
                    txt_name.setText(response.body().getEmployeeName());
                    txt_address.setText(response.body().getCity() + " - " + response.body().getCountry());
                    txt_number.setText(response.body().getMobileNo());
                    try {

                        // Picasso loads the photo asynchronously; the try only covers exceptions
                        // raised while starting the request.
                        Picasso.with(myContext).load(response.body().getEmployeePhoto()).into(image_profile);
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                    // The rating arrives as a string and is parsed into a float for the bar.
                    ratingBar1.setRating(Float.parseFloat(response.body().getRating()));

                    // NUM_PAGES is taken as the number of comma-separated pieces in the text form
                    // of the image list, and it bounds the carousel wrap below.
                    String ListofImagesCount = String.valueOf(response.body().getImages());
                    Log.e("ListofImagesCount", ListofImagesCount);
                    String[] ListofImages = ListofImagesCount.split(",");
                    Log.e("ListofImages length", String.valueOf(ListofImages.length));
                    NUM_PAGES = ListofImages.length;
                    List<EmployeeProfileDetailModel.Image> imagesList = response.body().getImages();

                    ImagePagerAdapter adapter = new ImagePagerAdapter(ActivityProfile.this, imagesList);
                    pager.setAdapter(adapter);

                    // Binds the dot indicator to the pager and starts it on the first dot.
                    pageControl.setViewPager(pager);
                    pageControl.setPosition(0);
                    // All page callbacks are empty, so a manual swipe does not change currentPage;
                    // the next timer tick continues from the timer's own count.
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    /*After setting the adapter use the timer */
                    final Handler handler = new Handler();
                    // Wraps the counter before showing a page and increments it after. For
                    // example, with NUM_PAGES 3 it shows 0, 1, 2, then resets at 3 and shows 0
                    // again.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            pager.setCurrentItem(currentPage++, true);
                        }
                    };
                    Runnable myRunnable = new Runnable() {
                        public void run() {
                            if (NUM_PAGES > 0) {
                                pager.setCurrentItem(currentPage++, true);
                            }
                        }
                    };
                    timer = new Timer(); // This will create a new Thread
                    timer.schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            // The TimerTask runs on the timer's thread, so it posts Update to the
                            // handler created in onResponse. This keeps pager changes on the main
                            // thread, where Retrofit delivers callbacks on Android.
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);
                    my_progress.dismiss();
                } else {
                    // An unsuccessful status shows the connect_failed label; a transport failure
                    // below is only logged after the dialog closes.
                    my_progress.dismiss();
                    Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EmployeeProfileDetailModel> call, Throwable t) {
                Log.e("failure response", String.valueOf(t.getMessage()));
                my_progress.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The pager's timer only runs once the profile has loaded.
        if (timer != null) {
            // Cancelling stops any further carousel ticks from posting to the pager after the
            // screen is gone.
            timer.cancel();
        }
        super.onDestroy();
    }
}
