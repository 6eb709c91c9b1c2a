/*
 * Drives the camera screen's top toolbar: it inflates the layout, tints the back arrow white, and
 * turns each menu tap into a call on the CameraMiddlePanelFragment found by its class-name tag, an
 * EventBus post, or an audio permission request. The menu is inflated in onActivityCreated, and
 * onStart then captures its items, so the item fields stay null until that point. The update
 * methods redraw icons and titles from Video.recordWithAudio, the activity's video mode and the
 * intent's aspect ratio extra. The video mode button needs RECORD_AUDIO; when it is missing,
 * EasyPermissions asks for it and onPermissionsGranted repeats the click under the same normalized
 * request code.
 */
package mobi.cylerix.photoweather.fragments

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import mobi.cylerix.camera.camera.base.Video
import mobi.cylerix.camera.modes.CameraModes
import mobi.cylerix.commonjava.util.AndroidUtil
import mobi.cylerix.photoweather.R
import mobi.cylerix.photoweather.helpers.IntentHelper
import mobi.cylerix.photoweather.viewpager.AspectRatio

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class CameraTopPanelFragment : LoggerFragment(), EasyPermissions.PermissionCallbacks {

    private lateinit var toolbar : Toolbar
    private lateinit var drawerLayout : DrawerLayout
    /**
     * These menu items are null until onOptionMenuCreated runs from onStart; methods that reach
     * them with ?. do nothing before then.
     */
    private var photoVideoSwitcher : MenuItem? = null
    private var flashModeSwitcher : MenuItem? = null
    private var aspectRatioSwitcher : MenuItem? = null
    private var micSwitcher : MenuItem? = null

    /**
     * Looked up again on every access by the tag equal to CameraMiddlePanelFragment's class name,
     * so a tap is ignored when that fragment is missing or detached; requireFragmentManager throws
     * if this fragment is not attached.
     */
    private val cameraMiddlePanelFragment : CameraMiddlePanelFragment?
        get() {
            val fragmentManager = requireFragmentManager()
            return getFragment(fragmentManager, CameraMiddlePanelFragment::class.java)
        }

    companion object {

        fun newInstance(): CameraTopPanelFragment {
            return CameraTopPanelFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera__top_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(air.byss.mobi.instaweatherfree.R.id.toolbar) as Toolbar

        val activity = requireActivity()
        // The drawer comes from the hosting activity's layout, not from this fragment's own view.
        drawerLayout = activity.findViewById(air.byss.mobi.instaweatherfree.R.id.drawer_layout) as DrawerLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_black_24dp)?.let {
            // mutate gives this drawable its own state, so the white tint does not spread to other
            // uses of the same resource.
            val mutatedIcon = it.mutate()
            DrawableCompat.setTint(mutatedIcon, ContextCompat.getColor(requireContext(), android.R.color.white))
            toolbar.navigationIcon = mutatedIcon
        }

        toolbar.setNavigationOnClickListener {
        }

        // The menu must exist before onStart, because onOptionMenuCreated reads its items from
        // toolbar.menu.
        toolbar.inflateMenu(R.menu.menu_camera)
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.mode_video -> {
                    // Switching to video needs audio permission; without it the click is held back
                    // until onPermissionsGranted replays it.
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                        clickVideoButton()
                    } else {
                        // The request code passes through AndroidUtil.normalizeId, and
                        // onPermissionsGranted matches against the same normalized value, so the
                        // two must stay in step.
                        val request = PermissionRequest.Builder(this@CameraTopPanelFragment,
                                AndroidUtil.normalizeId(R.id.rc_record_audio_permission),
                                Manifest.permission.RECORD_AUDIO)
                                .setTheme(R.style.EasyPermissions_Light_Dialog)
                                .setRationale(getString(R.string.rationale_audio_permission))
                                .build()
                        EasyPermissions.requestPermissions(request)
                    }
                }
                R.id.switch_camera -> {
                    val middlePanelFragment = cameraMiddlePanelFragment
                    middlePanelFragment?.onClickSwitchCameraButton()
                }
                R.id.mode_flash -> {
                    val middlePanelFragment = cameraMiddlePanelFragment
                    middlePanelFragment?.onClickFlashModeButton()
                }
                R.id.aspect_ratio -> {
                    val middlePanelFragment = cameraMiddlePanelFragment
                    middlePanelFragment?.nextRatio()
                }
                R.id.mic_switcher -> {
                    // The event is posted before the flag flips, so a subscriber that handles it
                    // synchronously still reads the previous Video.recordWithAudio value.
                    EventBus.getDefault().post(OnClickMicButtonEvent())
                    // The flag lives on Video rather than on this fragment, and updateMicButton
                    // redraws the icon from its new value.
                    Video.recordWithAudio = !Video.recordWithAudio
                    updateMicButton()
                }
            }
            // Returning true marks every tap as handled, including items the when does not match.
            true
        }

        // The video mode read from the activity is written back as the editor mode. A missing
        // activity is thrown as a NullPointerException rather than skipped.
        val cameraVideoMode = IntentHelper.isCameraVideoMode(activity)
        val fragmentActivity = activity

        if (fragmentActivity != null) {
            IntentHelper.setEditorMode(fragmentActivity, cameraVideoMode)
        } else {
            throw NullPointerException()
        }
    }

    override fun onStart() {
        super.onStart()

        val menu = toolbar.menu
        // This runs on every start, so the item references are picked up again after the fragment
        // is stopped and restarted.
        onOptionMenuCreated(menu)
    }

    override fun onStop() {
        super.onStop()
    }

    private fun onOptionMenuCreated(menu: Menu) {
        photoVideoSwitcher = menu.findItem(R.id.mode_video)
        flashModeSwitcher = menu.findItem(R.id.mode_flash)
        aspectRatioSwitcher = menu.findItem(R.id.aspect_ratio)
        micSwitcher = menu.findItem(R.id.mic_switcher)
        val activity = requireActivity()
        val aspectRatioExtra = activity.intent.getSerializableExtra("selected_aspect_ratio")
        // A missing extra, or one that is not an AspectRatio, leaves ratio null, and the title is
        // then set to null.
        val ratio = if (aspectRatioExtra is AspectRatio) aspectRatioExtra as AspectRatio else null
        aspectRatioSwitcher?.title =
                ratio?.getDimensionRatioWhenInverse(resources
                        .configuration
                        .orientation == Configuration.ORIENTATION_PORTRAIT)
        updateVideoButton()
        updateMicButton()
    }

    private fun updateMicButton() {
        if (Video.recordWithAudio) {
            micSwitcher?.icon = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_mic_black_24dp)
        } else {
            micSwitcher?.icon = ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_mic_off_black_24dp)
        }
    }

    private fun clickVideoButton() {
        // The middle panel handles the mode change first, so that updateVideoButton then reads the
        // video mode after the click.
        cameraMiddlePanelFragment?.onClickVideoModeButton()
        updateVideoButton()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions reads the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            // Only the audio request is handled; a grant performs the video click that was waiting
            // for permission.
            AndroidUtil.normalizeId(R.id.rc_record_audio_permission) -> clickVideoButton()
        }
    }

    /**
     * A denial changes nothing, so the camera stays in its current mode.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    private fun updateVideoButton() {
        // This returns quietly when the fragment is detached; otherwise it relies on
        // photoVideoSwitcher having been set in onStart.
        val context = context ?: return
        if (IntentHelper.isCameraVideoMode(activity)) {
            photoVideoSwitcher!!.icon = ContextCompat.getDrawable(context, R.drawable.ic_action_videocam_white)
        } else {
            photoVideoSwitcher!!.icon = ContextCompat.getDrawable(context, R.drawable.ic_action_videocam_off_white)
        }
    }

    fun updateAspectRatioButton(ratio: String) {
        // A ratio that arrives before onStart has found the menu item is dropped.
        if (aspectRatioSwitcher != null) {
            aspectRatioSwitcher?.title = ratio
            println()
        }
    }

    fun updateFlashModeButton(flashMode: CameraModes.Flash) {
        // This does nothing when the fragment is detached or the menu items are not yet found;
        // each of the four flash modes has its own icon.
        val context = context ?: return
        if (flashModeSwitcher != null) {
            when (flashMode) {
                CameraModes.Flash.Off -> flashModeSwitcher?.icon =
                        ContextCompat.getDrawable(context, R.drawable.ic_action_flash_off_dark)
                CameraModes.Flash.Auto -> flashModeSwitcher?.icon =
                        ContextCompat.getDrawable(context, R.drawable.ic_action_flash_auto_dark)
                CameraModes.Flash.On -> flashModeSwitcher?.icon =
                        ContextCompat.getDrawable(context, R.drawable.ic_action_flash_on_dark)
                CameraModes.Flash.RedEyes -> flashModeSwitcher?.icon =
                        ContextCompat.getDrawable(context, R.drawable.ic_action_remove_red_eye_white)
            }
        }
    }

    private fun <T : Fragment> getFragment(fragmentManager: FragmentManager, tClass: Class<T>): T? {
        val fragment = fragmentManager.findFragmentByTag(tClass.name)
        // isInstance is false for null, so the !! is reached only for a fragment of the right
        // type; a detached one yields null.
        return if (tClass.isInstance(fragment) && !fragment!!.isDetached) {
            tClass.cast(fragment)
        } else null
    }

    /**
     * The event carries no data; subscribers react only to the fact that it was posted.
     */
    class OnClickMicButtonEvent
}
