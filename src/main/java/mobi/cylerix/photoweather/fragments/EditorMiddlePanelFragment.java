/*
 * Drives the editor's middle panel: a photo or video preview in an aspect-ratio frame, a ViewPager
 * of weather overlay pages above it, and a sticker layer. Editor state such as ratio, transform
 * mode, colors, background, opacity, filter, stickers and user text lives in the hosting
 * activity's Intent extras. onActivityCreated reads those extras, and onSaveInstanceState and
 * onStop write them. Tool panels send EventBus events between onStart and onStop, and each handler
 * edits the current page view found through the pager listener's position. Shares run through
 * ShareManager, whose onShareFileCreated callback writes EXIF, stores a picture record and resets
 * the session.
 */
package mobi.cylerix.photoweather.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.apptentive.android.sdk.Apptentive;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.example.backstackpressedmanager.api.AttachDetachFragmentCallback;
import com.example.backstackpressedmanager.api.OnBackPressedListener;
import com.examples.imageloaderlibrary.ImageLoader;
import com.examples.imageloaderlibrary.imagesource.BitmapImageSource;
import com.examples.imageloaderlibrary.imagesource.ByteArrayImageSource;
import com.examples.imageloaderlibrary.imagesource.ContentResolverImageSource;
import com.examples.imageloaderlibrary.imagesource.FileImageSource;
import com.examples.imageloaderlibrary.imagesource.ImageSource;
import com.examples.imageloaderlibrary.listener.SimpleImageLoadingListener;
import com.examples.imageloaderlibrary.process.BitmapTransformation;
import com.examples.imageloaderlibrary.process.ExifOrientationTransformation;
import com.examples.imageloaderlibrary.process.MultiTransformation;
import com.examples.imageloaderlibrary.task.ImageLoadingOptions;
import com.examples.imageloaderlibrary.task.LoadImageTask;
import com.examples.imageloaderlibrary.util.ImageSize;
import com.github.chrisbanes.photoview.PhotoView;
import com.viewpagerindicator.PageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import mobi.cylerix.appdal.common.model.LatLng;
import mobi.cylerix.commonandroid.annotation.PostDelayed;
import mobi.cylerix.commonandroid.logger.Logcat;
import mobi.cylerix.commonandroid.manager.MyLocationManager;
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider;
import mobi.cylerix.commonandroid.manager.MyNetworkManager;
import mobi.cylerix.commonandroid.manager.MyNetworkManagerProvider;
import mobi.cylerix.commonandroid.tools.ExifTool;
import mobi.cylerix.commonandroid.tools.ViewTools;
import mobi.cylerix.commonandroid.util.AndroidCompat;
import mobi.cylerix.commonandroid.widget.AutoResizeTextView;
import mobi.cylerix.commonandroid.widget.InterceptTouchEventFrameLayout;
import mobi.cylerix.commonandroid.widget.newaspectratio.AspectRatioFrameLayout;
import mobi.cylerix.commonjava.base.Lists;
import mobi.cylerix.commonjava.extensions.CollectionsExtensionsKt;
import mobi.cylerix.commonjava.math.Vector3;
import mobi.cylerix.commonjava.util.AndroidUtil;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.analytics.AnalyticsCenter;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.billing.playstore.BillingProvider;
import mobi.cylerix.photoweather.data.ShapeViewSchemaFactory;
import mobi.cylerix.photoweather.data.repository.OverBitmapToShareProvider;
import mobi.cylerix.photoweather.data.repository.OverBitmapToShareProviderImpl;
import mobi.cylerix.photoweather.data.repository.Session;
import mobi.cylerix.photoweather.data.repository.Settings;
import mobi.cylerix.photoweather.data.repository.UnderBitmapToShareProvider;
import mobi.cylerix.photoweather.data.repository.UnderBitmapToShareProviderImpl;
import mobi.cylerix.photoweather.events.SelectPageRequestEvent;
import mobi.cylerix.photoweather.events.UpdatePictureDetailsRepositoryEvent;
import mobi.cylerix.photoweather.features.social.ImageInfoDialog;
import mobi.cylerix.photoweather.features.social.VideoInfoDialog;
import mobi.cylerix.photoweather.fragments.aspect_ratio_selector.AspectRatioAdapter;
import mobi.cylerix.photoweather.fragments.aspect_ratio_selector.AspectRatioSelectorFragment;
import mobi.cylerix.photoweather.fragments.background_selector.BackgroundAdapter;
import mobi.cylerix.photoweather.fragments.background_selector.BackgroundSelectorFragment;
import mobi.cylerix.photoweather.fragments.color_selector.ColorAdapter;
import mobi.cylerix.photoweather.fragments.color_selector.ColorSelectorFragment;
import mobi.cylerix.photoweather.fragments.filter_selector.FilterAdapter;
import mobi.cylerix.photoweather.fragments.filter_selector.FilterSelectorFragment;
import mobi.cylerix.photoweather.fragments.stickers.StickerBottomPanelFragment;
import mobi.cylerix.photoweather.fragments.stickers.StickerManager;
import mobi.cylerix.photoweather.fragments.stickers.StickerTopPanelFragment;
import mobi.cylerix.photoweather.fragments.stickers.model.Sticker;
import mobi.cylerix.photoweather.fragments.stickers.page.StickerPageFragment;
import mobi.cylerix.photoweather.helpers.IntentHelper;
import mobi.cylerix.photoweather.helpers.NetworkRequestHelper;
import mobi.cylerix.photoweather.helpers.PrivateSettings;
import mobi.cylerix.photoweather.model.UiPlace;
import mobi.cylerix.photoweather.navigation.Navigation;
import mobi.cylerix.photoweather.overlays.OverlayProvider;
import mobi.cylerix.photoweather.overlays.data.Data;
import mobi.cylerix.photoweather.overlays.data.SkinDetails;
import mobi.cylerix.photoweather.overlays.data.SkinSetDetails;
import mobi.cylerix.photoweather.overlays.data.VariantAspectRatio;
import mobi.cylerix.photoweather.overlays.repository.SkinCatalogRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsSetsRepository;
import mobi.cylerix.photoweather.presentation.WeatherDataFormatter;
import mobi.cylerix.photoweather.presentation.ui.adapters.ToolsAdapter;
import mobi.cylerix.photoweather.presentation.ui.customviews.advanced.ShapeView;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.emoji.EmojiWeather;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.labels.ControllerTextView;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.labels.UserTextView;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.City;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.Street;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.Temperature;
import mobi.cylerix.photoweather.presentation.ui.customviews.components.single.WeatherIcon;
import mobi.cylerix.photoweather.presentation.ui.customviews.other.DynamicLogo;
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback;
import mobi.cylerix.photoweather.presentation.ui.dialogs.SnapseedLoadingDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.texteditor.TextEditorDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.listeners.SnapseedProgressDialogAsyncTaskListener;
import mobi.cylerix.photoweather.tools.ExtractColorFromImage;
import mobi.cylerix.photoweather.tools.color.ColorableTool;
import mobi.cylerix.photoweather.tools.share.ShareManager;
import mobi.cylerix.photoweather.tools.snapseed.GestureDetectorAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnActionListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnPressGestureListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.OnTapGestureListenerAdapter;
import mobi.cylerix.photoweather.tools.snapseed.ScrollAxisDetector;
import mobi.cylerix.photoweather.tools.snapseed.SnapseedTransform;
import mobi.cylerix.photoweather.util.EventBusUtils;
import mobi.cylerix.photoweather.util.UriMetadataExtractor;
import mobi.cylerix.photoweather.util.UtilsKt;
import mobi.cylerix.photoweather.util.ViewUtils;
import mobi.cylerix.photoweather.viewmodels.DataViewModel;
import mobi.cylerix.photoweather.viewpager.AndroidResource;
import mobi.cylerix.photoweather.viewpager.AspectRatio;
import mobi.cylerix.photoweather.viewpager.Config;
import mobi.cylerix.photoweather.viewpager.DataRepository;
import mobi.cylerix.photoweather.viewpager.OverlayAdapter;
import mobi.cylerix.photoweather.viewpager.PageData;
import mobi.cylerix.photoweather.viewpager.UserData;
import mobi.cylerix.photoweather.viewpager.api.MyViewPager;
import mobi.cylerix.photoweather.viewpager.api.OnPageChangeListenerAdapter;
import mobi.cylerix.photowheater.data.imageinfo.impl.PictureDetailsRepository;
import mobi.cylerix.photowheater.data.imageinfo.impl.RealmPictureDetails;
import mobi.cylerix.photowheater.data.imageinfo.impl.Tag;
import mobi.cylerix.photowheater.data.weather.models.WeatherData;

import org.apache.commons.lang3.time.DateUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DialogFragmentCallback for results from the text editor and sticker dialogs.
 * AttachDetachFragmentCallback lets it react as child panels such as StickerBottomPanelFragment
 * attach and detach. ShareManager's listener reports the files a share produces.
 */
public class EditorMiddlePanelFragment extends BaseFragment
        implements DialogFragmentCallback,
        AttachDetachFragmentCallback, ShareManager.OnShareFileCreatedListener
{
    /**
     * When currentSkinSetId equals this id, the aspect ratio suggestion dialog is offered. This
     * happens both at startup and when onOverlaySelected switches into this set.
     */
    private static final String STORIES_SKIN_SET_ID = "stories";
    private static final String TAG = "EditorMiddlePanel";

    /**
     * Obtained through the activity's ViewModelProviders, so sibling fragments share it. The
     * LiveData observed in onActivityCreated drive page refreshes, and insertRecordToDatabase
     * reads their current values.
     */
    private DataViewModel dataViewModel;
    private View warningPanel;
    /**
     * Nullable, but getBackgroundColor dereferences it; that call happens in onActivityCreated,
     * after onViewCreated has assigned it.
     */
    @Nullable
    private ViewGroup rootView;
    private AspectRatioFrameLayout aspectRatioLayout;
    /**
     * Made visible on ACTION_DOWN on the image preview and hidden on ACTION_UP.
     */
    private View cropGuideline;
    private ViewGroup videoPreview;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private PhotoView imagePreview;
    /**
     * Stores the selected skin set and skin ids, plus the flags of the aspect ratio suggestion
     * dialog, in preferences.
     */
    private PrivateSettings privateSettings;
    private UnderBitmapToShareProvider underBitmapToShareProvider;
    /**
     * Rebuilt whenever a new page view becomes the current one, so each share draws the overlay
     * showing at share time. The under provider, by contrast, is created once in
     * onActivityCreated.
     */
    private OverBitmapToShareProvider overBitmapToShareProvider;
    private ViewGroup skinPreviewLayer;
    private ViewGroup stickerLayer;

    /**
     * Receives the same Config bundle as viewTransformer in changeConfig, so both follow the
     * current mode together.
     */
    private GestureDetectorAdapter gestureDetector;
    /**
     * Mirror of the "selected_aspect_ratio" extra. Several paths reload it from the Intent, and
     * changeAspectRatio sets it before its resize animation finishes.
     */
    private AspectRatio currentAspectRatio;

    protected MyNetworkManager myNetworkManager;
    protected MyLocationManager myLocationManager;

    private OverlayAdapter adapter;
    private OnPageChangeListenerAdapter pageChangeListener;
    private ColorableTool colorableTool;
    private DynamicLogo dynamicLogo;
    /**
     * Page index on which colorableTool last ran load. Compared with page positions to choose
     * between restoring saved colors and loading a page's defaults, and to skip work when a scroll
     * settles back on the same page.
     */
    private int lastLoadPosition = 0;

    /**
     * While true, onResume does not restart video playback; it is set from outside through
     * setIsGalleryOpen.
     */
    private boolean mIsGalleryOpen;
    private ShareManager mShareManager;
    /**
     * Set once ShareManager has built the video view and cleared by stopVideo.
     * onRatioContainerChanged uses it to choose between a ratio update and a full video view
     * setup.
     */
    private boolean mIsInitVideoView;
    private Navigation navigation;
    /**
     * Last axis reported by ScrollAxisDetector; a VERTICAL value keeps touch events from reaching
     * the pager in the pager touch listener.
     */
    private ScrollAxisDetector.ScrollAxis _scrollAxis = ScrollAxisDetector.ScrollAxis.NONE;
    /**
     * Transform mode read by the touch listener, the gesture listeners and the event handlers.
     * Only changeConfig assigns it, so the transformer and detector stay in step with it.
     */
    private Config currentConfig = Config.NONE;
    private SnapseedTransform viewTransformer;

    /**
     * Kept as one Runnable instance so removeCallbackOnRatioContainerChanged can cancel exactly
     * what postDelayedOnRatioContainerChanged posted.
     */
    private Runnable onRatioContainerChangedAction;
    /**
     * False while cropping; the pager touch listener then returns false, and MyViewPager paging is
     * switched off alongside it.
     */
    private boolean viewPagerTouchEnabled = true;
    /**
     * The most recent image load. Each new load cancels a running one first, and onStop cancels it
     * as well.
     */
    private LoadImageTask loadImageTask;
    private SimpleImageLoadingListener loadImageTaskListener;
    private Session session;
    private Settings settings;
    private SkinCatalogRepository skinCatalogRepository;
    private SkinsSetsRepository skinsSetsRepository;
    private SkinsRepository skinsRepository;
    private BillingProvider billingProvider;
    private String currentSkinSetId;
    /**
     * Square of the longer screen side, set in onActivityCreated. A 1080 by 2340 display gives
     * 2340 by 2340 as the decode target, whatever the orientation.
     */
    private ImageSize requestPreviewImageSize;
    private StickerManager stickerManager;
    /**
     * Writes the transformer's state into the activity Intent. Run from onStop, and skipped when
     * the fragment has no activity or no page target has been bound yet.
     */
    private Runnable saveTransformToolInIntent = new Runnable()
    {
        @Override
        public void run()
        {
            if (getActivity() != null &&
                    getActivity().getIntent() != null &&
                    viewTransformer != null &&
                    viewTransformer.getTarget() != null)
            {
                viewTransformer.onSaveInstanceState(getActivity().getIntent());
            }
        }
    };
    /**
     * Reads the transformer's state back from the Intent. Posted on skinPreviewLayer in
     * onActivityCreated so it runs on a later main-thread pass, after a page may have bound a
     * target; onStop removes it if it is still pending.
     */
    private Runnable restoreTransformToolFromIntent = new Runnable()
    {
        @Override
        public void run()
        {
            if (getActivity() != null &&
                    getActivity().getIntent() != null &&
                    viewTransformer != null &&
                    viewTransformer.getTarget() != null)
            {
                viewTransformer.onRestoreInstanceState(getActivity().getIntent());
            }
        }
    };

    public static EditorMiddlePanelFragment newInstance()
    {
        return new EditorMiddlePanelFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registers the "popBackStack" entry with the back-stack manager. The handler for that
        // name is supplied in onActivityCreated through putRunnable, and the exit dialog's cancel
        // button registers the entry again.
        getBackStackPressedManager().addToBackStack(-1, getTag(), "popBackStack");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application must be both a WeatherShotApplication and an OverlayProvider, and the
        // activity a BillingProvider. Otherwise these casts throw ClassCastException as the
        // fragment is created.
        session = ((WeatherShotApplication) requireContext().getApplicationContext()).getSession();
        settings = ((WeatherShotApplication) requireContext().getApplicationContext()).getSettings();
        skinCatalogRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinCatalogRepository();
        skinsSetsRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinsSetsRepository();
        skinsRepository = ((OverlayProvider) requireContext().getApplicationContext()).getSkinsRepository();
        billingProvider = ((BillingProvider) requireActivity());
        privateSettings = new PrivateSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_editor__middle_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.rootView);
        imagePreview = view.findViewById(R.id.editor_middle_panel_image_view);
        // CENTER_CROP makes the photo fill the aspect frame. The crop apply handler later captures
        // exactly what this view draws.
        imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPreview = view.findViewById(air.byss.mobi.instaweatherfree.R.id.video_preview);
        skinPreviewLayer = view.findViewById(R.id.skin_preview_layer);
        warningPanel = view.findViewById(R.id.warning_panel);
        aspectRatioLayout = view.findViewById(R.id.aspect_ratio_layout);
        cropGuideline = view.findViewById(R.id.crop_guideline);
        viewPager = view.findViewById(air.byss.mobi.instaweatherfree.R.id.view_pager);
        pageIndicator = view.findViewById(air.byss.mobi.instaweatherfree.R.id.view_pager_indicator);
        dynamicLogo = view.findViewById(R.id.dynamic_logo);
        stickerLayer = view.findViewById(R.id.sticker_layer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);
        // Setup order matters here. The load listener, aspect ratio and tools are created before
        // configurationAssociatedWithOverlayViewPager wires them to the pager, and that call
        // creates the adapter the LiveData observers below use.
        navigation = new Navigation(this);
        myNetworkManager = ((MyNetworkManagerProvider) requireContext().getApplicationContext()).getMyNetworkManager();
        myLocationManager = ((MyLocationManagerProvider) requireContext().getApplicationContext()).getMyLocationManager();
        // One listener for every load: it shows the loading dialog when a load starts, detaches it
        // on failure or completion, and hands a finished bitmap to onReceiveImage.
        loadImageTaskListener = new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted()
            {
                super.onLoadingStarted();
                FragmentManager fm = requireFragmentManager();
                FragmentTransaction fT = fm.beginTransaction();
                // The dialog is shown under its class name as tag, which is the same tag the
                // failure, completion and onPause paths look up to detach it.
                SnapseedLoadingDialogFragment.newInstance(0)
                        .show(fm, SnapseedLoadingDialogFragment.class.getName());
                fT.commit();
            }

            @Override
            public void onLoadingFailed(Throwable error)
            {
                super.onLoadingFailed(error);
                Logcat.ERROR.log((Object) "loadImageTaskListener", error);
                FragmentManager fm = requireFragmentManager();
                Fragment f = fm.findFragmentByTag(SnapseedLoadingDialogFragment.class.getName());
                if (f != null)
                {
                    // The isDetached check keeps a second callback from committing another detach
                    // of the same dialog.
                    if (!f.isDetached())
                    {
                        fm.beginTransaction().detach(f).commit();
                    }
                }
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap)
            {
                FragmentManager fm = requireFragmentManager();
                Fragment f = fm.findFragmentByTag(SnapseedLoadingDialogFragment.class.getName());
                if (f != null)
                {
                    if (!f.isDetached())
                    {
                        fm.beginTransaction().detach(f).commit();
                    }
                }
                // Called after the dialog's detach has been committed; see onReceiveImage for the
                // preview and color extraction.
                onReceiveImage(bitmap);
            }
        };
        // Both sides are read so the same square target size serves either orientation; see
        // requestPreviewImageSize.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        requestPreviewImageSize = new ImageSize(Math.max(width, height), Math.max(width, height));
        currentSkinSetId = privateSettings.getSelectedSkinSetId(requireContext());
        boolean isVideoEditor = IntentHelper.isEditorVideoMode(getActivity());
        // A missing ratio falls back to 4:3 for photos and 16:9 for video. It is written back so
        // later reads of the extra, in onRatioContainerChanged, the RATIO tool and the aspect
        // ratio handlers, see the same value.
        currentAspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
        if (currentAspectRatio == null)
        {
            Crashlytics.log(Log.WARN, TAG, "currentAspectRatio = null --> why?");
            if (!isVideoEditor)
            {
                currentAspectRatio = new AspectRatio("4:3", 4.0f / 3.0f);
            }
            else
            {
                currentAspectRatio = new AspectRatio("16:9", 16.0f / 9.0f);
            }
            requireActivity().getIntent().putExtra("selected_aspect_ratio", currentAspectRatio);
        }
        // Posting defers the restore past the pager setup done later in this method.
        skinPreviewLayer.post(restoreTransformToolFromIntent);
        mShareManager = new ShareManager(getActivity(), this);
        // Share output uses the root view's background color, or transparent when that background
        // is not a plain color.
        mShareManager.setBackgroundColor(getBackgroundColor());
        // Only the preview matching the editor mode is visible; onVideoUriSelected and
        // onImageUriSelected switch them later.
        if (isVideoEditor)
        {
            imagePreview.setVisibility(View.GONE);
            videoPreview.setVisibility(View.VISIBLE);
        }
        else
        {
            imagePreview.setVisibility(View.VISIBLE);
            videoPreview.setVisibility(View.GONE);
        }
        // The first container-ratio sync runs after 500 ms; onStop removes it if it has not run
        // yet.
        onRatioContainerChangedAction = () -> {
            onRatioContainerChanged();
        };
        postDelayedOnRatioContainerChanged(500);
        // The crop flag lives in the Intent, so a fragment recreated in the middle of a crop
        // starts with pager touches disabled.
        viewPagerTouchEnabled = !getBooleanFromActivity(getActivity(), R.string.crop_enabled, false);
        underBitmapToShareProvider = new UnderBitmapToShareProviderImpl(getActivity());
        mShareManager.setUnderBitmapToShareProvider(underBitmapToShareProvider);
        mShareManager.setAsyncTaskListener(new SnapseedProgressDialogAsyncTaskListener(getContext(), getFragmentManager()));
        // Show the crop guideline only while the image is being touched
        imagePreview.addOnTouchEventListener(
                (e) -> {
                    // ACTION_MASK strips the pointer index bits. As a result, only the first
                    // finger down and the last finger up toggle the guideline, and secondary
                    // pointer events fall through.
                    switch (e.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:
                            cropGuideline.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_UP:
                            cropGuideline.setVisibility(View.GONE);
                            break;
                    }
                }
        );
        // Applied before pager setup because updateAdapterViewAndData reads the layout's inverse
        // flag to pick the ratio string for page data.
        aspectRatioLayout.setDimensionRatioValue(currentAspectRatio.getDimensionRatioValue());
        aspectRatioLayout.requestLayout();

        // The transformer and detector must exist before
        // configurationAssociatedWithOverlayViewPager attaches listeners to them. They must also
        // exist before changeConfig loads a Config bundle into them.
        viewTransformer = new SnapseedTransform(requireContext());
        gestureDetector = new GestureDetectorAdapter(requireContext());
        colorableTool = new ColorableTool();
        configurationAssociatedWithOverlayViewPager();
        // Restores the mode saved in onStop or onSaveInstanceState. Without a saved mode,
        // changeConfig still runs with NONE, so both tools receive NONE's bundle.
        if (requireActivity().getIntent().hasExtra("current_config"))
        {
            Config lastConfig = (Config) requireActivity().getIntent().getSerializableExtra("current_config");
            changeConfig("onActivityCreated: ", lastConfig);
        }
        else
        {
            changeConfig("onActivityCreated: ", currentConfig);
        }
        // Colors saved by onSaveInstanceState; onViewCreatedListener then restores them onto the
        // matching page instead of loading that page's defaults.
        if (requireActivity().getIntent().hasExtra("colorable_tool"))
        {
            Bundle bundle = requireActivity().getIntent().getBundleExtra("colorable_tool");
            colorableTool.restoreInstanceState(bundle);
        }
        // Stickers are rebuilt from the list saved in onStop. They take touches only while a
        // StickerBottomPanelFragment is attached, and the loop detects a panel that is already
        // present when this fragment is recreated.
        stickerManager = new StickerManager(requireActivity(), stickerLayer);
        if (requireActivity().getIntent().hasExtra("stickers_state"))
        {
            List<Sticker> storedStickerList = (List<Sticker>) requireActivity()
                    .getIntent()
                    .getSerializableExtra("stickers_state");
            stickerManager.importSavedState(storedStickerList);
        }
        stickerManager.setInterceptTouchEvent(false);
        for (Fragment fragment : getAttachedFragmentList())
        {
            if (fragment instanceof StickerBottomPanelFragment)
            {
                stickerManager.setInterceptTouchEvent(true);
            }
        }
        // With more than one back-stack entry the handler returns false and normal popping
        // happens. With exactly one, it asks before leaving the editor and returns true.
        putRunnable("popBackStack", new OnBackPressedListener()
        {
            @Override
            public boolean onBackPressed()
            {
                if (requireFragmentManager().getBackStackEntryCount() == 1)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Light_Dialog);
                    builder.setTitle(getString(R.string.dialog_return_to_camera_title));
                    builder.setMessage(getString(R.string.dialog_return_to_camera_message));
                    builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                        // Confirming drops the edit state (overlay preview bundle, colors, user
                        // text and stickers), so the next editor session starts without it.
                        Intent intent = requireActivity().getIntent();
                        intent.removeExtra(getContext().getString(R.string.skin_preview_bundle_key));
                        intent.removeExtra("colorable_tool");
                        intent.removeExtra("user_data");
                        intent.removeExtra("stickers_state");
                        if (intent.getBooleanExtra(getString(R.string.image_copied_from_gallery), false))
                        {
                            intent.removeExtra(getString(R.string.image_copied_from_gallery));
                            Uri uri = intent.getParcelableExtra(getString(R.string.image_uri));
                            // File.delete returns true only when the copy was actually removed.
                            // Only then is its database record deleted and the repository event
                            // posted.
                            if (uri != null && uri.getPath() != null && new File(uri.getPath()).delete())
                            {
                                new PictureDetailsRepository().delete(uri.getPath());
                                EventBus.getDefault().post(new UpdatePictureDetailsRepositoryEvent());
                            }
                        }
                        // With a last known location, weather for the current place is requested
                        // again before leaving.
                        Location location = myLocationManager.getLastKnowLocation();
                        if (location != null)
                        {
                            NetworkRequestHelper.INSTANCE.requestLocalWeather(requireActivity(), new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                        stickerManager.removeAll();
                        session.restart();
                        requireFragmentManager().popBackStack();
                    });
                    // Cancel puts the "popBackStack" entry back with the back-stack manager, so
                    // the next back press reaches this handler again.
                    builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i)
                            -> getBackStackPressedManager()
                            .addToBackStack(-1, getTag(), "popBackStack"));
                    AlertDialog dialog = builder.create();
                    // Button colors are set in the show listener because AlertDialog buttons do
                    // not exist before the dialog is shown.
                    dialog.setOnShowListener(dialogInterface -> {
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                    });
                    dialog.show();
                    return true;
                }
                return false;
            }
        });
        // Scoped to the activity, so the same instance serves the other editor panels.
        dataViewModel = ViewModelProviders.of(requireActivity()).get(DataViewModel.class);
        // New "default" places rebuild the page data for the current skin set and ratio string
        // before refreshing the pages. The other observers only refresh pages already instantiated
        // and reuse the existing page data.
        dataViewModel.getPlaces("default").observe(this, places -> {
            DataRepository dataRepository = new DataRepository(requireActivity());
            boolean isInverse = aspectRatioLayout.getDimensionRatioInverse();
            String dimensionRatioWhenInverse = currentAspectRatio
                    .getDimensionRatioWhenInverse(isInverse);
            List<PageData> pageDataList = dataRepository.getPageDataList(currentSkinSetId, dimensionRatioWhenInverse);
            adapter.setData(pageDataList);
            adapter.notifyInstantiatedItemList();
        });
        dataViewModel.getPlaces("past").observe(this, places -> {
            adapter.notifyInstantiatedItemList();
        });
        dataViewModel.getWeather("past").observe(this, weatherData -> {
            adapter.notifyInstantiatedItemList();
        });
        dataViewModel.getWeather("past_weather_wars").observe(this, weatherData -> {
            adapter.notifyInstantiatedItemList();
        });
        dataViewModel.getWeather("present_weather_wars").observe(this, weatherData -> {
            adapter.notifyInstantiatedItemList();
        });
        dataViewModel.getPlaces("second_places_weather_wars").observe(this, places -> {
            adapter.notifyInstantiatedItemList();
        });
        // Entering the editor with the stories set may offer a ratio change; see
        // showAspectRatioChangeSuggestionDialog.
        if (currentSkinSetId.equals(STORIES_SKIN_SET_ID))
        {
            showAspectRatioChangeSuggestionDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("EditorMiddlePanelFragment.onActivityResult requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // The subscriber flag is sent to Apptentive on every activity result. Only the share
        // request code, normalized with AndroidUtil.normalizeId, triggers the "engage_love_dialog"
        // interaction.
        Apptentive.addCustomDeviceData("subscriber", billingProvider.isSubscriber());
        if (requestCode == AndroidUtil.normalizeId(R.id.rc_share))
        {
            Apptentive.engage(requireContext(), "engage_love_dialog");
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // This subscription pairs with the unsubscribe at the start of onStop. reloadContent
        // replays the video or decodes the photo on every start.
        EventBusUtils.subscribe(this);
        reloadContent();
    }


    /**
     * Video mode hands playback to ShareManager; photo mode decodes the current image source with
     * the stored filter.
     */
    public void reloadContent()
    {
        if (IntentHelper.isEditorVideoMode(getActivity()))
        {
            playVideo();
        }
        else
        {
            startLoadImage();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Video resumes unless the gallery is open. The file-missing warning is refreshed on each
        // resume because the recorded file may have been removed meanwhile.
        if (IntentHelper.isEditorVideoMode(getActivity()) && !mIsGalleryOpen)
        {
            playVideo();
        }
        updateFileNotFoundWarning();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The merge is stopped before playback. The loading dialog is detached so it does not
        // outlive the pause; the load itself is cancelled in onStop.
        if (IntentHelper.isEditorVideoMode(getActivity()))
        {
            stopVideoMerger();
            stopVideo();
        }
        FragmentManager fm = requireFragmentManager();
        Fragment f = fm.findFragmentByTag(SnapseedLoadingDialogFragment.class.getName());
        if (f != null)
        {
            if (!f.isDetached())
            {
                fm.beginTransaction().detach(f).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // State goes into the activity Intent rather than outState, and onActivityCreated reads it
        // back from there.
        Bundle bundle = new Bundle();
        colorableTool.saveInstanceState(bundle);
        requireActivity().getIntent().putExtra("colorable_tool", bundle);
        requireActivity().getIntent().putExtra("current_config", currentConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        EventBusUtils.unsubscribe(this);
        // Unsubscribing first keeps events out during teardown. The pending ratio sync and restore
        // runnable are then removed and any load is cancelled. Finally, transform and sticker
        // state are written to the Intent.
        requireActivity().getIntent().putExtra("current_config", currentConfig);
        removeCallbackOnRatioContainerChanged();
        skinPreviewLayer.removeCallbacks(restoreTransformToolFromIntent);
        if (loadImageTask != null)
        {
            loadImageTask.cancel(true);
        }
        saveTransformToolInIntent.run();
        // An existing stored list is cleared and refilled in place before the current list is put
        // under the same key again.
        List<Sticker> currentStickerList = stickerManager.exportState();
        if (requireActivity().getIntent().hasExtra("stickers_state"))
        {
            List<Sticker> storedStickerList = (List<Sticker>) requireActivity()
                    .getIntent()
                    .getSerializableExtra("stickers_state");
            storedStickerList.clear();
            storedStickerList.addAll(currentStickerList);
        }
        requireActivity().getIntent().putExtra("stickers_state", (Serializable) currentStickerList);
        super.onStop();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data)
    {
        // Only request code 1463 with RESULT_OK and non-null data is handled here. Each present
        // key overwrites one UserData field, and absent keys leave fields unchanged. Temperature
        // uses Integer.MAX_VALUE as its absent marker because 0 is a valid reading, so a result
        // holding only temperature 21 changes just the temperature.
        if (requestCode == 1463 &&
                resultCode == DialogFragmentCallback.Companion_2.getRESULT_OK() &&
                data != null)
        {
            UserData userData = (UserData) requireActivity()
                    .getIntent()
                    .getSerializableExtra("user_data");
            if (userData == null)
            {
                userData = new UserData();
            }
            String place = data.getString("location");
            if (place != null)
            {
                userData.setPlace(place);
            }
            int temperature = data.getInt("temperature", Integer.MAX_VALUE);
            if (temperature != Integer.MAX_VALUE)
            {
                userData.setTemperature(temperature);
            }
            String weatherIconPath = data.getString("weather");
            if (weatherIconPath != null)
            {
                userData.setWeatherIconPath(weatherIconPath);
            }
            String customText = data.getString("text");
            if (customText != null)
            {
                userData.setCustomText(customText);
            }
            String emojiText = data.getString("emoji_text");
            if (emojiText != null)
            {
                userData.setEmoji(emojiText);
            }
            // The updated UserData is written back and the pages are rebuilt, so the overlay picks
            // up the new values.
            requireActivity().getIntent().putExtra("user_data", userData);
            DataRepository dataRepository = new DataRepository(requireActivity());
            boolean isInverse = aspectRatioLayout.getDimensionRatioInverse();
            String dimensionRatioWhenInverse = currentAspectRatio
                    .getDimensionRatioWhenInverse(isInverse);
            List<PageData> pageDataList = dataRepository.getPageDataList(currentSkinSetId, dimensionRatioWhenInverse);
            adapter.setData(pageDataList);
            adapter.notifyInstantiatedItemList();
        }
        // Every dialog result, whether handled above or not, is also offered to the sticker
        // manager.
        stickerManager.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment2(@NonNull Fragment fragment)
    {
        // The null check covers attach callbacks that arrive before onActivityCreated creates the
        // sticker manager.
        if (fragment instanceof StickerBottomPanelFragment)
        {
            if (stickerManager != null)
            {
                stickerManager.setInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void onDetachFragment2(@NonNull Fragment fragment)
    {
        // Leaving the sticker panel also makes the overlay visible again, since that panel's
        // hide_show menu item may have left it INVISIBLE.
        if (!isDetached() && (fragment instanceof StickerBottomPanelFragment))
        {
            // vypnout touch event listenery ke stickery
            if (stickerManager != null)
            {
                stickerManager.setInterceptTouchEvent(false);
                stickerManager.deselectAll();
            }
            View currentAdapterView = getCurrentAdapterView();
            if (currentAdapterView != null)
            {
                currentAdapterView.setVisibility(View.VISIBLE);
            }
        }
        // Closing the transformation toolbar ends a long-press edit by moving ADVANCED_ON to
        // ADVANCED_OFF.
        if (!isDetached() && (fragment instanceof TransformationEditionModeToolbar))
        {
            if (currentConfig == Config.ADVANCED_ON)
            {
                changeConfig("actionB", Config.ADVANCED_OFF);
            }
        }
    }

    /**
     * The bundle goes to both the transformer and the gesture detector before the field changes.
     * The tag only prefixes the debug log line.
     */
    private void changeConfig(String tag, Config config)
    {
        viewTransformer.loadArguments(config.getBundle());
        gestureDetector.loadArguments(config.getBundle());
        Config lastConfig = this.currentConfig;
        this.currentConfig = config;
        Log.d(TAG, tag + "changeConfig " + lastConfig + " ==> " + config);
    }

    /**
     * Does nothing until the fragment has a view. Otherwise it builds the scroll axis detector,
     * page listeners, gesture listeners and adapter, attaches them to the pager, and selects any
     * requested skin index.
     */
    private void configurationAssociatedWithOverlayViewPager()
    {
        if (getView() != null)
        {
            currentAspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
            final ScrollAxisDetector scrollAxisDetector = new ScrollAxisDetector(requireContext());
            // Only a VERTICAL axis acts: from NONE it switches to MOVE_Y, which onActionUp returns
            // to NONE once the gesture ends. Other modes are left alone.
            scrollAxisDetector.setCallback((axis) -> {
                System.out.println("onScrollAxisChanged " + axis.name());
                _scrollAxis = axis;
                switch (_scrollAxis)
                {
                    case NONE:
                    {
                        break;
                    }
                    case VERTICAL:
                    {
                        if (currentConfig == Config.NONE)
                        {
                            changeConfig("onScrollAxisChanged: VERTICAL", Config.MOVE_Y);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            });
            OverlayAdapter.OnViewCreatedListener onViewCreatedListener;
            // Called as the adapter creates a page view. Only the page at the listener's current
            // position is bound, with its transform target, background, colors, share overlay and
            // saved opacity. The logo is updated for every created page.
            onViewCreatedListener = (view, position) -> {
                if (pageChangeListener.getPosition() == position)
                {
                    Log.d(TAG, "onViewCreated: " + position);
                    Log.d(TAG, "onViewCreated: " + adapter.getItem(position));
                    Log.d(TAG, "onViewCreated: " + view);
                    View target = view.findViewById(R.id.target);
                    viewTransformer.setTarget(target);
                    viewTransformer.clearViewListToFollowTarget();
                    View backgroundWrapper = view.findViewById(R.id.background_wrapper);
                    if (backgroundWrapper != null)
                    {
                        viewTransformer.addViewToFollowTarget(backgroundWrapper);
                    }
                    View backgroundView = view.findViewById(R.id.background);
                    // A background schema saved in the Intent by a background pick overrides the
                    // page's own schema.
                    if (backgroundView instanceof ShapeView)
                    {
                        ShapeView.Schema schema = (ShapeView.Schema) requireActivity()
                                .getIntent()
                                .getSerializableExtra("selected_background");
                        if (schema != null)
                        {
                            ((ShapeView) backgroundView).setSchema(schema);
                            ((ShapeView) backgroundView).update();
                        }
                    }
                    // Saved colors are restored only when the Intent still holds them and this is
                    // the page they were loaded for; otherwise the page's default colors are
                    // loaded and its position recorded. If onPageSelected ran before page views
                    // existed, it already set lastLoadPosition to that position, so the page
                    // created there restores the saved colors.
                    if (requireActivity().getIntent().hasExtra("colorable_tool") && lastLoadPosition == position)
                    {
                        colorableTool.restoreColor(view);
                    }
                    else
                    {
                        colorableTool.load(view);
                        lastLoadPosition = pageChangeListener.getPosition();
                        Log.d(TAG, "onViewCreated: colorableTool.load() " + position);

                    }

                    overBitmapToShareProvider = new OverBitmapToShareProviderImpl(view, dynamicLogo, stickerLayer);
                    // Opacity saved by the opacity tool, defaulting to 1 (fully opaque).
                    view.setAlpha(requireActivity().getIntent().getFloatExtra("selected_alpha", 1f));
                    view.invalidate();
                }
                dynamicLogo.update(viewTransformer.getTarget());
            };
            // Tracks the old and current positions and the scroll state. The IDLE branches of both
            // callbacks undo edits on the page being left and bind the page being entered.
            pageChangeListener = new OnPageChangeListenerAdapter()
            {
                @Override
                public void onPageSelected(int oldPosition, int position)
                {
                    Log.d(TAG, "onPageSelected: " + oldPosition + " ==> " + position);
                    Log.d(TAG, "onPageSelected: " + getPreviousItem() + " ==> " + getCurrentItem());
                    Log.d(TAG, "onPageSelected: " + getLastAdapterView() + " ==> " + getCurrentAdapterView());
                    View lastAdapterView = getLastAdapterView();
                    View adapterView = getCurrentAdapterView();
                    // The selection counts as coming from the user unless both old and new page
                    // views are still null. That is the case before the pages exist, such as
                    // during a setCurrentItem in setup.
                    boolean fromUser = !(lastAdapterView == null && adapterView == null);
                    Log.d(TAG, "onPageSelected: fromUser=" + fromUser);
                    if (fromUser)
                    {
                        // Page-specific background and opacity are dropped on a user page change,
                        // and any transform mode falls back to NONE.
                        requireActivity().getIntent().removeExtra("selected_background");
                        requireActivity().getIntent().removeExtra("selected_alpha");
                        if (currentConfig != Config.NONE)
                        {
                            changeConfig("onPageSelected: NONE", Config.NONE);
                        }
                        AndroidResource item = getCurrentItem();
                        String contentId = (item != null) ? item.getEntryName() : "configurationAssociatedWithOverlayViewPager";
                        // For a skin set displayed as X on page 4, the logged content name is
                        // "X_4".
                        String contentName = skinsSetsRepository.find(currentSkinSetId).getDisplayName() + "_" + String.valueOf(viewPager.getCurrentItem());
                        Answers.getInstance().logContentView(
                                new ContentViewEvent()
                                        .putContentId(contentId)
                                        .putContentName(contentName));
                    }
                    else
                    {
                        // During setup, the selected page becomes the one considered loaded, so
                        // onViewCreatedListener can restore its saved colors.
                        lastLoadPosition = position;
                    }
                    // Only a selection made while idle, with no scroll in progress, rebinds here.
                    // A swipe is handled once onPageScrollStateChanged reaches IDLE.
                    int state = getState();
                    switch (state)
                    {
                        case ViewPager.SCROLL_STATE_IDLE:
                        {
                            Log.d(TAG, "onPageSelected: " + scrollStateToString(state));
                            // The old page returns to its defaults. Its transform is reset if it
                            // was the target, and its colors are restored only if they were loaded
                            // on that page. Its background schema comes from its page data or
                            // "default", and it goes back to full opacity.
                            if (lastAdapterView != null)
                            {
                                View oldTarget = lastAdapterView.findViewById(R.id.target);
                                if (viewTransformer.getTarget() == oldTarget)
                                {
                                    if (viewTransformer.getTarget() != null)
                                    {
                                        viewTransformer.resetToDefaultValues();
                                    }
                                }
                                if (lastLoadPosition == oldPosition)
                                {
                                    colorableTool.restoreInitialValues(lastAdapterView);
                                }
                                View backgroundView = lastAdapterView.findViewById(R.id.background);
                                if (backgroundView instanceof ShapeView)
                                {
                                    PageData lastPageData = getLastPageData();
                                    String backgroundName = lastPageData.getBackgroundName();
                                    if (backgroundName != null)
                                    {
                                        ShapeView.Schema schema = ShapeViewSchemaFactory.INSTANCE.create(backgroundName);
                                        ((ShapeView) backgroundView).setSchema(schema);
                                        ((ShapeView) backgroundView).update();
                                    }
                                    else
                                    {
                                        ((ShapeView) backgroundView).setSchema(ShapeViewSchemaFactory.INSTANCE.create("default"));
                                        ((ShapeView) backgroundView).update();
                                    }
                                }
                                lastAdapterView.setAlpha(1f);
                            }
                            // The new page becomes the transform target, gets its default colors
                            // loaded and becomes the share overlay source.
                            if (adapterView != null)
                            {
                                View newTarget = adapterView.findViewById(R.id.target);
                                viewTransformer.setTarget(newTarget);
                                viewTransformer.clearViewListToFollowTarget();
                                View backgroundWrapper = adapterView.findViewById(R.id.background_wrapper);
                                if (backgroundWrapper != null)
                                {
                                    viewTransformer.addViewToFollowTarget(backgroundWrapper);
                                }
                                colorableTool.load(adapterView);
                                lastLoadPosition = pageChangeListener.getPosition();
                                Log.d(TAG, "onPageSelected: colorableTool.load() " + pageChangeListener.getPosition());
                                overBitmapToShareProvider = new OverBitmapToShareProviderImpl(adapterView, dynamicLogo, stickerLayer);
                            }
                            break;
                        }
                        case ViewPager.SCROLL_STATE_DRAGGING:
                        {
                            break;
                        }
                        case ViewPager.SCROLL_STATE_SETTLING:
                        {
                            break;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int oldState, int state)
                {
                    // Settling back to IDLE resets axis detection, so the next gesture chooses its
                    // axis afresh.
                    Log.d(TAG, "onPageScrollStateChanged: " + scrollStateToString(oldState) + " ==> " + scrollStateToString(state));
                    switch (state)
                    {
                        case ViewPager.SCROLL_STATE_IDLE:
                        {
                            Log.d(TAG, "onPageScrollStateChanged: " + scrollStateToString(state));
                            scrollAxisDetector.resetTouch();
                            // A scroll that ends where colors were last loaded changes nothing.
                            // Examples are a drag that snaps back, or a page already handled by
                            // onPageSelected.
                            boolean theSamePosition = getPosition() == lastLoadPosition;
                            Log.d(TAG, "onPageScrollStateChanged: theSamePosition=" + theSamePosition);
                            if (theSamePosition)
                            {
                                return;
                            }
                            View lastAdapterView = getLastAdapterView();
                            View adapterView = getCurrentAdapterView();
                            if (lastAdapterView != null)
                            {
                                View oldTarget = lastAdapterView.findViewById(R.id.target);
                                if (viewTransformer.getTarget() == oldTarget)
                                {
                                    if (viewTransformer.getTarget() != null)
                                    {
                                        viewTransformer.resetToDefaultValues();
                                    }
                                }
                                // A failure while restoring the old page's colors is printed and
                                // does not stop the rebinding below.
                                try
                                {
                                    colorableTool.restoreInitialValues(lastAdapterView);
                                }
                                catch (Throwable throwable)
                                {
                                    throwable.printStackTrace();
                                }
                                View backgroundView = lastAdapterView.findViewById(R.id.background);
                                if (backgroundView instanceof ShapeView)
                                {
                                    PageData lastPageData = getLastPageData();
                                    String backgroundName = lastPageData.getBackgroundName();
                                    if (backgroundName != null)
                                    {
                                        ShapeView.Schema schema = ShapeViewSchemaFactory.INSTANCE.create(backgroundName);
                                        ((ShapeView) backgroundView).setSchema(schema);
                                        ((ShapeView) backgroundView).update();
                                    }
                                    else
                                    {
                                        ((ShapeView) backgroundView).setSchema(ShapeViewSchemaFactory.INSTANCE.create("default"));
                                        ((ShapeView) backgroundView).update();
                                    }
                                }
                                lastAdapterView.setAlpha(1f);
                            }
                            if (adapterView != null)
                            {
                                View newTarget = adapterView.findViewById(R.id.target);
                                viewTransformer.setTarget(newTarget);
                                viewTransformer.clearViewListToFollowTarget();
                                View backgroundWrapper = adapterView.findViewById(R.id.background_wrapper);
                                if (backgroundWrapper != null)
                                {
                                    viewTransformer.addViewToFollowTarget(backgroundWrapper);
                                }
                                // Dropping the saved colors makes later page creations load
                                // defaults rather than restore colors that belonged to the earlier
                                // page.
                                requireActivity().getIntent().removeExtra("colorable_tool");
                                colorableTool.load(adapterView);
                                lastLoadPosition = pageChangeListener.getPosition();
                                Log.d(TAG, "onPageScrollStateChanged: colorableTool.load()" + pageChangeListener.getPosition());
                                overBitmapToShareProvider = new OverBitmapToShareProviderImpl(adapterView, dynamicLogo, stickerLayer);
                            }
                            break;
                        }
                        case ViewPager.SCROLL_STATE_DRAGGING:
                        {
                            break;
                        }
                        case ViewPager.SCROLL_STATE_SETTLING:
                        {
                            break;
                        }
                    }
                }
            };
            // While the transformer is touched, the top and bottom containers fade to transparent
            // over 300 ms and intercept touches. Up and cancel fade them back and release them.
            // Both containers must be InterceptTouchEventFrameLayout for these casts.
            viewTransformer.addOnActionDownUpListener(new OnActionListenerAdapter()
            {
                @Override
                public void onActionDown(MotionEvent event)
                {
                    View topContainerFrame = requireActivity().findViewById(R.id.top_container);
                    ((InterceptTouchEventFrameLayout) topContainerFrame).setInterceptTouchEvent(true);

                    // Each fade starts from the current alpha, so a fade interrupted by the next
                    // touch continues from where it stopped.
                    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(topContainerFrame, View.ALPHA, topContainerFrame.getAlpha(), 0);
                    View bottomContainerFrame = requireActivity().findViewById(R.id.bottom_container);
                    ((InterceptTouchEventFrameLayout) bottomContainerFrame).setInterceptTouchEvent(true);
                    ObjectAnimator bottomContainerFadeOutAnimator = ObjectAnimator.ofFloat(bottomContainerFrame, View.ALPHA, bottomContainerFrame.getAlpha(), 0);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeOutAnimator, bottomContainerFadeOutAnimator);
                    animatorSet.setDuration(300);
                    animatorSet.start();
                }

                @Override
                public void onActionUp(MotionEvent event)
                {
                    View topContainerFrame = requireActivity().findViewById(R.id.top_container);
                    ((InterceptTouchEventFrameLayout) topContainerFrame).setInterceptTouchEvent(false);
                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(topContainerFrame, View.ALPHA, topContainerFrame.getAlpha(), 1);
                    View bottomContainerFrame = requireActivity().findViewById(R.id.bottom_container);
                    ((InterceptTouchEventFrameLayout) bottomContainerFrame).setInterceptTouchEvent(false);
                    ObjectAnimator bottomContainerFadeInAnimator = ObjectAnimator.ofFloat(bottomContainerFrame, View.ALPHA, bottomContainerFrame.getAlpha(), 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeInAnimator, bottomContainerFadeInAnimator);
                    animatorSet.setDuration(300);
                    animatorSet.start();
                    if (currentConfig == Config.MOVE_Y)
                    {
                        changeConfig("onActionUp:", Config.NONE);
                    }
                }

                @Override
                public void onActionCancel(MotionEvent event)
                {
                    View topContainerFrame = requireActivity().findViewById(R.id.top_container);
                    ((InterceptTouchEventFrameLayout) topContainerFrame).setInterceptTouchEvent(false);
                    ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(topContainerFrame, View.ALPHA, topContainerFrame.getAlpha(), 1);
                    View bottomContainerFrame = requireActivity().findViewById(R.id.bottom_container);
                    ((InterceptTouchEventFrameLayout) bottomContainerFrame).setInterceptTouchEvent(false);
                    ObjectAnimator bottomContainerFadeInAnimator = ObjectAnimator.ofFloat(bottomContainerFrame, View.ALPHA, bottomContainerFrame.getAlpha(), 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(fadeInAnimator, bottomContainerFadeInAnimator);
                    animatorSet.setDuration(300);
                    animatorSet.start();
                }
            });
            gestureDetector.addPressGestureListener(new OnPressGestureListenerAdapter()
            {
                @Override
                public void onLongPress(MotionEvent e)
                {
                    // A long press acts only while the pager is idle; during a swipe it does
                    // nothing.
                    switch (pageChangeListener.getState())
                    {
                        case ViewPager.SCROLL_STATE_IDLE:
                        {
                            // Enters ADVANCED_ON, pulses the target and opens the transformation
                            // toolbar, whose detach later sets ADVANCED_OFF.
                            changeConfig("onLongPress: DEFAULT", Config.ADVANCED_ON);
                            View target = viewTransformer.getTarget();
                            float scaleX = target.getScaleX();
                            float scaleY = target.getScaleY();
                            // The pulse goes from the current scale down by 10 percent and back,
                            // for example 1.0 to 0.9 to 1.0 on both axes over 200 ms.
                            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, scaleX, scaleX - 0.10f * scaleX, scaleX);
                            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, scaleY, scaleY - 0.10f * scaleY, scaleY);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
                            animatorSet.setDuration(200);
                            animatorSet.start();
                            enterTransformationEditionMode();
                            break;
                        }
                        case ViewPager.SCROLL_STATE_DRAGGING:
                        {
                            break;
                        }
                        case ViewPager.SCROLL_STATE_SETTLING:
                        {
                            break;
                        }
                    }
                }
            });
            gestureDetector.addTapGestureListener(new OnTapGestureListenerAdapter()
            {
                @Override
                public void onSingleTapConfirmed(MotionEvent e)
                {
                    // a tap on a sticker opens the stickers, a tap on the overlay opens the text editor
                    View target = adapter.getView(viewPager.getCurrentItem()).findViewById(R.id.target);
                    // Raw screen coordinates serve both the sticker hit test and the bounds check.
                    // The text editor opens only while EditorBottomPanelShareFragment is visible
                    // and no attached text editor dialog exists.
                    if (target != null)
                    {
                        List<?> stickerList = stickerManager.raycast((int) e.getRawX(), (int) e.getRawY());
                        if (!stickerList.isEmpty())
                        {
                            navigation.navigateToStickers(false);
                        }
                        else if (ViewUtils.isViewInBounds(target, (int) e.getRawX(), (int) e.getRawY()))
                        {
                            Fragment fragment = getFragment(requireFragmentManager(), EditorBottomPanelShareFragment.class);
                            if (fragment != null)
                            {
                                FragmentManager fm = requireFragmentManager();
                                Fragment f = fm.findFragmentByTag(TextEditorDialogFragment.class.getName());
                                if (f == null || f.isDetached())
                                {
                                    showTextEditor();
                                }
                            }
                        }
                    }
                }
            });

            // The adapter starts empty and is filled by updateAdapterViewAndData below;
            // onViewCreatedListener binds pages as the adapter creates them.
            adapter = new OverlayAdapter(requireContext());
            adapter.setOnViewCreatedListener(onViewCreatedListener);
            viewPager.setAdapter(adapter);
            viewPager.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // When enabled, the listener consumes every event and feeds the pager, gesture
                    // detector and transformer itself. When disabled, it returns false and the
                    // pager handles the event normally, with paging already switched off.
                    if (viewPagerTouchEnabled)
                    {
                        // The axis is measured only while idle, so a scroll in progress keeps the
                        // axis it started with.
                        if (pageChangeListener.getState() == ViewPager.SCROLL_STATE_IDLE)
                        {
                            scrollAxisDetector.onTouchEvent(event);
                        }
                        // The pager gets the event unless the gesture is vertical, an advanced or
                        // rotation mode owns the touch, or the activity is gone. An
                        // IllegalArgumentException from the pager is caught and printed.
                        if (_scrollAxis != ScrollAxisDetector.ScrollAxis.VERTICAL &&
                                currentConfig != Config.ADVANCED_ON &&
                                currentConfig != Config.ROTATION_XY &&
                                getActivity() != null && !getActivity().isDestroyed())
                        {
                            try
                            {
                                viewPager.onTouchEvent(event);
                            }
                            catch (IllegalArgumentException exception)
                            {
                                exception.printStackTrace();
                            }
                        }
                        gestureDetector.onTouchEvent(event);
                        viewTransformer.onTouch(v, event);
                        // The logo is updated after every event so it follows the target's moves
                        // and scales.
                        dynamicLogo.update(viewTransformer.getTarget());
                        return true;
                    }
                    return false;
                }
            });
            viewPager.addOnPageChangeListener(pageChangeListener);
            updateAdapterViewAndData(currentSkinSetId);
            // Selects the requested page, then removes the extra so it applies only to this setup.
            if (requireActivity().getIntent().hasExtra(getString(R.string.skin_index)))
            {
                int skinIndex = requireActivity().getIntent().getIntExtra(getString(R.string.skin_index), 0);
                viewPager.setCurrentItem(skinIndex);
                requireActivity().getIntent().removeExtra(getString(R.string.skin_index));
            }
            // Paging follows the touch flag, so a fragment recreated in the middle of a crop keeps
            // the pager still.
            if (viewPager instanceof MyViewPager)
            {
                ((MyViewPager) viewPager).setPagingEnabled(viewPagerTouchEnabled);
            }
            pageIndicator.setViewPager(viewPager);
        }
    }

    /**
     * Returns null when the listener's position is past the adapter's count, for instance while
     * pages are being rebuilt.
     */
    @Nullable
    private View getCurrentAdapterView()
    {
        View adapterView = null;
        if (adapter.getCount() > pageChangeListener.getPosition())
        {
            adapterView = adapter.getView(pageChangeListener.getPosition());
        }
        return adapterView;
    }

    /**
     * Same bounds check as above, applied to the previously selected position.
     */
    @Nullable
    private View getLastAdapterView()
    {
        View adapterView = null;
        if (adapter.getCount() > pageChangeListener.getOldPosition())
        {
            adapterView = adapter.getView(pageChangeListener.getOldPosition());
        }
        return adapterView;
    }

    /**
     * Resource of the current page, or null when the position is out of range; analytics use its
     * entry name as content id.
     */
    private AndroidResource getCurrentItem()
    {
        AndroidResource androidResource = null;
        if (adapter.getCount() > pageChangeListener.getPosition())
        {
            androidResource = adapter.getItem(pageChangeListener.getPosition());
        }
        return androidResource;
    }

    /**
     * Resource of the previous page, read only by debug logging.
     */
    private AndroidResource getPreviousItem()
    {
        AndroidResource androidResource = null;
        if (adapter.getCount() > pageChangeListener.getOldPosition())
        {
            androidResource = adapter.getItem(pageChangeListener.getOldPosition());
        }
        return androidResource;
    }

    /**
     * Page data of the current page, or null when out of range; onOverlaySelected does nothing
     * when it is null.
     */
    @Nullable
    private PageData getCurrentPageData()
    {
        PageData pageData = null;
        if (adapter.getCount() > pageChangeListener.getPosition())
        {
            pageData = adapter.getData(pageChangeListener.getPosition());
        }
        return pageData;
    }

    /**
     * Page data of the previous page; the IDLE reset paths read its background name to restore the
     * old page's schema.
     */
    @Nullable
    private PageData getLastPageData()
    {
        PageData pageData = null;
        if (adapter.getCount() > pageChangeListener.getOldPosition())
        {
            pageData = adapter.getData(pageChangeListener.getOldPosition());
        }
        return pageData;
    }

    /**
     * Switches to the skin set at skinSetIndex in the catalog filtered by subscription and
     * purchases, saves it as selected, and rebuilds pages. It then jumps to skinIndex without
     * smooth scrolling, logs the view, and fades the pager in over 500 ms from fully transparent.
     */
    public void update(int skinSetIndex, int skinIndex)
    {
        currentSkinSetId = skinCatalogRepository.getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList()).get(skinSetIndex).getId();
        privateSettings.saveSelectedSkinSetId(requireContext(), currentSkinSetId);
        // skinIndex is also stored in the Intent under the skin index key.
        requireActivity().getIntent().putExtra(getString(R.string.skin_index), skinIndex);
        updateAdapterViewAndData(currentSkinSetId);
        viewPager.setCurrentItem(skinIndex, false);
        AndroidResource item = getCurrentItem();
        String contentId = (item != null) ? item.getEntryName() : "configurationAssociatedWithOverlayViewPager";
        String contentName = skinsSetsRepository.find(currentSkinSetId).getDisplayName() + "_" + String.valueOf(viewPager.getCurrentItem());
        Answers.getInstance().logContentView(
                new ContentViewEvent()
                        .putContentId(contentId)
                        .putContentName(contentName));
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(viewPager, View.ALPHA, 0, 1);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.start();
    }

    /**
     * Rebuilds the pager for a skin set: page data first, then the adapter's layout list. Each
     * VariantAspectRatio resource name resolves to a layout id in this package, and getIdentifier
     * returns 0 for a name that does not exist. The parameter shadows the field.
     */
    public void updateAdapterViewAndData(String currentSkinSetId)
    {
        DataRepository dataRepo = new DataRepository(requireActivity());
        boolean isInverse = aspectRatioLayout.getDimensionRatioInverse();
        String dimensionRatioWhenInverse = currentAspectRatio
                .getDimensionRatioWhenInverse(isInverse);
        List<PageData> pages = dataRepo.getPageDataList(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.setData(pages);
        // Page data and views are both chosen by the ratio string, which depends on whether the
        // frame is inverted, so the pages match the current frame shape.
        List<VariantAspectRatio> variantList = dataRepo.getViews(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.clear();
        List<Integer> idList = Lists.extract(variantList,
                item -> getResources().getIdentifier(
                        item.getResourceName(),
                        "layout",
                        requireContext().getPackageName()));
        adapter.addAll(idList);
    }

    /**
     * Same as the overload above, but uses the currentSkinSetId field.
     */
    public void updateAdapterViewAndData()
    {
        DataRepository dataRepo = new DataRepository(requireActivity());
        boolean isInverse = aspectRatioLayout.getDimensionRatioInverse();
        String dimensionRatioWhenInverse = currentAspectRatio
                .getDimensionRatioWhenInverse(isInverse);
        List<PageData> pages = dataRepo.getPageDataList(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.setData(pages);
        List<VariantAspectRatio> variantList = dataRepo.getViews(currentSkinSetId, dimensionRatioWhenInverse);
        adapter.clear();
        List<Integer> idList = Lists.extract(variantList,
                item -> getResources().getIdentifier(
                        item.getResourceName(),
                        "layout",
                        requireContext().getPackageName()));
        adapter.addAll(idList);
    }

    /**
     * Posts onRatioContainerChangedAction on the aspect frame after the given delay.
     * changeAspectRatio passes 0 so it runs on the next pass after the resize.
     */
    public void postDelayedOnRatioContainerChanged(long delayMillis)
    {
        aspectRatioLayout.postDelayed(onRatioContainerChangedAction, delayMillis);
    }

    /**
     * Cancels any pending post of that action; called in onStop.
     */
    public void removeCallbackOnRatioContainerChanged()
    {
        aspectRatioLayout.removeCallbacks(onRatioContainerChangedAction);
    }

    /**
     * Logs entry to stickers and opens the sticker screen, telling it whether there are no
     * stickers yet.
     */
    @Subscribe
    public void onEvent(EditorTopPanelToolbarFragment.OnClickStickerButtonEvent event)
    {
        AnalyticsCenter.Analytics firebase = getAnalyticsCenter().getAnalytics("firebase");
        if (firebase != null)
        {
            firebase.logEvent("enter_stickers", null);
            firebase.logEvent("enter_stickers_from_editor", null);
        }
        navigation.navigateToStickers(stickerManager.stickerCount() == 0);
    }

    /**
     * Delete removes every sticker, and done pops the sticker screen. hide_show toggles the
     * overlay between VISIBLE and INVISIBLE, which keeps its layout space, and onDetachFragment2
     * makes it visible again.
     */
    @Subscribe
    public void onEvent(StickerTopPanelFragment.OnMenuItemClickEvent event)
    {
        int id = event.getId();
        if (id == R.id.delete)
        {
            stickerManager.removeAll();
        }
        else if (id == R.id.done_button)
        {
            requireFragmentManager().popBackStack();
        }
        else if (id == R.id.hide_show)
        {
            View adapterView = getCurrentAdapterView();
            if (adapterView != null)
            {
                if (adapterView.getVisibility() == View.VISIBLE)
                {
                    adapterView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    adapterView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(StickerPageFragment.OnItemClickEvent event)
    {
        // Adds a sticker built from the tapped item's attributes.
        stickerManager.createSticker(event.getAttributes());
    }

    public void onVideoUriSelected(String uriString)
    {
        // switch to video mode from image mode
        // set video uri
        IntentHelper.setEditorMode(requireActivity(), true);
        imagePreview.setVisibility(View.GONE);
        videoPreview.setVisibility(View.VISIBLE);
        // Gives ShareManager the video and sets up the video view at once; see
        // setFilenameForVideoPlayer.
        setFilenameForVideoPlayer(uriString);
        // With EXIF reading on, the date and location from the image extras go into the session
        // and weather for them is requested; nothing changes when no metadata is found. With it
        // off, the session is restarted.
        if (settings.isReadExifInformation())
        {
            UriMetadataExtractor.Metadata metadata = getMetadataFromCurrentImageSource();
            if (metadata != null)
            {
                applyMetadataToSession(metadata, session);
                dispatchRequest(session);
            }
        }
        else
        {
            session.restart();
        }
        updateFileNotFoundWarning();
    }

    /**
     * Photo counterpart of onVideoUriSelected: switches the mode flag and preview, then handles
     * EXIF and the warning the same way.
     */
    public void onImageUriSelected(String uriString)
    {
        IntentHelper.setEditorMode(requireActivity(), false);
        imagePreview.setVisibility(View.VISIBLE);
        videoPreview.setVisibility(View.GONE);
        if (settings.isReadExifInformation())
        {
            UriMetadataExtractor.Metadata metadata = getMetadataFromCurrentImageSource();
            if (metadata != null)
            {
                applyMetadataToSession(metadata, session);
                dispatchRequest(session);
            }
        }
        else
        {
            session.restart();
        }
        updateFileNotFoundWarning();
    }

    /**
     * Logs entry to the skin catalog and opens the overlay catalog screen.
     */
    @Subscribe
    public void onEvent(EditorBottomPanelShareFragment.OnClickSkinCatalog event)
    {
        AnalyticsCenter.Analytics firebase = getAnalyticsCenter().getAnalytics("firebase");
        if (firebase != null)
        {
            firebase.logEvent("enter_skin_catalog", null);
            firebase.logEvent("enter_skin_catalog_from_editor", null);
        }
        List<Data> dataList = skinCatalogRepository
                .getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        int skinSetIndexWW = CollectionsExtensionsKt.indexOfFirst(dataList, Data::getId, currentSkinSetId, false);
        String currentSkinId = dataList
                .get(skinSetIndexWW)
                .getSkinsIds()
                .get(viewPager.getCurrentItem());
        navigation.navigateToOverlayCatalog();
    }

    @Subscribe
    public void onEvent(FilterAdapter.OnItemClickEvent event)
    {
        // Decodes again only when the picked filter differs from the stored one, cancelling a
        // running load first. The new id is stored either way.
        int lastFilterId = requireActivity().getIntent().getIntExtra("selected_photo_filter", 0);
        if (event.getFilterId() != lastFilterId)
        {
            ImageSource imageSource = getImageSource();
            ImageLoadingOptions options = getImageLoadingOptions(event.getFilterId());
            if (imageSource != null)
            {
                if (loadImageTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    loadImageTask.cancel(true);
                }
                loadImageTask = ImageLoader.getInstance().load(imageSource, options, loadImageTaskListener);
                loadImageTask.execute();
            }
        }
        requireActivity().getIntent().putExtra("selected_photo_filter", event.getFilterId());
    }

    /**
     * Reverts to the filter the cancel event carries as default, decoding only if it differs from
     * the stored one.
     */
    @Subscribe
    public void onEvent(FilterSelectorFragment.OnClickCancelButton event)
    {
        int photoFilter = requireActivity().getIntent().getIntExtra("selected_photo_filter", 0);
        if (event.getDefaultFilterId() != photoFilter)
        {
            ImageSource imageSource = getImageSource();
            ImageLoadingOptions options = getImageLoadingOptions(event.getDefaultFilterId());
            if (imageSource != null)
            {
                if (loadImageTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    loadImageTask.cancel(true);
                }
                loadImageTask = ImageLoader.getInstance().load(imageSource, options, loadImageTaskListener);
                loadImageTask.execute();
            }
        }
        requireActivity().getIntent().putExtra("selected_photo_filter", event.getDefaultFilterId());
    }


    @Subscribe
    public void onEvent(ToolsAdapter.OnItemClickEvent event)
    {
        // Logs the tool name, then routes by tool type; CROP and FILTER are refused in video mode
        // with a toast.
        AnalyticsCenter.Analytics firebase = getAnalyticsCenter().getAnalytics("firebase");
        if (firebase != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("tool_name", event.getTool().getType().name());
            firebase.logEvent("select_tool", bundle);
        }
        switch (event.getTool().getType())
        {
            case BACKGROUND:
            {
                // The selector receives the current background schema, or null when the page has
                // no ShapeView background.
                View v = getCurrentAdapterView();
                View backgoundView = v.findViewById(R.id.background);
                ShapeView.Schema backgroundName = null;
                if (backgoundView instanceof ShapeView)
                {
                    backgroundName = ((ShapeView) backgoundView).getSchema();
                }
                navigation.navigateToBackgroundSelector(backgroundName);
                break;
            }
            case CROP:
            {
                if (IntentHelper.isEditorVideoMode(getActivity()))
                {
                    String text = getString(R.string.cropping_available_only_in_photo_mode);
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cropping sets the Intent flag and stops pager touches and paging, so gestures
                // reach the image preview until apply or cancel.
                putBooleanIntoActivity(getActivity(), R.string.crop_enabled, true);
                viewPagerTouchEnabled = false;
                if (viewPager instanceof MyViewPager)
                {
                    ((MyViewPager) viewPager).setPagingEnabled(false);
                }
                navigation.navigateToCrop();
                break;
            }
            case TEXT:
                showTextEditor();
                break;
            case FILTER:
            {
                if (IntentHelper.isEditorVideoMode(getActivity()))
                {
                    String text = getString(R.string.change_filter_available_only_in_photo_mode);
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The selector receives the stored filter id, or 0 when none was picked.
                int selectedFilterId = requireActivity()
                        .getIntent()
                        .getIntExtra("selected_photo_filter", 0);
                navigation.navigateToFilterSelector(selectedFilterId);
                break;
            }
            case OPACITY:
                // The current page's opacity is handed to the opacity selector.
                float opacity = getCurrentAdapterView().getAlpha();
                navigation.navigateToOpacitySelector(opacity);
                break;
            case COLOR:
            {
                // The current color is remembered as the last color, which the color cancel event
                // restores.
                int color = colorableTool.getColor();
                colorableTool.setLastColor(color);
                navigation.navigateToColorSelector();
                break;
            }
            case RATIO:
            {
                // Reloaded from the Intent so the selector gets the stored ratio.
                currentAspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
                navigation.navigateToAspectRatioSelector(currentAspectRatio);
                break;
            }
            case RESET:
            {
                // Reset order: opacity back to 1, inverted colors off, and the background back to
                // the page's own schema, which is stored. Then initial colors are restored and the
                // cropped bytes removed so getImageSource falls back to the original. The filter
                // goes to 0 with a fresh decode, the transform is reset, and the tool screen is
                // popped.
                requireActivity().getIntent().putExtra("selected_alpha", 1f);
                getCurrentAdapterView().setAlpha(1f);
                getCurrentAdapterView().invalidate();
                requireActivity().getIntent().putExtra(getString(R.string.inverted_colors), false);
                View backgoundView = getCurrentAdapterView().findViewById(R.id.background);
                if (backgoundView instanceof ShapeView)
                {
                    PageData lastPageData = getCurrentPageData();
                    ShapeView.Schema backgroundSchema = null;
                    String backgroundName = lastPageData.getBackgroundName();
                    if (backgroundName != null)
                    {
                        backgroundSchema = ShapeViewSchemaFactory.INSTANCE.create(backgroundName);
                        ((ShapeView) backgoundView).setSchema(backgroundSchema);
                        ((ShapeView) backgoundView).update();
                    }
                    else
                    {
                        backgroundSchema = ShapeViewSchemaFactory.INSTANCE.create("default");
                        ((ShapeView) backgoundView).setSchema(backgroundSchema);
                        ((ShapeView) backgoundView).update();
                    }
                    requireActivity().getIntent().putExtra("selected_background", backgroundSchema);
                    // Reads the flag just set to false, so after a reset the background is drawn
                    // non-inverted.
                    boolean inverted = requireActivity().getIntent().getBooleanExtra(getString(R.string.inverted_colors), false);
                    ((ShapeView) backgoundView).setInverted(inverted);
                    ((ShapeView) backgoundView).update();
                }
                colorableTool.restoreInitialValues(getCurrentAdapterView());
                // cropping
                requireActivity().getIntent().removeExtra(getString(R.string.cropped_bitmap_byte_array));
                // filter
                requireActivity().getIntent().putExtra("selected_photo_filter", 0);
                startLoadImage();
                // view transformer
                viewTransformer.resetToDefaultValues();
                requireFragmentManager().popBackStack();
                break;
            }
            case PERSPECTIVE:
                // Passes the transformer's current rotation to the rotation screen.
                Vector3 vector3 = viewTransformer.getRotation();
                navigation.navigateToRotationTransformer(vector3);
                break;
        }
    }

    @Subscribe
    public void onEvent(EditorBottomPanelCropFragment.OnClickApplyButtonEvent event)
    {
        // Applying a crop captures the preview as currently drawn, including the user's pan and
        // zoom. It stores that as JPEG at quality 70 under the cropped bytes key, which
        // getImageSource prefers over every other source, and then re-enables paging.
        putBooleanIntoActivity(requireActivity(), R.string.crop_enabled, false);
        Bitmap bitmap = getBitmapFromView(imagePreview);
        ByteArrayOutputStream baStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baStream);
        putByteArrayIntoActivity(requireActivity(), R.string.cropped_bitmap_byte_array, baStream.toByteArray());
        try
        {
            baStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The captured bitmap replaces the preview at once, without a decode.
        imagePreview.setImageBitmap(bitmap);
        viewPagerTouchEnabled = true;
        if (viewPager instanceof MyViewPager)
        {
            ((MyViewPager) viewPager).setPagingEnabled(true);
        }
    }

    @Subscribe
    public void onEvent(AspectRatioAdapter.OnItemClickEvent event)
    {
        // Animates only when the picked ratio differs from the stored one, compared with equals,
        // and then stores the new ratio.
        AspectRatio aspectRatio = event.getItemModel().getAspectRatio();
        AspectRatio lastAspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
        if (!aspectRatio.equals(lastAspectRatio))
        {
            changeAspectRatio(aspectRatio);
            requireActivity().getIntent().putExtra("selected_aspect_ratio", aspectRatio);
        }
    }

    @Subscribe
    public void onEvent(AspectRatioSelectorFragment.OnClickCancelButton event)
    {
        // Cancel returns to the ratio the event carries as the last one, if the stored ratio
        // differs from it.
        AspectRatio lastAspectRatio = event.getLastAspectRatio();
        AspectRatio aspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
        if (!lastAspectRatio.equals(aspectRatio))
        {
            changeAspectRatio(lastAspectRatio);
            requireActivity().getIntent().putExtra("selected_aspect_ratio", lastAspectRatio);
        }
    }

    /**
     * Runs in three steps: fade the current page out; resize the frame after a short start delay;
     * then sync the container, rebuild pages for the new ratio and fade the new current page in.
     * currentAspectRatio changes right away, before the animations, so the rebuild at the end uses
     * the new ratio.
     */
    private void changeAspectRatio(AspectRatio aspectRatio)
    {
        View finalView = adapter.getView(pageChangeListener.getPosition());
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(finalView, View.ALPHA, finalView.getAlpha(), 0);
        fadeOutAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        fadeOutAnimator.addListener(
                new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        float dimensionRatio = aspectRatio.getDimensionRatioValue();
                        Animator animator = aspectRatioLayout.animateTo(dimensionRatio);
                        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                        animator.addListener(
                                new AnimatorListenerAdapter()
                                {
                                    @Override
                                    public void onAnimationStart(Animator animation)
                                    {
                                        // Turns off text size measuring in every
                                        // AutoResizeTextView inside the pager while the frame size
                                        // changes.
                                        ViewTools.visitViewRecursively(viewPager, v -> {
                                            if (v instanceof AutoResizeTextView)
                                            {
                                                ((AutoResizeTextView) v).setMeasureTextSizeEnabled(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation)
                                    {
                                        postDelayedOnRatioContainerChanged(0);
                                        // Pages are rebuilt because layouts are chosen by ratio
                                        // string, so a new ratio can bring different views.
                                        updateAdapterViewAndData(currentSkinSetId);
                                        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(adapter.getView(pageChangeListener.getPosition()), View.ALPHA, 0, 1);
                                        fadeInAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                                        fadeInAnimator.start();
                                    }
                                }
                        );
                        animator.setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime));
                        animator.start();
                    }
                }
        );
        fadeOutAnimator.start();
        currentAspectRatio = aspectRatio;
    }

    @Subscribe
    public void onEvent(BackgroundAdapter.OnItemClickEvent event)
    {
        // Applies the picked schema to the page's ShapeView background and stores it, so
        // onViewCreatedListener reapplies it when the page view is recreated.
        BackgroundAdapter.ItemModel itemModel = event.getItemModel();
        View v = getCurrentAdapterView();
        View backgroundView = v.findViewById(R.id.background);
        if (backgroundView instanceof ShapeView)
        {
            ((ShapeView) backgroundView).setSchema(itemModel.getData());
            ((ShapeView) backgroundView).update();
            requireActivity().getIntent().putExtra("selected_background", event.getItemModel().getData());
        }
    }

    @Subscribe
    public void onEvent(BackgroundSelectorFragment.OnClickCancelButton event)
    {
        // Cancel applies and stores the background the event carries as default.
        View v = getCurrentAdapterView();
        View backgoundView = v.findViewById(R.id.background);
        if (backgoundView instanceof ShapeView)
        {
            ShapeView.Schema backgroundSchema = event.getDefaultBackground();
            ((ShapeView) backgoundView).setSchema(backgroundSchema);
            ((ShapeView) backgoundView).update();
            requireActivity().getIntent().putExtra("selected_background", backgroundSchema);
        }
    }

    @Subscribe
    public void onEvent(EditorBottomPanelCropFragment.OnClickCancelButtonEvent event)
    {
        // Leaving crop without applying clears the flag, re-enables paging and decodes the image
        // again from its current source.
        putBooleanIntoActivity(requireActivity(), R.string.crop_enabled, false);
        viewPagerTouchEnabled = true;
        if (viewPager instanceof MyViewPager)
        {
            ((MyViewPager) viewPager).setPagingEnabled(true);
        }
        startLoadImage();
    }

    @Subscribe
    public void onEvent(ColorAdapter.OnItemClickEvent event)
    {
        // Color picks are ignored while the pager is dragging or settling, and when there is no
        // current page view.
        if (pageChangeListener.getState() == ViewPager.SCROLL_STATE_IDLE)
        {
            View v = getCurrentAdapterView();
            if (v != null)
            {
                colorableTool.color(event.getColor(), v);
            }
        }
    }

    @Subscribe
    public void onEvent(ColorSelectorFragment.OnClickCancelButtonEvent event)
    {
        if (pageChangeListener.getState() == ViewPager.SCROLL_STATE_IDLE)
        {
            View v = getCurrentAdapterView();
            if (v != null)
            {
                // Puts the last color back on the page and makes it the current color again.
                colorableTool.restoreLastColor(v);
                colorableTool.setColor(colorableTool.getLastColor());
            }
        }
    }

    @Subscribe
    public void onEvent(ColorSelectorFragment.OnClickApplyButtonEvent event)
    {
        // Commits the current color as the last color, so a later cancel returns to it.
        colorableTool.setLastColor(colorableTool.getColor());
    }

    @Subscribe
    public void onEvent(OpacityFragment.OnSeekBarChangeListenerEvent event)
    {
        // Each slider change updates the page and the stored alpha at once; onViewCreatedListener
        // reapplies the stored value.
        getCurrentAdapterView().setAlpha(event.getAlpha());
        getCurrentAdapterView().invalidate();
        requireActivity().getIntent().putExtra("selected_alpha", event.getAlpha());
    }

    @Subscribe
    public void onEvent(OpacityFragment.OnClickCancelButton event)
    {
        // Cancel restores the opacity carried by the event and stores it.
        getCurrentAdapterView().setAlpha(event.getLastAlpha());
        getCurrentAdapterView().invalidate();
        requireActivity().getIntent().putExtra("selected_alpha", event.getLastAlpha());
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnAttachEvent event)
    {
        // ROTATION_XY also keeps touch events away from the pager; see the pager touch listener.
        changeConfig("onEvent: ROTATION_XY", Config.ROTATION_XY);
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnDetachEvent event)
    {
        // Leaving the perspective screen switches to ADVANCED_OFF, not NONE.
        changeConfig("onEvent: ADVANCED_OFF", Config.ADVANCED_OFF);
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnRotationXChangedEvent event)
    {
        int value = event.getValue();
        // Slider values are set directly as degrees on the current page's target, which getTarget
        // resolves from the current page view.
        getTarget().setRotationX(value);
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnRotationYChangedEvent event)
    {
        int value = event.getValue();
        getTarget().setRotationY(value);
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnRotationZChangedEvent event)
    {
        int value = event.getValue();
        getTarget().setRotation(value);
    }

    @Subscribe
    public void onEvent(PerspectiveFragment.OnClickCancelButton event)
    {
        // Cancel hands the starting rotation back to the transformer and applies it to the target.
        Vector3 r = event.getDefaultRotation();
        viewTransformer.setRotation(r);
        viewTransformer.applyRotation();
    }

    /**
     * Both extras are read. A present path wins even when its metadata is null, and null comes
     * back when neither extra is set.
     */
    @Nullable
    private UriMetadataExtractor.Metadata getMetadataFromCurrentImageSource()
    {
        Intent intent = requireActivity().getIntent();
        // from Uri
        Uri uri = intent.getParcelableExtra(getResources().getString(R.string.image_uri));
        UriMetadataExtractor.Metadata metadataFromUri = null;
        if (uri != null)
        {
            metadataFromUri = new UriMetadataExtractor().getMetadata(requireContext(), uri);
        }
        // from Path
        String path = intent.getStringExtra(getString(R.string.image_path));
        UriMetadataExtractor.Metadata metadataFromPath = null;
        if (path != null)
        {
            Uri imageUriFromPath = Uri.fromFile(new File(path));
            metadataFromPath = new UriMetadataExtractor().getMetadata(requireContext(), imageUriFromPath);
        }
        // the path takes precedence over the uri
        if (path != null)
        {
            return metadataFromPath;
        }
        return metadataFromUri;
    }

    private void applyMetadataToSession(UriMetadataExtractor.Metadata metadata, Session session)
    {
        // A timestamp of -1 means the file had no date; the latLng array is read as latitude, then
        // longitude.
        if (metadata.getTimestamp() != -1)
        {
            session.setDateFromUser(new Date(metadata.getTimestamp()));
        }
        double[] latLng = metadata.getLatLng();
        if (latLng != null)
        {
            session.setLocationFromUser(latLng[0], latLng[1]);
        }
    }

    /**
     * Uses the session's user location, else the last known device location, and requests nothing
     * without one or without network. A user date older than one hour requests past weather: a
     * photo taken 30 minutes ago gets local weather, and one taken 3 hours ago gets past weather.
     */
    private void dispatchRequest(Session session)
    {
        // choose value
        LatLng latLng = null;
        if (session.isLocationFromUser())
        {
            latLng = new LatLng(session.getLatitude(), session.getLongitude());
        }
        else
        {
            Location location = myLocationManager.getLastKnowLocation();
            if (location != null)
            {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        // let's go
        if (latLng != null && myNetworkManager.getAvailable())
        {
            if (session.isDateFromUser() && !isTakenInLastHour(session.getDate()))
            {
                NetworkRequestHelper.INSTANCE.requestPastWeather(requireContext(), latLng, session.getDate());
            }
            else
            {
                NetworkRequestHelper.INSTANCE.requestLocalWeather(requireContext(), latLng);
            }
        }
    }

    /**
     * Intent flag helpers whose keys are string resources, resolved through the given activity.
     */
    private boolean getBooleanFromActivity(Activity activity, int keyRawId, boolean defaultValue)
    {
        return activity.getIntent().getBooleanExtra(activity.getString(keyRawId), defaultValue);
    }

    private void putBooleanIntoActivity(Activity activity, int keyRawId, boolean value)
    {
        activity.getIntent().putExtra(activity.getString(keyRawId), value);
    }

    private void putByteArrayIntoActivity(Activity activity, int keyRawId, byte[] byteArray)
    {
        activity.getIntent().putExtra(activity.getString(keyRawId), byteArray);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A view with zero width or
     * height makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap getBitmapFromView(View view)
    {
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Decodes the current source with the stored filter, cancelling a running load first. Nothing
     * happens when the Intent holds no image.
     */
    private void startLoadImage()
    {
        ImageSource source = getImageSource();
        ImageLoadingOptions options = getImageLoadingOptions(requireActivity().getIntent().getIntExtra("selected_photo_filter", 0));
        if (source != null)
        {
            if (loadImageTask != null && loadImageTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                loadImageTask.cancel(true);
            }
            loadImageTask = ImageLoader.getInstance().load(source, options, loadImageTaskListener);
            loadImageTask.execute();
        }
    }

    /**
     * In video mode the warning shows when no recording path is stored or the file is gone; in
     * photo mode it is hidden.
     */
    private void updateFileNotFoundWarning()
    {
        if (IntentHelper.isEditorVideoMode(getActivity()))
        {
            String videoPath = getActivity().getIntent().getStringExtra(getString(R.string.last_record_path));
            if (videoPath != null)
            {
                File recordedVideo = new File(videoPath);
                if (!recordedVideo.exists())
                {
                    warningPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    warningPanel.setVisibility(View.GONE);
                }
            }
            else
            {
                warningPanel.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            warningPanel.setVisibility(View.GONE);
        }
    }

    private boolean isTakenInLastHour(Date date)
    {
        // True only for dates strictly after now minus one hour; a date exactly one hour old
        // counts as older.
        return date.after(DateUtils.addHours(new Date(), -1));
    }

    /**
     * Each share method gives ShareManager the description and the current page's overlay
     * provider, shares the current page view and logs the share type. The image variants also pass
     * the filter id.
     */
    public void shareImage(String shareDescription)
    {
        if (mShareManager != null)
        {
            mShareManager.setShareDescription(shareDescription);
            mShareManager.setOverBitmapToShareProvider(overBitmapToShareProvider);
            mShareManager.shareImage((ViewGroup) getCurrentAdapterView(), getFilterGfxId());
            logShareEvent("image");
        }
    }

    public void shareVideo(String shareDescription)
    {
        if (mShareManager != null)
        {
            mShareManager.setShareDescription(shareDescription);
            mShareManager.setOverBitmapToShareProvider(overBitmapToShareProvider);
            mShareManager.shareVideo((ViewGroup) getCurrentAdapterView());
            logShareEvent("video");
        }
    }

    public void shareVideoGIF(String shareDescription)
    {
        if (mShareManager != null)
        {
            mShareManager.setShareDescription(shareDescription);
            mShareManager.setOverBitmapToShareProvider(overBitmapToShareProvider);
            mShareManager.shareVideoGIF((ViewGroup) getCurrentAdapterView());
            logShareEvent("gif");
        }
    }

    public void shareImageGIF(String shareDescription)
    {
        if (mShareManager != null)
        {
            mShareManager.setShareDescription(shareDescription);
            mShareManager.setOverBitmapToShareProvider(overBitmapToShareProvider);
            mShareManager.shareImageGIF((ViewGroup) getCurrentAdapterView(), getFilterGfxId());
            logShareEvent("gif");
        }
    }

    /**
     * Handles share request codes 0, 2 and 3 and returns true; any other code returns false and
     * does nothing.
     */
    @Override
    public boolean onShareFileCreated(int requestCode, String pathToFile)
    {
        if (requestCode == 0 || requestCode == 2 || requestCode == 3)
        {
            // EXIF is written before the record is stored, and the record measures the file at
            // that path.
            writeDateAndLocationToExif(pathToFile);
            insertRecordToDatabase(pathToFile);
            Intent intent = requireActivity().getIntent();
            // An image copied from the gallery is deleted after saving, along with its record and
            // a repository event, and local weather is requested again.
            if (intent.getBooleanExtra(getString(R.string.image_copied_from_gallery), false))
            {
                Location location = myLocationManager.getLastKnowLocation();
                if (location != null)
                {
                    NetworkRequestHelper.INSTANCE.requestLocalWeather(requireActivity(), new LatLng(location.getLatitude(), location.getLongitude()));
                }
                Uri uri = intent.getParcelableExtra(getString(R.string.image_uri));
                if (uri != null && uri.getPath() != null && new File(uri.getPath()).delete())
                {
                    new PictureDetailsRepository().delete(uri.getPath());
                    EventBus.getDefault().post(new UpdatePictureDetailsRepositoryEvent());
                }
            }
            session.restart();
            // The image was saved, so its source is no longer needed
            removeImageSourceExtras(intent);
            // Requests page 1 through SelectPageRequestEvent and leaves this screen.
            EventBus.getDefault().post(new SelectPageRequestEvent(1));
            requireFragmentManager().popBackStack();
            File file = new File(pathToFile);
            if (file.exists())
            {
                // Show the information popup for the saved file, chosen by its extension
                if (!requireFragmentManager().isStateSaved())
                {
                    // The extension is the last three characters: "clip.mp4" gives "mp4" and the
                    // video dialog, while "photo.jpeg" gives "peg" and the image dialog. The
                    // dialog is skipped once state is saved, because committing a DialogFragment
                    // after that throws IllegalStateException.
                    String fileExtension = pathToFile.substring(pathToFile.length() - 3);
                    switch (fileExtension)
                    {
                        case "mp4":
                        case "mkv":
                        case "avi":
                            Fragment video = VideoInfoDialog.Companion.newInstance(0, pathToFile);
                            ((VideoInfoDialog) video).show(requireFragmentManager(), VideoInfoDialog.class.getName());
                            break;
                        default:
                            Fragment image = ImageInfoDialog.Companion.newInstance(0, pathToFile);
                            ((ImageInfoDialog) image).show(requireFragmentManager(), ImageInfoDialog.class.getName());
                            break;
                    }
                }
            }
            else
            {
                Toast.makeText(requireContext(), "file doesn't exist", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Drops every image source extra, so getImageSource returns null until a new image is set.
     */
    private void removeImageSourceExtras(Intent intent)
    {
        intent.removeExtra(getString(R.string.image_path));
        intent.removeExtra(getString(R.string.image_uri));
        intent.removeExtra(getString(R.string.image_bytes));
        intent.removeExtra(getString(R.string.cropped_bitmap_byte_array));
        intent.removeExtra(getString(R.string.image_copied_from_gallery));
    }

    /**
     * Offered only when "never_ask_again" is false and the suggested ratio is not already
     * selected. The suggestion is 9:16 in landscape and 16:9 in portrait.
     */
    private void showAspectRatioChangeSuggestionDialog()
    {
        final boolean neverAskAgain = privateSettings.getPreferences(requireContext()).getBoolean("never_ask_again", false);
        boolean showNeverAskAgain = privateSettings.getPreferences(requireContext()).getBoolean("show_never_ask_again", false);
        if (!neverAskAgain)
        {
            final AspectRatio aspectRatio;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                aspectRatio = new AspectRatio("9:16", 9.0f / 16.0f);
            }
            else
            {
                aspectRatio = new AspectRatio("16:9", 16.0f / 9.0f);
            }
            boolean alreadySelected = aspectRatio.equals(requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio"));
            if (!alreadySelected)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Light_Dialog);
                builder.setTitle(getString(R.string.tip));
                builder.setMessage(getString(R.string.stories_request_change_aspect_ratio));
                CheckBox neverAskAgainCheckBox = null;
                // The checkbox appears only after an earlier No stored "show_never_ask_again".
                if (showNeverAskAgain)
                {
                    View rootView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_checkbox, null, false);
                    neverAskAgainCheckBox = rootView.findViewById(R.id.never_ask_again_checkbox);
                    builder.setView(rootView);
                    final CheckBox neverAskAgainCheckBox2 = neverAskAgainCheckBox;
                    // Ticking the box disables Yes, so Yes here stores false for
                    // "never_ask_again".
                    builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                        changeAspectRatio(aspectRatio);
                        requireActivity().getIntent().putExtra("selected_aspect_ratio", aspectRatio);
                        privateSettings.apply(requireContext(), editor -> {
                            boolean isChecked = neverAskAgainCheckBox2.isChecked();
                            editor.putBoolean("never_ask_again", isChecked);
                            return null;
                        });
                    });
                    // No in this branch sets "never_ask_again" whether or not the box is ticked,
                    // so a second No ends the suggestions.
                    builder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
                        privateSettings.apply(requireContext(), editor -> {
                            editor.putBoolean("show_never_ask_again", true);
                            editor.putBoolean("never_ask_again", true);
                            return null;
                        });

                    });
                }
                else
                {
                    builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                        changeAspectRatio(aspectRatio);
                        requireActivity().getIntent().putExtra("selected_aspect_ratio", aspectRatio);
                    });
                    // A first No only arms the checkbox for the next time.
                    builder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
                        privateSettings.apply(requireContext(), editor -> {
                            editor.putBoolean("show_never_ask_again", true);
                            return null;
                        });
                    });
                }
                AlertDialog dialog = builder.create();
                dialog.show();
                // The checkbox listener is attached after show and enables Yes only while the box
                // is unticked.
                if (neverAskAgainCheckBox != null)
                {
                    CheckBox finalNeverAskAgainCheckBox = neverAskAgainCheckBox;
                    finalNeverAskAgainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!isChecked);
                    });
                }
            }
        }
    }


    /**
     * Copies the stored ratio into currentAspectRatio and passes the frame and ratio to
     * ShareManager. In video mode, the first run builds the video view and later runs only report
     * the ratio change.
     */
    @PostDelayed
    private void onRatioContainerChanged()
    {
        if (mShareManager != null && getActivity() != null)
        {
            AspectRatio mAspectRatio = (AspectRatio) requireActivity().getIntent().getSerializableExtra("selected_aspect_ratio");
            currentAspectRatio = mAspectRatio;
            mShareManager.setContainerRatio(aspectRatioLayout, mAspectRatio);
            if (IntentHelper.isEditorVideoMode(getActivity()))
            {
                if (mIsInitVideoView)
                {
                    mShareManager.onRatioChange();
                }
                else
                {
                    setPreviewForVideoPlayer();
                }
            }
        }
    }

    /**
     * Builds the video view over the current page view and marks it built.
     */
    private void setPreviewForVideoPlayer()
    {
        if (mShareManager != null)
        {
            mShareManager.initVideoView(videoPreview, (ViewGroup) getCurrentAdapterView());
            mIsInitVideoView = true;
        }
    }


    /**
     * The path is set only when a ShareManager exists, but setPreviewForVideoPlayer runs either
     * way and checks again.
     */
    private void setFilenameForVideoPlayer(String sourceVideo)
    {
        if (mShareManager != null)
        {
            mShareManager.setVideoPathIn(sourceVideo);
        }
        setPreviewForVideoPlayer();
    }


    private void playVideo()
    {
        if (mShareManager != null)
        {
            mShareManager.playVideo();
        }
    }


    /**
     * Stopping playback also marks the video view as not built, so the next ratio sync builds it
     * again.
     */
    private void stopVideo()
    {
        if (mShareManager != null)
        {
            mShareManager.stopVideo();
            mIsInitVideoView = false;
        }
    }


    private void stopVideoMerger()
    {
        if (mShareManager != null)
        {
            mShareManager.stopMergeVideoAndView();
        }
    }

    /**
     * Target view of the current page; this requires a current page view to exist.
     */
    public View getTarget()
    {
        View target;
        View v = getCurrentAdapterView();
        target = v.findViewById(R.id.target);
        return target;
    }

    /**
     * Each later check overrides the earlier one. The precedence is therefore cropped bytes, then
     * content uri, then bitmap, then file path, so an Intent holding both a path and cropped bytes
     * yields the bytes.
     */
    private ImageSource getImageSource()
    {
        String imagePath0 = requireActivity().getIntent().getStringExtra(getResources().getString(R.string.image_path));
        ImageSource imageSource = null;
        if (imagePath0 != null)
        {
            imageSource = new FileImageSource(imagePath0);
        }
        Bitmap imageBitmap = requireActivity().getIntent().getParcelableExtra(getResources().getString(R.string.image_bytes));
        if (imageBitmap != null)
        {
            imageSource = new BitmapImageSource(imageBitmap, "image_bytes");
        }
        Uri imageUri = requireActivity().getIntent().getParcelableExtra(getResources().getString(R.string.image_uri));
        if (imageUri != null)
        {
            imageSource = new ContentResolverImageSource(requireContext().getContentResolver(), imageUri);
        }
        byte[] croppedBitmapByteArray = requireActivity().getIntent().getByteArrayExtra(getString(R.string.cropped_bitmap_byte_array));
        if (croppedBitmapByteArray != null)
        {
            imageSource = new ByteArrayImageSource(croppedBitmapByteArray);
        }
        return imageSource;
    }

    private ImageLoadingOptions getImageLoadingOptions(int photoFilterId)
    {
        ImageLoadingOptions.Builder option = new ImageLoadingOptions.Builder();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888. Skipping both caches makes each
        // filter change decode afresh.
        option.targetSize(requestPreviewImageSize);
        option.config(Bitmap.Config.RGB_565);
        option.skipMemoryCache();
        option.skipDiskCache();
        List<?> filterList = ((WeatherShotApplication) requireContext().getApplicationContext()).getPhotoFilterRepository().getPhotoFilterList();
        // The filter id is used directly as an index into the filter list, so 0 picks its first
        // entry.
        BitmapTransformation photoFilterTransformation = (BitmapTransformation) filterList.get(photoFilterId);
        // Orientation comes from the EXIF of the file or content uri the source reads. Bitmap and
        // byte array sources pass through unchanged.
        BitmapTransformation exifTransformation = bitmapSrc -> {
            ImageSource src = getImageSource();
            Intent intent = requireActivity().getIntent();
            if (src instanceof FileImageSource)
            {
                String path = intent.getStringExtra(getResources().getString(R.string.image_path));
                return new ExifOrientationTransformation(path).transform(bitmapSrc);
            }
            else if (src instanceof ContentResolverImageSource)
            {
                Uri uri = intent.getParcelableExtra(getString(R.string.image_uri));
                return new ExifOrientationTransformation(requireContext(), uri).transform(bitmapSrc);
            }
            return bitmapSrc;
        };
        option.postTransform(new MultiTransformation(photoFilterTransformation, exifTransformation));
        return option.build();
    }

    /**
     * Shows the bitmap and extracts its colors on the thread pool; the resulting list lands in the
     * Intent under generatedColorList.
     */
    private void onReceiveImage(Bitmap bitmap)
    {
        imagePreview.setImageBitmap(bitmap);
        ExtractColorFromImage extractColor = new ExtractColorFromImage();
        extractColor.setCompleteListener(completeListener);
        extractColor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    private final ExtractColorFromImage.OnCompleteListener completeListener = new ExtractColorFromImage.OnCompleteListener()
    {
        @Override
        public void onComplete(List<Integer> generatedColorList)
        {
            // Skips storing when the fragment has left its activity by the time extraction ends.
            Intent intent = getActivity() == null ? null : getActivity().getIntent();
            if (intent != null)
            {
                intent.putIntegerArrayListExtra(getString(R.string.generatedColorList), new ArrayList<>(generatedColorList));
            }
        }
    };

    private int getFilterGfxId()
    {
        return requireActivity().getIntent().getIntExtra("selected_photo_filter", 0);
    }

    public void setIsGalleryOpen(boolean mIsGalleryOpen)
    {
        this.mIsGalleryOpen = mIsGalleryOpen;
    }

    /**
     * A plain color background gives its color; any other drawable gives transparent.
     */
    private int getBackgroundColor()
    {
        Drawable background = rootView.getBackground();
        if (background instanceof ColorDrawable)
        {
            return ((ColorDrawable) background).getColor();
        }
        return Color.TRANSPARENT;
    }

    private void enterTransformationEditionMode()
    {
        navigation.navigateToTransformationEditionMode();
    }

    /**
     * Walks the current page's views and records in a bundle which weather fields it shows and
     * their base values; the text editor's result returns through onDialogResult. A City fills the
     * location only when the page has no Street view. Keys set by later views in the walk replace
     * earlier ones.
     */
    private void showTextEditor()
    {
        View adapterView = getCurrentAdapterView();
        List<String> viewClassList = ViewTools.getClassNameList(adapterView);
        Bundle bundle = new Bundle();
        ViewTools.visitViewRecursively(adapterView, view -> {
            if (view instanceof Temperature)
            {
                bundle.putBoolean("hasTemperature", true);
                bundle.putInt("temperature", ((Temperature) view).getBaseValue());
            }
            if (view instanceof WeatherIcon)
            {
                bundle.putBoolean("hasWeather", true);
                bundle.putString("weather", ((WeatherIcon) view).getWuKey());
                bundle.putString("iconSet", ((WeatherIcon) view).getWeatherIconSet());
            }
            if (view instanceof Street)
            {
                bundle.putBoolean("hasLocation", true);
                bundle.putString("location", ((Street) view).getBaseValue());
            }
            if ((view instanceof City) && (!viewClassList.contains(Street.class.getName())))
            {
                bundle.putBoolean("hasLocation", true);
                bundle.putString("location", ((City) view).getBaseValue());
            }
            if (view instanceof UserTextView)
            {
                bundle.putBoolean("hasText", true);
                bundle.putString("text", ((UserTextView) view).getText().toString());
            }
            if (view instanceof EmojiWeather)
            {
                bundle.putBoolean("emoji_component", true);
                bundle.putString("emoji_text", ((EmojiWeather) view).getText().toString());
            }
            if (view instanceof ControllerTextView)
            {
                ControllerTextView controllerTextView = (ControllerTextView) view;
                if (controllerTextView.usesLocation())
                {
                    bundle.putBoolean("hasLocation", true);
                    bundle.putString("location", controllerTextView.getBaseLocation());
                }
                if (controllerTextView.usesTemperature())
                {
                    bundle.putBoolean("hasTemperature", true);
                    bundle.putInt("temperature", controllerTextView.getBaseTemperature());
                }
            }
        });
        navigation.showTextEditorDialog(bundle);
        AnalyticsCenter.Analytics firebase = getAnalyticsCenter().getAnalytics("firebase");
        if (firebase != null)
        {
            firebase.logEvent("enter_text_editor", null);
        }
    }

    /**
     * Builds the share analytics bundle: type, ratio string, orientation, subscriber flag, image
     * source, layout name, skin id, and a set name with page index such as "X_4". It is sent as a
     * "share" event and also as a ShareEvent.
     */
    private void logShareEvent(@NonNull String groupType)
    {
        Bundle params = new Bundle();
        params.putString("type", groupType);
        params.putString("dimension_ratio",
                currentAspectRatio.getDimensionRatioWhenInverse(
                        aspectRatioLayout.getDimensionRatioInverse()
                ));
        Context context = requireContext();
        String orientation = UtilsKt.INSTANCE.getOrientationName(context);
        params.putString("orientation", orientation);
        boolean subscriber = ((BillingProvider) requireActivity()).isSubscriber();
        params.putBoolean("subscriber", subscriber);
        String source_from = getString(R.string.image_source_from);
        String type = requireActivity().getIntent().getStringExtra(source_from);
        params.putString(source_from, type);
        AndroidResource item = getCurrentItem();
        if (item != null)
        {
            params.putString("layout_resource_id", item.getEntryName());
        }
        SkinSetDetails skinSetDetails = skinsSetsRepository.find(currentSkinSetId);
        List<Data> dataList = skinCatalogRepository
                .getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        // The skin id is found by using the pager's current index into the current set's skin id
        // list.
        int skinSetIndexWW = CollectionsExtensionsKt.indexOfFirst(dataList, Data::getId, currentSkinSetId, true);
        String currentSkinId = dataList
                .get(skinSetIndexWW)
                .getSkinsIds()
                .get(viewPager.getCurrentItem());
        SkinDetails skinDetails = skinsRepository.find(currentSkinId);
        params.putString("content_name", skinDetails.getId());
        params.putString("content_description", skinSetDetails.getDisplayName() + "_" +
                String.valueOf(viewPager.getCurrentItem()));
        AnalyticsCenter.Analytics firebase = getAnalyticsCenter().getAnalytics("firebase");
        if (firebase != null)
        {
            firebase.logEvent("share", params);
        }
        ShareEvent shareEvent = new ShareEvent();
        shareEvent.putMethod("ACTION_SEND");
        if (item != null)
        {
            shareEvent.putContentId(item.getEntryName());
        }
        shareEvent.putContentName(skinSetDetails.getDisplayName() + "_" + String.valueOf(viewPager.getCurrentItem()));
        shareEvent.putContentType(groupType);
        Answers.getInstance().logShare(shareEvent);
    }

    /**
     * Returns the fragment tagged with the class name only when it is of that class and visible.
     * isInstance is false for null, so a missing fragment gives null.
     */
    private <T extends Fragment> T getFragment(FragmentManager fragmentManager, Class<T> fragmentClass)
    {
        String TAG = fragmentClass.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragmentClass.isInstance(fragment) && fragment.isVisible())
        {
            return fragmentClass.cast(fragment);
        }
        return null;
    }

    /**
     * Unknown ids fall back: an unknown set goes to the default set's index, or 0 when that is
     * missing too, and an unknown layout goes to index 0. The pager is updated only when the set
     * or the skin differs from the current page.
     */
    public void onOverlaySelected(String skinSetId, String layoutName)
    {
        List<Data> dataList = skinCatalogRepository
                .getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        int defaultIndex = CollectionsExtensionsKt.indexOfFirstOrDefault(dataList, Data::getId, getString(R.string.default_skin_set_id), 0);
        int skinSetIndexWW = CollectionsExtensionsKt.indexOfFirstOrDefault(dataList, Data::getId, skinSetId, defaultIndex);
        List<String> skinIdList = dataList.get(skinSetIndexWW).getSkinsIds();
        int skinIndexWW = CollectionsExtensionsKt.indexOfFirstOrDefault(skinIdList, item -> item, layoutName, 0);
        PageData pageData = getCurrentPageData();
        if (pageData != null)
        {
            String skinSetIdToSave = dataList.get(skinSetIndexWW).getId();
            String defaultSkinId = dataList.get(skinSetIndexWW).getSkinsIds().get(skinIndexWW);
            privateSettings.saveSelectedSkinSetId(requireContext(), skinSetIdToSave);
            privateSettings.saveSelectedSkinId(requireContext(), defaultSkinId);
            // True when the selection moves to another skin set.
            boolean skinSetDown = ((!skinSetIdToSave.equals(currentSkinSetId)));
            currentSkinSetId = dataList.get(skinSetIndexWW).getId();
            requireActivity().getIntent().putExtra(getString(R.string.skin_index), skinIndexWW);
            if (skinSetDown || ((!defaultSkinId.equals(pageData.getSkinId()))))
            {
                // Saved colors are dropped so the new page loads its own defaults.
                requireActivity().getIntent().removeExtra("colorable_tool");
                update(
                        skinSetIndexWW,
                        skinIndexWW
                );
            }
            // Switching into the stories set offers the ratio suggestion.
            if (skinSetDown && currentSkinSetId.equals(STORIES_SKIN_SET_ID))
            {
                showAspectRatioChangeSuggestionDialog();
            }
        }
    }

    /**
     * Builds and saves a RealmPictureDetails for the shared file. It holds the ids of the current
     * set and skin, pixel size, date, location, and the original image uri when that setting is
     * on. Its lowercase tags cover the set name, weekday, month, year, weather summary, city and
     * time of day.
     */
    private void insertRecordToDatabase(String path)
    {
        SkinSetDetails skinSetDetails = skinsSetsRepository.find(currentSkinSetId);
        List<Data> dataList = skinCatalogRepository
                .getAbstractStructure(billingProvider.isSubscriber(), billingProvider.getPurchasedItemList());
        int skinSetIndexWW = CollectionsExtensionsKt.indexOfFirst(dataList, Data::getId, currentSkinSetId, true);
        String currentSkinId = dataList
                .get(skinSetIndexWW)
                .getSkinsIds()
                .get(viewPager.getCurrentItem());
        SkinDetails skinDetails = skinsRepository.find(currentSkinId);
        String collectionId = skinSetDetails.getId();
        String overlayId = skinDetails.getId();
        RealmPictureDetails details = new RealmPictureDetails();
        details.setPath(path);
        details.setOverlayId(overlayId);
        details.setCollectionId(collectionId);
        // Video detection uses the same last-three-characters rule as onShareFileCreated.
        String fileExtension = path.substring(path.length() - 3);
        final boolean isVideo;
        switch (fileExtension)
        {
            case "mp4":
            case "mkv":
            case "avi":
                isVideo = true;
                break;
            default:
                isVideo = false;
        }
        Pair<Integer, Integer> sizePair;
        if (isVideo)
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // release runs in finally, so the retriever is freed even if setDataSource or
            // Integer.parseInt throws; an error from release itself is only printed.
            try
            {
                retriever.setDataSource(path);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Metadata comes back as strings, and a missing value counts as 0. The pair is width
                // first, then height.
                sizePair = new Pair<>(width != null ? Integer.parseInt(width) : 0, height != null ? Integer.parseInt(height) : 0);
            }
            finally
            {
                try
                {
                    retriever.release();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Photos are measured from the file at the path.
            sizePair = AndroidCompat.INSTANCE.measureImage(path);
        }
        details.setWidth(sizePair.getFirst());
        details.setHeight(sizePair.getSecond());
        details.getTags().add(new Tag(skinSetDetails.getDisplayName().toLowerCase()));
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        long timestamp;
        WeatherData weatherData;
        // A user date supplies the stored timestamp and the "past" weather; otherwise the record
        // uses now and the "default" weather.
        if (session.isDateFromUser())
        {
            timestamp = session.getDate().getTime();
            details.setTimestamp(timestamp);
            weatherData = dataViewModel.getWeather("past").getValue();
        }
        else
        {
            timestamp = new Date().getTime();
            details.setTimestamp(timestamp);
            weatherData = dataViewModel.getWeather("default").getValue();
        }
        // The same formatter gives the English weekday such as "tuesday", then with "LLLL" the
        // standalone month name, then with "yyyy" the four-digit year.
        details.getTags().add(new Tag(sdf.format(timestamp).toLowerCase()));
        sdf.applyPattern("LLLL");
        details.getTags().add(new Tag(sdf.format(timestamp).toLowerCase()));
        sdf.applyPattern("yyyy");
        details.getTags().add(new Tag(sdf.format(timestamp)));
        // Location prefers the session's user location, else the last known one; without either,
        // neither coordinate is set.
        if (session.isLocationFromUser())
        {
            details.setLatitude(session.getLatitude());
            details.setLongitude(session.getLongitude());
        }
        else
        {
            Location location = myLocationManager.getLastKnowLocation();
            if (location != null)
            {
                details.setLatitude(location.getLatitude());
                details.setLongitude(location.getLongitude());
            }
        }
        if (weatherData != null)
        {
            WeatherData.Currently currently = weatherData.getCurrently();
            if (currently != null)
            {
                String summarized = currently.getSummary();
                // An empty summary adds no tag.
                if (!summarized.isEmpty())
                {
                    Tag tag = new Tag();
                    tag.setName(summarized.toLowerCase());
                    details.getTags().add(tag);
                }
            }
        }
        List<UiPlace> uiPlaceList = dataViewModel.getPlaces("default").getValue();
        if (uiPlaceList != null)
        {
            // The first place of type "locality" becomes the city tag.
            UiPlace city = CollectionsKt.firstOrNull(uiPlaceList, item -> item.getType().equals("locality"));
            if (city != null)
            {
                details.getTags().add(new Tag(city.getName()));
            }
        }
        if (settings.isSaveOriginalImage())
        {
            Uri originalUri = requireActivity().getIntent().getParcelableExtra(getResources().getString(R.string.image_uri));
            if (originalUri != null)
            {
                details.setOriginalImageUri(originalUri.toString());
            }
        }
        WeatherDataFormatter weatherDataFormatter = new WeatherDataFormatter(requireContext(), settings);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // HOUR_OF_DAY runs from 0 to 23 in the device's default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String timeOfDay = weatherDataFormatter.getTimeOfDayFromResources(hour);
        details.getTags().add(new Tag(timeOfDay));
        Log.d("ImageInfo", details.toImageInfo().toString());
        new PictureDetailsRepository().save(details);
    }

    /**
     * Shuffles four fixed tags and returns the first two as a subList view of the shuffled list.
     */
    private List<Tag> generateTags()
    {
        List<Tag> tags = new ArrayList<>();
        tags.add(new Tag("cloudy"));
        tags.add(new Tag("sunny"));
        tags.add(new Tag("clear"));
        tags.add(new Tag("rainy"));
        CollectionsKt.shuffle(tags, Random.Default);
        return tags.subList(0, 2);
    }

    /**
     * Sets the EXIF date from the session's user date or now, and the location from the session or
     * the last known fix. It then applies the edit and posts a repository event. An IOException is
     * printed, and the share flow continues.
     */
    private void writeDateAndLocationToExif(String filePath)
    {
        try
        {
            ExifTool exifTool = new ExifTool(filePath);
            ExifTool.Editor editor = exifTool.edit();
            if (session.isDateFromUser())
            {
                editor.setDateTime(session.getDate());
            }
            else
            {
                editor.setDateTime(new Date());
            }
            if (session.isLocationFromUser())
            {
                editor.setLatLng(session.getLatitude(), session.getLongitude());
            }
            else
            {
                Location lastKnowLocation = myLocationManager.getLastKnowLocation();
                if (lastKnowLocation != null)
                {
                    editor.setLatLng(lastKnowLocation.getLatitude(), lastKnowLocation.getLongitude());
                }
            }
            editor.apply();
            EventBus.getDefault().post(new UpdatePictureDetailsRepositoryEvent());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
