/*
 * Defines the shapes Gson decodes from plate backend replies. Gson fills fields by name and
 * bypasses the constructors, so the snake_case names must match the JSON keys. A missing key
 * leaves a Boolean false and an Int 0.
 */
package com.androidx.plate.bean

/** The plate backend's reply; code 200 is success. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)

class CertEntity(val certData: String?)

class FingerprintEntity(val fingerprint: String?)

/**
 * black is the flag the post call returns.
 */
class CoreDeviceBlackEntry(val black: Boolean)

/** One placement: its id as the app names it (a hidden string) and the ad network's id. */
class PlateBean(val pid: String?, val luckId: String?)

/** The backend's config: the marker, the two switches (1 = on), the union site and the placements. */
class ConfigEntity(
    val marker: Boolean,
    val total_onoff: Int,
    val inside_onoff: Int,
    val union_site: String?,
    val plates: List<PlateBean>?
)
