/*
 * Robolectric tests of the profile tab of MainActivity, driven through Compose semantics nodes.
 * @Before stores the agreement flag, launches the tabs and opens 我的, and @After closes every
 * scenario that was opened. Started intents are read with nextStarted, toasts with ShadowToast and
 * data clearing with the ActivityManager shadow. Delayed work runs as after() moves the main
 * looper clock forward.
 */
package com.ralterix.bc.main

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.AgreementUrls
import app.resources.AppResourceIds
import com.ralrobex.tooscustomproject.privacy.XieYiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 我的标签每一行 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * An empty rule launches nothing and only queries whatever Compose content is showing in the
     * scenario from launchTabs.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var main: ActivityScenario<MainActivity>

    /**
     * agreed() must come first, because the stored flag is what makes the launch open the tabs.
     */
    @Before
    fun profileTab() {
        agreed()
        main = launchTabs()
        rule.onNodeWithText("我的").performClick()
    }

    @After
    fun end() = closeAll()

    /**
     * Runs the main-looper tasks that fall due within ms, and calls add up, so after(2900) then
     * after(100) reaches 3000 ms.
     */
    private fun after(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun cleared() = shadowOf(context.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared

    @Test
    fun rowsOpenAgreementsAboutAndFeedback() {
        // nextStarted pops one intent per row, so each pass checks only the start caused by its
        // own click.
        listOf("用户协议" to AgreementUrls.userAgreementUrl, "隐私协议" to AgreementUrls.privacyPolicyUrl).forEach { (row, url) ->
            rule.clickText(row)
            val intent = main.nextStarted()
            assertEquals(XieYiActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("CONTENT"))
        }
        rule.clickText("关于我们")
        // This is a substring match on the app name, a newline and the version line; 确定 closes the
        // dialog before the next row is clicked.
        rule.onNodeWithText(context.getString(AppResourceIds.app_name) + "\n版本 v1.0.0", substring = true).assertExists()
        rule.onNodeWithText("确定").performClick()
        rule.clickText("意见反馈")
        rule.onNodeWithText("提交").performClick()
        // Empty feedback is refused with a toast and the dialog stays open, as the next click on
        // 提交 shows.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        rule.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("题目解析很清楚")) }
        rule.onNodeWithText("提交").performClick()
        val mail = main.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("题目解析很清楚", mail.getStringExtra(Intent.EXTRA_TEXT))
        rule.onNodeWithText("提交").assertDoesNotExist()
    }

    @Test
    fun revokeClearsDataThreeSecondsAfterItsConfirmationEvenAfterATabSwitch() {
        rule.clickText("撤销同意用户协议")
        rule.onNodeWithText("确定撤销").performClick()
        assertEquals("操作成功，3秒后应用将自动退出", ShadowToast.getTextOfLatestToast())
        // Leaving the tab must not stop the countdown: nothing is cleared at 2900 ms, and 100 ms
        // more clears it.
        rule.onNodeWithText("首页").performClick()
        after(2900)
        assertFalse(cleared())
        after(100)
        assertTrue(cleared())
    }

    @Test
    fun accountDeletionNeedsBothConfirmations() {
        rule.clickText("账号注销")
        rule.onNodeWithText("继续").performClick()
        // Cancelling at the second step must leave the data untouched even after the full 3000 ms.
        rule.onNodeWithText("取消").performClick()
        after(3000)
        assertFalse(cleared())
        rule.clickText("账号注销")
        rule.onNodeWithText("继续").performClick()
        rule.onNodeWithText("确定注销").performClick()
        after(3000)
        assertTrue(cleared())
    }
}
