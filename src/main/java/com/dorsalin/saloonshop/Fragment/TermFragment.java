/*
 * Shows terms text fetched from the server: onCreateView inflates the layout and keeps the
 * TextView, and every onResume requests the terms again and puts the returned text into it.
 */
package com.dorsalin.saloonshop.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.LanguageStorage;
import com.dorsalin.saloonshop.ModelClass.TCResponse;
import com.dorsalin.saloonshop.R;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermFragment extends Fragment {

    View view;
    ApiService apiService;
    TextView TEXT_TC;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_terms, container, false);
        apiService = RetrofitSingleton.createService(ApiService.class);
        TEXT_TC = (TextView) view.findViewById(R.id.text_terms);
        return view;
    }

    /**
     * Fetching on each resume refreshes the text whenever the screen returns, and onCreateView has
     * set TEXT_TC by then.
     */
    @Override public void onResume() {
        super.onResume();
        callTCapi();
    }

    private void callTCapi(){
        apiService.callTC().enqueue(new Callback<TCResponse>() {
            @Override public void onResponse(Call<TCResponse> call, Response<TCResponse> response) {
                // Logs the whole Retrofit response, serialized with Gson, before the success
                // check, so unsuccessful responses are logged too.
                Log.e("TCResp",new Gson().toJson(response));
                if (response.isSuccessful()){
                    TCResponse resp = response.body();
                    // An unsuccessful response or an empty body leaves the text already shown
                    // unchanged.
                    if (resp != null){
                        TEXT_TC.setText(resp.getTerms());
                    }
                }
            }
            // A failure keeps whatever text was shown and says that the connection failed.
            @Override public void onFailure(Call<TCResponse> call, Throwable t) {
                Toast.makeText(view.getContext(), LanguageStorage.selectedLanguage.getLabels().get("connect_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
