/*
 * Builds one Retrofit PlateService per endpoint, with base URL plate_host plus the endpoint's
 * path. Gson decodes the replies and calls return RxJava 2 Observables. The service is created
 * once, when the client is constructed.
 */
package app.plate.sdk.api

import com.androidx.plate.R
import com.androidx.utils.PlateContextUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit with RxJava 2 over one endpoint of the plate backend. */
class ApiClient(endpoint: ApiEndpoint) {
    val service: PlateService = Retrofit.Builder()
        .baseUrl(PlateContextUtils.getContext().getString(R.string.plate_host) + endpoint.path)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PlateService::class.java)
}
