/*
 * Shows the splash image, sets up language labels and OneSignal push notifications, and reads the
 * saved customer id. After SPLASH_TIME_OUT milliseconds it opens ActivityBegin when no customer is
 * saved and MainActivity otherwise. The id is the one sign-up stores on success.
 */
package com.dorsalin.saloonshop.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.MainActivity;
import com.dorsalin.saloonshop.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OneSignal;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Delay before leaving the splash screen, in milliseconds: 1000 ms, one second.
     */
    private static int SPLASH_TIME_OUT = 1000;
    private Context myContext;
    String customer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setBackgroundDrawableResource(R.drawable.img_splash);
        myContext = getApplicationContext();
        new LanguageStorage(myContext);
        OneSignalCall();
        try {
            // The default "0" matches the check in run, so a fresh install with no saved id goes
            // to ActivityBegin.
            customer_id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");
            Log.e("FCM_TOKEN",FirebaseInstanceId.getInstance().getToken() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eeee",e.getMessage());
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs once the timer is over: opens the start screen or, for a saved customer, the main screen
                if (customer_id.equals("0")) {
                    Log.d("splash","ActivityBegin");
                    Intent i = new Intent(ActivitySplash.this, ActivityBegin.class);
                    // Calling finish() before startActivity keeps the splash out of the back
                    // stack, so Back never returns to it.
                    finish();
                    startActivity(i);
                } else {
                    Log.d("splash","MainActivity");
                    Intent j = new Intent(ActivitySplash.this, MainActivity.class);
                    finish();
                    startActivity(j);
                }
            }
        }, SPLASH_TIME_OUT);
    }



    /**
     * Starts OneSignal so notifications arriving while the app is open are shown as system
     * notifications, and unsubscribes the device when the user turns notifications off.
     */
    public void OneSignalCall() {
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public void Handler() {};
}
