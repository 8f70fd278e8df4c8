/*
 * Shows one memorization tip's title and text until the user closes it.
 */
package countdown.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.ralterix.bc.viewmodel.MemorizationTip
import theme.AppColors

/**
 * Tapping outside and pressing 知道了 both call the same onDismiss, so the caller alone decides when
 * the dialog leaves.
 */
@Composable
fun MemorizationTipDialog(tip: MemorizationTip, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(tip.title, color = AppColors.text) },
        text = { Text(tip.content, color = AppColors.text) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了") } }
    )
}
