/*
 * Fetches the list of languages from the server and publishes it through static fields that other
 * screens read. The constructor only enqueues an asynchronous Retrofit call. Until a successful
 * response is handled, the static fields keep their initial values: "English" only, a null
 * selection and a null list. The response handler replaces the list, rebuilds the display-name
 * array in server order, and selects the language whose text matches the saved preference,
 * ignoring case.
 */
package com.dorsalin.saloonshop;

import android.content.Context;
import android.util.Log;

import com.dorsalin.saloonshop.Api.ApiService;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Api.RetrofitSingleton;
import com.dorsalin.saloonshop.ModelClass.LanguageModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageStorage {

    /**
     * Display names offered for choice. The response replaces them with the server's language
     * texts, in the same order as languagesList.
     */
    public static String[] languagesAvailable = new String[]{"English"};

    /**
     * Stays null until a successful response contains a language matching the saved preference.
     * MainActivity reads its labels directly, so that response must have arrived first.
     */
    public static LanguageModel.Language selectedLanguage = null;
    public static List<LanguageModel.Language> languagesList = null;

    private ApiService apiService;

    public static String currency = "USD";

    public LanguageStorage(final Context context) {

        Log.d("MSDMCC ", "called");

        apiService = RetrofitSingleton.createService(ApiService.class);

        apiService.callLanguageModel()
                .enqueue(new Callback<LanguageModel>() {
                    @Override
                    public void onResponse(Call<LanguageModel> call, Response<LanguageModel> response) {
                        if (response.isSuccessful()) {

                            languagesList = response.body().getLanguagesList();

                            List<String> languagesStringList = new ArrayList<>();
                            // The saved preference defaults to "English", so when nothing is saved
                            // the server language whose text is "english" in any case is chosen.
                            String savedLanguage = PrefConnect.readString(context, PrefConnect.SELECTED_LANGUAGE, "English");


                            for (LanguageModel.Language language : languagesList) {

                                languagesStringList.add(language.getText());

                                Log.d("MSDMCC ", "language: " + language.getText());

                                // Both sides are lowercased, so "English" matches "ENGLISH". If
                                // several languages match, the last one wins because each match
                                // overwrites selectedLanguage.
                                if (savedLanguage.toLowerCase().equals(language.getText().toLowerCase())) {
                                    selectedLanguage = language;
                                    Log.d("MSDMCC ", savedLanguage + " == " + language.getText());
                                } else {
                                    Log.d("MSDMCC ", savedLanguage + " != " + language.getText());
                                }
                            }
                            languagesAvailable = languagesStringList.toArray(new String[languagesStringList.size()]);

                        }
                    }

                    @Override
                    public void onFailure(Call<LanguageModel> call, Throwable t) {

                    }
                });
    }
}
