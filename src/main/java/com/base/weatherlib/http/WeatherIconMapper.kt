/*
 * Picks the weather icon for a day's description text.
 */
package com.base.weatherlib.http

import com.ralterix.bc.R

object WeatherIconMapper {
    fun getIconRes(textDay: String): Int = when {
        "雪" in textDay -> R.drawable.weather_xue
        "雨" in textDay -> R.drawable.weather_yu
        "多云" in textDay -> R.drawable.weather_duoyun
        "阴" in textDay -> R.drawable.weather_yin
        "晴" in textDay -> R.drawable.weather_qing
        else -> R.drawable.weather_unknown
    }
}
