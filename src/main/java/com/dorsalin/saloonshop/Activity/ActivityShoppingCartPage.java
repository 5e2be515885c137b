/*
 * Shows the shopping cart screen: it sets the header and checkout button text in the selected
 * language, reads the customer id from preferences, and wires the back arrow to onBackPressed.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.R;

public class ActivityShoppingCartPage extends AppCompatActivity
{
    private Button btn_proceed_to_checkout;
    private ImageView back;
    private TextView header;
    private Context myContext;
    String customer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        myContext=getApplicationContext();
        // In this layout the checkout button is looked up under the btn_add_address id.
        btn_proceed_to_checkout=(Button)findViewById(R.id.btn_add_address);
        btn_proceed_to_checkout.setText(LanguageStorage.selectedLanguage.getLabels().get("checkout_proceed"));
        back=(ImageView)findViewById(R.id.back);
        header=(TextView)findViewById(R.id.header);
        header.setText(LanguageStorage.selectedLanguage.getLabels().get("shop_cart_items"));
        try
        {
            // "0" is used when no customer id is stored; any exception from the read is printed
            // and customer_id stays null.
            customer_id=PrefConnect.readString(myContext,PrefConnect.CUSTOMER_ID,"0");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        btn_proceed_to_checkout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }
}
