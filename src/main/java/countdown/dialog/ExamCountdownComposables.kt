/*
 * Holds fixed composable lambdas for the countdown dialog's input label and its cancel and confirm
 * buttons, each a Text styled from AppColors.
 */
package countdown.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppColors

internal object ExamCountdownComposables {

    val inputLabelLambda: @Composable () -> Unit = {
        Text("请输入天数", color = AppColors.textSecondary(), fontSize = 14.sp)
    }

    /**
     * The RowScope receiver fits slots typed as RowScope content, such as Material button content.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text("取消", color = AppColors.textSecondary(), fontSize = 13.sp)
    }

    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
        Text("确定", color = AppColors.onPrimaryColor(), fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
