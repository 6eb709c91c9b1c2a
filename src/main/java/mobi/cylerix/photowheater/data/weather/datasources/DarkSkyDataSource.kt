/*
 * Fetches a forecast from the Dark Sky API through Retrofit, turns the response text into
 * WeatherData with DarkSkyParser, and reports it through a callback keyed by the caller's request
 * code. The public fetch suspends on the private one, which bridges Retrofit's asynchronous
 * enqueue into a coroutine.
 */
package mobi.cylerix.photowheater.data.weather.datasources

import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import mobi.cylerix.photowheater.data.util.ToStringConverterFactory
import mobi.cylerix.photowheater.data.weather.models.WeatherData
import mobi.cylerix.photowheater.data.weather.parsers.DarkSkyParser
import mobi.cylerix.photowheater.data.weather.services.DarkSkyService
import retrofit2.Retrofit

class DarkSkyDataSource: RemoteWeatherDataSource {

    companion object {
        const val TAG = "DarkSkyDataSource"
        const val API_KEY = "YOUR_DARK_SKY_API_KEY"
    }

    private val retrofit = Retrofit.Builder()
            .baseUrl("https://api.darksky.net/forecast/")
            .addConverterFactory(ToStringConverterFactory())
            .build()

    private val parser = DarkSkyParser()

    private val api = retrofit.create(DarkSkyService::class.java)

    override suspend fun fetch(requestCode: String, latitude: Double, longitude: Double, lang: String, callback: ((key: String, weatherData: WeatherData) -> Unit), responseCodeCallback: ((code: Int) -> Unit)) {
        // Nothing here catches errors, so a failed request or parse propagates to the caller and
        // callback is not invoked.
        callback(requestCode, parser.parse(fetch(latitude, longitude, lang, responseCodeCallback)))
    }

    private suspend fun fetch(latitude: Double, longitude: Double, lang: String, responseCodeCallback: ((code: Int) -> Unit)): String {
        // The coroutine stays suspended until ForecastCallback resumes the continuation it is
        // given, along with this data source and the request parameters.
        return suspendCancellableCoroutine { continuation ->
            api.getForecast(API_KEY, latitude, longitude, "hourly,flags,minutely", lang, "ca").also {
                Log.d(TAG, "request=${it.request()}")
            }.enqueue(ForecastCallback(continuation, this, latitude, longitude, lang, responseCodeCallback))
        }
    }

}
