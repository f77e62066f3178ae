/*
 * Walks the user through setting up the keyboard: first enabling it in the system input-method
 * settings, then choosing it as the current input method. onCreate wires the two setup buttons,
 * may start interstitial loading depending on remote config, and loads a banner.
 * manageButtonStates reads both system states and greys out finished steps. It runs at creation
 * and again whenever the window regains focus. Once the keyboard is both enabled and the default,
 * the screen opens HomeKeyboardScreen and finishes.
 */
package com.renreria.spanishkeyboard.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.ads.InterAdApp
import com.renreria.spanishkeyboard.ads.SmartBannerAd
import com.renreria.spanishkeyboard.databinding.MainBinding
import com.renreria.spanishkeyboard.extensions.beGone
import com.renreria.spanishkeyboard.extensions.checkPermissions
import com.renreria.spanishkeyboard.extensions.loadInterSplash
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showSmartBanner
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig

class MainKeyboardScreen : AppCompatActivity() {

    lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClicks()
        interLoadFun()


        binding.setupInputLang.isEnabled = true
        binding.setupInputLang.setSafeOnClickListener {
            val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imeManager.showInputMethodPicker()
        }

        binding.configureImesSetupBtn.setSafeOnClickListener {
            Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).also { startActivity(it) }
        }
        // Runs after the click listeners are set so the buttons match the current system state
        // before the first focus change arrives.
        manageButtonStates()


        // Passes the remotely configured ad unit id and on-switch; the first lambda shows the
        // banner view and the second calls beGone on it.
        SmartBannerAd.loadSmartBannerAd(
            this,
            binding.bannerAdView.adViewBanner,
            RemoteDataConfig.remoteAdSettings.smart_banner_id.value,
            RemoteDataConfig.remoteAdSettings.smart_banner_on.value,
            { binding.bannerAdView.adViewBanner.showSmartBanner(this) },
            { binding.bannerAdView.adViewBanner.beGone() }
        )
    }

    /**
     * Reads the id of the current default input method from secure settings and matches only if
     * both substrings appear in it. If the setting is null, the !! throws NullPointerException.
     */
    fun checkIsDefault(): Boolean {
        return Settings.Secure.getString(
            contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )!!.run {
            contains("spanishkeyboard") && contains("simpleapp")
        }
    }

    /**
     * Turns the whole enabled-input-method list into one string and searches that text, so both
     * substrings must appear somewhere in the list's string form, not necessarily in one entry.
     */
    fun checkIsEnabled(): Boolean {
        val imeManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        return imeManager.enabledInputMethodList.toString().run {
            contains("simpleapp") && contains("spanishkeyboard")
        }
    }

    /**
     * The input method picker is a dialog, so closing it does not resume the activity, but focus
     * does return to the window. Re-checking here also covers coming back from system settings.
     * Losing focus, as when the home screen opens, checks nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) manageButtonStates()
    }


    /**
     * The splash interstitial is requested only when its flag reads "on". The completion block
     * then runs checkPermissions with empty callbacks. If the app-wide flag is also "on", it
     * preloads a further interstitial through InterAdApp.
     */
    private fun interLoadFun() {
        if (RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value == "on") {
            loadInterSplash(
                this,
                this,
                RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value,
                RemoteDataConfig.remoteAdSettings.splash_inter_id.value
            ) {
                checkPermissions({
                }, {
                })
                if (RemoteDataConfig.remoteAdSettings.all_inter_simple.value == "on") {
                    InterAdApp.loadInterstitialAd(this)
                }
            }
        }
    }

    private fun setClicks() {
        binding.setupInputLang.isEnabled = true
        binding.setupInputLang.setSafeOnClickListener {
            val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imeManager.showInputMethodPicker()
        }

        binding.configureImesSetupBtn.setSafeOnClickListener {
            Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).also { startActivity(it) }
        }
    }

    /**
     * Does not call super, so this screen stays in the back stack underneath the exit screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, ExitScreenActivity::class.java))
    }

    /**
     * There are three outcomes. If the keyboard is not enabled, only the configure button works
     * and both tints are cleared. If it is enabled but not the default, configure is greyed and
     * disabled and the picker button is active. If it is enabled and the default, both buttons are
     * greyed and the home screen opens. The MULTIPLY filter with 230 per channel scales each
     * colour channel to 230/255, about 90%, which darkens the button.
     */
    private fun manageButtonStates() {
        if (checkIsEnabled()) {
            binding.configureImesSetupBtn.background.setColorFilter(
                Color.argb(255, 230, 230, 230),
                PorterDuff.Mode.MULTIPLY
            )
            binding.configureImesSetupBtn.isEnabled = false


            binding.setupInputLang.isEnabled = true

            if (checkIsDefault()) {
                binding.setupInputLang.background.setColorFilter(
                    Color.argb(255, 230, 230, 230),
                    PorterDuff.Mode.MULTIPLY
                )

                binding.setupInputLang.isEnabled = false
                startActivity(Intent(this, HomeKeyboardScreen::class.java))
                // Finishing removes this screen, so backing out of the home screen does not return
                // to the setup steps.
                finish()
            } else {
                binding.setupInputLang.background.clearColorFilter()
            }
        } else {
            binding.setupInputLang.isEnabled = false
            binding.configureImesSetupBtn.isEnabled = true

            binding.setupInputLang.background.clearColorFilter()
            binding.configureImesSetupBtn.background.clearColorFilter()
        }
    }

}
