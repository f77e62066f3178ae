/*
 * Runs the keyboard app's home dashboard: it inflates the view binding, wires the navigation cards
 * and loads banner, native and interstitial ads according to remote config switches that count as
 * enabled only when equal to "on". The extra that launched the screen decides whether the splash
 * interstitial is loaded, and the permission check runs in most branches. The companion lambda
 * lets other code trigger an interstitial through the live instance. Back presses open an exit
 * screen instead of closing this one.
 */
package com.renreria.spanishkeyboard.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.ads.InterAdApp
import com.renreria.spanishkeyboard.ads.NativeAdClass
import com.renreria.spanishkeyboard.ads.SmartBannerAd
import com.renreria.spanishkeyboard.databinding.ActivityHomeBinding
import com.renreria.spanishkeyboard.extensions.beGone
import com.renreria.spanishkeyboard.extensions.checkPermissions
import com.renreria.spanishkeyboard.extensions.loadInterSplash
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showInterAppsFun
import com.renreria.spanishkeyboard.extensions.showSmartBanner
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig

class HomeKeyboardScreen : AppCompatActivity() {
    /**
     * Assigned first in onCreate, so every later method, the click handlers and the ad callbacks
     * can use it.
     */
    lateinit var binding: ActivityHomeBinding

    private var isFromScreen: String = ""

    companion object {
        var showInter: ((String) -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setClicks()
        loadNativeAdFun()
        loadInterFun()
        // The success callback shows the loaded banner, and the failure callback leaves the layout
        // unchanged.
        SmartBannerAd.loadSmartBannerAd(this, binding.bannerAdView.adViewBanner, RemoteDataConfig.remoteAdSettings.smart_banner_id.value,
            on = RemoteDataConfig.remoteAdSettings.smart_banner_on.value, {
                showSmartBanner(binding.bannerAdView.adViewBanner, this)
            }, {

            })

    }

    private fun initFun() {
        // A missing extra gives null, and Kotlin's toString on null yields the text "null", so the
        // non-splash branch of loadInterFun runs.
        isFromScreen = intent.getStringExtra("isFrom").toString()
        binding.constToolbar.txtName.text = getString(R.string.app_name_app)
        // The companion slot holds only the latest instance's lambda, and each onCreate replaces
        // it and onDestroy clears it. Callers elsewhere show ads through this screen.
        showInter = {
            showInterAppsFun(this, this, it) {

            }
        }
    }

    private fun loadInterFun() {
        // Only an exact "SplashScreen" match takes this path.
        if (isFromScreen == "SplashScreen") {
            if (RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value == "on") {
                // On this path the splash interstitial comes first. Its completion callback then
                // loads the regular interstitial and checks permissions, so both wait until the
                // splash ad is done.
                loadInterSplash(this, this, RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value,
                    RemoteDataConfig.remoteAdSettings.splash_inter_id.value) {
                    InterAdApp.loadInterstitialAd(this)
                    checkPermissions(this,{

                    },{

                    })
                }
            } else {
                checkPermissions(this,{

                },{

                })
            }
        } else {
            // When arriving from anywhere other than the splash screen, an enabled flag shows an
            // interstitial immediately. Only the disabled branch checks permissions.
            if (RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value == "on") {
                showInterAppsFun(this, this, RemoteDataConfig.remoteAdSettings.splash_dash_inter_simple.value) {

                }
            } else {
                checkPermissions(this,{

                },{

                })
            }
        }
    }

    private fun setClicks() {
        binding.cardThemes.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, ThemesKeyboardScreen::class.java)
            startActivity(intent)
        }

        binding.cardTest.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, TestKeyboardScreen::class.java)
            startActivity(intent)
        }
        binding.cardPreferences.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, SettingsKeyboardScreen::class.java)
            // The settings screen is the only destination launched with the new-task flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        binding.cardTell.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, ShareActivity::class.java)
            startActivity(intent)
        }
        binding.cardRateUs.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, RateusActivity::class.java)
            startActivity(intent)
        }
        binding.cardPrivacy.setSafeOnClickListener {
            val intent = Intent(this@HomeKeyboardScreen, PrivacyKeyboardScreen::class.java)
            startActivity(intent)
        }
        binding.constToolbar.imgBack.setSafeOnClickListener {
            // This routes through the overridden back handler, so it also opens the exit screen.
            onBackPressed()
        }

    }


    private fun loadNativeAdFun() {
        if(RemoteDataConfig.remoteAdSettings.dash_native_simple.value == "on"){
            // The first callback runs when an ad is ready, and the second runs on failure. Failure
            // hides both the shimmer and the frame, matching the disabled-flag branch.
            NativeAdClass.loadNativeAd(this, binding.shimmerDash, binding.frameDash,{
                val adView = layoutInflater.inflate(R.layout.native_layout, null) as NativeAdView
                // This assumes the loader has stored the ad in nativeAdComp before the success
                // callback runs. The `!!` throws if it is still null.
                NativeAdClass.populateNativeAdView(NativeAdClass.nativeAdComp!!, adView = adView)
                binding.frameDash.removeAllViews()
                binding.frameDash.addView(adView)
            },{
                beGone(binding.frameDash)
                beGone(binding.shimmerDash)
            })
        }else{
            beGone(binding.frameDash)
            beGone(binding.shimmerDash)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs again on every return to the screen, in addition to the load callback in
        // onCreate.
        showSmartBanner(binding.bannerAdView.adViewBanner, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the slot drops the captured reference to this destroyed activity.
        showInter = null
    }
    /**
     * super is not called, so the back key never finishes this activity directly and always
     * launches ExitScreenActivity.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, ExitScreenActivity::class.java))
    }
}
