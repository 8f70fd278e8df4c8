/*
 * A city's forecast as the weather service sends it: one entry a day, today first.
 */
package com.base.weatherlib.http

data class WeatherResponse(
    val city: String,
    val daily: List<DailyWeather>?
)

data class DailyWeather(
    val fxDate: String,
    val tempMax: String,
    val tempMin: String,
    val textDay: String,
    val textNight: String
)
