/*
 * Builds the settings screen: localized labels, a language picker, a push-notification switch, a
 * change-password row and a logout row, all wired up in onCreateView. The stored customer id is
 * read once into customer_id, and "0" there means no signed-in customer, which blocks most
 * actions. Toggling the switch sets the shared status field and then calls getValues, which sends
 * it to the server; the reply sets the switch and the stored PUSH_STATUS. Picking a different
 * language saves it, constructs a new LanguageStorage and restarts the host activity one second
 * later.
 */
package com.dorsalin.saloonshop.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Activity.ActivityChangePassword;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.ModelClass.PushNotificationModel;
import com.dorsalin.saloonshop.R;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment {

    LinearLayout logout;
    LinearLayout change_password;
    Switch push_switch;
    View view;
    private ApiService apiService;
    private Context myContext;
    /**
     * status is the value getValues sends ("1" on, "0" off), notification_status the server's
     * answer, status_push the stored flag, and customer_id the stored id or "0" when none is
     * saved.
     */
    String status,notification_status,status_push,customer_id;
    Spinner spinner_language;
    ArrayAdapter adapter_language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        final TextView labelNotif = (TextView) view.findViewById(R.id.label_notif);
        final TextView labelPassword = (TextView) view.findViewById(R.id.label_password);
        final TextView labelLang = (TextView) view.findViewById(R.id.label_lang);
        final TextView labelLogout = (TextView) view.findViewById(R.id.label_logout);
        labelNotif.setText(LanguageStorage.selectedLanguage.getLabels().get("push_notif"));
        labelPassword.setText(LanguageStorage.selectedLanguage.getLabels().get("change_password"));
        labelLang.setText(LanguageStorage.selectedLanguage.getLabels().get("language"));
        labelLogout.setText(LanguageStorage.selectedLanguage.getLabels().get("logout"));
        apiService = RetrofitSingleton.createService(ApiService.class);
        // Kept in a field so that the listeners and the getValues callbacks reuse the context
        // captured here.
        myContext = getContext();


        spinner_language = (Spinner) view.findViewById(R.id.spinner_language);
        final String languages[] =  LanguageStorage.languagesAvailable;
        ArrayAdapter languageAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_selector,languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.getBackground().setColorFilter(getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_ATOP);
        spinner_language.setAdapter(languageAdapter);
        // "English" is used when no language has been saved yet.
        final String current_language =  PrefConnect.readString(getContext(), PrefConnect.SELECTED_LANGUAGE, "English");
        // Finds the position by exact, case-sensitive equality of the stored name with an entry of
        // languages.
        spinner_language.setSelection(Arrays.asList(languages).indexOf(current_language));
        // Captured after setSelection, so the callback the spinner fires for this initial
        // selection is ignored; only a different position counts as a user choice.
        final int selectionCurrent = spinner_language.getSelectedItemPosition();
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectionCurrent != position) {
                    String selection = languages[position];
                    // A second guard compares names ignoring case against the language read at
                    // creation, so choosing the current language again does nothing.
                    if (!selection.toLowerCase().equals(current_language.toLowerCase())) {
                        PrefConnect.writeString(myContext, PrefConnect.SELECTED_LANGUAGE, selection);
                        // Constructed only after the new name is written, so it is created with
                        // the new choice already stored.
                        new LanguageStorage(myContext);
                        Handler handler = new Handler();
                        // Restart the activity so the new language labels are applied
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Relaunches with the activity's own intent; finish plus the zero
                                // transitions restart it without animation, so it comes back
                                // showing the newly chosen language.
                                Intent refresh = getActivity().getIntent();
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                                getActivity().overridePendingTransition(0, 0);
                                startActivity(refresh);
                            }
                        }, 1000);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        logout = (LinearLayout) view.findViewById(R.id.logout);
        change_password = (LinearLayout) view.findViewById(R.id.change_password);
        push_switch = (Switch) view.findViewById(R.id.push_switch);

        try {
            // A missing id defaults to "0": a sign-in prompt is shown and the switch is made
            // unclickable.
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
            if(customer_id.equals("0")){
                Toast.makeText(myContext,LanguageStorage.selectedLanguage.getLabels().get("login_please"),Toast.LENGTH_SHORT).show();
                push_switch.setClickable(false);
            } else { push_switch.setClickable(true); }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The switch starts checked only when the stored flag is exactly "enabled"; the
            // default "0" or "disabled" leaves it off. This runs before the listener is attached,
            // so it sends no request.
            status_push = PrefConnect.readString(myContext, PrefConnect.PUSH_STATUS, "0");
            if(status_push.equals("enabled")){ push_switch.setChecked(true); } else { push_switch.setChecked(false); }

        } catch (Exception e) {
            e.printStackTrace();
        }

        push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Turning the switch on while signed out only shows a prompt; nothing is sent,
                    // and the switch stays checked.
                    if(customer_id.equals("0")){
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("login_first"), Toast.LENGTH_SHORT).show();
                    } else {
                        status = "1";
                        getValues();
                    }
                } else {
                    // Turning it off sends "0" without checking the customer id.
                    status = "0";
                    getValues();
                }
            }
        });

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change-password screen only for a signed-in customer; otherwise it
                // shows an alert label.
                if(customer_id.equals("0")){
                    Log.e("customer Id",customer_id+" 0");
                Toast.makeText(myContext,LanguageStorage.selectedLanguage.getLabels().get("change_pass_alert"),Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("customer Id",customer_id);
                    Intent intent = new Intent(myContext, ActivityChangePassword.class);
                    startActivity(intent);
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(customer_id.equals("0")){
                Toast.makeText(myContext,LanguageStorage.selectedLanguage.getLabels().get("login_please"),Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is not cancelable, so back presses and outside touches cannot
                    // dismiss it; one of its two buttons must be chosen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                    builder.setMessage(LanguageStorage.selectedLanguage.getLabels().get("logout_alert"))
                            .setCancelable(false)
                            .setPositiveButton(LanguageStorage.selectedLanguage.getLabels().get("yes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Preferences are cleared before MainActivity starts in a new
                                    // task (NEW_TASK with CLEAR_TASK), so the restarted app begins
                                    // without the stored customer data.
                                    PrefConnect.clearAllPrefs(myContext);
                                    Intent intent = new Intent(myContext, MainActivity.class);
                                    getActivity().finish();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(LanguageStorage.selectedLanguage.getLabels().get("no"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        // When signed out, the logout row is hidden with INVISIBLE, so it keeps its space in the
        // layout.
        if(customer_id.equals("0")){
            ((LinearLayout)view.findViewById(R.id.logoutView)).setVisibility(View.INVISIBLE);
        } else {
            ((LinearLayout)view.findViewById(R.id.logoutView)).setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Sends the shared status together with the stored customer id (an empty string if none is
     * saved) and applies the reply in the callback. Reply status "1" sets the switch from
     * notification_status, writes PUSH_STATUS as "enabled" or "disabled" and shows the server
     * message; any other status only shows the message.
     */
    private void getValues(){
        String id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID,"");
        apiService.callPushNotification(id,status).enqueue(new Callback<PushNotificationModel>() {
            @Override public void onResponse(Call<PushNotificationModel> call, Response<PushNotificationModel> response) {
                // A response that is not successful is ignored silently; the switch keeps the
                // user's change.
                if (response.isSuccessful()) {
                    try {
                        // This local status shadows the field and holds the reply's status, not
                        // the value that was sent.
                        String status = response.body().getStatus();
                        notification_status = response.body().getNotification_status();
                        if (status.equals("1")) {
                            if (notification_status.equals("1")) { push_switch.setChecked(true); PrefConnect.writeString(myContext, PrefConnect.PUSH_STATUS,"enabled");
                            } else { push_switch.setChecked(false);PrefConnect.writeString(myContext, PrefConnect.PUSH_STATUS,"disabled"); }
                            Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(myContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or a missing field ends up here and is only logged; the
                        // switch and PUSH_STATUS are left unchanged.
                        e.printStackTrace();
                    }
                }
            }
            // On a network failure the throwable's message is shown, and the switch and stored
            // flag are not reverted.
            @Override public void onFailure(Call<PushNotificationModel> call, Throwable t) {
                Toast.makeText(myContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
