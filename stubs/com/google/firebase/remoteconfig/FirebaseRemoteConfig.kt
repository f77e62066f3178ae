// Stand-in for Firebase Remote Config (not served here, and it needs Google's servers). It holds
// the values a test or run sets as the server would; fetchAndActivate makes them the active ones.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class FirebaseRemoteConfig private constructor() {
    /** The parameters the Remote Config server holds. */
    val serverValues = mutableMapOf<String, String>()
    var serverReachable = true
    private val active = mutableMapOf<String, String>()

    fun fetchAndActivate(): Task<Boolean> {
        if (!serverReachable) return Tasks.forException(IOException("Remote Config server not reachable"))
        active.clear()
        active.putAll(serverValues)
        // Always reports true; the real call reports false when nothing new was activated.
        return Tasks.forResult(true)
    }

    fun getString(key: String) = active[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
