/*
 * The one practice screen of every mode: a question, its options (single choice and true/false
 * are judged on the tap, multiple choice on 提交), the judged answer with its explanation, then
 * the next question. Each judged answer goes to onAnswer; the last one's button calls onFinish.
 */
package com.ralterix.bc.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.subject.Question
import theme.AppColors

/** 题型名称：1 单选，2 多选，3 判断 */
fun typeName(type: Int): String = when (type) {
    // Types 2 and 3 get their own names, and any other value, 1 included, is named 单选题. This
    // matches PracticeScreen, which answers every type except 2 with a single tap.
    2 -> "多选题"
    3 -> "判断题"
    else -> "单选题"
}

/** 选项字母组成的作答是否与答案一致，与顺序无关 */
fun isCorrect(question: Question, chosen: Set<Char>): Boolean =
    chosen.sorted() == question.answer.toSet().sorted()

/**
 * index is remembered without keys, so it starts at startIndex and afterwards changes only through
 * 下一题. A different startIndex or questions list passed later does not move it.
 */
@Composable
fun PracticeScreen(
    title: String,
    questions: List<Question>,
    startIndex: Int = 0,
    onAnswer: (Question, Boolean) -> Unit,
    onFinish: () -> Unit,
    top: @Composable () -> Unit = {}
) {
    // startIndex is clamped into the list: 12 with 10 questions becomes 9, and -3 becomes 0. With
    // an empty list the range is 0..0, and index is never used to read a question.
    var index by remember { mutableStateOf(startIndex.coerceIn(0, maxOf(questions.size - 1, 0))) }
    // chosen and judged are keyed on index, so moving to the next question starts both fresh
    // without any reset code.
    var chosen by remember(index) { mutableStateOf(setOf<Char>()) }
    var judged by remember(index) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background())
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(title, color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        top()
        // With no questions only the title, the top slot and 暂无题目 appear. return@Column leaves the
        // lambda before questions[index] is read.
        if (questions.isEmpty()) {
            Text("暂无题目", color = AppColors.textSecondary(), fontSize = 15.sp)
            return@Column
        }
        val question = questions[index]
        Text("第${index + 1}/${questions.size}题  ${typeName(question.type)}", color = AppColors.textSecondary(), fontSize = 13.sp)
        Text(question.question, color = AppColors.text, fontSize = 17.sp)
        // judge marks the question answered, which disables every option's click. It reports the
        // verdict to onAnswer once per question.
        fun judge(answer: Set<Char>) {
            judged = true
            onAnswer(question, isCorrect(question, answer))
        }
        question.options.forEachIndexed { i, option ->
            val letter = 'A' + i
            // After judging, each answer letter is green and a chosen letter outside the answer is
            // red. Before judging, chosen letters use the card background. With answer "AC" and
            // chosen {A, B}, A and C are green and B is red.
            val color = when {
                judged && letter in question.answer -> Color(0xFFD9F7E6)
                judged && letter in chosen -> Color(0xFFFFE1DD)
                letter in chosen -> AppColors.cardBackground()
                else -> Color.White
            }
            Text(
                "$letter. $option",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color, RoundedCornerShape(10.dp))
                    .clickable(enabled = !judged) {
                        // Multiple choice toggles the tapped letter in the set and waits for 提交.
                        // Every other type replaces the set with the tapped letter and judges at
                        // once.
                        if (question.type == 2) {
                            chosen = if (letter in chosen) chosen - letter else chosen + letter
                        } else {
                            chosen = setOf(letter)
                            judge(chosen)
                        }
                    }
                    .padding(14.dp),
                color = AppColors.text,
                fontSize = 15.sp
            )
        }
        if (question.type == 2 && !judged) {
            PracticeButton("提交", enabled = chosen.isNotEmpty()) { judge(chosen) }
        }
        if (judged) {
            // isCorrect compares sorted letter lists, so chosen {D, B, A} against answer "ABD" is
            // right, while {A, B} is wrong.
            val right = isCorrect(question, chosen)
            Text(
                if (right) "回答正确" else "回答错误，正确答案：${question.answer}",
                color = if (right) Color(0xFF1E9E5A) else Color(0xFFE0452F),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            if (question.explain.isNotEmpty()) Text("解析：${question.explain}", color = AppColors.textSecondary(), fontSize = 14.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // The last question shows 完成 instead of 下一题, which hands control back through
            // onFinish.
            if (index < questions.size - 1) {
                PracticeButton("下一题") { index++ }
            } else {
                PracticeButton("完成", onClick = onFinish)
            }
        }
    }
}

/**
 * enabled is passed straight to the Material Button. 提交 uses it to stay disabled until at least
 * one letter is chosen.
 */
@Composable
fun PracticeButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primary)
    ) {
        Text(text, color = AppColors.onPrimaryColor(), fontSize = 15.sp)
    }
}
