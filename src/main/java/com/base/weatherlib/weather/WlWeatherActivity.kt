/*
 * Shows the chosen city's forecast day by day.
 */
package com.base.weatherlib.weather

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.base.weatherlib.http.WeatherIconMapper
import theme.AppColors
import weather.WeatherViewModel

class WlWeatherActivity : ComponentActivity() {
    /**
     * The view model comes from viewModels(), so it is tied to this activity and kept across a
     * rotation. This screen only reads its cityName() and weatherInfo() flows and starts no load
     * itself.
     */
    private val model: WeatherViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // collectAsState turns each flow into Compose state, so every value the model emits
            // redraws the column. A null city falls back to 未知城市 in the title.
            val city by model.cityName().collectAsState()
            val weather by model.weatherInfo().collectAsState()
            Column(
                modifier = Modifier.fillMaxSize().background(AppColors.background()).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("${city ?: "未知城市"} 天气预报", color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // days is null both while weatherInfo() holds no response and when a response has
                // no daily list, and both cases show 加载中. An empty list shows neither that text
                // nor any row.
                val days = weather?.daily
                if (days == null) Text("加载中...", color = AppColors.textSecondary(), fontSize = 15.sp)
                // One row per day in list order: date, icon, day and night text joined by 转, then
                // the high and low. A day with textDay 小雨, textNight 阴, tempMax 18 and tempMin 9
                // reads 小雨转阴 and 18°/9°.
                days?.forEach { day ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .padding(14.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(day.fxDate, color = AppColors.text, fontSize = 15.sp)
                        // The icon follows the day text only. WeatherIconMapper tests its keywords
                        // in a fixed order, so 雨夹雪 gets the snow icon because 雪 is tested before
                        // 雨.
                        Image(painterResource(WeatherIconMapper.getIconRes(day.textDay)), contentDescription = null, modifier = Modifier.size(24.dp))
                        Text("${day.textDay}转${day.textNight}", color = AppColors.text, fontSize = 15.sp, modifier = Modifier.weight(1f))
                        Text("${day.tempMax}°/${day.tempMin}°", color = AppColors.primary, fontSize = 15.sp)
                    }
                }
            }
        }
    }
}
