/*
 * Fetches the shop's contact details once, when the view is created, and fills three text views:
 * the company name and address joined by ", ", the contact number, and the website. A modal
 * progress dialog covers the request and is dismissed on success, on a non-success status and on
 * failure.
 */
package com.dorsalin.saloonshop.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.ContactusModel;
import com.dorsalin.saloonshop.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactusFragment extends Fragment {

    TextView txt_company_address, txt_company_number, txt_company_website;
    View view;
    private ApiService apiService;
    private Context myContext;
    ProgressDialog my_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();
        txt_company_address = view.findViewById(R.id.txt_company_address);
        txt_company_number = view.findViewById(R.id.txt_company_number);
        txt_company_website = view.findViewById(R.id.txt_company_website);

        // An exception thrown while starting the request is logged, and the view is still
        // returned.
        try {
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void getValues() {
        my_progress = ProgressDialog.show(getActivity(), "", LanguageStorage.selectedLanguage.getLabels().get("processing") + "...", true);
        Call<ContactusModel> reg_call = apiService.getContactUs();
        reg_call.enqueue(new Callback<ContactusModel>() {
            @Override
            public void onResponse(Call<ContactusModel> call, Response<ContactusModel> response) {
                // Only the success branch touches the text views; otherwise they keep their layout
                // defaults.
                if (response.isSuccessful()) {
                    my_progress.dismiss();
                    // The name and address are joined with a comma and a space, so name "Name" and
                    // address "Address" display as "Name, Address".
                    txt_company_address.setText(response.body().getCompanyName() + ", " + response.body().getAddress());
                    txt_company_number.setText(response.body().getContactNo());
                    txt_company_website.setText(response.body().getWebsite());
                } else {
                    my_progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ContactusModel> call, Throwable t) {
                // On failure the dialog is closed and no message is shown.
                my_progress.dismiss();
            }
        });

    }
}
