/*
 * Receives Firebase instance ID token refreshes and writes the fresh token to the error log under
 * the tag "Refreshed token: "; onTokenRefresh does nothing else with it.
 */
package com.dorsalin.saloonshop.Api;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("Refreshed token: ", refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

    }
}
