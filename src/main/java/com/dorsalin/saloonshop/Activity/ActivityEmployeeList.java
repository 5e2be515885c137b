/*
 * Shows the employees offered for one service category, fetched from the server, in a vertical
 * list. onCreate reads the service name from preferences for the header, builds the Retrofit
 * service and calls getValues. getValues shows a spinner and blocks touches, then enqueues the
 * request with the stored category id. The callback clears the block and either fills the
 * RecyclerView through a UserServiceList adapter or shows a localized toast. locationDialogue
 * builds a separate dialog whose two buttons each only close it.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.UserServiceList;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.EmployeeList;
import com.dorsalin.saloonshop.ModelClass.ServiceUserList;
import com.dorsalin.saloonshop.R;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEmployeeList extends AppCompatActivity {

    private ImageView back;
    private TextView text;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ApiService apiService;
    private Context myContext;
    /**
     * service_array holds the employee list from the last successful response and is handed
     * directly to the adapter.
     */
    UserServiceList user_service_list;
    List<ServiceUserList.ServiceEmployee> service_array;
    ProgressBar progressBarCyclic;
    RecyclerView recyclerView;
    private static ArrayList<EmployeeList> data;
    private Location mylocation;
    private GoogleApiClient googleApiClient;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private final static int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    /**
     * dialog, txt_allow and txt_dontallow are assigned by locationDialogue when it builds and
     * shows the dialog.
     */
    AlertDialog dialog;
    TextView txt_allow, txt_dontallow;

    public static float lat;
    public static float longi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        getWindow().setBackgroundDrawableResource(R.drawable.dashboard_bg);
        // Defaults to an empty string when no service name is stored, so the header is then blank.
        String serviceName = PrefConnect.readString(getApplicationContext(),PrefConnect.SERVICE_NAME, "");
        // apiService must exist before getValues runs, because getValues uses it to build the
        // request.
        apiService = RetrofitSingleton.createService(ApiService.class);

        // The application context is kept for the toasts raised inside the Retrofit callbacks.
        myContext = getApplicationContext();
        progressBarCyclic = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView) findViewById(R.id.header);
        text.setText(serviceName);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_employee);
        // Exceptions thrown while starting the request are only printed, which leaves the screen
        // without a list.
        try {
            getValues();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the request asynchronously and returns at once; the spinner and the touch block stay
     * on until one of the callbacks clears them.
     */
    private void getValues() {
        progressBarCyclic.setVisibility(View.VISIBLE);
        // Block touches while the list is loading
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // An empty category id is sent unchanged when none has been stored.
        String category_id = PrefConnect.readString(getApplicationContext(),PrefConnect.SERVICE_CATEGORY_ID, "");
        Call<ServiceUserList> call = apiService.callServiceUserList(category_id);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<ServiceUserList>() {
            @Override
            public void onResponse(Call<ServiceUserList> call, Response<ServiceUserList> response) {
                // isSuccessful is true only for HTTP status codes from 200 to 299.
                if (response.isSuccessful()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBarCyclic.setVisibility(View.GONE);
                    ServiceUserList model = response.body();
                    service_array = model.getServiceEmployees();
                    // Logs the number of employees and then each employee's data string at error
                    // level.
                    Log.e("array length : ",String.valueOf(service_array.size()));
                    for (ServiceUserList.ServiceEmployee user:service_array) {
                        Log.e("Employee ",user.getData());
                    }
                    // The adapter is set only for a non-empty list; an empty list shows the
                    // localized no_employee label instead.
                    if(service_array.size()!=0){
                        adapter = new UserServiceList(ActivityEmployeeList.this, service_array);
                        // setHasFixedSize tells the RecyclerView that its own size does not depend
                        // on the adapter's contents.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                    }else{
                        Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("no_employee"),Toast.LENGTH_SHORT).show();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressBarCyclic.setVisibility(View.GONE);
                    }

                } else {
                    // A non-2xx response clears the loading state without showing any message.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBarCyclic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ServiceUserList> call, Throwable throwable) {
                // Network or conversion failures show the localized connect_failed label.
                Toast.makeText(myContext, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBarCyclic.setVisibility(View.GONE);
            }
        });
    }

    /**
     * dialog.findViewById only finds the buttons after show(), because the dialog builds its
     * content view when it is shown. The lookup therefore has to come after that call.
     */
    private void locationDialogue() {
        dialog = new AlertDialog.Builder(ActivityEmployeeList.this)
                .setTitle("")
                .setView(R.layout.dialogue_access_location)
                .create();
        dialog.show();

        txt_dontallow = (TextView) dialog.findViewById(R.id.dialog_access_not);
        txt_allow = (TextView) dialog.findViewById(R.id.dialog_access_ok);

        txt_dontallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txt_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

}
