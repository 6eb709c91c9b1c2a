/*
 * Drives one SurfaceView through three uses: live camera preview for stills, recording a clip with
 * MediaRecorder, and looping playback of a recorded or gallery video, with mState tracking which
 * use is active. The camera is opened and released on short-lived looper threads started by
 * onResume and onPause, and layout changes are posted back to the main thread through
 * setLayoutSize. Recording happens in two steps: videoRecord opens the camera and sizes the view,
 * then surfaceChanged starts the recorder once the surface reaches that size. After recording or
 * loading, startVideoProcessing hands FFmpegController a command that scales, crops to a 720
 * square, rotates and stamps an overlay. Stills go through PhotoHandler, whose results come back
 * via the listener built in takePicture.
 */
package mobi.cylerix.instaweather.camera;

import air.byss.mobi.instaweatherfree.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.netcompss.ffmpeg4android.FFmpegController;
import com.netcompss.ffmpeg4android.FFmpegController.FFmpegTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.events.CropEnabledEvent;
import mobi.cylerix.instaweather.events.SurfaceChangedEvent;
import mobi.cylerix.instaweather.interfaces.CameraPreviewListener;
import mobi.cylerix.instaweather.interfaces.IOverlay;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.interfaces.MediaRecorderListener;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.CameraHelper;
import mobi.cylerix.instaweather.utils.CheckMemory;
import mobi.cylerix.instaweather.utils.PNGEncoder;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;
import mobi.cylerix.instaweather.utils.TimeUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements SurfaceHolder.Callback on itself, so the surfaceCreated, surfaceDestroyed and
 * surfaceChanged methods below set the flags that gate preview, playback and the start of a
 * recording.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, IReleaseable {

    /**
     * Static, so every instance shares it; the two-argument constructor resets it to false, and
     * setActiveGesture keeps it in step with the PhotoViewAttacher zoom stop.
     */
    public static boolean mIsCropEnabled = false;

    /**
     * True from the moment videoRecord asks for a recording until it stops one or setup fails;
     * videoRecord uses it to choose between starting and stopping, and the timer and the
     * max-duration listener act only while it is set.
     */
    boolean mIsInRecordingState = false;
    /**
     * Set once the progress timer reaches 100 percent, so progress posts still queued and any
     * later ticks do nothing.
     */
    boolean mIsMediaRecorderTimerCompleted = false;
    /**
     * The two surface flags are written only by the SurfaceHolder callbacks; after
     * surfaceDestroyed both are true, which initMediaPlayer and restartMediaPlayerIfNeeded read as
     * a surface that existed and is gone.
     */
    boolean mIsSurfaceCreated = false;
    boolean mIsSurfaceDestroyed = false;
    /**
     * Cleared by onPause; a resume runnable that finds it false quits its looper, or releases the
     * camera it has just opened.
     */
    boolean mIsCameraResume = true;
    /**
     * True while a still capture waits for PhotoHandler's result or error.
     */
    boolean mIsPhotoPending = false;
    /**
     * Tells startVideoProcessing to put a scale step in front of the 720 crop.
     */
    boolean mIsVideoScalingNeeded = false;
    /**
     * Static capture-result flags; takePicture clears both before each capture.
     */
    public static boolean IS_PICTURE_SAVE_COMPLETE = false;
    public static boolean IS_PICTURE_SAVED_WITH_ERRORS = false;

    private static final String VIDEO_ROTATION_0 = "0";
    private static final String VIDEO_ROTATION_90 = "90";
    private static final String VIDEO_ROTATION_180 = "180";
    private static final String VIDEO_ROTATION_270 = "270";
    /**
     * Recording limits in milliseconds: the recorder stops itself at the maximum, the timer ticks
     * every 20 ms (750 ticks to reach 15000), and the minimum only feeds the minDurationIsOver
     * flag in progress callbacks.
     */
    private static final int MEDIA_RECORDER_MAX_DURATION = 15000; //15s
    private static final int MEDIA_RECORDER_TIMER_PERIOD = 20; //20ms
    private static final int MEDIA_RECORDER_MIN_DURATION = 3000; //3s

    private SurfaceHolder mHolder;

    private ImageView mImagePhoto;
    private Bitmap mBitmapPhoto;

    private PhotoHandler mPhotoHandler;
    private Context mContext;
    private Bitmap mNotificationBigPicture;
    private CameraHelper mCameraHelper;
    private Toast mToastFilter;
    
    /**
     * Holds one of the STATE_ constants; only setState, setStateIDLE and onBackPressed write it.
     */
    private int mState;
    /**
     * Index passed to CameraHelper.openCamera and to the platform camera-info and
     * camcorder-profile calls; switchCamera cycles it.
     */
    int mCurrentCameraId = 0;
    /**
     * Index into the camera's supported color effects, or -1 when no filter has been chosen since
     * the last setUpCamera.
     */
    private int mCurrentFilter = -1;
    /**
     * Flash choice: 0 off, 1 on (torch while recording), 2 auto; changeFlash cycles it modulo 3.
     */
    private int mControlFlash = 0;
    long mTime;
    private float mLatitude;
    private float mLongitude;
    /**
     * For a recording, the file path from PhotoUtils; for a gallery video, the Uri string passed
     * to loadVideo.
     */
    String mRecordedVideoPath;
    /**
     * Rotation tag read from the video's metadata, compared against the VIDEO_ROTATION_ strings;
     * "90" when the tag is absent or reading fails.
     */
    private String mMetadataKeyVideoRotation;
    private Timer mMediaRecorderTimer;
    Handler mMediaRecorderTimerHandler;
    /**
     * Milliseconds recorded so far, counted by the timer task in steps of
     * MEDIA_RECORDER_TIMER_PERIOD.
     */
    int mMediaRecorderTimerProgress;
    private Boolean mBlockAnimation;

    /**
     * Horizontal offset, in video pixels, of the 720-square crop that startVideoProcessing passes
     * to FFmpeg; derived from the on-screen layout when playback or recording begins.
     */
    int mCropPosition = 0;

    /**
     * Thread that waits for a usable surface before initMediaPlayer runs again; releaseThreads
     * interrupts it.
     */
    Thread mInitMediaPlayer;

    private Thread mOnResumeThread;
    /**
     * Looper of the onResume thread that opened mCamera; releaseCamera quits it so that thread can
     * end.
     */
    private Looper mCameraLooper;
    private Thread mOnPauseCameraThread;
    private Thread mSwitchCameraThread;
    private Thread mInitVideoThread;

    private Handler mSwitchCameraHandler;

    MediaRecorderListener mMediaRecorderListener;
	CameraPreviewListener mCameraPreviewListener;
    private IOverlay mOverlay;

    /**
     * Preview layout size set by setUpCamera: the full screen width and a 4:3 height.
     */
    private int viewHeight;
    private int viewWidth;
    private int viewTop = 0;

    /**
     * Last layout applied by setLayoutSize; it compares new requests against these to skip
     * repeats, and surfaceChanged broadcasts them.
     */
    private int mLayoutLeft;
    private int mLayoutTop;
    private int mLayoutBottom;
    private int mLayoutRight;
    private int mLayoutWidth;
    private int mLayoutHeight;

    private int mActionBarHeight;
    private int mWindowRotation;

    /**
     * Set by switchCamera and cleared 1.6 seconds later, so taps in between are ignored.
     */
    boolean mBlockSwitchCamera = false;
    /**
     * True while the view shows the camera; addPhoto and initMediaPlayer clear it, removePhoto
     * sets it again.
     */
    private boolean mIsCameraOn = true;
    /**
     * Which source the current video came from; startVideoProcessing checks both to choose the
     * front-camera rotation chain.
     */
    private boolean mIsVideoFromGallery = false;
    private boolean mIsVideoFromMediaRecorder = false;

    MediaPlayer mMediaPlayer;
    MediaRecorder mMediaRecorder;
    Camera mCamera;

    public PhotoViewAttacher mAttacher;
    /**
     * Color effect names that changeFilter never offers; an effect is skipped when its name
     * appears inside any entry here.
     */
    private String[] mProhibitedFilter = { "blackboard", "whiteboard", "negative", "sketch", "neon", "emboss" };

    /**
     * Video size as reported by the player's size-change callback.
     */
    int mVideoWidth;
    int mVideoHeight;

    FFmpegController mFFmpegController;
    /**
     * Set while a still capture is under way; onPause then leaves the camera open, and the success
     * path clears it.
     */
    private boolean mIsTakePictureStarted = false;

    /**
     * Side of the square output of video processing and of the overlay; videos narrower or shorter
     * than this are scaled up first.
     */
    public static final int CROP_HEIGHT = 720;
    public static final int CROP_WIDTH = CROP_HEIGHT;

    /**
     * View states: idle preview, still capture, recording, playback, and the wait between sizing
     * the view for recording and starting the recorder.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_IMAGE_CAPTURE = 1;
    public static final int STATE_VIDEO_RECORDING = 2;
    public static final int STATE_VIDEO_PLAYING = 3;
    public static final int STATE_VIDEO_RECORDING_SET_LAYOUT = 4;

    /**
     * Sets up no holder, camera helper or handler, so only the two-argument constructor gives a
     * working preview.
     */
    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * Must run on a thread with a looper, because it creates mSwitchCameraHandler. Registers this
     * view as the holder's callback and asks for push buffers, the surface type older platforms
     * needed for camera preview and newer ones set on their own.
     */
    public CameraPreview(Context context, int actionBarHeight) {
        super(context);
        mIsCropEnabled = false;
        mContext = context;
        mActionBarHeight = actionBarHeight;
        mCameraHelper = new CameraHelper(getContext());
        mSwitchCameraHandler = new Handler();

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.OPAQUE);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setState(STATE_IDLE);
    }

    public void initOverlay(IOverlay overlay) {
        mOverlay = overlay;
    }

	public void setCameraPreviewListener(CameraPreviewListener cameraPreviewListener) {
    	mCameraPreviewListener = cameraPreviewListener;
    }
    
    /**
     * Must be called before addPhoto, removePhoto or setActiveGesture, which all use mImagePhoto
     * or mAttacher.
     */
    public void setPhotoImage(ImageView photoImage) {
        mImagePhoto = photoImage;
        mAttacher = new PhotoViewAttacher(mImagePhoto);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Surface.ROTATION_ value that getOrientation turns into degrees; PhotoHandler also receives
     * it.
     */
    public void setWindowRotation(int windowRotation) {
        mWindowRotation = windowRotation;
    }

    /**
     * Releases any camera still held, resumes paused playback and, when the camera view is
     * showing, opens the camera on a new thread with its own looper. The posted runnable retries
     * every 50 ms while the surface is reported destroyed and not created, and every 500 ms while
     * opening fails. It takes the same instance lock as onResume, onPause and releaseCamera before
     * touching mCamera.
     */
    public synchronized void onResume() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mMediaPlayer != null && mState == STATE_VIDEO_PLAYING) {
            mMediaPlayer.start();
        }
        
        // Set before the thread starts, so onPause, which clears it, can cancel an open that is
        // still pending.
        mIsCameraResume = true;        
        if (mIsCameraOn == false) {
            AnalyticsUtils.sendScreenStatistic("View Photo");        	
        } else {
        	AnalyticsUtils.sendScreenStatistic("View Camera");        	
        	
	        mOnResumeThread = new Thread() {
	            @Override
	            public void run() {
	                // Gives this thread a message queue, so the handler below posts its runnable
	                // to this same thread.
	                Looper.prepare();
	                final Handler handler = new Handler();
	                handler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        if (mIsCameraResume) {
	                            if (!mIsSurfaceCreated && mIsSurfaceDestroyed) {
	                                handler.postDelayed(this, 50);
	                            } else {
	                                synchronized (CameraPreview.this) {
	                                Camera cam = getCameraInstance(mCurrentCameraId);
	                                if (mCamera == null) {
	                                    mCamera = cam;
	                                    // The camera's callbacks arrive on this looper, so it runs
	                                    // until releaseCamera quits it.
	                                    mCameraLooper = Looper.myLooper();
	                                }
	                                // With a camera, setUpCamera configures it here on this
	                                // thread; without one the same runnable tries again in half a
	                                // second.
	                                if (mCamera != null) {
	                                    setUpCamera(mCurrentCameraId);
	                                } else {
	                                    handler.postDelayed(this, 500);
	                                }
	                                // onPause may have run while the camera was opening;
	                                // releaseCamera then also quits this looper.
	                                if (!mIsCameraResume) {
	                                    releaseCamera();
	                                }
	                                }
	                            }
	                        } else {
	                            // Ends Looper.loop below, letting the thread finish.
	                            Looper.myLooper().quit();
	                        }
	                    }
	                });
	                try {
	                    Looper.loop();
	                } catch(Exception ex) {
	                    handler.postDelayed(this, 50);
	                }
	            }
	        };
	        mOnResumeThread.start();        	
        }

    }

    /**
     * Stops the preview and clears the preview callback before release, then quits the looper
     * that opened the camera. After this mCamera is null, so it is safe to call more than once.
     */
    public synchronized void releaseCamera(){
        try {
            if (mCamera != null){
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mCameraLooper != null) {
            mCameraLooper.quit();
            mCameraLooper = null;
        }
    }

    /**
     * Clears the resume flag first, so an open still in flight releases its camera. Recording is
     * stopped and the recorder released before the camera is touched, and playback is only paused
     * so onResume can start it again. While a still is being captured the camera is kept so the
     * capture can finish; otherwise release runs on a fresh looper thread that quits right after.
     */
    public synchronized void onPause() {
    	mIsCameraResume = false;

        stopMediaRecorderTimer();
        releaseMediaRecorder();
        
        if (mState == STATE_VIDEO_PLAYING) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }

        if (!mIsTakePictureStarted) {
            mOnPauseCameraThread = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseCamera();
                            Looper.myLooper().quit();
                        }
                    });
                    try {
                        Looper.loop();
                    } catch(Exception ex) {
                        handler.postDelayed(this, 50);
                    }
                }
            };
            mOnPauseCameraThread.start();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Applies a FrameLayout position and size only when they differ from the last values stored in
     * the mLayout fields, then posts setLayoutParams to the main looper so callers on the camera
     * thread (setUpCamera) or in player callbacks can use it. The view must already carry
     * FrameLayout.LayoutParams. Example: setUpCamera on a 1080-wide screen asks for 1080x1440 at
     * (0, 0); a second identical call does nothing.
     */
    final void setLayoutSize(int width, int height, int left, int top, boolean forceSet) {
        new StringBuilder().append("setLayoutSize() ").append(width).append("x").append(height)
            .append(" old:").append(mLayoutWidth).append("x").append(mLayoutHeight);

        if (mLayoutLeft != left || 
        		mLayoutTop != top ||
        		mLayoutWidth != width || 
        		mLayoutHeight != height ) {
	        
	        mLayoutLeft = left;
	        mLayoutTop = top;
	        mLayoutRight = mLayoutLeft + width;
	        mLayoutBottom = mLayoutTop + height;
	        
	        mLayoutWidth = width;
	        mLayoutHeight = height;
        	
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this
                    .getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            // The new size reaches the surface through the main thread; the surfaceChanged that
            // follows is what starts a pending recording.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable setParams = new Runnable() {
                @Override
                public void run() {
                    setLayoutParams(layoutParams);
                }
            };
            mainHandler.post(setParams);
        }
    }

    /**
     * Configures the opened camera for stills: full-quality JPEG, continuous-picture focus when
     * offered, picture and preview sizes from the two helpers, display orientation, a 4:3 portrait
     * layout and the saved flash mode. Requires mCamera to be non-null; onResume calls it on its
     * looper thread. Preview starts only when the holder has a surface and the camera view is
     * showing.
     */
    public void setUpCamera(int id) {
        Camera.Parameters params = mCamera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);
        params.setJpegQuality(100);
        
        if (params.getSupportedFocusModes() != null) {
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }

        Camera.Size pictureSize = getBestPictureSize(params);
        if (pictureSize != null) {
            new StringBuilder().append("Choice picture size ")
                .append(pictureSize.width)
                .append(" ")
                .append(pictureSize.height);

            params.setPictureSize(pictureSize.width, pictureSize.height);
        }

        Camera.Size previewSize = getBestPreviewSize(getScreenWidth(), getScreenHeight(), params);
        if (previewSize != null) {
            new StringBuilder().append("Preview: ").append(previewSize.width).append("x")
                .append(previewSize.height);
            params.setPreviewSize(previewSize.width, previewSize.height);
        }

        // Portrait 4:3 area: on a 1080-wide screen, 1080 * 4 / 3 = 1440 tall, anchored at the top.
        viewHeight = getScreenWidth() * 4 / 3;
        viewWidth = getScreenWidth();
        
        viewTop = 0;

        setCameraOrientation();
        // Raw parameter key set alongside setDisplayOrientation; a camera that rejects the whole
        // parameter set only makes setCameraParameters return false.
        params.set("orientation", "portrait");
        setCameraParameters(params);

        setLayoutSize(viewWidth, viewHeight, 0, viewTop, true);

        // A freshly configured camera has no color effect chosen, so changeFilter starts over from
        // -1.
        mCurrentFilter = -1;

        List<String> flashModes = params.getSupportedFlashModes();
        // The saved flash mode is applied only when the device has a flash and the camera lists
        // all of off, auto and on.
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && 
        		flashModes != null && 
        		flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) &&
        		flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO) &&
        		flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            mControlFlash = Settings.getCameraFlash();
            switch (mControlFlash) {
            case 0:
                flashCameraOff();
                break;
            case 1:
                flashCameraOn();
                break;
            case 2:
                flashCameraAuto();
                break;
            }
        }

        // Camera errors only show a toast; the camera is not reopened here.
        mCamera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                Toast.makeText(getContext(), ResourcesUtils.getString(R.string.error_camera), Toast.LENGTH_SHORT).show();
            }
        });

        if (mHolder != null && mHolder.getSurface() != null && mIsCameraOn) {
            refreshCameraPreview();
        }
    }

    private void setCameraOrientation() {
        int orientation = getOrientation();
        mCamera.setDisplayOrientation(orientation);
    }

    /**
     * Display rotation the preview needs so the sensor image appears upright in the window. Window
     * rotation is turned into degrees and combined with the sensor's mounting angle; the
     * front-camera formula also accounts for the mirrored view. Example: a back sensor at 90 with
     * ROTATION_0 gives (90 - 0 + 360) % 360 = 90; a front sensor at 270 gives (360 - 270) % 360 =
     * 90.
     */
    private int getOrientation() {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);
        switch (mWindowRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((info.orientation + degrees) % 360)) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Binds the holder and starts preview only while the surface exists; errors are swallowed,
     * leaving the preview stopped if the surface went away mid-call.
     */
    private void refreshCameraPreview() {
        if (mIsSurfaceCreated && !mIsSurfaceDestroyed) {
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                }
            } catch (Exception e) {
                new StringBuilder().append("Error setting camera preview: ").append(e.getMessage());
            }
        }
    }

    /**
     * Leaves playback or recording and returns to idle; onPause releases the recorder and, unless
     * a capture is pending, the camera. An FFmpeg job that has started and not finished is
     * released, while a finished one is left to its own listener.
     */
    public void onBackPressed() {
        if (mState == STATE_VIDEO_PLAYING) {
            releaseMediaPlayer();
            onPause();
            mState = STATE_IDLE;
        }
        if (mState == STATE_VIDEO_RECORDING) {
            mIsInRecordingState = false;
            onPause();
            mState = STATE_IDLE;
        }
        if (mFFmpegController != null && mFFmpegController.isProccessingStarted() && !mFFmpegController.isProccessingFinished()) {
            mFFmpegController.release();
            mFFmpegController = null;
        }
    }
    
    /**
     * Either deletes the recorded file or, when the user setting keeps originals, broadcasts a
     * media-scanner request so the file shows up in galleries. Needs mRecordedVideoPath to be set.
     */
    public void deleteVideo() {
    	boolean canSaveOriginalVideo = Settings.canSaveOriginalVideo();
    	//delete original video
    	if (!canSaveOriginalVideo) {
			new File(mRecordedVideoPath).delete();
    	} else {
    		final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        	final Uri fileContentUri = Uri.fromFile(new File(mRecordedVideoPath));
        	mediaScanIntent.setData(fileContentUri);
            if(getContext() != null)
            	getContext().sendBroadcast(mediaScanIntent);
    	}
    }

    /**
     * Walks the supported picture sizes from smallest to largest, whichever way the camera orders
     * them, taking each 4:3 size and stopping at a memory-dependent height limit or once a
     * 2560-high size is taken. The 4:3 test uses integer division: 1280x960 gives 320 == 320,
     * 1280x720 gives 320 vs 240. Memory is whatever value CheckMemory.showMemory returns.
     */
    private Camera.Size getBestPictureSize(Camera.Parameters parameters) {
        int memory = CheckMemory.showMemory(getContext());
        Camera.Size size = null;
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        if (sizeList != null) {
            int numberOfPicture = sizeList.size();
            if (numberOfPicture == 1)
            {
                size = sizeList.get(0);
            } 
            else if (sizeList.get(numberOfPicture - 1).width < sizeList.get(numberOfPicture - 2).width) 
            {
                // The last two widths show the list is ordered largest first, so the walk starts
                // at the end; this entry is the fallback when no 4:3 size is seen.
                size = sizeList.get(numberOfPicture - 1);
                for(int i = numberOfPicture - 1; i >= 0; i--) 
                {
                    Camera.Size sizeChoice = sizeList.get(i);
                    if (sizeChoice.width / 4 == sizeChoice.height / 3) {
                        size = sizeChoice;
                    }
                    // Stops when a size is above 800 high with memory at most 32, above 1200 with
                    // at most 64, above 2000 with at most 256, or once the taken size is 2560
                    // high. Example ascending list 640x480, 1024x768, 2048x1536 with memory 256:
                    // both larger sizes pass the 4:3 test, 1536 is under 2000, so the loop ends on
                    // 2048x1536.
                    if (sizeChoice.height > 800 && memory <= 32 || 
                            sizeChoice.height > 1200 && memory <= 64 || 
                            sizeChoice.height > 2000 && memory <= 256 || 
                            size.height >= 2560) {
                        break;
                    }
                }
            } 
            else 
            {
                // Ascending order: the first entry is the fallback, and the loop starts at the
                // second.
                size = sizeList.get(0);
                for(int i = 1; i < numberOfPicture; i++) {
                    Camera.Size sizeChoice = sizeList.get(i);
                    if (sizeChoice.width / 4 == sizeChoice.height / 3) {
                        size = sizeChoice;
                    }

                    if (sizeChoice.height > 800 && memory <= 32 || 
                            sizeChoice.height > 1200 && memory <= 64 || 
                            sizeChoice.height > 2000 && memory <= 256 || 
                            size.height >= 2560) {
                        break;
                    }
                }
            }
        }

        return size;
    }

    /**
     * Picks the widest 4:3 preview size that fits the portrait screen once rotated, so its width
     * is compared with the screen height and its height with the screen width; falls back to the
     * widest size. Example on 1080x1920 with 1920x1080, 1440x1080 and 640x480: 1920x1080 fails 4:3
     * (480 vs 360), 1440x1080 passes and fits, so it wins.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();

        if (sizeList == null || sizeList.size() == 0) {
           return null;
        }

        int numberOfSize = sizeList.size();        
        if (numberOfSize == 1) {
            return sizeList.get(0);
        }

        // Sorts the camera's list in place, widest first; the comparator never reports equality,
        // so sizes of equal width end in no fixed order.
        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width > b.width ? -1: 1;
            }
        });

        result = sizeList.get(0);
        for (int i = 0; i < numberOfSize; i++) {
            Camera.Size sizeChoice = sizeList.get(i);
            if (sizeChoice.width / 4  == sizeChoice.height / 3 && 
                    sizeChoice.width <= height && 
                    sizeChoice.height <= width) {
                result = sizeChoice;
                break;
            }
        }
        
        new StringBuilder().append("BestSize PreviewSize: ").append(result.width).append("x")
                .append(result.height);

        return result;
    }

    /**
     * Returns null when CameraHelper throws, for example when the camera is in use elsewhere;
     * callers check for null.
     */
    final Camera getCameraInstance(int id){
        Camera c = null;
        try {
            c = mCameraHelper.openCamera(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Moves to the next camera id and reopens through onResume. Example: with two cameras, id 1
     * becomes (1 + 1) % 2 = 0. The block flag is cleared after 1600 ms by a Handler bound to the
     * calling thread's looper, so the caller must have one.
     */
    public void switchCamera(){
        if(mBlockSwitchCamera) {
            return;
        }
        mBlockSwitchCamera = true;

        if (mCameraHelper.getNumberOfCameras() > 0) {
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
        } else {
            mCurrentCameraId = 0;
        }

        // Releasing here first means onResume finds no camera to release, and its thread opens the
        // new id.
        releaseCamera();
        onResume();

        new Handler().postDelayed(
            new Runnable() {
                public void run() {
                    mBlockSwitchCamera = false;
                }
            },
            1600
        );

    }

    /**
     * Advances to the next supported color effect that is not prohibited and applies it, showing
     * its name in a reused toast only when the camera accepts it. From -1 the index becomes 0 and
     * is then incremented, so the first pick is the effect at index 1. Example with none, mono,
     * negative, sepia: the first call shows mono; the next steps to negative, which matches the
     * list, and lands on sepia.
     */
    public void changeFilter() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedColorEffects() != null) {
                if (mCurrentFilter == -1) {
                    mCurrentFilter = 0;
                }
                int len = mProhibitedFilter.length;
                List<String> filters = parameters.getSupportedColorEffects();
                int filterSize = filters.size();
                do {
                    mCurrentFilter++;
                    mCurrentFilter = mCurrentFilter % (filterSize);
                    int count = 0;
                    for(int i = 0; i < len; i++) {
                        // The effect name is searched for inside each prohibited entry, so a short
                        // effect name contained in any entry is skipped as well.
                        if (mProhibitedFilter[i].contains(filters.get(mCurrentFilter))) {
                            break;
                        }
                        count++;
                    }
                    if (count == len) {
                        break;
                    }
                } while (true);

                parameters.setColorEffect(filters.get(mCurrentFilter));
                if (setCameraParameters(parameters)) {
                	// One toast is kept and its text replaced, so quick taps update a single toast
                	// instead of queueing several.
                	if (mToastFilter == null) {
                		mToastFilter = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                	}
                	mToastFilter.setText(filters.get(mCurrentFilter));
                	mToastFilter.show();
                }
            }
        }
    }

    /**
     * Returns false instead of throwing when the camera rejects the parameters.
     */
    private boolean setCameraParameters(Camera.Parameters parameters) {
        boolean isCameraParameterSet = false;
        try {
            mCamera.setParameters(parameters);
            isCameraParameterSet = true;
        } catch (Exception e) {
        }
        return isCameraParameterSet;
    }

    /**
     * Only stores the choice; it takes effect at the next setUpCamera or recorder setup, or
     * through changeFlash.
     */
    public void setFlash(int type){
        mControlFlash = type;
    }

    /**
     * Cycles off, on, auto and back to off, and applies the result; ignored without a camera.
     * Example: from 2 (auto), (2 + 1) % 3 = 0, which turns the flash off.
     */
    public void changeFlash() {
        if (mCamera != null) {
            mControlFlash++;
            mControlFlash = mControlFlash % 3;

            switch (mControlFlash)
            {
            case 0:
                flashCameraOff();
                break;
            case 1:
                flashCameraOn();
                break;
            case 2:
                flashCameraAuto();
                break;
            }
        }
    }

    /**
     * Empty string when no camera is open.
     */
    public String getFlashMode() {
        return (mCamera == null ? "" : mCamera.getParameters().getFlashMode());
    }

    public void flashCameraAuto() {
        setFlashCamera(Camera.Parameters.FLASH_MODE_AUTO);
    }

    public void flashCameraOn() {
        setFlashCamera(Camera.Parameters.FLASH_MODE_ON);
    }

    public void flashCameraOff() {
        setFlashCamera(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void flashCameraTorch() {
        setFlashCamera(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Exceptions, including a missing camera, are printed and the mode stays as it was.
     */
    private void setFlashCamera(String flashMode) {
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(flashMode);
            setCameraParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the system key-click sound when the shutter fires.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
            AudioManager mgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    };

    /**
     * Ignored without a camera; the capture state is set before capture begins.
     */
    public void takePictureProcess() {
        if (mCamera != null) {
            setState(STATE_IMAGE_CAPTURE);
            takePicture();
        }
    }

    /**
     * Creates a PhotoHandler for this capture, records diagnostic breadcrumbs with Crashlytics,
     * then starts capture only if the holder has a surface. PhotoHandler gets the camera id,
     * window rotation, action bar height and preview height, and is passed as the JPEG callback.
     * Error and success are moved onto the main looper; path and save notices go straight to
     * mCameraPreviewListener on whatever thread PhotoHandler calls them.
     */
    private void takePicture() {
        PhotoHandler.PhotoHandlerListener listener = new PhotoHandler.PhotoHandlerListener() {
            @Override
            public void takePhotoError(final int errorMessage) {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable processError = new Runnable() {
                    @Override
                    public void run() {
                        CameraPreview.this.takePhotoError(errorMessage);
                    }
                };
                handler.post(processError);
            }

            @Override
            public void setPhotoPath(String photoPath) {
                if (mCameraPreviewListener != null) {
                    mCameraPreviewListener.setPhotoPath(photoPath);
                }
            }

            @Override
            public void takePhotoSuccessfully(final Bitmap bitmap) {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable sendResult = new Runnable() {
                    @Override
                    public void run() {
                    	if (mCameraPreviewListener != null) {
                    		mCameraPreviewListener.setViewShare(bitmap, 0);
                    	}
                        // Success ends the pending state, turns GPS off in NetworkController and
                        // lets onPause release the camera again.
                        mIsPhotoPending = false;
                        NetworkController.setIsGPSEnabled(false);
                        setIsTakePictureStarted(false);
                    }
                };
                handler.post(sendResult);
            }

            @Override
            public void savePhotoSuccessfully() {
                if (mCameraPreviewListener != null) {
                	mCameraPreviewListener.savePhotoSucessfully();
                }
            }
        };

        mPhotoHandler = new PhotoHandler(mContext, listener, mCurrentCameraId, mWindowRotation, mActionBarHeight, viewHeight);

        // All breadcrumb logging sits in one try, so a failure there skips the rest of the logging
        // but not the capture.
        try {
            Crashlytics.log(Log.INFO, "Screen", ScreenUtils.width() + "x" + ScreenUtils.height());
            Crashlytics.log(Log.INFO, "SurfaceView Size", mLayoutWidth + "x" + mLayoutHeight);
            Crashlytics.log(Log.INFO, "SurfaceHolder is null", String.valueOf(mHolder == null));
            Crashlytics.log(Log.INFO, "mIsSurfaceCreated", String.valueOf(mIsSurfaceCreated));
            Crashlytics.log(Log.INFO, "mIsSurfaceDestroyed", String.valueOf(mIsSurfaceDestroyed));
            if (mHolder != null)
            Crashlytics.log(Log.INFO, "SurfaceView is null", String.valueOf(mHolder.getSurface() == null));
            Crashlytics.log(Log.INFO, "mCamera is null", " " + (mCamera == null));
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters != null) {
                // flatten gives every parameter as key=value pairs separated by semicolons; only
                // the supported picture and preview size lists are logged.
                String[] items = parameters.flatten().split(Pattern.quote(";"));
                for (String s : items) {
                    if (s.contains("picture-size-values")) {
                        Crashlytics.log(Log.INFO, "picture-size-values", s);
                    } else if (s.contains("preview-size-values")) {
                        Crashlytics.log(Log.INFO, "preview-size-values", s);
                    }
                }

                Crashlytics.log(Log.INFO, "Camera.getFlashMode()", parameters.getFlashMode());
                if (parameters.getPictureSize() != null) {
                    Crashlytics.log(Log.INFO, "Camera.getPictureSize()", parameters.getPictureSize().width + "x" + parameters.getPictureSize().height);
                } else {
                    Crashlytics.log(Log.INFO, "parameters.getPictureSize()", "null");
                }

                if (parameters.getPreviewSize() != null) {
                    Crashlytics.log(Log.INFO, "Camera.getPreviewSize()", parameters.getPreviewSize().width + "x" + parameters.getPreviewSize().height);
                } else {
                    Crashlytics.log(Log.INFO, "parameters.getPreviewSize()", "null");
                }
            } else {
                Crashlytics.log(Log.INFO, "Camera.Parameters", "null");
            }
            if (mHolder != null && mHolder.getSurface() != null) {
                Crashlytics.log(Log.INFO, "SurfaceView.isValid()", String.valueOf(mHolder.getSurface().isValid()));
            } else {
                Crashlytics.log(Log.INFO, "mHolder or SurfaceView.getSurface()", "null");
            }
            if (mHolder != null && mHolder.getSurfaceFrame() != null) {
                Crashlytics.log(Log.INFO, "SurfaceView.getSurfaceFrame()", mHolder.getSurfaceFrame().flattenToString());
            } else {
                Crashlytics.log(Log.INFO, "SurfaceView.getSurfaceFrame()", "null");
            }
        } catch (Exception e) { }

        // Flags are set before takePicture, so an onPause arriving meanwhile keeps the camera
        // open.
        if (mHolder != null && mHolder.getSurface() != null) {
            mIsTakePictureStarted = true;
            IS_PICTURE_SAVE_COMPLETE = false;
            IS_PICTURE_SAVED_WITH_ERRORS = false;
            mIsPhotoPending = true;
            mCamera.takePicture(shutterCallback, null, mPhotoHandler);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.error_take_picture),
                    Toast.LENGTH_SHORT).show();
            AnalyticsUtils.sendStatistic("ERROR", "Take Picture", "mHolder or mHolder.getSurface() is null");
        }
    }

    /**
     * Runs on the main looper from the capture listener; errorMessage is a string resource id. The
     * platform stops the preview when a picture is taken, so preview is restarted here.
     */
    public void takePhotoError(int errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        showSurfaceView();
        mIsPhotoPending = false;
        try {
            mCamera.startPreview();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the layout chosen by setUpCamera; setLayoutSize skips it when nothing changed.
     */
    public void showSurfaceView() {
        setLayoutSize(viewWidth, viewHeight, 0, viewTop, false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceCreated = true;
        mIsSurfaceDestroyed = false;
    }

    /**
     * Leaves mIsSurfaceCreated true, so created and destroyed together mark a surface that existed
     * and is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	mIsSurfaceCreated = true;
    	mIsSurfaceDestroyed = true;
    }

    /**
     * Restarts the preview on the new surface, broadcasts the current layout rectangle and
     * completes a recording request: when the state is waiting for layout and the surface has
     * reached the size stored by setLayoutSize, the recorder starts. Nothing happens while a photo
     * or video is shown instead of the camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        new StringBuilder().append("surfaceChanged ").append(width).append("x").append(height);
        if (mHolder == null || mHolder.getSurface() == null) {
            return ;
        }

        if(mIsCameraOn) {
        	refreshCameraPreview();
        	BroadcastManager.sendBroadcast(new SurfaceChangedEvent(mLayoutLeft, mLayoutTop, mLayoutWidth, mLayoutHeight));
        	if (mState == STATE_VIDEO_RECORDING_SET_LAYOUT && 
        			mLayoutWidth == width && 
        			mLayoutHeight == height) {
        		initMediaRecorder();
        	}
        }
    }

    /**
     * Shows a still in place of the preview: whenever either side is below
     * BitmapUtils.getMaxBitmapSize, the bitmap is scaled so its longer side equals that size, the
     * original is recycled, and the result goes to the listener and into the zoomable ImageView.
     * Example with a maximum of 2048: 1000x500 becomes 2048x1024, and 3000x1000 becomes 2048x682.
     */
    public void addPhoto(Bitmap bitmap) {    	
        mIsCameraOn = false;
        
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int reqSize = BitmapUtils.getMaxBitmapSize();
        
        if (reqSize > width || reqSize > height) {
	        int reqWidth = reqSize;
	        int reqHeight = reqSize;
			
			if (width > height) {
	        	reqHeight = reqWidth * height / width;
	        } else {
	        	reqWidth = reqHeight * width / height;
	        }
	
			// The copy is skipped when the width already matches; otherwise the caller's bitmap is
			// recycled and must not be used afterwards.
			if (reqWidth != width) {
				final Bitmap proportionalBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
				bitmap.recycle();
				bitmap = proportionalBitmap;
			}
        }

		if (mCameraPreviewListener != null) {
    		mCameraPreviewListener.setImageTools(bitmap);
    	}
        
        setVisibility(View.INVISIBLE);
        mImagePhoto.setVisibility(View.VISIBLE);
        mImagePhoto.setImageBitmap(bitmap);
        mBitmapPhoto = bitmap;
        mAttacher.update();
        
        // Portrait pictures start shifted down by a sixth of the screen width, 180 px on a
        // 1080-wide screen.
        if (height > width) {
            final Matrix matrix = new Matrix();
            matrix.setTranslate(0, getScreenWidth() / 6);
            mAttacher.setDisplayMatrix(matrix);
        }
        
		// Zoom is locked or freed according to the shared crop flag.
		mAttacher.setZoomStop(mIsCropEnabled);
    }

    public void changeGesture() {
        boolean changedValue = !mIsCropEnabled;
        setActiveGesture(changedValue);
    }

    /**
     * Updates the shared flag and the attacher's zoom stop, then broadcasts a CropEnabledEvent so
     * other views follow.
     */
    public void setActiveGesture(boolean changedValue) {
        mIsCropEnabled = changedValue;
        mAttacher.setZoomStop(mIsCropEnabled);
        BroadcastManager.sendBroadcast(new CropEnabledEvent(mIsCropEnabled));
    }

    /**
     * Undoes addPhoto: turns crop off, drops the bitmap reference without recycling it and shows
     * the preview surface again.
     */
    public void removePhoto() {
        mIsCameraOn = true;
        setActiveGesture(false);
        mBitmapPhoto = null;
        mImagePhoto.setImageBitmap(null);
        mAttacher.update();
        setVisibility(View.VISIBLE);
        mImagePhoto.setVisibility(View.INVISIBLE);
    }

    /**
     * stop throws when nothing was recorded or the recorder never started, so that is ignored
     * before reset and release. The camera is locked again afterwards because initMediaRecorder
     * unlocked it for the recorder; the lock runs even when no recorder existed.
     */
    public void releaseMediaRecorder(){
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder = null;
        }
        if (mCamera != null){
            mCamera.lock();
        }
    }

    /**
     * Prepares a gallery video for playback and processing: marks the source, stores the Uri
     * string as the path, reads the rotation tag and hands off to initMediaPlayer. Returns false,
     * with every video flag cleared and a toast shown, when the retriever cannot open the source.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public boolean loadVideo(Uri videoUri) {
        boolean isVideoLoaded = true;
        mIsVideoScalingNeeded = false;
        mIsVideoFromGallery = true;
        mIsVideoFromMediaRecorder = false;
        mRecordedVideoPath = videoUri.toString();
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        try {
            metaRetriver.setDataSource(mRecordedVideoPath);
        } catch (Exception e) {
            isVideoLoaded = false;
            mIsVideoScalingNeeded = false;
            mIsVideoFromGallery = false;
            mIsVideoFromMediaRecorder = false;
            try { metaRetriver.release(); } catch (Exception e2) { }
            Toast.makeText(getContext(), ResourcesUtils.getString(R.string.can_not_load_video), Toast.LENGTH_LONG).show();
            return isVideoLoaded;
        }

        mMetadataKeyVideoRotation = getMetadataKeyVideoRotation(metaRetriver);
        try { metaRetriver.release(); } catch (Exception e) { }
        new StringBuilder().append("loadVideo() mMetadataKeyVideoRotation: ").append(mMetadataKeyVideoRotation);

        initMediaPlayer(videoUri);
        return isVideoLoaded;
    }

    /**
     * Releases the camera and any player, then either builds a looping player on this view's
     * holder or, when the surface is missing or destroyed, starts a thread that waits for a usable
     * surface and posts this same call back through a handler on the calling thread, which
     * therefore needs a looper. mIsCameraOn is cleared only once a player is being built.
     */
    final void initMediaPlayer(final Uri uri) {
        releaseCamera();
        releaseMediaPlayer();
        new StringBuilder().append(mIsSurfaceCreated).append(" ").append(mIsSurfaceDestroyed).append(" ").append(System.currentTimeMillis());
        if(mIsSurfaceCreated && mIsSurfaceDestroyed || !mIsSurfaceCreated) {
            final long initURI = System.currentTimeMillis();
            final Handler handler = new Handler();
            mInitMediaPlayer  = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checks the flags repeatedly without pausing, until the surface is ready or
                    // releaseThreads interrupts this thread.
                    while (!mInitMediaPlayer.isInterrupted()) {
                        if(mIsSurfaceCreated && !mIsSurfaceDestroyed){
                            new StringBuilder().append(mIsSurfaceCreated).append(" ").append(mIsSurfaceDestroyed)
                            .append(" ").append(System.currentTimeMillis() - initURI).append("ms");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initMediaPlayer(uri);
                                }
                            });
                            break;
                        }
                    }
                }
            });
            mInitMediaPlayer.start();
            return;
        }
        mIsCameraOn = false;
        // MediaPlayer.create returns null on failure, in which case the state is left as it was.
        mMediaPlayer = MediaPlayer.create(getContext(), uri, mHolder);
        if (mMediaPlayer != null) { 
            setState(STATE_VIDEO_PLAYING);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                	if (mMediaRecorderListener != null) {
                		mMediaRecorderListener.hideProgressBar();
                	}
                    mMediaPlayer.start();
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    new StringBuilder().append("onError: ").append(what);                    
                    // A media server crash rebuilds the player from scratch for the same uri.
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        initMediaPlayer(uri);
                    }
                    return true;
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

            // Fits the video to the screen and sets mCropPosition for a centered 720 square.
            // Square videos get a screen-wide square under the action bar; portrait ones fill the
            // width and are centered vertically; landscape ones fill a screen-wide height and are
            // centered horizontally. Example: 1280x720 on a 1080-wide screen gives width 1080 *
            // 1.777 = 1920, left (1080 - 1920) >> 1 = -420, crop 420 * 1280 / 1920 = 280.
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    int width = getScreenWidth();
                    int height = getScreenHeight();
                    boolean landScape = mVideoWidth > mVideoHeight;
                    new StringBuilder().append("onVideoSizeChanged ").append(w).append("x").append(h)
                        .append(" isLandscape ").append(landScape);

                    int left = 0;
                    int top = 0;
                    if (mVideoWidth == mVideoHeight) {
                        height = width;
                        top = getActionBarHeight();
                        mCropPosition = 0;
                    } else {
                        float videoProportion = (float)mVideoWidth / (float)mVideoHeight;
                        if (!landScape) {
                            width = getScreenWidth();
                            height = (int)(width / videoProportion);
                            left = (getScreenWidth() - width) >> 1;
                            top = (getScreenHeight() - height) >> 1;
                            // Portrait example, 720x1280 on 1080x1920 with a 168 px action bar:
                            // height 1920 and top 0, so the crop offset is 168 * 720 / 1080 = 112
                            // video pixels.
                            if (top < 0) {
                                int correction = (getActionBarHeight() - top);
                                mCropPosition = correction * mVideoWidth / width;
                            } else if (top == 0) {
                                mCropPosition = getActionBarHeight() * mVideoWidth / width;
                            } else {
                                mCropPosition = 0;
                            }
                        } else {
                            height = getScreenWidth();
                            width = (int)(height * videoProportion);
                            left = (getScreenWidth() - width) >> 1;
                            top = getActionBarHeight();
                            if (left < 0) {
                                mCropPosition = (- left) * mVideoWidth / width;
                            } else {
                                mCropPosition = 0;
                            }
                        }
                    }
                    
                    setLayoutSize(width, height, left, top, false);
                    
                    // Videos smaller than 720 on either side are scaled up before cropping.
                    boolean valid = mVideoWidth >= CROP_WIDTH && mVideoHeight >= CROP_HEIGHT;
                    mIsVideoScalingNeeded = !valid;
                }
            });
            mMediaPlayer.setLooping(true);
        }

    }

    /**
     * Listeners are cleared first so stop, reset and release do not call back into this view; stop
     * is called only while playing.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Toggles recording. Stopping releases the recorder and then the camera, notifies the listener
     * and plays the new file through initMediaPlayer, reporting an error if the path cannot be
     * parsed. Starting shows the progress bar and reopens the camera through initVideo; the
     * recorder itself starts later, from surfaceChanged, once the view reaches the size
     * initSurfaceViewForMediaRecorder set. The recorder's max-duration listener also calls this to
     * stop.
     */
    public void videoRecord() {
        if (mIsInRecordingState) {
            // stop recording and release camera
            mIsInRecordingState = false;
            releaseMediaRecorder();// releasing the mediarecorder
            releaseCamera();// releasing the camera
            
            if (mMediaRecorderListener != null) {
                mMediaRecorderListener.onMediaRecordingStopped();
            }
            
            Uri uri = null;
            try {
                uri = Uri.parse(mRecordedVideoPath); 
            } catch (Exception e) {
            }
            if (uri != null) {
                // Play whatever was being recorded
                initMediaPlayer(uri); // playing camera preview
            } else {
                if (mMediaRecorderListener != null) {
                    mMediaRecorderListener.onMediaRecordingError();
                }
            }
        } else {
        	
			if (mMediaRecorderListener != null) {
				mMediaRecorderListener.showRecordingProgressBar();
			}
            releaseCamera();
            initVideo();
            // Set after initVideo returns; the failure paths in initMediaRecorder, which runs
            // later from surfaceChanged, clear it again.
            mIsInRecordingState = true;
        }
    }


    /**
     * Writes the overlay as a PNG to a file from PhotoUtils. Write errors are printed and null is
     * returned. The quality argument has no effect for PNG. Devices
     * whose model string matches the check use PNGEncoder instead of Bitmap.compress.
     */
    private File createFileOverlay(Bitmap bitmap) {
        File fileOverlay = PhotoUtils.getOutputMediaFile(5, getContext());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOverlay);
            if (Build.MODEL.contains("SM-N910")) {
                PNGEncoder pngEncoder = new PNGEncoder(bitmap, true);
                out.write(pngEncoder.pngEncode());
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            out.close();
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception e) { }
            }
        }
        return fileOverlay;
    }

    /**
     * Builds the banner for the encoding notification: a 720 square cut from the first frame
     * starting below the action bar, the overlay drawn on top, then a centered strip three
     * large-icon heights tall. Example with a 192 px icon height: a strip 576 high starting at
     * (720 - 576) >> 1 = 72. Recycles the overlay, and throws if the frame is null or too small,
     * which startVideoProcessing catches.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap createNotificationBigPicture(Bitmap overlay, Bitmap firstFrame) {
        Bitmap result = Bitmap.createBitmap(firstFrame, 0, getActionBarHeight(), CameraPreview.CROP_WIDTH, CameraPreview.CROP_HEIGHT);
        Canvas result_canvas = new Canvas(result);
        result_canvas.drawBitmap(overlay, 0, 0, null);
        overlay.recycle();
        int height = (ResourcesUtils.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height) * 3);
        result = Bitmap.createBitmap(result, 0, (CameraPreview.CROP_HEIGHT - height) >> 1, CameraPreview.CROP_WIDTH, height);
        return result;
    }
    
    /**
     * Returns the stored rotation tag, or "90" when the file has none.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private String getMetadataKeyVideoRotation(MediaMetadataRetriever retriver) {
        String result = retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (result == null) {
            result = VIDEO_ROTATION_90;
        }
        return result;
    }

    /**
     * Encodes the current video into a 720 square with the overlay, in the background through
     * FFmpegController. It renders and saves the overlay, ending with an encoding error if the
     * file cannot be written, reads the rotation and an early frame, builds the notification
     * banner, replaces any earlier controller, then builds and runs the command. Results reach
     * mMediaRecorderListener through the task listener, which also releases the controller and
     * deletes the overlay file.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void startVideoProcessing() {
        final Bitmap overlayResult = mOverlay.createOverlay(CameraPreview.CROP_WIDTH, CameraPreview.CROP_WIDTH);
        final File overlay = createFileOverlay(overlayResult);
        if (overlay == null) {
            if (mMediaRecorderListener != null) {
                mMediaRecorderListener.hideProgressBar();
                mMediaRecorderListener.onMediaEncodingError();
            }
            return;
        }
        
        if (mNotificationBigPicture != null) {
            mNotificationBigPicture.recycle();
            mNotificationBigPicture = null;
        }
        
        MediaMetadataRetriever retriver = new MediaMetadataRetriever();
        Bitmap firstFrame = null;
        try {
            retriver.setDataSource(mRecordedVideoPath);
            mMetadataKeyVideoRotation = getMetadataKeyVideoRotation(retriver);
            // getFrameAtTime takes microseconds, so this is the frame near 2 ms. If reading fails,
            // rotation falls back to 90 and the banner ends up null.
            firstFrame = retriver.getFrameAtTime(2000);
        } catch (Exception e) {
            mMetadataKeyVideoRotation = VIDEO_ROTATION_90;
        }
        try { retriver.release(); } catch (Exception e) { }

        try {
            mNotificationBigPicture = createNotificationBigPicture(overlayResult, firstFrame);
        } catch (Exception e) {
            mNotificationBigPicture = null;
        }

        new StringBuilder().append("mMetadataKeyVideoRotation: ").append(mMetadataKeyVideoRotation);
        releaseFFmpeg();
        //start proccess
        //init ffmpeg controller
        String actionServiceName = getResources().getString(R.string.ffmpeg_action_service_name);
        mFFmpegController = new FFmpegController(actionServiceName, getContext());
        mFFmpegController.setIsNotificationEnabled(true);
        mFFmpegController.setNotificationIcon(R.drawable.ic_launcher);
        String appName = mContext.getString(R.string.app_name);
        String notificationTitle = mContext.getString(R.string.media_encoding_notification_title, appName);
        mFFmpegController.setNotificationTitle(notificationTitle);
        mFFmpegController.setNotificationText(ResourcesUtils.getString(R.string.media_encoding_notification_text));
        mFFmpegController.setNotificationTextError(ResourcesUtils.getString(R.string.media_encoding_notification_text_error));
        mFFmpegController.setNotificationTextFinished(ResourcesUtils.getString(R.string.media_encoding_notification_text_finished));
        mFFmpegController.addNotificationActionView(R.drawable.av_play_over_video, ResourcesUtils.getString(R.string.video_play));
        mFFmpegController.addNotificationActionShare(R.drawable.ic_action_share_white, ResourcesUtils.getString(R.string.video_share));
        mFFmpegController.setNotificationBigPicture(mNotificationBigPicture);
        mFFmpegController.setFFmpegTaskListener(new FFmpegTaskListener() {
            @Override
            public void onPreExecute() {
            	mTime = System.currentTimeMillis();
            	if (mMediaRecorderListener != null) {
            		mMediaRecorderListener.showProcessingProgressBar();
            	}
            	if (mMediaRecorderListener != null) {
            		mMediaRecorderListener.onMediaEncodingStarted();
            	}
            }
            
            @Override
            public void onProgressUpdate(int progress) {
            	new StringBuilder().append("onProgressUpdate() ").append(progress);
            }
            
            @Override
            public void onPostExecute() {
                new StringBuilder().append(System.currentTimeMillis() - mTime).append(" ms"); 

                // Read before release, because mFFmpegController is cleared right after.
                boolean error = mFFmpegController.isResultError();                
                if (mMediaRecorderListener != null) {
                	mMediaRecorderListener.hideProgressBar();
                	if (!error) {
                		mMediaRecorderListener.onMediaEncodingCompleted(mFFmpegController.getVideoUri().toString());
                	} else {
                		mMediaRecorderListener.onMediaEncodingError();
                	}
                }
                
                mFFmpegController.release();
                mFFmpegController = null;
                overlay.delete();
                
                new StringBuilder().append("onPostExecute() isResultError: ").append(error);
            }
        });
        
        // Timestamped to the second, so each run within a different second gets its own output
        // name.
        final String outFfmpegFileName = "instaweather_vid_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        String rotationParams = "";        
        // Maps the rotation tag to FFmpeg transpose steps on the label [a]: dir=1 turns clockwise,
        // dir=2 counterclockwise, and 180 is two clockwise turns. An unknown tag adds no rotation.
        if (mMetadataKeyVideoRotation.equals(VIDEO_ROTATION_0)) {
            rotationParams = "";
        } else if (mMetadataKeyVideoRotation.equals(VIDEO_ROTATION_90)) {
            rotationParams = "[a]transpose=dir=1[a];";
        } else if (mMetadataKeyVideoRotation.equals(VIDEO_ROTATION_180)) {
            rotationParams = "[a]transpose=dir=1[a];[a]transpose=dir=1[a];";
        } else if (mMetadataKeyVideoRotation.equals(VIDEO_ROTATION_270)) {
            rotationParams = "[a]transpose=dir=2[a];";
        }
        
        String cropScale = "";
        if (mIsVideoScalingNeeded) {
            // force_original_aspect_ratio=increase scales, keeping shape, until both sides are at
            // least 720, so the crop that follows fits. Example: 640x480 becomes 960x720.
            cropScale = "scale=" + CROP_WIDTH + ":" + CROP_HEIGHT + ":force_original_aspect_ratio=increase[a];[a]";
        }
        
        // front camera recordings need their own rotation chain
        if (!mIsVideoFromGallery && mIsVideoFromMediaRecorder && isFrontCamera()) {
            // dir=0 also flips, so the front-camera recording is mirrored as well as turned.
            rotationParams = "[a]transpose=dir=0[a];[a]transpose=dir=1[a];[a]transpose=dir=1[a];";
        }
        
        // Arguments are separated by '|'. The filter graph scales if needed, crops 720x720 at x =
        // mCropPosition and y = 0, rotates, then overlays the second input; video is re-encoded as
        // MPEG-4 at 30 fps, audio is copied and output is cut to 15 seconds. Example for a 90 tag
        // without scaling: crop=720:720:280:0[a];[a]transpose=dir=1[a];[a]overlay. The trailing
        // placeholders pair with the folder and file name handed to the controller below.
        String command = "ffmpeg|-y|-i|" + mRecordedVideoPath + "|-i|"+ overlay.getAbsolutePath() + "|"
        + "-strict|-2|-codec:v|mpeg4|-q:v|5|-codec:a|copy|-r|30|"
        + "-metadata|comment='@SkyframeStudio'|-metadata|author='InstaWeather'|-metadata|copyright='http://skyframe.example/'|" 
                + "-filter_complex|"
                + cropScale 
                + "crop=" + CROP_WIDTH + ":" + CROP_HEIGHT + ":" + mCropPosition + ":0[a];" 
                + rotationParams  
                + "[a]overlay|-t|" + MEDIA_RECORDER_MAX_DURATION / 1000
                + "|%PATH%%OUTPUT%";
        
        // Output goes to an InstaWeather folder under the public Pictures directory, created when
        // missing.
        String directoryDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/InstaWeather/";
        createIfNotExist(directoryDCIM);
        
        mFFmpegController.setWorkingFolder(directoryDCIM);
        mFFmpegController.setFileOutput(outFfmpegFileName);
        mFFmpegController.addCommand(command);
        mFFmpegController.runCommand();
    }
    
    private void createIfNotExist(String path) {
    	File f = new File(path);
    	if (!f.exists()) {
    		f.mkdirs();
    	}
    }
    
    /**
     * Stops and drops an earlier controller so only one job is tracked at a time.
     */
    private void releaseFFmpeg() {
        if (mFFmpegController != null) {
            mFFmpegController.release();
            mFFmpegController = null;
        }
    }

    public boolean isVideoProccessingStarted() {
        return (mFFmpegController == null ? false : mFFmpegController.isProccessingStarted());
    }

    public boolean isVideoProccessingFinished() {
        return (mFFmpegController == null ? false : mFFmpegController.isProccessingFinished());
    }

    /**
     * Opens the camera directly on the calling thread rather than through onResume, then sizes the
     * view for recording; the view is not resized when opening fails.
     */
    public void initVideo() {
        mCamera = getCameraInstance(mCurrentCameraId);
        if(mCamera != null) {
            initSurfaceViewForMediaRecorder();
        }
    }

    public File getRecordedVideoPath() {
        return PhotoUtils.getOutputMediaFile(4, getContext());
    }

    public String getCurrentVideoFilePath() {
        return mRecordedVideoPath;
    }
    
    /**
     * Before Gingerbread there is no camera-info call, so id 1 is taken as the front camera.
     */
    private boolean isFrontCamera(){
        boolean isFrontCamera = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId,info);
            isFrontCamera =  (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }else{
            isFrontCamera = (mCurrentCameraId == 1);
        }
        return isFrontCamera;
    }

    /**
     * Marks the wait-for-layout state, sizes the view to the screen width at the preview's aspect
     * and centers it vertically, then turns the part hidden above the screen plus the action bar
     * into mCropPosition in recorded-frame pixels. Example on 1080x1920 with a 1280x720 preview
     * and a 168 px action bar: height 1080 / 0.5625 = 1920, top 0, crop 168 * 1280 / 1280 = 168.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initSurfaceViewForMediaRecorder() {
    	setState(STATE_VIDEO_RECORDING_SET_LAYOUT);
    	
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        
        float screenProportion = getScreenProportion();

        new StringBuilder().append("Screen size ").append(screenWidth).append("x").append(screenHeight)
            .append(" ").append(screenProportion);

        new StringBuilder().append("CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P ): ")
            .append(CamcorderProfile.hasProfile(mCurrentCameraId, CamcorderProfile.QUALITY_720P));

        new StringBuilder().append("CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P ): ")
            .append(CamcorderProfile.hasProfile(mCurrentCameraId, CamcorderProfile.QUALITY_1080P));

        new StringBuilder().append("CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH ): ")
            .append(CamcorderProfile.hasProfile(mCurrentCameraId, CamcorderProfile.QUALITY_HIGH));

        Camera.Parameters params = mCamera.getParameters();
        logSupportedPreviewSizes(params);
        Rect previewSize = getPreferredPreviewSizeForVideo();
        int previewWidth = previewSize.width();
        int previewHeight = previewSize.height();

        int width = previewWidth;
        int height = previewHeight;
        
        float bestSizeProportion = (float)height / (float)width;
        width = screenWidth;
        height = (int)(screenWidth / bestSizeProportion);
        int left = 0;
        int top = (screenHeight - height) >> 1;
        setLayoutSize(width, height, left, top, true);
        
        CamcorderProfile camcorderProfile = getCamcorderProfile();
        float previewSizeProportion = (float)previewHeight / (float)screenWidth;

        // When the view overflows the screen, the hidden top part is scaled by preview height over
        // screen width before the action bar is added. Example on a 1080x1776 screen: top -72,
        // correction (int)(0.667 * 72) + 168 = 216.
        if(top < 0) {
            int correction = (int)(previewSizeProportion * (- top)) + getActionBarHeight();
            mCropPosition = correction * camcorderProfile.videoFrameWidth / previewWidth;
        } else if (top == 0){
            mCropPosition = getActionBarHeight() * camcorderProfile.videoFrameWidth / previewWidth;
        } else {
            mCropPosition = 0;
        }
    }

    private float getScreenProportion() {
        return (float)getScreenWidth() / (float)getScreenHeight();
    }

    /**
     * Returns the camcorder profile's frame size when the camera offers it as a preview size, else
     * the first of 960x720, 800x480, 720x480, 640x480 and 320x240 it offers, else an empty 0x0
     * rectangle. Width and height come back as right and bottom of a rectangle at the origin.
     */
    @TargetApi(9)
    private Rect getPreferredPreviewSizeForVideo() {
        Rect r = new Rect();
        int width = 0;
        int height = 0;
        
        r.left = 0;
        r.top = 0;
        getScreenWidth();
        getScreenHeight();

        Camera.Parameters params = mCamera.getParameters();
        
        CamcorderProfile camcorderProfile = getCamcorderProfile();
        width = camcorderProfile.videoFrameWidth;
        height = camcorderProfile.videoFrameHeight;
        if(hasPreviewSize(params, width, height)) {
            r.right = width;
            r.bottom = height;
            return r;
        } else if (hasPreviewSize(params, 960, 720)) {
            width = 960;
            height = 720;
            r.right = width;
            r.bottom = height;
            return r;
        } else if (hasPreviewSize(params, 800, 480)) {
            width = 800;
            height = 480;
            r.right = width;
            r.bottom = height;
            return r;
        } else if (hasPreviewSize(params, 720, 480)) {
            width = 720;
            height = 480;
            r.right = width;
            r.bottom = height;
            return r;
        } else if (hasPreviewSize(params, 640, 480)) {
            width = 640;
            height = 480;
            r.right = width;
            r.bottom = height;
            return r;
        } else if (hasPreviewSize(params, 320, 240)) {
            width = 320;
            height = 240;
            r.right = width;
            r.bottom = height;
            return r;
        }

        return r;
    }

    /**
     * Exact width and height match only; 1280x720 does not match 720x1280.
     */
    private boolean hasPreviewSize(Camera.Parameters params, int w, int h) {
        boolean hasSize = false;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        int count = sizes.size();
        for (int i = 0; i < count; i++) {
            Camera.Size s = sizes.get(i);
            if (s.width == w && s.height == h) {
                hasSize = true;
                break;
            }
        }
        return hasSize;
    }

    /**
     * The 720p profile for the current camera when it exists, else that camera's highest profile.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private CamcorderProfile getCamcorderProfile() {
        return CamcorderProfile.hasProfile(mCurrentCameraId, CamcorderProfile.QUALITY_720P)
                ? CamcorderProfile.get(mCurrentCameraId, CamcorderProfile.QUALITY_720P)
                        : CamcorderProfile.get(mCurrentCameraId, CamcorderProfile.QUALITY_HIGH);
    }

    private void logSupportedPreviewSizes(Camera.Parameters params) {
        List<Camera.Size> list = params.getSupportedPreviewSizes();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            Camera.Size s = list.get(i);
            new StringBuilder().append("getSupportedPreviewSizes(): ").append(s.width).append("x").append(s.height);
        }
    }

    /**
     * Starts a recording on the current surface; surfaceChanged calls it once the layout settles.
     * It marks the source as the recorder, reconfigures the camera for video (recording hint,
     * profile-based preview size, continuous video focus, the chosen color effect, flash), unlocks
     * it for MediaRecorder and starts. Any failure releases recorder and camera, reports
     * onMediaRecordingError and returns to idle; success starts the progress timer.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initMediaRecorder() {
        mIsVideoScalingNeeded = false;
        mIsVideoFromGallery = false;
        mIsVideoFromMediaRecorder = true;
    	setState(STATE_VIDEO_RECORDING);
    	
        boolean isInitFailed = false;
        
        if (mCamera == null) {
        	mCamera = getCameraInstance(mCurrentCameraId);
        }
        
        if (mCamera == null) {
            if (mMediaRecorderListener != null) {
                mMediaRecorderListener.onMediaRecordingError();
            }
            setStateIDLE();
            mIsInRecordingState = false;
            return;
        }
        
        // Preview is stopped before the recording parameters are applied.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
            }
        }
        
        Camera.Parameters params = mCamera.getParameters();
        Rect previewSize = getPreferredPreviewSizeForVideo();
        int vPreviewSizeWidth = previewSize.width();
        int vPreviewSizeHeight = previewSize.height();

        if (params != null) {
            params.setRecordingHint(true);
            params.setPreviewSize(vPreviewSizeWidth, vPreviewSizeHeight);

            if(params.getSupportedFocusModes() != null){
                if(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }

            if (params.getSupportedColorEffects() != null) {
                if (mCurrentFilter != -1) {
                    List<String> filters = params.getSupportedColorEffects();
                    // The index chosen by changeFilter is applied to this camera's effect list.
                    params.setColorEffect(filters.get(mCurrentFilter));
                }
            }
            setCameraParameters(params);
        }

        // While recording, flash on becomes torch so the light stays lit; auto leaves the mode
        // untouched.
        switch (mControlFlash) {
        case 0:
            flashCameraOff();
            break;
        case 1:
            flashCameraTorch();
            break;
        case 2:
            break;
        }

        CamcorderProfile profile = getCamcorderProfile();
        if (isFrontCamera()) {
            // Only front-camera recordings re-check scaling; a profile below 720 on either side
            // turns it on.
            mIsVideoScalingNeeded = profile.videoFrameWidth < CROP_WIDTH || profile.videoFrameHeight < CROP_HEIGHT;
        }

        setCameraOrientation();
        // The camera must be unlocked before MediaRecorder.setCamera; releaseMediaRecorder locks
        // it again.
        mCamera.unlock();

        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        try {
            // A failure to set the audio source is printed and setup goes on.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both sources must be set before setProfile, which then sets output format, encoders,
        // frame size and rates from the profile.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mMediaRecorder.setProfile(profile);

        int videoOrientation = getOrientation();
        if (isFrontCamera()) {
            // Front recordings are turned a further 180 degrees; for example 90 from
            // getOrientation becomes 270.
            videoOrientation = (videoOrientation + 180) % 360;
        }

        mMediaRecorder.setOrientationHint(videoOrientation);
        mRecordedVideoPath = getRecordedVideoPath().toString(); 
        mMediaRecorder.setOutputFile(mRecordedVideoPath);
        mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
        mMediaRecorder.setMaxDuration(MEDIA_RECORDER_MAX_DURATION);

        // Location tagging is skipped while either coordinate is exactly 0, which is also the
        // value before setLatLng is called.
        if(mLatitude != 0 && mLongitude != 0){
            mMediaRecorder.setLocation(mLatitude, mLongitude);
        }

        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// The recorder stops itself at 15 s; the listener detaches and, if still
				// recording, calls videoRecord to finish as if the user had stopped.
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					mMediaRecorder.setOnInfoListener(null);	
                    if (mIsInRecordingState) {
                        videoRecord();
                    }
				}
			}
		});
        
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e){
            isInitFailed = true;
            e.printStackTrace();
        }
        
        if (isInitFailed) {
            releaseMediaRecorder();
            releaseCamera();
            if (mMediaRecorderListener != null) {
                mMediaRecorderListener.onMediaRecordingError();
            }
            setStateIDLE();
            mIsInRecordingState = false;
        } else {
            initMediaRecorderTimer();
        }
    }

    /**
     * Counts elapsed time every 20 ms on a Timer thread and posts progress to the handler created
     * on the first call's thread. After 750 ticks progress is 15000 / 15000 * 100 = 100, so the
     * timer marks itself complete and cancels. minDurationIsOver turns true from 3000 ms, the
     * 150th tick.
     */
    private void initMediaRecorderTimer() {
        stopMediaRecorderTimer();
        mMediaRecorderTimerProgress = 0;
        if (mMediaRecorderTimerHandler == null) {
            mMediaRecorderTimerHandler = new Handler();
        }
        mIsMediaRecorderTimerCompleted = false;
        mMediaRecorderTimer = new Timer();
        mMediaRecorderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mIsInRecordingState && !mIsMediaRecorderTimerCompleted) {
                    mMediaRecorderTimerProgress += MEDIA_RECORDER_TIMER_PERIOD;
                    if (mMediaRecorderTimerProgress >= MEDIA_RECORDER_MAX_DURATION) {
                        mMediaRecorderTimerProgress = MEDIA_RECORDER_MAX_DURATION;
                    } 
                    final float progress = ((float)mMediaRecorderTimerProgress / (float)MEDIA_RECORDER_MAX_DURATION) * 100f;
                    if (mMediaRecorderListener != null) {
                        mMediaRecorderTimerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsInRecordingState && !mIsMediaRecorderTimerCompleted) {
									int progressInt = (int)progress;
									// Reads the shared counter when the post runs, so the time
									// text can be ahead of progressInt.
									String timeText = TimeUtils.fromMStoMMSS(mMediaRecorderTimerProgress);
									boolean minDurationIsOver = mMediaRecorderTimerProgress >= MEDIA_RECORDER_MIN_DURATION;
	                                mMediaRecorderListener.onMediaRecordingProgress(100, progressInt, timeText, minDurationIsOver);
	                            }
	                        }
                        });
                    }

                    if (progress == 100f && !mIsMediaRecorderTimerCompleted) {
                        mIsMediaRecorderTimerCompleted = true;
                        stopMediaRecorderTimer();
                    }
                }
            }
        }, 0, MEDIA_RECORDER_TIMER_PERIOD);
    }

    /**
     * Does nothing when no timer exists; called before each new timer and from onPause.
     */
    final void stopMediaRecorderTimer() {
        if (mMediaRecorderTimer != null) {
            mMediaRecorderTimer.cancel();
            mMediaRecorderTimer.purge();
            mMediaRecorderTimer = null; 
        }
    }

    private int getCameraOrientation() {
        return 90;
    }

    /**
     * Both must be non-zero for initMediaRecorder to tag the recording.
     */
    public void setLatLng(float lat, float lng) {
        mLatitude = lat;
        mLongitude = lng;
    }

    /**
     * Getters && Setters
     */
    public void setMediaRecorderListener(MediaRecorderListener listener) {
        mMediaRecorderListener = listener;
    }

    /**
     * Screen size comes from ScreenUtils, not from this view's measured size.
     */
    final int getScreenWidth() {
        return ScreenUtils.width();
    }

    final int getScreenHeight() {
        return ScreenUtils.height();
    }

    final int getActionBarHeight() {
        return mActionBarHeight;
    }

    private void setState(int state) {
    	mState = state;
    }
    
    public boolean isStateVideoPlaying() {
        return mState == STATE_VIDEO_PLAYING;
    }

    public boolean isStateVideoRecording() {
        return mState == STATE_VIDEO_RECORDING;
    }

    /**
     * False without a camera; otherwise true only when the supported flash modes include torch.
     */
    public boolean hasSupportedTorch() {
    	return mCamera != null && mCamera.getParameters().getSupportedFlashModes() != null 
    			&& mCamera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void setIsTakePictureStarted(boolean value) {
        mIsTakePictureStarted = value;
    }
    
    public void setStateIDLE() {
        mState = STATE_IDLE;
    }
    
    public int getState() {
        return mState;
    }

    public int getCurrentCameraId() {
        return mCurrentCameraId;
    }

    public boolean isSwitchCameraAvailable() {
        return mCameraHelper.hasFrontCamera() && mCameraHelper.hasBackCamera();
    }

    /**
     * Tears everything down in dependency order: the photo handler, the recorder before the camera
     * it uses, the player, the camera with its looper, then any FFmpeg job. The holder reference
     * is dropped, so later calls that check mHolder do nothing; waiting threads are interrupted
     * and message 0 is removed from mSwitchCameraHandler.
     */
    @Override
    public void release() {
    	if (mPhotoHandler != null) {
    		mPhotoHandler.release();
    		mPhotoHandler = null;
    	}
    	releaseMediaRecorder();
    	releaseMediaPlayer();
    	releaseCamera();
    	releaseFFmpeg();    	
        mHolder = null;
        releaseThreads();        
        mSwitchCameraHandler.removeMessages(0);
    }

    /**
     * Resumes playback when the surface is alive; when it was destroyed, rebuilds the player from
     * mRecordedVideoPath, which initMediaPlayer delays until a new surface exists.
     */
    public void restartMediaPlayerIfNeeded() {
        if (mState == STATE_VIDEO_PLAYING && mMediaPlayer != null) {
            if (mIsSurfaceCreated && !mIsSurfaceDestroyed) {
                mMediaPlayer.start();
            } else if (mIsSurfaceCreated && mIsSurfaceDestroyed){
                initMediaPlayer(Uri.parse(mRecordedVideoPath));
            }
        }
    }

    /**
     * Interrupting ends the wait loop in initMediaPlayer, which checks this thread's interrupt
     * flag.
     */
    private void releaseThreads() {
        if (mOnResumeThread != null && !mOnResumeThread.isInterrupted()) {
            mOnResumeThread.interrupt();
        }
        if (mOnPauseCameraThread  != null && !mOnPauseCameraThread .isInterrupted()) {
            mOnPauseCameraThread.interrupt();
        }
        if (mSwitchCameraThread  != null && !mSwitchCameraThread .isInterrupted()) {
            mSwitchCameraThread.interrupt();
        }
        if (mInitVideoThread  != null && !mInitVideoThread .isInterrupted()) {
            mInitVideoThread.interrupt();
        }
        if (mInitMediaPlayer  != null && !mInitMediaPlayer .isInterrupted()) {
            mInitMediaPlayer.interrupt();
        }
    }
    
    public void setActionBarHeight(int height) {
    	mActionBarHeight = height;
    }
    
	public Bitmap getBitmapPhoto() {
		return mBitmapPhoto;
	}

    /**
     * Display matrix, rectangle and scale from PhotoViewAttacher describe the user's pan and zoom;
     * null, or scale 1, before setPhotoImage.
     */
    public Matrix getCropMatrix() {
        return (mAttacher != null ? mAttacher.getDisplayMatrix() : null);
    }

    public RectF getCropRect() {
        return (mAttacher != null ? mAttacher.getDisplayRect() : null);
    }
    
    public float getCropScale() {
    	return (mAttacher != null ? mAttacher.getScale() : 1f);
    }

	public boolean isPhotoPending() {
		return mIsPhotoPending;
	}

	public boolean isCameraOn() {
		return mIsCameraOn;
	}

}
