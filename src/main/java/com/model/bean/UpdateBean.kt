/*
 * Request and reply types for the update check: UpdateBean is posted as the body and ConfigBean
 * comes back. VersionInfo describes the version entry's value.
 */
package com.model.bean

/** The update-config request: which app, channel and config entry. */
class UpdateBean {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** A config entry: its JSON value and status (1 = in force). */
class ConfigBean(val configValue: String?, val status: Int?)

/** The version_message_info value. */
class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
