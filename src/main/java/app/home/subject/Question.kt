/*
 * One question of the question bank, read from assets/questions.json with Gson.
 */
package app.home.subject

/**
 * type: 1 单选，2 多选，3 判断。answer 为选项字母，多选如 "ABD"；判断题选项为 正确 / 错误。
 */
data class Question(
    val id: Int,
    val type: Int,
    val question: String,
    val options: List<String>,
    val answer: String,
    val explain: String = ""
)
