/*
 * Lets a signed-in customer change their password by sending the old and new values to the server.
 * onCreate labels the screen from the selected language and reads the customer id, with "0"
 * standing for no stored customer. The button either warns that no customer is stored or calls
 * getValues, which posts the change. A reply with status "1" clears all stored preferences and
 * restarts MainActivity in a new task; any other reply just shows the server's message.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.ChangePasswordModel;
import com.dorsalin.saloonshop.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangePassword extends AppCompatActivity{

    private Context myContext;
    private TextView text;
    private EditText edt_new_password,edt_old_password;
    /**
     * Read once in onCreate; the click handler and the request both use this value.
     */
    String customer_id;
    private ImageView back;
    private Button btn_change_password;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getApplicationContext();
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView)findViewById(R.id.header);
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("change_password"));
        edt_new_password =(EditText)findViewById(R.id.edt_new_password);
        edt_old_password =(EditText)findViewById(R.id.edt_old_password);
        edt_new_password.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_new_pass"));
        edt_old_password.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_old_pass"));
        btn_change_password =(Button)findViewById(R.id.btn_change_password);
        btn_change_password.setText(LanguageStorage.selectedLanguage.getLabels().get("change"));
        try {
            // "0" is the default when no id is stored, and the click handler treats it as not
            // signed in.
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Only a stored, non-"0" id reaches the server; otherwise a localized alert is
                // shown and nothing is sent.
                if(customer_id.equals("0")){
                    Log.e("customer Id",customer_id+" 0");
                    Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("change_pass_alert"), Toast.LENGTH_SHORT).show();
                }else {
                    Log.e("customer Id",customer_id);

                    try{
                        getValues();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getValues()
    {
        // Both fields are read at the moment of the click and sent as typed, with no local checks,
        // so empty or matching passwords are left for the server to reject.
        String oldpassword = edt_old_password.getText().toString();
        String newpassword = edt_new_password.getText().toString();
        Call<ChangePasswordModel> changePassword = apiService.callChangePassword(customer_id,oldpassword,newpassword);
        changePassword.enqueue(new Callback<ChangePasswordModel >()
        {
            @Override
            public void onResponse(Call<ChangePasswordModel > call, Response<ChangePasswordModel > response)
            {
                if (response.isSuccessful())
                {
                    // Status "1" is the only value treated as success; any other status shows the
                    // message and keeps the user on this screen.
                    if (response.body().getStatus().equals("1"))
                    {
                        // On success the session is cleared and the user is sent back to the start screen
                        PrefConnect.clearAllPrefs(myContext);
                        Intent i = new Intent(myContext, MainActivity.class);
                        // finish plus CLEAR_TASK removes this screen and everything under it, so
                        // Back cannot return to the old signed-in screens.
                        finish();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        // The toast uses the application context, so it still shows after this
                        // activity has finished.
                        Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A non-2xx reply has no body, so the user sees nothing for it; only a 2xx
                        // reply reaches this message.
                        Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordModel > call, Throwable t) {
                // Network or parsing failures show the throwable's message directly to the user.
                Toast.makeText(myContext,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
