/*
 * The subject 1 (OrderPanel) and subject 4 (ExamPanel) dashboards of the home tab: each hands its
 * subject's questions and the view model's tips to SubjectTheoryPage with the caller's practice
 * callbacks.
 */
package home.subject

import androidx.compose.runtime.Composable
import app.home.subject.SubjectTheoryPage
import com.ralterix.bc.viewmodel.SubjectViewModel

@Composable
fun OrderPanel(
    model: SubjectViewModel,
    onOrderPractice: () -> Unit,
    onExamPractice: () -> Unit,
    onRandomPractice: () -> Unit,
) = TheoryPanel(model, 1, onOrderPractice, onExamPractice, onRandomPractice)

@Composable
fun ExamPanel(
    model: SubjectViewModel,
    onOrderPractice: () -> Unit,
    onExamPractice: () -> Unit,
    onRandomPractice: () -> Unit,
) = TheoryPanel(model, 4, onOrderPractice, onExamPractice, onRandomPractice)

@Composable
private fun TheoryPanel(
    model: SubjectViewModel,
    subject: Int,
    onOrderPractice: () -> Unit,
    onExamPractice: () -> Unit,
    onRandomPractice: () -> Unit,
) {
    SubjectTheoryPage(
        title = "记忆窍门",
        questions = model.questionsOf(subject),
        subjectType = subject,
        tips = model.tips,
        onPracticeClick = onOrderPractice,
        onTimedTestClick = onExamPractice,
        onRandomPracticeClick = onRandomPractice
    )
}
