/*
 * Shows the privacy policy screen with a back arrow in its toolbar. Its start button opens the
 * policy link from string resources in an external browser, and a toast is shown if no app can
 * handle the link.
 */
package com.renreria.spanishkeyboard.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.ActivityPrivacyBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener

class PrivacyKeyboardScreen : AppCompatActivity() {

    lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setClicks()
    }

    private fun initFun() {
        binding.constToolbar.txtName.text = "Privacy Policy"
    }

    private fun setClicks() {

        binding.constToolbar.imgBack.setSafeOnClickListener {
            // Goes through onBackPressed so that toolbar back and system back take the same path;
            // this class does not override it.
            onBackPressed()
        }


        binding.btnStart.setSafeOnClickListener {
            try {
                // ACTION_VIEW with CATEGORY_BROWSABLE limits the handlers to activities that
                // accept browsable links. If none exists, startActivity throws
                // ActivityNotFoundException, which the catch below turns into a toast.
                val uri: Uri = Uri.parse(getString(R.string.privacy_link))
                val i = Intent(Intent.ACTION_VIEW, uri)
                i.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // A web browser must be installed on the device to execute the code
                Toast.makeText(this, "Install Browser to Continue", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
