/*
 * An input method service that is also its own key listener. onCreateInputView builds the
 * KeyboardView from R.xml.spanish. onStartInputView reloads sound, vibration, preview and the
 * theme colour from the default shared preferences each time a field gains focus. onKey turns each
 * key code into edits on the current input connection. keyboardView is lateinit, so
 * onStartInputView and onKey rely on the input view having been created first.
 */
package com.renreria.spanishkeyboard.keyboard

import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.media.AudioManager
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.preference.PreferenceManager
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.activities.ThemesKeyboardScreen

/**
 * The Spanish keyboard: a–z and ñ, with the accented vowels on a long press of their vowel, shift,
 * delete, space and enter. The switches of R.xml.trkeyboard and the theme are read when input starts.
 */
@Suppress("DEPRECATION")
class SpanishKeyboardService : InputMethodService(), KeyboardView.OnKeyboardActionListener {
    lateinit var keyboardView: KeyboardView
    /**
     * These match the defaults of the preference reads and hold until the first onStartInputView.
     */
    private var sound = true
    private var vibrate = false

    override fun onCreateInputView(): View {
        keyboardView = KeyboardView(this, null)
        keyboardView.keyboard = Keyboard(this, R.xml.spanish)
        keyboardView.setOnKeyboardActionListener(this)
        return keyboardView
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        sound = prefs.getBoolean("sound", true)
        vibrate = prefs.getBoolean("vibrate", false)
        keyboardView.isPreviewEnabled = prefs.getBoolean("preview", true)
        // With no saved theme the first themes entry is used, so that map's order fixes the
        // default colour.
        keyboardView.setBackgroundColor(
            prefs.getInt(ThemesKeyboardScreen.THEME_KEY, ThemesKeyboardScreen.themes.values.first())
        )
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        // Without an input connection nothing happens, not even the click sound.
        val ic = currentInputConnection ?: return
        if (sound) (getSystemService(AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD)
        // A 20 ms buzz; this Vibrator overload is deprecated, like Keyboard and KeyboardView,
        // which the class-level Suppress covers.
        if (vibrate) (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(20)
        when (primaryCode) {
            // Shift only toggles here; the letter branch clears it after one character, so it
            // never stays on.
            Keyboard.KEYCODE_SHIFT -> keyboardView.isShifted = !keyboardView.isShifted
            // With a selection, committing an empty string replaces it; otherwise the one
            // character before the cursor is removed.
            Keyboard.KEYCODE_DELETE ->
                if (ic.getSelectedText(0).isNullOrEmpty()) ic.deleteSurroundingText(1, 0) else ic.commitText("", 1)
            '\n'.code -> sendKeyChar('\n')
            else -> {
                // Key codes are used directly as characters, which is how popup accents type.
                // Example: code 233 commits é, or É when shifted.
                val char = primaryCode.toChar()
                ic.commitText((if (keyboardView.isShifted) char.uppercaseChar() else char).toString(), 1)
                keyboardView.isShifted = false
            }
        }
    }

    override fun onText(text: CharSequence?) {
        currentInputConnection?.commitText(text, 1)
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
}
