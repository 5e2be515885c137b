/*
 * Handles sign-in. onCreateView sets localized hints and labels, creates the API client, and wires
 * the login button plus the links to the forgot-password and sign-up activities. A tap on login is
 * gated by checkValues. getValues then fetches the Firebase instance token and, when the network
 * is available, posts the email, password, the string "android" and that token to callLogin. On
 * status "1" the callback stores the customer id, email, name and mobile through PrefConnect and
 * starts MainActivity as the root of a new task; any other status shows the server's message.
 */
package com.dorsalin.saloonshop.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Activity.ActivityForgotPassword;
import com.dorsalin.saloonshop.Activity.ActivitySignup;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.LoginModel;
import com.dorsalin.saloonshop.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    View view;
    TextView txt_forgot;
    EditText edt_username, edt_password;
    Button btn_login;
    LinearLayout txt_signup;
    private ApiService apiService;
    private Context myContext;
    String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_signup, container, false);
        txt_forgot = (TextView) view.findViewById(R.id.txt_forgot);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        txt_signup = (LinearLayout) view.findViewById(R.id.txt_signup);
        edt_password = (EditText) view.findViewById(R.id.edt_password);
        edt_username = (EditText) view.findViewById(R.id.edt_username);
        // Hints and button text come from the selected language's labels by key; selectedLanguage
        // has to be set before this view is created.
        edt_username.setHint(LanguageStorage.selectedLanguage.getLabels().get("email_id"));
        edt_password.setHint(LanguageStorage.selectedLanguage.getLabels().get("password"));
        btn_login.setText(LanguageStorage.selectedLanguage.getLabels().get("login"));
        txt_forgot.setText(LanguageStorage.selectedLanguage.getLabels().get("forgot"));
        TextView txt_signLabel =(TextView) view.findViewById(R.id.label_signup);
        txt_signLabel.setText(LanguageStorage.selectedLanguage.getLabels().get("not_member"));

        TextView signUpText=(TextView)view.findViewById(R.id.signup_text);
        signUpText.setText(LanguageStorage.selectedLanguage.getLabels().get("signup"));
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValues()) {
                    getValues();
                }
            }
        });
        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityForgotPassword.class);
                getActivity().startActivity(intent);
            }
        });
        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySignup.class);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Unlike the join form, a blank password is reported before a malformed email, so "abc" with
     * an empty password marks the password field first.
     */
    private boolean checkValues() {
        if (Global.getEditTextValue(edt_username).length() == 0) {
            edt_username.requestFocus();
            edt_username.setError(LanguageStorage.selectedLanguage.getLabels().get("uname_blank_error"));
            return false;
        } else if (Global.getEditTextValue(edt_password).length() == 0) {
            edt_password.requestFocus();
            edt_password.setError(LanguageStorage.selectedLanguage.getLabels().get("pass_black_error"));
            return false;
        } else if (!Global.getEditTextValue(edt_username).contains("@")) {
            edt_username.requestFocus();
            edt_username.setError(LanguageStorage.selectedLanguage.getLabels().get("email_error"));
            return false;
        }
        return true;
    }

    public void getValues() {

        String username = edt_username.getText().toString();
        String password = edt_password.getText().toString();

        // token stays null if the Firebase lookup throws, and the login request is still sent with
        // that null token.
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no network the method returns without sending a request or showing any message.
        if (Global.isNetworkAvailable(myContext)) {

            apiService.callLogin(username, password, "android", token).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    Log.e("Login res successfull", new Gson().toJson(response.body()));
                    // The response may arrive after the fragment is detached; returning here
                    // avoids using a null activity below.
                    if (getActivity() == null) {
                        return;
                    }
                    // A null body, for example from an error HTTP status, shows the connect-failed
                    // label and stops before the status is read.
                    if (response.body() == null) {
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The status is stored in a field but is read only within this callback.
                    status = response.body().getStatus();
                    if (status.equals("1")) {
                        // All four customer values are written before the activity switch, so they
                        // are saved before this screen finishes.
                        PrefConnect.writeString(getActivity(), PrefConnect.CUSTOMER_ID, response.body().getId());
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_EMAIL, response.body().getEmailId());
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_NAME, response.body().getName());
                        PrefConnect.writeString(myContext, PrefConnect.CUSTOMER_MOBILE, response.body().getMobileNo());
                        Log.e("Login cust id", response.body().getId());
                        Log.e("Login cust email", response.body().getEmailId());
                        Log.e("Login cust phone", response.body().getMobileNo());
                        Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(myContext, MainActivity.class);
                        getActivity().finish();
                        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task
                        // and clears the existing back stack; the hosting activity is also
                        // finished explicitly above.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    } else {
                        // For any status other than "1", the message text comes straight from the
                        // server response.
                        Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    // A transport failure is only logged and the user sees nothing; String.valueOf
                    // turns a null message into "null" instead of failing.
                    Log.e("Login res failure", String.valueOf(t.getMessage()));

                }
            });
        }
    }
}
