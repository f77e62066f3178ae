/*
 * Holds at most one loaded app-open ad. loadAd starts a single request with the Remote Config unit
 * id and stores the result in appOpenAd, while isLoading blocks overlapping requests.
 */
package com.renreria.spanishkeyboard.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings

class AppOpenAdManager {
    var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    fun loadAd(context: Context) {
        // Returns while a request is in flight or an ad is held, so loading again needs appOpenAd
        // cleared first.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(context, remoteAdSettings.app_open_id.value, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                }

                // appOpenAd stays null, so the next loadAd call retries.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                }
            })
    }
}
