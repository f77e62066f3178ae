/*
 * Robolectric tests of the ad settings flow. Values are put on the Remote Config instance's
 * server, a fetch copies them into the shared remoteAdSettings, and home screen state is checked
 * after the ad loads fail. remoteAdSettings lives for the whole run, so resetServer fetches an
 * empty server after each test to keep switches from leaking into the next. idle advances the main
 * looper, so fetch callbacks and ad failures actually run.
 */
package com.renreria.spanishkeyboard

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renreria.spanishkeyboard.activities.HomeKeyboardScreen
import com.renreria.spanishkeyboard.activities.SplashKeyboardScreen
import com.renreria.spanishkeyboard.extensions.checkPermissions
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = FirebaseRemoteConfig.getInstance()

    /** The settings live for the whole run, as in the app: fetch the empty server's again. */
    @After
    fun resetServer() {
        server.serverValues.clear()
        server.serverReachable = true
        // Empty callbacks: only the side effect of overwriting every setting matters here.
        RemoteDataConfig().getSplashRemoteConfig({}, {})
        idle()
    }

    @Test
    fun splashFetchesTheSettingsAScreenUsesAndSubscribesTheTopic() {
        server.serverValues["dash_native_simple"] = "on"
        open(SplashKeyboardScreen::class.java)
        idle()
        assertEquals("on", remoteAdSettings.dash_native_simple.value)
        // The splash also subscribes the app to a messaging topic, read back from the messaging
        // instance's topics.
        assertTrue("com.spanish.keyboard.spanish.language.keyboard.app" in FirebaseMessaging.getInstance().topics)

        // The native switch is on, so home shows its shimmer while the load is pending. One second
        // later the load has failed and the shimmer and frame are hidden, while the banner stays
        // hidden because its switch was reset.
        val home = open(HomeKeyboardScreen::class.java)
        assertEquals(View.VISIBLE, home.binding.shimmerDash.visibility)
        idle(1)
        assertEquals(View.GONE, home.binding.shimmerDash.visibility)
        assertEquals(View.GONE, home.binding.frameDash.visibility)
        assertEquals(View.GONE, home.binding.bannerAdView.adViewBanner.visibility)
    }

    @Test
    fun unreachableServerLeavesEverySwitchOff() {
        server.serverValues["dash_native_simple"] = "on"
        // An unreachable server makes fetchAndActivate fail, so the failure callback runs and the
        // value on the server is never copied.
        server.serverReachable = false
        var failed = false
        RemoteDataConfig().getSplashRemoteConfig({ fail() }, { failed = true })
        idle()
        assertTrue(failed)
        assertEquals("", remoteAdSettings.dash_native_simple.value)
    }

    @Test
    fun permissionCheckRunsAfterTheSplashInterstitialFailsToLoad() {
        // The splash interstitial switch is on, and home is opened as if from the splash, so its
        // permission check waits for the interstitial's done callback.
        server.serverValues["splash_dash_inter_simple"] = "on"
        RemoteDataConfig().getSplashRemoteConfig({}, {})
        idle()
        val home = open(HomeKeyboardScreen::class.java, Intent(app, HomeKeyboardScreen::class.java).putExtra("isFrom", "SplashScreen"))
        // No request yet: the permission check is chained after the ad, not made while the screen
        // opens.
        assertNull(shadowOf(home).lastRequestedPermission)
        idle(1)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun notificationPermissionIsAskedOnlyWhenNotGranted() {
        // Opened without isFrom, home asks for the notification permission straight away.
        val asking = open(HomeKeyboardScreen::class.java)
        val request = shadowOf(asking).lastRequestedPermission
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        var answer = ""
        // The permission is still missing, so this call registers its own request. Answering it
        // with -1, PERMISSION_DENIED, runs the denied callback.
        checkPermissions(asking, { answer = "granted" }, { answer = "denied" })
        asking.onRequestPermissionsResult(
            shadowOf(asking).lastRequestedPermission.requestCode, arrayOf(POST_NOTIFICATIONS), intArrayOf(-1)
        )
        assertEquals("denied", answer)

        // Once granted, a new home screen asks nothing, and the helper calls granted at once
        // without a request.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        assertNull(shadowOf(open(HomeKeyboardScreen::class.java)).lastRequestedPermission)
        checkPermissions(asking, { answer = "granted" }, { answer = "denied" })
        assertEquals("granted", answer)
    }
}
