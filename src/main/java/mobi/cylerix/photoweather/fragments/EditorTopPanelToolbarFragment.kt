/*
 * Drives the editor screen's top toolbar: menu taps open the system gallery, post a sticker event
 * on EventBus, log an analytics event and move to the tools screen, or open settings for a result,
 * and the white-tinted back arrow finishes the activity. Results come back through
 * onActivityResult. A URI picked under request code 0 goes to the base fragment's callback as an
 * "editor_on_pick_result" action with the URI under "uri", and returning from settings walks the
 * content view tree. Opening the gallery also tells the EditorMiddlePanelFragment, found by its
 * class-name tag, that the gallery is open.
 */
package mobi.cylerix.photoweather.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager

import mobi.cylerix.commonandroid.tools.ViewTools
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.analytics.AnalyticsCenter
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider
import mobi.cylerix.photoweather.base.BaseFragment
import mobi.cylerix.photoweather.navigation.Navigation
import mobi.cylerix.photoweather.presentation.ui.activities.SettingsActivity
import mobi.cylerix.photoweather.util.GalleryIntent

import org.greenrobot.eventbus.EventBus

class EditorTopPanelToolbarFragment : BaseFragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var navigation: Navigation

    companion object {
        private const val TAG = "EditorTopPanelToolbarFr"

        // request codes
        private val RC_SETTINGS = 7922

        fun newInstance(): EditorTopPanelToolbarFragment {
            return EditorTopPanelToolbarFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_editor__top_panel_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(air.byss.mobi.instaweatherfree.R.id.toolbar) as Toolbar
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // navigation is lateinit and first set here, before the menu listener that uses it is
        // installed.
        navigation = Navigation(this)

        toolbar.inflateMenu(R.menu.menu_editor)
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.gallery -> showGallery()
                R.id.sticker -> EventBus.getDefault().post(OnClickStickerButtonEvent())
                R.id.edit -> {
                    val context: Context = requireContext()
                    // The application object must implement AnalyticsCenterProvider; otherwise
                    // this cast throws.
                    val applicationContext: AnalyticsCenterProvider = context.applicationContext as AnalyticsCenterProvider
                    // The "firebase" analytics lookup may return null; logging is then skipped,
                    // but the tools screen still opens.
                    val analytics: AnalyticsCenter.Analytics? = applicationContext
                            .analyticsCenter
                            .getAnalytics("firebase")
                    analytics?.logEvent("enter_tools", null)

                    navigation.navigateToTools()
                }
                R.id.settings -> startActivityForResult(Intent(context, SettingsActivity::class.java), RC_SETTINGS)
            }
            true
        }

        ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_black_24dp)?.let {
            val mutatedIcon = it.mutate()
            DrawableCompat.setTint(mutatedIcon, ContextCompat.getColor(requireContext(), R.color.white))
            toolbar.navigationIcon = mutatedIcon
        }

        toolbar.setNavigationOnClickListener {
            // Back finishes the whole hosting activity, not just this fragment.
            activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This runs before the request code is checked, so it throws for any result that arrives
        // while the fragment is detached.
        val activity = requireActivity()

        when (requestCode) {
            // gallery pick request
            0 ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Cancelled picks, empty data and a missing URI are all ignored, and the
                    // callback is not called.
                    val uri = data.data
                    if (uri != null) {
                        callback.onActionPerformed("editor_on_pick_result", Bundle().apply {
                            putParcelable("uri", uri)
                        })
                    }
                }

            RC_SETTINGS -> {
                val rootView = activity.findViewById<View>(android.R.id.content)
                val visitor: ViewTools.ViewVisitor = object : ViewTools.ViewVisitor {
                    override fun visitView(view: View): Boolean {
                        return true
                    }
                }
                ViewTools.visitViewRecursively(rootView, visitor)
            }
        }
    }

    // region private methods

    private fun findEditorMiddlePanelFragment(fragmentManager: FragmentManager): EditorMiddlePanelFragment? {
        val fragment = fragmentManager.findFragmentByTag(EditorMiddlePanelFragment::class.java.name)
        // The result is null when no fragment has the tag, when the one found is of another type,
        // or when it is detached.
        return if (fragment !is EditorMiddlePanelFragment || fragment.isDetached) null else fragment
    }

    private fun showGallery() {
        // The gallery opens first, and the middle panel is then told it is open; without a middle
        // panel, only the gallery opens.
        GalleryIntent.openGalleryForPickImageOrVideo(this)

        val fragmentManager = requireFragmentManager()
        val middlePanelFragment = findEditorMiddlePanelFragment(fragmentManager)
        middlePanelFragment?.setIsGalleryOpen(true)
    }

    // endregion

    // region event classes

    class OnPickImageFromAndroidGalleryEvent

    /**
     * As an inner class, each event holds a reference to this fragment, so it can only be created
     * from an instance.
     */
    inner class OnClickStickerButtonEvent

    /**
     * The event carries the picked file's path as a String.
     */
    inner class OnPickVideoFromAndroidGalleryEvent(val filePath: String)

    // endregion
}
