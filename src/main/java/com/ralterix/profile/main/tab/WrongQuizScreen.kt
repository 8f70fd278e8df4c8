package com.ralterix.profile.main.tab

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil.compose.AsyncImage
import com.ralterix.bc.practice.wrong.WrongPracticeActivity
import countdown.prefs.CountdownPrefs
import countdown.prefs.SubjectProgress
import countdown.prefs.SubjectRepository
import countdown.prefs.WrongQuestionConfig
import countdown.dialog.CountdownPickerDialog
import app.resources.AppIcons
import theme.AppColors
import com.ralterix.bc.main.tab.TopAppBar
import weather.WeatherViewModel

/**
 * Builds the wrong-question tab from one subject's progress snapshot. subject picks which subject,
 * and refreshTrigger forces a new snapshot after a resume or a clear. Both feed the summary tiles,
 * the subject and setting row, and the per-type list. The countdown days value is read from
 * CountdownPrefs once and written back only when the picker confirms.
 */
@Composable
fun WrongQuizScreen(weatherViewModel: WeatherViewModel) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Holds the subject number; the buttons in SubjectAndSetting only ever set 1 or 4.
    var subject by remember { mutableStateOf(1) }
    // Keyed on subject, so switching subject drops the old toggle state and rereads the stored
    // flag for the new subject. Without the key, the switch would keep showing the previous
    // subject's value.
    var autoRemoveEnabled by remember(subject) { mutableStateOf(WrongQuestionConfig.isEnabled(subject)) }
    // A counter with no meaning of its own: any increment changes a remember key below and so
    // rebuilds progress.
    var refreshTrigger by remember { mutableStateOf(0) }

    // Keyed on lifecycleOwner so the observer is moved if the owner changes. onDispose removes it,
    // so a screen that has left composition no longer bumps refreshTrigger.
    DisposableEffect(lifecycleOwner) {
        // Reload the wrong-question data whenever the screen comes back to the foreground
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // addObserver replays events up to the owner's current state. An owner that is
                // already resumed therefore delivers ON_RESUME at once, and the first composition
                // bumps the counter one time too.
                if (event == Lifecycle.Event.ON_RESUME) {
                    refreshTrigger++
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A snapshot taken only when the subject or refreshTrigger changes. Changes made elsewhere
    // stay invisible here until one of those keys moves.
    val progress: SubjectProgress = remember(subject, refreshTrigger) { SubjectRepository.getProgress(subject) }
    // The wrong count is the size of the wrong-question list, and the total is the number of
    // questions done for the same subject.
    val wrongCount = progress.wrongQuestions().size
    val doneCount = progress.doneCount()
    // Truncating integer percent. For example, 7 wrong of 30 done gives 7 / 30 * 100 = 23.3, shown
    // as 23. The zero check avoids a float division by zero when nothing has been done.
    val wrongRate = if (doneCount > 0) {
        (wrongCount.toFloat() / doneCount * 100).toInt()
    } else 0

    // Read once and kept across recompositions; it is not reread on resume, only replaced by a
    // confirmed pick.
    var dayCount by remember { mutableStateOf(CountdownPrefs.getCountdownDays()) }
    var showDaysPicker by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background())
    ) {
        // The transparent background lets the Box's screen colour show through behind the list.
        Scaffold(
            topBar = {
                TopAppBar(weatherViewModel, dayCount) {
                    // Clicking the top bar only opens the picker; the stored value changes in the
                    // dialog's confirm handler.
                    showDaysPicker = true
                }
            },
            backgroundColor = Color.Transparent
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 20.dp),
                contentPadding = PaddingValues(bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {

                // The list shows three items in a fixed order: the summary tiles, the subject and
                // setting row, then the per-type entries.
                item {
                    WrongSummaryCard(
                        wrongCount = wrongCount,
                        doneCount = doneCount,
                        wrongRate = wrongRate,
                        wrongNum = doneCount
                    )
                }

                item {
                    // The switch callback updates local state first, so the switch moves at once,
                    // then saves the flag under the current subject. The clear callback bumps
                    // refreshTrigger after the repository call, because progress would otherwise
                    // keep the cleared list.
                    SubjectAndSetting(
                        subject = subject,
                        checked = autoRemoveEnabled,
                        onSubjectChange = { newSubject ->
                            if (newSubject != subject) {
                                // Tapping the subject that is already selected is ignored. A new
                                // subject changes the keys of both progress and autoRemoveEnabled,
                                // so both reload for it.
                                subject = newSubject
                            }
                        },
                        onAutoChange = { newValue ->
                            autoRemoveEnabled = newValue
                            WrongQuestionConfig.setEnabled(subject, newValue)
                        },
                        onClearWrong = {
                            clearSubjectWrong(subject)
                            refreshTrigger++
                        }
                    )
                }

                // Uses the same progress snapshot, so the per-type list refreshes together with
                // the summary.
                item {
                    WrongCategoryCard(
                        subject = subject,
                        wrongTypes = progress.wrongTypes()
                    )
                }
            }
        }
    }

    // Drawn outside the Box so it sits over the whole screen. Confirm saves the value and closes
    // the dialog; dismiss closes it and keeps the old value.
    if (showDaysPicker) {
        CountdownPickerDialog(
            initialDays = dayCount,
            onConfirm = { selectedValue ->
                dayCount = selectedValue
                CountdownPrefs.setCountdownDays(selectedValue)
                showDaysPicker = false
            },
            onDismiss = { showDaysPicker = false },
        )
    }
}

/**
 * Touches no Compose state, so a caller must bump refreshTrigger itself to see the cleared list.
 */
private fun clearSubjectWrong(subject: Int) {
    SubjectRepository.clearWrong(subject)
}

/**
 * The subject and the switch value come from the caller and change only through the callbacks. The
 * only state this owns is whether the clear confirmation is showing, so nothing is cleared without
 * a second tap.
 */
@Composable
fun SubjectAndSetting(
    subject: Int,
    checked: Boolean,
    onSubjectChange: (Int) -> Unit,
    onAutoChange: (Boolean) -> Unit,
    onClearWrong: () -> Unit
) {
    var showClearDialog by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .background(AppColors.tabBackground(), RoundedCornerShape(22.dp))
            ) {
                // Subjects are the fixed ids 1 and 4. The highlight compares the current subject
                // against the same ids that the clicks report.
                SubjectButton(
                    text = "科目一",
                    selected = subject == 1,
                    click = { onSubjectChange(1) }
                )
                SubjectButton(
                    text = "科目四",
                    selected = subject == 4,
                    click = { onSubjectChange(4) }
                )
            }
            // The weighted spacer takes the remaining width and pushes the clear action to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))
            // Passing a remembered interaction source with indication set to null makes the clear
            // row clickable without a ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // This tap only opens the confirmation; the repository is untouched until
                        // the user confirms.
                        showClearDialog = true
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(AppIcons.delete_ic),
                    contentDescription = "delete",
                    modifier = Modifier.size(23.dp),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = "清空错题",
                    fontSize = 15.sp,
                    color = AppColors.textPrimary()
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RoundedCornerShape(15.dp))
                .padding(horizontal = 15.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "答对后自动移除错题",
                fontSize = 15.sp,
                color = AppColors.textPrimary()
            )
            Spacer(modifier = Modifier.weight(1f))
            // The switch reflects the caller's value, so it moves only after onAutoChange leads
            // the caller to pass a new checked value.
            Switch(
                checked = checked,
                onCheckedChange = { onAutoChange(it) },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = AppColors.primary()
                )
            )
        }
        // Confirm calls onClearWrong before hiding the dialog. Cancel or a tap outside hides it
        // without clearing.
        if (showClearDialog) {
            // The message names 科目一 only for subject 1; any other value is labelled 科目四.
            AlertDialog(
                onDismissRequest = { showClearDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        onClearWrong()
                        showClearDialog = false
                    }) {
                        Text("确定")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showClearDialog = false }) {
                        Text("取消")
                    }
                },
                title = { Text("提示") },
                text = {
                    Text(
                        text = "确认清空${if (subject == 1) "科目一" else "科目四"}错题？",
                        fontSize = 15.sp,
                        color = Color.Gray
                    )
                },
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}

/**
 * A fixed 80 by 38 dp pill. Selection shows as a tinted background, accent text and a 50 by 3 dp
 * bar under the label.
 */
@Composable
fun SubjectButton(
    text: String,
    selected: Boolean,
    click: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(80.dp)
            .height(38.dp)
            .background(
                color = if (selected) Color(0xFFC9E1FF) else Color.Transparent,
                shape = RoundedCornerShape(20.dp)
            )
            .clickable(onClick = { click() }),
        contentAlignment = Alignment.Center
    ) {
        Column {
            Text(
                text = text,
                fontSize = 15.sp,
                color = if (selected) AppColors.primary() else AppColors.textPrimary()
            )
            Spacer(modifier = Modifier.height(3.dp))
            // The bar is always laid out and only turns transparent when unselected, so the label
            // does not shift between states.
            Box(
                modifier = Modifier
                    .background(
                        color = if (selected) AppColors.primary() else Color.Transparent,
                        shape = RoundedCornerShape(23.dp)
                    )
                    .size(50.dp, 3.dp)
            )
        }
    }
}

/**
 * Three tiles with weight 1 each split the row into equal widths: rate, done count and wrong
 * count. The rate arrives already as a whole percent.
 */
@Composable
fun WrongSummaryCard(
    wrongCount: Int,
    doneCount: Int,
    wrongRate: Int,
    wrongNum: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The percent sign is added here, so a rate of 23 shows as "23%".
        WrongNumberItem(
            number = "$wrongRate%",
            title = "错题率",
            iconRes = AppIcons.wrong_1,
            backgroundColor = Color(0xFFE4F7FF),
            numberColor = Color(0xFF08A8EA),
            modifier = Modifier.weight(1f)
        )
        WrongNumberItem(
            number = doneCount.toString(),
            title = "已做",
            iconRes = AppIcons.wrong_2,
            backgroundColor = Color(0xFFD9FDF6),
            numberColor = Color(0xFF3CC9B1),
            modifier = Modifier.weight(1f)
        )
        WrongNumberItem(
            number = wrongCount.toString(),
            title = "错题",
            iconRes = AppIcons.wrong_3,
            backgroundColor = Color(0xFFFAEEFF),
            numberColor = Color(0xFF8D75F6),
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * iconRes is handed to Coil as the image model, the same way AppIcons values are loaded elsewhere
 * in this screen. The colour defaults apply only when a caller leaves them
 * out, and every tile above passes both.
 */
@Composable
fun WrongNumberItem(
    number: String,
    title: String,
    iconRes: Int,
    backgroundColor: Color = Color(0xFFF5F6FA),
    numberColor: Color = Color(0xFFC94B00),
    modifier: Modifier = Modifier
) {

    // The caller's modifier comes first, so a weight given by the summary row decides the width
    // before fillMaxWidth fills it. The shadow is applied before the background, so both share the
    // 12 dp rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(3.dp, RoundedCornerShape(12.dp))
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = iconRes,
            contentDescription = title,
            modifier = Modifier.size(38.dp, 31.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                fontSize = 10.sp,
                color = Color.Gray
            )
            Text(
                text = number,
                fontSize = 15.sp,
                color = numberColor,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Counts entries by their value, read as question type 1, 2 or 3; the keys are not used. For
 * example, a map with values 1, 1 and 3 gives 2 single, 0 multi and 1 judge, and the multi row is
 * hidden. Values outside 1 to 3 count toward none of the rows.
 */
@Composable
fun WrongCategoryCard(
    subject: Int,
    wrongTypes: Map<Int, Int>
) {
    val context = LocalContext.current
    val singleCount = wrongTypes.count { it.value == 1 }
    val multiCount = wrongTypes.count { it.value == 2 }
    val judgeCount = wrongTypes.count { it.value == 3 }
    val totalWrong = singleCount + multiCount + judgeCount
    // The white container backs only the empty state, since each type row draws its own white
    // card.
    val containerColor = if (totalWrong > 0) Color.Transparent else Color.White

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(containerColor, RoundedCornerShape(18.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A row appears only for a type with at least one entry. Tapping it opens practice with
        // the same type code that was counted.
        if (totalWrong > 0) {
            if (singleCount > 0) {
                WrongTypeItem("单选题", singleCount.toString(), Color(0xFFEAF4FF)) {
                    openWrongPractice(context, subject, 1)
                }
            }
            if (multiCount > 0) {
                WrongTypeItem("多选题", multiCount.toString(), Color(0xFFE9FAF4)) {
                    openWrongPractice(context, subject, 2)
                }
            }
            if (judgeCount > 0) {
                WrongTypeItem("判断题", judgeCount.toString(), Color(0xFFFFF1E8)) {
                    openWrongPractice(context, subject, 3)
                }
            }
        } else {
            // Shown when no entry has type 1, 2 or 3, even if the map itself is not empty.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AsyncImage(
                    model = AppIcons.ic_no_wrong,
                    contentDescription = "暂无错题",
                    modifier = Modifier
                        .size(182.dp, 138.dp)
                        .padding(bottom = 12.dp),
                    contentScale = ContentScale.Fit
                )
                Text(
                    text = "暂无错题，继续保持～",
                    fontSize = 10.sp,
                    color = AppColors.textSecondary(),
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

/**
 * A card for one question type: icon, label with its count, and a fixed review label. The whole
 * card is one click target.
 */
@Composable
fun WrongTypeItem(
    text: String,
    num: String,
    color: Color,
    onClick: () -> Unit
) {
    // The outer vertical padding sits outside the shadow and spaces the cards apart. Clickable
    // comes after the background, so the ripple covers the card but not that gap. The inner
    // padding then positions the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .shadow(3.dp, RoundedCornerShape(12.dp))
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(start = 5.dp, end = 13.dp)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = AppIcons.wrong_icon,
            contentDescription = null,
            modifier = Modifier
                .size(86.dp),
            contentScale = ContentScale.FillBounds
        )

        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = text,
                fontSize = 16.sp,
                color = AppColors.textPrimary(),
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = num,
                    fontSize = 21.sp,
                    color = Color(0xFFFF6B55),
                    fontWeight = FontWeight.Medium
                )

                Spacer(modifier = Modifier.width(5.dp))

                Text(
                    text = "道错题",
                    fontSize = 11.sp,
                    color = AppColors.textSecondary(),
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Text(
            text = "继续复习",
            modifier = Modifier
                .background(AppColors.buttonBackground(), RoundedCornerShape(10.dp))
                .padding(horizontal = 10.dp, vertical = 9.dp),
            fontSize = 12.sp,
            color = AppColors.buttonText(),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Passes the subject and question type as Int extras under fixed keys, which the practice screen
 * has to read under the same names. Subject is 1 or 4 and the question type is 1, 2 or 3 from
 * WrongCategoryCard.
 */
private fun openWrongPractice(context: Context, subjectType: Int, questionType: Int) {
    val intent = Intent(context, WrongPracticeActivity::class.java).apply {
        putExtra("wrong_subject_type", subjectType)
        putExtra("wrong_question_type", questionType)
    }
    // Coming back from the practice screen resumes this one, which bumps refreshTrigger and
    // reloads the counts with any changes made during practice.
    context.startActivity(intent)
}
