/*
 * Splash screen that starts remote config, ad loading and a push topic subscription, then makes
 * the user wait out a timed progress bar before a start button appears. onCreate wires a shared
 * interstitial callback, fetches the splash remote config (which loads a banner and possibly an
 * app-open ad), sets the button click and subscribes to a messaging topic. Every onResume runs a
 * fresh 7.5-second countdown that moves the progress bar and status text, and onPause cancels it.
 * Once the countdown finishes, the button opens the home screen if this app's keyboard is the
 * selected input method and the main screen otherwise, finishing the splash either way.
 */
package com.renreria.spanishkeyboard.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.ads.SmartBannerAd
import com.renreria.spanishkeyboard.base.MyApp.Companion.appOpenAdManager
import com.renreria.spanishkeyboard.databinding.ActivitySplashBinding
import com.renreria.spanishkeyboard.extensions.beGone
import com.renreria.spanishkeyboard.extensions.beInVisible
import com.renreria.spanishkeyboard.extensions.beVisible
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showInterAppsFun
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings

class SplashKeyboardScreen : AppCompatActivity() {
    lateinit var binding: ActivitySplashBinding

    companion object {
        /**
         * Null before initFun runs and after onDestroy, so any caller has to null-check it before
         * invoking.
         */
        var showInter: ((String) -> Unit)? = null
    }

    var countDownTimer: CountDownTimer? = null
    /**
     * Set to the time left at the latest tick, but startTimer always restarts from the full 7500
     * ms rather than from this value.
     */
    var millisUntilFinished: Long = 0

    private var remoteConfig: RemoteDataConfig? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setupRemoteFun()
        setClicks()
        notificationsFun()
    }

    private fun initFun() {
        // Stored in the companion so code outside this activity can request an interstitial with
        // this activity as the context, until onDestroy clears it.
        showInter = {
            showInterAppsFun(
                this, this, it
            ) { }
        }
    }

    private fun setClicks() {
        binding.btnLetsGo.setSafeOnClickListener {
            if (checkIsDefault()) {
                Intent(this, HomeKeyboardScreen::class.java).apply {
                    putExtra("isFrom", "SplashScreen")
                }.also {
                    startActivity(it)
                    finish()
                }
            } else {
                Intent(this, MainKeyboardScreen::class.java).also {
                    startActivity(it)
                    finish()
                }
            }
        }
    }

    private fun setupRemoteFun() {
        remoteConfig = RemoteDataConfig()
        // The banner, and the app-open ad when that flag is exactly "on", load only inside the
        // first callback. The second callback does nothing.
        remoteConfig?.getSplashRemoteConfig({
            loadSmartBanner()
            if (remoteAdSettings.app_open_on_simple.value == "on") {
                appOpenAdManager.loadAd(this)
            }

        }, {
        })
    }

    private fun loadSmartBanner() {
        SmartBannerAd.loadSmartBannerAd(
            this,
            binding.bannerAdView.adViewBanner,
            remoteAdSettings.splash_smart_banner_id.value,
            remoteAdSettings.splash_smart_banner_on.value,
            {
                // The banner view is shared through SmartBannerAd, so the callback checks it for
                // null again before using it.
                if (SmartBannerAd.bannerAdView != null) {
                    SmartBannerAd.bannerAdView!!.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM
                    )
                    binding.bannerAdView.adViewBanner.setBackgroundColor(Color.WHITE)
                    // A view can have only one parent, and Android throws if it is added to a
                    // second one. Detaching it from any earlier container first lets addView
                    // succeed.
                    if (SmartBannerAd.bannerAdView!!.parent != null) {
                        (SmartBannerAd.bannerAdView!!.parent as ViewGroup).removeView(
                            SmartBannerAd.bannerAdView
                        )
                    }
                    binding.bannerAdView.adViewBanner.addView(SmartBannerAd.bannerAdView)
                } else {
                    // Hides the container when the load callback reports success but no view is
                    // present, matching the failure callback below.
                    binding.bannerAdView.adViewBanner.beGone()
                }
            },
            {
                binding.bannerAdView.adViewBanner.beGone()
            })
    }

    private fun notificationsFun() {
        FirebaseMessaging.getInstance()
            .subscribeToTopic("com.spanish.keyboard.spanish.language.keyboard.app")
            .addOnCompleteListener {

            }
    }

    private fun startTimer() {

        binding.progressBar.setProgressColor(ContextCompat.getColor(this, R.color.blue_color))
        val totalTimeInMillis: Long = 7500
        // Ticks every 100 ms. onTick updates the text and progress, and onFinish swaps the loader
        // for the start button.
        countDownTimer = object : CountDownTimer(totalTimeInMillis, 100) {
            override fun onTick(millisLeft: Long) {
                millisUntilFinished = millisLeft
                // Integer division truncates the time, so 4999 ms left gives 4 and triggers the
                // first text change. The same text is then set on each tick in that second.
                val remainingSeconds = millisLeft / 1000
                Log.d("RemainingSeconds", remainingSeconds.toString())
                // Update your UI here with the remaining seconds
                if (remainingSeconds == 4L) {
                    binding.loading.text = "Checking permissions..."
                }
                if (remainingSeconds == 2L) {
                    binding.loading.text = "Managing..."
                }
                // Calculate the progress percentage
                val progress = ((totalTimeInMillis - millisLeft) * 100 / totalTimeInMillis)

                binding.progressBar.setProgress(progress.toInt())
            }

            override fun onFinish() {
                // Timer finished
                // Update your UI to indicate that time has run out
                binding.loading.beInVisible()
                binding.progressBar.beInVisible()
                binding.btnLetsGo.beVisible()
                binding.txtActionStart.beVisible()


                // Ensure progress bar is complete
                binding.progressBar.setProgress(100)
            }
        }.also { it.start() }

    }

    override fun onResume() {
        super.onResume()
        // Each resume creates a new timer with the progress starting again from 0, so returning to
        // the screen restarts the wait.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Stops the ticks from updating views while the activity is paused.
        countDownTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        showInter = null
    }

    // True when this app's keyboard is the selected input method
    fun checkIsDefault(): Boolean {
        val selectedInputMethod = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // Both substrings must appear in the selected input method's id. Any other keyboard sends
        // the user to MainKeyboardScreen.
        return selectedInputMethod.contains("spanishkeyboard") && selectedInputMethod.contains("simpleapp")
    }
}
