/*
 * Builds a Compose screen by passing five subject items to subjectCommonPage, each pairing an icon
 * with a title and a hint. A tapped item opens SubjectDetailActivity carrying its title, then
 * reaches the optional onItemClick callback.
 */
package home.subject

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.home.subject.subjectCommonPage
import app.model.SubjectItem
import app.resources.AppIcons
import com.ralterix.bc.detail.SubjectDetailActivity

@Composable
fun SubjectTwoPage(onItemClick: ((SubjectItem) -> Unit)? = null) {
    val context = LocalContext.current
    // The "5项" header is written by hand, so adding or removing an entry means updating it too.
    subjectCommonPage(
        headerTitle = "5项",
        data = listOf(
            SubjectItem(AppIcons.ic_daoche, "倒车入库", "最容易压线"),
            SubjectItem(AppIcons.ic_cefang, "侧方停车", "必考转向灯"),
            SubjectItem(AppIcons.ic_podao, "坡道定点停车与起步", "容易忘记拉手刹"),
            SubjectItem(AppIcons.ic_zhijiao, "直角转弯", "重点转向灯"),
            SubjectItem(AppIcons.ic_quxian, "曲线行驶", "S弯，慢+微调")
        )
    ) {
        // Open the detail screen for the tapped item, then notify the caller
        val intent = Intent(context, SubjectDetailActivity::class.java)
        intent.putExtra("title", it.title)
        context.startActivity(intent)
        onItemClick?.invoke(it)
    }
}
