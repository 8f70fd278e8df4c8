/*
 * 题型练习: the subject's questions from PracticeTracker grouped 单选/多选/判断 with their counts;
 * a group opens practice of that group's questions, and back returns to the groups.
 */
package com.ralterix.bc.practice.type

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.ralterix.bc.practice.PracticeActivity
import com.ralterix.bc.practice.PracticeScreen
import com.ralterix.bc.practice.typeName
import countdown.prefs.SubjectRepository
import theme.AppColors
import tracker.PracticeTracker

/**
 * Lists the subject's questions by type and, on a tap, runs practice over only that type's
 * questions inside the same activity instead of starting another one.
 */
class QuestionTypeActivity : PracticeActivity() {
    override val screenTitle = "题型练习"

    /**
     * Reads what PracticeTracker holds for the subject, so a subject never recorded there gives an
     * empty list and every row shows 0题.
     */
    override fun loadQuestions(): List<Question> = PracticeTracker.questionsOf(subject)

    @Composable
    override fun Content() {
        // null shows the group list, and 1, 2 or 3 means practice of that type is running; plain
        // remember keeps it across recompositions but not across activity recreation.
        var group by remember { mutableStateOf<Int?>(null) }
        // Copied into a local val because a delegated var can't be smart-cast to Int.
        val chosen = group
        if (chosen != null) {
            // Registered only while a group is open, so system back first returns to the groups
            // instead of leaving the screen.
            BackHandler { group = null }
            // Choosing 2, for example, passes only type 2 questions; each answer is written
            // through SubjectRepository.record, and finishing sets group back to null.
            PracticeScreen(
                title = typeName(chosen),
                questions = questions.filter { it.type == chosen },
                onAnswer = { question, correct -> SubjectRepository.record(subject, question, correct) },
                onFinish = { group = null }
            )
            // Returning here keeps the group list from drawing under the practice screen.
            return
        }
        Column(
            modifier = Modifier.fillMaxSize().background(AppColors.background()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            Text(screenTitle, color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The three types are fixed, so a type with no questions still gets a row, but count >
            // 0 disables its click.
            listOf(1, 2, 3).forEach { type ->
                val count = questions.count { it.type == type }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .clickable(enabled = count > 0) { group = type }
                        .padding(18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(typeName(type), color = AppColors.text, fontSize = 16.sp)
                    Text("${count}题", color = AppColors.primary, fontSize = 16.sp)
                }
            }
        }
    }
}
