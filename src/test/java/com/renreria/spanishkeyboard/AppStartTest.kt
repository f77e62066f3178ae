/*
 * Starts the app the way the launcher would. The launch intent's component names the activity
 * class, which is loaded by reflection and driven through setup, and then the main looper is
 * advanced eight seconds so the splash timer ends. collect walks the view tree depth first and
 * keeps the text of shown TextViews. The decor view is then drawn into a bitmap for the
 * screenshot.
 */
package com.renreria.spanishkeyboard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renreria.spanishkeyboard.base.MyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric, its host: the manifest's launcher activity with the real
 * Application. Prints the texts the screen shows once the splash timer has run out and saves a
 * screenshot to target/screen.png (`mvn -B test -Dtest=AppStartTest`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun splashFillsItsBarThenShowsLetsGo() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher entry is followed rather than a named class, so the test tracks
        // whatever activity is declared there.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        // Eight seconds of simulated time, by which the splash bar must have filled and shown its
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))

        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // isShown is false when the view or any ancestor is not visible, so hidden subtrees
            // are skipped whole.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        val root = activity.window.decorView
        collect(root)
        println("${app.javaClass.simpleName} started ${screen.simpleName}; the screen shows: $texts")
        // NATIVE graphics mode makes Robolectric render real pixels, so the bitmap holds the drawn
        // screen at the laid-out window size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test run's working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertTrue(app is MyApp)
        // texts.last() is the last shown text in tree order, expected to be the splash button.
        assertEquals("Let's go", texts.last())
    }
}
