/*
 * Inflates the exit layout through view binding and gives both buttons the debounced click
 * listener, so a fast double tap cannot run finishAffinity or finish twice.
 */
package com.renreria.spanishkeyboard.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.databinding.ActivityExitBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener

/** Asks whether to leave: yes closes every screen of the app's task, no returns to the last one. */
class ExitScreenActivity : AppCompatActivity() {
    lateinit var binding: ActivityExitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity.
        binding.btnYes.setSafeOnClickListener { finishAffinity() }
        binding.btnNo.setSafeOnClickListener { finish() }
    }
}
