/*
 * Runs the camera screen's middle area: a live camera preview, a swipeable pager of weather
 * overlay pages over it, a sticker layer, and touch handling that moves, scales or edits the
 * current overlay. Button clicks arrive as event-bus events from the bottom and sticker panels
 * while the fragment is started. Camera callbacks update the top and bottom panel fragments and,
 * after a photo or a stopped video, navigate to the editor. Most state shared with other screens
 * travels as extras on the hosting activity's Intent: aspect ratio index, transform state, sticker
 * list, user text, and the captured bitmap or its file Uri. onActivityCreated must run
 * restoreInstanceState before anything reads currentAspectRatio, and must build the transformer
 * and gesture detector before the pager is wired.
 */
package mobi.cylerix.photoweather.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.example.backstackpressedmanager.api.AttachDetachFragmentCallback;
import com.examples.imageloaderlibrary.decoder.ImageDecoder;
import com.examples.imageloaderlibrary.decoder.ImageDecoderImpl;
import com.examples.imageloaderlibrary.imagesource.ByteArrayImageSource;
import com.examples.imageloaderlibrary.util.ImageSize;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IndexedValue;

import mobi.cylerix.camera.camera.base.Photo;
import mobi.cylerix.camera.interfaces.ICameraEvents;
import mobi.cylerix.camera.model.BasePhotoVideoModel;
import mobi.cylerix.camera.model.RatioModel;
import mobi.cylerix.camera.model.ResolutionModel;
import mobi.cylerix.camera.model.ScaleType;
import mobi.cylerix.camera.model.TransformationModel;
import mobi.cylerix.camera.modes.CameraModes;
import mobi.cylerix.camera.views.CameraView;
import mobi.cylerix.commonandroid.manager.MyLocationManager;
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider;
import mobi.cylerix.commonandroid.tools.ExifTool;
import mobi.cylerix.commonandroid.tools.ViewTools;
import mobi.cylerix.commonandroid.util.OrientationManager;
import mobi.cylerix.commonandroid.widget.AutoResizeTextView;
import mobi.cylerix.commonandroid.widget.InterceptTouchEventFrameLayout;
import mobi.cylerix.commonandroid.widget.newaspectratio.AspectRatioFrameLayout;
import mobi.cylerix.commonjava.base.Lists;
import mobi.cylerix.commonjava.collect.Iterators;
import mobi.cylerix.commonjava.math.Rectangle;
import mobi.cylerix.commonjava.tools.IOTools;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.analytics.AnalyticsCenter;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.billing.playstore.BillingProvider;
import mobi.cylerix.photoweather.data.repository.Settings;
import mobi.cylerix.photoweather.features.overlaycatalog.OverlayCatalogFragment;
import mobi.cylerix.photoweather.fragments.stickers.StickerBottomPanelFragment;
import mobi.cylerix.photoweather.fragments.stickers.StickerManager;
import mobi.cylerix.photoweather.fragments.stickers.StickerTopPanelFragment;
import mobi.cylerix.photoweather.fragments.stickers.model.Sticker;
import mobi.cylerix.photoweather.fragments.stickers.page.StickerPageFragment;
import mobi.cylerix.photoweather.helpers.IntentHelper;
import mobi.cylerix.photoweather.helpers.PrivateSettings;
import mobi.cylerix.photoweather.model.UiPlace;
import mobi.cylerix.photoweather.model.WSFiles;
import mobi.cylerix.photoweather.navigation.Navigation;
import mobi.cylerix.photoweather.overlays.OverlayProvider;
import mobi.cylerix.photoweather.overlays.data.Data;
import mobi.cylerix.photoweather.overlays.data.VariantAspectRatio;
import mobi.cylerix.photoweather.overlays.repository.SkinCatalogRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsSetsRepository;
import mobi.cylerix.photoweather.presentation.ui.activities.MyPermissionActivity;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.emoji.EmojiWeather;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.labels.ControllerTextView;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.labels.UserTextView;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.City;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.Street;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.Temperature;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.WeatherIcon;
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback;
import mobi.cylerix.photoweather.presentation.ui.dialogs.texteditor.TextEditorDialogFragment;
import mobi.cylerix.photoweather.tools.snapseed.GestureDetectorAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnActionListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnPressGestureListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnTapGestureListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.ScrollAxisDetector;
import mobi.cylerix.photoweather.tools.snapseed.SnapseedTransform;
import mobi.cylerix.photoweather.util.EventBusUtils;
import mobi.cylerix.photoweather.util.ExternalStorage;
import mobi.cylerix.photoweather.util.Toasts;
import mobi.cylerix.photoweather.util.ViewUtils;
import mobi.cylerix.photoweather.viewmodels.DataViewModel;
import mobi.cylerix.photoweather.viewpager.AndroidResource;
import mobi.cylerix.photoweather.viewpager.AspectRatio;
import mobi.cylerix.photoweather.viewpager.Config;
import mobi.cylerix.photoweather.viewpager.DataRepository;
import mobi.cylerix.photoweather.viewpager.OverlayAdapter;
import mobi.cylerix.photoweather.viewpager.PageData;
import mobi.cylerix.photoweather.viewpager.UserData;
import mobi.cylerix.photoweather.viewpager.api.OnPageChangeListenerAdapter;
import mobi.cylerix.photowheater.data.actions.DayInfo;
import mobi.cylerix.photowheater.data.actions.DayInfoRepository;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import static mobi.cylerix.commonjava.extensions.CollectionsExtensionsKt.indexOfFirstOrDefault;

/**
 * Receives text editor dialog results through onDialogResult, and attach and detach notices for
 * other fragments through the two Fragment2 methods.
 */
public class CameraMiddlePanelFragment extends BaseFragment implements DialogFragmentCallback, AttachDetachFragmentCallback {
    private static final String TAG = "CameraMiddlePanel";

    /**
     * Takes no arguments; all start-up state comes from the activity Intent and from the
     * application objects read in onCreate and onActivityCreated.
     */
    public static CameraMiddlePanelFragment newInstance() {
        return new CameraMiddlePanelFragment();
    }

    /**
     * Fetched from the application in onActivityCreated; supplies the last known location written
     * into photo EXIF data and passed to video recording.
     */
    protected MyLocationManager myLocationManager;

    /**
     * Created in onActivityCreated over stickerLayer, so it is null before then, which is why the
     * attach and detach callbacks check it.
     */
    StickerManager stickerManager;

    private OverlayAdapter adapter;

    private ViewGroup mFragmentCameraMiddlePanel;

    private CameraView cameraView;

    /**
     * Cycles endlessly over aspectRatioList; nextRatio advances it, and both restoreInstanceState
     * and onClickVideoModeButton rebuild it.
     */
    private Iterator<IndexedValue<AspectRatio>> aspectRatioIterator;
    /**
     * Lazily created by getBackgroundHandler and quit in onDestroy; backed by a single thread, so
     * captured-photo jobs run one after another.
     */
    private Handler mBackgroundHandler;

    private AspectRatioFrameLayout aspectRatioLayout;

    private ViewPager viewPager;
    private PageIndicator pageIndicator;

    /**
     * The transformer and the detector always receive the active Config's bundle together in
     * changeTransformerConfiguration; the transformer moves the current page's target view and the
     * detector reports taps and long presses.
     */
    private SnapseedTransform viewTransformer;
    private GestureDetectorAdapter gestureDetector;
    /**
     * Touch mode: NONE by default, MOVE_Y during a vertical drag, ADVANCED_ON while the
     * transformation toolbar is open and ADVANCED_OFF after it closes.
     */
    private Config currentConfig = Config.NONE;

    private Navigation navigation;

    /**
     * When true, enterEditor skips navigation; onViewCreated, onActivityCreated, onStart and
     * onResume each reset it to false.
     */
    private boolean saveInstanceStateCalled = false;
    /**
     * Axis last reported by the scroll detector; while it is VERTICAL, touch events are not passed
     * to the pager.
     */
    private ScrollAxisDetector.ScrollAxis scrollAxis = ScrollAxisDetector.ScrollAxis.NONE;
    private OnPageChangeListenerAdapter pageChangeListener;
    private OrientationManager orientationManager;
    /**
     * Set true by countDownTimer three seconds after a recording starts and back to false after
     * each stop, so makeVideo refuses an earlier stop.
     */
    private boolean stopRecordingAllowed;
    private CountDownTimer countDownTimer;

    private PrivateSettings privateSettings = new PrivateSettings();
    /**
     * Id of the overlay set whose pages the pager shows; read from private settings and replaced
     * by onOverlaySelected.
     */
    private String currentSkinSetId;

    /**
     * Pairs the chosen ratio with its position in aspectRatioList, so that position can be saved
     * to and restored from the Intent.
     */
    private IndexedValue<AspectRatio> currentAspectRatio;
    private List<AspectRatio> aspectRatioList;

    /**
     * Container view into which the StickerManager places stickers.
     */
    ViewGroup stickerLayer;

    private Settings settings;

    private SkinCatalogRepository skinCatalogRepository;
    private SkinsSetsRepository skinsSetsRepository;
    private SkinsRepository skinsRepository;
    private BillingProvider billingProvider;

    private DayInfoRepository dayInfoRepository;
    /**
     * Record for the current day, filled by the place and weather observers and saved in
     * onDestroy.
     */
    private DayInfo todayInfo;

    /**
     * Camera callbacks; they call getResources, requireActivity and the fragment manager, so they
     * expect the fragment to still be attached when they fire.
     */
    private ICameraEvents mICameraEvents = new ICameraEvents() {

        @Override
        public void onCameraError() {
            Toasts.show(getContext(), getResources().getString(R.string.camera_cant_start));
        }

        @Override
        public void onStart() {
            // Stores the default video size in the Intent as the encoder's maximum width and
            // height for later screens.
            BasePhotoVideoModel model = cameraView.getVideoModelDefault();
            requireActivity().getIntent().putExtra(getString(R.string.video_encoder_width_max), model.getWidth());
            requireActivity().getIntent().putExtra(getString(R.string.video_encoder_height_max), model.getHeight());
        }

        @Override
        public void onChangeFlashMode(CameraModes.Flash flash) {
            updateFlashModeButton(flash);
        }

        @Override
        public void onSetVideoMode(boolean videoMode) {
            updateShutterButton();
        }

        @Override
        public void onSetDirection(CameraModes.Direction direction) {

        }

        @Override
        public void onSetRatio(RatioModel ratioModel) {

        }

        @Override
        public void onPhotoTaken(final byte[] imageBytes, final TransformationModel transformationModel) {
            // Two jobs go to the same single-threaded handler, so they run in posting order: the
            // first decodes a screen-sized bitmap, puts it in the Intent and opens the editor; the
            // second decodes a larger copy, writes it to disk and swaps the Intent's bitmap extra
            // for a file Uri.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    ImageDecoder decoder = new ImageDecoderImpl();
                    try {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        // The longer screen side bounds both decoded dimensions; on a 1080 x 2340
                        // display the box is 2340 x 2340.
                        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
                        Bitmap bitmap = decoder.decode(new ByteArrayImageSource(imageBytes), new ImageSize(maxSize, maxSize), Bitmap.Config.RGB_565);
                        Photo photo = new Photo();
                        boolean mirror = settings.flipHorizontal();
                        // Applies the capture's transformation model, mirrored horizontally when
                        // the flip setting is on; the second job applies the same step so both
                        // bitmaps agree.
                        bitmap = photo.transformBitmap(bitmap, transformationModel, mirror);
                        // The Intent checks cover the fragment having been detached while the job
                        // waited on the background thread.
                        if (getActivity() != null && getActivity().getIntent() != null) {
                            getActivity().getIntent().putExtra(getResources().getString(R.string.image_bytes), bitmap);
                            getActivity().getIntent().putExtra(getString(R.string.image_source_from), "taken_photo");
                        }
                        enterEditor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    ImageDecoder decoder = new ImageDecoderImpl();
                    try {
                        // Bounds the saved image by available heap: a maxMemory of 268435456 bytes
                        // gives 67108864 after dividing by 4, its square root is 8192, and
                        // dividing by 3 gives 2730, so the bitmap fits a 2730 x 2730 box.
                        int dimension = (int) (Math.sqrt(Runtime.getRuntime().maxMemory() / 4) / 3);
                        Rectangle maxSize = new Rectangle(0, 0, dimension, dimension);
                        Bitmap bitmap = decoder.decode(
                                new ByteArrayImageSource(imageBytes),
                                new ImageSize((int) maxSize.width, (int) maxSize.height),
                                Bitmap.Config.RGB_565
                        );
                        Photo photo = new Photo();
                        boolean mirror = settings.flipHorizontal();
                        bitmap = photo.transformBitmap(bitmap, transformationModel, mirror);
                        // A permanent file when original images are kept, otherwise the temp file
                        // that onActivityCreated deletes on the next start.
                        File fileToSave = getPhotoFile();
                        FileOutputStream outputStream = new FileOutputStream(fileToSave);
                        try {
                            // JPEG at quality 70; the finally block closes the stream whether or
                            // not compress succeeds.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        } finally {
                            outputStream.close();
                        }
                        // Only a permanent file is registered with the media database.
                        if (settings.isSaveOriginalImage()) {
                            ExternalStorage.updateFileInDataBase(getContext(), fileToSave);
                        }
                        String imagePath = fileToSave.getPath();
                        if (getActivity() != null && getActivity().getIntent() != null) {
                            // Replaces the in-memory bitmap extra with the saved file's Uri, so
                            // later readers of the Intent get the larger image from disk.
                            getActivity().getIntent().removeExtra(getResources().getString(R.string.image_bytes));
                            getActivity().getIntent().putExtra(getResources().getString(R.string.image_uri), Uri.fromFile(fileToSave));
                        }
                        // EXIF is written after the JPEG stream is closed: the capture time
                        // always, and the last known coordinates only when location saving is on
                        // and a location exists.
                        ExifTool exifTool = new ExifTool(imagePath);
                        ExifTool.Editor editor = exifTool.edit();
                        editor.setDateTime(new Date());
                        if (settings.isSaveLocation()) {
                            Location mLastLocation = myLocationManager.getLastKnowLocation();
                            if (mLastLocation != null) {
                                editor.setLatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                            }
                        }
                        editor.apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStartRecording() {
            // Orientation stays locked for the whole recording; onStopRecording unlocks it.
            orientationManager.lockOrientation();
            FragmentManager fragmentManager = requireFragmentManager();

            CameraTopPanelFragment cameraTopPanelFragment = getFragment(fragmentManager, CameraTopPanelFragment.class);
            if (cameraTopPanelFragment != null) {
                // Hides the top panel by detaching it in a back-stack entry named "recording", so
                // popping that entry brings the panel back; executePendingTransactions applies the
                // change at once.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
                        .detach(cameraTopPanelFragment)
                        .addToBackStack("recording")
                        .commit();
                fragmentManager.executePendingTransactions();
            }

            CameraBottomPanelFragment cameraBottomPanelFragment = getFragment(fragmentManager, CameraBottomPanelFragment.class);
            if (cameraBottomPanelFragment != null) {
                cameraBottomPanelFragment.onStartRecording();
            }
        }

        @Override
        public void onStopRecording() {
            // The lifecycle state is read first; the back stack is popped and the editor opened
            // only when the fragment is resumed, otherwise onResume pops the leftover "recording"
            // entry later.
            Lifecycle.State currentState = getLifecycle().getCurrentState();
            orientationManager.unlockOrientation();

            FragmentManager fragmentManager = requireFragmentManager();

            CameraBottomPanelFragment cameraBottomPanelFragment = getFragment(fragmentManager, CameraBottomPanelFragment.class);
            if (cameraBottomPanelFragment != null) {
                cameraBottomPanelFragment.onStopRecording();
            }

            if (currentState == Lifecycle.State.RESUMED) {
                fragmentManager.popBackStackImmediate();

                enterEditor();
            }
        }
    };

    /**
     * Writes the transformer's current state into the activity Intent; skipped when there is no
     * activity or Intent or the transformer has no target yet.
     */
    private Runnable saveTransformToolInIntent = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && getActivity().getIntent() != null && viewTransformer != null && viewTransformer.getTarget() != null) {
                viewTransformer.onSaveInstanceState(getActivity().getIntent());
            }
        }
    };

    /**
     * Reads that state back from the Intent under the same checks; onStop removes any pending
     * posting of it from the panel view.
     */
    private Runnable restoreTransformToolFromIntent = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && getActivity().getIntent() != null && viewTransformer != null && viewTransformer.getTarget() != null) {
                viewTransformer.onRestoreInstanceState(getActivity().getIntent());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be both a WeatherShotApplication and an OverlayProvider, or
        // these casts throw.
        settings = ((WeatherShotApplication) requireContext().getApplicationContext()).getSettings();
        skinCatalogRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinCatalogRepository();
        skinsSetsRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinsSetsRepository();
        skinsRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinsRepository();

        dayInfoRepository = new DayInfoRepository();
        // Looks up today's record; when none exists, a fresh one stamped with the current time is
        // used, and onDestroy saves it either way.
        todayInfo = dayInfoRepository.findFirstByDay(Calendar.getInstance().getTime());
        if (todayInfo == null) {
            todayInfo = new DayInfo();
            todayInfo.setTimestamp(Calendar.getInstance().getTimeInMillis());
        }

        // The hosting activity must implement BillingProvider; its subscription flag and purchased
        // items are passed to the catalog repository whenever overlay sets are listed.
        billingProvider = (BillingProvider) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view restarts the application session and clears the three weather-wars entries
        // held in the activity-scoped view model, dropping values from earlier visits.
        Context context = requireContext().getApplicationContext();
        if (context instanceof WeatherShotApplication) {
            ((WeatherShotApplication) context).getSession().restart();
        }
        if (context instanceof WeatherShotApplication) {
            DataViewModel model = ViewModelProviders.of(requireActivity()).get(DataViewModel.class);
            model.clearWeather("past_weather_wars");
            model.clearWeather("present_weather_wars");
            model.clear("second_places_weather_wars");
        }
        return inflater.inflate(R.layout.fragment_camera__middle_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveInstanceStateCalled = false;
        mFragmentCameraMiddlePanel = view.findViewById(R.id.fragment_camera_middle_panel);
        cameraView = mFragmentCameraMiddlePanel.findViewById(R.id.cameraPreviewContainer);
        cameraView.setScaleType(ScaleType.UP);
        // Hands the activity Intent and the callback object to the camera view; the camera itself
        // is started later, in onResume.
        cameraView.set(getContext(), getActivity().getIntent(), mICameraEvents);

        // Three-second one-shot timer whose ticks do nothing; makeVideo starts it with each
        // recording and onFinish allows stopping.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopRecordingAllowed = true;
            }
        };

        aspectRatioLayout = view.findViewById(R.id.aspect_ratio_layout);
        viewPager = view.findViewById(air.byss.mobi.instaweatherfree.R.id.view_pager);
        pageIndicator = view.findViewById(air.byss.mobi.instaweatherfree.R.id.view_pager_indicator);
        stickerLayer = view.findViewById(R.id.sticker_layer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The application object must also be a MyLocationManagerProvider for this cast.
        myLocationManager = ((MyLocationManagerProvider) requireContext().getApplicationContext()).getMyLocationManager();

        saveInstanceStateCalled = false;

        // Order matters from here: restoreInstanceState sets currentAspectRatio, which
        // initializeExtras and the frame setup below read, and the transformer and gesture
        // detector must exist before the pager is wired.
        restoreInstanceState();

        orientationManager = new OrientationManager(getActivity());

        initializeExtras();

        currentSkinSetId = privateSettings.getSelectedSkinSetId(requireContext());

        Context context = getContext().getApplicationContext();
        if (context instanceof WeatherShotApplication) {
            ((WeatherShotApplication) context).getSession().restart();
        }

        // Removes a temporary photo left by an earlier capture made while originals were not kept.
        File tempFile = WSFiles.getPhotoTempFile(getContext());
        if (tempFile != null) {
            IOTools.delete(tempFile.getPath());
        }

        // Applies the restored ratio to the preview frame and shows the ratio label on the top
        // panel when that panel is visible.
        aspectRatioLayout.setDimensionRatioValue(currentAspectRatio.getValue().getDimensionRatioValue());
        String dimensionRatioWhenInverse = currentAspectRatio.getValue().getDimensionRatioWhenInverse(aspectRatioLayout.getDimensionRatioInverse());
        CameraTopPanelFragment cameraTopPanelFragment = getFragment(requireFragmentManager(), CameraTopPanelFragment.class);
        if (cameraTopPanelFragment != null) {
            cameraTopPanelFragment.updateAspectRatioButton(dimensionRatioWhenInverse);
        }

        viewTransformer = new SnapseedTransform(getContext());
        gestureDetector = new GestureDetectorAdapter(getContext());

        configurationAssociatedWithOverlayViewPager();

        // Only on a fresh start: finds the saved set among the catalog entries and the saved skin
        // within it, passing index 0 as the fallback for each, and shows that page. Example: when
        // the saved skin is the third id of its set, page 2 is shown.
        if (savedInstanceState == null) {
            String skinId = privateSettings.getSelectedSkin(requireContext());
            List<Data> skinSetWithSkinsItems = ((OverlayProvider) requireContext().getApplicationContext()).getSkinCatalogRepository().getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
            Data skinSetWithSkinsItem = skinSetWithSkinsItems.get(indexOfFirstOrDefault(skinSetWithSkinsItems, skinSetWithSkinsItem1 -> skinSetWithSkinsItem1.getId(), currentSkinSetId, 0));
            int skinIndex = indexOfFirstOrDefault(skinSetWithSkinsItem.getSkinsIds(), s -> s, skinId, 0);
            viewPager.setCurrentItem(skinIndex);
        }

        // A config saved by onSaveInstanceState wins over the default NONE.
        if (requireActivity().getIntent().hasExtra("current_config")) {
            changeTransformerConfiguration("onActivityCreated restore", (Config) requireActivity().getIntent().getSerializableExtra("current_config"));
        } else {
            changeTransformerConfiguration("onActivityCreated init", currentConfig);
        }

        // Stickers are rebuilt from the list onStop stored; touch interception is turned on only
        // when a sticker bottom panel is among the attached fragments.
        stickerManager = new StickerManager(requireActivity(), stickerLayer);
        if (requireActivity().getIntent().hasExtra("stickers_state")) {
            List<Sticker> stickers = (List<Sticker>) requireActivity().getIntent().getSerializableExtra("stickers_state");
            stickerManager.importSavedState(stickers);
        }
        stickerManager.setInterceptTouchEvent(false);
        List<Fragment> fragmentList = getAttachedFragmentList();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof StickerBottomPanelFragment) {
                stickerManager.setInterceptTouchEvent(true);
            }
        }
        navigation = new Navigation(this);

        DataViewModel model = ViewModelProviders.of(requireActivity()).get(DataViewModel.class);
        // Each observer refreshes the pages the adapter has already created; the default place and
        // weather also fill today's record, taking the first place of type "locality".
        model.getPlaces("default").observe(this, list -> {
            for (UiPlace place : list) {
                if (place.getType().equals("locality")) {
                    todayInfo.setPlace(place.getName());
                    break;
                }
            }
            adapter.notifyInstantiatedItemList();
        });
        model.getWeather("default").observe(this, weatherData -> {
            if (weatherData.getCurrently() != null) {
                todayInfo.setTemperature(weatherData.getCurrently().getTemperature());
            }
            adapter.notifyInstantiatedItemList();
        });
        model.getPlaces("past").observe(this, list -> {
            adapter.notifyInstantiatedItemList();
        });
        model.getWeather("past").observe(this, weatherData -> adapter.notifyInstantiatedItemList());
        model.getWeather("past_weather_wars").observe(this, data -> adapter.notifyInstantiatedItemList());
        model.getWeather("present_weather_wars").observe(this, data -> adapter.notifyInstantiatedItemList());
        model.getPlaces("second_places_weather_wars").observe(this, list -> {
            adapter.notifyInstantiatedItemList();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        saveInstanceStateCalled = false;
        EventBusUtils.subscribe(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentManager fragmentManager = requireFragmentManager();
        // Index of the top back-stack entry, or -1 when the stack is empty.
        int index = fragmentManager.getBackStackEntryCount() - 1;
        // A "recording" entry left on top, as when onStopRecording ran while not resumed, is
        // popped after the current frame, which reattaches the top panel.
        if (index != -1 && fragmentManager.getBackStackEntryAt(index).getName().equals("recording")) {
            cameraView.post(() -> requireFragmentManager().popBackStackImmediate());
        }

        saveInstanceStateCalled = false;
        // The camera starts only when every required permission is granted and it is not already
        // running.
        if (EasyPermissions.hasPermissions(requireContext(), MyPermissionActivity.REQUIRED_PERMISSIONS_TO_START)) {
            if (!cameraView.isStarted()) {
                cameraView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the camera on every pause; onResume starts it again.
        cameraView.stop();
    }

    @Override
    public void onStop() {
        // Stops receiving panel events, cancels any pending transform restore and saves the
        // transformer's state into the Intent.
        EventBusUtils.unsubscribe(this);

        mFragmentCameraMiddlePanel.removeCallbacks(restoreTransformToolFromIntent);
        saveTransformToolInIntent.run();

        // Exports the stickers; an existing Intent list is cleared and refilled, and the exported
        // list is then put under the same key for onActivityCreated to restore.
        List<Sticker> stickers = stickerManager.exportState();
        if (requireActivity().getIntent().hasExtra("stickers_state")) {
            List<Sticker> stickersArrayList = (List<Sticker>) requireActivity().getIntent().getSerializableExtra("stickers_state");
            stickersArrayList.clear();
            stickersArrayList.addAll(stickers);

        }
        requireActivity().getIntent().putExtra("stickers_state", (Serializable) stickers);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Today's record is saved before the rest of tear-down.
        dayInfoRepository.save(todayInfo);

        super.onDestroy();

        if (mBackgroundHandler != null) {
            // quitSafely still runs messages already due, so photo jobs already posted complete;
            // the field is cleared so a later capture creates a new thread.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is kept in the activity Intent rather than in outState: the aspect ratio index and
        // the current touch config.
        saveInstanceState();
        requireActivity().getIntent().putExtra("current_config", currentConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 1463 with RESULT_OK is handled. Each value the dialog returns
        // overwrites the matching UserData field, and a missing value leaves that field as it was.
        if (requestCode == 1463 && resultCode == Companion.getRESULT_OK()) {
            if (data != null) {
                UserData userData = (UserData) requireActivity().getIntent().getSerializableExtra("user_data");
                if (userData == null) {
                    userData = new UserData();
                }

                String place = data.getString("location");
                if (place != null) {
                    userData.setPlace(place);
                }
                // Integer.MAX_VALUE marks an absent temperature, leaving zero and negative
                // readings usable.
                int temperature = data.getInt("temperature", Integer.MAX_VALUE);
                if (temperature != Integer.MAX_VALUE) {
                    userData.setTemperature(temperature);
                }
                String weatherIconPath = data.getString("weather");
                if (weatherIconPath != null) {
                    userData.setWeatherIconPath(weatherIconPath);
                }
                String customText = data.getString("text");
                if (customText != null) {
                    userData.setCustomText(customText);
                }
                String emojiSentence = data.getString("emoji_text");
                if (emojiSentence != null) {
                    userData.setEmoji(emojiSentence);
                }

                requireActivity().getIntent().putExtra("user_data", userData);

                // Page data is reloaded for the current set and ratio and the created pages
                // refreshed, so they show the edited values.
                DataRepository dataRepository = new DataRepository(requireActivity());
                List<PageData> dataList = dataRepository.getPageDataList(currentSkinSetId, currentAspectRatio.getValue().getDimensionRatioWhenInverse(aspectRatioLayout.getDimensionRatioInverse()));
                adapter.setData(dataList);
                adapter.notifyInstantiatedItemList();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Turns on sticker touch interception whenever a sticker bottom panel attaches, provided the
     * manager exists yet.
     */
    @Override
    public void onAttachFragment2(@NonNull Fragment fragment) {
        if (fragment instanceof StickerBottomPanelFragment) {
            if (stickerManager != null) {
                stickerManager.setInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void onDetachFragment2(@NonNull Fragment fragment) {
        // The reactions below apply only while this fragment is visible.
        boolean visible = isVisible();
        if (visible && fragment instanceof OverlayCatalogFragment) {

        }
        // Closing the sticker panel ends interception, deselects every sticker and makes the
        // current overlay page visible again in case the sticker menu hid it.
        if (visible && fragment instanceof StickerBottomPanelFragment) {
            if (stickerManager != null) {
                stickerManager.setInterceptTouchEvent(false);
                stickerManager.deselectAll();
            }
            View view = getCurrentAdapterView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        // Closing the transformation toolbar leaves advanced mode by switching to ADVANCED_OFF.
        if (visible && fragment instanceof TransformationEditionModeToolbar) {
            if (currentConfig == Config.ADVANCED_ON) {
                changeTransformerConfiguration("onDetachFragment transformation", Config.ADVANCED_OFF);
            }
        }
    }

    /**
     * Stores only the index; restoreInstanceState rebuilds the list from the camera mode and picks
     * the entry at this index.
     */
    private void saveInstanceState() {
        if (currentAspectRatio != null) {
            requireActivity().getIntent().putExtra("aspect_ratio_index", currentAspectRatio.getIndex());
        }
    }

    private void restoreInstanceState() {
        // Photo mode offers 4:3 (about 1.333) then 1:1; video mode offers 16:9 (about 1.778) then
        // 1:1, so index 0 picks the first of the two.
        if (!IntentHelper.isCameraVideoMode(getActivity())) {
            aspectRatioList = Arrays.asList(new AspectRatio("4:3", (float) 4 / (float) 3), new AspectRatio("1:1", 1.f));
        } else {
            aspectRatioList = Arrays.asList(new AspectRatio("16:9", (float) 16 / (float) 9), new AspectRatio("1:1", 1.f));
        }

        int selected = requireActivity().getIntent().getIntExtra("aspect_ratio_index", 0);
        // The cycle starts at the saved index, 0 when none is stored; its first element becomes
        // current and is also published as the selected ratio.
        aspectRatioIterator = Iterators.INSTANCE.cycleWithIndex(aspectRatioList, selected);
        currentAspectRatio = aspectRatioIterator.next();
        requireActivity().getIntent().putExtra("selected_aspect_ratio", currentAspectRatio.getValue());
    }

    private void initializeExtras() {
        // Clears editor extras left by an earlier capture and resets the photo filter to 0 and
        // inverted colors to false. Because restoreInstanceState just put the selected ratio, its
        // removal below is followed by a re-insert of the same value.
        Intent intent = requireActivity().getIntent();
        // below is for transform tool
        intent.removeExtra(getString(R.string.transform_tool_bundle_key));
        intent.removeExtra("bundle");
        intent.removeExtra("selected_background");
        intent.removeExtra("selected_aspect_ratio");

        intent.putExtra("selected_photo_filter", 0);
        intent.putExtra(getString(R.string.inverted_colors), false);
        intent.removeExtra("selected_alpha");
        intent.removeExtra(getString(R.string.image_path));
        intent.removeExtra(getString(R.string.image_bytes));
        intent.removeExtra(getString(R.string.image_uri));
        intent.removeExtra(getString(R.string.cropped_bitmap_byte_array));
        intent.removeExtra(getString(R.string.image_source_from));
        if (requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio") == null) {
            requireActivity().getIntent().putExtra("selected_aspect_ratio", currentAspectRatio.getValue());
        }
    }

    /**
     * Loads the config's bundle into both the transformer and the gesture detector, then records
     * it as current; caller only feeds the debug log.
     */
    private void changeTransformerConfiguration(String caller, Config c) {
        viewTransformer.loadArguments(c.getBundle());
        gestureDetector.loadArguments(c.getBundle());
        Config oldConfiguration = currentConfig;
        currentConfig = c;
        Log.d(TAG, "changeTransformerConfiguration: caller=" + caller + ", " + oldConfiguration + " ==> " + c);
    }

    private void configurationAssociatedWithOverlayViewPager() {
        // Does nothing without a view, leaving the adapter and all listeners unset.
        if (getView() == null) {
            return;
        }

        // When a vertical drag starts in NONE mode, switches to MOVE_Y so the drag moves the
        // overlay instead of paging; onActionUp switches back.
        final ScrollAxisDetector scrollAxisDetector = new ScrollAxisDetector(requireContext());
        scrollAxisDetector.setCallback(scrollAxis -> {
            System.out.println("CameraMiddlePanelFragment.onScrollAxisChanged " + scrollAxis.name());
            this.scrollAxis = scrollAxis;
            switch (this.scrollAxis) {
                case VERTICAL:
                    if (currentConfig == Config.NONE) {
                        changeTransformerConfiguration("ScrollAxisDetector", Config.MOVE_Y);
                    }
                    break;
            }
        });
        // While a finger is down the top panel fades out over 300 ms and both panel containers
        // intercept touches; lifting or cancelling fades them back in and ends interception.
        viewTransformer.addOnActionDownUpListener(new OnActionListenerAdapter() {
            @Override
            public void onActionCancel(MotionEvent event) {
                // Cancel fades both containers to full opacity, starting from each one's current
                // alpha.
                View v = (requireActivity().findViewById(R.id.top_container));
                ((InterceptTouchEventFrameLayout) v).setInterceptTouchEvent(false);
                ObjectAnimator topPanelFadeIn = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 1);
                View vB = requireActivity().findViewById(R.id.bottom_container);
                ((InterceptTouchEventFrameLayout) vB).setInterceptTouchEvent(false);
                ObjectAnimator anim2a = ObjectAnimator.ofFloat(vB, "alpha", vB.getAlpha(), 1);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(topPanelFadeIn, anim2a);
                set.setDuration(300);
                set.start();
            }

            @Override
            public void onActionDown(MotionEvent event) {
                View v = (getActivity().findViewById(R.id.top_container));
                ((InterceptTouchEventFrameLayout) v).setInterceptTouchEvent(true);
                ObjectAnimator topPanelFadeIn = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 0);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(topPanelFadeIn);
                set.setDuration(300);
                set.start();

                View vB = (getActivity().findViewById(R.id.bottom_container));
                ((InterceptTouchEventFrameLayout) vB).setInterceptTouchEvent(true);
            }

            @Override
            public void onActionUp(MotionEvent event) {
                View v = (getActivity().findViewById(R.id.top_container));
                ((InterceptTouchEventFrameLayout) v).setInterceptTouchEvent(false);
                ObjectAnimator topPanelFadeIn = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 1);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(topPanelFadeIn);
                set.setDuration(300);
                set.start();

                View vB = (getActivity().findViewById(R.id.bottom_container));
                ((InterceptTouchEventFrameLayout) vB).setInterceptTouchEvent(false);

                // A vertical move ends when the finger lifts.
                if (currentConfig == Config.MOVE_Y) {
                    changeTransformerConfiguration("onActionUp", Config.NONE);
                }
            }
        });

        // NONE's bundle is loaded into the detector here and into the transformer further down;
        // onActivityCreated then applies the restored or default config.
        Bundle c = Config.NONE.getBundle();
        gestureDetector.loadArguments(c);

        pageChangeListener = new OnPageChangeListenerAdapter() {

            @Override
            public void onPageSelected(int oldPosition, int position) {
                Log.d(TAG, "onPageSelected: " + oldPosition + " ==> " + position);
                Log.d(TAG, "onPageSelected: " + getPreviousItem() + " ==> " + getCurrentItem());
                Log.d(TAG, "onPageSelected: " + getLastAdapterView() + " ==> " + getCurrentAdapterView());

                View oldView = getLastAdapterView();
                View newView = getCurrentAdapterView();

                // A page view existing at either position counts as a user change, which is logged
                // to Answers with the page's entry name and the set's display name plus page
                // index, for example Basic_3 for page 3 of a set shown as Basic.
                boolean fromUser = oldView != null || newView != null;
                Log.d(TAG, "onPageSelected: fromUser=" + fromUser);

                if (fromUser) {
                    String contentId = "configurationAssociatedWithOverlayViewPager";
                    AndroidResource currentItem = getCurrentItem();
                    if (currentItem != null) {
                        contentId = currentItem.getEntryName();
                    }
                    String contentName = skinsSetsRepository.find(currentSkinSetId).getDisplayName() + "_" + viewPager.getCurrentItem();
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentId(contentId).putContentName(contentName));
                }
                // When the pager is already idle, the transformer moves to the new page at once:
                // the old target is reset only if it was the active one, and the new page's
                // background is made to follow the target. While scrolling, this waits for
                // onPageScrollStateChanged.
                if (getState() == ViewPager.SCROLL_STATE_IDLE) {
                    if (oldView != null) {
                        View target = oldView.findViewById(R.id.target);
                        if (viewTransformer.getTarget() == target && viewTransformer.getTarget() != null) {
                            viewTransformer.resetToDefaultValues();
                        }
                    }
                    if (newView != null) {
                        View target = newView.findViewById(R.id.target);

                        viewTransformer.setTarget(target);
                        viewTransformer.clearViewListToFollowTarget();

                        View background = newView.findViewById(R.id.background_wrapper);
                        if (background != null) {
                            viewTransformer.addViewToFollowTarget(background);
                        }
                    }
                }

                // The page index and skin id are saved on every selection, idle or not, so the
                // next fresh start can reopen this page.
                requireActivity().getIntent().putExtra(getString(R.string.skin_index), position);

                PageData pageData = getCurrentPageData();
                if (pageData != null) {
                    privateSettings.saveSelectedSkinId(requireContext(), pageData.getSkinId());
                }
            }


            @Override
            public void onPageScrollStateChanged(int oldState, int newState) {
                // On reaching idle the scroll detector is reset, and when the page really changed
                // the transformer is rebound as in onPageSelected.
                if (newState == ViewPager.SCROLL_STATE_IDLE) {
                    scrollAxisDetector.resetTouch();
                    if (getOldPosition() != getPosition()) {
                        View oldView = getLastAdapterView();
                        View newView = getCurrentAdapterView();
                        if (oldView != null) {
                            View target = oldView.findViewById(R.id.target);
                            if (viewTransformer.getTarget() == target && viewTransformer.getTarget() != null) {
                                viewTransformer.resetToDefaultValues();
                            }
                        }
                        if (newView != null) {
                            View target = newView.findViewById(R.id.target);

                            viewTransformer.setTarget(target);
                            viewTransformer.clearViewListToFollowTarget();

                            View background = newView.findViewById(R.id.background_wrapper);
                            if (background != null) {
                                viewTransformer.addViewToFollowTarget(background);
                            }
                        }
                    }
                }
            }
        };

        gestureDetector.addPressGestureListener(new OnPressGestureListenerAdapter() {
            @Override
            public void onLongPress(MotionEvent event) {
                // A long press acts only while the pager is idle: it enters ADVANCED_ON, pulses
                // the target to 90% scale and back in 200 ms (scale 1.0 goes 1.0, 0.9, 1.0), then
                // opens the transformation toolbar.
                if (pageChangeListener.getState() == ViewPager.SCROLL_STATE_IDLE) {
                    changeTransformerConfiguration("onLongPress", Config.ADVANCED_ON);
                    final View target = viewTransformer.getTarget();
                    float sx = target.getScaleX();
                    float sy = target.getScaleY();
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", sx, sx - sx * .1f, sx);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", sy, sy - sy * .1f, sy);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleXAnimator, scaleYAnimator);
                    set.setDuration(200);
                    set.start();

                    navigation.navigateToTransformationEditionMode();
                }
            }
        });
        gestureDetector.addTapGestureListener(new OnTapGestureListenerAdapter() {
            @Override
            public void onSingleTapConfirmed(MotionEvent event) {
                // Tap priority: a sticker hit opens the sticker panel; otherwise a tap inside the
                // overlay target opens the text editor unless one is shown; a tap elsewhere
                // focuses the camera. Sticker and bounds tests use raw screen coordinates, while
                // focus uses view coordinates.
                View newView = adapter.getView(viewPager.getCurrentItem());
                View target = newView.findViewById(R.id.target);
                if (target != null) {
                    List<?> hitList = stickerManager.raycast((int) event.getRawX(), (int) event.getRawY());
                    if (!hitList.isEmpty()) {
                        navigation.navigateToStickers(false);
                    } else {
                        if (ViewUtils.isViewInBounds(target, (int) event.getRawX(), (int) event.getRawY())) {
                            Fragment fragment = requireFragmentManager().findFragmentByTag(TextEditorDialogFragment.class.getName());
                            // A detached editor fragment counts as not shown.
                            if (fragment == null || fragment.isDetached()) {
                                showTextEditor();
                            }
                        } else {
                            if (cameraView.isStarted()) {
                                // Focus uses the preview frame's current width and height as the
                                // resolution for the tap point.
                                ResolutionModel resolutionModel = new ResolutionModel(aspectRatioLayout.getWidth(), aspectRatioLayout.getHeight());
                                cameraView.setFocus(event.getX(), event.getY(), resolutionModel);
                            }
                        }
                    }
                }
            }
        });

        viewTransformer.loadArguments(c);

        adapter = new OverlayAdapter(requireContext());
        // Pages are created lazily; when the page at the pager's current position is built, the
        // transformer binds to it, which covers the first page, for which no selection has fired
        // yet.
        adapter.setOnViewCreatedListener((view, position) -> {
            if (pageChangeListener.getPosition() == position) {
                View v = view.findViewById(R.id.target);
                viewTransformer.setTarget(v);
                viewTransformer.clearViewListToFollowTarget();
                View vBg = view.findViewById(R.id.background_wrapper);
                if (vBg != null) {
                    viewTransformer.addViewToFollowTarget(vBg);
                }
            }
        });

        viewPager.setAdapter(adapter);
        // Consumes every pager touch. The axis detector sees events only while idle; the pager
        // gets them only when the drag is not vertical, advanced mode is off and the activity is
        // alive, and an IllegalArgumentException it throws is printed and ignored. The gesture
        // detector and transformer get every event.
        viewPager.setOnTouchListener((v, event) -> {
            if (pageChangeListener.getState() == ViewPager.SCROLL_STATE_IDLE) {
                scrollAxisDetector.onTouchEvent(event);
            }
            if (scrollAxis != ScrollAxisDetector.ScrollAxis.VERTICAL) {
                if (currentConfig != Config.ADVANCED_ON) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        try {
                            viewPager.onTouchEvent(event);
                        } catch (final IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            gestureDetector.onTouchEvent(event);
            viewTransformer.onTouch(v, event);
            return true;
        });
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Pages for the current set are loaded before the indicator is bound to the pager.
        updateAdapterViewAndData(currentSkinSetId);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * These helpers return null when the stored position is at or past the adapter's count, which
     * covers every position while the adapter is empty.
     */
    private View getCurrentAdapterView() {
        return adapter.getCount() > pageChangeListener.getPosition() ? adapter.getView(pageChangeListener.getPosition()) : null;
    }

    private View getLastAdapterView() {
        return adapter.getCount() > pageChangeListener.getOldPosition() ? adapter.getView(pageChangeListener.getOldPosition()) : null;
    }

    private View getCurrentView() {
        return adapter.getCount() > pageChangeListener.getPosition() ? adapter.getView(pageChangeListener.getPosition()) : null;
    }

    private PageData getLastPageData() {
        return adapter.getCount() > pageChangeListener.getOldPosition() ? adapter.getData(pageChangeListener.getOldPosition()) : null;
    }

    private PageData getCurrentPageData() {
        return adapter.getCount() > pageChangeListener.getPosition() ? adapter.getData(pageChangeListener.getPosition()) : null;
    }

    private View getPreviousView() {
        return adapter.getCount() > pageChangeListener.getOldPosition() ? adapter.getView(pageChangeListener.getOldPosition()) : null;
    }

    @Nullable
    private AndroidResource getCurrentItem() {
        return adapter.getCount() > pageChangeListener.getPosition() ? adapter.getItem(pageChangeListener.getPosition()) : null;
    }

    @Nullable
    private AndroidResource getPreviousItem() {
        return adapter.getCount() > pageChangeListener.getOldPosition() ? adapter.getItem(pageChangeListener.getOldPosition()) : null;
    }

    /**
     * Logs two catalog-entry events to the firebase analytics when available and opens the overlay
     * catalog.
     */
    @Subscribe
    public void onEvent(CameraBottomPanelFragment.OnClickSkinCatalogEvent event) {
        AnalyticsCenter analyticsCenter = getAnalyticsCenter();
        AnalyticsCenter.Analytics fb = analyticsCenter.getAnalytics("firebase");
        if (fb != null) {
            Bundle params = null;
            fb.logEvent("enter_skin_catalog", params);
            fb.logEvent("enter_skin_catalog_from_camera", params);
        }
        List<Data> skinSetWithSkinsItems = skinCatalogRepository.getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        int   defaultSkinSetWithSkinsItemIndex  = indexOfFirstOrDefault(skinSetWithSkinsItems, skinSetWithIcon-> skinSetWithIcon.getId(),getString(R.string.default_skin_set_id), 0);
        int  skinSetWithSkinsItemIndex  = indexOfFirstOrDefault(skinSetWithSkinsItems, skinSetWithSkinsItem-> skinSetWithSkinsItem.getId(),currentSkinSetId, defaultSkinSetWithSkinsItemIndex);

        Data question = skinSetWithSkinsItems.get(skinSetWithSkinsItemIndex);
        String skinId = question.getSkinsIds().get(viewPager.getCurrentItem());
        navigation.navigateToOverlayCatalog();
    }

    @Subscribe
    public void onEvent(CameraBottomPanelFragment.OnClickCaptureButtonEvent event) {
        // Capture runs first; the analytics event is logged afterwards whether or not capture had
        // permission to run.
        dispatchCapture();
        AnalyticsCenter analyticsCenter = getAnalyticsCenter();
        AnalyticsCenter.Analytics fb = analyticsCenter.getAnalytics("firebase");
        if (fb != null) {
            Bundle params = null;
            fb.logEvent("capture", params);
        }
    }

    @Subscribe
    public void onEvent(CameraBottomPanelFragment.OnClickQuickGalleryEvent event) {
        navigation.navigateToQuickGallery();
    }

    @Subscribe
    public void onEvent(CameraBottomPanelFragment.OnClickFacingSwitcherEvent event) {
        onClickSwitchCameraButton();
    }

    @Subscribe
    public void onEvent(CameraBottomPanelFragment.OnClickStickerButtonEvent event) {
        AnalyticsCenter analyticsCenter = getAnalyticsCenter();
        AnalyticsCenter.Analytics fb = analyticsCenter.getAnalytics("firebase");
        if (fb != null) {
            Bundle params = null;
            fb.logEvent("enter_stickers", params);
            fb.logEvent("enter_stickers_from_camera", params);
        }
        // The flag passed is true when no sticker exists yet.
        navigation.navigateToStickers(stickerManager.stickerCount() == 0);
    }

    @Subscribe
    public void onEvent(StickerTopPanelFragment.OnMenuItemClickEvent event) {
        int id = event.getId();
        // Done pops the top back-stack entry, delete removes every sticker, and hide/show toggles
        // the current overlay page between VISIBLE and INVISIBLE; INVISIBLE keeps its layout
        // space.
        if (id == R.id.done_button) {
            requireFragmentManager().popBackStack();
        } else if (id == R.id.delete) {
            stickerManager.removeAll();
        } else if (id == R.id.hide_show) {
            View v = getCurrentAdapterView();
            if (v != null) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.INVISIBLE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(StickerPageFragment.OnItemClickEvent event) {
        // Creates a sticker from the attributes of the tapped sticker item.
        stickerManager.createSticker(event.getAttributes());
    }

    /**
     * Same work as the one-argument version for currentSkinSetId. Page data and layouts are
     * fetched for one set and one ratio string, so their positions line up; each resource name
     * becomes a layout id through getIdentifier, which yields 0 for a missing name.
     */
    public void updateAdapterViewAndData() {
        DataRepository dataRepository = new DataRepository(requireActivity());
        boolean dimensionRatioInverse = aspectRatioLayout.getDimensionRatioInverse();
        String dimensionRatioWhenInverse = currentAspectRatio.getValue().getDimensionRatioWhenInverse(dimensionRatioInverse);
        List<PageData> dataList = dataRepository.getPageDataList(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.setData(dataList);
        List<VariantAspectRatio> resources = dataRepository.getViews(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.clear();
        adapter.addAll(Lists.extract(resources, input -> getResources().getIdentifier(input.getResourceName(), "layout", requireContext().getPackageName())));
    }

    /**
     * Rebuilds the pager for the current set, jumps to the given page without smooth scrolling,
     * logs the view, and fades the pager from 0 to 1 over 500 ms.
     */
    public void update(int skin){
        updateAdapterViewAndData(currentSkinSetId);
        viewPager.setCurrentItem(skin, false);
        AndroidResource currentItem = getCurrentItem();
        String contentId = "configurationAssociatedWithOverlayViewPager";
        if (currentItem != null) {
            contentId = currentItem.getEntryName();
        }
        String contentName = skinsSetsRepository.find(currentSkinSetId).getDisplayName() + "_" + viewPager.getCurrentItem();
        Answers.getInstance().logContentView(new ContentViewEvent().putContentId(contentId).putContentName(contentName));

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(viewPager, "alpha", 0, 1);
        fadeIn.setDuration(500);
        fadeIn.start();
    }

    /**
     * The ratio string depends on whether the frame is inverted; page data is set before the
     * layout list is cleared and refilled.
     */
    public void updateAdapterViewAndData(String skinSetId) {
        DataRepository dataRepository = new DataRepository(requireActivity());
        boolean dimensionRatioInverse = aspectRatioLayout.getDimensionRatioInverse();
        String dimensionRatioWhenInverse = currentAspectRatio.getValue().getDimensionRatioWhenInverse(dimensionRatioInverse);
        List<PageData> dataList = dataRepository.getPageDataList(skinSetId, dimensionRatioWhenInverse);
        adapter.setData(dataList);
        List<VariantAspectRatio> resources = dataRepository.getViews(skinSetId, dimensionRatioWhenInverse);
        adapter.clear();
        adapter.addAll(Lists.extract(resources, input -> getResources().getIdentifier(input.getResourceName(), "layout", requireContext().getPackageName())));
    }

    /**
     * Does nothing without the required permissions; the Intent's camera mode chooses photo or
     * video.
     */
    public void dispatchCapture() {
        if (hasAllPermissionToSafeWorkCamera()) {
            if (!IntentHelper.isCameraVideoMode(getActivity())) {
                makePhoto();
            } else {
                makeVideo();
            }
        }
    }

    /**
     * Does the user have all permission to safely work with camera.
     *
     * @return {@code true} when all permission are granted, {@code false} otherwise.
     */
    private boolean hasAllPermissionToSafeWorkCamera() {
        return EasyPermissions.hasPermissions(requireContext(), MyPermissionActivity.REQUIRED_PERMISSIONS_TO_START);
    }

    /**
     * Created on first use; every job posted to it runs on one thread in posting order.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Kept originals go to the permanent photo file, others to the temp file.
     */
    private File getPhotoFile() {
        return settings.isSaveOriginalImage() ? WSFiles.getPhotoFile(requireContext()) : WSFiles.getPhotoTempFile(getContext());
    }

    private File getVideoFile() {
        return WSFiles.getVideoFile();
    }

    /**
     * Flips camera and editor mode together, closes a visible quick gallery and rebuilds the ratio
     * list for the new mode. The entry at the same index is compared: photo 4:3 at index 0 becomes
     * video 16:9, so the frame, pages, Intent extra and top button are updated; when the entries
     * compare equal nothing else changes.
     */
    public void onClickVideoModeButton() {
        boolean isVideoMode = !IntentHelper.isCameraVideoMode(getActivity());
        IntentHelper.setCameraMode(requireActivity(), isVideoMode);
        IntentHelper.setEditorMode(requireActivity(), isVideoMode);
        cameraView.setVideoMode(isVideoMode);
        FragmentManager fragmentManager = requireFragmentManager();
        QuickGalleryFragment quickGalleryFragment = getFragment(fragmentManager, QuickGalleryFragment.class);
        if (quickGalleryFragment != null) {
            fragmentManager.popBackStack();
        }
        if (!isVideoMode) {
            aspectRatioList = Arrays.asList(new AspectRatio("4:3", (float) 4 / (float) 3), new AspectRatio("1:1", 1.f));
        } else {
            aspectRatioList = Arrays.asList(new AspectRatio("16:9", (float) 16 / (float) 9), new AspectRatio("1:1", 1.f));
        }
        aspectRatioIterator = Iterators.INSTANCE.cycleWithIndex(aspectRatioList, currentAspectRatio.getIndex());
        IndexedValue<AspectRatio> value = aspectRatioIterator.next();
        if (!value.equals(currentAspectRatio)) {
            currentAspectRatio = value;
            aspectRatioLayout.setDimensionRatioValue(currentAspectRatio.getValue().getDimensionRatioValue());
            aspectRatioLayout.requestLayout();
            updateAdapterViewAndData(currentSkinSetId);
            requireActivity().getIntent().putExtra("selected_aspect_ratio", currentAspectRatio.getValue());
            String dimensionRatioWhenInverse = currentAspectRatio.getValue().getDimensionRatioWhenInverse(aspectRatioLayout.getDimensionRatioInverse());
            CameraTopPanelFragment cameraTopPanelFragment = getFragment(fragmentManager, CameraTopPanelFragment.class);
            if (cameraTopPanelFragment != null) {
                cameraTopPanelFragment.updateAspectRatioButton(dimensionRatioWhenInverse);
            }
        }
    }

    /**
     * Flash and camera-switch clicks are ignored until the camera has started.
     */
    public void onClickFlashModeButton() {
        if (cameraView.isStarted()) {
            cameraView.changeFlashMode();
        }
    }

    public void onClickSwitchCameraButton() {
        if (cameraView.isStarted()) {
            cameraView.switchCamera();
        }
    }

    /**
     * Advances to the next ratio (with two entries, 4:3 then 1:1 then 4:3) and updates the Intent
     * and top button at once, while the view changes run as a chain: fade out the page, after a
     * short delay animate the frame to the new ratio, then rebuild the pages and fade in.
     */
    public void nextRatio() {
        currentAspectRatio = aspectRatioIterator.next();
        View oldView = adapter.getView(pageChangeListener.getPosition());
        ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(oldView, "alpha", oldView.getAlpha(), 0);
        fadeOutAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        fadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Reads the field when the fade ends, so a second call during the animation makes
                // this use the later ratio.
                float dimensionRatio = currentAspectRatio.getValue().getDimensionRatioValue();
                Animator heightAnimation = aspectRatioLayout.animateTo(dimensionRatio);
                heightAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                heightAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        updateAdapterViewAndData(currentSkinSetId);

                        View newView = adapter.getView(pageChangeListener.getPosition());
                        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(newView, "alpha", 0, 1);
                        fadeInAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                        fadeInAnimation.start();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                        // Automatic text sizing is switched off on every AutoResizeTextView in the
                        // pager while the frame resizes.
                        ViewTools.visitViewRecursively(viewPager, new ViewTools.ViewVisitor() {
                            @Override
                            public void visitView(View v) {
                                if (v instanceof AutoResizeTextView) {
                                    ((AutoResizeTextView) v).setMeasureTextSizeEnabled(false);
                                }
                            }
                        });
                    }
                });
                heightAnimation.setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime));
                heightAnimation.start();
            }
        });
        fadeOutAnimation.start();

        requireActivity().getIntent().putExtra("selected_aspect_ratio", currentAspectRatio.getValue());
        CameraTopPanelFragment cameraTopPanelFragment = getFragment(requireFragmentManager(), CameraTopPanelFragment.class);
        if (cameraTopPanelFragment != null) {
            cameraTopPanelFragment.updateAspectRatioButton(currentAspectRatio.getValue().getDimensionRatioWhenInverse(aspectRatioLayout.getDimensionRatioInverse()));
        }
    }

    /**
     * Photos are taken only in photo mode; the result arrives in onPhotoTaken.
     */
    public void makePhoto() {
        if (!cameraView.isVideoMode()) {
            cameraView.makePhoto();
        }
    }

    /**
     * Works as a toggle in video mode. Stopping is refused with a toast until the 3 s timer
     * finishes; for example a tap 2 s in shows the toast, while a tap after 3 s stops and clears
     * the flag. Starting stores the path in the Intent, adds coordinates when available and
     * allowed, then starts the timer.
     */
    public void makeVideo() {
        if (cameraView.isVideoMode()) {
            if (cameraView.isRecording()) {
                if (stopRecordingAllowed) {
                    cameraView.stopRecording();
                    stopRecordingAllowed = false;
                } else {
                    Toasts.show(getContext(), getString(R.string.camera_cant_stop_record));
                }
            } else {
                String path = getVideoFile().getAbsolutePath();
                requireActivity().getIntent().putExtra(getString(R.string.last_record_path), path);
                Location location = myLocationManager.getLastKnowLocation();
                if (location != null && settings.isSaveLocation()) {
                    cameraView.setLocation((float)location.getLatitude(), (float)location.getLongitude());
                }
                cameraView.setVideoPath(path);
                cameraView.startRecording();
                countDownTimer.start();
            }
        }
    }

    private void updateFlashModeButton(CameraModes.Flash flash) {
        CameraTopPanelFragment cameraTopPanelFragment = getFragment(requireFragmentManager(), CameraTopPanelFragment.class);
        if (cameraTopPanelFragment != null) {
            cameraTopPanelFragment.updateFlashModeButton(flash);
        }
    }

    /**
     * The shutter shows the recording state; skipped when the bottom panel is not visible.
     */
    private void updateShutterButton() {
        CameraBottomPanelFragment cameraBottomPanelFragment = getFragment(requireFragmentManager(), CameraBottomPanelFragment.class);
        if (cameraBottomPanelFragment != null && cameraBottomPanelFragment.isVisible()) {
            cameraBottomPanelFragment.updateShutterButton(cameraView.isRecording());
        }
    }

    /**
     * Returns the fragment tagged with the class name only when it has that type and is visible; a
     * missing fragment fails isInstance, giving null.
     */
    @Nullable
    private <T extends Fragment> T getFragment(FragmentManager fragmentManager, Class<T> clazz) {
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (clazz.isInstance(fragment)) {
            if (fragment.isVisible()) {
                return clazz.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Navigation is skipped while saveInstanceStateCalled is set.
     */
    private void enterEditor() {
        if (!saveInstanceStateCalled) {
            navigation.navigateToEditor();
        }
    }

    public boolean isRecording() {
        return cameraView != null ? cameraView.isRecording() : false;
    }

    public void startCamera() {
        if (cameraView != null && !cameraView.isStarted()) {
            cameraView.start();
        }
    }

    /**
     * Walks the current page's view tree to build the text editor's arguments, using the same keys
     * that onDialogResult reads back. A City fills the location only when no Street is on the
     * page, and later views overwrite earlier ones under the same key.
     */
    private void showTextEditor() {
        View view = getCurrentView();
        List<String> classNames = ViewTools.getClassNameList(view);
        Bundle bundle = new Bundle();
        ViewTools.visitViewRecursively(view, new ViewTools.ViewVisitor() {
            @Override
            public void visitView(View v) {
                if (v instanceof Temperature) {
                    bundle.putBoolean("hasTemperature", true);
                    bundle.putInt("temperature", ((Temperature) v).getBaseValue());
                }
                if (v instanceof WeatherIcon) {
                    bundle.putBoolean("hasWeather", true);
                    WeatherIcon component = (WeatherIcon) v;
                    bundle.putString("weather", component.getWuKey());
                    bundle.putString("iconSet", component.getWeatherIconSet());
                }
                if (v instanceof Street) {
                    bundle.putBoolean("hasLocation", true);
                    bundle.putString("location", ((Street) v).getBaseValue());
                }
                if (v instanceof City) {
                    if (!classNames.contains(Street.class.getName())) {
                        bundle.putBoolean("hasLocation", true);
                        bundle.putString("location", ((City) v).getBaseValue());
                    }
                }
                if (v instanceof UserTextView) {
                    bundle.putBoolean("hasText", true);
                    bundle.putString("text", ((UserTextView) v).getText().toString());
                }
                if (v instanceof EmojiWeather) {
                    bundle.putBoolean("emoji_component", true);
                    bundle.putString("emoji_text", ((EmojiWeather) v).getText().toString());
                }
                if (v instanceof ControllerTextView) {
                    ControllerTextView controller = (ControllerTextView) v;
                    if (controller.usesLocation()) {
                        bundle.putBoolean("hasLocation", true);
                        bundle.putString("location", controller.getBaseLocation());
                    }
                    if (controller.usesTemperature()) {
                        bundle.putBoolean("hasTemperature", true);
                        bundle.putInt("temperature", controller.getBaseTemperature());
                    }
                }
            }
        });
        navigation.showTextEditorDialog(bundle);
        AnalyticsCenter analyticsCenter = getAnalyticsCenter();
        AnalyticsCenter.Analytics fb = analyticsCenter.getAnalytics("firebase");
        if (fb != null) {
            Bundle params = null;
            fb.logEvent("enter_text_editor", params);
        }
    }

    /**
     * Resolves the set by id, falling back to the default set's index and then to 0, and the skin
     * within it with fallback 0; nothing happens without current page data.
     */
    public void onOverlaySelected(String setId, String skinId) {
        List<Data> skinSetWithSkinsItems = skinCatalogRepository.getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        int   defaultSkinSetWithSkinsItemIndex  = indexOfFirstOrDefault(skinSetWithSkinsItems, skinSetWithIcon-> skinSetWithIcon.getId(),getString(R.string.default_skin_set_id), 0);
        int  skinSetWithSkinsItemIndex  = indexOfFirstOrDefault(skinSetWithSkinsItems, skinSetWithSkinsItem-> skinSetWithSkinsItem.getId(),setId, defaultSkinSetWithSkinsItemIndex);

        int skinWithIconIndex = indexOfFirstOrDefault(skinSetWithSkinsItems.get(skinSetWithSkinsItemIndex).getSkinsIds(), s -> s, skinId, 0);

        PageData currentPageData = getCurrentPageData();
        if (currentPageData != null) {
            int selectedPageNumber = skinWithIconIndex;
            String selectedSkinTypeKey = skinSetWithSkinsItems.get(skinSetWithSkinsItemIndex).getId();
            String selectedSkinKey = skinSetWithSkinsItems.get(skinSetWithSkinsItemIndex).getSkinsIds().get(selectedPageNumber);
            privateSettings.saveSelectedSkinSetId(requireContext(), selectedSkinTypeKey);
            privateSettings.saveSelectedSkinId(requireContext(), selectedSkinKey);

            // Compared before currentSkinSetId is replaced, so the check below can tell a new set
            // from the same one.
            boolean skinSetChanged = !selectedSkinTypeKey.equals(currentSkinSetId);
            currentSkinSetId = skinSetWithSkinsItems.get(skinSetWithSkinsItemIndex).getId();
            requireActivity().getIntent().putExtra(getString(R.string.skin_index), skinWithIconIndex);

            // The pager is rebuilt only when the chosen set differs from the previous set or the
            // chosen skin differs from the current page's skin.
            if (skinSetChanged || !selectedSkinKey.equals(currentPageData.getSkinId())) {
                update(skinWithIconIndex);
            }
        }
    }
}
