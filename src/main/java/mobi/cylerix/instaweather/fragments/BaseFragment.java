/*
 * Base fragment for the camera screen that ties together a live camera preview, a skin layer drawn
 * over the foreground layout, gallery and widget imports, weather and location loading, and photo
 * or video sharing. onCreate reads the screen size, starts the network preloads and registers the
 * timer and network receivers. onActivityCreated relies on the views found in onViewCreated to
 * build the SkinsManager, CameraPreview and GalleryManager. It then either imports a shared
 * picture or asks for a location. Local broadcasts received between onResume and onPause drive
 * skin switching, gestures, cropping, refreshes and offline mode. Fields such as
 * mCurrentPhotoPath, mShareVideoUri and the video processing flags carry state from capture or
 * import through processing to the share chooser.
 */
package mobi.cylerix.instaweather.fragments;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessTokenTracker;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.camera.AnimatedSkinProcessing;
import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.camera.PhotoProcessing;
import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.controllers.NetworkController.NetworkListener;
import mobi.cylerix.instaweather.data.wunderground.LocationVO;
import mobi.cylerix.instaweather.dialog.DialogManager;
import mobi.cylerix.instaweather.events.CreateNewSkinEvent;
import mobi.cylerix.instaweather.events.CropEnabledEvent;
import mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instaweather.events.NetworkChangeEvent;
import mobi.cylerix.instaweather.events.OfflineModeEvent;
import mobi.cylerix.instaweather.events.PhotoGestureEvent;
import mobi.cylerix.instaweather.events.RefreshModelEvent;
import mobi.cylerix.instaweather.events.ReloadSkinEvent;
import mobi.cylerix.instaweather.gallery.GalleryManager;
import mobi.cylerix.instaweather.gesture.PhotoGestureListener;
import mobi.cylerix.instaweather.interfaces.IOverlay;
import mobi.cylerix.instaweather.interfaces.MediaRecorderListener;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.managers.OfflineActionManager;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.other.RateMe;
import mobi.cylerix.instaweather.service.FacebookService;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.AnimationSkin;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.tasks.DetectPictureSavedTask;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.ui.LoadingDataBar;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.DialogUtils;
import mobi.cylerix.instaweather.utils.HashTagUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;
import mobi.cylerix.instaweather.utils.ShareUtils;
import mobi.cylerix.instaweather.utils.StorageUtils;
import mobi.cylerix.instaweather.utils.UriUtils;
import mobi.cylerix.instaweather.utils.ViewUtils;
import mobi.cylerix.instaweather.view.OfflineWidget;
import mobi.cylerix.share_chooser.ShareChooserActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Subclasses must supply setLayoutSizeRatio and setSkin; where the instance is a
 * StandardProFragment, loadNextSkin and setPhotoFromGallery call into it for the more-skins screen
 * and the crop menu.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the one progress dialog that can be open; it is non-null only while shown, so a second
     * showProgressDialog call does nothing until hideProgressDialog clears it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null until showOfflineWidget first runs; hideOfflineWidget and onCropEnabledEvent check for
     * null before using it.
     */
    private OfflineWidget mOfflineWidget;

    /**
     * Built in onViewCreated, so showLoadingMessage and hideLoadingMessage can only be used once
     * the view exists.
     */
    private LoadingDataBar mLoadingDataBar;

    /**
     * Screen size in pixels, read from ScreenUtils in onCreate and passed to SkinsManager and
     * PhotoGestureListener.
     */
    protected int mWidthScreen;
    protected int mHeightScreen;
    /**
     * Measured toolbar height from onViewCreated; CameraPreview receives it when it is constructed
     * in onActivityCreated.
     */
    protected int mActionBarHeight;

    /**
     * Layout that holds the skin; PhotoGestureListener takes its touches and createOverlayImpl
     * captures its drawing cache.
     */
    protected RelativeLayout mLayoutForeground;

    protected FacebookService mFacebookService;
    protected AccessTokenTracker mAccessTokenTracker;
    protected SkinsManager mSkinsManager;
    private AnimatedSkinProcessing mAnimatedSkinProcessing;
    /**
     * Display rotation read once in onCreate and handed to CameraPreview; it is not read again
     * later.
     */
    protected int mWindowRotation;

    protected DialogManager mDialogManager;
    /**
     * Reset to false in both onCreate and onResume.
     */
    boolean mIsIgnoreFirstTimeRunningApp;

    protected ViewGroup mRootView;

    /**
     * At most one of these tasks is kept; runPhotoProcessingAndShare releases the old one before
     * it creates a new one.
     */
    private DetectPictureSavedTask mDetectPictureSavedTask;

    /**
     * Share type constants; setPhotoFromGallery passes SHARE_TYPE_PICTURE to viewShare after a
     * gallery import.
     */
    public static final int SHARE_TYPE_PICTURE = 0;
    public static final int SHARE_TYPE_VIDEO = 1;
    /**
     * Source label sent with share analytics and in the share chooser intent; handleWidgetShare
     * sets it to "Widget".
     */
    protected String mPhotoFrom = "Camera";

    View mClickedShareProvider;
    /**
     * Optional callback registered through setOnMainMenuButtonsBlockListener; videoCancel calls
     * its onButtonsEnable.
     */
    MainMenuButtonsBlock mMainMenuButtonsBlock;
    protected CameraPreview mPreviewCamera;
    protected GalleryManager mGalleryManager;
    /**
     * Output file of the last processed photo; the share chooser is opened on it.
     */
    protected File mPictureFile;
    /**
     * Path of the current picture, or of the recorded video after onMediaRecordingStopped; offline
     * queuing and photo processing read it.
     */
    protected String mCurrentPhotoPath;
    /**
     * Set to true by share for type 2 and not cleared in this class.
     */
    protected boolean mSaveGallery = false;
    /**
     * Whether the offline widget was visible when cropping began, so it can be shown again when
     * cropping ends.
     */
    private boolean mIsOfflineWidget = false;

    /**
     * viewRecording resumes the preview only while this is false, then sets it to true.
     */
    protected boolean mIsCameraOn = true;
    /**
     * share reads these two flags to tell a running encode from a finished one: started is set
     * when recording stops, finished is set by the encoding completed or error callbacks. A new
     * gallery video resets both.
     */
    protected boolean mIsVideoProccessingStarted = false;
    protected boolean mIsVideoProccessingFinished = false;
    /**
     * Copied from the minDurationIsOver argument of each recording progress callback.
     */
    protected boolean mIsMinimalDurationVideoRecorded;
    protected boolean mIsValidVideoDuration;
    protected boolean mIsValidVideoSize;
    Thread mOnMediaEncodingCompletedThread;
    /**
     * URI of the encoded video. A null value makes the next video share start encoding instead of
     * reusing a result.
     */
    protected Uri mShareVideoUri;
    protected ProgressBar mMediaRecorderProgressBar;
    /**
     * Share type remembered while a video encodes, so onMediaEncodingCompleted knows whether to
     * save (2) or open the chooser. The default 3 takes the chooser branch.
     */
    int mShareIdForVideo = 3;

    public BaseFragment() {
        super();
    }

    /**
     * Runs before onActivityCreated, so the foreground layout, loading bar and toolbar height set
     * here are ready when the preview and skins manager are built.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLayoutForeground = (RelativeLayout) findViewById(R.id.layoutForeground);
        View loadingDataBarContainer = findViewById(R.id.loading_data_container_clipping);
        mLoadingDataBar = new LoadingDataBar(loadingDataBarContainer);

        // Requires the hosting activity to be MainActivity, because the cast fails otherwise.
        Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the toolbar reports
        // its natural height even before layout has run.
        toolbar.measure(0, 0);
        mActionBarHeight = toolbar.getMeasuredHeight();

        // Called last, after the toolbar height and screen size are known.
        setLayoutSizeRatio();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ScreenUtils must be initialised before width() and height() are read on the next lines.
        ScreenUtils.initializeWithActivity(getActivity());
        mWidthScreen = ScreenUtils.width();
        mHeightScreen = ScreenUtils.height();

        ModelFacade.loadSkinsModel();

        WindowManager window = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mWindowRotation = window.getDefaultDisplay().getRotation();
        // The FacebookService gets this fragment, and onActivityResult forwards every result to
        // it.
        mFacebookService = new FacebookService(this, getApplicationContext());
        mDialogManager = new DialogManager
                (getApplicationContext(), getFragmentManager(), mFacebookService);
        mIsIgnoreFirstTimeRunningApp = false;

        // These two receivers are registered here and removed only in onDestroy, so timer ticks
        // and network changes still arrive while the fragment is paused, unlike
        // mBroadcastReceiver.
        BroadcastManager.registerReceiver(mTimerBroadcastReceiver,
                new IntentFilter("mobi.cylerix.instaweather.events.TimerEvent.EVENT_TICK"));
        BroadcastManager.registerReceiver(mNetworkChangeBroadcastReceiver,
                new IntentFilter("mobi.cylerix.instaweather.events.NetworkChangeEvent.EVENT_NETWORK_CHANGE"));

        // The listener is set before the preload calls start, so their weather callbacks reach
        // onWeatherForLocationInBackgroundImpl and onWeatherForLocationCompleteImpl.
        NetworkController.setListener(mNetworkListener);
        NetworkController.initFastLoadDataOnStart();
        NetworkController.downloadNewJSONSkins(Settings.getJSONSkinsURL());
        NetworkController.detectWhatsNewPush(Settings.getWhatNewPage());
        HashTagUtils.downloadHashtags();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnimationSkin.init(getActivity());

        // getRetainInstance is false only before the setRetainInstance(true) call below, so a
        // retained instance asks about rating once, not on every activity recreation.
        if(!getRetainInstance()) {
            RateMe.checkRate(getActivity());
        }
        setRetainInstance(true);

        // The Facebook session is initialised only when no user results are cached yet;
        // onNetworkChange repeats this check when the network returns.
        boolean haveUserResults = ModelFacade.getFacebookModel().haveUserResults();

        if(mFacebookService != null && !haveUserResults) {
            mFacebookService.initializeFacebookIfLoggedIn();
        }

        // The model's today date is used once: it is given to the new SkinsManager and then
        // cleared, so a later SkinsManager starts without it.
        Date todayDate = ModelFacade.getTodayDate();
        mSkinsManager = new SkinsManager(getApplicationContext(), mLayoutForeground, mWidthScreen, mHeightScreen, todayDate);
        mSkinsManager.setInfoTextHistory((TextView) findViewById(R.id.textInfo));
        if(todayDate != null) {
            ModelFacade.setTodayDate(null);
        }

        // The gesture listener drives the same SkinsManager that draws on this layout, and uses
        // the screen width for its gesture handling.
        mLayoutForeground.setOnTouchListener
                (
                        new PhotoGestureListener
                                (
                                        getApplicationContext(),
                                        mSkinsManager,
                                        mLayoutForeground,
                                        mWidthScreen
                                )
                );

        // The preview is given its overlay factory, photo view, rotation and recorder listener
        // before it is attached to the camera_preview frame.
        mPreviewCamera = new CameraPreview(getApplicationContext(), mActionBarHeight);
        mPreviewCamera.initOverlay(mOverlay);
        ImageView photoView = (ImageView) findViewById(R.id.photo);
        mPreviewCamera.setPhotoImage(photoView);
        mPreviewCamera.setWindowRotation(mWindowRotation);
        mPreviewCamera.setMediaRecorderListener(mMediaRecorderListener);
        FrameLayout previewLayout = (FrameLayout) findViewById(R.id.camera_preview);
        previewLayout.addView(mPreviewCamera);

        mMediaRecorderProgressBar = (ProgressBar) findViewById(R.id.mediaRecorderProgressBar);

        mGalleryManager = new GalleryManager(getActivity(), mSkinsManager);

        // The launch intent decides the start path. An ACTION_SEND with a stream is imported
        // first; otherwise a widget share is imported; only when neither is present is a fresh
        // location requested.
        Intent intent = getActivity().getIntent();
        boolean widgetShareIntent = hasWidgetShareIntent(intent);
        boolean androidShareIntent = hasAndroidShareIntent(intent);

        if(androidShareIntent) {
            // Not null here, because hasAndroidShareIntent has already checked for EXTRA_STREAM.
            Uri imageUri = getAndroidShareMenuUri(intent);
            handleAndroidShare(imageUri);
        } else if(widgetShareIntent) {
            handleWidgetShare(intent);
        } else {
            NetworkController.getLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook service first, whatever its request code.
        mFacebookService.onActivityResult(requestCode, resultCode, data);

        // Code 1 is handled as a picked image and code 2 as a picked video; other codes only reach
        // the Facebook service.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // Stops only when there is neither a returned URI nor an existing gallery
                    // photo file; a null URI with an existing file still goes on to the MIME
                    // lookup and import.
                    if (uri == null && !mGalleryManager.isPhotoGalleryFileExists()) {
                        break;
                    }

                    String mimeType = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Files.FileColumns.MIME_TYPE);
                    if (mimeType == null) {
                        // A null MIME type becomes empty, so contains() below is safe and the item
                        // is treated as an image. For example "image/jpeg" is imported, while
                        // "video/mp4" shows the unsupported toast.
                        mimeType = "";
                    }

                    if(mimeType.contains("video")) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.image_format_not_supported), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        handleRequestPickImage(uri);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The flags and the encoded URI are reset, so the next video share starts a
                    // fresh encode instead of reusing an earlier one.
                    mIsVideoProccessingStarted = false;
                    mIsVideoProccessingFinished = false;
                    mShareVideoUri = null;

                    String mimeType = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Files.FileColumns.MIME_TYPE);
                    if (mimeType == null) {
                        mimeType = "";
                    }

                    // Only the exact type "video/mp4" is accepted; for example "video/3gpp" gets
                    // the unsupported toast.
                    if (!mimeType.equals("video/mp4")) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.video_format_not_supported), Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        // A file path is used when it can be resolved; otherwise the original
                        // content URI is kept.
                        String serverPath = UriUtils.getVideoFilePathFromUri(getApplicationContext(), uri);
                        if(serverPath != null) {
                            uri = Uri.parse(serverPath);
                        }

                        // The URI is stored and imported through the gallery manager only when the
                        // preview reports that it loaded the video.
                        boolean loadVideo = mPreviewCamera.loadVideo(uri);
                        if(loadVideo) {
                            StorageUtils.storeVideoGalleryUri(uri);
                            mGalleryManager.importVideoFromGallery();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mIsIgnoreFirstTimeRunningApp = false;
        // The media player restart runs before the preview resumes, and the skin and network
        // layers resume after it.
        mPreviewCamera.restartMediaPlayerIfNeeded();
        mPreviewCamera.onResume();
        mSkinsManager.onResume();

        // The skin, gesture, crop, refresh and offline receivers are active only between here and
        // unregisterBroadcastReceivers in onPause.
        onRegisterBroadcastReceivers();

        NetworkController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mPreviewCamera.onPause();
        mSkinsManager.onPause();
        unregisterBroadcastReceivers();

        NetworkController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Preview, dialog and animated processing resources are released separately in release();
        // this callback only stops the skins manager, the receivers registered in onCreate and
        // AnimationSkin.
        mSkinsManager.onDestroy();

        BroadcastManager.unregisterReceiver(mNetworkChangeBroadcastReceiver);
        BroadcastManager.unregisterReceiver(mTimerBroadcastReceiver);

        AnimationSkin.onDestroy();
    }

    /**
     * Each object is null-checked, so release works even if onActivityCreated never built it;
     * NetworkController is released in every case.
     */
    public void release() {
        if(mSkinsManager != null) {
            mSkinsManager.release();
        }
        if(mDialogManager != null) {
            mDialogManager.release();
        }
        if(mAnimatedSkinProcessing != null) {
            mAnimatedSkinProcessing.release();
        }
        if(mPreviewCamera != null) {
            mPreviewCamera.release();
        }
        NetworkController.release();
    }

    /**
     * Called at the end of onViewCreated, when mActionBarHeight and the screen size are already
     * set.
     */
    protected abstract void setLayoutSizeRatio();

    /**
     * Set skin in Standard fragment
     * @param setId set id skin
     * @param skinId skin id in the set
     * @param imageUrl link to the image skin set
     */
    public abstract void setSkin(int setId, int skinId, String imageUrl);

    /**
     * @return true if a subclass has already handled the back press
     */
    public boolean onPreBackPressed() {
        // The base implementation handles nothing, so onBackPressed goes on to the camera check.
        return false;
    }

    /**
     * @return true if the back press was handled
     */
    public boolean onBackPressed() {
        // Trace: while a photo is still pending the press is consumed with no action and true is
        // returned. If a subclass handles it, true is returned. Otherwise the result of
        // checkBackToCameraPreview is returned and skin moving is stopped.
        boolean ret = true;
        if(!mPreviewCamera.isPhotoPending()) {
            if (!onPreBackPressed()) {
                ret = checkBackToCameraPreview(true);
                mSkinsManager.mIsMoveSkin = false;
            }
        }
        return ret;
    }

    /**
     * Need to check whether we need to go back to the camera or camera movie
     * @param isCheckStateVideoPlaying need to check the state of the video playback
     * @return true if the dialog to go back to the camera was shown
     */
    public boolean checkBackToCameraPreview(boolean isCheckStateVideoPlaying) {
        // The dialog is shown when the camera is off, or a video is playing or recording.
        // Otherwise false is returned so the caller can handle back normally.
        boolean ret = true;
        if(mPreviewCamera != null
                && (mPreviewCamera.isCameraOn() == false
                    || mPreviewCamera.isStateVideoPlaying()
                    || mPreviewCamera.isStateVideoRecording())) {
            showDialogBackToCamera(isCheckStateVideoPlaying,true);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Show dialog to go back to the camera or video camera
     * @param isCheckStateVideoPlaying need to check the state of the video playback
     */
    protected void showDialogBackToCamera(final boolean isCheckStateVideoPlaying, boolean isCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                //TODO: Strings
                .setMessage("Do you want to discard changes?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Yes with isCheckStateVideoPlaying true runs the full backToCameraPreview
                    // reset; with false it only resumes the camera preview. No just closes the
                    // dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(isCheckStateVideoPlaying) {
                            backToCameraPreview();
                        } else {
                            viewCamera();
                        }
                    }
                });

        builder.show();
    }

    public void backToCameraPreview() {
        // allow to use actual weather
        GetWeatherForLocationTask.useHistoryWeather = false;

        // The photo is removed and any video state cancelled before GPS is re-enabled and a
        // refresh forced, so the camera returns with live location and weather.
        mPreviewCamera.removePhoto();
        videoCancel();
        // Turns GPS back on after handleWidgetShare turned it off for an import.
        NetworkController.setIsGPSEnabled(true);
        NetworkController.forceRefresh();
        boolean isLocationOrWeatherChangedDuringImport = Settings.isLocationOrWeatherChangedDuringImport();
        // After a widget import changed the location or weather, the flag is cleared and the skins
        // manager's date is reset, so the camera view stops showing the imported data.
        if(isLocationOrWeatherChangedDuringImport) {
            Settings.setLocationOrWeatherChangedDuringImport(false);
            if(mSkinsManager != null) {
                mSkinsManager.setTodayDate(null);
            }
        }
        viewCamera();
    }

    /**
     * If you need back to camera movie, reset media player and video
     */
    private void videoCancel() {
        // The three checks below are independent, so more than one can run in a single call.
        if(mPreviewCamera.isStateVideoPlaying()) {
            mPreviewCamera.releaseMediaPlayer();
            mPreviewCamera.setStateIDLE();
        }
        // An encode that has started but not finished is aborted through the preview's back
        // handling, and the view returns to recording mode.
        if(mPreviewCamera.isVideoProccessingStarted() == true
                && mPreviewCamera.isVideoProccessingFinished() == false) {
            mPreviewCamera.onBackPressed();
            mSkinsManager.mIsMoveSkin = false;
            viewRecording();
        }
        if(mPreviewCamera.isStateVideoRecording()) {
            mShareVideoUri = null;
            if(mMediaRecorderListener != null) {
                // Calling the listener sets mIsVideoProccessingStarted, takes the video path,
                // shows the Processing dialog and starts an encoding that the preview's
                // onBackPressed below drops.
                mMediaRecorderListener.onMediaRecordingStopped();
            }
            mPreviewCamera.onBackPressed();
            // The reset to recording mode is posted 50 ms later on this thread's looper instead of
            // running at once; the Handler needs the calling thread to have a Looper, which the UI
            // thread has.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSkinsManager.mIsMoveSkin = false;
                    viewRecording();
                }
            }, 50L);
        }
        if(mMainMenuButtonsBlock != null) {
            mMainMenuButtonsBlock.onButtonsEnable();
        }
    }

    /**
     * Shows the camera preview
     */
    public void viewCamera() {
        // Only resumes the preview; photo and video state are left unchanged, unlike
        // backToCameraPreview.
        mPreviewCamera.onResume();
    }

    public void viewShare(int typeShare) {
        // The base version only logs the screen; typeShare is not used here.
        AnalyticsUtils.sendScreenStatistic("View Photo");
    }

    protected void onRegisterBroadcastReceivers() {
        // One receiver is registered for all ten actions, and onReceiveBroadcast dispatches on the
        // action. SURFACE_CHANGED has no case in the base switch, so it does nothing there.
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CreateNextSkinEvent.EVENT_NEXT_SKIN"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CreatePreviousSkinEvent.EVENT_PREVIOUS_SKIN"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CreateNewSkinEvent.EVENT_NEW_SKIN"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.ReloadSkinEvent.EVENT_SKIN_IS_RELOADED"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.PhotoGestureEvent.EVENT_TYPE_GESTURE"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.CropEnabledEvent.EVENT_CROP"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.SurfaceChangedEvent.EVENT_SURFACE_CHANGED"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.RefreshModelEvent.EVENT_REFRESH"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.OfflineModeEvent.EVENT_OFFLINE_MODE"));
        BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent.EVENT_DETAILS"));
    }

    /**
     * BroadcastReceiver
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped before dispatch.
            if (intent == null) {
                return;
            }
            onReceiveBroadcast(intent);
        }
    };

    /**
     * BroadcastReceiver
     * @param intent would be parsed in accordance with EVENT_TYPE
     */
    protected void onReceiveBroadcast(Intent intent) {
        boolean enabled;
        // Actions without a case fall through the switch with no effect.
        switch (intent.getAction()) {
            case "mobi.cylerix.instaweather.events.CreateNextSkinEvent.EVENT_NEXT_SKIN":
                loadNextSkin();
                break;
            case "mobi.cylerix.instaweather.events.CreatePreviousSkinEvent.EVENT_PREVIOUS_SKIN":
                loadPreviousSkin();
                break;
            case "mobi.cylerix.instaweather.events.CreateNewSkinEvent.EVENT_NEW_SKIN":
                // Each event wrapper reads its extras from the intent, and only the extracted
                // values are passed on.
                CreateNewSkinEvent createNewSkinEvent = new CreateNewSkinEvent(intent);
                String setName = createNewSkinEvent.getSetName();
                String skinName = createNewSkinEvent.getSkinName();
                onCreateNewSkin(setName, skinName);
                break;
            case "mobi.cylerix.instaweather.events.ReloadSkinEvent.EVENT_SKIN_IS_RELOADED":
                ReloadSkinEvent reloadSkinEvent = new ReloadSkinEvent(intent);
                int typeReload = reloadSkinEvent.getTypeReload();
                // The reload type is passed to the skins manager unchanged.
                mSkinsManager.reloadSkinEvent(typeReload);
                break;
            case "mobi.cylerix.instaweather.events.PhotoGestureEvent.EVENT_TYPE_GESTURE":
                PhotoGestureEvent photoGestureEvent = new PhotoGestureEvent(intent);
                int typeGesture = photoGestureEvent.getTypeGesture();
                onGestureEvent(typeGesture);
                break;
            case "mobi.cylerix.instaweather.events.CropEnabledEvent.EVENT_CROP":
                CropEnabledEvent cropEnabledEvent = new CropEnabledEvent(intent);
                enabled = cropEnabledEvent.isEnabled();
                onCropEnabledEvent(enabled);
                break;
            case "mobi.cylerix.instaweather.events.RefreshModelEvent.EVENT_REFRESH":
                RefreshModelEvent refreshModelEvent = new RefreshModelEvent(intent);
                boolean useLastKnownLocation = refreshModelEvent.useLastKnownLocation();
                onRefreshModel(useLastKnownLocation);
                break;
            case "mobi.cylerix.instaweather.events.OfflineModeEvent.EVENT_OFFLINE_MODE":
                OfflineModeEvent offlineModeEvent = new OfflineModeEvent(intent);
                boolean inOfflineMode = offlineModeEvent.isInOfflineMode();
                boolean hasOfflineWeather = offlineModeEvent.hasOfflineWeather();
                onOfflineMode(inOfflineMode, hasOfflineWeather);
                break;
            case "mobi.cylerix.instaweather.events.GoogleVenuesDetailsEvent.EVENT_DETAILS":
                GoogleVenuesDetailsEvent googleVenuesDetailsEvent = new GoogleVenuesDetailsEvent(intent);
                String reference = googleVenuesDetailsEvent.reference();
                onGetGoogleVenuesDetails(reference);
                break;
        }
    }

    /**
     * Gesture codes: 0 reloads the skin text, 1 opens the location dialog, 2 the places dialog, 3
     * to 5 the friends dialog in three skin modes, 6 and 7 the edit text dialog with false or
     * true. Other codes are ignored.
     */
    private void onGestureEvent(int typeGesture) {
        switch (typeGesture) {
            case 0:
                mSkinsManager.reloadSkinText();
                break;
            case 1:
                mDialogManager.showLocationDialog("LocationDialog");
                break;
            case 2:
                mDialogManager.showGooglePlacesDialog("GooglePlacesDialog");
                break;
            case 3:
                mDialogManager.showFacebookFriendsDialog(detectClickSkin.SET_FACEBOOK, "FacebookFriendsDialog");
                break;
            case 4:
                mDialogManager.showFacebookFriendsDialog(detectClickSkin.SET_FACEBOOK_MORE, "FacebookFriendsDialog");
                break;
            case 5:
                mDialogManager.showFacebookFriendsDialog(detectClickSkin.SET_FACEBOOK_VS, "FacebookFriendsDialog");
                break;
            case 6:
                mDialogManager.showEditTextDialog(mSkinsManager.getActualSkin(),false);
                break;
            case 7:
                mDialogManager.showEditTextDialog(mSkinsManager.getActualSkin(),true);
                break;
        }
    }

    private void loadNextSkin() {
        // With circular skins on, the next skin always loads. Otherwise loading stops at the last
        // skin of the model's list, where a StandardProFragment opens the more-skins screen and
        // other subclasses do nothing.
        if(Configurations.isSkinCircular() || !ModelFacade.getSkinsModel().isSkinLast(mSkinsManager.getActualSkinSetName(), mSkinsManager.getActualSkinName())) {
            mSkinsManager.loadNextSkin();
        } else {
            if (this instanceof StandardProFragment) {
                StandardProFragment standardProFragment = (StandardProFragment) this;
                standardProFragment.showActivityMoreSkins();
            }
        }
    }

    private void loadPreviousSkin() {
        // At the first skin of a non-circular list the press is ignored.
        if(Configurations.isSkinCircular() || !ModelFacade.getSkinsModel().isSkinFirst(mSkinsManager.getActualSkinSetName(), mSkinsManager.getActualSkinName())) {
            mSkinsManager.loadPreviousSkin();
        }
    }

    private void onCreateNewSkin(String setName, String skinName) {
        // With no set name the skin is looked up by skin name alone.
        if (setName != null) {
            mSkinsManager.loadNewSkin(setName, skinName);
        } else {
            mSkinsManager.loadNewSkin(skinName);
        }
    }

    private void onGetGoogleVenuesDetails(String reference) {
        // The reference is stored before the weather request, so onRefreshModel can later fetch
        // weather for the same place again.
        ModelFacade.getLocalizationModel().setGoogleReference(reference);
        NetworkController.getWeatherForPlace(reference);
    }

    /**
     * Looks in mRootView when a subclass has set it, otherwise in getView(). getView() is null
     * before the view is created, so this is for use from onViewCreated onward.
     */
    protected View findViewById(int id) {
        if(mRootView == null) {
            return getView().findViewById(id);
        }
        return mRootView.findViewById(id);
    }

    protected Context getApplicationContext() {
        // Returns null while the fragment is detached; share and onNetworkChange check for this.
        return (getActivity() == null ? null : getActivity().getApplicationContext());
    }

    /**
     * View overlay when crop photo
     */
    private void onCropEnabledEvent(boolean enabled) {
        // Trace: the widget is visible when cropping starts, so the flag becomes true and the
        // widget is hidden; when cropping ends it is shown again. A widget that was hidden at the
        // start stays hidden.
        if(enabled) {
            mIsOfflineWidget = mOfflineWidget != null && mOfflineWidget.getVisibility() == View.VISIBLE;
            if(mIsOfflineWidget) {
                mOfflineWidget.setVisibility(View.INVISIBLE);
            }
        } else {
            if(mIsOfflineWidget && mOfflineWidget != null) {
                mOfflineWidget.setVisibility(View.VISIBLE);
            }
        }
    }

    private void unregisterBroadcastReceivers() {
        BroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Shared Intent Chooser
     * @param typeShare share target id; 1 needs Facebook Messenger, 2 saves to the gallery
     */
    protected void share(final int typeShare, final Object data) {
        // Ignored while a touch gesture is in progress. After that the checks run in order, and
        // the first one that fails shows a message and stops the share.
        if(PhotoGestureListener.isTouch()) {
            return;
        }
        Context context = getApplicationContext();
        if (context == null) {
            return;
        } else if (!ShareUtils.appInstalledOrNot(getActivity(), "com.facebook.orca") && typeShare == 1) {
            ShareUtils.goToGoolePlayMessenger(getActivity());
        } else {
            if (typeShare == 2) {
                // Set before the remaining checks, so it stays true even if a later check stops
                // the share.
                mSaveGallery = true;
            }
            // Online but without location or weather results yet means a lookup is still running,
            // so the user is asked to wait.
            if (NetworkUtils.isOnline() && (!ModelFacade.getLocalizationModel().hasResults() || !ModelFacade.getWeatherModel().hasResults())) {
                DialogUtils.showToast(context, context.getString(R.string.loader_checking_weather));
            } else if (mSkinsManager == null || mSkinsManager.getActualSkin() == null) {
                Toast toast = Toast.makeText(context, R.string.error_generic_message, Toast.LENGTH_LONG);
                toast.show();
            } else if (mPreviewCamera.isCameraOn()) {
                Toast toast = Toast.makeText(context, "Please take a photo!", Toast.LENGTH_LONG);
                toast.show();
            } else {
                boolean skinIsAvailableOfflineMode = mSkinsManager.getActualSkin().isAvailableInOfflineMode();
                // A skin that does not support history weather cannot be shared while history
                // weather is shown.
                if (ModelFacade.getWeatherModel().hasHistoryWeather() && !mSkinsManager.isSkinAvailableHistory()) {

                    Toast toast = Toast.makeText(context, R.string.toast_history_mode_skin_unavailable, Toast.LENGTH_LONG);
                    toast.show();
                } else if (Settings.isVersionPro() && Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().hasOfflineWeather()) {
                    if (!skinIsAvailableOfflineMode) {
                        Toast toast = Toast.makeText(context, R.string.toast_offline_mode_skin_unavailable, Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    Matrix cropMatrix = null;
                    RectF cropRect = null;
                    // Without a preview the crop stays null with scale 1, and nothing is queued
                    // below.
                    float cropScale = 1.f;

                    if (mPreviewCamera != null) {
                        cropMatrix = mPreviewCamera.getCropMatrix();
                        cropRect = mPreviewCamera.getCropRect();
                        cropScale = mPreviewCamera.getCropScale();
                    }

                    JSONArray jsonMatrix = null, jsonRect = null;

                    if (cropMatrix != null && cropRect != null) {
                        // Matrix.getValues fills nine values in row-major order, and they are
                        // stored in that order; the rect is stored as [left, top, right, bottom].
                        // JSONArray.put throws JSONException for NaN or infinite values, and that
                        // exception is only logged.
                        float[] matrixFloats = new float[9];
                        cropMatrix.getValues(matrixFloats);

                        try {
                            jsonMatrix = new JSONArray();
                            jsonMatrix.put(matrixFloats[0]);
                            jsonMatrix.put(matrixFloats[1]);
                            jsonMatrix.put(matrixFloats[2]);
                            jsonMatrix.put(matrixFloats[3]);
                            jsonMatrix.put(matrixFloats[4]);
                            jsonMatrix.put(matrixFloats[5]);
                            jsonMatrix.put(matrixFloats[6]);
                            jsonMatrix.put(matrixFloats[7]);
                            jsonMatrix.put(matrixFloats[8]);

                            jsonRect = new JSONArray();
                            jsonRect.put(cropRect.left);
                            jsonRect.put(cropRect.top);
                            jsonRect.put(cropRect.right);
                            jsonRect.put(cropRect.bottom);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Without serialised crop data nothing is queued and no message is shown.
                    if (jsonMatrix != null && jsonRect != null) {
                        if (mCurrentPhotoPath != null) {
                            AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_share", "");
                            // The queued action carries the photo path, the current coordinates,
                            // the skin set and id, and the crop as JSON strings with its scale; a
                            // dialog then tells the user that the share is deferred.
                            OfflineUtils.addOfflinePictureAction(mCurrentPhotoPath, ModelFacade.getLocalizationModel().getLatitude(), ModelFacade.getLocalizationModel().getLongitude(),
                                    mSkinsManager.getSkinSet(), mSkinsManager.getSkinId(), false, "",
                                    jsonMatrix.toString(), jsonRect.toString(), cropScale);
                            mDialogManager.showAlertDialog(getActivity(), ResourcesUtils.getString(R.string.dialog_offline_mode_title),
                                    ResourcesUtils.getString(R.string.dialog_offline_mode_message_share), ResourcesUtils.getString(R.string.ok), null, 500L, true);
                        } else {
                            DialogUtils.showToast(getApplicationContext(), getString(R.string.error_generic_message));
                        }
                    }
                } else {
                    AnalyticsUtils.sendStatistic("User Tap", "Share", AnalyticsUtils.getShareSource());
                    // Video share: animated skins are refused. Otherwise the share type is
                    // remembered and, with no encoded URI, encoding starts and
                    // onMediaEncodingCompleted finishes the save or share. With a URI, a running
                    // encode gets a wait toast, and a finished one is reused: type 2 only logs and
                    // toasts, other types open the chooser.
                    if (mPreviewCamera.isStateVideoPlaying()) {
                        if (mSkinsManager.getActualSkin() != null
                                && mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
                            Toast.makeText(getApplicationContext(), R.string.animation_video_mode_not_supported, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            mShareIdForVideo = typeShare;
                            if (mShareVideoUri == null) {
                                mPreviewCamera.startVideoProcessing();
                            } else {
                                if (mIsVideoProccessingStarted == true &&
                                        mIsVideoProccessingFinished == false) {
                                    Toast.makeText(context, getString(R.string.wait_encoding_not_finished), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (typeShare == 2) {
                                        String actualSkinName = mSkinsManager.getActualSkinName();
                                        AnalyticsUtils.sendShareStatistic("Gallery", actualSkinName, mPhotoFrom);
                                        AnalyticsUtils.sendStatisticAnswersShare("Gallery", actualSkinName, "image/*", mPhotoFrom);
                                        Toast toast = Toast.makeText(context, R.string.video_saved_successfully, Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        startActivityShare(getActivity(), mShareVideoUri, "video/*");
                                    }
                                }
                            }
                        }
                    } else {
                        runPhotoProcessingAndShare(typeShare, data);
                    }
                }
            }
        }
    }

    /**
     * Prepare to generate and save a photo, delete DetectPictureSavedTask
     * @param typeShare share target id, 2 saves to the gallery
     * @param data passed on to the photo processing
     */
    private void runPhotoProcessingAndShare(final int typeShare, final Object data) {
        // Any earlier waiting task is released first, so only the latest share request continues
        // after the save.
        if(mDetectPictureSavedTask != null) {
            mDetectPictureSavedTask.release();
            mDetectPictureSavedTask = null;
        }
        // CameraPreview.IS_PICTURE_SAVE_COMPLETE is static and shared; imports set it to true.
        // When a camera save is still running, the task shows the progress dialog and continues
        // once the save is detected, and the processing callbacks hide the dialog.
        if(CameraPreview.IS_PICTURE_SAVE_COMPLETE) {
            _runPhotoProcessingAndShare(typeShare, data);
        } else {
            mDetectPictureSavedTask = new DetectPictureSavedTask();
            mDetectPictureSavedTask.setOnTaskListenerListener(new DetectPictureSavedTask.OnTaskListener() {
                @Override
                public void onPreExecute() {
                    showProgressDialog("", "Processing...");
                }

                @Override
                public void onPostExecute() {
                    _runPhotoProcessingAndShare(typeShare, data);
                }
            });
            mDetectPictureSavedTask.runInParallel();
        }
    }

    /**
     * Prepair PhotoProcessing and share
     * @param typeShare share target id, 2 saves to the gallery
     * @param data passed on to the photo processing
     */
    final void _runPhotoProcessingAndShare(final int typeShare, final Object data) {
        // Animated skins are rendered by AnimatedSkinProcessing into a file it chooses; static
        // skins go through PhotoProcessing into mPictureFile. Both callbacks hide the progress
        // dialog, then either show the saved toast for type 2 or open the share chooser.
        if (mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
            SkinBaseAnimated animatedSkin = (SkinBaseAnimated) mSkinsManager.getActualSkin();
            mAnimatedSkinProcessing = new AnimatedSkinProcessing();
            mAnimatedSkinProcessing.setListenerAnimatedProcessing(new AnimatedSkinProcessing.AnimatedProcessingListener() {
                @Override
                public void onSaveBitmap(Uri uri, String pathLatest) {
                    // mPictureFile is taken from the returned URI's path, because the animated
                    // processor picks the output location itself.
                    mPictureFile = new File(uri.getPath());
                    hideProgressDialog();
                    if (typeShare == 2) {
                        String actualSkinName = mSkinsManager.getActualSkinName();
                        AnalyticsUtils.sendShareStatistic("Gallery", actualSkinName, mPhotoFrom);
                        AnalyticsUtils.sendStatisticAnswersShare("Gallery", actualSkinName, "image/*", mPhotoFrom);
                        Toast.makeText(getApplicationContext(), R.string.photo_saved_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        startActivityShare(getActivity(), mPictureFile, "image/*");
                    }
                }

                @Override
                public void onSaveBitmapError() {
                    hideProgressDialog();
                    DialogUtils.showToast(getApplicationContext(), getString(R.string.capture_save_error));
                }
            });
            // Kept in mAnimatedSkinProcessing, so release() can stop it.
            mAnimatedSkinProcessing.start(getActivity(), mPreviewCamera.mAttacher, animatedSkin, mCurrentPhotoPath, typeShare, (FrameLayout) findViewById(R.id.frameView));
        } else {
            // The output file is created before processing starts, and onSaveBitmap shares this
            // same file.
            mPictureFile = PhotoUtils.getOutputMediaFile(2, getApplicationContext());
            PhotoProcessing.OnPhotoProcessingListener processingListener = new PhotoProcessing.OnPhotoProcessingListener() {
                @Override
                public void onSaveBitmap(Uri uri) {
                    hideProgressDialog();
                    if (typeShare == 2) {
                        String actualSkinName = mSkinsManager.getActualSkinName();
                        AnalyticsUtils.sendShareStatistic("Gallery", actualSkinName, mPhotoFrom);
                        AnalyticsUtils.sendStatisticAnswersShare("Gallery", actualSkinName, "image/*", mPhotoFrom);
                        Toast.makeText(getApplicationContext(), R.string.photo_saved_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        startActivityShare(getActivity(), mPictureFile, "image/*");
                    }
                }

                @Override
                public void onSaveBitmapError() {
                    hideProgressDialog();
                    DialogUtils.showToast(getApplicationContext(), getString(R.string.capture_save_error));
                }
            };

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameView);
            // The skin container's on-screen X scale is passed to the processor together with the
            // frame and the foreground layout.
            float skinScale = findViewById(R.id.containerSkin).getScaleX();
            // The PhotoProcessing instance is not stored; its listener is the only way the result
            // comes back.
            new PhotoProcessing(getApplicationContext(), mSkinsManager, mPreviewCamera.mAttacher, mLayoutForeground,
                    mCurrentPhotoPath, mPictureFile, frameLayout, skinScale, processingListener);
        }
    }

    /**
     * Called when export.
     * Preparing the Intent with the data and share.
     * @param activity
     * @param photo The file being exported
     * @param type can be "image/*" or video/*
     */
    private void startActivityShare(Activity activity, File photo, String type) {
        // Uri.fromFile turns the path into a file scheme URI before the chooser intent is built.
        startActivityShare(activity, Uri.fromFile(photo), type);
    }

    /**
     * Called when export.
     * Preparing the Intent with the data and share.
     * @param activity
     * @param uri The file being exported
     * @param type can be "image/*" or video/*
     */
    private void startActivityShare(Activity activity, Uri uri, String type) {
        // The chooser receives the generated hashtags, the photo source and the current skin name.
        // A current skin is required, and share checks for one before any path reaches here.
        String hashTag = HashTagUtils.generateHashtags(activity);

        Intent shareIntent = new Intent(activity, ShareChooserActivity.class);
        shareIntent.putExtra("hashtag", hashTag);
        shareIntent.setDataAndType(uri, type);
        shareIntent.putExtra("mPhotoFrom", mPhotoFrom);
        shareIntent.putExtra("mSkinName", mSkinsManager.getActualSkin().getSkinName());
        activity.startActivity(shareIntent);
    }

    final void showProgressDialog(String title, String message) {
        // A call while a dialog is already showing does nothing, so the first caller's title and
        // message stay on screen.
        if(mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDialog(getActivity(), title, message);
            mProgressDialog.show();
        }
    }

    final void hideProgressDialog() {
        // Exceptions from dismiss, such as after the activity window is gone, are caught and only
        // logged.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLoadingMessage(String message) {
        mLoadingDataBar.showLoadingMessage(message);
    }

    protected void hideLoadingMessage() {
        mLoadingDataBar.hideLoadingMessage();
    }

    /**
     * Creates text for historical and facebook data
     */
    protected void onWeatherForLocationInBackgroundImpl() {
        // Runs when the weather is loaded in the background, and from handleWidgetShare before the
        // widget's skin is applied.
        FacebookService.addCurrentFacebookWeather();
        mSkinsManager.historyDataInfo();
    }

    /**
     * Shows the offline widget if loading the weather failed
     * @param isSuccessful true if the weather was loaded
     */
    protected void onWeatherForLocationCompleteImpl(boolean isSuccessful) {
        // On success the weather man and song title are set from the new weather, queued offline
        // actions run in Pro offline mode, the timer starts, and the skin reloads only when the
        // weather man is disabled. On failure the offline widget is shown without offline data.
        // The loading message is hidden in both cases.
        if(isSuccessful) {
            ModelFacade.initializeWeatherManWithWeather(ModelFacade.getWeatherModel());
            SkinsUtils.setSongTitle(ModelFacade.getWeatherModel().getWeatherIcon());

            if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
                OfflineActionManager.execute(getApplicationContext());
            }
            ModelFacade.getTimerModel().start();

            if(Settings.isWeathermanDisabled() && mSkinsManager != null) {
                mSkinsManager.reloadSkin();
            }

        } else {
            showOfflineWidget(false);
        }
        hideLoadingMessage();
    }

    /**
     * Forwards NetworkController callbacks to the overridable Impl methods.
     */
    private NetworkListener mNetworkListener = new NetworkListener() {
        @Override
        public void onWeatherForLocationInBackground() {
            onWeatherForLocationInBackgroundImpl();
        }

        @Override
        public void onWeatherForLocationComplete(boolean isSuccessful) {
            onWeatherForLocationCompleteImpl(isSuccessful);
        }
    };

    /**
     * Tries to load and display a last location
     * @return true if the last know location was found
     */
    final boolean loadLastLocation() {
        Location location = null;

        // A stored location of exactly 0.0, 0.0 counts as none and falls back to OfflineUtils. A
        // found location is geocoded and true is returned; otherwise a fresh location is requested
        // and false is returned.
        Location lastLocation = Settings.getLastLatLng();
        if (lastLocation != null && lastLocation.getLongitude() == 0.0
                && lastLocation.getLatitude() == 0.0)
            lastLocation = null;
        if (lastLocation == null) {
            lastLocation = OfflineUtils.getLastKnownLocation();
        }
        if (lastLocation != null) {
            location = lastLocation;
            NetworkController.getGeocodeFromLocation(location);
            return true;
        } else {
            NetworkController.getLocation();
            return false;
        }
    }

    /**
     * Create and show the offline weather widget
     * @param hasOfflineWeather is offline weather data available
     */
    final void showOfflineWidget(boolean hasOfflineWeather) {
        // The widget is looked up on each call, so a recreated view's widget is used, and its
        // close callback does nothing.
        mOfflineWidget = (OfflineWidget) findViewById(R.id.offlineWidget);
        mOfflineWidget.setViewListener(new OfflineWidget.ViewListener() {
            @Override
            public void onClose() {
            }
        });

        // The header is built only when offline weather exists, and the widget is shown with a
        // null header otherwise.
        if(mOfflineWidget != null) {
            String offlineWeatherHeader = null;

            if (hasOfflineWeather) {
                Calendar currentObservationTime = ModelFacade.getWeatherModel().getWundergroundWeather().getCurrentObservationTime();

                String year = String.valueOf(currentObservationTime.get(Calendar.YEAR));
                String month = currentObservationTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();
                String day = String.valueOf(currentObservationTime.get(Calendar.DAY_OF_MONTH));
                // Hours and minutes are zero-padded, so hour 9 and minute 5 give "09:05". The
                // header is then the time, the upper-cased short month name in the default locale,
                // the day, a comma and the year.
                String hours = String.format("%02d", currentObservationTime.get(Calendar.HOUR_OF_DAY));
                String minutes = String.format("%02d", currentObservationTime.get(Calendar.MINUTE));

                String time = hours + ":" + minutes;
                String date = time + " " + month + " " + day + ", " + year;

                LocationVO locationVO = ModelFacade.getWeatherModel().getWundergroundWeather().getLocation();

                String cityCountry = null;
                // Both city and country, or whichever one exists, are upper-cased and appended
                // after the date; with neither, the header is the date alone.
                if(locationVO != null) {
                    if (locationVO.hasCity() && locationVO.hasCountryName()) {
                        cityCountry = locationVO.getCity().toUpperCase() + " " + locationVO.getCountryName().toUpperCase();
                    } else if (locationVO.hasCity()) {
                        cityCountry = locationVO.getCity().toUpperCase();
                    } else if (locationVO.hasCountryName()) {
                        cityCountry = locationVO.getCountryName().toUpperCase();
                    }
                }

                offlineWeatherHeader = date;
                if (cityCountry != null) {
                    offlineWeatherHeader += " " + cityCountry;
                }
            }

            // An already showing widget is left as it is.
            if (!mOfflineWidget.isShowed()) {
                mOfflineWidget.show(hasOfflineWeather, offlineWeatherHeader);
            }
        }
    }

    private void hideOfflineWidget() {
        if(mOfflineWidget != null) {
            mOfflineWidget.hide();
        }
    }

    private void onOfflineMode(boolean inOfflineMode, boolean hasOfflineWeather) {
        // History weather was requested but the event reports offline data, so the user is told
        // that no history exists, the loading bar is hidden and the skin text is redrawn.
        if(GetWeatherForLocationTask.useHistoryWeather && hasOfflineWeather) {
            String title = getString(R.string.dialog_no_history_data_title);
            String message = getString(R.string.dialog_no_history_data_message);
            String ok = getString(R.string.ok);

            mDialogManager.showAlertDialog(getActivity(), title, message, ok, null, 500L, true);

            hideLoadingMessage();
            mSkinsManager.reloadSkinText();
        }

        // Entering offline mode shows the widget, and adds an alert when no offline weather
        // exists. Leaving offline mode closes any alert and hides the widget.
        if (inOfflineMode) {
            showOfflineWidget(hasOfflineWeather);

            AnalyticsUtils.sendScreenStatistic("View Camera Offline");
            if (hasOfflineWeather) {
                AnalyticsUtils.sendStatistic("Offline", "has_offline_weather", "yellow");
            } else {
                AnalyticsUtils.sendStatistic("Offline", "no_offline_weather", "red");

                String title = getString(R.string.dialog_offline_mode_title);
                String message = getString(R.string.offline_mode_no_data_message);
                String ok = getString(R.string.ok);

                mDialogManager.showAlertDialog(getActivity(), title, message, ok, null, 500L, true);
            }
        } else {
            mDialogManager.releaseAlertDialog();
            hideOfflineWidget();
        }
    }

    /**
     * Take Location and Weather data from cache and refresh the model
     */
    final void onRefreshModel(boolean useLastKnownLocation) {
        // Offline, only a toast is shown and nothing is requested.
        if(!NetworkUtils.isOnline()) {
            String message = getString(R.string.alert_network_check_connection);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } else {
            mDialogManager.releaseAlertDialog();

            // The stored coordinates are wrapped in a passive-provider Location for geocoding, and
            // a stored place reference also triggers weather for that place; without
            // useLastKnownLocation a fresh location is requested.
            if(useLastKnownLocation) {
                LocalizationModel localizationModel = ModelFacade.getLocalizationModel();

                Location location = new Location(LocationManager.PASSIVE_PROVIDER);
                location.setLatitude(localizationModel.getLatitude());
                location.setLongitude(localizationModel.getLongitude());
                NetworkController.getGeocodeFromLocation(location);

                if(localizationModel.hasGoogleReference()) {
                    NetworkController.getWeatherForPlace(localizationModel.getGoogleReference());
                }
            } else {
                NetworkController.getLocation();
            }
        }
    }

    /**
     * On each timer tick refreshes the skin and, if the weather is invalid, updates it
     */
    final void onTimerTickEvent() {
        // On every tick the skin timestamp and text are refreshed. Weather is fetched again only
        // when online and the data is invalid, using the known location if there is one and
        // otherwise asking for a location first.
        if(mSkinsManager != null) {
            mSkinsManager.refreshTimestamp();
            mSkinsManager.reloadSkinText();
        }
        if (NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().isValidWeatherData()) {
            if (NetworkController.hasLocation()) {
                NetworkController.getWeatherForLocation();
            } else {
                NetworkController.getLocation();
            }
        }
    }

    private BroadcastReceiver mTimerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimerTickEvent();
        }
    };

    /**
     * Must be called when Online/Offline status is changed
     * @param isNetworkAvailable status of Online/Offline
     */
    final void onNetworkChange(boolean isNetworkAvailable) {
        // Only a reconnect triggers work; losing the network does nothing here.
        if(isNetworkAvailable) {
            long createdAt = ModelFacade.getWeatherModel().getCreatedAt();
            // A refresh runs when the weather has no creation time (-1), has no offline weather,
            // or is older than 3600000 ms, which is one hour. Trace: data created 90 minutes ago
            // is 5400000 ms old, which is more than 3600000, so it refreshes.
            if (createdAt == -1 || !ModelFacade.getWeatherModel().hasOfflineWeather() || (System.currentTimeMillis() - createdAt) > 3600000L) {
                onRefreshModel(false);
            }

            boolean haveUserResults = ModelFacade.getFacebookModel().haveUserResults();
            if(mFacebookService != null && !haveUserResults) {
                mFacebookService.initializeFacebookIfLoggedIn();
            }

            // In Pro offline mode, queued offline actions such as deferred shares run now that the
            // network is back, provided the fragment is still attached.
            if(Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
                Context context = getApplicationContext();
                if (context != null) {
                    OfflineActionManager.execute(context);
                }
            }
        }
    }

    private BroadcastReceiver mNetworkChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkChangeEvent networkChangeEvent = new NetworkChangeEvent(intent);
            boolean isConnected = networkChangeEvent.isAvailable();
            onNetworkChange(isConnected);
        }
    };

    /**
     * Returns uri from ACTION_SEND from another applications
     * @param intent Intent from onCreate
     * @return Uri
     */
    private Uri getAndroidShareMenuUri(Intent intent) {
        if (intent != null) {
            // Returns the EXTRA_STREAM URI of an ACTION_SEND intent, and null for any other intent
            // or when the extra is missing.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    return uri;
                }
            }
        }
        return null;
    }

    /**
     * Checks if the Intent comes from a widget
     * @param intent Intent from onCreate
     * @return true if you used share from the widget otherwise false
     */
    public static boolean hasWidgetShareIntent(Intent intent) {
        // True only for the exact action string "widget_share"; a null intent or action gives
        // false.
        return (intent != null && intent.getAction() != null && intent.getAction().equals("widget_share"));
    }

    /**
     * Checks if the Intent comes from another application
     * @param intent Intent from onCreate
     * @return true if you used share from the application otherwise false
     */
    protected boolean hasAndroidShareIntent(Intent intent) {
        // Needs both ACTION_SEND and a non-null EXTRA_STREAM, matching what getAndroidShareMenuUri
        // returns.
        return (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    /**
     * @param imageUri uri of the shared image
     */
    public void onNewIntentAndroidShare(Uri imageUri) {
        handleAndroidShare(imageUri);
    }

    /**
     * @param intent Intent sent from the widget
     */
    public void onNewIntentWidgetShare(Intent intent) {
        handleWidgetShare(intent);
    }

    private void handleAndroidShare(Uri imageUri) {
        // A null URI is ignored; otherwise the URI is stored as the gallery photo before it is
        // imported like a picked image.
        if (imageUri != null) {
            AnalyticsUtils.sendStatistic("User Tap", "Import picture using AndroidShareMenu", "");
            StorageUtils.storePhotoGalleryUri(imageUri);
            handleRequestPickImage(imageUri);
        }
    }


    /**
     * Import a photo and skin from the widget, store the URI photo, cache location data and apply the widget's location and weather data
     * @param intent Intent from onCreate
     */
    private void handleWidgetShare(Intent intent) {
        AnalyticsUtils.sendStatistic("User Tap", "WidgetShare", "");

        // The widget supplies the location and weather models, the picture URI, the skin ids and
        // its type as intent extras.
        LocalizationModel locationModel = intent.getParcelableExtra("widget_localization");
        WeatherModel weatherModel = intent.getParcelableExtra("widget_weather");
        Uri imageUri = intent.getParcelableExtra("widget_picture_uri");
        String skinSetId = intent.getStringExtra("widget_skin_set_id");
        String skinId = intent.getStringExtra("widget_skin_id");
        String widgetType = intent.getStringExtra("widget_type");

        // The current location is cached only when no earlier import has already changed it, so
        // the cached copy stays the one from before the import.
        if (!Settings.isLocationOrWeatherChangedDuringImport() && ModelFacade.getLocalizationModel().hasResults()) {
            ModelFacade.cacheLocalizationModel();
        }

        // The bitmap is decoded at no more than the maximum size. If decoding fails, a fresh
        // location is requested, so the camera still gets live data.
        Bitmap bitmap = BitmapUtils.getBitmapFromUri(getActivity().getContentResolver(), imageUri, BitmapUtils.getMaxBitmapSize());
        if (bitmap == null) {
            DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.error_generic_message));
            NetworkController.getLocation();
        } else {
            int rotation = PhotoUtils.rotationForImage(getApplicationContext(), imageUri);

            Matrix matrix = new Matrix();
            // A non-zero rotation is applied with filtering; for example 90 degrees turns a
            // 400x300 bitmap into 300x400.
            if (rotation != 0) {
                matrix.preRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            if (bitmap == null) {
                DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.error_generic_message));
            } else {
                StorageUtils.storePhotoGalleryUri(imageUri);
                mCurrentPhotoPath = UriUtils.getFromMediaStore(getApplicationContext(), imageUri, MediaStore.Files.FileColumns.DATA);
                setPhotoFromGallery(bitmap, false);
                // These static flags mark the picture as saved, so runPhotoProcessingAndShare does
                // not wait for a camera save.
                CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
                CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;

                // GPS is turned off and the import flag set, so backToCameraPreview later restores
                // both. The widget's models then replace the current ones, and the background and
                // complete weather steps run in that order with success.
                NetworkController.setIsGPSEnabled(false);
                Settings.setLocationOrWeatherChangedDuringImport(true);
                ModelFacade.getLocalizationModel().initializeWithModel(locationModel);
                ModelFacade.getWeatherModel().initializeWithModel(weatherModel);
                Settings.setLastSkinSet(skinSetId);
                onWeatherForLocationInBackgroundImpl();
                if(mSkinsManager != null) {
                    mSkinsManager.setSkinSetAndSkin(skinSetId, skinId);
                }
                onWeatherForLocationCompleteImpl(true);

                AnalyticsUtils.sendStatistic(getApplicationContext(), "widget", "click_share_from", widgetType);
                mPhotoFrom = "Widget";
            }
        }
    }

    protected void handleRequestPickImage(Uri imageUri) {
        // Same decode and rotate steps as handleWidgetShare, but it passes true to
        // setPhotoFromGallery, so onAddPhoto can import the gallery data when online.
        Bitmap bitmap = BitmapUtils.getBitmapFromUri(getActivity().getContentResolver(), imageUri, BitmapUtils.getMaxBitmapSize());

        if (bitmap == null) {
            DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.error_generic_message));
        } else {
            int rotation = PhotoUtils.rotationForImage(getApplicationContext(), imageUri);

            Matrix matrix = new Matrix();
            if (rotation != 0) {
                matrix.preRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            if (bitmap == null) {
                DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.error_generic_message));
            } else {
                StorageUtils.storePhotoGalleryUri(imageUri);
                mCurrentPhotoPath = UriUtils.getFromMediaStore(getApplicationContext(), imageUri, MediaStore.Files.FileColumns.DATA);
                setPhotoFromGallery(bitmap, true);
                CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
                CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;
            }
        }
    }

    /**
     * The bitmap is added to the preview, then the import runs, then a StandardProFragment opens
     * its crop menu while other subclasses switch to the share view.
     */
    private void setPhotoFromGallery(Bitmap img, boolean useExifData) {
        AnalyticsUtils.sendStatistic("From_photo", "Gallery", "");
        mPreviewCamera.addPhoto(img);
        onAddPhoto(useExifData);
        if (this instanceof StandardProFragment) {
            StandardProFragment standardProFragment = (StandardProFragment) this;
            standardProFragment.createStandardProCropMenu();
        } else {
            viewShare(SHARE_TYPE_PICTURE);
        }
    }

    protected void onAddPhoto(boolean useExifData) {
        // Online with EXIF data, the gallery manager imports the photo's data; in Pro offline mode
        // without offline weather, an alert explains the limits; in any other case nothing
        // happens.
        if(NetworkUtils.isOnline() && useExifData) {
            mGalleryManager.importPhotoFromGallery();
        } else if (Settings.isVersionPro() && Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline() && !ModelFacade.getWeatherModel().hasOfflineWeather()) {
            AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_add_photo", "");

            String title = getString(R.string.dialog_offline_mode_title);
            String message = getString(R.string.dialog_offline_mode_message_photo);
            String ok = getString(R.string.ok);

            mDialogManager.showAlertDialog(getActivity(), title, message, ok, null, 500L, true);
        }
    }

    final void showMediaRecorderRecordingProgressBar() {
        ProgressBar progressBar = mMediaRecorderProgressBar;
        // Shown only from INVISIBLE, so a bar that is GONE is never shown by these methods. The
        // recording bar is ViewUtils.toDIP of 6 high and the processing bar of 12.
        if(progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
            Drawable drawable = ResourcesUtils.getResources().getDrawable(R.drawable.media_recorder_recording_progress_bar);
            progressBar.setProgressDrawable(drawable);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            DisplayMetrics metrics = ResourcesUtils.getResources().getDisplayMetrics();
            layoutParams.height = ViewUtils.toDIP(metrics, 6.0F);
            progressBar.setLayoutParams(layoutParams);

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void showMediaRecorderProcessingProgressBar() {
        ProgressBar progressBar = mMediaRecorderProgressBar;
        if(progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
            Drawable drawable = ResourcesUtils.getResources().getDrawable(R.drawable.media_recorder_processing_progress_bar);
            progressBar.setProgressDrawable(drawable);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            DisplayMetrics metrics = ResourcesUtils.getResources().getDisplayMetrics();
            layoutParams.height = ViewUtils.toDIP(metrics, 12.0F);
            progressBar.setLayoutParams(layoutParams);

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideMediaRecorderProgressBar() {
        ProgressBar progressBar = mMediaRecorderProgressBar;
        // Hiding sets the height to 0 and makes the bar INVISIBLE, which is the state the two show
        // methods expect.
        if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.height = 0;
            progressBar.setLayoutParams(layoutParams);

            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Connects CameraPreview recording and encoding events to the progress bars, the progress
     * dialog, the animated skin's sprite and the video share state.
     */
    private MediaRecorderListener mMediaRecorderListener = new MediaRecorderListener() {
        @Override
        public void showRecordingProgressBar() {
            showMediaRecorderRecordingProgressBar();
        }

        @Override
        public void showProcessingProgressBar() {
            // For an animated skin, the sprite is created and fitted to the frame before encoding
            // starts; onMediaEncodingStarted then starts it.
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameView);
            showMediaRecorderProcessingProgressBar();

            if (mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
                SkinBaseAnimated animatedSkin = (SkinBaseAnimated) mSkinsManager.getActualSkin();
                animatedSkin.createSpriteAnimation();

                animatedSkin.setSkinScaleToContainer(frameLayout);
                animatedSkin.updateSkinCoordinatesToContainer(frameLayout);
            }
        }

        @Override
        public void hideProgressBar() {
            hideMediaRecorderProgressBar();
        }

        // Stopping marks processing as started, uses the video path as the current photo path and
        // starts the encoding. The dialog is hidden by the encoding complete or error callbacks.
        @Override
        public void onMediaRecordingStopped() {
            mIsVideoProccessingStarted = true;
            mCurrentPhotoPath = mPreviewCamera.getCurrentVideoFilePath();
            showProgressDialog("", "Processing...");
            mPreviewCamera.startVideoProcessing();
        }

        @Override
        public void onMediaRecordingProgress(int i, int p, String time, boolean minDurationIsOver) {
            mIsMinimalDurationVideoRecorded = minDurationIsOver;
        }

        @Override
        public void onMediaRecordingError() {
            hideProgressDialog();
        }

        @Override
        public void onMediaEncodingStarted() {
            if (mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
                SkinBaseAnimated animatedSkin = (SkinBaseAnimated) mSkinsManager.getActualSkin();
                animatedSkin.startSpriteAnimation();
            }
        }

        @Override
        public void onMediaEncodingCompleted(String filePath) {
            // The dialog is hidden even for a null path, and in that case the flags and URI stay
            // unchanged. A valid path is stored for reuse, then saved or shared according to
            // mShareIdForVideo.
            hideProgressDialog();
            if (filePath != null) {
                Uri videoUri = Uri.parse(filePath);
                mShareVideoUri = videoUri;
                mIsVideoProccessingFinished = true;

                if(mShareIdForVideo == 2) {
                    String actualSkinName = mSkinsManager.getActualSkinName();
                    AnalyticsUtils.sendShareStatistic("Gallery", actualSkinName, mPhotoFrom);
                    AnalyticsUtils.sendStatisticAnswersShare("Gallery", actualSkinName, "image/*", mPhotoFrom);
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.video_saved_successfully, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    startActivityShare(getActivity(), videoUri, "video/*");
                }

                // The animated skin's sprite is destroyed on a separate thread after the share
                // starts.
                mOnMediaEncodingCompletedThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSkinsManager.getActualSkin() instanceof SkinBaseAnimated) {
                            SkinBaseAnimated animatedSkin = (SkinBaseAnimated) mSkinsManager.getActualSkin();
                            animatedSkin.destroySpriteAnimation();
                        }
                    }
                });
                mOnMediaEncodingCompletedThread.start();
            }
        }

        @Override
        public void onMediaEncodingError() {
            // Marked finished with no URI, so the next video share starts a new encode instead of
            // showing the wait toast.
            hideProgressDialog();
            mShareVideoUri = null;
            mIsVideoProccessingFinished = true;
        }
    };

    public void viewRecording() {
        // Clearing the encoded URI makes the next video share encode again.
        mShareVideoUri = null;
        hideMediaRecorderProgressBar();
        if(mIsCameraOn == false) {
            mPreviewCamera.onResume();
        }
        mIsCameraOn = true;
        AnalyticsUtils.sendScreenStatistic("View Photo");
    }

    private IOverlay mOverlay = new IOverlay() {
        @Override
        public Bitmap createOverlay(int surfaceViewWidth, int surfaceViewHeight) {
            Bitmap bitmap = createOverlayImpl(surfaceViewWidth, surfaceViewHeight);
            return bitmap;
        }
    };

    /**
     * The foreground drawing cache is scaled to the surface size with filtering, the logo is drawn
     * on it, and the cache is then turned off. For example, a 1080x1920 foreground becomes a
     * 720x1280 overlay for a surface of that size.
     */
    final Bitmap createOverlayImpl(int surfaceViewWidth, int surfaceViewHeight) {
        mLayoutForeground.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLayoutForeground.setDrawingCacheEnabled(true);
        Bitmap overlay = Bitmap.createScaledBitmap(mLayoutForeground.getDrawingCache(), surfaceViewWidth, surfaceViewHeight, true);

        Canvas canvas = new Canvas(overlay);
        PhotoUtils.addLogoOverlay(getApplicationContext(), mSkinsManager, canvas, surfaceViewWidth, surfaceViewHeight);
        mLayoutForeground.setDrawingCacheEnabled(false);
        return overlay;
    }

    /**
     * videoCancel calls onButtonsEnable; onButtonsDisable is not called in this class.
     */
    public interface MainMenuButtonsBlock {
        void onButtonsDisable();

        void onButtonsEnable();
    }

    public void setOnMainMenuButtonsBlockListener(MainMenuButtonsBlock mainMenuButtonsBlock) {
        mMainMenuButtonsBlock = mainMenuButtonsBlock;
    }
}
