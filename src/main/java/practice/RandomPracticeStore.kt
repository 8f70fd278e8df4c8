/*
 * Hands each subject's question list from the home tab to the random practice screen.
 */
package practice

import app.home.subject.Question

object RandomPracticeStore {
    private val questions = mutableMapOf<Int, List<Question>>()

    fun setQuestions(subject: Int, list: List<Question>) {
        questions[subject] = list
    }

    /** 该科目的题目，打乱顺序 */
    fun shuffled(subject: Int): List<Question> = questions[subject].orEmpty().shuffled()
}
