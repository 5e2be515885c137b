/*
 * Shows the signed-in customer's name, email, phone, points and picture, and offers two buttons
 * that open the edit-profile and gift-card-history screens. onCreateView binds the views and click
 * handlers, starts getValues, and then sets the button and label texts from LanguageStorage.
 * getValues checks the network, shows a ProgressDialog and requests the profile using the customer
 * id stored in preferences. Its callbacks dismiss the dialog and, while the fragment is still
 * attached, fill the text views and have Glide load the image as a bitmap into the circular view.
 */
package com.dorsalin.saloonshop.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Activity.ActivityEditProfile;
import com.dorsalin.saloonshop.Activity.ActivityGiftCardHistory;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.Global;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.ProfileResponse;
import com.dorsalin.saloonshop.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    View view;

    CircleImageView profile_img;
    RelativeLayout bottom;

    private TextView customer_name;
 AlertDialog dialog;
    private TextView customer_email;
    private TextView customer_phone;
    private Button redeem_amount;
    private Button cameraPicture;
    private Button galleryPicture;


    /**
     * Created only in getValues when the network check passes, so it stays null when the first
     * load finds no connection.
     */
    ProgressDialog my_progress;

    /**
     * image, name, email, phone and redeem keep the values from the last successful profile
     * response.
     */
    String image, name, email, phone, redeem, path, message;

    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    Uri yourUri;

    private ApiService apiService;
    private Context myContext;

    Button card_history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_profile, container, false);

        apiService = RetrofitSingleton.createService(ApiService.class);
        myContext = getContext();

        profile_img=(CircleImageView)view. findViewById(R.id.profile_img);
        bottom=(RelativeLayout)view.findViewById(R.id.bottom);

        customer_name=(TextView)view.findViewById(R.id.customer_name);
        customer_email=(TextView)view.findViewById(R.id.customer_email);
        customer_phone=(TextView)view.findViewById(R.id.customer_mobile);

        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        redeem_amount=(Button)view.findViewById(R.id.redeem_amount);



        card_history = (Button)view.findViewById(R.id.card_history);

        // The bottom area acts as the edit button. Its label is set further down from the
        // "profile_edit" text.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityEditProfile.class);
                getActivity().startActivity(intent);
            }
        });

        card_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ActivityGiftCardHistory.class);
                getActivity().startActivity(in);
            }
        });

        // Any exception from starting the request is caught and dropped here. That lets the label
        // texts below still be set.
        try {
            getValues();
        }catch (Exception e){

        }

        //Update the texts here to choosen language
        TextView label_editbtn = (TextView)view.findViewById(R.id.label_editbtn);
        label_editbtn.setText(LanguageStorage.selectedLanguage.getLabels().get("profile_edit"));
        TextView label_redeem_coin = (TextView)view.findViewById(R.id.label_redeem_coin);
        label_redeem_coin.setText(LanguageStorage.selectedLanguage.getLabels().get("redeemed_coin"));
        card_history.setText(LanguageStorage.selectedLanguage.getLabels().get("card_detail"));

        return view;
    }

    private void getValues() {

        // When this check fails, no request is sent and only the toast in the else branch appears.
        if(Global.isNetworkAvailable(myContext)) {

            // An indeterminate dialog with no title stays on screen until one of the callbacks
            // dismisses it.
            my_progress = ProgressDialog.show(getActivity(), "", "Processing...", true);
            String customer_id = PrefConnect.readString(myContext,PrefConnect.CUSTOMER_ID,"");
            Log.e("id", customer_id);

            // The stored id goes to the server as it is read. Whatever the server returns for it
            // fills the views.
            Call<ProfileResponse> responseCall = apiService.callProfile(customer_id);
            responseCall.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {

                    Log.e("profile successfull", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {

                        // The dialog is dismissed before the detach check, so it closes even when
                        // the response arrives after the fragment has left.
                        my_progress.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        image = response.body().getImageUrl();
                        name = response.body().getName();
                        email = response.body().getEmailId();
                        phone = response.body().getMobileNo();
                        redeem = response.body().getPoints();

                        customer_name.setText(name);
                        customer_email.setText(email);
                        customer_phone.setText(phone);
                        // Glide is tied to the context saved in onCreateView. The bitmap arrives
                        // later than the texts, and the SimpleTarget places it into profile_img
                        // once it is ready.
                        Glide.with(myContext)
                                .load(response.body().getImageUrl())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        profile_img.setImageBitmap(resource);
                                    }
                                });
                        // The points value from getPoints is shown as the text of the redeem
                        // button.
                        redeem_amount.setText(redeem);
                    }
                    else
                    {
                        // On an error response only the dialog is closed, and the views keep
                        // whatever they showed before.
                        my_progress.dismiss();

                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // gets a non-null string.
                    Log.e("profile failure", String.valueOf(t.getMessage()));

                    my_progress.dismiss();
                }
            });
        }
        else {
            Toast.makeText(getActivity(), "No Internet Connection",Toast.LENGTH_SHORT).show();
            // The dialog is only created once a request has started
            if (my_progress != null) {
                my_progress.dismiss();
            }
        }
    }


}
