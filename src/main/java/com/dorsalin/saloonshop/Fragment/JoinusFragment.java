/*
 * Collects a shop-registration request. onCreateView binds four text fields, sets every label and
 * hint from LanguageStorage.selectedLanguage, and wires the next button so that checkValues gates
 * getValues. getValues shows a blocking progress dialog and, if the network is available, sends
 * the name, email, phone and shop name to callShopRegister asynchronously. A status of "1" clears
 * the form and shows a success message, and any other status shows the email-exists message. Each
 * label lookup dereferences selectedLanguage, so it must be set before this view is created.
 */
package com.dorsalin.saloonshop.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.ShopRegisterModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinusFragment extends Fragment {
    View view;
    EditText edt_username, edt_shop_name, edt_email, edt_phone_number;
    RelativeLayout btn_next;
    private ApiService apiService;
    private Context myContext;
    ProgressDialog my_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_join_us, container, false);
        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();

        edt_username = (EditText) view.findViewById(R.id.edt_username);
        edt_shop_name = (EditText) view.findViewById(R.id.edt_shop_name);
        edt_phone_number = (EditText) view.findViewById(R.id.edt_phone_number);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        btn_next = (RelativeLayout) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is sent only when every field passes checkValues; a failed check
                // leaves the error marker on that field and sends nothing.
                if (checkValues()) {
                    getValues();
                }
            }
        });
        TextView name=(TextView)view.findViewById(R.id.label_name);
        // Each label and hint is looked up by key in the selected language's labels, so the screen
        // text follows LanguageStorage.selectedLanguage as it is when the view is created.
        name.setText(LanguageStorage.selectedLanguage.getLabels().get("name"));
        TextView email=(TextView)view.findViewById(R.id.label_email);
        email.setText(LanguageStorage.selectedLanguage.getLabels().get("email"));
        TextView phone=(TextView)view.findViewById(R.id.label_phone);
        phone.setText(LanguageStorage.selectedLanguage.getLabels().get("phone_number"));
        TextView shop=(TextView)view.findViewById(R.id.label_shop);
        shop.setText(LanguageStorage.selectedLanguage.getLabels().get("shop_name"));
        TextView submitLabel=(TextView)view.findViewById(R.id.label_submit);
        submitLabel.setText(LanguageStorage.selectedLanguage.getLabels().get("sumbit"));
        edt_username.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_name"));
        edt_email.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_email"));
        edt_phone_number.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_phone"));
        edt_shop_name.setHint(LanguageStorage.selectedLanguage.getLabels().get("enter_shop"));

        return view;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one tap marks only one field;
     * for example, a blank name and a blank email mark only the name field.
     */
    private boolean checkValues() {
        if (Global.getEditTextValue(edt_username).length() == 0) {
            edt_username.setError(LanguageStorage.selectedLanguage.getLabels().get("uname_blank_error"));
            return false;
        }  else if (Global.getEditTextValue(edt_shop_name).length() == 0) {
            edt_shop_name.setError(LanguageStorage.selectedLanguage.getLabels().get("shop_blank_error"));
            return false;
        } else if (Global.getEditTextValue(edt_email).length() == 0) {
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_blank_error"));
            return false;
        }else if (!Global.getEditTextValue(edt_email).contains("@")) {
            edt_email.requestFocus();
            edt_email.setError(LanguageStorage.selectedLanguage.getLabels().get("email_error"));
            return false;
        } else if (Global.getEditTextValue(edt_phone_number).length() == 0) {
            edt_phone_number.setError(LanguageStorage.selectedLanguage.getLabels().get("phone_blank_error"));
            return false;
        }
        return true;
    }

    public void getValues() {
        // The dialog is opened before the network check, so both the online and offline paths have
        // to dismiss it. It is indeterminate and has an empty title.
        my_progress = ProgressDialog.show(getActivity(), "", LanguageStorage.selectedLanguage.getLabels().get("processing")+"...", true);

        // These values are read directly from the views as typed, not through
        // Global.getEditTextValue as in checkValues.
        String username = edt_username.getText().toString();
        String email = edt_email.getText().toString();
        String phone = edt_phone_number.getText().toString();
        String shopName = edt_shop_name.getText().toString();

        if (Global.isNetworkAvailable(myContext)) {

            apiService.callShopRegister(username, email, phone, shopName).enqueue(new Callback<ShopRegisterModel>() {
                @Override
                public void onResponse(Call<ShopRegisterModel> call, Response<ShopRegisterModel> response) {
                    // Logs the body as JSON before any check; Gson writes a null body as "null".
                    Log.e("Login res successfull", new Gson().toJson(response.body()));
                    if (getActivity() == null) {
                        // Dismissed before returning, so the dialog does not stay open after the
                        // fragment detaches.
                        my_progress.dismiss();
                        return;
                    }
                    // A null body, as with an error HTTP status, is reported as a registration
                    // failure without reading the status.
                    if (response.body() == null) {
                        my_progress.dismiss();
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("register_fail"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String status = response.body().getStatus();

                    // Status "1" means the shop was registered. Clearing the fields leaves the
                    // form blank, so another tap fails checkValues on the empty name.
                    if (status.equals("1")) {
                        Log.e("register successful", status);
                        my_progress.dismiss();
                        edt_username.setText("");
                        edt_shop_name.setText("");
                        edt_email.setText("");
                        edt_phone_number.setText("");

                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("join_success"), Toast.LENGTH_SHORT).show();

                    } else {
                        // Every status other than "1" is shown with the email-exists message,
                        // whatever the server's reason.
                        Log.e("register failure", status);
                        my_progress.dismiss();
                        Toast.makeText(getActivity(), LanguageStorage.selectedLanguage.getLabels().get("email_exist"), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<ShopRegisterModel> call, Throwable t) {
                    Log.e("Login res failure", String.valueOf(t.getMessage()));
                    // Dismissed before the attachment check, so the dialog closes even when the
                    // fragment is gone.
                    my_progress.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(),LanguageStorage.selectedLanguage.getLabels().get("register_fail"), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            // With no network, the dialog closes at once and no request or message follows.
            my_progress.dismiss();
        }
    }
}
