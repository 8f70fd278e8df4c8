/*
 * The README's start: runs the app as its users start it, MainActivity under Robolectric, prints
 * what the screen shows and writes screenshots (target/start-*.png): first the consent dialog,
 * then, after 同意, the tab host, with the city given as -Dcity chosen from the city list. Excluded from the test run; start it with -Dtest=AppStart.
 */
package com.ralterix.bc.main

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import com.ralterix.bc.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Native graphics mode makes view.draw produce real pixels, which the screenshots need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * The rule launches MainActivity before start runs, so any dialog it opens at launch is
     * already there.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog step runs only when a dialog is open; otherwise the run goes straight to the
        // tab host.
        if (dialog != null && dialog.isShowing) {
            val root = dialog.window!!.decorView
            println("== 对话框 ==")
            texts(root).forEach(::println)
            shot(root, "start-dialog")
            dialog.findViewById<View>(R.id.agreen)!!.performClick()
        }
        // -Dcity=城市：像用户一样点城市名，从列表中选它
        System.getProperty("city")?.let { city ->
            rule.onNodeWithText("未知城市").performClick()
            // The city list is the newest dialog, an android.app.AlertDialog whose ListView holds
            // the choices.
            val list = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
            // first throws if the given city isn't in the list, which ends the run.
            val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == city }
            // performItemClick goes through the list's item click path as a tap would, so the
            // dialog's item listener receives the index.
            list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        }
        // 等待天气服务的回应
        repeat(20) {
            // Real sleeps let the background fetch finish, and idling the main looper and Compose
            // then applies its result: 20 × 100 ms, about 2 seconds in all.
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            rule.waitForIdle()
        }
        println("== 屏幕 ==")
        val out = mutableListOf<String>()
        // The unmerged tree lists each node's text separately instead of merging it into parent
        // nodes.
        collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), out)
        out.forEach(::println)
        shot(rule.activity.window.decorView, "start-tabs")
    }

    /**
     * A depth-first walk that keeps TextView text only; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order over the semantics tree, so printed lines follow the screen's node order, with
     * plain and editable text both collected.
     */
    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach { collect(it, out) }
    }

    private fun shot(view: View, name: String) {
        // coerceAtLeast(1) because createBitmap throws on a zero width or height, as a view that
        // hasn't been laid out would have.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // The path is relative to the working directory; if the target folder is missing,
        // FileOutputStream throws.
        val file = File("target/$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("截图：${file.absolutePath}")
    }
}
