/*
 * Drives the real keyboard service against app screens. One test binds the service to the test
 * screen's field and feeds key codes read from the keyboard XML. The other flips a preference and
 * picks a theme, then restarts input so the service rereads both.
 */
package com.renreria.spanishkeyboard

import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.renreria.spanishkeyboard.activities.SettingsKeyboardScreen
import com.renreria.spanishkeyboard.activities.TestKeyboardScreen
import com.renreria.spanishkeyboard.activities.ThemesKeyboardScreen
import com.renreria.spanishkeyboard.keyboard.SpanishKeyboardService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    /**
     * onCreateInputView is called by hand, since no window shows the keyboard; it creates the
     * keyboardView that key and onStartInputView rely on.
     */
    private val service = Robolectric.setupService(SpanishKeyboardService::class.java).apply { onCreateInputView() }

    /**
     * Keys are found by their label, so the test hard-codes no key codes.
     */
    private fun key(label: String) = service.keyboardView.keyboard.keys.first { it.label == label }

    @Test
    fun typesSpanishIntoTheTestField() {
        val test = open(TestKeyboardScreen::class.java)
        val field = test.binding.edtTest
        val info = EditorInfo()
        (service.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        listOf("a", "ñ", "o").forEach { service.onKey(key(it).codes[0], null) }
        // Shift, then e's first popup character, commits an uppercase accent and clears shift, so
        // the accent after the space stays lowercase.
        service.onKey(Keyboard.KEYCODE_SHIFT, null)
        service.onKey(key("e").popupCharacters[0].code, null)
        service.onKey(key("Espacio").codes[0], null)
        service.onKey(key("e").popupCharacters[0].code, null)
        assertEquals("añoÉ é", field.text.toString())
        // With no selection, delete removes the last character.
        service.onKey(Keyboard.KEYCODE_DELETE, null)
        assertEquals("añoÉ ", field.text.toString())

        test.click(R.id.img_back)
        assertTrue(test.isFinishing)
    }

    @Test
    fun preferenceSwitchAndThemeChangeTheKeyboard() {
        val settings = open(SettingsKeyboardScreen::class.java)
        idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.fl_main_settings) as PreferenceFragmentCompat
        // The switch starts on, so one click stores false.
        fragment.findPreference<SwitchPreferenceCompat>("preview")!!.performClick()
        // Child 1 is Blue, the second entry in the themes map's order.
        open(ThemesKeyboardScreen::class.java).binding.themesList.getChildAt(1).performClick()

        // onStartInputView rereads the preferences, so both changes show without recreating the
        // view.
        service.onStartInputView(EditorInfo(), false)
        assertFalse(service.keyboardView.isPreviewEnabled)
        assertEquals(ThemesKeyboardScreen.themes["Blue"], (service.keyboardView.background as ColorDrawable).color)
    }
}
