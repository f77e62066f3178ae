/*
 * Keeps every ad setting in one RemoteAdSettings instance held by the companion, so all screens
 * read the same values. Each setting registers itself in the all list as it is declared. After a
 * successful fetch and activate, getSplashRemoteConfig fills every registered key; on failure the
 * values keep what they held.
 */
package com.renreria.spanishkeyboard.remoteConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Fetches the ad settings from Remote Config into [remoteAdSettings]. */
class RemoteDataConfig {
    companion object {
        val remoteAdSettings = RemoteAdSettings()
    }

    fun getSplashRemoteConfig(success: () -> Unit, failure: () -> Unit) {
        val config = FirebaseRemoteConfig.getInstance()
        config.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                // Every registered key is overwritten, so a key dropped on the server returns to
                // getString's default rather than keeping its old value.
                remoteAdSettings.all.forEach { setting -> setting.value = config.getString(setting.key) }
                success()
            } else {
                failure()
            }
        }
    }
}

/** One Remote Config parameter; empty, so a switch is off, until a fetch succeeds. */
class RemoteValue(val key: String) {
    var value = ""
}

@Suppress("PropertyName")
class RemoteAdSettings {
    val all = mutableListOf<RemoteValue>()
    /**
     * all is declared first, so it exists when the property initialisers below run in order; a new
     * setting needs only one line to be fetched.
     */
    private fun value(key: String) = RemoteValue(key).also { all += it }

    val smart_banner_id = value("smart_banner_id")
    val smart_banner_on = value("smart_banner_on")
    val splash_smart_banner_id = value("splash_smart_banner_id")
    val splash_smart_banner_on = value("splash_smart_banner_on")
    val splash_dash_inter_simple = value("splash_dash_inter_simple")
    val splash_inter_id = value("splash_inter_id")
    val all_inter_simple = value("all_inter_simple")
    val inter_id = value("inter_id")
    val dash_native_simple = value("dash_native_simple")
    val native_id = value("native_id")
    val app_open_on_simple = value("app_open_on_simple")
    val app_open_id = value("app_open_id")
    val themes_inter_simple = value("themes_inter_simple")
    val show_themes_inter_simple = value("show_themes_inter_simple")
    val rate_inter_simple = value("rate_inter_simple")
    val share_inter_simple = value("share_inter_simple")
}
