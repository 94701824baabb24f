package com.net.api

import com.data.bean.SolarTermDetailResponse
import com.model.bean.AgreementConfig
import com.model.bean.SolarTermResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The calls the app makes to its servers (suspend functions, run from coroutines). */
interface ApiService {
    @GET("query")
    suspend fun getJieQi(@Query("appkey") appkey: String): SolarTermResponse

    @GET("detail")
    suspend fun getJieQiDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): SolarTermDetailResponse

    @GET("agreement/list")
    suspend fun getAgreementConfig(): AgreementConfig
}
