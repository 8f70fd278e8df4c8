/*
 * 错题练习: the subject's wrong questions of one type (wrong_subject_type, wrong_question_type),
 * taken from the question bank. With 答对后自动移除错题 on, SubjectRepository drops a question
 * answered right from the list.
 */
package com.ralterix.bc.practice.wrong

import app.home.subject.Question
import com.ralterix.bc.practice.PracticeActivity
import com.ralterix.bc.practice.typeName
import com.ralterix.bc.viewmodel.SubjectViewModel
import countdown.prefs.SubjectRepository

class WrongPracticeActivity : PracticeActivity() {
    override val subjectKey = "wrong_subject_type"
    private val questionType by lazy { intent.getIntExtra("wrong_question_type", 1) }
    override val screenTitle by lazy { "错题练习 · " + typeName(questionType) }

    override fun loadQuestions(): List<Question> {
        val wrong = SubjectRepository.getProgress(subject).wrongTypes()
        return SubjectViewModel.loadQuestions(this, subject).filter { wrong[it.id] == questionType }
    }
}
