/*
 * Keeps the exam countdown day count in a private preferences file; init must be called first, or
 * reading the lateinit field throws.
 */
package countdown.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * [SharedPreferences] 封装。
 * 持久化文件名：exam_countdown_pref，键名 countdown_days。
 */
object CountdownPrefs {
    private lateinit var prefs: SharedPreferences

    /** 当前倒计时天数；未设置时为 0 */
    fun getCountdownDays(): Int {
        return prefs.getInt("countdown_days", 0)
    }

    /** 必须在读写前调用，加载偏好文件 */
    fun init(context: Context) {
        prefs = context.getSharedPreferences("exam_countdown_pref", Context.MODE_PRIVATE)
    }

    /** 保存倒计时天数 */
    fun setCountdownDays(days: Int) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putInt("countdown_days", days).apply()
    }
}
