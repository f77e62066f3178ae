/*
 * Loads a native ad into the shared nativeAdComp slot and fills a NativeAdView from it. Callers
 * load first, then pass nativeAdComp and an inflated view to populateNativeAdView inside their
 * loaded callback. The unit id is read from remoteAdSettings at call time, so a call made before
 * the fetch succeeds uses the value held then.
 */
package com.renreria.spanishkeyboard.ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.extensions.beGone
import com.renreria.spanishkeyboard.extensions.beVisible
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings

object NativeAdClass {
    var nativeAdComp: NativeAd? = null

    /** Shows [shimmer] while the native ad loads; [loaded] runs with [nativeAdComp] set. */
    fun loadNativeAd(activity: Activity, shimmer: View, frame: FrameLayout, loaded: () -> Unit, failed: () -> Unit) {
        // Both views are shown before the request. On failure nothing here hides them, so the
        // failed callback decides what the screen shows.
        shimmer.beVisible()
        frame.beVisible()
        AdLoader.Builder(activity, remoteAdSettings.native_id.value)
            .forNativeAd {
                nativeAdComp = it
                shimmer.beGone()
                loaded()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = failed()
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view is optional: when the layout lacks the id, findViewById returns null and
        // that asset view is set to null.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)?.apply { text = nativeAd.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)?.apply { text = nativeAd.body }
        adView.callToActionView =
            adView.findViewById<TextView>(R.id.ad_call_to_action)?.apply { text = nativeAd.callToAction }
        // setNativeAd comes after the asset views are registered, so the SDK knows which views to
        // track for clicks.
        adView.setNativeAd(nativeAd)
    }
}
