/*
 * 随机练习: the subject's questions from RandomPracticeStore, shuffled.
 */
package com.ralterix.bc.practice.random

import app.home.subject.Question
import com.ralterix.bc.practice.PracticeActivity
import practice.RandomPracticeStore

class RandomPracticeActivity : PracticeActivity() {
    override val screenTitle = "随机练习"

    /**
     * The base class loads questions lazily, so the shuffle runs once per activity instance and
     * practice starts at its first question.
     */
    override fun loadQuestions(): List<Question> = RandomPracticeStore.shuffled(subject)
}
