/*
 * Preferences screen. It places a PreferenceFragmentCompat, built from an XML preference resource,
 * into the layout container. It sets the toolbar title and back arrow, and shows the smart banner
 * each time the activity resumes.
 */
package com.renreria.spanishkeyboard.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.SettingsActivtyBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showSmartBanner

/**
 * Suppresses the deprecation warnings raised by the onBackPressed override and calls in this
 * class.
 */
@Suppress("DEPRECATION")
class SettingsKeyboardScreen : AppCompatActivity() {
    lateinit var binding: SettingsActivtyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivtyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Uses replace rather than add, so whatever fragment the container already holds is
        // swapped for a new SettingsFragment on every onCreate.
        supportFragmentManager.beginTransaction().replace(R.id.fl_main_settings, SettingsFragment()).commit()


        initFun()
    }

    private fun initFun() {
        binding.constToolbar.txtName.text = getString(R.string.preferences)
        binding.constToolbar.imgBack.setSafeOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Shows the banner on each resume, so it is refreshed after returning from another screen as
     * well as at first launch.
     */
    override fun onResume() {
        super.onResume()
        bannerFun()
    }

    private fun bannerFun() {
        binding.bannerAdView.adViewBanner.showSmartBanner(this)
    }

    /**
     * Inflates the preference hierarchy from XML. A non-null rootKey makes it show only the
     * preference screen with that key.
     */
    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.trkeyboard, rootKey)
        }
    }

}
