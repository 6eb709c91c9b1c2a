/*
 * Hosts the social screen: a drawer with navigation and a premium button, a toolbar menu, and two
 * tabs that swap a gallery fragment and a journal fragment inside one container. Nearly all setup
 * happens in onActivityCreated, which pulls collaborators from the activity and application
 * context, wires listeners, chooses the first tab from remote config and may show an update or
 * onboarding dialog. Other components talk to the fragment through EventBus, and it only receives
 * those events between onStart and onStop. It also rebuilds the local picture-details repository,
 * either from every image the content resolver finds or from the Weathershot folders under
 * Pictures and Movies.
 */
package mobi.cylerix.photoweather.features.social

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.facebook.FacebookSdk
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mobi.cylerix.commonandroid.control.FrequencyCapsManager
import mobi.cylerix.commonandroid.manager.MyLocationManager
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider
import mobi.cylerix.commonandroid.manager.MyNetworkManager
import mobi.cylerix.commonandroid.manager.MyNetworkManagerProvider
import mobi.cylerix.commonandroid.tools.ExifTool
import mobi.cylerix.commonandroid.util.AndroidCompat
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenter
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.application.MyProperties
import mobi.cylerix.photoweather.application.WeatherShotApplication
import mobi.cylerix.photoweather.base.BaseFragment
import mobi.cylerix.photoweather.billing.playstore.BillingProvider
import mobi.cylerix.photoweather.commons.ValueEventListenerAdapter
import mobi.cylerix.photoweather.config.RemoteConfigProvider
import mobi.cylerix.photoweather.dialogs.inslallfromupdate.NewModuleInfoDialog
import mobi.cylerix.photoweather.events.GotoCameraHintDispatchEvent
import mobi.cylerix.photoweather.events.InventoryUpdatedEvent
import mobi.cylerix.photoweather.events.LockDrawerEvent
import mobi.cylerix.photoweather.events.OnDrawerCloseEvent
import mobi.cylerix.photoweather.events.OnDrawerOpenEvent
import mobi.cylerix.photoweather.events.RequestImportImagesFromWSFolder
import mobi.cylerix.photoweather.events.SocialOnNavigationClickEvent
import mobi.cylerix.photoweather.events.UnlockDrawerEvent
import mobi.cylerix.photoweather.events.UpdatePictureDetailsRepositoryEvent
import mobi.cylerix.photoweather.features.social.journal.JournalFragment
import mobi.cylerix.photoweather.features.social.wsgallery.WSGalleryFragment
import mobi.cylerix.photoweather.guide.OnBoardingTopUserBenefitsDialog
import mobi.cylerix.photoweather.helpers.FirebaseHelper
import mobi.cylerix.photoweather.helpers.PrivateSettings
import mobi.cylerix.photoweather.navigation.Navigation
import mobi.cylerix.photoweather.presentation.ui.dialogs.LearnMorePremiumDialog
import mobi.cylerix.photoweather.util.AndroidStorageHelper
import mobi.cylerix.photoweather.util.EventBusUtils
import mobi.cylerix.photowheater.data.imageinfo.impl.PictureDetailsRepository
import mobi.cylerix.photowheater.data.imageinfo.impl.RealmPictureDetails
import mobi.cylerix.photowheater.data.imageinfo.impl.Tag

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

class SocialFragment : BaseFragment() {
	companion object {
		fun newInstance(): SocialFragment {
			return SocialFragment()
		}

		/**
		 * Request code matched in onActivityResult to recognise the result of the sign-in flow.
		 */
		const val RC_SIGN_IN = 1547
	}

	/**
	 * Created with no looper argument, so it posts to the looper of the thread that builds the
	 * fragment; it delays the go-to-camera hint task, and onStop removes that task.
	 */
	private val handler = Handler()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_social, container, false)
	}

	/**
	 * Not read or assigned anywhere in this class; it is internal, so other code in the module may
	 * set it.
	 */
	internal var postCloseDrawerListener: DrawerLayout.SimpleDrawerListener? = null
	private lateinit var frequencyCapsManager: FrequencyCapsManager
	lateinit var analyticsCenter: AnalyticsCenter
	lateinit var myLocationManager: MyLocationManager
	lateinit var myNetworkManager: MyNetworkManager

	lateinit var billingProvider: BillingProvider
	lateinit var premiumButton: Button

	private lateinit var navigation: Navigation

	/**
	 * The casts here assume the hosting activity implements BillingProvider and the application
	 * implements the provider interfaces and is a WeatherShotApplication; otherwise they throw
	 * ClassCastException before any view is wired.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)


		billingProvider = requireActivity() as BillingProvider

		myNetworkManager = (requireContext()
			.applicationContext as MyNetworkManagerProvider)
			.myNetworkManager

		myLocationManager = (requireContext()
			.applicationContext as MyLocationManagerProvider)
			.myLocationManager

		frequencyCapsManager = (requireContext()
			.applicationContext as WeatherShotApplication)
			.frequencyCapsManager


		// The analytics center is taken from the Facebook SDK's application context rather than
		// from requireContext(), so that context must also implement AnalyticsCenterProvider.
		analyticsCenter = (FacebookSdk.getApplicationContext() as AnalyticsCenterProvider)
			.analyticsCenter


		navigation = Navigation(this)

		// Must be assigned before onStop runs, because onStop removes it from the handler and
		// would throw on an uninitialised lateinit.
		gotoCameraHintTask = GotoCameraHintTask(this)


		requireView().findViewById<FloatingActionButton>(R.id.goto_camera_button).setOnClickListener {
			EventBus.getDefault().post(SocialOnNavigationClickEvent())

			analyticsCenter.getAnalytics("firebase")?.logEvent(
				"goto_camera_floating_button_click", null
			)
		}


		val navigationView = requireView().findViewById<NavigationView>(R.id.navigation_view)!!

		premiumButton = navigationView.getHeaderView(0)
			.findViewById(air.byss.mobi.instaweatherfree.R.id.start_free_trial_button)

		// Sets the button for the subscription state known right now; InventoryUpdatedEvent
		// refreshes it later.
		updatePremiumButton(billingProvider.isSubscriber)

		navigationView.inflateMenu(R.menu.menu_navigation_view)
		// queryWhatsNew

		lastWhatsNewRequest = FirebaseHelper.getWhatsNewPostsRef().orderByChild("timestamp")
			.limitToFirst(1)

		// One-shot check of the news post: the query is ordered by timestamp and limited to one
		// child, and that child's key is compared with the key saved on the device under
		// "lastKeyOnClient".
		lastWhatsNewCallback = object : ValueEventListenerAdapter() {
			override fun onDataChange(snapshot: DataSnapshot) {
				super.onDataChange(snapshot)

				// The result arrives asynchronously, so the fragment may already be hidden;
				// returning early avoids requireView and requireContext on a fragment that may
				// have no view.
				if (!isVisible) {
					return
				}

				if (!snapshot.exists()) {
					return
				}

				if (!snapshot.hasChildren()) {
					return
				}

				val snapshots: List<DataSnapshot> = snapshot.children.toList()

				if (snapshots.isEmpty()) {
					return
				}

				val latestPostId: String? = snapshots[0].key
				val lastKeyOnClient = PrivateSettings().getPreferences(requireContext())
					.getString("lastKeyOnClient", null)

				// On first run the stored key is null, so any post key differs and the marker
				// appears; if both the post key and the stored key are null, nothing is shown.
				if (lastKeyOnClient != latestPostId) {
					// show the news marker and keep the newest post key on it
					requireView().findViewById<NavigationView>(R.id.navigation_view).let { nv ->
						nv.menu.findItem(R.id.news).let { newsItem ->
							newsItem.actionView.findViewById<TextView>(R.id.text_view).let {
								it.visibility = View.VISIBLE
								// The server key is kept on the badge view as a tag, so code
								// holding that view can read it without querying again.
								it.setTag(R.id.last_key_on_server, latestPostId)
							}
						}
					}
				}
			}

		}

		// A single-value read removes itself after it fires; onStop removes it too in case the
		// fragment stops before data arrives.
		lastWhatsNewRequest.addListenerForSingleValueEvent(lastWhatsNewCallback)

		navigationView.setNavigationItemSelectedListener(
			NavigationItemSelectedListener(this)
		)

		val drawerToggle =
			object : ActionBarDrawerToggle(
				activity, requireView().findViewById(R.id.drawer_layout),
				requireView().findViewById(R.id.toolbar),
				R.string.openDrawerContentDescRes, R.string.closeDrawerContentDescRes
			) {
				// Dragging and settling both count as opening, and idle counts as closing only
				// when the start drawer is shut, so subscribers can get the same event more than
				// once for a single gesture.
				override fun onDrawerStateChanged(newState: Int) {
					super.onDrawerStateChanged(newState)

					when (newState) {
						DrawerLayout.STATE_IDLE -> {
							if (!requireView().findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(
									Gravity.START)) {
								EventBus.getDefault().post(OnDrawerCloseEvent())
							}
						}

						DrawerLayout.STATE_SETTLING -> {
							EventBus.getDefault().post(OnDrawerOpenEvent())
						}

						DrawerLayout.STATE_DRAGGING -> {
							EventBus.getDefault().post(OnDrawerOpenEvent())
						}
					}
				}

				override fun onDrawerOpened(drawerView: View) {
					super.onDrawerOpened(drawerView)
					EventBus.getDefault().post(OnDrawerOpenEvent())
				}

				override fun onDrawerClosed(drawerView: View) {
					super.onDrawerClosed(drawerView)
					EventBus.getDefault().post(OnDrawerCloseEvent())
				}
			}

		requireView().findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(drawerToggle)
		// Brings the toolbar hamburger icon in line with the drawer's current state.
		drawerToggle.syncState()

		requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_social)
		requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem ->

			when (menuItem.itemId) {
				R.id.action_import -> {
					// The import runs in GlobalScope, so it is not cancelled when the fragment
					// goes away.
					GlobalScope.launch(block = ImportAction(this))
					return@setOnMenuItemClickListener true
				}

				// Menu item id 321 is matched as a literal and opens one fixed news post by its
				// key.
				321 -> {
					navigation.showWhatsNewPostDetails("2019_09_23_autumn_stickers")
					return@setOnMenuItemClickListener true
				}
			}

			return@setOnMenuItemClickListener false
		}



		val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)!!

		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {

				// Each tab replaces the container only when the wanted fragment is not already in
				// it, so a repeat selection neither recreates the fragment nor logs a second
				// click; a third tab position throws.
				when (tab.position) {
					0 -> {
						// Uses the fragment manager this fragment belongs to, the same one the
						// initial transaction below uses for social_container.
						val fm = requireFragmentManager()
						if (fm.findFragmentById(R.id.social_container) !is WSGalleryFragment) {
							val transaction = fm.beginTransaction()
							transaction.setCustomAnimations(R.anim.alpha_in,
								R.anim.alpha_out
							)
							transaction.replace(
								R.id.social_container,
								WSGalleryFragment.newInstance(), WSGalleryFragment::class.java.name
							)
							transaction.commit()
							analyticsCenter.getAnalytics("firebase")?.logEvent(
								"tab_ws_gallery_click", null
							)
						}
					}

					1 -> {
						val fm = requireFragmentManager()
						if (fm.findFragmentById(R.id.social_container) !is JournalFragment) {
							val transaction = fm.beginTransaction()
							transaction.setCustomAnimations(R.anim.alpha_in,
								R.anim.alpha_out
							)
							transaction.replace(
								R.id.social_container,
								JournalFragment.newInstance(), JournalFragment::class.java.name
							)
							transaction.commit()
							analyticsCenter.getAnalytics("firebase")?.logEvent(
								"tab_ws_journal_click", null
							)


						}
					}

					else -> {
						throw UnknownError("unknown position")
					}
				}

				println("SocialFragment.onTabSelected")
			}

			override fun onTabReselected(tab: TabLayout.Tab) {
				println("SocialFragment.onTabReselected")
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {
				println("SocialFragment.onTabUnselected")
			}

		})



		val fm = requireFragmentManager()

		// Committing after the state is saved would throw IllegalStateException, and a container
		// that already has a child means the state was restored, so the default screen is added
		// only on a fresh start.
		if (!fm.isStateSaved) {
			if (fm.findFragmentById(R.id.social_container) == null) {
				val transaction = fm.beginTransaction()

				// The remote config value picks the first screen: "calendar" opens the journal on
				// tab 1, and "gallery" or any other value, including an empty string, opens the
				// gallery on tab 0.
				when (((requireContext().applicationContext) as RemoteConfigProvider)
					.remoteConfig
					.getString("launch_app_screen")) {
					"calendar" -> {
						// If tab 1 is not already selected, selecting it runs the tab listener
						// registered above, which commits its own replace before this transaction
						// is committed.
						tabLayout.getTabAt(1)?.select()
						transaction.replace(
							R.id.social_container,
							JournalFragment.newInstance(),
							JournalFragment::class.java.name
						)
					}

					"gallery" -> {
						tabLayout.getTabAt(0)?.select()
						transaction.replace(
							R.id.social_container,
							WSGalleryFragment.newInstance(),
							WSGalleryFragment::class.java.name
						)
					}

					else -> {
						tabLayout.getTabAt(0)?.select()
						transaction.replace(
							R.id.social_container,
							WSGalleryFragment.newInstance(),
							WSGalleryFragment::class.java.name
						)
					}
				}

				transaction.commit()
			}
		}



		// show the new module dialog on the first launch after an update
		if (AndroidCompat.isInstallFromUpdate(requireContext(),
				getString(R.string.key_last_update_time))) {

			// Saves the package's current lastUpdateTime under the same key that
			// isInstallFromUpdate was given.
			PreferenceManager.getDefaultSharedPreferences(requireContext())
				.edit()
				.putLong(
					getString(R.string.key_last_update_time),
					requireContext()
						.packageManager
						.getPackageInfo(requireContext().packageName, 0)
						.lastUpdateTime
				)
				.apply()


			// The frequency caps manager decides which callback runs: doSomething shows the
			// new-module dialog and doSomethingElse falls back to the onboarding dialog.
			frequencyCapsManager.request(R.id.rc_new_module_info_dialog_step_1,
				object : FrequencyCapsManager.CallbackAdapter() {
					override fun doSomething() {
						val fm = requireFragmentManager()
						if (!fm.isStateSaved) {
							NewModuleInfoDialog
								.newInstance(R.id.rc_new_module_info_dialog_step_1,
									getString(R.string.new_module_info_dialog_title),
									getString(R.string.new_module_info_dialog_message),
									"file:///android_asset/images/new_layout.jpg",
									getString(R.string.fui_continue_phone_login)
								)
								.show(requireFragmentManager(),
									NewModuleInfoDialog::class.java.name
								)
						}
					}

					override fun doSomethingElse() {
						val myProperties = MyProperties(requireContext())

						if (!myProperties.isDoneIntroDialog) {
							val fragmentTag = OnBoardingTopUserBenefitsDialog::class.java.name
							var dialog: Fragment? =
								requireFragmentManager().findFragmentByTag(fragmentTag)
							// A missing or detached dialog is replaced, which stops a second copy
							// from stacking on one already showing.
							if (dialog == null || dialog.isDetached) {
								if (!requireFragmentManager().isStateSaved) {
									dialog =
										OnBoardingTopUserBenefitsDialog.newInstance(R.id.rc_intro_dialog)
									dialog.show(requireFragmentManager(), fragmentTag)
								}
							}
						}
					}

				})
			// Persists whatever the request above changed in the caps manager.
			frequencyCapsManager.save()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == RC_SIGN_IN) {
			val response = IdpResponse.fromResultIntent(data)

			// Logs at error level even when the response or its error is null, for example after a
			// cancelled sign-in.
			Log.e("FirebaseAuth", "", response?.error)

			if (resultCode == Activity.RESULT_OK) {
				// Successfully signed in
				val user = FirebaseAuth.getInstance().currentUser
				if (user != null) {

					Toast.makeText(requireContext(), "Hi ${user.displayName}!", Toast.LENGTH_LONG).show()

					requireView().findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.sign_in).title =
						"Log out"

					// Membership is a query on the "whitelist" collection for the user's uid,
					// limited to one match; a non-empty result stores true and an empty one stores
					// false.
					FirebaseFirestore.getInstance().collection("whitelist")
						.whereEqualTo("uid", user.uid)
						.limit(1L)
						.get().addOnSuccessListener(requireActivity(),
							object : OnSuccessListener<QuerySnapshot> {
								override fun onSuccess(snapshot: QuerySnapshot) {
									if (!snapshot.isEmpty) {
										PreferenceManager.getDefaultSharedPreferences(requireContext())
											.edit()
											.putBoolean("is_on_whitelist", true)
											.apply()
									} else {
										PreferenceManager.getDefaultSharedPreferences(requireContext())
											.edit()
											.putBoolean("is_on_whitelist", false)
											.apply()
									}
								}
							})
				}
			}
		}
	}

	/**
	 * Subscribers get a "learn more" dialog and everyone else starts the billing flow; the click
	 * listener is replaced every time, so only the most recent one stays active.
	 */
	private fun updatePremiumButton(isSubscriber: Boolean) {
		if (isSubscriber) {
			premiumButton.setText(R.string.learn_more)
			premiumButton.setOnClickListener {
				LearnMorePremiumDialog.newInstance(0).show(
					requireFragmentManager(),
					LearnMorePremiumDialog::class.java.name
				)
			}
		} else {
			premiumButton.setText(R.string.start_free_trial)
			premiumButton.setOnClickListener {
				billingProvider.launchBillingFlow()
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Events are received only from here until onStop unsubscribes.
		EventBusUtils.subscribe(this)

		// The sign-in item's title follows the current Firebase user, so it is correct again after
		// the fragment returns from another screen.
		val user = FirebaseAuth.getInstance().currentUser
		if (user != null) {
			requireView().findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.sign_in).setTitle(
				R.string.log_out)
		} else {
			requireView().findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.sign_in).setTitle(
				R.string.log_in)
		}
	}

	override fun onStop() {
		super.onStop()
		EventBusUtils.unsubscribe(this)
		lastWhatsNewRequest.removeEventListener(lastWhatsNewCallback)


		handler.removeCallbacks(gotoCameraHintTask)
	}

	/**
	 * Reports whether the package manager knows the package; a NameNotFoundException means it does
	 * not.
	 */
	internal fun isPackageExisted(context: Context, packageName: String): Boolean {
		val pm = context.packageManager
		try {
			pm.getPackageInfo(packageName, 0)
		} catch (e: PackageManager.NameNotFoundException) {
			return false
		}

		return true
	}

	/**
	 * Other screens can lock the drawer shut, for example while their own UI needs the edge swipe.
	 */
	@Subscribe
	fun onEvent(event: LockDrawerEvent) {
		requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
			DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
	}

	@Subscribe
	fun onEvent(event: UnlockDrawerEvent) {
		requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
			DrawerLayout.LOCK_MODE_UNLOCKED)
	}

	@Subscribe
	fun onEvent(event: InventoryUpdatedEvent) {
		updatePremiumButton(billingProvider.isSubscriber)
	}

	/**
	 * Clears the repository and then rebuilds it from every image the content resolver returns.
	 */
	private fun importAllImages() {
		val imagesRepository = PictureDetailsRepository()
		imagesRepository.deleteAll()

		val images = AndroidStorageHelper().findAllImages(requireContext().contentResolver)

		// Each record's timestamp comes from the EXIF date, and when ExifTool returns -1 the
		// file's modification time is used instead.
		imagesRepository.save(images.map { file ->
			val (width, height) = AndroidCompat.measureImage(file.path)

			val item = RealmPictureDetails()
			item.path = file.path
			item.width = width
			item.height = height

			var lastModified = ExifTool(file.path).dateTime
			if (lastModified == -1L) {
				lastModified = file.lastModified()
			}
			item.timestamp = lastModified

			// Tags are random, two of seven weather words, so the same file gets different tags on
			// each import.
			item.tags.addAll(generateTags().map { Tag(it) })

			return@map item
		})
	}

	/**
	 * Without read permission the method returns at once and leaves the repository as it is; with
	 * permission it clears the repository before scanning.
	 */
	internal fun importWeathershotDirectory() {
		if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			return
		}

		val imagesRepository = PictureDetailsRepository()
		imagesRepository.deleteAll()

		val images = ArrayList<String>()

		val dirs = arrayListOf<String>(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(),
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
		)
		// Scans only the Weathershot subfolders of Pictures and Movies; a folder that is missing
		// or is not a directory is skipped.
		for (dir in dirs) {
			val dirPath = "$dir/Weathershot"
			val dirFile = File(dirPath)
			if (dirFile.isDirectory) {
				val splitedUp = dirFile.list().map {
					return@map "$dirPath/$it"
				}
				// Matching uses the file ending: images need ".jpg" or ".png", while "gif", "mp4",
				// "avi" and "mkv" are matched without the dot.
				images.addAll(splitedUp.filter { filename ->
					return@filter filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(
						"gif"
					) || filename.endsWith("mp4") || filename.endsWith("avi") || filename.endsWith("mkv")
				})
			}
		}

		// When nothing matches, the repository stays empty after the deleteAll above.
		if (images.isNotEmpty()) {
			imagesRepository.save(images.map { path ->

				val suffixChunk = path.substring(path.length - 3)
				val isVideo =
					"avi" == suffixChunk || "mkv" == suffixChunk || "mp4" == suffixChunk
				val item = RealmPictureDetails()
				item.path = path

				// Video sizes come from the container metadata, and a missing width or height
				// becomes 0; the retriever is released in finally even if reading the data throws.
				val resolution: Pair<Int, Int> = if (isVideo) {
					val retriever = MediaMetadataRetriever()
					try {
						retriever.setDataSource(path)
						val width =
							retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
								?.toInt() ?: 0
						val height =
							retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
								?.toInt() ?: 0
						Pair(width, height)
					} finally {
						retriever.release()
					}
				} else {
					AndroidCompat.measureImage(path)
				}

				item.width = resolution.first
				item.height = resolution.second

				val dateTime = ExifTool(path).dateTime

				var lastModified = dateTime
				if (lastModified == -1L) {
					lastModified = File(path).lastModified()
				}

				// Position is set only when EXIF holds coordinates, read as latitude at index 0
				// and longitude at index 1; otherwise the record keeps its default latitude and
				// longitude.
				val latLng = ExifTool(path).latLng
				if (latLng != null) {
					item.latitude = latLng[0]
					item.longitude = latLng[1]
				}

				item.timestamp = lastModified

				return@map item
			})
		}
	}

	/**
	 * Shuffles a copy of seven fixed words and keeps the first two, so the two tags always differ,
	 * for example ["rainy", "clear"].
	 */
	private fun generateTags(): Array<String> {
		return listOf<String>("sunny",
			"cloudy",
			"stormy",
			"clear",
			"snow",
			"rainy",
			"windy"
		)
			.shuffled()
			.subList(0, 2)
			.toTypedArray()
	}

	@Subscribe
	fun onEvent(event: GotoCameraHintDispatchEvent) {
		// Each event queues another run after 3 seconds, so several events in a row give several
		// runs; onStop cancels every pending run.
		handler.postDelayed(gotoCameraHintTask, 3000L)
	}

	@Subscribe
	fun onEvent(event: RequestImportImagesFromWSFolder) {
		// The import runs off the main thread, and the update event is posted only after it
		// returns, so subscribers reload a repository that is already rewritten.
		GlobalScope.launch {
			importWeathershotDirectory()
			EventBus.getDefault()
				.post(UpdatePictureDetailsRepositoryEvent())
		}
	}

	private lateinit var gotoCameraHintTask: Runnable

	/**
	 * The news query and its callback are kept as fields so onStop can detach the callback from
	 * the same query.
	 */
	private lateinit var lastWhatsNewRequest: Query
	private lateinit var lastWhatsNewCallback: ValueEventListener


}
