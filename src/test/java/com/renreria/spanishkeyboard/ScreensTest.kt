/*
 * Robolectric tests of the app's screens, driven by clicks. Each test checks the intent a screen
 * starts, its toast, or whether it finishes. next reads started intents one at a time.
 * checkActivities(true) makes intents that no activity resolves fail, which reaches the
 * missing-app toasts. The default keyboard is set by writing the secure DEFAULT_INPUT_METHOD
 * setting, which decides the splash and setup flows.
 */
package com.renreria.spanishkeyboard

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.renreria.spanishkeyboard.activities.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Share texts end with this link, and a five-star rating opens it with http.
     */
    private val link = "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"

    private fun setDefaultKeyboard(id: String) =
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)

    @Test
    fun letsGoOpensSetupOrHomeByTheDefaultKeyboard() {
        // Another keyboard is the default, so the splash button leads to setup and the splash
        // finishes.
        setDefaultKeyboard("com.example.other/.OtherKeyboard")
        // idle(8) lets the splash timer show the button before it is clicked.
        val toSetup = open(SplashKeyboardScreen::class.java).apply { idle(8); click(R.id.btnLetsGo) }
        assertEquals(MainKeyboardScreen::class.java.name, toSetup.next()!!.component!!.className)
        assertTrue(toSetup.isFinishing)

        // Now this app's service is the default, so the same button leads to home, with isFrom
        // marking the splash as the start.
        setDefaultKeyboard("com.renreria.spanishkeyboard.simpleapp/com.renreria.spanishkeyboard.keyboard.SpanishKeyboardService")
        val splash = Robolectric.buildActivity(SplashKeyboardScreen::class.java).setup()
        val toHome = splash.get().apply { idle(8); click(R.id.btnLetsGo) }.next()!!
        assertEquals(HomeKeyboardScreen::class.java.name, toHome.component!!.className)
        assertEquals("SplashScreen", toHome.getStringExtra("isFrom"))
        // After destroy, the splash's static showInter field must be cleared.
        splash.pause().stop().destroy()
        assertNull(SplashKeyboardScreen.showInter)
    }

    @Test
    fun setupLeadsThroughEnableAndSelectThenOpensHome() {
        // On a fresh setup screen only the enable step is active.
        val setup = open(MainKeyboardScreen::class.java)
        val enable = setup.binding.configureImesSetupBtn
        val select = setup.binding.setupInputLang
        assertTrue(enable.isEnabled)
        assertFalse(select.isEnabled)
        enable.performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, setup.next()!!.action)

        // The single IME service in the manifest becomes an InputMethodInfo and is marked enabled,
        // while another keyboard stays the default.
        val service = app.packageManager.queryIntentServices(
            Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA
        ).single()
        val ime = InputMethodInfo(app, service)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(ime))
        setDefaultKeyboard("com.example.other/.OtherKeyboard")
        // Setup rechecks its state when focus returns. Enabled but not selected activates the
        // second step and starts nothing.
        setup.onWindowFocusChanged(true)
        assertFalse(enable.isEnabled)
        assertTrue(select.isEnabled)
        assertNull(setup.next())

        // With this IME as the default, the next focus gain opens home and finishes setup; losing
        // focus starts nothing more.
        setDefaultKeyboard(ime.id)
        setup.onWindowFocusChanged(true)
        assertEquals(HomeKeyboardScreen::class.java.name, setup.next()!!.component!!.className)
        assertTrue(setup.isFinishing)
        setup.onWindowFocusChanged(false)
        assertNull(setup.next())
    }

    @Test
    fun homeCardsOpenTheirScreens() {
        // Each card must start its own screen; next takes one intent per click, so each assertion
        // sees the intent of the card just clicked.
        val home = open(HomeKeyboardScreen::class.java)
        mapOf(
            R.id.card_themes to ThemesKeyboardScreen::class.java,
            R.id.card_test to TestKeyboardScreen::class.java,
            R.id.card_preferences to SettingsKeyboardScreen::class.java,
            R.id.card_tell to ShareActivity::class.java,
            R.id.card_rate_us to RateusActivity::class.java,
            R.id.card_privacy to PrivacyKeyboardScreen::class.java
        ).forEach { (card, screen) ->
            home.click(card)
            assertEquals(screen.name, home.next()!!.component!!.className)
        }
    }

    @Test
    fun backOpensExitWhereYesClosesAndNoReturns() {
        val home = open(HomeKeyboardScreen::class.java)
        // Back on home and back on setup both open the exit screen instead of closing.
        home.click(R.id.img_back)
        val exit = home.next()!!
        assertEquals(ExitScreenActivity::class.java.name, exit.component!!.className)
        open(MainKeyboardScreen::class.java).apply { onBackPressed() }.next()!!.let {
            assertEquals(ExitScreenActivity::class.java.name, it.component!!.className)
        }
        // The same exit intent launches both copies. Either answer finishes the exit screen, while
        // home, a separate activity, is left unfinished.
        assertTrue(open(ExitScreenActivity::class.java, exit).apply { click(R.id.btn_no) }.isFinishing)
        assertTrue(open(ExitScreenActivity::class.java, exit).apply { click(R.id.btn_yes) }.isFinishing)
        assertFalse(home.isFinishing)
    }

    @Test
    fun shareButtonsSendTheInviteAndToastAMissingApp() {
        val share = open(ShareActivity::class.java)
        // null means the generic chooser, whose wrapped intent is checked; the other buttons
        // target an app package directly.
        mapOf(
            R.id.fb_other to null, R.id.gmail_other to "com.google.android.gm",
            R.id.insta_other to "com.instagram.android", R.id.img_linked to "com.linkedin.android",
            R.id.img_whats to "com.whatsapp", R.id.share_other to null
        ).forEach { (button, pkg) ->
            share.click(button)
            var sent = share.next()!!
            if (sent.action == Intent.ACTION_CHOOSER) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT)!!
            assertEquals(pkg, sent.`package`)
            // The invite comes as EXTRA_TEXT or as an sms_body extra; either way it ends with the
            // store link.
            assertTrue((sent.getStringExtra(Intent.EXTRA_TEXT) ?: sent.getStringExtra("sms_body"))!!.endsWith(link))
        }
        // From here on, an intent no activity can handle fails, so that button falls back to its
        // toast. idle(1) waits out the one-second click debounce from the earlier click on the
        // same button.
        shadowOf(app).checkActivities(true)
        idle(1)
        share.click(R.id.img_whats)
        assertEquals("Install Whatsapp to Share or Share Via other Button", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun highRatingOpensTheStoreAndLowerThanks() {
        val rate = open(RateusActivity::class.java)
        val stars = rate.binding.rating
        // Three stars only thank the user by toast and start nothing; five stars open the store
        // link with http.
        stars.rating = 3f
        assertEquals("Thank You For your Feedback", ShadowToast.getTextOfLatestToast())
        assertNull(rate.next())
        stars.rating = 5f
        assertEquals(link.replace("https", "http"), rate.next()!!.dataString)
    }

    @Test
    fun privacyOpensTheLinkOrToastsWithoutBrowser() {
        val privacy = open(PrivacyKeyboardScreen::class.java)
        // With a browser the click opens the privacy link.
        privacy.click(R.id.btn_start)
        assertEquals(app.getString(R.string.privacy_link), privacy.next()!!.dataString)
        // Same pattern as the share test: once unresolved intents fail and the debounce has
        // passed, the click shows a toast instead.
        shadowOf(app).checkActivities(true)
        idle(1)
        privacy.click(R.id.btn_start)
        assertEquals("Install Browser to Continue", ShadowToast.getTextOfLatestToast())
    }
}
