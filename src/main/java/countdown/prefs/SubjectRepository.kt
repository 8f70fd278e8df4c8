/*
 * Keeps each subject's practice record in a private preferences file as Gson JSON, like
 * CountdownPrefs keeps the countdown; init must be called first. Reads go through a Compose state
 * counter, so a screen that shows the counts is redrawn after each recorded answer.
 */
package countdown.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableIntStateOf
import app.home.subject.Question
import com.google.gson.Gson

/**
 * 持久化文件名：subject_progress_pref，键名 subject_N。
 */
object SubjectRepository {
    internal lateinit var prefs: SharedPreferences
        private set
    private val gson = Gson()
    private val version = mutableIntStateOf(0)

    /** 必须在读写前调用，加载偏好文件 */
    fun init(context: Context) {
        prefs = context.getSharedPreferences("subject_progress_pref", Context.MODE_PRIVATE)
        version.intValue++
    }

    /** 科目的练习记录；无记录时为空 */
    fun getProgress(subject: Int): SubjectProgress {
        version.intValue
        val stored = prefs.getString("subject_$subject", null) ?: return SubjectProgress(subject)
        val saved = gson.fromJson(stored, Saved::class.java)
        return SubjectProgress(subject, saved.done.toMutableMap(), saved.wrong.toMutableMap(), saved.lastVisit)
    }

    internal fun save(subject: Int, progress: SubjectProgress) {
        prefs.edit().putString("subject_$subject", gson.toJson(Saved(progress.done, progress.wrong, progress.lastVisit))).apply()
    }

    /** 记下一次作答：答错记入错题；答对且开启自动移除时移出错题 */
    fun record(subject: Int, question: Question, correct: Boolean) {
        val progress = getProgress(subject)
        progress.done[question.id] = correct
        if (!correct) {
            progress.wrong[question.id] = question.type
        } else if (WrongQuestionConfig.isEnabled(subject)) {
            progress.wrong.remove(question.id)
        }
        save(subject, progress)
        version.intValue++
    }

    /** 重新练习：清空已做记录，错题保留 */
    fun reset(subject: Int) {
        val progress = getProgress(subject)
        progress.done.clear()
        save(subject, progress)
        version.intValue++
    }

    fun clearWrong(subject: Int) {
        val progress = getProgress(subject)
        progress.wrong.clear()
        save(subject, progress)
        version.intValue++
    }

    private class Saved(val done: Map<Int, Boolean>, val wrong: Map<Int, Int>, val lastVisit: Long)
}
