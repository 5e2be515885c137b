package com.dorsalin.saloonshop.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance on EndPoints.local_url with a Gson converter. It is built again when
 * local_url has changed since the last call.
 */
public class RetrofitSingleton {

    private static Retrofit retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(EndPoints.local_url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(EndPoints.local_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }
}
