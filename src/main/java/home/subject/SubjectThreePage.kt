/*
 * Builds a Compose screen by passing a fixed list of thirteen subject items and a header label to
 * subjectCommonPage. Its click lambda opens SubjectDetailActivity with the tapped item's title,
 * then forwards the item to the optional onItemClick.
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
fun SubjectThreePage(onItemClick: ((SubjectItem) -> Unit)? = null) {
    val context = LocalContext.current
    // The count in the header label is typed by hand and matches the thirteen entries below, so it
    // has to be edited whenever entries are added or removed.
    subjectCommonPage(
        headerTitle = "13项",
        data = listOf(
            SubjectItem(
                AppIcons.ic_shangche,
                "上车准备",
                "漏做直接挂"
            ),
            SubjectItem(AppIcons.ic_qibu, "起步", "必考灯光"),
            SubjectItem(AppIcons.ic_zhixian, "直线行驶", "容易跑偏挂科"),
            SubjectItem(AppIcons.ic_jiajiandang, "加减档位操作", "注意档位对应速度"),
            SubjectItem(AppIcons.ic_biandao, "变更车道", "注意转向灯"),
            SubjectItem(AppIcons.ic_chaoche, "超车", "拉开安全距离"),
            SubjectItem(AppIcons.ic_zhixing, "路口直行", "漏做直接挂"),
            SubjectItem(AppIcons.ic_zuozhuan, "路口左转弯", "必考灯光"),
            SubjectItem(AppIcons.ic_youzhuan, "路口右转弯", "减速慢行"),
            SubjectItem(AppIcons.ic_guodao, "通过人行横道", "学校/公交车站"),
            SubjectItem(AppIcons.ic_diaotou, "掉头", "观察对向车流"),
            SubjectItem(AppIcons.ic_huiche, "会车", "减速，把握距离"),
            SubjectItem(AppIcons.ic_tingche, "靠边停车", "扣分重灾区"),
        )
    ) {
        // Open the detail screen for the tapped item, then notify the caller
        val intent = Intent(context, SubjectDetailActivity::class.java)
        // Only the title is sent, under the "title" key; the icon and hint text are not passed.
        intent.putExtra("title", it.title)
        context.startActivity(intent)
        // When onItemClick is null, the safe call skips it and opening the detail screen is the
        // only effect.
        onItemClick?.invoke(it)
    }
}
