/*
 * Lets the user request a password reset by email. onCreate sets localized labels and makes the
 * login row act as the submit control. A tap calls checkValues and, if the email field is not
 * empty, calls getValues. getValues shows a blocking progress dialog, checks the network and posts
 * the email. A reply with status "1" toasts the message and restarts MainActivity in a fresh task;
 * any other reply toasts and stays on this screen. The progress dialog is dismissed on every path.
 */
package com.dorsalin.saloonshop.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.ForgotPasswordModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityForgotPassword extends AppCompatActivity {

    private ApiService apiService;
    private Context myContext;
    /**
     * status holds the status string from the last reply, or an empty string when the reply had no
     * body.
     */
    String status;
    /**
     * my_progress is created at the start of getValues and dismissed in each branch below it.
     */
    ProgressDialog my_progress;
    ImageView back;
    TextView text;
    EditText edt_email_id;
    Button btn_submit;
    LinearLayout layout_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forgot_password);

        //Widget
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Each visible label is looked up by key in the selected language's label map.
        btn_submit.setText(LanguageStorage.selectedLanguage.getLabels().get("sumbit"));

        layout_login = (LinearLayout) findViewById(R.id.layout_login);

        TextView backto = (TextView) findViewById(R.id.backtolabel);
        backto.setText(LanguageStorage.selectedLanguage.getLabels().get("backto"));
        TextView login = (TextView) findViewById(R.id.loginlabel);
        login.setText(LanguageStorage.selectedLanguage.getLabels().get("login"));

        getWindow().setBackgroundDrawableResource(R.drawable.img_splash);
        apiService = RetrofitSingleton.createService(ApiService.class);

        myContext = getApplicationContext();
        back = (ImageView) findViewById(R.id.back);
        text = (TextView) findViewById(R.id.header);
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_email_id.setHint((LanguageStorage.selectedLanguage.getLabels().get("email_id")));
        text.setText(LanguageStorage.selectedLanguage.getLabels().get("forgot_pass"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Taps on layout_login trigger validation and the request; btn_submit only gets its text
        // in this class.
        layout_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkValues())
                {
                    getValues();
                }
            }
        });
    }

    /**
     * The only check is that the email is non-empty. On failure the field takes focus, shows the
     * localized error and the method returns false.
     */
    private boolean checkValues()
    {
        boolean res = true;
        if(Global.getEditTextValue(edt_email_id).length()==0)
        {
            edt_email_id.requestFocus();
            edt_email_id.setError(LanguageStorage.selectedLanguage.getLabels().get("email_blank_error"));
            res = false;

        }
        return  res;
    }

    /**
     * The progress dialog is shown first so that it already exists when the network check or
     * either callback dismisses it. The email is read raw from the EditText.
     */
    public void getValues(){


        my_progress = ProgressDialog.show(this, "",LanguageStorage.selectedLanguage.getLabels().get("processing")+"...",true);
        String email = edt_email_id.getText().toString();

        // With no network the dialog is dismissed and nothing is shown to the user.
        if (Global.isNetworkAvailable(myContext)){
            Call<ForgotPasswordModel> call = apiService.callForgot(email);
            call.enqueue(new Callback<ForgotPasswordModel>() {
                @Override
                public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {

                    // Gson serialises a null body as the text "null", so the log line still
                    // appears for error responses.
                    String loginData = new Gson().toJson(response.body());
                    Log.e("Login res successfull", loginData);
                    status = response.body() != null ? response.body().getStatus() : "";
                    // The server reports success with the string "1". Any other status shows the
                    // server's message (connect_failed when no reply came) and stays on this screen.
                    if(status.equals("1"))
                    {
                        my_progress.dismiss();
                        Toast.makeText(myContext,response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        // finish() runs before startActivity. NEW_TASK together with CLEAR_TASK
                        // empties the back stack, so Back cannot return to this screen.
                        Intent intent = new Intent(myContext, MainActivity.class);
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    else
                    {
                        my_progress.dismiss();
                        Toast.makeText(myContext,response.body() != null ? response.body().getMessage() : LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPasswordModel> call, Throwable throwable) {
                    // String.valueOf prevents a null failure message from reaching Log.e. Failures
                    // only log and close the dialog.
                    Log.e("Login res failure", String.valueOf(throwable.getMessage()));
                    my_progress.dismiss();
                }

            });

        } else {
            my_progress.dismiss();
        }


    }
}
