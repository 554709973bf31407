package com.app.acu.wrinkleartartistapp.Model;

import retrofit2.Retrofit;

/**
 * The login service. The system property "login.api" points it at another server, such as the
 * stand-in in stubs/.
 */
public class RetrofitClientIns {

    private static final String BASE_URL = System.getProperty("login.api", "https://login.auth-service.example/");
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = RetrofitClientInstance.build(BASE_URL);
        }
        return retrofit;
    }
}
