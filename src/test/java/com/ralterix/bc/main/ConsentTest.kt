/*
 * Checks the consent dialog MainActivity shows at launch: agreeing stores protocol_pref's agreed
 * flag and reveals the tabs, refusing finishes the activity, and the privacy link opens the
 * agreement page loading the privacy policy URL. Each Robolectric test starts with fresh
 * preferences, so the dialog is showing in every test.
 */
package com.ralterix.bc.main

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.ralterix.bc.R
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.config.AgreementUrls
import com.ralrobex.tooscustomproject.privacy.XieYiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun agreeSavesConsentAndShowsTabs() {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.agreen)!!.performClick()
        // The stored flag is what decides, on the next launch, whether the dialog appears.
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("protocol_pref", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("agreed", false))
        assertFalse(dialog.isShowing)
        rule.onNodeWithText("错题").assertExists()
        // Clears the recorded dialogs so the null check below sees only what a second launch
        // opens.
        ShadowDialog.reset()
        // A new MainActivity in the same app now finds agreed set and must open no dialog.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun refuseFinishes() {
        // Refusing has to finish the activity, not only close the dialog.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.not_agreen)!!.performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun privacyLinkOpensAgreementPage() {
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.all_protocol)!!
        val spanned = text.text as Spanned
        assertTrue(spanned.toString().contains("欢迎使用【驾考学习】"))
        // The span is looked up at the first character of 《隐私政策》; single() fails if no
        // ClickableSpan or more than one covers it.
        val at = spanned.indexOf("《隐私政策》")
        spanned.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(text)
        // nextStartedActivity holds the intent the span fired, and building XieYiActivity from it
        // shows the page that intent leads to.
        val intent = shadowOf(rule.activity).nextStartedActivity
        val page = Robolectric.buildActivity(XieYiActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.title)
        // The WebView is reached by position, as the second child of the content view's first
        // child, so a layout change there breaks this cast.
        val web = (page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1) as WebView
        assertEquals(AgreementUrls.privacyPolicyUrl, shadowOf(web).lastLoadedUrl)
    }
}
