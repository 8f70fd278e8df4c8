/*
 * Holds the chosen city, kept in preferences, and its forecast fetched from the weather service.
 * A new instance fetches the kept city's weather at once.
 */
package weather

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.base.weatherlib.http.WeatherClient
import com.base.weatherlib.http.WeatherResponse
import com.ralterix.bc.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The city lives both in weather_pref and in a StateFlow; the forecast flow is null until a
 * response arrives and again right after each city change.
 */
class WeatherViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("weather_pref", Context.MODE_PRIVATE)
    /**
     * null until a city has been chosen once, in which case init starts no fetch.
     */
    private val city = MutableStateFlow(prefs.getString("city", null))
    private val weather = MutableStateFlow<WeatherResponse?>(null)

    init {
        city.value?.let { load(it) }
    }

    fun cityName(): StateFlow<String?> = city
    fun weatherInfo(): StateFlow<WeatherResponse?> = weather

    /** 弹出城市列表，选中的城市保存并获取天气 */
    fun onCityClick(context: Context) {
        val cities = context.resources.getStringArray(R.array.weather_cities)
        AlertDialog.Builder(context)
            .setTitle("选择城市")
            .setItems(cities) { _, which -> chooseCity(cities[which]) }
            .show()
    }

    fun chooseCity(name: String) {
        prefs.edit().putString("city", name).apply()
        city.value = name
        // Cleared before fetching so the old city's forecast isn't shown under the new name while
        // loading.
        weather.value = null
        load(name)
    }

    /**
     * The base URL is resolved on the calling thread and only the fetch runs on IO; the result is
     * applied back on viewModelScope's main dispatcher. Choosing A and then B while A is loading
     * starts two fetches, and only B's result is kept.
     */
    private fun load(name: String) {
        val app = getApplication<Application>()
        val baseUrl = WeatherClient.baseUrl(app)
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { WeatherClient.fetch(baseUrl, name) }
                // 换城市后才到的旧回应不再显示
                if (city.value == name) weather.value = result
            } catch (e: Exception) {
                // On any exception weather keeps its current value and only a short toast with the
                // exception message is shown.
                Toast.makeText(app, "天气获取失败：${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
