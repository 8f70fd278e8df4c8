/*
 * Exercises the subject 1 and 4 dashboards from MainActivity: a memorization tip dialog, then
 * order, random, by-type and timed practice, each opened from the home tab and followed into its
 * own activity. Expected texts rest on the bundled question bank, for example 12 questions per
 * subject and subject 1 groups of 5, 4 and 3. Answers go through SubjectRepository, so progress is
 * checked both on the dashboard rings and by reading it directly.
 */
package com.ralterix.bc.main

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralterix.bc.practice.exam.ExamPracticeActivity
import com.ralterix.bc.practice.order.OrderPracticeActivity
import com.ralterix.bc.practice.random.RandomPracticeActivity
import com.ralterix.bc.practice.type.QuestionTypeActivity
import com.ralterix.bc.viewmodel.SubjectViewModel
import countdown.prefs.SubjectRepository
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 首页科目一/科目四看板的记忆窍门与各练习入口，作答记录回到看板 */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Used to read the question bank the same way the app does.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() = agreed()

    @After
    fun end() = closeAll()

    /** 在首页点击入口，关闭首页，打开它启动的练习页 */
    private fun <A : Activity> open(
        entry: String, expected: Class<A>, subjectTab: String? = null,
        main: ActivityScenario<MainActivity> = launchTabs()
    ): ActivityScenario<A> {
        // A tab is clicked first only when a subject other than the one shown at start is needed;
        // by default a new home screen is launched, and passing main reuses one already open.
        subjectTab?.let { rule.onNodeWithText(it).performClick() }
        rule.clickText(entry)
        return main.follow(expected)
    }

    private fun answer(option: String, result: String) {
        rule.clickText(option)
        rule.onNodeWithText(result).assertExists()
    }

    @Test
    fun tipOpensItsDialog() {
        launchTabs()
        // The tip starts off screen, so the scrollable list is scrolled until its row is composed.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("扣分速记"))
        rule.onNodeWithText("扣分速记").performClick()
        rule.onNodeWithText("饮酒后驾驶记 12 分", substring = true).assertExists()
        rule.onNodeWithText("知道了").performClick()
        rule.onNodeWithText("饮酒后驾驶记 12 分", substring = true).assertDoesNotExist()
    }

    @Test
    fun orderPracticeFeedsTheRingsResumesAndResets() {
        val order = open("开始顺序练习", OrderPracticeActivity::class.java)
        rule.onNodeWithText("第1/12题  单选题").assertExists()
        // The first question is answered right and the second wrong, so the dashboard then shows
        // 答对 1/2 and 50%. Reopening resumes at question 3, a 判断题, and 重新练习 starts again at
        // question 1.
        answer("B. 12个月", "回答正确")
        rule.clickText("下一题")
        answer("A. 3分", "回答错误，正确答案：D")
        order.close()
        val main = launchTabs()
        rule.onNodeWithText("答对 1/2").assertExists()
        rule.onNodeWithText("50%").assertExists()
        val resumed = open("开始顺序练习", OrderPracticeActivity::class.java, main = main)
        rule.onNodeWithText("第3/12题  判断题").assertExists()
        resumed.close()
        open("重新练习", OrderPracticeActivity::class.java)
        rule.onNodeWithText("第1/12题  单选题").assertExists()
    }

    @Test
    fun randomPracticeShowsAllQuestionsOfTheSubject() {
        open("随机练习", RandomPracticeActivity::class.java, subjectTab = "科目四")
        rule.onNodeWithText("随机练习").assertExists()
        rule.onNodeWithText("/12题", substring = true).assertExists()
    }

    @Test
    fun multipleChoiceIsJudgedOnSubmitWhateverTheOrder() {
        open("题型练习", QuestionTypeActivity::class.java)
        // The 3题 group is the one that opens 多选 questions; the other two groups show 5 and 4.
        rule.onNodeWithText("5题").assertExists()
        rule.onNodeWithText("4题").assertExists()
        rule.onNodeWithText("3题").performClick()
        rule.onNodeWithText("第1/3题  多选题").assertExists()
        // 提交 stays disabled until an option is picked.
        rule.onNodeWithText("提交").assertIsNotEnabled()
        rule.clickText("A. 饮酒后驾驶机动车")
        rule.clickText("B. 驾驶与准驾车型不符的机动车")
        // A and B are picked while the answer is ABC, so this one is wrong. The next question taps
        // C, D, A, B, D, out of order and with D twice, and expects 回答正确.
        answer("提交", "回答错误，正确答案：ABC")
        rule.clickText("下一题")
        listOf('C', 'D', 'A', 'B', 'D').forEach { letter -> rule.onNodeWithText("$letter. ", substring = true).performClick() }
        answer("提交", "回答正确")
        // wrongTypes maps question id to type: only the first 多选 question, id 105 with type 2, was
        // answered wrong.
        assertEquals(mapOf(105 to 2), SubjectRepository.getProgress(1).wrongTypes())
    }

    @Test
    fun examEndsWithScoreAfterLastQuestion() {
        // The bank is read directly so each question's own answer and options drive the clicks.
        val bank = SubjectViewModel.loadQuestions(context, 1)
        open("限时考试", ExamPracticeActivity::class.java)
        rule.onNodeWithText("剩余时间 4", substring = true).assertExists()
        bank.forEachIndexed { i, question ->
            // 第一题答错，其余答对
            val letters = if (i == 0) "A" else question.answer
            // letter - 'A' turns a letter into an option index, for example 'C' gives 2, and the
            // label is built as letter, dot, space and option text, as the screen shows it.
            letters.forEach { letter -> rule.clickText("$letter. " + question.options[letter - 'A']) }
            // Only type 2 (多选) needs 提交; the other types are answered by the option tap itself.
            if (question.type == 2) rule.clickText("提交")
            rule.clickText(if (i < bank.size - 1) "下一题" else "完成")
        }
        // With only the first of 12 wrong, the result is 11/12 and 91分.
        rule.onNodeWithText("得分：91分").assertExists()
        rule.onNodeWithText("答对 11/12 题").assertExists()
    }

    @Test
    fun examEndsWhenTimeRunsOut() {
        open("限时考试", ExamPracticeActivity::class.java, subjectTab = "科目四")
        answer("B. " + SubjectViewModel.loadQuestions(context, 4)[0].options[1], "回答正确")
        // Virtual time on the main looper: 44 minutes brings the remaining time to 0, and one more
        // minute ends the exam without further answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(44))
        rule.onNodeWithText("剩余时间 0", substring = true).assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // Only the first question was answered, and answered right, giving 8分 and a single done
        // entry for subject 4.
        rule.onNodeWithText("得分：8分").assertExists()
        assertEquals(1, SubjectRepository.getProgress(4).doneCount())
    }
}
