/*
 * Screen for trying out the keyboard. It titles the toolbar and, when the remote flag is "on",
 * shows an interstitial using the remotely configured value. Both the toolbar back icon and the
 * system back press simply finish it.
 */
package com.renreria.spanishkeyboard.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.ActivityTestBinding
import com.renreria.spanishkeyboard.extensions.showInterAppsFun
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig.Companion.remoteAdSettings

class TestKeyboardScreen : AppCompatActivity() {
    lateinit var binding: ActivityTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setClicks()
    }

    private fun initFun() {
        binding.constToolbar.txtName.text = getString(R.string.testkeyboard)
        // Compared with the exact string "on", so any other value skips the ad.
        if (remoteAdSettings.themes_inter_simple.value == "on") {
            showInterAppsFun(
                this,
                this,
                remoteAdSettings.show_themes_inter_simple.value
            ) {}
        }
    }

    private fun setClicks() {
        binding.constToolbar.imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Overridden to finish directly, and the toolbar back icon routes through here too.
     */
    override fun onBackPressed() {
        finish()
    }
}
