package com.ralterix.bc.main

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.ralterix.bc.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("protocol_pref", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("agreed", false))
        assertFalse(dialog.isShowing)
        rule.onNodeWithText("错题").assertExists()
    }
}
