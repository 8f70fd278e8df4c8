/*
 * 顺序练习: PracticeSessionStore's questions in order, from the first one not yet done.
 */
package com.ralterix.bc.practice.order

import app.home.subject.Question
import com.ralterix.bc.practice.PracticeActivity
import countdown.prefs.SubjectRepository
import practice.PracticeSessionStore

class OrderPracticeActivity : PracticeActivity() {
    override val screenTitle = "顺序练习"

    override fun loadQuestions(): List<Question> = PracticeSessionStore.orderQuestions

    override fun startIndex(): Int {
        val done = SubjectRepository.getProgress(subject).done
        return questions.indexOfFirst { it.id !in done }.coerceAtLeast(0)
    }
}
