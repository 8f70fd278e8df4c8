/*
 * One subject's practice record: each question done with whether its last answer was right, and
 * the wrong questions with their type (1 单选, 2 多选, 3 判断).
 */
package countdown.prefs

class SubjectProgress(
    private val subject: Int,
    val done: MutableMap<Int, Boolean> = mutableMapOf(),
    val wrong: MutableMap<Int, Int> = mutableMapOf(),
    var lastVisit: Long = 0L
) {
    fun doneCount(): Int = done.size
    fun correctCount(): Int = done.count { it.value }
    fun wrongQuestions(): List<Int> = wrong.keys.toList()
    fun wrongTypes(): Map<Int, Int> = wrong.toMap()

    /** 记下本科目最近一次打开练习看板的时间 */
    fun touch() {
        lastVisit = System.currentTimeMillis()
        SubjectRepository.save(subject, this)
    }
}
