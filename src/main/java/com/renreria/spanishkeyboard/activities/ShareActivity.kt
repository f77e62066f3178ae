/*
 * Shows a screen of share buttons that each send the same recommendation message through a
 * different route: a fixed line, a line holding one space, then a store link. onCreate inflates
 * the view binding, lets initFun decide on a remote setting, then has setClicks wire each button
 * to one private share method. Most share methods build an ACTION_SEND intent pinned to one
 * package with setPackage, start it, and turn an ActivityNotFoundException into a short Toast. The
 * general share button instead opens an unpinned system chooser.
 */
package com.renreria.spanishkeyboard.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renreria.spanishkeyboard.R
import com.renreria.spanishkeyboard.databinding.ActivityShareBinding
import com.renreria.spanishkeyboard.extensions.setSafeOnClickListener
import com.renreria.spanishkeyboard.extensions.showInterAppsFun
import com.renreria.spanishkeyboard.remoteConfig.RemoteDataConfig

class ShareActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initFun and setClicks run; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initFun()
        setClicks()

    }



    private fun initFun() {
        // The comparison is exact and case sensitive, so a value such as "ON" or "on " skips the
        // call. When it matches, that same setting value is passed on, and nothing in the trailing
        // lambda depends on the outcome.
        if (RemoteDataConfig.remoteAdSettings.share_inter_simple.value=="on"){
            showInterAppsFun(this, this,RemoteDataConfig.remoteAdSettings.share_inter_simple.value){

            }
        }
    }

    private fun setClicks() {
        // Each button maps to one share method; the toolbar back icon reuses the activity's own
        // back handling.
        binding.shareOther.setSafeOnClickListener {
            otherShareFun()
        }

        binding.gmailOther.setSafeOnClickListener{
            gmailShareFun()

        }

        binding.instaOther.setSafeOnClickListener {
            instaShareFun()
        }

        binding.fbOther.setSafeOnClickListener {

            smsShareFun()

        }
        binding.imgLinked.setSafeOnClickListener{

            linkedShareFun()

        }
        binding.imgWhats.setSafeOnClickListener{
            whatsappFun()
        }
        binding.constToolbar.imgBack.setSafeOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Only delegates to the default back behaviour, which finishes this activity when nothing else
     * consumes the press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun smsShareFun() {
        try {
            // ACTION_VIEW with the SMS directory MIME type set below asks a messaging app to open
            // a draft, and the sms_body extra pre-fills its text. If no activity matches,
            // startActivity throws and the Toast is shown instead.
            val smsIntent = Intent(Intent.ACTION_VIEW)
            smsIntent.putExtra(
                "sms_body",
                "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            smsIntent.type = "vnd.android-dir/mms-sms"
            startActivity(smsIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "Upgrade play services to share Directly Via Sms or share by Other Button",
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    private fun gmailShareFun() {

        try {
            // The subject comes from the app_name string resource and the body from EXTRA_TEXT.
            // The message/rfc822 type marks the intent as email, and setPackage limits delivery to
            // one package, so when that package is absent the catch shows the Toast.
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.setPackage("com.google.android.gm")
            share.putExtra(
                Intent.EXTRA_STREAM,
                "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            share.type = "message/rfc822"
            startActivity(share)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this, "Install Latest Gmail Version to share", Toast.LENGTH_SHORT
            ).show()

        }


    }

    private fun whatsappFun() {
        try {
            // Pinned to a single package and started without a chooser, so the target opens
            // directly. If that package is not installed, the catch shows the Toast.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.setPackage("com.whatsapp")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            share.type = "text/plain"
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "Install Whatsapp to Share or Share Via other Button",
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    private fun otherShareFun() {
        // No package is set, so any app accepting text/plain can appear. Passing a null title to
        // createChooser lets the system supply its default title.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT, "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            type = "text/plain"

        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun instaShareFun() {
        try {
            // The pinned intent is wrapped in a chooser titled "Share to", so the system chooser
            // is shown with that title rather than the target opening directly.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.setPackage("com.instagram.android")
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            share.putExtra(
                Intent.EXTRA_STREAM,
                "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            startActivity(Intent.createChooser(share, "Share to"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this, "Install Instagram to Continue Share", Toast.LENGTH_SHORT
            ).show()

        }
    }

    private fun linkedShareFun() {
        try {
            // Built the same way as instaShareFun, differing only in the pinned package and the
            // Toast text, and likewise shown through a "Share to" chooser.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.setPackage("com.linkedin.android")
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Let me Suggest you this Keyboard App\n" +
                        " \n" +
                        "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            share.putExtra(
                Intent.EXTRA_STREAM,
                "https://play.google.com/store/apps/details?id=com.spanish.keyboard.spanish.language.keyboard.app"
            )
            startActivity(Intent.createChooser(share, "Share to"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this, "Install LinkedIn to Continue Share", Toast.LENGTH_SHORT
            ).show()

        }
    }
}
