/*
 * Keeps, per subject, whether a wrong question leaves the list once it is answered right. It
 * shares SubjectRepository's preferences, so SubjectRepository.init must be called first.
 */
package countdown.prefs

object WrongQuestionConfig {
    private fun prefs() = SubjectRepository.prefs

    /** 答对后自动移除错题；默认关闭 */
    fun isEnabled(subject: Int): Boolean = prefs().getBoolean("auto_remove_$subject", false)

    fun setEnabled(subject: Int, enabled: Boolean) {
        prefs().edit().putBoolean("auto_remove_$subject", enabled).apply()
    }
}
