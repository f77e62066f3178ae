/*
 * View helpers for visibility, debounced clicks and the notification permission. The debounce
 * keeps its timestamp per listener. The permission helper registers a one-shot result callback
 * that removes itself when the answer arrives.
 */
package com.renreria.spanishkeyboard.extensions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** A second click within this many milliseconds of the last handled one is ignored. */
const val SAFE_CLICK_INTERVAL = 1000L

fun View.beGone() {
    visibility = View.GONE
}

/**
 * This and the View.beGone extension would compile to the same static signature, hence the
 * separate JVM name.
 */
@JvmName("beGoneView")
fun beGone(view: View) = view.beGone()

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInVisible() {
    visibility = View.INVISIBLE
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Starting at minus the interval lets the first click pass even when elapsedRealtime is near
    // 0. Example: clicks at 5000 and 5600 ms are 600 apart, so the second is dropped; one at 6000
    // passes, since dropped clicks do not move lastClick.
    var lastClick = -SAFE_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

/**
 * Calls [granted] when the app may post notifications. From Android 13 on, the permission is asked
 * for when it is not held, and [granted] or [denied] follows the user's answer.
 */
fun checkPermissions(activity: ComponentActivity, granted: () -> Unit, denied: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
            activity, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        granted()
        return
    }
    // lateinit lets the callback refer to the launcher it is assigned to, so it can unregister
    // itself after one answer.
    lateinit var request: ActivityResultLauncher<String>
    // This register overload takes no lifecycle owner, so it works after onCreate, but the
    // launcher must be unregistered by hand, as the callback does.
    request = activity.activityResultRegistry.register("notifications", ActivityResultContracts.RequestPermission()) {
        request.unregister()
        if (it) granted() else denied()
    }
    request.launch(Manifest.permission.POST_NOTIFICATIONS)
}

/**
 * The extension would compile to the same static signature as the top-level function, hence the
 * distinct JVM name.
 */
@JvmName("checkPermissionsOf")
fun ComponentActivity.checkPermissions(granted: () -> Unit, denied: () -> Unit) =
    checkPermissions(this, granted, denied)
