/*
 * Hands the question lists from the home tab to the order and exam practice screens, which read
 * them when they start.
 */
package practice

import app.home.subject.Question

object PracticeSessionStore {
    var orderQuestions: List<Question> = emptyList()
        private set
    var subjectType: Int = 1
        private set
    private val examQuestions = mutableMapOf<Int, List<Question>>()

    fun setOrderQuestions(questions: List<Question>) {
        orderQuestions = questions
    }

    fun setSubjectType(type: Int) {
        subjectType = type
    }

    fun setSubjectOneExamQuestions(questions: List<Question>) {
        examQuestions[1] = questions
    }

    fun setSubjectFourExamQuestions(questions: List<Question>) {
        examQuestions[4] = questions
    }

    fun examQuestions(subject: Int): List<Question> = examQuestions[subject].orEmpty()
}
