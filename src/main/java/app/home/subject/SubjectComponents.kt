/*
 * Builds a titled list page of subject entries with Jetpack Compose. subjectCommonPage draws a
 * white, shadowed panel holding a header row (a fixed icon, the caller's title and a fixed label),
 * then a lazy list that turns each SubjectItem into a SubjectCard. Each card shows the item's
 * icon, name and description with a trailing arrow image. A tapped card hands its item back
 * through the optional callback passed down from the page.
 */
package app.home.subject

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.AppIcons
import app.model.SubjectItem
import theme.AppColors

/**
 * Passing null for onItemClick leaves every card clickable, but a tap then does nothing.
 */
@Composable
fun subjectCommonPage(
    headerTitle: String,
    data: List<SubjectItem>,
    onItemClick: ((SubjectItem) -> Unit)? = null
) {
    // Modifier order sets the layout: the 20dp outer padding comes first, so the shadow and white
    // background are inset from the parent's edges, and the 11dp padding after them keeps the
    // content off the panel's rounded border.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .shadow(
                2.dp,
                RoundedCornerShape(5.dp)
            )
            .background(Color.White, RoundedCornerShape(5.dp))
            .padding(horizontal = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top padding comes before the background, so the 15dp gap lies outside the rounded
        // header, while the vertical and horizontal padding sits inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .background(AppColors.cardBackground(), RoundedCornerShape(12.dp))
                .padding(vertical = 10.dp, horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(AppIcons.kme_icon),
                contentDescription = "",
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = headerTitle,
                color = AppColors.titleColor(),
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(start = 20.dp, end = 10.dp)
            )
            Text(
                text = "完整分布要点",
                color = AppColors.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        // Only visible cards are composed. contentPadding adds 15dp above the first card and below
        // the last, and spacedBy adds 15dp between cards, so three cards give 15 + card + 15 +
        // card + 15 + card + 15.
        LazyColumn(
            contentPadding = PaddingValues(vertical = 15.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // No key is given, so the list tracks cards by position rather than by item identity.
            items(data) { item ->
                SubjectCard(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onItemClick
                )
            }
        }
    }
}

@Composable
private fun SubjectCard(
    item: SubjectItem,
    modifier: Modifier = Modifier,
    onClick: ((SubjectItem) -> Unit)? = null
) {
    // remember keeps one interaction source per card across recompositions. Paired with indication
    // = null, taps register but draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The caller's modifier is applied first, so its fillMaxWidth sets the width that the shadow
    // and background then fill.
    Box(
        modifier = modifier
            .shadow(
                2.dp,
                RoundedCornerShape(12.dp)
            )
            .background(AppColors.cardBackground(), RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The safe call skips the callback when it is null, but the card still takes the
                // click.
                onClick?.invoke(item)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(item.icon),
                contentDescription = item.title,
                modifier = Modifier.size(66.dp),
                contentScale = ContentScale.FillBounds
            )
            // weight(1f) gives the text column whatever width is left after the fixed 66dp icon
            // and the padded 22dp arrow, which keeps the arrow at the card's right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is held to one line so a long name cannot push the layout down.
                Text(
                    text = item.title,
                    modifier = Modifier,
                    color = AppColors.textPrimary(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(3.dp))
                // The description has no line limit, so long text wraps and makes the card taller.
                Text(
                    text = item.desc,
                    color = AppColors.textSecondary(),
                    fontSize = 12.sp
                )
            }

            // draw right
            Image(
                painter = painterResource(AppIcons.rightt_icon),
                contentDescription = item.title,
                modifier = Modifier
                    .padding(end = 11.dp)
                    .size(22.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
