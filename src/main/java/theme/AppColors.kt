/*
 * Holds the app's colours. Some screens read them as properties and others call them as
 * functions, so both forms are kept.
 */
package theme

import androidx.compose.ui.graphics.Color

object AppColors {
    /** 正文颜色 */
    val text = Color(0xFF222222)

    /** 主题蓝 */
    val primary = Color(0xFF2F7CF6)

    /** 强调色：主题蓝上的浅色 */
    val accent = Color(0xFFEAF2FF)

    fun primary(): Color = primary
    fun textPrimary(): Color = text
    fun titleColor(): Color = Color(0xFF1E1E1E)
    fun textSecondary(): Color = Color(0xFF7B8490)
    fun onPrimaryColor(): Color = Color.White
    fun selectedText(): Color = primary
    fun cardBackground(): Color = Color(0xFFF4F8FF)
    fun background(): Color = Color(0xFFF2F6FC)
    fun tabBarBackground(): Color = Color.White
    fun tabBackground(): Color = Color.White
    fun buttonBackground(): Color = primary
    fun buttonText(): Color = Color.White
}
