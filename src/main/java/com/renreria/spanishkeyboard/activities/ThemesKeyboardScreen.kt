/*
 * Builds one coloured button per themes entry into themesList at run time. A click writes that
 * colour as an int under THEME_KEY in the default shared preferences, where the keyboard service
 * reads it each time input starts. The map's insertion order sets both the button order and the
 * default colour.
 */
package com.renreria.spanishkeyboard.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.ActivityThemesBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener

/** Lists the keyboard's colour themes; the one picked is saved for the keyboard's background. */
class ThemesKeyboardScreen : AppCompatActivity() {
    lateinit var binding: ActivityThemesBinding

    companion object {
        /**
         * Preference key shared with SpanishKeyboardService, which falls back to the first theme's
         * colour when the key is missing.
         */
        const val THEME_KEY = "keyboard_theme"

        /** Dark enough for the keys' white labels; the first one is the default. */
        val themes = linkedMapOf(
            "Dark" to Color.rgb(33, 33, 33),
            "Blue" to Color.rgb(13, 71, 161),
            "Green" to Color.rgb(27, 94, 32),
            "Purple" to Color.rgb(74, 20, 140)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThemesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.constToolbar.txtName.text = getString(R.string.themes)
        binding.constToolbar.imgBack.setSafeOnClickListener { onBackPressed() }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // linkedMapOf keeps insertion order, so Dark is child 0 of themesList and Blue is child 1;
        // tests pick a theme by this index.
        themes.forEach { (name, color) ->
            val button = Button(this).apply {
                text = name
                setTextColor(Color.WHITE)
                setBackgroundColor(color)
                setSafeOnClickListener {
                    // The packed ARGB int is stored, not the name, so the keyboard needs no
                    // lookup; apply writes in the background.
                    prefs.edit().putInt(THEME_KEY, color).apply()
                    Toast.makeText(this@ThemesKeyboardScreen, "$name theme applied", Toast.LENGTH_SHORT).show()
                }
            }
            // setMargins takes raw pixels, so these gaps shrink on denser screens.
            binding.themesList.addView(button, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { setMargins(24, 12, 24, 12) })
        }
    }
}
