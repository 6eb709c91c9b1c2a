/*
 * Rate-limits actions per integer request code. Each FrequencyCap allows at most `amount` recorded
 * grants within the last `milliseconds`, and `request` checks every cap for a code before choosing
 * which callback to call. The `history` map of grant timestamps is shared by `request`, the clear
 * methods and `export`/`importHistory`. `save` and `restore` hand this manager to the optional
 * `saver`, which reads and writes that history through `export` and `importHistory`. A code with
 * no caps is always permitted.
 */
package mobi.cylerix.commonandroid.control

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FrequencyCapsManager {

    /**
     * Example: amount 3 with milliseconds 60000 permits three grants in any trailing minute and
     * denies a fourth.
     */
    class FrequencyCap constructor(
            internal var amount: Int,
            internal var milliseconds: Long
    ) : Serializable

	interface Callback {
		fun doSomething()
		fun doSomethingElse()
	}

	interface Saver {
		fun save(host: FrequencyCapsManager)
		fun restore(host: FrequencyCapsManager)
	}

	var saver: Saver? = null

	private val ruleMap: MutableMap<Int, MutableList<FrequencyCap>> = HashMap<Int, MutableList<FrequencyCap>>()

	private var history: MutableMap<Int, MutableList<Date>> = HashMap<Int, MutableList<Date>>()



	fun addFrequencyCap(requestCode: Int, frequencyCap: FrequencyCap) {
		ruleMap.getOrPut(requestCode) { ArrayList<FrequencyCap>() }.add(frequencyCap)
	}

	fun request(requestCode: Int, callback: Callback) {

		var isPermitted = true

		for (rule in ruleMap.getOrPut(requestCode) { ArrayList<FrequencyCap>() }) {
			// Non-short-circuit `and` still evaluates every cap, and all must pass. Example:
			// grants 10 s and 50 s ago under cap (2, 60000) give a count of 2, which is not below
			// 2, so the request is denied.
			isPermitted = isPermitted and (numberOfResponsesFromLastMilliseconds(requestCode, rule.milliseconds) < rule.amount)
		}

		if (isPermitted) {
			// Only permitted requests are recorded, so denials never count toward a cap.
			history.getOrPut(requestCode) { ArrayList<Date>() }.add(Date())
			callback.doSomething()
		} else {
			callback.doSomethingElse()
		}
	}

	fun clearHistoryOf(requestCode: Int) {
		history.getOrPut(requestCode) { ArrayList() }.clear()
	}

	fun clearHistory() {
		history.clear()
	}
	
	fun export(): MutableMap<Int, MutableList<Date>> {
		// The outer map is a new copy, but its lists are the same objects as in `history`.
		return history.toMutableMap()
	}

	fun importHistory(data: Map<Int, MutableList<Date>>) {
		// Each code in `data` replaces that code's whole list. Codes absent from `data` keep their
		// history.
		history.putAll(data)
	}


    fun save() {
		saver?.save(this)
    }

    fun restore() {
		saver?.restore(this)
    }

	private fun numberOfResponsesFromLastMilliseconds(requestCode: Int, milliseconds: Long): Int {
		val history = history.getOrPut(requestCode) { ArrayList<Date>() }
		val targetBorder = Date().time - milliseconds
		// The comparison is strict, so a grant exactly `milliseconds` old no longer counts.
		return history.count { it.time > targetBorder }
	}




	class StubCallback: Callback {
		override fun doSomething() {

		}

		override fun doSomethingElse() {

		}

	}


	/**
	 * Open, so a subclass can override only one of the two callbacks.
	 */
	open class CallbackAdapter: Callback {

		override fun doSomething() {

		}

		override fun doSomethingElse() {

		}

	}


}
