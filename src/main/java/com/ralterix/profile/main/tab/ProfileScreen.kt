/*
 * Draws a profile tab made of a header card (app label, logo, welcome line, version badge), a card
 * of six menu rows, and three confirmation dialogs. Four rows pass clicks straight to the caller's
 * callbacks. The other two only set local boolean state, and that state decides which dialogs are
 * composed after the main layout. Account deletion takes two dialogs in a row, while revoking
 * consent takes one. Both paths end in the same sequence: a toast, a 3-second delay in a
 * coroutine, then ActivityManager.clearApplicationUserData(). SettingMenuItem lays out each row as
 * a tinted icon, a title that fills the remaining width, and an arrow.
 */
package com.ralterix.profile.main.tab

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.resources.AppIcons
import app.resources.AppResourceIds as AppStrings
import theme.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 个人中心主界面
 *
 */
@Composable
fun ProfileScreen(
    onUserAgreementClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onAboutClick: () -> Unit,
    onFeedbackClick: () -> Unit
) {

    // The composition's Context serves the package lookups below, the Toasts, and the
    // ActivityManager lookup in the dialog handlers.
    val context = LocalContext.current
    // This scope lives as long as the process, so the delayed clear still runs when the screen
    // leaves composition (a tab switch, say) during the 3-second delay.
    val scope = ProcessLifecycleOwner.get().lifecycleScope

    // 对话框状态管理
    var showRevokePrivacyDialog by remember { mutableStateOf(false) }
    // These two flags form the deletion chain. Confirming the first dialog clears this flag and
    // sets the next one in the same click, so that path never shows both dialogs at once.
    var showAccountLogoutDialog by remember { mutableStateOf(false) }
    var showConfirmLogoutDialog by remember { mutableStateOf(false) }

    /**
     * 获取应用名称
     */
    val appName = remember {
        // remember with no keys runs this lookup once while the screen stays composed. The label
        // feeds the top bar and is interpolated three times into the revoke dialog's text. If the
        // package is not found, the fixed fallback string is used instead.
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            context.packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "个人中心"
        }
    }

    /**
     * 获取版本名称
     */
    val versionName = remember {
        try {
            // PackageInfo.versionName can be null, so the elvis gives the same "1.0.0" fallback as
            // the exception branch. For example, a versionName of "2.3" renders the badge as
            // "软件版本v2.3".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                ?: "1.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            "1.0.0"
        }
    }

    // The theme background is painted here rather than by the Scaffold, whose containerColor is
    // Transparent so this color shows through behind both the bar and the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background())
    ) {
        // The padding the Scaffold passes to its content is applied to the LazyColumn first.
        // Because of that, the list starts below the 50dp top bar plus the status-bar inset, and
        // the extra 15dp horizontal padding is added inside that.
        Scaffold(
            topBar = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .height(50.dp)
                ) {
                    // The bar shows the package label from appName. The welcome line below uses
                    // the app_name string resource instead, so the two texts can differ.
                    Text(
                        text = appName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        color = AppColors.titleColor(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            },
            containerColor = Color.Transparent
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 15.dp),
                contentPadding = PaddingValues(bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // All content sits in a single item, so the lazy list composes it as one block and
                // mainly supplies vertical scrolling.
                item {
                    Spacer(modifier = Modifier.height(30.dp))
                    // 应用基本信息区域
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(3.dp, RoundedCornerShape(16.dp))
                            .background(
                                Color.White,
                                RoundedCornerShape(16.dp)
                            )
                            .border(
                                1.dp,
                                AppColors.primary(),
                                RoundedCornerShape(16.dp)
                            )
                            .padding(vertical = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // 应用LOGO
                        Image(
                            painter = painterResource(id = AppIcons.ic_logo),
                            contentDescription = "Logo",
                            modifier = Modifier
                                .size(102.dp)
                                .shadow(8.dp, CircleShape, clip = false)
                                .clip(CircleShape)
                        )
                        Spacer(modifier = Modifier.height(17.dp))
                        // 欢迎文字
                        Text(
                            text = "欢迎使用 ${stringResource(id = AppStrings.app_name)}",
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(17.dp))
                        // 版本信息
                        Text(
                            text = "软件版本v$versionName",
                            modifier = Modifier
                                .border(
                                    1.dp,
                                    AppColors.primary(),
                                    RoundedCornerShape(16.dp)
                                )
                                .padding(horizontal = 12.dp, vertical = 3.dp),
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // 设置菜单区域
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(3.dp, RoundedCornerShape(15.dp))
                            .background(
                                Color.White,
                                RoundedCornerShape(15.dp)
                            )
                            .padding(vertical = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The first four rows forward the caller's lambdas unchanged, so whatever
                        // they open is decided outside this screen.
                        SettingMenuItem(
                            iconRes = AppIcons.yhtk_icon,
                            title = "用户协议",
                            onClick = onUserAgreementClick
                        )
                        SettingMenuItem(
                            iconRes = AppIcons.ysxy_icon,
                            title = "隐私协议",
                            onClick = onPrivacyClick
                        )
                        SettingMenuItem(
                            iconRes = AppIcons.gywm_icon,
                            title = "关于我们",
                            onClick = onAboutClick
                        )
                        SettingMenuItem(
                            iconRes = AppIcons.yjfk_icon,
                            title = "意见反馈",
                            onClick = onFeedbackClick
                        )
                        // Revoke and deletion only raise flags here. The matching AlertDialog is
                        // composed further down, after the Box, on the recomposition that follows
                        // the change.
                        SettingMenuItem(
                            iconRes = AppIcons.cxyy_icon,
                            title = "撤销同意用户协议",
                            onClick = { showRevokePrivacyDialog = true }
                        )
                        SettingMenuItem(
                            iconRes = AppIcons.zxzh_icon,
                            title = "账号注销",
                            onClick = { showAccountLogoutDialog = true }
                        )
                    }
                }
            }
        }
    }
    // 撤销同意用户协议确认对话框
    if (showRevokePrivacyDialog) {
        // Tapping outside or pressing back goes through onDismissRequest and just clears the flag.
        // On confirm the order is: hide the dialog, show the long toast, then launch the delayed
        // clear. Because of the safe cast, if the service is not an ActivityManager the toast
        // still appears but nothing else happens.
        AlertDialog(
            onDismissRequest = { showRevokePrivacyDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showRevokePrivacyDialog = false
                    Toast.makeText(
                        context,
                        "操作成功，3秒后应用将自动退出",
                        Toast.LENGTH_LONG
                    ).show()
                    scope.launch {
                        // delay suspends without blocking the main thread, so the UI and the toast
                        // stay live for the 3000 ms that the toast text promises. After that,
                        // clearApplicationUserData asks the system to erase this app's data.
                        delay(3000)
                        (context.getSystemService(
                            Context.ACTIVITY_SERVICE
                        ) as? ActivityManager)?.clearApplicationUserData()
                    }
                }, content = DialogTexts.revokeConfirm())
            },
            dismissButton = {
                TextButton(
                    onClick = { showRevokePrivacyDialog = false },
                    content = DialogTexts.revokeDismiss()
                )
            },
            title = DialogTexts.revokeTitle(),
            text = {
                Text(
                    "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。" +
                            "如果您撤回对\"$appName\"隐私政策的同意，我们将会停止收集您的个人信息，" +
                            "并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。" +
                            "因为\"$appName\"服务的提供依赖于必要的个人信息收集，如您撤销同意，" +
                            "则视为您不同意我们继续向您提供\"$appName\"的服务。确定撤销?"
                )
            }
        )
    }
    // 账号注销确认对话框
    if (showAccountLogoutDialog) {
        // This is the first of the two deletion steps and it changes no data. Its confirm button
        // only swaps the flags, so the second dialog replaces this one on the next recomposition.
        // Dismissing here ends the chain with both flags false.
        AlertDialog(
            onDismissRequest = { showAccountLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showAccountLogoutDialog = false
                    // 显示确认对话框
                    showConfirmLogoutDialog = true
                }, content = DialogTexts.accountConfirm())
            },
            dismissButton = {
                TextButton(
                    onClick = { showAccountLogoutDialog = false },
                    content = DialogTexts.accountDismiss()
                )
            },
            title = DialogTexts.accountTitle(),
            text = DialogTexts.accountText()
        )
    }
    // 确认注销账号对话框
    if (showConfirmLogoutDialog) {
        // The second deletion step repeats the revoke confirm sequence exactly: hide the dialog,
        // show the same toast text, wait 3000 ms in scope, then clear application data. Once the
        // first step has been passed, dismissing this dialog is the last chance to back out.
        AlertDialog(
            onDismissRequest = { showConfirmLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirmLogoutDialog = false
                    Toast.makeText(
                        context,
                        "操作成功，3秒后应用将自动退出",
                        Toast.LENGTH_LONG
                    ).show()
                    scope.launch {
                        // As on the revoke path, the clear runs even if this screen has left
                        // composition during the delay.
                        delay(3000)
                        (context.getSystemService(
                            Context.ACTIVITY_SERVICE
                        ) as? ActivityManager)?.clearApplicationUserData()
                    }
                }, content = DialogTexts.logoutConfirm())
            },
            dismissButton = {
                TextButton(
                    onClick = { showConfirmLogoutDialog = false },
                    content = DialogTexts.logoutDismiss()
                )
            },
            title = DialogTexts.logoutTitle(),
            text = DialogTexts.logoutText()
        )
    }
}

/**
 * 设置菜单项组件
 *
 * @param iconRes 图标资源ID
 * @param title 菜单项标题
 * @param onClick 点击事件回调
 * @param modifier 修饰符
 */
@Composable
fun SettingMenuItem(
    @DrawableRes iconRes: Int,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembering the source keeps one MutableInteractionSource for the row across recompositions,
    // so press state and the gray bounded ripple continue between frames instead of restarting.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes before padding in the modifier chain. As a result the whole full-width 53dp
    // row, including its 15dp side padding, takes taps and shows the ripple, not just the inner
    // content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(53.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(
                    bounded = true,
                    color = Color.Gray
                ),
                onClick = onClick
            )
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 图标
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            colorFilter = ColorFilter.tint(AppColors.primary())
        )
        // The title's weight(1f) takes all the width left after the 28dp icon and this 16dp gap,
        // which pushes the 15dp arrow to the row's end. The arrow's Color.Unspecified tint keeps
        // the drawable's own colors, while the leading icon is recolored with AppColors.primary().
        Spacer(modifier = Modifier.width(16.dp))
        // 标题
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF404040),
            fontSize = 16.sp
        )
        // 箭头图标
        Icon(
            painter = painterResource(id = AppIcons.arrow_right),
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = Color.Unspecified
        )
    }
}
