/*
 * Collects a visitor's name, email, phone, booking date and booking time, then asks the server
 * whether the chosen employee is free at that slot. Name, email and phone start from the stored
 * customer values. The date comes from a date picker as year-month-day text, and the time comes
 * from a custom time picker that updateTime turns into 12-hour text. The next button runs
 * checkValues, then getValues copies the fields into shared strings that the availability callback
 * reads. Only a reply status of "1" stores the visitor values under VISITOR_* keys and opens
 * ActivityService; any other reply shows a toast.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.EmployeeeAvailablityResponse;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddVisitor extends AppCompatActivity {
    private Context myContext;
    private ImageView back;
    private EditText edt_name,edt_email,edt_phone_number;
    private TextView edt_date;
    private TextView edt_time;
    /**
     * Made once in onCreate and handed to every time dialog, so each picked time goes through
     * updateTime.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;
    int mHour,mMinute,mAM;
    /**
     * Holds the last picked date; it is reset to today each time the date dialog opens and then
     * overwritten by the pick.
     */
    int year, month, day;
    private int hour,minute;
    private RelativeLayout btn_next;
    /**
     * Shared between onCreate, getValues and the availability callback. shop_id and employee_id
     * are fixed when the screen starts, and the other five are refreshed on each next tap.
     */
    String name,email,phone,date,time,visit_date,employee_id,shop_id;
    private TextView text;
    ApiService apiService;
    Date dates = null;
    String dateOfstr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        myContext = this;
        apiService  = RetrofitSingleton.createService(ApiService.class);
        back          = (ImageView)findViewById(R.id.back);
        edt_name      = (EditText)findViewById(R.id.edt_name);
        edt_email     = (EditText)findViewById(R.id.edt_email);
        edt_phone_number=(EditText)findViewById(R.id.edt_phone_number);
        edt_date      = (TextView)findViewById(R.id.edt_booking_date);
        edt_time      = (TextView)findViewById(R.id.edt_booking_time);
        // The date and time boxes keep these label texts until a picker replaces them. Name, email
        // and phone are overwritten below by the stored customer values, even when those are
        // empty.
        edt_name.setText(LanguageStorage.selectedLanguage.getLabels().get("enter_name"));
        edt_email.setText(LanguageStorage.selectedLanguage.getLabels().get("enter_email"));
        edt_phone_number.setText(LanguageStorage.selectedLanguage.getLabels().get("enter_phone"));
        edt_date.setText(LanguageStorage.selectedLanguage.getLabels().get("enter_booking_date"));
        edt_time.setText(LanguageStorage.selectedLanguage.getLabels().get("enter_booking_time"));
        ((TextView)findViewById(R.id.label_name)).setText(LanguageStorage.selectedLanguage.getLabels().get("name"));
        ((TextView)findViewById(R.id.label_email)).setText(LanguageStorage.selectedLanguage.getLabels().get("email"));
        ((TextView)findViewById(R.id.label_phone)).setText(LanguageStorage.selectedLanguage.getLabels().get("phone_number"));
        ((TextView)findViewById(R.id.label_bookingdate)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_date"));
        ((TextView)findViewById(R.id.label_bookingtime)).setText(LanguageStorage.selectedLanguage.getLabels().get("booking_time"));
        ((TextView)findViewById(R.id.label_next)).setText(LanguageStorage.selectedLanguage.getLabels().get("next"));
        // Both ids fall back to "0" when nothing is stored, and that value is sent as is in the
        // availability request.
        shop_id = PrefConnect.readString(myContext,PrefConnect.SHOP_ID,"0");
        employee_id = PrefConnect.readString(myContext,PrefConnect.SERVICE_EMPLOYEE_ID,"0");
        // Empty defaults leave the matching field blank, so checkValues stops the user there until
        // it is filled in.
        name=PrefConnect.readString(myContext,PrefConnect.CUSTOMER_NAME,"");
        email=PrefConnect.readString(myContext,PrefConnect.CUSTOMER_EMAIL,"");
        phone=PrefConnect.readString(myContext,PrefConnect.CUSTOMER_MOBILE,"");
        Log.e("id",""+employee_id+"jordan");
        Log.e("name",""+name+"jordan");
        Log.e("email",""+email+"jordan");
        Log.e("phone",""+phone+"jordan");
        edt_name.setText(name);
        edt_email.setText(email);
        edt_phone_number.setText(phone);
        mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Log.e("i i1", "" + hourOfDay + "  " + minute);
                updateTime(hourOfDay, minute);
            }
        };
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("add_visitor_detail"));
        btn_next=(RelativeLayout) findViewById(R.id.btn_next);
        // getValues, and so the network request, runs only after every check in checkValues has
        // passed.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(checkValues()) {
                   getValues();
               }
            }
        });

        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today's date, not on an earlier pick, because these
                // fields are reset here first.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAddVisitor.this,
                        R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        ActivityAddVisitor.this.year = year;
                        ActivityAddVisitor.this.month = monthOfYear;
                        ActivityAddVisitor.this.day = dayOfMonth;
                        // monthOfYear is zero-based, hence the +1, and no zero padding is added,
                        // so month index 2 and day 7 give "<year>-3-7".
                        visit_date = String.valueOf(ActivityAddVisitor.this.year+"-"+(ActivityAddVisitor.this.month+1)+"-"+
                                ActivityAddVisitor.this.day);
                        Log.e("dateof",""+visit_date);

                        edt_date.setText(visit_date);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                // The time dialog opens at the current hour and minute in 24-hour form; the chosen
                // value reaches updateTime through mTimeSetListener.
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                CustomTimePickerDialog timePickerDialog1 = new CustomTimePickerDialog(ActivityAddVisitor.this, mTimeSetListener, hour, minute, false);
                timePickerDialog1.show();
            }
        });
    }
    /**
     * Takes a snapshot of the five fields right before the request, so the values written to
     * preferences on success are those present at the tap. The catch covers only exceptions thrown
     * while building or queueing the call, not errors in its reply.
     */
    private void getValues() {
        name=edt_name.getText().toString();
        email=edt_email.getText().toString();
        phone=edt_phone_number.getText().toString();
        date=edt_date.getText().toString();
        time=edt_time.getText().toString();
        try {
            getEmployeeAvailbilty();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns 24-hour hours and mins into "h:mm AM/PM" text. For example, 0,5 gives "12:05
     * AM", 9,45 gives "9:45 AM", 12,30 gives "12:30 PM" and 13,7 gives "1:07 PM".
     */
    private void updateTime(int hours, int mins) {

        String mTimeGetValue;

        if (hours > 12) {
            hours = hours - 12;
            mTimeGetValue = "PM";

        } else if (hours == 0) {
            hours = hours + 12;
            mTimeGetValue = "AM";

        } else if (hours == 12)
            mTimeGetValue = "PM";
        else
            mTimeGetValue = "AM";

        String minutes = "";

        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(mTimeGetValue).toString();
        // This 12-hour text is what getEmployeeAvailbilty later reads from the box and sends as
        // the time, for example "1:07 PM".
        edt_time.setText(aTime);
    }
    /**
     * Sends shop, employee, date and time. Retrofit delivers the reply on the main thread, so the
     * callback can touch views and start activities directly.
     */
    private void getEmployeeAvailbilty() {
        // Re-reads the boxes so the request and the stored VISITOR_DATE and VISITOR_TIME use the
        // same text.
        date=edt_date.getText().toString();
        time=edt_time.getText().toString();
        apiService.callEmployeeAvailability(shop_id,employee_id,date,time).
                enqueue(new Callback<EmployeeeAvailablityResponse>() {
                    @Override
                    public void onResponse(Call<EmployeeeAvailablityResponse> call, Response<EmployeeeAvailablityResponse> response) {
                        Log.e("quantity response",
                                new Gson().toJson(response.body()));
                        // An error status has no reply body; it counts as not available and is
                        // told as a failed connection.
                        String status = response.body() != null ? response.body().getStatus() : "0";
                        String message=response.body() != null ? response.body().getMessage() : LanguageStorage.selectedLanguage.getLabels().get("connect_failed");
                        // Only the exact string "1" counts as available; any other status,
                        // including the "0" used for a missing body, shows the message instead.
                        if (status.equals("1")){
                            // The visitor values are written to preferences before the next screen
                            // starts. Name, email and phone come from the snapshot taken in
                            // getValues.
                            Intent intent=new Intent(ActivityAddVisitor.this,ActivityService.class);
                            PrefConnect.writeString(myContext,PrefConnect.VISITOR_NAME,name);
                            PrefConnect.writeString(myContext,PrefConnect.VISITOR_EMAIL,email);
                            PrefConnect.writeString(myContext,PrefConnect.VISITOR_PHONE,phone);
                            PrefConnect.writeString(myContext,PrefConnect.VISITOR_DATE,date);
                            PrefConnect.writeString(myContext,PrefConnect.VISITOR_TIME,time);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(myContext,message,Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<EmployeeeAvailablityResponse> call, Throwable t) {
                        // A transport failure, such as no network, never writes the visitor values
                        // or leaves this screen.
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Checks run in a fixed order (name, email present, email has "@", date, phone, time) and stop
     * at the first failure, so only one error is shown per tap. The email rule only looks for an
     * "@", so "a@" passes.
     */
    private boolean checkValues() {
        if (Global.getEditTextValue(edt_name).length()==0){
            edt_name.setError("Name Should not be blank");
            return false;
        }else if (Global.getEditTextValue(edt_email).length()==0){
            edt_email.setError("Email Should not be blank");
            return false;
        }else if (!Global.getEditTextValue(edt_email).contains("@")){
            edt_email.requestFocus();
            edt_email.setError("Enter Valid Email id");
            return false;
        }else if (edt_date.getText().length()==0){
            edt_date.setError("Date Should not be blank");
            return false;
        }else if (Global.getEditTextValue(edt_phone_number).length()==0){
            edt_phone_number.setError("Phone number Should not be blank");
            return false;
        }else if (edt_time.getText().length()==0){
            edt_time.setError("Time Should not be blank");
            return false;
        }
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
