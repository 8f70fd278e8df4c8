/*
 * Asks for the number of days left before the exam. The label and both buttons come from
 * ExamCountdownComposables; only a whole number of days is handed to onConfirm.
 */
package countdown.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * The typed text is kept as a String so it can be empty or partial while editing, and it is parsed
 * only when 确定 is pressed.
 */
@Composable
fun CountdownPickerDialog(
    initialDays: Int,
    onConfirm: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded once from initialDays; a later initialDays doesn't reset the field while the dialog
    // stays composed.
    var input by remember { mutableStateOf(initialDays.toString()) }
    // Set only by a rejected confirm and cleared by any edit, so the error line disappears as soon
    // as the user types.
    var invalid by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("设置考试倒计时") },
        text = {
            Column {
                // The number keyboard is only a hint, so non-digits can still reach input. On
                // confirm, " 30 " trims to 30 and goes to onConfirm. "", "abc" or "-1" set invalid
                // instead. The dialog doesn't close itself in either case; that is up to the
                // caller.
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it; invalid = false },
                    label = ExamCountdownComposables.inputLabelLambda,
                    isError = invalid,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                // Shown under the field only while invalid is true.
                if (invalid) Text("请输入有效的天数", color = Color.Red, fontSize = 12.sp)
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    // 空或非数字的输入不保存
                    val days = input.trim().toIntOrNull()
                    if (days == null || days < 0) invalid = true else onConfirm(days)
                },
                colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primary),
                content = ExamCountdownComposables.confirmButtonLambda
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ExamCountdownComposables.cancelButtonLambda)
        }
    )
}
