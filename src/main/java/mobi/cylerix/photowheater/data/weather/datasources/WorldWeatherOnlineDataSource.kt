/*
 * Fetches historical weather for one past date from World Weather Online through Retrofit and
 * hands the parsed WeatherData to a callback tagged with the caller's request code. The public
 * fetch suspends on the private one, which wraps Retrofit's enqueue in a cancellable coroutine. It
 * then parses the returned text with WorldWeatherOnlineParser.
 */
package mobi.cylerix.photowheater.data.weather.datasources

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import mobi.cylerix.photowheater.data.util.ToStringConverterFactory
import mobi.cylerix.photowheater.data.weather.models.WeatherData
import mobi.cylerix.photowheater.data.weather.parsers.WorldWeatherOnlineParser
import mobi.cylerix.photowheater.data.weather.services.WorldWeatherOnlineService
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WorldWeatherOnlineDataSource {

    companion object {
        const val TAG = "WWODataSource"
        const val API_KEY = "YOUR_WORLD_WEATHER_ONLINE_API_KEY"
    }

    private val retrofit = Retrofit.Builder()
            .baseUrl("https://api.worldweatheronline.com/premium/v1/")
            .addConverterFactory(ToStringConverterFactory())
            .build()

    private val parser = WorldWeatherOnlineParser()

    private val api = retrofit.create(WorldWeatherOnlineService::class.java)

    suspend fun fetch(requestCode: String, latitude: Double, longitude: Double, pastDate: Date, callback: ((key: String, weatherData: WeatherData) -> Unit), responseCodeCallback: ((code: Int) -> Unit)) {
        // Any exception from the request or from parsing, other than cancellation, is logged and
        // swallowed, so callback is then never called.
        try {
            callback(requestCode, parser.parse(fetch(latitude, longitude, pastDate, responseCodeCallback)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "", e)
        }
    }

    private suspend fun fetch(latitude: Double, longitude: Double, pastDate: Date, responseCodeCallback: ((code: Int) -> Unit)): String {
        return suspendCancellableCoroutine { continuation ->
            api.request(API_KEY, "$latitude,$longitude", getDateString(pastDate), getDateString(pastDate), "json").also {
                Log.d(TAG, "request=${it.request()}")
            }.enqueue(WeatherCallback(continuation, this, latitude, longitude, pastDate, responseCodeCallback))
        }
    }

    /**
     * A new SimpleDateFormat is built on each call because instances are not thread-safe; the
     * pattern gives year-month-day with zero-padded month and day, in the device's default time
     * zone.
     */
    private fun getDateString(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

}
