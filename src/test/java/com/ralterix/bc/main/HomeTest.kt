/*
 * Drives MainActivity's home tab: the countdown dialog's input checks and saving, then switching
 * the subject tabs and opening a subject 2 item's detail page. Each test starts with agreed() and
 * ends with closeAll().
 */
package com.ralterix.bc.main

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.ralterix.bc.detail.SubjectDetailActivity
import countdown.prefs.CountdownPrefs
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 倒计时、科目切换、科目二/科目三详情：从 MainActivity 的首页起步 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun start() = agreed()

    @After
    fun end() = closeAll()

    private fun enterDays(text: String, button: String) {
        // Replaces the field's whole text through the semantics SetText action; onNode needs
        // exactly one node with that action on screen.
        rule.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }
        rule.onNodeWithText(button).performClick()
    }

    @Test
    fun countdownIsSavedOnlyForValidDays() {
        launchTabs()
        rule.onNodeWithText("距离考试还有0天").performClick()
        // "" and "abc" both fail parsing and leave the dialog open with the error line. "30" is
        // saved and shown. A later 5 followed by 取消 changes nothing, which the stored value of 30
        // confirms.
        enterDays("", "确定")
        rule.onNodeWithText("请输入有效的天数").assertExists()
        enterDays("abc", "确定")
        rule.onNodeWithText("请输入有效的天数").assertExists()
        enterDays("30", "确定")
        rule.onNodeWithText("距离考试还有30天").performClick()
        enterDays("5", "取消")
        rule.onNodeWithText("距离考试还有30天").assertExists()
        assertEquals(30, CountdownPrefs.getCountdownDays())
    }

    @Test
    fun subjectTabsSwitchPanelsAndItemOpensDetail() {
        val main = launchTabs()
        rule.onNodeWithText("科目三").performClick()
        // The item counts 13项 and 5项 tell the subject 3 and subject 2 panels apart; going back to
        // 科目二 after 科目四 checks that the panel follows the tab.
        rule.onNodeWithText("13项").assertExists()
        rule.onNodeWithText("科目四").performClick()
        rule.onNodeWithText("开始顺序练习").assertExists()
        rule.onNodeWithText("科目二").performClick()
        rule.onNodeWithText("5项").assertExists()
        rule.onNodeWithText("倒车入库").performClick()
        // follow moves on to the SubjectDetailActivity the tap started, where the title and part
        // of its description are checked.
        main.follow(SubjectDetailActivity::class.java)
        rule.onNodeWithText("倒车入库").assertExists()
        rule.onNodeWithText("车尾接近库底线时停车，全程不得压线", substring = true).assertExists()
    }
}
