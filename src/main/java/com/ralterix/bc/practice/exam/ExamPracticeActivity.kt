/*
 * 限时考试: the subject's exam questions from PracticeSessionStore against a 45-minute countdown.
 * Finishing the last question or running out of time shows the score, 100 points shared evenly
 * among the questions.
 */
package com.ralterix.bc.practice.exam

import android.os.Bundle
import android.os.CountDownTimer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.subject.Question
import com.ralterix.bc.practice.PracticeActivity
import com.ralterix.bc.practice.PracticeButton
import com.ralterix.bc.practice.PracticeScreen
import countdown.prefs.SubjectRepository
import practice.PracticeSessionStore
import theme.AppColors

class ExamPracticeActivity : PracticeActivity() {
    /**
     * The subject comes from the exam_subject_type extra, with 1 when it is missing. The base
     * class reads subject lazily, so this override is already set when subject is first read.
     */
    override val subjectKey = "exam_subject_type"
    override val screenTitle = "限时考试"
    /**
     * These Compose state fields redraw Content when the timer or an answer changes them. They are
     * not saved, so a recreated activity restarts the exam with full time and no correct answers.
     */
    private val remaining = mutableLongStateOf(EXAM_MILLIS)
    private val correctCount = mutableIntStateOf(0)
    private val finished = mutableStateOf(false)
    private lateinit var timer: CountDownTimer

    override fun loadQuestions(): List<Question> = PracticeSessionStore.examQuestions(subject)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The timer is built and started before super.onCreate, so it exists when Content first
        // reads it. It ticks every second and stores the time left.
        timer = object : CountDownTimer(EXAM_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remaining.longValue = millisUntilFinished
            }

            override fun onFinish() {
                // On time-out remaining is forced to 0, because ticks stop short of zero. Setting
                // finished then swaps the questions for the score.
                remaining.longValue = 0
                finished.value = true
            }
        }.start()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancelling stops any further tick or finish callback once the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    @Composable
    override fun Content() {
        if (finished.value) {
            // The score uses integer division, so 7 right out of 9 gives 700 / 9 = 77. An empty
            // list scores 0 and avoids dividing by zero.
            val score = if (questions.isEmpty()) 0 else correctCount.intValue * 100 / questions.size
            Column(
                modifier = Modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("考试结束", color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("得分：${score}分", color = AppColors.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text("答对 ${correctCount.intValue}/${questions.size} 题", color = AppColors.textSecondary(), fontSize = 14.sp)
                PracticeButton("返回") { finish() }
            }
            return
        }
        // Time-out replaces this screen at once, so unanswered questions count as wrong. The top
        // slot shows remaining as mm:ss, so 2,700,000 ms reads 45:00.
        PracticeScreen(
            title = screenTitle,
            questions = questions,
            onAnswer = { question, correct ->
                SubjectRepository.record(subject, question, correct)
                if (correct) correctCount.intValue++
            },
            onFinish = {
                timer.cancel()
                finished.value = true
            },
            top = {
                val seconds = remaining.longValue / 1000
                Text("剩余时间 %02d:%02d".format(seconds / 60, seconds % 60), color = AppColors.primary, fontSize = 15.sp)
            }
        )
    }

    /**
     * 45 × 60 × 1000 = 2,700,000 ms, and the L suffix makes the product a Long.
     */
    companion object {
        /** 考试时长 45 分钟 */
        const val EXAM_MILLIS = 45 * 60 * 1000L
    }
}
