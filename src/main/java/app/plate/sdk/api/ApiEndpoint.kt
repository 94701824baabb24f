package app.plate.sdk.api

/** The plate backend's services, each under its own path of the setting plate_host. */
enum class ApiEndpoint(val path: String) {
    /**
     * Every path ends in "/", so a relative call such as "get" resolves beneath it.
     */
    BASE("base/"), TOKEN("token/"), CONFIG("config/"), CERT("cert/"), FINGERPRINT("fingerprint/"), EVENT("event/"), TRACK("track/")
}
