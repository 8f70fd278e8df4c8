/*
 * Builds the theory-practice screen for one subject in Jetpack Compose. SubjectTheoryPage stacks a
 * LazyColumn whose first item is the practice dashboard from TheoryItemCard and whose optional
 * second item is the tips card. The dashboard reads progress counts from SubjectRepository for the
 * given subjectType and turns them into ratios for two CircleProgress rings. Its buttons either
 * call back to the caller or start QuestionTypeActivity directly. The tips card lays out one
 * TipItem per tip, and each TipItem keeps its own flag that opens MemorizationTipDialog, while
 * FeatureCard and CircleProgress only draw what they are given.
 */
package app.home.subject

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralterix.bc.practice.type.QuestionTypeActivity
import com.ralterix.bc.viewmodel.MemorizationTip
import countdown.dialog.MemorizationTipDialog
import countdown.prefs.SubjectRepository
import app.resources.AppIcons
import tracker.PracticeTracker
import theme.AppColors

/**
 * Callbacks are nullable and passed straight down, so a null callback makes the button that calls
 * it skip that call. title is used only as the heading of the tips card, so it is not shown at all
 * when tips is empty.
 */
@Composable
internal fun SubjectTheoryPage(
    title: String,
    questions: List<Question>,
    subjectType: Int = 1,
    tips: List<MemorizationTip> = emptyList(),
    onPracticeClick: (() -> Unit)? = null,
    onTimedTestClick: (() -> Unit)? = null,
    onRandomPracticeClick: (() -> Unit)? = null
) {
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            contentPadding = PaddingValues(vertical = 15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            item {
                TheoryItemCard(
                    questions = questions,
                    subjectType = subjectType,
                    onPracticeClick = onPracticeClick,
                    onTimedTestClick = onTimedTestClick,
                    onRandomPracticeClick = onRandomPracticeClick
                )
            }
            // The tips item is left out entirely when the list is empty, rather than drawing an
            // empty card.
            if (tips.isNotEmpty()) {
                item { MemorizationTipsCard(title = title, tips = tips) }
            }
        }
    }
}
// ─── 练习看板 ───────────────────────────────────────────
@Composable
internal fun TheoryItemCard(
    questions: List<Question> = emptyList(),
    subjectType: Int = 1,
    onPracticeClick: (() -> Unit)? = null,
    onTimedTestClick: (() -> Unit)? = null,
    onRandomPracticeClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Done and correct counts come from the repository keyed by subjectType, while total comes
    // from the size of the questions list passed in, so done is measured against the caller's
    // list.
    val prog = SubjectRepository.getProgress(subjectType)

    val total    = questions.size
    val done     = prog.doneCount()
    val correct  = prog.correctCount()

    // Both ratios fall back to 0 instead of dividing by zero. With 150 of 500 questions done,
    // progress is 0.3; with 45 correct out of 60 done, accuracy is 0.75.
    val progress = if (total > 0) done.toFloat() / total else 0f
    val accuracy = if (done  > 0) correct.toFloat() / done  else 0f

    val doneText     = "$done/$total"
    val accuracyText = "$correct/$done"
    // Truncates rather than rounds: 2 correct out of 3 done gives 66.66, shown as 66%. With
    // nothing done, the ring reads 0% and the caption reads 0/0.
    val accPct       = if (done > 0) (correct.toFloat() / done * 100).toInt() else 0

    // This call runs during composition, so it is made again each time this card recomposes.
    SubjectRepository.getProgress(subjectType).touch()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        // With an empty question list, the progress card and both practice rows are hidden, but
        // the three feature cards below still show.
        if (total > 0){
            Column(modifier = Modifier.fillMaxWidth()
                .shadow(3.dp, RoundedCornerShape(15.dp))
                .background(Color.White, RoundedCornerShape(15.dp))
                .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                // 进度 + 准确率环
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Subject type 1 is labelled 科目一 and every other value is labelled 科目四.
                        // The ring's centre shows the percentage derived from progress, and the
                        // done/total count appears in the caption below it.
                        CircleProgress(if (subjectType == 1) "科目一" else "科目四", doneText, progress)
                        Text(text = "已做 $doneText", color = AppColors.text, fontSize = 13.sp,fontWeight = FontWeight.Normal)
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CircleProgress("正确率", "$accPct%", accuracy)
                        Text(text = "答对 $accuracyText",     color = AppColors.text, fontSize = 13.sp,fontWeight = FontWeight.Normal)
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))

                // 开始顺序练习
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) { onPracticeClick?.invoke() }
                        .background(AppColors.primary,RoundedCornerShape(13.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,

                )
                {
                    // The row's click handler sits outside its background and padding, so a tap
                    // anywhere on the coloured bar, padding included, reaches onPracticeClick.
                    // Because indication is null, no ripple is drawn.
                    Image(painter = painterResource(id = AppIcons.shunxu_icon), contentDescription = "", modifier = Modifier.padding(end = 3.dp).size(width = 50.dp, height = 40.dp), contentScale = ContentScale.FillBounds)

                    Text(text = "开始顺序练习", color = AppColors.accent, fontSize = 15.sp, fontWeight = FontWeight.Normal)

                    // The weighted spacer takes all leftover width, which pushes the count and the
                    // arrow to the right end of the bar.
                    Spacer(modifier = Modifier.weight(1f))

                    Text(text = "已做 $doneText", color = AppColors.accent, fontSize = 11.sp, fontWeight = FontWeight.Normal)

                    Image(painter = painterResource(id = AppIcons.rightt_icon), contentDescription = "", modifier = Modifier.padding(start = 13.dp).size(22.dp), contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(color = AppColors.accent),)
                }
                Spacer(modifier = Modifier.height(12.dp))

                // 重新练习
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            // Progress is cleared before onPracticeClick runs, so the reset has
                            // already happened when the callback fires. The reset still happens
                            // when onPracticeClick is null.
                            SubjectRepository.reset(subjectType)
                            onPracticeClick?.invoke()
                        }
                        .shadow(3.dp, RoundedCornerShape(13.dp))
                        .background(AppColors.accent,RoundedCornerShape(13.dp))
                        .padding(start=19.dp,end = 10.dp, top = 8.dp, bottom = 9.dp),
                )
                {
                    // As in the row above, the click area covers the shadow, background and
                    // padding, and the weighted spacer pushes the arrow to the far end.
                    Image(painter = painterResource(id = AppIcons.suiji_icon), contentDescription = "", modifier = Modifier.padding(end = 17.dp).size(25.dp), contentScale = ContentScale.FillBounds,)
                    Text(text="重新练习",color= AppColors.text, fontSize = 13.sp, fontWeight = FontWeight.Normal)
                    Spacer(modifier = Modifier.weight(1f))
                    Image(painter = painterResource(id = AppIcons.rightt_icon), contentDescription = "", modifier = Modifier.size(22.dp), contentScale = ContentScale.FillBounds,)
                }
            }
        }

        // 题型练习 / 随机练习 / 限时考试
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth().padding(top = 18.dp)
        ) {
            // Each card gets weight 1f, so the three split the row width equally after the 12dp
            // gaps. This card differs from the other two: instead of a callback, it records the
            // subject and questions through PracticeTracker and then starts QuestionTypeActivity
            // itself, passing subjectType under the extra_subject_type key.
            FeatureCard("题型练习", "分类练习掌握考点",    AppIcons.ic_txlx, Color(0xFFEAF8FF),
                onClick = {
                    PracticeTracker.recordSubject(subjectType, questions)
                    PracticeTracker.recordQuestions(subjectType, questions)
                    context.startActivity(Intent(context, QuestionTypeActivity::class.java)
                        .putExtra("extra_subject_type", subjectType))
                },
                modifier = Modifier.weight(1f))

            // The random and timed cards only forward to the caller's callbacks and do nothing if
            // those are null.
            FeatureCard("随机练习", "随机出题全面提升t",    AppIcons.ic_practice, Color(0xFFE8F9F4),
                onClick = { onRandomPracticeClick?.invoke() },
                modifier = Modifier.weight(1f))

            FeatureCard("限时考试", "模拟考试检验水平", AppIcons.ic_xsks, Color(0xFFF2ECFF),
                onClick = { onTimedTestClick?.invoke() },
                modifier = Modifier.weight(1f))
        }
    }
}
// ─── 记忆窍门行 ────────────────────────────────────────────────────────────────
@Composable
internal fun MemorizationTipsCard(
    title: String,
    tips: List<MemorizationTip>
) {
    // The outer horizontal padding is applied before shadow and background, so it acts as a margin
    // around the white card. The later padding insets the content inside it.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 20.dp)
            .shadow(3.dp, RoundedCornerShape(15.dp))
            .background(Color.White, RoundedCornerShape(15.dp))
            .padding(horizontal = 13.dp,vertical = 17.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = title,
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp )
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ){
            // Every tip gets an equal weighted share of the row width, so more tips means narrower
            // items. All tips go in one row, with no wrapping.
            tips.forEach { tip -> TipItem(tip, modifier = Modifier.weight(1f)) }
        }
    }
}
// ─── 单个记忆窍门图标 ──────────────────────────────────────────────────────────
@Composable
internal fun TipItem(tip: MemorizationTip, modifier: Modifier=Modifier){
    // Each TipItem keeps its own dialog flag in remember, so opening one tip's dialog does not
    // affect the others. The flag is set by a tap and cleared only by the dialog's onDismiss.
    var showDialog by remember { mutableStateOf(false) }
    Column(
        modifier = modifier.clickable { showDialog = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // imageRes is handed to Coil as the model and drawn with Fit inside a 40 by 37 dp box,
        // keeping its aspect ratio.
        AsyncImage(
            model = tip.imageRes,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(40.dp,37.dp)
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(text = tip.title,color = AppColors.text, fontWeight = FontWeight.Normal,fontSize = 9.sp)
    }
    // The dialog is composed after the column, and only while the flag is true.
    if (showDialog) MemorizationTipDialog(tip = tip, onDismiss = { showDialog = false })
}
// ─── 圆形进度环 ────────────────────────────────────────────────────────────────
@Composable
fun CircleProgress(title: String, value: String, progress: Float) {
    // Both arcs are painted in drawBehind, underneath the centred text, within a fixed 120dp box.
    Box(
        modifier = Modifier.size(120.dp)
            .drawBehind {
                // The radius is pulled in by half the stroke width so that the stroke's outer edge
                // touches the box edge. In the 120dp box with a 15dp stroke, the radius is 60 −
                // 7.5 = 52.5dp.
                val strokeWidth = 15.dp.toPx()
                val radius = (size.minDimension / 2f) - (strokeWidth / 2f)
                val center = Offset(size.width / 2f, size.height / 2f)
                // The pale track is a full 360-degree circle starting at −90 degrees, the 12
                // o'clock position.
                drawArc(
                    color = Color(0xFFE4F2FF),
                    startAngle = -90f,sweepAngle = 360f,useCenter = false,
                    topLeft = Offset(center.x - radius, center.y - radius),
                    size = Size(radius * 2f, radius * 2f),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )
                // The filled arc starts at the same 12 o'clock point and sweeps clockwise by 360 ×
                // progress degrees, so 0.3 draws 108 degrees. It uses a square cap, while the
                // track uses a round one.
                drawArc(
                    brush = Brush.linearGradient(listOf(AppColors.primary, AppColors.primary)),
                    startAngle = -90f,sweepAngle = 360f * progress,useCenter = false,
                    topLeft = Offset(center.x - radius, center.y - radius),
                    size = Size(radius * 2f, radius * 2f),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Square)
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The label is derived from progress with truncation, so 0.756 reads 75%.
            Text(text = "${(progress * 100).toInt()}%",color = AppColors.primary, fontSize = 16.sp, fontWeight = FontWeight.Normal)
            Spacer(modifier = Modifier.height(2.dp))
            Text(text = title, color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.Normal)
        }
    }
}
@Composable
internal fun FeatureCard(
    title: String,
    description: String,
    imageRes: Int,
    bgColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before background and padding, so the whole rounded card, padding included,
    // is the tap target, and indication = null means no ripple. The background fades from bgColor
    // to the same colour at 70% alpha along the linear gradient's default top-left to bottom-right
    // direction.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick
            )
            .background(Brush.linearGradient(listOf(bgColor, bgColor.copy(alpha = 0.7f))), RoundedCornerShape(12.dp))
            .padding(start = 8.dp, top = 13.dp, end = 7.dp, bottom = 7.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                color = AppColors.text,
                fontWeight = FontWeight.Medium,
                fontSize = 13.sp,
                modifier = Modifier.padding(start = 3.dp)
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Descriptions longer than two lines are cut off with an ellipsis.
            Text(
                description,
                color = AppColors.textSecondary(),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                fontSize = 10.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 3.dp)

            )
            Spacer(modifier = Modifier.height(5.dp))
            // This 71dp-tall box holds the picture at its top-left corner and a 22dp arrow at its
            // bottom-right, so on narrow cards the two can overlap.
            Box(modifier = Modifier.fillMaxWidth().height(71.dp), contentAlignment = Alignment.TopStart) {
                // The Int resource is passed to Coil as the model and drawn with Fit inside a 71
                // by 60 dp area, keeping its aspect ratio.
                AsyncImage(
                    model = imageRes,
                    contentDescription = title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.align(Alignment.TopStart).size(71.dp, 60.dp)
                )
                Image(
                    painter = painterResource(id = AppIcons.rightt_icon),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.align(Alignment.BottomEnd).size(22.dp)
                )
            }
        }
    }
}
