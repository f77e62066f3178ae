/*
 * Loads a banner AdView and, once it has loaded, publishes it in bannerAdView for
 * FrameLayout.showSmartBanner to move into a screen's frame.
 */
package com.renreria.spanishkeyboard.ads

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

object SmartBannerAd {
    /** The last banner that loaded, shared by the screens' banner frames. */
    var bannerAdView: AdView? = null

    fun loadSmartBannerAd(
        activity: Activity, frame: FrameLayout, id: String, on: String, loaded: () -> Unit, failed: () -> Unit
    ) {
        // Any switch value other than exactly "on" reports failure at once, without creating a
        // view.
        if (on != "on") return failed()
        val adView = AdView(activity)
        adView.adUnitId = id
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Published only on success, so a failed load leaves the earlier banner in place.
                bannerAdView = adView
                loaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) = failed()
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}
