/*
 * Base of the practice activities: reads the subject from the intent, shows PracticeScreen with
 * the questions that the subclass loads, and records each answer in SubjectRepository.
 */
package com.ralterix.bc.practice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.home.subject.Question
import countdown.prefs.SubjectRepository

abstract class PracticeActivity : ComponentActivity() {
    /** 科目：1 或 4 */
    protected val subject: Int by lazy { intent.getIntExtra(subjectKey, 1) }
    protected open val subjectKey = "extra_subject_type"
    protected val questions: List<Question> by lazy { loadQuestions() }

    protected abstract val screenTitle: String
    protected abstract fun loadQuestions(): List<Question>
    protected open fun startIndex(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Content() }
    }

    @Composable
    protected open fun Content() {
        PracticeScreen(
            title = screenTitle,
            questions = questions,
            startIndex = startIndex(),
            onAnswer = { question, correct -> SubjectRepository.record(subject, question, correct) },
            onFinish = { finish() }
        )
    }
}
