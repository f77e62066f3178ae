/*
 * Application subclass whose companion holds one AppOpenAdManager for the whole process, so its ad
 * and loading flag outlive any activity.
 */
package com.renreria.spanishkeyboard.base

import android.app.Application
import com.renreria.spanishkeyboard.ads.AppOpenAdManager

class MyApp : Application() {
    companion object {
        val appOpenAdManager = AppOpenAdManager()
    }
}
