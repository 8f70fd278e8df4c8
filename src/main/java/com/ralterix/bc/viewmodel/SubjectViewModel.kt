/*
 * Holds the home tab's chosen subject (1 to 4), the question lists of subjects 1 and 4, read with
 * Gson from the question bank shipped in assets, and the memorization tips of the dashboards.
 */
package com.ralterix.bc.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import app.home.subject.Question
import app.resources.AppIcons
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SubjectViewModel(application: Application) : AndroidViewModel(application) {
    private val _selectedSubject = mutableStateOf(1)
    val selectedSubject: State<Int> = _selectedSubject

    val subjectOneQuestions: State<List<Question>> = mutableStateOf(loadQuestions(application, 1))
    val subjectFourQuestions: State<List<Question>> = mutableStateOf(loadQuestions(application, 4))

    /** 记忆窍门 */
    val tips: List<MemorizationTip> = listOf(
        MemorizationTip("数字口诀", AppIcons.tip_shuzi, "高速最低 60，最高 120；同方向两车道左道 100 至 120，右道 60 至 100。"),
        MemorizationTip("标志识别", AppIcons.tip_biaozhi, "黄色三角为警告，红圈为禁令，蓝色圆形为指示，蓝色方形为指路。"),
        MemorizationTip("扣分速记", AppIcons.tip_koufen, "饮酒后驾驶记 12 分，闯红灯记 6 分，未系安全带记 1 分。"),
        MemorizationTip("灯光口诀", AppIcons.tip_dengguang, "夜间会车用近光，超车左闪交替灯，路口转弯开转向，故障停车开双闪。")
    )

    /** 科目：1 到 4 */
    fun selectSubject(subject: Int) {
        _selectedSubject.value = subject
    }

    fun questionsOf(subject: Int): List<Question> =
        if (subject == 4) subjectFourQuestions.value else subjectOneQuestions.value

    companion object {
        /** 读取题库 assets/questions.json 中 subject1 / subject4 的题目 */
        fun loadQuestions(context: Context, subject: Int): List<Question> {
            val json = context.assets.open("questions.json").bufferedReader().use { it.readText() }
            val type = object : TypeToken<Map<String, List<Question>>>() {}.type
            val bank: Map<String, List<Question>> = Gson().fromJson(json, type)
            return bank["subject$subject"].orEmpty()
        }
    }
}
