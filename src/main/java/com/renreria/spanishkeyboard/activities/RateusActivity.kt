/*
 * Rate screen. When the remote flag reads "on", opening it shows an interstitial. A RatingBar
 * listener records each rating and reacts to it right away. The rate button repeats that same
 * decision using the stored value. A rating above 4 opens the app's store page, and any other
 * rating shows a thank-you toast.
 */
package com.renreria.spanishkeyboard.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.ActivityRateusBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showInterAppsFun
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig

class RateusActivity : AppCompatActivity() {
    lateinit var binding: ActivityRateusBinding
    /**
     * Holds the last value the rating listener reported. It stays 0.0 until the bar changes, so
     * pressing rate before touching the bar gives the thank-you toast.
     */
    private var ratingValue: Double = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRateusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setClicks()
        rateFun()
    }

    private fun initFun() {
        binding.constToolbar.txtName.text = getString(R.string.rate_us)
        // The interstitial completion callback is empty, so nothing on this screen waits for the
        // ad.
        if (RemoteDataConfig.remoteAdSettings.rate_inter_simple.value == "on") {
            showInterAppsFun(this, this, RemoteDataConfig.remoteAdSettings.rate_inter_simple.value) {

            }
        }
    }

    private fun setClicks() {
        binding.constToolbar.imgBack.setSafeOnClickListener { onBackPressed() }
        binding.btnRate.setSafeOnClickListener {
            rateValueFun()
        }
    }

    /**
     * The comparison is strictly greater than 4.0. A rating of 4.0 therefore gets the toast, while
     * 5.0 opens the store.
     */
    private fun rateValueFun() {
        if (ratingValue > 4.0) {
            val uri =
                Uri.parse("http://play.google.com/store/apps/details?id=" + "com.spanish.keyboard.spanish.language.keyboard.app")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store activity out of the history stack once the user leaves
            // it. MULTIPLE_TASK together with NEW_DOCUMENT opens it as a separate task.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // The fallback sends the same URL without the flags. A second
                // ActivityNotFoundException is not caught here.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + "com.spanish.keyboard.spanish.language.keyboard.app"              )
                    )
                )
            }
        } else {
            Toast.makeText(this, "Thank You For your Feedback", Toast.LENGTH_SHORT).show()
        }
    }

    private fun rateFun() {
        // The listener fires on every rating change whatever its source, because fromUser is not
        // checked. A rating above 4 opens the store immediately, and the button can open it again.
        binding.rating.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                ratingValue = rating.toDouble()
                if (rating > 4) {
                    val uri =
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "com.spanish.keyboard.spanish.language.keyboard.app")
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + "com.spanish.keyboard.spanish.language.keyboard.app"                          )
                            )
                        )
                    }
                } else {
                    Toast.makeText(this@RateusActivity, "Thank You For your Feedback", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Finishes directly instead of going through the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

}
