/*
 * Lets the user add a new delivery address or edit an existing one, depending on the "From" intent
 * extra. onCreate sets the labels and hints, reads the customer id from preferences and shows only
 * the button that matches the mode. In "edit" mode it shows the update button and loads the stored
 * address through callGetAddress, in "add" mode it shows the add button, and in "select" mode it
 * hides all three. The add and update paths both run checkValues first and send the request only
 * when every field is filled. When the server returns status "1" the screen shows a toast and
 * closes itself with onBackPressed.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.StatusModel;
import com.dorsalin.saloonshop.ModelClass.ViewAddressModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityShoppingAddressPage extends AppCompatActivity
{
    private EditText edt_address_line1, edt_address_line2, edt_city, edt_state, edt_zip, edt_mobile;
    private Button btn_add_address,btn_addr_save,btn_addr_edit;
    private ImageView back;
    private TextView header;
    private Context myContext;
    /**
     * Shared between onCreate and the request methods. from and addressid come from the intent and
     * customer_id from preferences. The six address fields are refreshed from the inputs just
     * before each request.
     */
    String from,addressid,address1,address2,city,state,zipcode,mobile,customer_id;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_page);

        myContext=getApplicationContext();
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        apiService = RetrofitSingleton.createService(ApiService.class);

        edt_address_line1 = (EditText) findViewById(R.id.edt_address_line1);
        edt_address_line2 = (EditText) findViewById(R.id.edt_address_line2);
        edt_city = (EditText) findViewById(R.id.edt_city);
        edt_state = (EditText) findViewById(R.id.edt_state);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        btn_add_address = (Button) findViewById(R.id.btn_add_address);
        back = (ImageView) findViewById(R.id.back);
        header = (TextView) findViewById(R.id.header);

        btn_addr_save = (Button) findViewById(R.id.btn_addr_save);
        btn_addr_edit = (Button) findViewById(R.id.btn_addr_edit);

        ((TextView) findViewById(R.id.add_line1)).setText(LanguageStorage.selectedLanguage.getLabels().get("address_1"));
        ((TextView) findViewById(R.id.add_line2)).setText(LanguageStorage.selectedLanguage.getLabels().get("address_2"));
        ((TextView) findViewById(R.id.city)).setText(LanguageStorage.selectedLanguage.getLabels().get("city"));
        ((TextView) findViewById(R.id.state)).setText(LanguageStorage.selectedLanguage.getLabels().get("state"));
        ((TextView) findViewById(R.id.zip_code)).setText(LanguageStorage.selectedLanguage.getLabels().get("zip_code"));
        ((TextView) findViewById(R.id.mobile_number)).setText(LanguageStorage.selectedLanguage.getLabels().get("phone_number"));
        btn_addr_edit.setText(LanguageStorage.selectedLanguage.getLabels().get("update_address"));
        btn_add_address.setText(LanguageStorage.selectedLanguage.getLabels().get("add_address"));

        edt_address_line1.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_address"));
        edt_address_line2.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_address"));
        edt_city.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_city"));
        edt_zip.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_zip"));
        edt_mobile.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_phone"));

        header.setText(LanguageStorage.selectedLanguage.getLabels().get("add_address"));

        try
        {
            // Defaults to "0" when no customer id is stored, so requests still go out with that
            // value.
            customer_id=PrefConnect.readString(myContext,PrefConnect.CUSTOMER_ID,"0");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            Intent intent = getIntent();
            from = intent.getStringExtra("From");
            addressid = intent.getStringExtra("address_id");

            Log.e("from :",""+from);
            Log.e("addressid :",""+addressid);

            // If the From extra is absent, from is null and this call throws. The catch below
            // absorbs it, and the three buttons keep whatever visibility the layout gives them.
            if (from.equals("edit"))
            {
                btn_addr_save.setVisibility(View.GONE);
                btn_addr_edit.setVisibility(View.VISIBLE);
                btn_add_address.setVisibility(View.GONE);
                // Only edit mode fills in the form, using the address_id extra read above.
                callGetAddress();
            }else if (from.equals("select"))
            {
                btn_addr_save.setVisibility(View.GONE);
                btn_addr_edit.setVisibility(View.GONE);
                btn_add_address.setVisibility(View.GONE);
            }
            else if (from.equals("add"))
            {
                btn_addr_save.setVisibility(View.GONE);
                btn_addr_edit.setVisibility(View.GONE);
                btn_add_address.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The save button runs the same validation and add request as btn_add_address, but each of
        // the three recognised modes hides it.
        btn_addr_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callAddAddress();
            }
        });

        btn_addr_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Validation runs first, and nothing is sent while any field is empty.
                if (checkValues())
                {
                    getValuesUpdate();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        btn_add_address.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkValues())
                {
                    getValues();
                }
            }
        });
    }

    private void callGetAddress()
    {
        // Fetches one address by addressid asynchronously. On success each part is copied into its
        // matching input, so the user can change it and send it through the update button.
        apiService.callViewAddress(addressid).enqueue(new Callback<ViewAddressModel>()
        {
            @Override
            public void onResponse(@NonNull Call<ViewAddressModel> call, @NonNull Response<ViewAddressModel> response)
            {
                Log.e("res",""+new Gson().toJson(response.body()));

                if(response.isSuccessful())
                {
                    String address1=response.body().getAddress1();
                    String address2=response.body().getAddress2();
                    String city=response.body().getCity();
                    String state=response.body().getState();
                    String zipcode=response.body().getZipcode();
                    String mobile_no=response.body().getMobileNo();

                    // Any exception while filling the inputs is printed, and the remaining fields
                    // are left as they were.
                    try
                    {
                        edt_address_line1.setText(address1);
                        edt_address_line2.setText(address2);
                        edt_city.setText(city);
                        edt_state.setText(state);
                        edt_zip.setText(zipcode);
                        edt_mobile.setText(mobile_no);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            // On failure no message is shown and the form stays as it is.
            @Override
            public void onFailure(@NonNull Call<ViewAddressModel> call, @NonNull Throwable t)
            {

            }
        });

    }

    /**
     * Entry point for the save button; it follows the same path as the add button handler.
     */
    private void callAddAddress()
    {
        if (checkValues())
        {
            getValues();
        }
    }

    /**
     * Reads the six inputs, saves them to preferences, then posts them as a new address for
     * customer_id.
     */
    private void getValues()
    {
        address1=edt_address_line1.getText().toString();
        address2=edt_address_line2.getText().toString();
        city=edt_city.getText().toString();
        state=edt_state.getText().toString();
        zipcode=edt_zip.getText().toString();
        mobile=edt_mobile.getText().toString();

        // These writes happen before the request is sent, so preferences hold the entered address
        // even when the server rejects it or the call fails.
        PrefConnect.writeString(myContext,PrefConnect.ADDRESS1,address1);
        PrefConnect.writeString(myContext,PrefConnect.ADDRESS2,address2);
        PrefConnect.writeString(myContext,PrefConnect.CITY,city);
        PrefConnect.writeString(myContext,PrefConnect.STATE,state);
        PrefConnect.writeString(myContext,PrefConnect.ZIPCODE,zipcode);
        PrefConnect.writeString(myContext,PrefConnect.MOBILE_NUMBER,mobile);

        apiService.callAddAddress(customer_id,address1,address2,city,state,zipcode,mobile).enqueue(new Callback<StatusModel>()
        {
            @Override
            public void onResponse(@NonNull Call<StatusModel> call, @NonNull Response<StatusModel> response)
            {
                Log.e("res ",""+new Gson().toJson(response.body()));
                if(response.isSuccessful())
                {
                    // The status arrives as a string and is compared with "1". Any other value,
                    // such as "0", keeps the user on the form and shows a not-added toast.
                    if (response.body().getStatus().equals(""+1))
                    {
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("address_added"), Toast.LENGTH_SHORT).show();
                        // Closing the screen returns the user to the activity that opened it.
                        onBackPressed();
                    }else
                    {
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("adddress_not_added"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<StatusModel> call, @NonNull Throwable t)
            {

            }
        });
    }

    /**
     * Works like getValues but also sends addressid so the server updates that record. Unlike
     * getValues, it does not write the address into preferences.
     */
    private void getValuesUpdate()
    {
        address1=edt_address_line1.getText().toString();
        address2=edt_address_line2.getText().toString();
        city=edt_city.getText().toString();
        state=edt_state.getText().toString();
        zipcode=edt_zip.getText().toString();
        mobile=edt_mobile.getText().toString();
        apiService.callUpdateAddress(customer_id,address1,address2,city,state,zipcode,mobile,addressid).enqueue(new Callback<StatusModel>()
        {
            @Override
            public void onResponse(@NonNull Call<StatusModel> call, @NonNull Response<StatusModel> response)
            {
                Log.e("res ",""+new Gson().toJson(response.body()));
                if(response.isSuccessful())
                {
                    // The same "1" status rule applies, and success reuses the address_added
                    // label.
                    if (response.body().getStatus().equals(""+1))
                    {
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("address_added"), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else
                    {
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("address_not_added"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<StatusModel> call, @NonNull Throwable t)
            {

            }
        });
    }

    private boolean checkValues()
    {
        if (Global.getEditTextValue(edt_address_line1).length() == 0)
        {
            edt_address_line1.setError(LanguageStorage.selectedLanguage.getLabels().get("address_blank_error"));
            return false;
        }else if (Global.getEditTextValue(edt_address_line2).length() == 0)
        {
            edt_address_line2.setError(LanguageStorage.selectedLanguage.getLabels().get("address_blank_error"));
            return false;
        }else if (Global.getEditTextValue(edt_city).length() == 0)
        {
            edt_city.setError(LanguageStorage.selectedLanguage.getLabels().get("city_blank_error"));
            return false;
        }else if (Global.getEditTextValue(edt_state).length() == 0)
        {
            edt_state.setError(LanguageStorage.selectedLanguage.getLabels().get("state_blank_error"));
            return false;
        }else if (Global.getEditTextValue(edt_zip).length() == 0)
        {
            edt_zip.setError(LanguageStorage.selectedLanguage.getLabels().get("zipcode_blank_error"));
            return false;
        }else if (Global.getEditTextValue(edt_mobile).length() == 0)
        {
            edt_mobile.setError(LanguageStorage.selectedLanguage.getLabels().get("phone_blank_error"));
            return false;
        }
        // Reached only when all six inputs are non-empty.
        return true;
    }
}
