/*
 * Declares the Retrofit endpoints. Each is resolved against whichever base URL ServiceFactory was
 * built with, so one interface serves several servers, and Gson parses replies into the bean
 * types.
 */
package com.net.api

import com.data.bean.SolarTermDetailResponse
import com.androidx.plate.bean.BaseResponse
import com.model.bean.AgreementConfig
import com.model.bean.ConfigBean
import com.model.bean.SolarTermResponse
import com.model.bean.UpdateBean
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/** The calls the app makes to its servers (suspend functions, run from coroutines). */
interface ApiService {
    @GET("query")
    suspend fun getJieQi(@Query("appkey") appkey: String): SolarTermResponse

    @GET("detail")
    suspend fun getJieQiDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): SolarTermDetailResponse

    @GET("agreement/list")
    suspend fun getAgreementConfig(): AgreementConfig

    @GET("ping")
    suspend fun ping(): ResponseBody

    @Streaming
    @GET("speed/download")
    suspend fun download(@Query("bytes") bytes: Long): ResponseBody

    @POST("config/get")
    suspend fun getUpdate(@Body update: UpdateBean): BaseResponse<ConfigBean>

    /** The user's feedback; data is the number of texts the server keeps. */
    @FormUrlEncoded
    @POST("feedback")
    suspend fun feedback(@Field("content") content: String): BaseResponse<Int>
}
