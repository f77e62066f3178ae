/*
 * Shared Robolectric helpers for the tests, all on the main looper, where delayed work runs only
 * when idle advances the clock.
 */
package com.renreria.spanishkeyboard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: open a screen as the system would, let time pass, click, read the next screen. */
fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(screen, intent).setup().get()

/**
 * idle() runs only what is already due; idle(8) also runs tasks posted up to eight seconds ahead.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

/**
 * Each call takes the next started intent off the queue, so calling again returns the one after
 * it, or null.
 */
fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity
