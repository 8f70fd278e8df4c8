/*
 * Fetches a city's forecast over HTTP from the weather service: GET {baseUrl}weather?city=NAME,
 * answered with WeatherResponse JSON. The base URL is a setting: the weather.url system property,
 * else the weather_base_url string.
 */
package com.base.weatherlib.http

import android.content.Context
import com.google.gson.Gson
import com.ralterix.bc.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object WeatherClient {
    fun baseUrl(context: Context): String =
        System.getProperty("weather.url") ?: context.getString(R.string.weather_base_url)

    /** 在后台线程调用；服务出错或城市未知时抛出 IOException */
    fun fetch(baseUrl: String, city: String): WeatherResponse {
        val url = URL(baseUrl.trimEnd('/') + "/weather?city=" + URLEncoder.encode(city, "UTF-8"))
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("天气服务返回 ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            return Gson().fromJson(body, WeatherResponse::class.java)
        } finally {
            connection.disconnect()
        }
    }
}
