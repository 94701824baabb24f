/*
 * Retrofit declares every backend call as a URL-encoded form post of a field map. Several calls
 * share a relative path, such as "get" or "upload". The ApiClient endpoint they go through decides
 * which service answers them.
 */
package app.plate.sdk.api

import com.androidx.plate.bean.BaseResponse
import com.androidx.plate.bean.CertEntity
import com.androidx.plate.bean.ConfigEntity
import com.androidx.plate.bean.CoreDeviceBlackEntry
import com.androidx.plate.bean.FingerprintEntity
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/** The plate backend's calls, as form posts relative to an ApiEndpoint. */
@JvmSuppressWildcards
interface PlateService {
    @FormUrlEncoded
    @POST("get")
    fun getToken(@FieldMap map: Map<String, Any>): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("get")
    fun getConfig(@FieldMap map: Map<String, Any>): Observable<BaseResponse<ConfigEntity>>

    @FormUrlEncoded
    @POST("get")
    fun getCert(@FieldMap map: Map<String, Any>): Observable<BaseResponse<CertEntity>>

    @FormUrlEncoded
    @POST("get")
    fun getFingerprint(@FieldMap map: Map<String, Any>): Observable<BaseResponse<FingerprintEntity>>

    /**
     * The token goes in a request header, not among the form fields.
     */
    @FormUrlEncoded
    @POST("post")
    fun post(@Header("token") token: String, @FieldMap map: Map<String, Any>): Observable<BaseResponse<CoreDeviceBlackEntry>>

    @FormUrlEncoded
    @POST("device")
    fun uploadDevice(@FieldMap map: Map<String, Any>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("oaid")
    fun sendOaid(@FieldMap map: Map<String, Any>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("upload")
    fun uploadParams(@FieldMap map: Map<String, Any>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("upload")
    fun uploadEvent(@FieldMap map: Map<String, Any>): Observable<BaseResponse<Any>>
}
