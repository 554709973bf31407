package com.app.acu.wrinkleartartistapp.Model;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The partner API. The system property "partner.api" points it at another server, such as the
 * stand-in in stubs/.
 */
public class RetrofitClientInstance {

    public static final String BASE_URL = System.getProperty("partner.api", "https://partner.marketplace.example/");
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = build(BASE_URL);
        }
        return retrofit;
    }

    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
