package com.net.api

import com.model.bean.AgreementConfig
import retrofit2.http.GET

/** The calls the app makes to its servers (suspend functions, run from coroutines). */
interface ApiService {
    @GET("agreement/list")
    suspend fun getAgreementConfig(): AgreementConfig
}
