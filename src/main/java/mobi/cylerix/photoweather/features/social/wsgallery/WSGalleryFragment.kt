/*
 * Shows the pictures and videos stored in a picture-details repository as a three-column staggered
 * grid, grouped under month headers with the newest month first. onActivityCreated creates the
 * repository, settings, analytics and adapter. onStart subscribes to the event bus, deletes
 * repository entries whose files are gone, then rebuilds the list through updateData and
 * prepareData. prepareData can put a today placeholder and a first-scan card at the top. A result
 * for request code 0 that carries a URI posts a delayed jump to the editor, and onStop cancels it.
 */
package mobi.cylerix.photoweather.features.social.wsgallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import java.io.File
import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mobi.cylerix.commonjava.extensions.getSupportMonth
import mobi.cylerix.commonjava.extensions.getSupportYear
import mobi.cylerix.commonjava.tools.IOTools
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenter
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.application.WeatherShotApplication
import mobi.cylerix.photoweather.data.repository.Settings
import mobi.cylerix.photoweather.events.RequestImportImagesFromWSFolder
import mobi.cylerix.photoweather.events.SelectPageRequestEvent
import mobi.cylerix.photoweather.events.SocialOnNavigationClickEvent
import mobi.cylerix.photoweather.events.UpdatePictureDetailsRepositoryEvent
import mobi.cylerix.photoweather.features.social.FirstScanItemListener
import mobi.cylerix.photoweather.features.social.ImageInfoDialog
import mobi.cylerix.photoweather.features.social.VideoInfoDialog
import mobi.cylerix.photoweather.features.social.wsgallery.data.FirstScanItem
import mobi.cylerix.photoweather.features.social.wsgallery.data.Item
import mobi.cylerix.photoweather.features.social.wsgallery.data.MonthItem
import mobi.cylerix.photoweather.features.social.wsgallery.data.SimpleItem
import mobi.cylerix.photoweather.features.social.wsgallery.data.TodayItem
import mobi.cylerix.photoweather.features.social.wsgallery.listeners.ItemClickListener
import mobi.cylerix.photoweather.features.social.wsgallery.listeners.TodayItemClickListener
import mobi.cylerix.photoweather.fragments.EditorMiddlePanelFragment
import mobi.cylerix.photoweather.fragments.EditorTopPanelToolbarFragment
import mobi.cylerix.photoweather.model.WSFiles
import mobi.cylerix.photoweather.navigation.Navigation
import mobi.cylerix.photoweather.util.EventBusUtils
import mobi.cylerix.photowheater.data.imageinfo.ImageInfoRepository
import mobi.cylerix.photowheater.data.imageinfo.impl.PictureDetailsRepository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WSGalleryFragment : Fragment(), ItemClickListener {

    private lateinit var settings: Settings

    /**
     * Assigned only in onActivityCreated, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: ImageInfoRepository

    /**
     * Keeps the runnable posted in onActivityResult so onStop can remove it from the view's queue.
     */
    private var scheduledTask: Runnable? = null

    private lateinit var adapter: WSGalleryAdapter

    private lateinit var navigation: Navigation

    private lateinit var analyticsCenter: AnalyticsCenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_journal_like_photos, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navigation = Navigation(this)

        repository = PictureDetailsRepository()
        settings = (requireContext().applicationContext as WeatherShotApplication).settings
        analyticsCenter =
            (requireContext().applicationContext as AnalyticsCenterProvider).analyticsCenter

        // The grid has three vertical columns, so items of different heights stack unevenly.
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        val rv = requireView().findViewById<RecyclerView>(R.id.gallery_recycler)
        rv.layoutManager = staggeredGridLayoutManager

        // This fragment is passed as the ItemClickListener, so clicked paths arrive in onItemClick
        // below.
        adapter = WSGalleryAdapter(
            requireContext(),
            this,
            object : TodayItemClickListener {
                override fun onItemClick() {
                    EventBus.getDefault().post(SocialOnNavigationClickEvent())

                    val firebase = analyticsCenter.getAnalytics("firebase")
                    firebase?.logEvent("ws_gallery_today_click", null)
                }
            },
            object : FirstScanItemListener {
                // Clearing the flag stops prepareData from adding the FirstScanItem, and the
                // immediate rebuild removes the card from the screen.
                override fun onClickClose() {
                    PreferenceManager
                        .getDefaultSharedPreferences(requireContext())
                        .edit()
                        .putBoolean(
                            "journal_popup_first_launch",
                            false
                        )
                        .apply()

                    updateData()
                }

                // The flag is cleared here too, but nothing is rebuilt. The card stays until a
                // later updateData call, for example one triggered by the repository update event
                // or by onStart.
                override fun onClickFirstScan() {
                    PreferenceManager
                        .getDefaultSharedPreferences(requireContext())
                        .edit()
                        .putBoolean(
                            "journal_popup_first_launch",
                            false
                        )
                        .apply()

                    EventBus.getDefault().post(
                        RequestImportImagesFromWSFolder()
                    )
                }
            }
        )

        requireView().findViewById<RecyclerView>(R.id.gallery_recycler).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        EventBusUtils.subscribe(this)

        // onActivityCreated runs before onStart, so the adapter is set by now, and its items are
        // those of the last build.
        val items = adapter.items

        // Remove repository entries whose files no longer exist
        val filteredFiles = items.filterIsInstance<SimpleItem>().toList().filter {
            !File(it.path).exists()
        }
        // Only SimpleItem paths are checked, because headers and placeholders have no file. The
        // delete runs before updateData so the rebuilt list leaves out the missing files.
        repository.delete(filteredFiles.map { it.path }.toTypedArray())

        updateData()
    }

    override fun onStop() {
        super.onStop()

        EventBusUtils.unsubscribe(this)
        // Removes a pending editor jump if the fragment stops within the 500 ms delay, since the
        // runnable calls requireActivity and requireFragmentManager.
        view?.removeCallbacks(scheduledTask)
    }

    companion object {
        fun newInstance(): WSGalleryFragment {
            return WSGalleryFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 0 with RESULT_OK and a non-null intent is handled, and every other
        // result is ignored.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    data.data?.let { selectedImageUri ->

                        scheduledTask = object : Runnable {
                            override fun run() {
                                // The old path, URI, byte and cropped-bitmap extras are removed
                                // first, so only the new URI describes the image source.
                                requireActivity().intent.apply {
                                    removeImageSourceExtras(this)

                                    putExtra(
                                        resources.getString(R.string.image_uri),
                                        selectedImageUri
                                    )
                                    putExtra(
                                        getString(R.string.image_source_from),
                                        "editor_android_gallery"
                                    )
                                }

                                EventBus.getDefault().post(EditorTopPanelToolbarFragment.OnPickImageFromAndroidGalleryEvent())
                                EventBus.getDefault()
                                    .post(SelectPageRequestEvent(0))
                                // The !! throws if WSFiles returns no temp file.
                                val photoTempFile = WSFiles.getPhotoTempFile(context)!!.path
                                IOTools.delete(photoTempFile)

                                // If the editor middle panel is already shown, popping back to the
                                // "editor" entry with flags 0 removes the states above it but
                                // keeps that entry. Otherwise the editor is opened through
                                // Navigation.
                                val tag =
                                    requireFragmentManager().findFragmentByTag(EditorMiddlePanelFragment::class.java.name)
                                if (tag != null && tag.isVisible)
                                    requireFragmentManager().popBackStack("editor", 0)
                                else
                                    navigation.navigateToEditor()
                            }
                        }
                        // When the view is already gone, nothing is posted and the jump never
                        // happens.
                        view?.postDelayed(scheduledTask, 500)
                    }

                    // Shown for every non-null intent, even when it holds no URI.
                    Toast.makeText(requireContext(), data.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onItemClick(path: String) {
        if (File(path).exists()) {
            // The last three characters act as the extension, so "clip.mp4" opens VideoInfoDialog
            // and "photo.jpeg" falls through to ImageInfoDialog. The match is case-sensitive, and
            // a path shorter than three characters throws.
            val g = path.substring(path.length - 3)
            when (g) {
                "avi",
                "mkv",
                "mp4" -> VideoInfoDialog.newInstance(0, path)
                    .show(
                        requireFragmentManager(),
                        VideoInfoDialog::class.java.name
                    )
                else -> ImageInfoDialog.newInstance(0, path)
                    .show(
                        requireFragmentManager(),
                        ImageInfoDialog::class.java.name
                    )
            }

            val firebase = analyticsCenter.getAnalytics("firebase")
            firebase?.logEvent("ws_gallery_photo_item_click", null)
        } else {
            Toast.makeText(requireContext(), "file doesn't exist", Toast.LENGTH_LONG).show()
        }
    }

    @Subscribe
    fun onEvent(event: UpdatePictureDetailsRepositoryEvent) {
        // The adapter update and scroll run on the main thread whatever thread posted the event.
        // The scroll to 0 brings the newest entries into view.
        GlobalScope.launch(Dispatchers.Main) {
            updateData()

            requireView().findViewById<RecyclerView>(R.id.gallery_recycler).scrollToPosition(0)
        }
    }

    private fun updateData() {
        adapter.updateItems(
            prepareData()
        )
    }

    private fun prepareData(): List<Item> {
        // Each month key is year * 12 + month. For example, year 2024 month 2 gives 24290 and year
        // 2023 month 11 gives 24287, so the reverse-ordered map puts 2024 first.
        val allPicturesInfo = repository.allPicturesInfo

        // Group by month (year * 12 + month), newest month first
        val sortedMap = allPicturesInfo
            .groupBy { Date(it.timestamp).getSupportMonth() + Date(it.timestamp).getSupportYear() * 12 }
            .toSortedMap(Collections.reverseOrder())
            .mapValues {
                // Within a month the newest picture comes first, and one-element groups are left
                // as they are.
                if (it.value.size > 1) it.value.sortedByDescending { it.timestamp }
                else it.value
            }

        val allItems = mutableListOf<Item>()
        sortedMap.forEach { (_, u) ->
            allItems.addAll(
                u.mapTo(mutableListOf<Item>()) {
                    val date = Date(it.timestamp)

                    SimpleItem(date).apply {
                        width = it.width
                        height = it.height
                        path = it.path

                        // The same three-character suffix sets the type: 3 for video, 2 for gif
                        // and 0 for everything else.
                        itemType = when (it.path.substring(it.path.length - 3)) {
                            "avi" -> 3
                            "gif" -> 2
                            "mkv" -> 3
                            "mp4" -> 3
                            else -> 0
                        }
                    }
                }.also {
                    // groupBy never produces an empty group, so first() is safe. It is the newest
                    // picture of the month, and its date becomes the month header's date.
                    val firstItem = it.first()
                    it.add(0, MonthItem(firstItem.date))
                }
            )
        }

        // The today placeholder is added only when no stored picture has today's date.
        if (!allPicturesInfo.any { Date(it.timestamp).isSameDay(Date()) }) {
            allItems.appendTodayItem()
        }

        // The flag defaults to true, so the card shows until one of the first-scan listener
        // methods clears it. It is inserted after the today item so it ends up at index 0, above
        // everything.
        if (PreferenceManager
                .getDefaultSharedPreferences(requireContext())
                .getBoolean("journal_popup_first_launch", true)
        ) {
            allItems.add(0, FirstScanItem(Date()))
        }

        return allItems
    }

    /**
     * At this point no FirstScanItem has been added yet, so any MonthItem found is at index 0, and
     * inserting at 1 puts the placeholder right below it. If that header is for another month, or
     * the list is empty, a header for the current month is put first.
     */
    private fun MutableList<Item>.appendTodayItem() {
        // Today at midnight, so the TodayItem and its header carry the start of the day.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

        val todayItem = TodayItem(today)

        (firstOrNull { it is MonthItem } as MonthItem?)?.let {
            if (it.date.isSameMonth(todayItem.date)) {
                add(1, todayItem)
            } else {
                add(0, MonthItem(todayItem.date))
                add(1, todayItem)
            }
        } ?: run {
            add(0, MonthItem(todayItem.date))
            add(1, todayItem)
        }
    }

    /**
     * Uses the default Calendar's time zone. Comparing era, year and month keeps the same month in
     * different years apart.
     */
    private fun Date.isSameMonth(otherDate: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = this
        cal2.time = otherDate
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
    }

    /**
     * Removes the four image-source extras, whose keys are string resources.
     */
    private fun removeImageSourceExtras(intent: Intent) {
        with(intent) {
            removeExtra(getString(R.string.image_path))
            removeExtra(getString(R.string.image_uri))
            removeExtra(getString(R.string.image_bytes))
            removeExtra(getString(R.string.cropped_bitmap_byte_array))
        }
    }

    /**
     * Same day means the same era, year and day of year in the default time zone.
     */
    private fun Date.isSameDay(otherDate: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = this
        cal2.time = otherDate
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

}
