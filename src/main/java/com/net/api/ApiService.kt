package com.net.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

/** The calls the app makes to its servers (suspend functions, run from coroutines). */
interface ApiService {
    @GET("ping")
    suspend fun ping(): ResponseBody

    @Streaming
    @GET("speed/download")
    suspend fun download(@Query("bytes") bytes: Long): ResponseBody
}
