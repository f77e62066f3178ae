/*
 * Shows interstitials and places banners. Both interstitial paths end in showInter, which turns a
 * dismissal or a failed show into the same done callback, so the caller's next step runs once the
 * ad is gone. The splash path loads its own ad on demand; the app path takes the one InterAdApp
 * preloaded.
 */
package com.renreria.spanishkeyboard.extensions

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.renreria.spanishkeyboard.ads.InterAdApp
import com.renreria.spanishkeyboard.ads.SmartBannerAd

/** Loads the splash interstitial and shows it; [done] runs once it is closed or could not load. */
fun loadInterSplash(activity: Activity, context: Context, switch: String, adId: String, done: () -> Unit) {
    // done returns Unit, so return done() both runs the callback and leaves.
    if (switch != "on") return done()
    InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) = showInter(activity, ad, done)
        override fun onAdFailedToLoad(error: LoadAdError) = done()
    })
}

/** Shows the preloaded interstitial when the switch is "on"; [done] runs after it, or at once. */
fun showInterAppsFun(activity: Activity, context: Context, switch: String, done: () -> Unit) {
    val ad = InterAdApp.mInterstitialAd
    if (switch != "on" || ad == null) return done()
    // Cleared before showing, so one ad is shown at most once; another must be loaded with
    // loadInterstitialAd.
    InterAdApp.mInterstitialAd = null
    showInter(activity, ad, done)
}

private fun showInter(activity: Activity, ad: InterstitialAd, done: () -> Unit) {
    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
        // Dismissal and a failed show lead to the same continuation.
        override fun onAdDismissedFullScreenContent() = done()
        override fun onAdFailedToShowFullScreenContent(error: AdError) = done()
    }
    ad.show(activity)
}

/** Puts the loaded smart banner into this frame; without one the frame stays hidden. */
fun FrameLayout.showSmartBanner(activity: Activity) {
    // The banner is one shared view, and a view can have only one parent. So it is first detached
    // from whichever frame held it, then this frame is cleared and takes it.
    val banner = SmartBannerAd.bannerAdView ?: return beGone()
    (banner.parent as? ViewGroup)?.removeView(banner)
    removeAllViews()
    addView(banner)
    beVisible()
}

/**
 * Compiled, the extension is also showSmartBanner(FrameLayout, Activity), so this top-level form
 * needs another JVM name to avoid a clash.
 */
@JvmName("showSmartBannerIn")
fun showSmartBanner(frame: FrameLayout, activity: Activity) = frame.showSmartBanner(activity)
