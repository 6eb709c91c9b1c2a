/*
 * Schedules and cancels WorkManager jobs for three notification kinds, chosen by a string tag. For
 * the scenario kind it builds five one-off reminders at random daytime moments spread over about a
 * month. For the forecast kind it registers one periodic job under a unique name. Both schedule
 * and cancel ignore any tag they do not list, and cancel undoes what schedule queued: by tag for
 * one-off work, by unique name for the periodic job.
 */
package mobi.cylerix.photoweather.features.notifications

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.random.Random

class NotificationScheduler(val context: Context) {
    fun schedule(notificationTypeTag: String) {
        val workManager = WorkManager.getInstance(context)
        when (notificationTypeTag) {
            "WeatherShotBaseNotification" -> {
                workManager.cancelAllWorkByTag(notificationTypeTag)
            }
            "WeatherShotNotificationScenario" -> {
                // Clearing earlier scenario work first means a repeated call replaces the five
                // reminders instead of adding five more.
                workManager.cancelAllWorkByTag("WeatherShotNotificationScenario")

                //  scenario notification
                val calendar = Calendar.getInstance()

                // first day
                calendar.add(Calendar.HOUR_OF_DAY, Random.nextInt(2, 5))

                // Only hours 21 to 23 trigger the move. If the added hours cross midnight, for
                // example 23:30 plus 3 hours gives 02:30, the hour is 2 and that time is kept.
                val hours = calendar.get(Calendar.HOUR_OF_DAY)
                // move late notifications to a daytime hour on the next day
                if (hours > 20) {
                    // nextInt(9, 20) gives hours 9 to 19 and nextInt(0, 60) gives minutes 0 to 59,
                    // so every rescheduled reminder falls between 09:00 and 19:59.
                    calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(9, 20))
                    calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }

                // scenario 1
                val scenario1 = calendar.time.time

                // day 2
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                // The later reminders land 1, 3, 7 and then 29 or 30 days after the first one's
                // day, each at a new random daytime time.
                calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(9, 20))
                calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))

                // scenario 2
                val scenario2 = calendar.time.time

                // day 4
                calendar.add(Calendar.DAY_OF_YEAR, 2)
                calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(9, 20))
                calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))

                // scenario 3
                val scenario3 = calendar.time.time

                // day 8
                calendar.add(Calendar.DAY_OF_YEAR, 4)
                calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(9, 20))
                calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))

                // scenario 4
                val scenario4 = calendar.time.time

                // day 30 or 31
                calendar.add(Calendar.DAY_OF_YEAR, Random.nextInt(22, 24))
                calendar.set(Calendar.HOUR_OF_DAY, Random.nextInt(9, 20))
                calendar.set(Calendar.MINUTE, Random.nextInt(0, 60))

                // scenario 5
                val scenario5 = calendar.time.time

                // With LINEAR backoff, a worker that asks for a retry waits 2 hours times its
                // attempt count. The tag is what both cancel paths use to remove all five
                // requests.
                val builder = OneTimeWorkRequest.Builder(ScenarioNotificationWorker::class.java)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 2, TimeUnit.HOURS)
                        .addTag("WeatherShotNotificationScenario")

                // Each delay is the target time minus the clock at the moment of building;
                // setInitialDelay replaces the shared builder's previous delay before each build.
                val workRequest1 = builder.setInitialDelay(scenario1 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build()
                workManager.enqueue(workRequest1)

                val workRequest2 = builder.setInitialDelay(scenario2 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build()
                workManager.enqueue(workRequest2)

                val workRequest3 = builder.setInitialDelay(scenario3 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build()
                workManager.enqueue(workRequest3)

                val workRequest4 = builder.setInitialDelay(scenario4 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build()
                workManager.enqueue(workRequest4)

                val workRequest5 = builder.setInitialDelay(scenario5 - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build()
                workManager.enqueue(workRequest5)
            }
            "WeatherShotNotificationForecast" -> {
                // weather forecast notification
                val scheduleParams = WeatherForecastNotificationWorker.SCHEDULE_PARAMS
                // The repeat interval comes from the worker's own SCHEDULE_PARAMS, so changing the
                // period means editing that constant.
                val workRequest1 = PeriodicWorkRequest.Builder(
                        WeatherForecastNotificationWorker::class.java,
                        scheduleParams.timeValue,
                        scheduleParams.timeUnit
                )
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 2, TimeUnit.HOURS)
                        .addTag("WeatherShotNotificationForecast")
                        .build()

                // KEEP leaves an already queued job with this name untouched, so calling schedule
                // again neither duplicates the job nor restarts its period.
                workManager.enqueueUniquePeriodicWork(
                        "WeatherShotNotificationForecast",
                        ExistingPeriodicWorkPolicy.KEEP,
                        workRequest1
                )
            }
        }
    }

    fun cancel(notificationTypeTag: String) {
        val workManager = WorkManager.getInstance(context)
        when (notificationTypeTag) {
            "WeatherShotBaseNotification" -> {
                workManager.cancelAllWorkByTag(notificationTypeTag)
            }
            "WeatherShotNotificationScenario" -> {
                workManager.cancelAllWorkByTag(notificationTypeTag)
            }
            "WeatherShotNotificationForecast" -> {
                // The forecast job is removed by the unique name it was enqueued under, not by its
                // tag.
                workManager.cancelUniqueWork(notificationTypeTag)
            }
        }
    }
}
