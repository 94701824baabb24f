/*
 * Builds a new Retrofit client for every instance; the index picks the server.
 */
package com.net.api;

import com.androidx.utils.PlateContextUtils;
import com.rh.clear.dusting.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Retrofit API; n picks the base URL from the setting service_base_urls. */
public class ServiceFactory {
    private final ApiService service;

    public ServiceFactory(int n) {
        // n indexes the array directly, so it must be within the array's length or the constructor
        // throws. Retrofit also rejects a base URL that does not end in a slash.
        String baseUrl = PlateContextUtils.getContext().getResources().getStringArray(R.array.service_base_urls)[n];
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
