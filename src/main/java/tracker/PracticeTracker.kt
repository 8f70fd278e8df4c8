/*
 * Hands a subject's questions from the dashboard to the question-type screen, which groups them by
 * type.
 */
package tracker

import app.home.subject.Question

object PracticeTracker {
    /** 最近一次进入题型练习的科目 */
    var currentSubject: Int = 1
        private set
    private val questions = mutableMapOf<Int, List<Question>>()

    fun recordSubject(subject: Int, list: List<Question>) {
        currentSubject = subject
    }

    fun recordQuestions(subject: Int, list: List<Question>) {
        questions[subject] = list
    }

    fun questionsOf(subject: Int): List<Question> = questions[subject].orEmpty()
}
