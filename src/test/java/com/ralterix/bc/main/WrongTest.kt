/*
 * Robolectric tests of the wrong-question tab. @Before answers the first order-practice question
 * wrong. Because follow closed the earlier MainActivity, each test opens the tab in a fresh one
 * through wrongTab, and practiseSingleRight answers that question correctly in the single-choice
 * wrong practice. The switch decides whether a right answer removes the question, and the clear
 * button empties the list.
 */
package com.ralterix.bc.main

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.ralterix.bc.practice.order.OrderPracticeActivity
import com.ralterix.bc.practice.wrong.WrongPracticeActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 练习中答错的题出现在错题标签，按题型练习，按开关移除，可清空 */
@RunWith(RobolectricTestRunner::class)
class WrongTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** 顺序练习答错第一题（单选），回到错题标签 */
    @Before
    fun answerFirstQuestionWrong() {
        agreed()
        val main = launchTabs()
        rule.onNodeWithText("开始顺序练习").performClick()
        // use closes the practice scenario when the block ends, so the tab must be relaunched to
        // see the result.
        main.follow(OrderPracticeActivity::class.java).use {
            rule.onNodeWithText("A. 6个月").performClick()
            rule.onNodeWithText("回答错误，正确答案：B").assertExists()
        }
    }

    @After
    fun end() = closeAll()

    private fun wrongTab(): ActivityScenario<MainActivity> {
        val main = launchTabs()
        rule.onNodeWithText("错题").performClick()
        // 错题率 confirms the tab's content is showing before the caller goes on.
        rule.onNodeWithText("错题率").assertExists()
        return main
    }

    /** 打开单选题错题练习并答对 */
    private fun practiseSingleRight(main: ActivityScenario<MainActivity>) {
        // The lazy list may not have composed the row yet, so it is scrolled into view before the
        // click.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("单选题"))
        rule.onNodeWithText("单选题").performClick()
        main.follow(WrongPracticeActivity::class.java).use {
            rule.onNodeWithText("错题练习 · 单选题").assertExists()
            // 1/1 means the question answered wrong in @Before is the only single-choice entry.
            rule.onNodeWithText("第1/1题  单选题").assertExists()
            rule.clickText("B. 12个月")
            rule.onNodeWithText("回答正确").assertExists()
        }
    }

    @Test
    fun rightAnswerLeavesTheListWithSwitchOn() {
        val main = wrongTab()
        rule.onNodeWithText("道错题").assertExists()
        // onNode needs exactly one toggleable node, which here is the removal switch.
        rule.onNode(isToggleable()).performClick()
        practiseSingleRight(main)
        wrongTab()
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("暂无错题，继续保持～"))
    }

    @Test
    fun switchOffKeepsItAndClearEmptiesTheList() {
        practiseSingleRight(wrongTab())
        wrongTab()
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("单选题"))
        rule.clickText("清空错题")
        rule.onNodeWithText("确认清空科目一错题？").assertExists()
        rule.onNodeWithText("确定").performClick()
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("暂无错题，继续保持～"))
    }
}
