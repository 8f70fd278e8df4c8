/*
 * Holds fixed composable lambdas for the profile tab's revoke and account-deletion dialogs: their
 * titles, texts and button labels, like ExamCountdownComposables does for the countdown dialog.
 */
package com.ralterix.profile.main.tab

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppColors

/**
 * Each function returns a new composable lambda; titles and texts take no receiver, while the
 * confirm and dismiss labels are RowScope lambdas, the shape a button's content parameter takes.
 */
internal object DialogTexts {
    fun revokeTitle(): @Composable () -> Unit = { Text("撤销同意") }
    fun revokeConfirm(): @Composable RowScope.() -> Unit = { Text("确定撤销", color = AppColors.primary) }
    /**
     * In all three dialogs, confirm labels use the primary colour and dismiss labels the secondary
     * text colour.
     */
    fun revokeDismiss(): @Composable RowScope.() -> Unit = { Text("取消", color = AppColors.textSecondary()) }

    fun accountTitle(): @Composable () -> Unit = { Text("账号注销") }
    fun accountText(): @Composable () -> Unit = {
        Text("注销账号后，本机保存的练习记录、错题和设置将全部清除，且无法恢复。是否继续？")
    }
    fun accountConfirm(): @Composable RowScope.() -> Unit = { Text("继续", color = AppColors.primary) }
    fun accountDismiss(): @Composable RowScope.() -> Unit = { Text("取消", color = AppColors.textSecondary()) }

    fun logoutTitle(): @Composable () -> Unit = { Text("确认注销") }
    fun logoutText(): @Composable () -> Unit = { Text("确定注销账号？注销后应用将自动退出。") }
    fun logoutConfirm(): @Composable RowScope.() -> Unit = { Text("确定注销", color = AppColors.primary) }
    fun logoutDismiss(): @Composable RowScope.() -> Unit = { Text("取消", color = AppColors.textSecondary()) }
}
