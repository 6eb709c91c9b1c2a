/*
 * Runs a camera screen with a square preview and a bottom bar whose menu is swapped between
 * camera, video, share and crop controllers as the user moves between shooting and sharing. Every
 * controller built here gets the same menu listener, which forwards taps to the inherited preview
 * camera, gallery, dialog and skins managers. The concrete type of mMenuController is the only
 * record of which menu is showing. The preview reports a ready photo through a camera listener,
 * which switches the bar to the share menu. Skin changes arrive from broadcasts, from the skins
 * activity's result and from setSkin, and an ad is requested at most once per entry to the camera
 * view.
 */
package mobi.cylerix.instaweather.fragments;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.data.skins.SkinSetVO;
import mobi.cylerix.instaweather.interfaces.CameraPreviewListener;
import mobi.cylerix.instaweather.interfaces.StandardProMenuListener;
import mobi.cylerix.instaweather.fragments.skins.SkinSetsFragment;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.other.AdUtils;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.PageIndicator;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.ui.standard_pro.StandardProCameraMenuController;
import mobi.cylerix.instaweather.ui.standard_pro.StandardProCropController;
import mobi.cylerix.instaweather.ui.standard_pro.StandardProMenuController;
import mobi.cylerix.instaweather.ui.standard_pro.StandardProShareMenuController;
import mobi.cylerix.instaweather.ui.standard_pro.StandardProVideoMenuController;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

/**
 * mPreviewCamera, mSkinsManager, mGalleryManager, mDialogManager, mRootView and the screen sizes
 * used throughout are not declared here, so they come from BaseFragment.
 */
public class StandardProFragment extends BaseFragment {

    /**
     * Request code for the skins activity started in showActivityMoreSkins; onActivityResult only
     * acts on results carrying it.
     */
    public static final int REQUEST_SELECT_SKIN_SET = 4;

    private ViewGroup mMenuView;
    /**
     * Controller bound to the bottom bar, replaced by a new one on each menu change; showGallery,
     * retainStandardProMenuController and switchStandardProCameraMenu test its class to learn the
     * current menu. Null until the first menu is built.
     */
    StandardProMenuController mMenuController;
    private RelativeLayout mLayoutForeground;

    //whether an ad should be loaded on the next skin change
    private boolean mRequestLoadAd = true;

    /**
     * Set when a photo is requested and cleared by a delayed task, so taps in between are dropped.
     */
    boolean mIsCameraLock = false;

    private StandardProMenuListener mStandardProMenuListener = new StandardProMenuListener() {
        @Override
        public void takePhoto() {
            //prevent camera to be clicked faster than 2000 ms
            if (!mIsCameraLock) {
                mIsCameraLock = true;

                mPreviewCamera.takePictureProcess();
                // The handler posts to the thread that creates it; after 2000 ms the lock clears
                // and the next tap takes a picture again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsCameraLock = false;
                    }
                }, 2000L);
            }
            // Set on every tap, including one dropped by the lock.
            mPhotoFrom = "Camera";
        }

        @Override
        public void recordVideo() {
            new StringBuilder("onMainMenuVideoRecord ").append(mPreviewCamera.isStateVideoRecording()).append(" ")
                    .append(mPreviewCamera.isStateVideoPlaying());
            AnalyticsUtils.sendStatistic("User Tap", "Record video", "");
            // While a recording is under way and shorter than the minimal duration, the tap only
            // shows a toast and the recorder is not called.
            if (mPreviewCamera.isStateVideoRecording() && !mIsMinimalDurationVideoRecorded) {
                Toast.makeText(getApplicationContext(), getString(R.string.video_is_too_short),
                        Toast.LENGTH_SHORT).show();
            } else {
                // videoRecord is skipped during playback, but the camera flag and photo source are
                // still updated.
                if (!mPreviewCamera.isStateVideoPlaying()) mPreviewCamera.videoRecord();
                mIsCameraOn = false;
                mPhotoFrom = "Camera";
            }
        }

        @Override
        public void switchCameraIcon() {
            // Swaps the bar between camera and video menus, then sets the facing button from the
            // current camera id.
            switchStandardProCameraMenu();
            switchCameraFacingIcon();
        }

        @Override
        public void showSkinSets() {
            showActivityMoreSkins();
        }

        @Override
        public void cameraSwitch() {
            AnalyticsUtils.sendStatistic("User Tap", "Switch Camera", "");
            // The icon is refreshed after the switch so it reflects the new camera id.
            mPreviewCamera.switchCamera();
            switchCameraFacingIcon();
        }

        @Override
        public void savePhotoToGallery() {
            share(2, null);
        }

        @Override
        public void shareToApp() {
            share(3, null);
        }

        @Override
        public void showGallery() {
            mPhotoFrom = "Gallery";
            // The current menu picks the gallery mode: the camera menu opens it for pictures, any
            // other menu for videos, passing the recorded video path.
            if (mMenuController instanceof StandardProCameraMenuController) {
                mGalleryManager.openGalleryForPicture(StandardProFragment.this);
            } else {
                mGalleryManager.openGalleryForVideo(StandardProFragment.this, mPreviewCamera.getRecordedVideoPath());
            }
        }

        @Override
        public void loadPhotoFromGallery(String path) {

        }

        @Override
        public void showLocations() {
            AnalyticsUtils.sendStatistic("User Tap", "Set city", "");
            mDialogManager.showLocationDialog("LocationDialog");
        }

        @Override
        public void cropPhoto() {

        }

        // Cancel and accept both return to the share menu; this listener neither applies nor
        // discards a crop itself.
        @Override
        public void cropCancel() {
            createStandardProShareMenu();
        }

        @Override
        public void cropAccept() {
            createStandardProShareMenu();
        }

        @Override
        public void deletePhoto() {
            // Deleting is handled as a back press; any exception from it is printed and not
            // rethrown.
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadActivitySkinsSets() {

        }
    };

    /**
     * Receives results from the preview camera once onActivityCreated attaches it.
     */
    private CameraPreviewListener mCameraPreviewListener = new CameraPreviewListener() {

        @Override
        public void setViewShare(Bitmap image, int imageOrientation) {
            // The bitmap goes to the preview before the view switches, so the share view opens
            // with the photo already added.
            mPreviewCamera.addPhoto(image);
            viewShare(imageOrientation);
        }

        @Override
        public void setImageTools(Bitmap image) {

        }

        @Override
        public void setPhotoPath(String path) {
            mCurrentPhotoPath = path;
        }

        @Override
        public void savePhotoSucessfully() {
        }
    };

    @Override
    public void release() {

    }

    @Override
    public void viewShare(int imageOrientation) {
        super.viewShare(imageOrientation);
        // The base switch runs first, then the bar is rebuilt as the share menu.
        createStandardProShareMenu();
    }

    @Override
    public void viewCamera() {
        super.viewCamera();
        createStandardProCameraMenu();
        // Re-arms the ad request so the first skin change after returning to the camera may load
        // an ad again.
        mRequestLoadAd = true;
    }

    @Override
    protected void setLayoutSizeRatio() {
        // The preview frame and foreground overlay become squares of screen width; the height left
        // below goes 10% to the page indicator and the rest to the bottom bar. Example: width
        // 1080, height 1920, action bar 168 leaves 672; the indicator gets (int)67.2 = 67 and the
        // bar 605.
        ViewGroup.LayoutParams params = findViewById(R.id.frameView).getLayoutParams();
        params.width = mWidthScreen;
        params.height = mWidthScreen;
        ViewGroup.LayoutParams paramsForeground = mLayoutForeground.getLayoutParams();
        paramsForeground.width = mWidthScreen;
        paramsForeground.height = mWidthScreen;

        int remainingHeight = mHeightScreen - mWidthScreen - mActionBarHeight;
        int pageIndicatorHeight = (int)(remainingHeight * 0.1f);
        ViewGroup.LayoutParams pageIndicatorFrameParams = findViewById(R.id.pageIndicator).getLayoutParams();
        pageIndicatorFrameParams.height = pageIndicatorHeight;
        ViewGroup.LayoutParams buttonsLayoutParams = findViewById(R.id.standardBottomBar).getLayoutParams();
        buttonsLayoutParams.height = remainingHeight - pageIndicatorHeight;
    }

    @Override
    protected void onRegisterBroadcastReceivers() {
        super.onRegisterBroadcastReceivers();
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        String action = intent.getAction();
        // Next and previous skin events may trigger an ad; other actions are handled only by the
        // base handler that already ran.
        switch (action) {
            case "mobi.cylerix.instaweather.events.CreateNextSkinEvent.EVENT_NEXT_SKIN":
            case "mobi.cylerix.instaweather.events.CreatePreviousSkinEvent.EVENT_PREVIOUS_SKIN":
                loadAdd();
                break;
        }
    }

    /**
     * Loads an ad only while mRequestLoadAd is true and then clears it. Example: viewCamera sets
     * it true, the first skin swipe loads an ad, later swipes do nothing until viewCamera runs
     * again.
     */
    private void loadAdd() {
        if (mRequestLoadAd) AdUtils.loadAd(getApplicationContext());
        mRequestLoadAd = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.interface_pro_standard_fragment, container, false);
        mLayoutForeground = (RelativeLayout) findViewById(R.id.layoutForeground);
        // Hidden here; onViewCreated also removes it from the foreground layout.
        findViewById(R.id.imageLogo).setVisibility(View.GONE);
        mMenuView = (ViewGroup) findViewById(R.id.standardBottomBar);

        // While buttons are blocked, both the current controller and the activity's floating
        // button stop taking clicks; the null check covers a block before any menu exists.
        // getActivity is cast, so the host must be a MainActivity.
        setOnMainMenuButtonsBlockListener(new MainMenuButtonsBlock() {
            @Override
            public void onButtonsDisable() {
                if (mMenuController != null) mMenuController.setClickEnabled(false);
                ((MainActivity) getActivity()).setFABEnabled(false);
            }

            @Override
            public void onButtonsEnable() {
                if (mMenuController != null) mMenuController.setClickEnabled(true);
                ((MainActivity) getActivity()).setFABEnabled(true);
            }
        });

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnFABClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivityMoreSkins();
            }
        });

        View logo = mLayoutForeground.findViewById(R.id.imageLogo);
        mLayoutForeground.removeView(logo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Photo results from the preview reach this fragment only once this listener is set.
        mPreviewCamera.setCameraPreviewListener(mCameraPreviewListener);
        PageIndicator mPageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
        mSkinsManager.setPageIndicator(mPageIndicator);

        // With a retained instance, mMenuController may survive from an earlier view, so the menu
        // is rebuilt to match it; otherwise the camera menu is the start state.
        if (this.getRetainInstance()) {
            retainStandardProMenuController();
        } else {
            createStandardProCameraMenu();
        }
    }

    private void retainStandardProMenuController() {
        // Builds a new controller of the same kind on the current mMenuView; with none yet, the
        // camera menu is used. A crop controller matches none of the checks and stays as it is.
        if (mMenuController == null) {
            createStandardProCameraMenu();
        } else {
            if (mMenuController instanceof StandardProCameraMenuController) createStandardProCameraMenu();
            if (mMenuController instanceof StandardProVideoMenuController) createStandardProVideoMenu();
            if (mMenuController instanceof StandardProShareMenuController) createStandardProShareMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_SKIN_SET:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned set is saved as the last one before loading; skinName stays an
                    // empty string when the result has no skin extra. An ad may then load as for a
                    // skin swipe.
                    String newSkinSetName = data.getStringExtra("skin_set");
                    Settings.setLastSkinSet(newSkinSetName);
                    String skinName = "";
                    if (data.hasExtra("skin"))
                        skinName = data.getStringExtra("skin");
                    mSkinsManager.loadNewSkinSets(newSkinSetName, skinName);
                    loadAdd();
                }
                break;
        }
    }

    @Override
    public void onNewIntentAndroidShare(Uri intentMedia) {
        super.onNewIntentAndroidShare(intentMedia);
    }

    @Override
    public void setSkin(int skinNamesOrientation, int skinOffset, String skinSetName) {
        // Shows the skin at these positions of the catalogue, with the third argument, a link's
        // message, as its custom text when it is not empty. Positions outside the catalogue are
        // ignored, and so are sets the skins screen keeps locked (SkinSetsFragment): "paid" until
        // bought, "pro" outside the pro version.
        ArrayList<SkinSetVO> skinSets = ModelFacade.getSkinsModel().getSkinSets();
        // Example: with three sets, an orientation of 3, or an offset equal to that set's skin
        // count, returns before anything is saved.
        if (skinNamesOrientation < 0 || skinNamesOrientation >= skinSets.size()
                || skinOffset < 0 || skinOffset >= skinSets.get(skinNamesOrientation).getSkinsVO().size())
            return;
        SkinSetVO skinSet = skinSets.get(skinNamesOrientation);
        // Only a status of "free" goes on; any other status returns without change.
        if (!SkinSetsFragment.getSkinSetStatus(skinSet).equals("free"))
            return;
        // The set is saved and applied before reloadSkin, so the custom text below goes onto the
        // skin that reload returns.
        Settings.setLastSkinSet(skinSet.getName());
        mSkinsManager.setSkinSetAndSkin(skinSet.getName(), skinSet.getSkinsVO().get(skinOffset).getSkinName());
        SkinsBase skinBase = mSkinsManager.reloadSkin();
        // A null skin or a null or empty text leaves the skin's text untouched and skips
        // reloadSkinText.
        if (skinBase != null && skinSetName != null && !skinSetName.equals("")) {
            skinBase.setCustomText(skinSetName);
            mSkinsManager.reloadSkinText();
        }
        mSkinsManager.refreshTimestamp();
    }

    private void createStandardProCameraMenu() {
        if (mMenuController != null) mMenuController = null;
        // Camera and share menus turn preview gestures off, the crop menu turns them on, and the
        // video menu leaves the setting as it was.
        mPreviewCamera.setActiveGesture(false);
        // Each menu is a new controller on the same bottom bar, with its own layout and the shared
        // listener.
        mMenuController = new StandardProCameraMenuController(getApplicationContext(),
                mMenuView, R.layout.interface_pro_standard_take_photo, mStandardProMenuListener);
    }

    private void createStandardProVideoMenu() {
        if (mMenuController != null) mMenuController = null;
        mMenuController = new StandardProVideoMenuController(getApplicationContext(),
                mMenuView, R.layout.interface_pro_standard_record_video, mStandardProMenuListener);
    }

    final void createStandardProShareMenu() {
        if (mMenuController != null) mMenuController = null;
        mPreviewCamera.setActiveGesture(false);
        mMenuController = new StandardProShareMenuController(getApplicationContext(),
                mMenuView, R.layout.interface_pro_standard_share, mStandardProMenuListener);
    }

    public void createStandardProCropMenu() {
        if (mMenuController != null) mMenuController = null;
        mPreviewCamera.setActiveGesture(true);
        mMenuController = new StandardProCropController(getApplicationContext(),
                mMenuView, R.layout.interface_pro_standard_crop, mStandardProMenuListener);
    }

    final void switchStandardProCameraMenu() {
        // The camera menu toggles to video; video, share and crop all go to the camera menu; with
        // no controller yet, nothing changes.
        if (mMenuController != null) {
            if (mMenuController instanceof StandardProCameraMenuController) {
                createStandardProVideoMenu();
            } else {
                createStandardProCameraMenu();
            }
        }
    }

    public void showActivityMoreSkins() {
        Intent intent = new Intent(getApplicationContext(), SkinsActivity.class);
        // The current set name travels as "selected_skinset"; the chosen set comes back to
        // onActivityResult under REQUEST_SELECT_SKIN_SET.
        intent.putExtra("selected_skinset", mSkinsManager.getActualSkinSetName());
        startActivityForResult(intent, REQUEST_SELECT_SKIN_SET);
        // The slide transition is skipped when the device product name equals that value.
        if (!Build.PRODUCT.equals("shamu"))
            getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    final void switchCameraFacingIcon() {
        TextView cameraSwitch = (TextView) findViewById(R.id.btnCameraSwitch);
        // The button offers the other camera: with the back camera active it shows the front icon
        // and selfie label, otherwise the rear icon and camera label.
        if (mPreviewCamera.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_camera_front, 0, 0);
            cameraSwitch.setText(R.string.menu_selfie);
        } else {
            cameraSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_camera_rear, 0, 0);
            cameraSwitch.setText(R.string.menu_camera);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
