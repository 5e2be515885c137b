/*
 * Shows the customer's saved addresses from the server in a list and lets each row be selected,
 * edited or deleted through three callbacks handed to AddAddingAdapter. Selecting fetches the full
 * address, copies its parts into preferences and opens ActivityCheckoutPage. Editing and adding
 * both open ActivityShoppingAddressPage, told which case by the "From" extra. Deleting calls the
 * server and reloads the list on success. The list loads in onCreate and again in every onResume,
 * so changes made on the address form show on return.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Adapter.AddAddingAdapter;
import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.AddressListModel;
import com.dorsalin.saloonshop.ModelClass.StatusModel;
import com.dorsalin.saloonshop.ModelClass.ViewAddressModel;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddressPage extends AppCompatActivity {
    Button add_address;
    RecyclerView recyclerView;
    Context context;
    ImageView  back;
    ApiService apiService;
    TextView header;
    /**
     * addre_id is overwritten by every delete, edit or select callback before it is used;
     * callListDelete reads this field rather than taking a parameter.
     */
    String customer_id,addre_id;
    AddAddingAdapter adapter;
    List<AddressListModel.AddressList> arraylist;
    AddAddingAdapter.CallDelete callDelete;
    AddAddingAdapter.CallEdit callEdit;
    AddAddingAdapter.CallSelect callSelect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        apiService  = RetrofitSingleton.createService(ApiService.class);
        // The application context is used for preferences, toasts, the adapter and the layout
        // manager throughout this screen.
        context = getApplicationContext();
        add_address=(Button)findViewById(R.id.add_address);
        add_address.setText(LanguageStorage.selectedLanguage.getLabels().get("add_new_address"));
        recyclerView=(RecyclerView)findViewById(R.id.recycler_address_list);
        header=(TextView)findViewById(R.id.header);
        back=(ImageView)findViewById(R.id.back);
        header.setText(LanguageStorage.selectedLanguage.getLabels().get("add_visitor_address"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // With the empty default, an empty id is sent when no customer is stored.
        customer_id=PrefConnect.readString(context,PrefConnect.CUSTOMER_ID,"");
        // The reply arrives on the main thread only after onCreate returns, so the three callbacks
        // assigned below are already set when callAddressList builds the adapter.
        try {
            callAddressList();
        }catch (Exception e){
            e.printStackTrace();
        }
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ActivityAddressPage.this,ActivityShoppingAddressPage.class);
                // The form gets "add" here, and "edit" plus an address_id in the edit callback;
                // these are the only two values this screen sends.
                intent.putExtra("From","add");
                startActivity(intent);
            }
        });
        try {
            callDelete=new AddAddingAdapter.CallDelete() {
                @Override
                public void delete(String address_id) {
                    Log.e("jordan","delete");
                    // Prefixing with "" turns a null id into the text "null" instead of passing
                    // null on.
                    addre_id=""+address_id;
                    callListDelete();
                }
            };
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            callEdit=new AddAddingAdapter.CallEdit() {
                @Override
                public void edit(String address_id) {
                    addre_id=""+address_id;
                    Log.e("jordan","edit");
                    Intent intent=new Intent(ActivityAddressPage.this,
                            ActivityShoppingAddressPage.class);
                    intent.putExtra("From","edit");
                    intent.putExtra("address_id",""+addre_id);
                    startActivity(intent);
                }
            };
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            callSelect=new AddAddingAdapter.CallSelect() {
                @Override
                public void select(String address_id) {
                    addre_id=""+address_id;
                    apiService.callViewAddress(addre_id).enqueue(new Callback<ViewAddressModel>() {
                        @Override
                        public void onResponse(Call<ViewAddressModel> call, Response<ViewAddressModel> response) {
                            Log.e("res", "" + new Gson().toJson(response.body()));
                            // Only a successful status is handled; an error status does nothing
                            // and shows no toast.
                            if (response.isSuccessful()) {

                                String address1=response.body().getAddress1();
                                String address2=response.body().getAddress2();
                                String city=response.body().getCity();
                                String state=response.body().getState();
                                String zipcode=response.body().getZipcode();
                                String mobileNo=response.body().getMobileNo();
                                try {
                                    // The six address parts are stored before ActivityCheckoutPage
                                    // starts, replacing whatever a previous selection stored.
                                    PrefConnect.writeString(context,PrefConnect.ADDRESS1,address1);
                                    PrefConnect.writeString(context,PrefConnect.ADDRESS2,address2);
                                    PrefConnect.writeString(context,PrefConnect.CITY,city);
                                    PrefConnect.writeString(context,PrefConnect.STATE,state);
                                    PrefConnect.writeString(context,PrefConnect.ZIPCODE,zipcode);
                                    PrefConnect.writeString(context,PrefConnect.MOBILE_NUMBER,mobileNo);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent(ActivityAddressPage.this, ActivityCheckoutPage.class);
                                startActivity(intent);
                                     }
                        }

                        @Override
                        public void onFailure(Call<ViewAddressModel> call, Throwable t) {
                            Toast.makeText(context, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the address held in addre_id. Only a reply status of "1" reloads the list; any other
     * status or an error response leaves the list unchanged without a message.
     */
    private void callListDelete() {
        apiService.callDeleteAddress(addre_id).enqueue(new Callback<StatusModel>() {
            @Override
            public void onResponse(Call<StatusModel> call, Response<StatusModel> response) {
                Log.e("res ",""+new Gson().toJson(response.body()));
                if (response.isSuccessful()){

                        if (response.body().getStatus().equals("1")){
                            callAddressList();
                        }
                    }
            }

            @Override
            public void onFailure(Call<StatusModel> call, Throwable t) {
                Toast.makeText(context, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each successful load builds a new adapter from the server list and attaches it, so an empty
     * list shows no address.
     */
    private void callAddressList() {
        // Reset before the request, so arraylist is an empty list until a reply replaces it.
        arraylist=new ArrayList<>();
        apiService.callAddressList(customer_id).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                Log.e("res :",""+new Gson().toJson(response.body()));
                // An error status has no reply body: the list stays as it is and the failure is told.
                if (response.body() == null) {
                    Toast.makeText(context, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
                    return;
                }
                arraylist=response.body().getAddressList();
                try {
                    // Each load builds a fresh adapter with the three callbacks, and the layout
                    // manager is also replaced.
                    adapter = new AddAddingAdapter(context, arraylist,callSelect,callEdit,callDelete);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                }catch (Exception e){
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                Toast.makeText(context, LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
}
    @Override
    public void onResume()
    {
        // On the first start onCreate and onResume both call callAddressList, so two requests go
        // out and each reply replaces the adapter.
        super.onResume();
        // customer_id is read again so that a value stored while another screen was on top is used
        // for the reload.
        customer_id=PrefConnect.readString(context,PrefConnect.CUSTOMER_ID,"");
        try {
            callAddressList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
