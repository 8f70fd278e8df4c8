/*
 * Shows one subject 2 or 3 item: the title from the "title" extra and its teaching points, read
 * with Gson from assets/subject_detail.json.
 */
package com.ralterix.bc.detail

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import theme.AppColors

class SubjectDetailActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "title" extra becomes an empty string through orEmpty, so neither the lookup
        // nor the header ever sees null.
        val title = intent.getStringExtra("title").orEmpty()
        // The whole asset is read on the main thread each time the activity is created, and use
        // closes the reader even when reading throws. A missing file makes assets.open throw out
        // of onCreate.
        val json = assets.open("subject_detail.json").bufferedReader().use { it.readText() }
        // The anonymous TypeToken keeps the generic type Map<String, List<String>> at run time,
        // which Gson needs to build the map. The JSON must be one object whose keys are item
        // titles and whose values are arrays of strings.
        val points: Map<String, List<String>> = Gson().fromJson(json, object : TypeToken<Map<String, List<String>>>() {}.type)
        // The title must equal a key exactly. No match, or a null value, gives an empty list, and
        // the screen then shows 暂无教学要点.
        val items = points[title].orEmpty()
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.background())
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(title, color = AppColors.titleColor(), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                if (items.isEmpty()) Text("暂无教学要点", color = AppColors.textSecondary(), fontSize = 15.sp)
                // Points are numbered from 1 in list order, so the third point reads "3. "
                // followed by its text.
                items.forEachIndexed { i, point ->
                    Text(
                        "${i + 1}. $point",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .padding(14.dp),
                        color = AppColors.text,
                        fontSize = 15.sp
                    )
                }
            }
        }
    }
}
