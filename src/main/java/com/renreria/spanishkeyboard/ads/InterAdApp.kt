/*
 * Keeps one interstitial in a process-wide object. loadInterstitialAd fills mInterstitialAd from
 * the inter_id unit, and showInterAppsFun takes it out before showing it.
 */
package com.renreria.spanishkeyboard.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings

/** Preloads the interstitial that showInterAppsFun shows. */
object InterAdApp {
    var mInterstitialAd: InterstitialAd? = null

    /**
     * There is no in-flight guard: each call starts a new request, and the last callback to arrive
     * decides the field.
     */
    fun loadInterstitialAd(context: Context) {
        InterstitialAd.load(context, remoteAdSettings.inter_id.value, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    mInterstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load also drops an ad stored by an earlier call.
                    mInterstitialAd = null
                }
            })
    }
}
