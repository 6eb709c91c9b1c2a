/*
 * Persists FrequencyCapsManager history as JSON through Gson in an app-private file. `save` writes
 * the output of `export`, and `restore` passes the parsed map to `importHistory`. Both use the
 * same date pattern, which has second precision and no zone.
 */
package mobi.cylerix.photoweather.data.loader

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.util.Date

import mobi.cylerix.commonandroid.control.FrequencyCapsManager

class FrequencyCapManagerSaver(val context: Context): FrequencyCapsManager.Saver {
	val path = "frequency_caps_manager_history_" + 50000057

	override fun save(host: FrequencyCapsManager) {
		val map = host.export()
		val json = GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().toJson(map)
		try {

			// MODE_PRIVATE replaces the file's previous contents on each save.
			val fos = context.openFileOutput(path, Context.MODE_PRIVATE)
			fos.use { it.write(json.toByteArray()) }
		} catch (e: Exception) {
			// A failure is printed and ignored.
			e.printStackTrace()
		}
	}

	override fun restore(host: FrequencyCapsManager) {
		try {
			val fis = context.openFileInput(path)
			val bytes = fis.use { it.readBytes() }
			val json = String(bytes)
			// An empty file imports nothing.
			if (json.isNotEmpty()) {
				val map = GsonBuilder().setPrettyPrinting().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
						.fromJson<Map<Int, MutableList<Date>>>(json, object : TypeToken<Map<Int, MutableList<Date>>>() {}.type)
				host.importHistory(map)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

}
