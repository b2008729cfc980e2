/*
 * Builds a Gson-backed Retrofit client and exposes the Api proxy. The base URL ends in a slash, so
 * relative paths such as login resolve under API/.
 */
package com.brarorex.indiansocietyforspices.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static final String BASE_URL = "https://www.api-host.example/API/";
    public static final String IMAGE_URL = "https://www.api-host.example/";



    // The system property api.base.url points the app at another server, such as the stand-in.
    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a fresh Retrofit and proxy, and nothing is cached between calls.
     */
    public static Api getApi() {
        return getRetrofitInstance().create(Api.class);
    }

}
