/*
 * Keeps a logo view in a corner of this frame away from another moving view, and shows or hides
 * the built-in and custom logos according to the app's settings. onSizeChanged records this
 * frame's size. Each layout of the target child then rebuilds four target-sized corner rectangles
 * and the gravity for each. update takes another view's hit rectangle, and internalUpdate moves
 * the target to a corner that view does not overlap, or to the least overlapped one, animating the
 * change. updateVisibility runs after inflation and on refresh; it sets both logos' visibility and
 * loads the custom image in the background.
 */
package mobi.cylerix.photoweather.presentation.ui.customviews.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.transition.TransitionManager;

import com.examples.imageloaderlibrary.ImageLoader;
import com.examples.imageloaderlibrary.imagesource.ContentResolverImageSource;
import com.examples.imageloaderlibrary.listener.SimpleImageLoadingListener;
import com.examples.imageloaderlibrary.task.ImageLoadingOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.cylerix.commonjava.base.Refreshable;
import mobi.cylerix.commonjava.math.Rectangle;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.data.repository.Settings;

public class DynamicLogo extends FrameLayout implements Refreshable {

    /**
     * Scratch rectangle reused by every getHitRect call here, so the layout and update paths
     * allocate nothing for it.
     */
    private final Rect outRect;
    /**
     * This frame's bounds from its last size change; only its width and height are used, to place
     * the corner rectangles.
     */
    private final Rectangle myHitRect;
    private final Rectangle impulse;
    /**
     * Candidate corners in the order internalUpdate prefers them; empty until the target has been
     * laid out.
     */
    private final List<Rectangle> hostList;

    private View target;
    private ImageView customLogo;

    private View weatherShotLogo;

    private final List<Rectangle> notOverlappingRectangleList;
    private final List<Rectangle> overlappingRectangleList;
    /**
     * Gravity for each corner rectangle, looked up with the same instance that was taken from
     * hostList.
     */
    private final Map<Rectangle, Integer> gravityMap;

    public DynamicLogo(final Context context) {
        super(context);

        outRect = new Rect();
        myHitRect = new Rectangle();
        impulse = new Rectangle();
        hostList = new ArrayList<>();
        gravityMap = new HashMap<>();
        notOverlappingRectangleList = new ArrayList<>();
        overlappingRectangleList = new ArrayList<>();

        onCreate(context, null, 0, 0);
    }

    public DynamicLogo(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        outRect = new Rect();
        myHitRect = new Rectangle();
        impulse = new Rectangle();
        hostList = new ArrayList<>();
        gravityMap = new HashMap<>();
        notOverlappingRectangleList = new ArrayList<>();
        overlappingRectangleList = new ArrayList<>();

        onCreate(context, attrs, 0, 0);
    }

    public DynamicLogo(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        outRect = new Rect();
        myHitRect = new Rectangle();
        impulse = new Rectangle();
        hostList = new ArrayList<>();
        gravityMap = new HashMap<>();
        notOverlappingRectangleList = new ArrayList<>();
        overlappingRectangleList = new ArrayList<>();

        onCreate(context, attrs, defStyleAttr, 0);
    }

    public DynamicLogo(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        outRect = new Rect();
        myHitRect = new Rectangle();
        impulse = new Rectangle();
        hostList = new ArrayList<>();
        gravityMap = new HashMap<>();
        notOverlappingRectangleList = new ArrayList<>();
        overlappingRectangleList = new ArrayList<>();

        onCreate(context, attrs, defStyleAttr, defStyleRes);
    }

    private void onCreate(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ActionBar, defStyleAttr, defStyleRes);

        handleStylesAttributes(typedArray);

        // Recycling hands the array back for reuse, so it must not be read after this call.
        typedArray.recycle();
    }

    private void handleStylesAttributes(final TypedArray typedArray) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        target = findViewById(R.id.target_logo);
        weatherShotLogo = findViewById(R.id.weathershot_logo);
        customLogo = (ImageView) findViewById(R.id.custom_logo);

        // Without a target child no listener is added, hostList stays empty and internalUpdate
        // returns at once, so update never touches a null target.
        if (target != null) {
            target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    // Runs after this frame's onSizeChanged, because a parent sets its own size
                    // before laying out its children, so myHitRect already holds the current width
                    // and height.
                    v.getHitRect(outRect);

                    final Rectangle targetRectangle = new Rectangle();
                    targetRectangle.set(outRect.left, outRect.top, outRect.width(), outRect.height());

                    // Each corner is target-sized and measured from this frame's origin: with a
                    // 1080 by 1920 frame and a 300 by 100 target, the right corners start at x 780
                    // and the bottom ones at y 1820.
                    final Rectangle placeOutsideTop = new Rectangle(0.0F, 0.0F, targetRectangle.width, targetRectangle.height);
                    final Rectangle placeOutsideRight = new Rectangle(myHitRect.width - targetRectangle.width, 0.0F, targetRectangle.width, targetRectangle.height);
                    final Rectangle placeOutsideBottomRight = new Rectangle(myHitRect.width - targetRectangle.width, myHitRect.height - targetRectangle.height, targetRectangle.width, targetRectangle.height);
                    final Rectangle placeOutsideBottomLeft = new Rectangle(0.0F, myHitRect.height - targetRectangle.height, targetRectangle.width, targetRectangle.height);
                    // Rebuilt on each layout change so the corners follow both sizes, and the
                    // gravity map is filled with the new instances.
                    hostList.clear();
                    hostList.add(placeOutsideRight);
                    hostList.add(placeOutsideBottomRight);
                    hostList.add(placeOutsideTop);
                    hostList.add(placeOutsideBottomLeft);
                    gravityMap.put(placeOutsideTop, Gravity.TOP | Gravity.START);
                    gravityMap.put(placeOutsideBottomLeft, Gravity.BOTTOM | Gravity.START);
                    gravityMap.put(placeOutsideRight, Gravity.TOP | Gravity.END);
                    gravityMap.put(placeOutsideBottomRight, Gravity.BOTTOM | Gravity.END);
                }
            });
        }

        updateVisibility();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        getHitRect(outRect);

        myHitRect.set(outRect.left, outRect.top, outRect.width(), outRect.height());
    }

    public void update(final View impulse) {
        // Copied into the reused impulse field, so each call reads the view's bounds once and
        // allocates nothing.
        impulse.getHitRect(outRect);

        this.impulse.set(outRect.left, outRect.top, outRect.width(), outRect.height());

        internalUpdate(this.impulse);
    }

    public void updateVisibility() {
        // Does nothing unless the application is a WeatherShotApplication, since the settings come
        // from it.
        if (getContext().getApplicationContext() instanceof WeatherShotApplication) {
            final Settings settings = ((WeatherShotApplication) getContext().getApplicationContext()).getSettings();

            if (weatherShotLogo != null) {
                if (settings.isWeatherShotLogoEnabled()) {
                    weatherShotLogo.setVisibility(View.VISIBLE);
                } else {
                    weatherShotLogo.setVisibility(View.GONE);
                }
            }

            if (customLogo != null) {
                if (settings.isCustomLogoEnabled()) {
                    final String customLogoString = settings.getCustomLogo();
                    // An empty stored logo string hides the custom logo instead of loading it.
                    if (!customLogoString.isEmpty()) {
                        final Uri uri = Uri.parse(customLogoString);
                        final ContentResolverImageSource contentResolverImageSource = new ContentResolverImageSource(getContext().getContentResolver(), uri);

                        final ImageLoadingOptions imageLoadingOptions = new ImageLoadingOptions.Builder()
                                .skipDiskCache()
                                .skipMemoryCache()
                                .config(Bitmap.Config.ARGB_8888)
                                .build();

                        // Loaded on the thread pool; the logo becomes visible only in
                        // onLoadingComplete, so while loading, or if loading never completes, it
                        // keeps its previous visibility and image.
                        ImageLoader.getInstance()
                                .load(contentResolverImageSource, imageLoadingOptions, new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(final Bitmap bitmap) {
                                        customLogo.setImageBitmap(bitmap);
                                        customLogo.setVisibility(View.VISIBLE);
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        customLogo.setVisibility(View.GONE);
                    }
                } else {
                    customLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    // Moves the target to the first corner free of the impulse, or else to the least overlapped one.
    private void internalUpdate(final Rectangle impulse) {
        // hostList is empty until the target has been laid out at least once, so there is nothing
        // to choose from yet.
        if (hostList.size() <= 0) {
            return;
        }

        notOverlappingRectangleList.clear();
        overlappingRectangleList.clear();

        for (final Rectangle rectangle : hostList) {
            if (impulse.overlaps(rectangle)) {
                overlappingRectangleList.add(rectangle);
            } else {
                notOverlappingRectangleList.add(rectangle);
            }
        }

        Rectangle selectedRectangle;
        // The first free corner wins, so hostList order sets the preference: top right, then
        // bottom right, top left and bottom left.
        if (notOverlappingRectangleList.size() > 0) {
            selectedRectangle = notOverlappingRectangleList.get(0);
        } else {
            float intersectionFactor;

            selectedRectangle = overlappingRectangleList.get(0);
            intersectionFactor = impulse.intersectionFactor(selectedRectangle);

            // Strict less-than keeps the earlier corner on ties: factors of 0.4, 0.2 and 0.2
            // select the second corner.
            for (int i = 1; i < overlappingRectangleList.size(); i++) {
                final Rectangle rectangle = overlappingRectangleList.get(i);
                final float currentIntersectionFactor = impulse.intersectionFactor(rectangle);

                if (currentIntersectionFactor < intersectionFactor) {
                    intersectionFactor = currentIntersectionFactor;
                    selectedRectangle = rectangle;
                }
            }
        }

        final Integer gravity = gravityMap.get(selectedRectangle);
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) target.getLayoutParams();
        // Gravity is changed only when it differs, so repeated updates that pick the same corner
        // start no transition.
        if (layoutParams.gravity != gravity) {
            // Called before the change so the parent's next layout animates the target's move;
            // requestLayout then triggers that layout.
            TransitionManager.beginDelayedTransition((ViewGroup) target.getParent());
            ((LayoutParams) target.getLayoutParams()).gravity = gravity;
            target.requestLayout();
        }
    }

    @Override
    public void refresh() {
        // Re-reads the settings so logo changes take effect without inflating the view again.
        updateVisibility();
    }
}
