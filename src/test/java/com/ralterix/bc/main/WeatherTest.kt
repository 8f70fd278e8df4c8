/*
 * Runs WeatherStub as a local HTTP server, points the app at it through the weather.url system
 * property, and drives the top-bar weather on the tabs. The test chooses cities from the
 * AlertDialog list. A known city shows its high and low, a city missing from the data shows a
 * failure toast and the loading text, and tapping the temperature opens the forecast activity.
 */
package com.ralterix.bc.main

import android.app.AlertDialog
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.base.weatherlib.weather.WlWeatherActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import weatherstub.WeatherStub
import java.nio.file.Files
import java.nio.file.Path

/** 顶栏天气来自 stubs/ 的天气服务替身，城市由用户从列表选择 */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: HttpServer

    private fun launch(data: Path): ActivityScenario<MainActivity> {
        // Port 0 lets the OS pick a free port, and the actual port is read back to build the URL.
        server = WeatherStub.start(0, data)
        System.setProperty("weather.url", "http://127.0.0.1:${server.address.port}/")
        val context = ApplicationProvider.getApplicationContext<Context>()
        agreed()
        // commit() writes synchronously, so the weather preferences are already empty when
        // launchTabs runs.
        context.getSharedPreferences("weather_pref", Context.MODE_PRIVATE).edit().clear().commit()
        return launchTabs()
    }

    @After
    fun stop() {
        closeAll()
        server.stop(0)
        System.clearProperty("weather.url")
    }

    private fun chooseCity(shown: String, city: String) {
        rule.onNodeWithText(shown).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the adapter position whose item equals city; first throws if the list does not
        // contain it.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == city }
        list.performItemClick(list.getChildAt(index), index, 0)
    }

    /**
     * Polls until some node shows the text, and fails after 5000 ms.
     */
    private fun waitForText(text: String) = rule.waitUntil(5000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun chosenCityShowsItsWeatherAndUnknownCityShowsNone() {
        // 服务的数据里没有杭州：选杭州得到 HTTP 错误
        val data = Files.createTempFile("weather", ".tsv")
        // Writing a filtered copy to a temp file keeps the shared data file unchanged.
        Files.write(data, Files.readAllLines(Path.of("stubs/weatherstub/weather-data.tsv")).filter { !it.startsWith("杭州") })
        val main = launch(data)
        rule.onNodeWithText("加载中...").assertExists()
        chooseCity("未知城市", "上海")
        waitForText("9°/3°")
        chooseCity("上海", "杭州")
        // 等待服务的错误回应：主线程空闲时才会弹出提示
        repeat(100) {
            if (ShadowToast.getTextOfLatestToast() == null) {
                Thread.sleep(50)
                rule.waitForIdle()
            }
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("天气获取失败"))
        rule.onNodeWithText("加载中...").assertExists()
        chooseCity("杭州", "北京")
        waitForText("3°/-6°")
        rule.onNodeWithText("3°/-6°").performClick()
        // The forecast screen is relaunched from the started intent, so the following queries
        // reach its content.
        main.follow(WlWeatherActivity::class.java)
        rule.onNodeWithText("北京 天气预报").assertExists()
        waitForText("2026-12-26")
        rule.onNodeWithText("多云转晴").assertExists()
    }
}
