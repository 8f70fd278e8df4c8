/*
 * The launcher. On a start without saved consent it shows ProtocolDialog: 同意 saves consent and
 * leaves the app on its tabs, 不同意 closes the app. The tabs are 首页 (DriveHomeScreen),
 * 错题 (WrongQuizScreen) and 我的 (ProfileScreen), whose rows open the agreement pages, the
 * about dialog and the feedback dialog.
 */
package com.ralterix.bc.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.AgreementUrls
import app.resources.AppResourceIds
import com.ralrobex.tooscustomproject.privacy.ProtocolDialog
import com.ralrobex.tooscustomproject.privacy.XieYiActivity
import com.ralterix.bc.R
import com.ralterix.bc.main.tab.DriveHomeScreen
import com.ralterix.bc.viewmodel.SubjectViewModel
import com.ralterix.profile.main.tab.ProfileScreen
import com.ralterix.profile.main.tab.WrongQuizScreen
import countdown.prefs.CountdownPrefs
import countdown.prefs.SubjectRepository
import theme.AppColors
import weather.WeatherViewModel

class MainActivity : ComponentActivity() {
    /**
     * Both view models belong to this activity and are handed to the tab screens, so 首页 and 错题
     * share one WeatherViewModel instance. WlWeatherActivity gets its own instance through its own
     * viewModels().
     */
    private val weatherViewModel: WeatherViewModel by viewModels()
    private val subjectViewModel: SubjectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both init calls run before setContent, so they have been made before the tabs first
        // compose.
        CountdownPrefs.init(this)
        SubjectRepository.init(this)
        setContent { MainTabs() }
        // Consent is kept in the private protocol_pref file under the key agreed. A missing key
        // reads as false, so the dialog appears on a first start and on every start until 同意 is
        // tapped.
        val consent = getSharedPreferences("protocol_pref", Context.MODE_PRIVATE)
        if (!consent.getBoolean("agreed", false)) {
            // The dialog is shown over the tabs already set as content. Each creation of the
            // activity without saved consent builds and shows a new one, and that includes a
            // recreation after rotation.
            val dialog = ProtocolDialog(this, R.style.ProtocolDialogStyle)
            dialog.setListener(object : ProtocolDialog.AgreementListener {
                override fun onAgree() {
                    // apply() queues the write in the background and returns at once.
                    consent.edit().putBoolean("agreed", true).apply()
                }

                override fun onRefuse() {
                    // Refusing finishes this activity without saving anything, so the next start
                    // asks again.
                    finish()
                }
            })
            dialog.show()
        }
    }

    private fun openAgreement(title: String, url: String) {
        // TITLE and CONTENT are the keys XieYiActivity reads. CONTENT carries the page URL.
        startActivity(Intent(this, XieYiActivity::class.java).putExtra("TITLE", title).putExtra("CONTENT", url))
    }

    /** 把反馈内容交给邮件应用；内容为空时提示并返回 false */
    private fun sendFeedback(text: String): Boolean {
        // Blank text, such as only spaces, shows a toast and returns false. FeedbackDialog closes
        // only on true, so the dialog stays open.
        if (text.isBlank()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return false
        }
        // ACTION_SENDTO with a bare mailto: URI is answered only by mail apps. No recipient is
        // set, so the user fills it in there, and the text is trimmed before it is sent.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, getString(AppResourceIds.app_name) + " 意见反馈")
            .putExtra(Intent.EXTRA_TEXT, text.trim())
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the intent this toast is shown, and true is still returned
            // below. The dialog then closes and its text is dropped.
            Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    @Composable
    private fun MainTabs() {
        // The selected tab survives recreation through rememberSaveable. The two dialog flags use
        // plain remember and reset to false.
        var tab by rememberSaveable { mutableStateOf(0) }
        var showAbout by remember { mutableStateOf(false) }
        var showFeedback by remember { mutableStateOf(false) }
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f)) {
                // Any tab value other than 0 and 1 shows ProfileScreen. Index 2 from the bar below
                // is the only other value ever set.
                when (tab) {
                    0 -> DriveHomeScreen(weatherViewModel, subjectViewModel)
                    1 -> WrongQuizScreen(weatherViewModel)
                    else -> ProfileScreen(
                        onUserAgreementClick = { openAgreement("用户服务协议", AgreementUrls.userAgreementUrl) },
                        onPrivacyClick = { openAgreement("隐私政策", AgreementUrls.privacyPolicyUrl) },
                        onAboutClick = { showAbout = true },
                        onFeedbackClick = { showFeedback = true }
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .navigationBarsPadding()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tab indices come from this list's order, so 首页, 错题 and 我的 map to 0, 1 and 2 in
                // the when above. Reordering the labels needs the same change there.
                listOf("首页", "错题", "我的").forEachIndexed { index, label ->
                    Box(
                        modifier = Modifier.weight(1f).fillMaxSize().clickable { tab = index },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(label, color = if (tab == index) AppColors.selectedText() else AppColors.textSecondary(), fontSize = 15.sp)
                    }
                }
            }
        }
        // The dialogs are composed outside the column, and each one closes by setting its flag
        // back to false.
        if (showAbout) AboutDialog { showAbout = false }
        if (showFeedback) FeedbackDialog { showFeedback = false }
    }

    @Composable
    private fun AboutDialog(onDismiss: () -> Unit) {
        // versionName is read from the package manager each time the dialog composes.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("关于我们") },
            text = { Text("${getString(AppResourceIds.app_name)}\n版本 v$version\n科目一至科目四题库与学车教学指导。") },
            confirmButton = { TextButton(onClick = onDismiss) { Text("确定") } }
        )
    }

    @Composable
    private fun FeedbackDialog(onDismiss: () -> Unit) {
        // The typed text lives in the dialog's own remember, so closing the dialog drops it and
        // the next opening starts empty.
        var text by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("意见反馈") },
            text = {
                OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("请输入您的意见或建议") })
            },
            confirmButton = { TextButton(onClick = { if (sendFeedback(text)) onDismiss() }) { Text("提交") } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
        )
    }
}
