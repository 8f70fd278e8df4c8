/*
 * Builds the home tab of a driving-exam practice screen in Compose: a top bar, a four-entry
 * subject tab bar, and a content panel that depends on the chosen subject. The top bar shows the
 * app label, city, today's weather and an exam countdown. DriveHomeScreen owns the countdown and
 * dialog state and passes dayCount and a click callback down into TopAppBar. The selected subject
 * lives in SubjectViewModel as a number from 1 to 4; SubjectTabBar receives it as a 0-based index
 * and reports taps back as 1-based numbers. For subjects 1 and 4, each practice handler first puts
 * that subject's question list into PracticeSessionStore or RandomPracticeStore, then starts the
 * practice activity.
 */
package com.ralterix.bc.main.tab

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.base.weatherlib.http.WeatherIconMapper
import com.base.weatherlib.weather.WlWeatherActivity
import com.ralterix.bc.practice.exam.ExamPracticeActivity
import com.ralterix.bc.practice.order.OrderPracticeActivity
import com.ralterix.bc.practice.random.RandomPracticeActivity
import com.ralterix.bc.viewmodel.SubjectViewModel
import countdown.prefs.CountdownPrefs
import app.resources.AppIcons
import java.util.Calendar
import countdown.dialog.CountdownPickerDialog
import practice.PracticeSessionStore
import practice.RandomPracticeStore
import home.subject.ExamPanel
import home.subject.OrderPanel
import home.subject.SubjectThreePage
import home.subject.SubjectTwoPage
import theme.AppColors
import weather.WeatherViewModel

/**
 * City and weather are collected from the view model as Compose state, so each new value
 * recomposes the bar. dayCount is only displayed here. A tap on the countdown row is passed to
 * onCountdownClick and not handled locally.
 */
@Composable
fun TopAppBar(
    weatherViewModel: WeatherViewModel,
    dayCount: Int,
    onCountdownClick: () -> Unit
) {
    val city by weatherViewModel.cityName().collectAsState()
    val weather by weatherViewModel.weatherInfo().collectAsState()
    // Null when the weather has not arrived, when daily is null, or when the daily list is empty;
    // any of these shows the loading text below.
    val today = weather?.daily?.firstOrNull()
    val context = LocalContext.current
    // With no keys, remember resolves the label once for as long as this composable stays in
    // composition. If the package lookup throws NameNotFoundException, a fixed fallback label is
    // shown instead.
    val appName = remember {
        try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(context.packageName, 0)
            pm.getApplicationLabel(appInfo).toString()
        } catch (_: PackageManager.NameNotFoundException) {
            "首页"
        }
    }

    // The weighted column takes whatever width is left after the fixed 91x55 dp image on the
    // right, so long text squeezes the column rather than the image.
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .padding(vertical = 10.dp)
            .padding(start = 35.dp, end = 25.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = appName,
                    color = AppColors.textPrimary(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // A null city shows a fixed placeholder. The tap has no ripple because indication
                // is null, and the city change is delegated to the view model with the current
                // context.
                Text(
                    text = city ?: "未知城市",
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The Android context is needed by onCityClick, because a composable
                            // cannot start UI flows without one.
                            weatherViewModel.onCityClick(context)
                        }
                        .padding(horizontal = 9.dp),
                    color = AppColors.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            //天气显示
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The temperature text and the icon are drawn only once the first daily entry
                // exists. Both read from the same today object, so they always match.
                if (today != null) {
                    Text(
                        text = "${today.tempMax}°/${today.tempMin}°",
                        modifier = Modifier.clickable {
                            // Only the temperature text is tappable; the weather icon next to it
                            // does not open the weather screen.
                            context.startActivity(Intent(context, WlWeatherActivity::class.java))
                        },
                        color = AppColors.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Keyed on textDay, so the icon resource is looked up again only when the
                    // day's description text changes, not on every recomposition.
                    val iconRes = remember(today.textDay) {
                        WeatherIconMapper.getIconRes(today.textDay)
                    }
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = today.textDay,
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    Text(
                        text = "加载中...",
                        color = AppColors.textPrimary(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
            //距离考试还有多少天
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 17.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The row only signals the click. DriveHomeScreen sets
                        // showCountdownPicker, which shows the dialog.
                        onCountdownClick()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The greeting is computed during composition, so it changes only when this bar
                // recomposes, not when the hour passes.
                Text(
                    text = getTimeGreeting() + "，",
                    color = AppColors.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
                AsyncImage(
                    model = AppIcons.ic_fire,
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .size(16.dp),
                    contentScale = ContentScale.FillBounds,
                    contentDescription = null,
                )
                Text(
                    text = "距离考试还有${dayCount}天",
                    color = AppColors.textPrimary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
        // The model is taken from AppIcons and handed to Coil, which loads it asynchronously;
        // there is no content description because the image is decorative.
        AsyncImage(
            model = AppIcons.home_top,
            modifier = Modifier.size(91.dp, 55.dp),
            contentScale = ContentScale.FillBounds,
            contentDescription = null,
        )
    }
}

/**
 * The screen's state lives in two places. Subject choice and question lists come from
 * SubjectViewModel. The countdown days and the dialog flag are local remembered state.
 */
@Composable
fun DriveHomeScreen(
    weatherViewModel: WeatherViewModel,
    subjectViewModel: SubjectViewModel,
) {
    // Holds 1 to 4 as set by selectSubject. Subtracting 1 below turns it into the tab bar's
    // 0-based index.
    val selectedSubject by subjectViewModel.selectedSubject
    val context = LocalContext.current
    val oneQuestions by subjectViewModel.subjectOneQuestions
    val fourQuestions by subjectViewModel.subjectFourQuestions
    // Read from CountdownPrefs only on first composition. Later updates made through the dialog
    // are applied here and written back, so this value and the stored one stay equal.
    var dayCount by remember { mutableStateOf(CountdownPrefs.getCountdownDays()) }
    var showCountdownPicker by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background()),
        contentAlignment = Alignment.TopStart
    ) {
        // The top bar is placed in the Scaffold's topBar slot. Only its top inner padding is
        // applied to the content column, so the tab bar starts right below it.
        Scaffold(
            topBar = {
                TopAppBar(
                    weatherViewModel = weatherViewModel,
                    dayCount = dayCount,
                    onCountdownClick = { showCountdownPicker = true }
                )
            },
            backgroundColor = Color.Transparent,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding()),
                verticalArrangement = Arrangement.Top,
            ) {
                // 科目选择栏
                SubjectTabBar(
                    modifier = Modifier.padding(top = 12.dp),
                    //减去1返回到下标0对应其它使用
                    selectedIndex = selectedSubject - 1,
                    onSelect = { idx -> subjectViewModel.selectSubject(idx) },
                )

                // 根据选择展示不同内容
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only values 1 to 4 have a branch; any other value leaves the content Box
                    // empty.
                    when (selectedSubject) {
                        1 -> {
                            // Subject 1 handlers fill a store before calling startActivity. Order
                            // practice stores both the question list and the subject type in
                            // PracticeSessionStore and also sends type 1 as the
                            // "extra_subject_type" extra.
                            OrderPanel(
                                model = subjectViewModel,
                                onOrderPractice = {
                                    val subjectType = 1
                                    PracticeSessionStore.setOrderQuestions(oneQuestions)
                                    PracticeSessionStore.setSubjectType(subjectType)
                                    val intent = Intent(context, OrderPracticeActivity::class.java)
                                    intent.putExtra("extra_subject_type", subjectType)
                                    context.startActivity(intent)
                                },
                                onExamPractice = {
                                    PracticeSessionStore.setSubjectOneExamQuestions(oneQuestions)
                                    val examIntent = Intent(context, ExamPracticeActivity::class.java).apply {
                                        // Uses a different extra key from the other two handlers.
                                        // The value is read from selectedSubject when tapped,
                                        // which in this branch is 1.
                                        putExtra("exam_subject_type", selectedSubject)
                                    }
                                    context.startActivity(examIntent)
                                },
                                onRandomPractice = {
                                    val subjectType = 1
                                    RandomPracticeStore.setQuestions(subjectType, oneQuestions)
                                    val randomIntent = Intent(context, RandomPracticeActivity::class.java).apply {
                                        // RandomPracticeStore takes the subject type as an
                                        // argument together with the list, and the same type goes
                                        // into the intent extra.
                                        putExtra("extra_subject_type", subjectType)
                                    }
                                    context.startActivity(randomIntent)
                                },
                            )
                        }
                        // Subjects 2 and 3 show self-contained pages. No question lists or
                        // callbacks are passed to them from this screen.
                        2 -> {
                            Box(
                                modifier = Modifier.padding(vertical = 16.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                SubjectTwoPage()
                            }
                        }
                        3 -> {
                            Box(
                                modifier = Modifier.padding(vertical = 16.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                SubjectThreePage()
                            }
                        }
                        4 -> {
                            // Mirrors the subject 1 branch, but with fourQuestions and type 4.
                            // Exam questions go through setSubjectFourExamQuestions instead of the
                            // subject one setter.
                            ExamPanel(
                                model = subjectViewModel,
                                onOrderPractice = {
                                    val subjectType = 4
                                    PracticeSessionStore.setOrderQuestions(fourQuestions)
                                    PracticeSessionStore.setSubjectType(subjectType)
                                    val intent = Intent(context, OrderPracticeActivity::class.java)
                                    intent.putExtra("extra_subject_type", subjectType)
                                    context.startActivity(intent)
                                },
                                onExamPractice = {
                                    PracticeSessionStore.setSubjectFourExamQuestions(fourQuestions)
                                    val examIntent = Intent(context, ExamPracticeActivity::class.java).apply {
                                        // Same key as the subject 1 exam extra. The value read
                                        // here is 4 in this branch.
                                        putExtra("exam_subject_type", selectedSubject)
                                    }
                                    context.startActivity(examIntent)
                                },
                                onRandomPractice = {
                                    val subjectType = 4
                                    RandomPracticeStore.setQuestions(subjectType, fourQuestions)
                                    val randomIntent = Intent(context, RandomPracticeActivity::class.java).apply {
                                        putExtra("extra_subject_type", subjectType)
                                    }
                                    context.startActivity(randomIntent)
                                },
                            )
                        }
                    }
                }
            }
        }
        // The dialog is drawn inside the outer Box after the Scaffold, so it is on top. Confirm
        // updates dayCount, which recomposes the top bar, and also persists it. Dismiss only
        // closes the dialog, and the days stay as before.
        if (showCountdownPicker) {
            CountdownPickerDialog(
                initialDays = dayCount,
                onConfirm = { days ->
                    dayCount = days
                    CountdownPrefs.setCountdownDays(days)
                    showCountdownPicker = false
                },
                onDismiss = { showCountdownPicker = false },
            )
        }
    }
}

/**
 * 根据当前时间返回问候语
 */
fun getTimeGreeting(): String {
    // Calendar.getInstance uses the device's default time zone, so the hour is local time from 0
    // to 23.
    val calendar = Calendar.getInstance()
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    // The ranges cover every hour. For example, 13 falls in 12..13 and gives the noon greeting,
    // and hours 21 to 23 reach else, which returns the same late-night text as 0 to 5.
    return when (hour) {
        in 0..5 -> "夜深了"
        in 6..8 -> "早上好"
        in 9..11 -> "上午好"
        in 12..13 -> "中午好"
        in 14..17 -> "下午好"
        in 18..20 -> "晚上好"
        else -> "夜深了"
    }
}

/**
 * The tab bar keeps no state of its own: highlight comes from selectedIndex (0-based), and taps
 * report idx + 1. For example, tapping the third tab sends 3; the caller stores 3 and passes 3 - 1
 * = 2 back, which highlights that tab.
 */
@Composable
fun SubjectTabBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    onSelect: (Int) -> Unit = {},
) {
    // The order of this list sets the mapping from tab position to subject number.
    val items = listOf("科目一", "科目二", "科目三", "科目四")
    // 科目选择栏
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .shadow(
                elevation = 3.dp,
                shape = RoundedCornerShape(5.dp),
                clip = false
            )
            .background(
                color = AppColors.tabBarBackground(),
                shape = RoundedCornerShape(5.dp) // 设置圆角
            )
            .height(40.dp)
    ) {
        // SpaceEvenly has little effect here, because each weighted cell already takes an equal
        // share of the full width.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // remember inside the loop is tied to its position. Because the list is fixed, each
            // tab keeps the same interaction source across recompositions.
            items.forEachIndexed { idx, title ->
                val interactionSource = remember { MutableInteractionSource() }
                // Weight 1f gives the four tabs equal widths. fillMaxHeight makes the whole 40 dp
                // bar height tappable, not just the text.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight() // 填充整个高度实现垂直居中
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) {
                            onSelect(idx + 1)
                        },
                    verticalArrangement = Arrangement.Center, // 垂直居中
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the text color shows selection. A selectedIndex outside 0 to 3
                    // highlights no tab.
                    Text(
                        text = title,
                        color = if (selectedIndex == idx) AppColors.selectedText() else AppColors.textPrimary(), // 根据选中状态设置颜色
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}
