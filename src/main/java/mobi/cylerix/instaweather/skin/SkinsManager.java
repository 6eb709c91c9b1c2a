/*
 * Keeps the current skin set and skin names, builds skin objects through SkinSets, and shows them
 * on the foreground layout together with a timestamp and an overlay logo. A skin change goes
 * through loadNewSkin or loadNewSkinSets: any pending load task is cancelled, the skins are built
 * on a background thread into mActualSet, and then on the UI thread the page-indicator position
 * and length are recomputed, the skin is shown and the history notice is updated. reloadSkin
 * instead rebuilds synchronously and broadcasts SkinIsReloadedEvent. The static helpers turn the
 * free space a skin leaves inside the layout into a start offset chosen by the skin's
 * start-position type. mActualSet and mCurrentSkinId are written by the background task and read
 * on the UI thread.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.events.SkinIsReloadedEvent;
import mobi.cylerix.instaweather.events.SwipeSkinEvent;
import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.utils.AnimationsUtils;

public class SkinsManager implements IReleaseable {

    /**
     * Numeric set ids of the same kind as mCurrentSkinSetId, which getSkinSet returns and
     * isSkinAvailableHistory passes to SkinSets.
     */
    public static final int OXYGEN_SET = 0;
    public static final int RAINBOW_SET = 1;
    public static final int VACATION_SET = 2;
    public static final int ATMOSPHERE_SET = 3;
    public static final int FORECAST_SET = 4;
    public static final int WEATHER_TV_SET = 5;
    public static final int LIFESTYLE_SET = 6;
    public static final int FRIENDS_SET = 7;
    public static final int WINTER_SET = 8;
    public static final int SPRING_SET = 9;
    public static final int HIPSTER_SET = 10;
    public static final int SUMMER_SET = 11;
    public static final int ANIMATED_1_SET = 12;
    public static final int ANIMATED_2_SET = 13;
    public static final int STARTER_PACK_SET = 14;
    public static final int WINTER_2015_SET = 15;

    private Timestamp mTimestamp;
    /**
     * Only the int overload of setSkinSetAndSkin changes this; loading skins by name leaves it as
     * it is.
     */
    public int mCurrentSkinSetId = 0;
    /**
     * Holds two kinds of value: an index into mActualSet (0 after the date constructor or a
     * single-skin load in the background), and then, once a load finishes, the skin's position in
     * the whole model set, which the page indicator draws.
     */
    public int mCurrentSkinId = 0;
    /**
     * Set to true when a load starts and back to false once showSkinInToView has displayed the
     * result; reloadSkin does not touch it.
     */
    public boolean mIsMoveSkin = false;

    /**
     * While true, onPause and onResume leave animated skins alone; only setProcessingAnimated
     * changes it.
     */
    private boolean mIsProcessingAnimated = false;

    /**
     * An empty skin name makes reloadSkin build the whole set instead of one skin.
     */
    String mActualSkinSetName = "";
    String mActualSkinName = "";

    private ImageView mLogoView;
    Context mContext;
    RelativeLayout mLayoutForeground;
    private int mHeightScreen;
    private int mWidthScreen;
    SkinsBase mActualSkin;
    /**
     * The skins built so far, usually a single one; initSkin shows element 0 and touch handling is
     * set up over all of them.
     */
    public SkinsBase[] mActualSet;
    SkinSets mSkinSets;
    /**
     * The one pending load; each new load cancels it before replacing it.
     */
    AsyncTask<Void, Void, Void> mNewSkinSetAsyncTask;

    PageIndicator mPageIndicator;
    TextView mTextHistoryInfo;

    /**
     * Size of the set in the model, not of mActualSet, which may hold only one skin.
     */
    int mSetLength;

    /**
     * Loads no skin, so mActualSet stays null until a load or reloadSkin fills it; initSkin and
     * reloadSkinText need it filled.
     */
    public SkinsManager(final Context context, final RelativeLayout layoutForeground, final int widthScreen, final int heightScreen) {
        mContext = context;
        mLayoutForeground = layoutForeground;
        mWidthScreen = widthScreen;
        mHeightScreen = heightScreen;

        mLogoView = (ImageView) layoutForeground.findViewById(R.id.imageLogo);
        setSizeLogo();

        mSkinSets = new SkinSets(mContext, this, layoutForeground, mWidthScreen, mHeightScreen);
        mTimestamp = new Timestamp(context, layoutForeground, widthScreen);
        mTimestamp.addTimeStamp();
        setLogo();
    }

    /**
     * Restores the last set from Settings and builds its first skin synchronously as a one-element
     * set. With a null context the timestamp, touch handling and display are all skipped, and
     * mTimestamp stays null, so setTodayDate and refreshTimestamp must not be called in that case.
     */
    public SkinsManager(final Context context, final RelativeLayout layoutForeground, final int widthScreen, final int heightScreen, final Date date) {
        mContext = context;
        mLayoutForeground = layoutForeground;
        mWidthScreen = widthScreen;
        mHeightScreen = heightScreen;

        mLogoView = (ImageView) layoutForeground.findViewById(R.id.imageLogo);
        setSizeLogo();

        mSkinSets = new SkinSets(mContext, this, layoutForeground, mWidthScreen, mHeightScreen);
        mSkinSets.setTodayDate(date);

        mActualSkinSetName = Settings.getLastSkinSet();
        mActualSkinName = ModelFacade.getSkinsModel().getFirstSkinName(mActualSkinSetName);
        mActualSkin = mSkinSets.getSkin(mActualSkinName);
        mActualSet = new SkinsBase[] { mActualSkin };
        mSetLength = ModelFacade.getSkinsModel().getSkinSet(mActualSkinSetName).getSkinsVO().size();
        mCurrentSkinId = 0;

        if (mContext != null) {
            mTimestamp = new Timestamp(context, layoutForeground, widthScreen);
            mTimestamp.addTimeStamp();
            if (date != null) {
                setTodayDate(date);
            }
            setLogo();
            initTouchSkins();
            initSkin();
        }
    }

    public void setPageIndicator(final PageIndicator pageIndicator) {
        mPageIndicator = pageIndicator;
        mPageIndicator.init(this, mWidthScreen);
        mPageIndicator.invalidate();
    }

    public void setInfoTextHistory(final TextView textHistoryInfo) {
        mTextHistoryInfo = textHistoryInfo;
    }

    private void setSizeLogo() {
        if (mLogoView != null) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLogoView.getLayoutParams();
            // Every size comes from the screen width, so the logo keeps its proportions; a 1080 px
            // wide screen gives width 403, height 109, right margin 46 and top margin 56 after
            // truncation.
            layoutParams.width = (int) (0.3738f * mWidthScreen);
            layoutParams.height = (int) (0.1011f * mWidthScreen);
            layoutParams.rightMargin = (int) (0.0426 * mWidthScreen);
            layoutParams.topMargin = (int) (0.0525f * mWidthScreen);
        }
    }

    /**
     * Only stores the ids; unlike the name overload it neither recomputes the set length nor
     * redraws the indicator.
     */
    public void setSkinSetAndSkin(final int skinSetStyle, final int skinStyle) {
        mCurrentSkinSetId = skinSetStyle;
        mCurrentSkinId = skinStyle;
    }

    public void setSkinSetAndSkin(final String actualSkinSetName, final String actualSkinName) {
        mActualSkinSetName = actualSkinSetName;
        mActualSkinName = actualSkinName;
        // The position and length in the whole set, which the page indicator draws, as a swipe sets them.
        mCurrentSkinId = ModelFacade.getSkinsModel().getSkinPosition(actualSkinSetName, actualSkinName);
        mSetLength = ModelFacade.getSkinsModel().getSkinSet(actualSkinSetName).getSkinsVO().size();
        // The indicator may not be set yet, since setPageIndicator is called separately.
        if (mPageIndicator != null) {
            mPageIndicator.invalidate();
        }
    }

    public int getSkinSet() {
        return mCurrentSkinSetId;
    }

    public int getSkinId() {
        return mCurrentSkinId;
    }

    /**
     * Animated skins have their animations reset so they do not keep running while paused, unless
     * an animation is being processed.
     */
    public void onPause() {
        if (mActualSkin != null) {
            if (!mIsProcessingAnimated) {
                if (mActualSkin instanceof SkinBaseAnimated) {
                    mActualSkin.resetAnimations();
                }
            }
        }
    }

    /**
     * Reset before restart so the skin's animations begin again from the start rather than being
     * stacked.
     */
    public void onResume() {
        if (mActualSkin != null) {
            if (!mIsProcessingAnimated) {
                if (mActualSkin instanceof SkinBaseAnimated) {
                    mActualSkin.resetAnimations();
                    mActualSkin.animations();
                }
            }
        }
    }

    public void onDestroy() {
        if (mTimestamp != null) {
            mTimestamp.release();
        }
    }

    /**
     * Shows the first built skin, then positions it, places the timestamp and starts its
     * animations in that order, because the timestamp is placed from the skin's position.
     * mActualSet must hold at least one skin.
     */
    public SkinsBase initSkin() {
        mActualSkin = mActualSet[0];
        mActualSkin.show();

        // A hidden timestamp is expressed as type 0 on the skin itself.
        if (!Settings.isTimestampVisible()) {
            mActualSkin.setTimestampType(0);
        }

        // Uses measured sizes, so it works before the layout has been laid out.
        startPositionSkinMeasured(mActualSkin, mLayoutForeground);

        refreshTimestamp();
        mActualSkin.animations();
        return mActualSkin;
    }

    public void removeSkin() {
        if (mActualSkin != null) {
            mActualSkin.removeSkin();
        }
    }

    /**
     * Rebuilds the current skin synchronously. With no foreground layout it still removes the
     * shown skin but returns null. It keeps mCurrentSkinId and mIsMoveSkin as they are.
     */
    public SkinsBase reloadSkin() {
        removeSkin();
        SkinsBase skin = null;
        if (mLayoutForeground == null) {
            return skin;
        }

        if (!mActualSkinName.isEmpty()) {
            // A new copy of the skin shown keeps its custom text (a link's message).
            final String customText = mActualSkin != null && mActualSkinName.equals(mActualSkin.getSkinName()) ? mActualSkin.getCustomText() : "";
            mActualSkin = mSkinSets.getSkin(mActualSkinName);
            mActualSkin.setCustomText(customText);
            mActualSet = new SkinsBase[] { mActualSkin };
        }
        else {
            // No skin name: build every skin of the current set, and initSkin shows the first one.
            mActualSet = mSkinSets.loadSetSkins(mActualSkinSetName);
        }

        initSkin();
        initTouchSkins();
        BroadcastManager.sendBroadcast(new SkinIsReloadedEvent());
        return mActualSkin;
    }

    /**
     * Redraws text on every built skin without rebuilding them.
     */
    public void reloadSkinText() {
        for (SkinsBase skin : mActualSet) {
            skin.displayText();
        }
    }

    /**
     * Both the skin factory and the timestamp get the date, so newly built skins and the timestamp
     * match.
     */
    public void setTodayDate(final Date date) {
        mSkinSets.setTodayDate(date);
        mTimestamp.setTodayDate(date);
    }

    /**
     * The model picks the neighbour; the load itself runs asynchronously through loadNewSkin.
     */
    public void loadPreviousSkin() {
        final String skinName = ModelFacade.getSkinsModel().getPreviousSkinName(mActualSkinSetName, mActualSkinName);
        loadNewSkin(skinName);
    }

    public void loadNextSkin() {
        final String skinName = ModelFacade.getSkinsModel().getNextSkinName(mActualSkinSetName, mActualSkinName);
        loadNewSkin(skinName);
    }

    /**
     * Filter 0 rebuilds the skin, 1 redraws the text of all built skins, 2 does the same only when
     * the shown skin is a SkinsBaseFacebook; any other value is ignored.
     */
    public void reloadSkinEvent(final int eventFilter) {
        switch (eventFilter) {
            case 0:
                reloadSkin();
                break;
            case 1:
                reloadSkinText();
                break;
            case 2:
                if (mActualSkin != null && mActualSkin instanceof SkinsBaseFacebook) {
                    reloadSkinText();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The set name is saved before loading so the date constructor restores this set next time.
     */
    public void loadNewSkin(final String newActualSkinSetName, final String newActualSkinName) {
        mActualSkinSetName = newActualSkinSetName;
        Settings.setLastSkinSet(newActualSkinSetName);
        loadNewSkin(newActualSkinName);
    }

    /**
     * Resets the old skin's animations, builds the new skin off the UI thread, and on completion
     * swaps it into the layout, recomputes position and set length, updates the history notice and
     * broadcasts SwipeSkinEvent.
     */
    public void loadNewSkin(final String newActualSkinName) {
        if (mActualSkin != null) {
            mActualSkin.resetAnimations();
        }
        mIsMoveSkin = true;
        mActualSkinName = newActualSkinName;
        // Cancelling lets a quick series of swipes end with only the last requested skin being
        // applied.
        if (mNewSkinSetAsyncTask != null) {
            mNewSkinSetAsyncTask.cancel(true);
        }

        mNewSkinSetAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                final SkinsBase skin = mSkinSets.getSkin(newActualSkinName);
                // The check reads this task's own state. When it reports cancelled, mActualSet
                // and mCurrentSkinId keep their previous values.
                if (!isCancelled()) {
                    mActualSet = new SkinsBase[] { skin };
                    mCurrentSkinId = 0;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute; this check
                // reads the field, which refers to the most recently started task.
                if (mLayoutForeground != null && !mNewSkinSetAsyncTask.isCancelled()) {
                    // Removes the displayed skin only when a view with the skin id is present in
                    // the layout.
                    if (mLayoutForeground.findViewById(R.id.skin) != null) {
                        removeSkin();
                    }
                    // Replaces the 0 written in the background with the skin's position in the
                    // whole set, so the indicator shows the right page.
                    mSetLength = ModelFacade.getSkinsModel().getSkinSet(mActualSkinSetName).getSkinsVO().size();
                    mCurrentSkinId = ModelFacade.getSkinsModel().getSkinPosition(mActualSkinSetName, mActualSkinName);
                    if (mPageIndicator != null) {
                        mPageIndicator.invalidate();
                    }
                    showSkinInToView();
                    historyDataInfo();
                    BroadcastManager.sendBroadcast(new SwipeSkinEvent());
                }
            }

        };

        // From API 11 execute() runs tasks one after another on a shared serial executor; the
        // thread pool keeps a skin load from waiting behind other tasks.
        if (Build.VERSION.SDK_INT > 10) {
            mNewSkinSetAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mNewSkinSetAsyncTask.execute();
        }
    }

    /**
     * When both names are given, the second is used as the skin name within the new set. With no
     * set name nothing happens. Otherwise the shown skin is removed at once, the name of the set's
     * first skin is taken from the model, and the whole set is built in the background. This path
     * neither saves the set to Settings nor broadcasts SwipeSkinEvent.
     */
    public void loadNewSkinSets(final String newSkinSetsName, final String defaultSkinsSetName) {
        if (newSkinSetsName != null && defaultSkinsSetName != null) {
            loadNewSkin(newSkinSetsName, defaultSkinsSetName);
            return;
        }

        if (newSkinSetsName == null) {
            return;
        }

        if (mActualSkin != null) {
            mActualSkin.resetAnimations();
        }
        mIsMoveSkin = true;
        removeSkin();
        mActualSkinSetName = newSkinSetsName;
        mActualSkinName = ModelFacade.getSkinsModel().getFirstSkinName(newSkinSetsName);
        if (mNewSkinSetAsyncTask != null) {
            mNewSkinSetAsyncTask.cancel(true);
        }

        mNewSkinSetAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                final SkinsBase[] set = mSkinSets.loadSetSkins(newSkinSetsName);

                if (!isCancelled()) {
                    mActualSet = set;
                    // On this path defaultSkinsSetName is always null, because both non-null names
                    // returned earlier.
                    mCurrentSkinId = mSkinSets.getPositionSkinByName(mActualSet, defaultSkinsSetName);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                // Unlike loadNewSkin, no cancellation check is made here and mCurrentSkinId keeps
                // the value set in the background.
                if (mLayoutForeground != null) {
                    mSetLength = ModelFacade.getSkinsModel().getSkinSet(mActualSkinSetName).getSkinsVO().size();
                    if (mPageIndicator != null) {
                        mPageIndicator.invalidate();
                    }
                    showSkinInToView();
                    historyDataInfo();
                }
            }
        };

        if (Build.VERSION.SDK_INT > 10) {
            mNewSkinSetAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            mNewSkinSetAsyncTask.execute();
        }
    }

    /**
     * Shows the skin, clears the move flag, binds touch handling to the new set, and runs an alpha
     * animation over the whole foreground so the new skin appears.
     */
    final void showSkinInToView() {
        initSkin();
        mIsMoveSkin = false;
        initTouchSkins();
        if (mLayoutForeground != null) {
            AnimationsUtils.animateAlphaWithLayers(mLayoutForeground, 200, 0, 1);
        }
    }

    private void initTouchSkins() {
        mSkinSets.initTouchSkins(mActualSet);
    }

    /**
     * Only stops a pending load; the timestamp is released separately in onDestroy.
     */
    @Override
    public void release() {
        if (mNewSkinSetAsyncTask != null) {
            mNewSkinSetAsyncTask.cancel(true);
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED in both directions, so each view reports the size it wants.
     * Free space is the foreground size minus the skin size, and 0 for a dimension that is
     * MATCH_PARENT. Negative results are not clamped here. Example: foreground 1080 wide and skin
     * 600 wide give 480.
     */
    public static void startPositionSkinMeasured(final SkinsBase skin, final RelativeLayout layoutForeground) {
        final RelativeLayout skinLayout = skin.mSkinBackground;
        skinLayout.measure(0, 0);
        layoutForeground.measure(0, 0);

        int maxAllowedHorizontal = layoutForeground.getMeasuredWidth() - skinLayout.getMeasuredWidth();
        if (skinLayout.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
            maxAllowedHorizontal = 0;
        }
        int maxAllowedVertical = layoutForeground.getMeasuredHeight() - skinLayout.getMeasuredHeight();
        if (skinLayout.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            maxAllowedVertical = 0;
        }
        startPositionSkin(skin, maxAllowedHorizontal, maxAllowedVertical);
    }

    /**
     * Uses the foreground's laid-out size, so the layout must already have been laid out; negative
     * free space is clamped to 0, and a skin with no layout params is not positioned.
     */
    public static void startPositionSkin(final SkinsBase skin, final RelativeLayout layoutForeground) {
        final RelativeLayout skinLayout = skin.mSkinBackground;
        if (skinLayout.getLayoutParams() != null) {
            int maxAllowedHorizontal;
            if (skinLayout.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                maxAllowedHorizontal = 0;
            }
            else {
                skinLayout.measure(0, 0);
                maxAllowedHorizontal = layoutForeground.getWidth() - skinLayout.getMeasuredWidth();
                if (maxAllowedHorizontal < 0) {
                    maxAllowedHorizontal = 0;
                }
            }

            int maxAllowedVertical;
            if (skinLayout.getLayoutParams().height != LayoutParams.MATCH_PARENT) {
                skinLayout.measure(0, 0);
                maxAllowedVertical = layoutForeground.getHeight() - skinLayout.getMeasuredHeight();
                if (maxAllowedVertical < 0) {
                    maxAllowedVertical = 0;
                }
            }
            else {
                maxAllowedVertical = 0;
            }

            startPositionSkin(skin, maxAllowedHorizontal, maxAllowedVertical);
        }
    }

    /**
     * Types 1 to 8 follow the grid order shown below; type 0 or any other value keeps the skin at
     * the top-left, (0, 0). Example: type 4 with free space 480 by 301 gives (240, 150).
     */
    public static void startPositionSkin(final SkinsBase skin, final int maxAllowedHorizontal, final int maxAllowedVertical) {
        float horizontal = getStartValue(maxAllowedHorizontal);
        float vertical = getStartValue(maxAllowedVertical);

        switch (skin.getTypeStartPosition()) {
            case 1:
                horizontal = getMiddleValue(maxAllowedHorizontal);
                vertical = getStartValue(maxAllowedVertical);
                break;

            case 2:
                horizontal = getEndValue(maxAllowedHorizontal);
                vertical = getStartValue(maxAllowedVertical);
                break;

            case 3:
                horizontal = getStartValue(maxAllowedHorizontal);
                vertical = getMiddleValue(maxAllowedVertical);
                break;

            case 4:
                horizontal = getMiddleValue(maxAllowedHorizontal);
                vertical = getMiddleValue(maxAllowedVertical);
                break;

            case 5:
                horizontal = getEndValue(maxAllowedHorizontal);
                vertical = getMiddleValue(maxAllowedVertical);
                break;

            case 6:
                horizontal = getStartValue(maxAllowedHorizontal);
                vertical = getEndValue(maxAllowedVertical);
                break;

            case 7:
                horizontal = getMiddleValue(maxAllowedHorizontal);
                vertical = getEndValue(maxAllowedVertical);
                break;

            case 8:
                horizontal = getEndValue(maxAllowedHorizontal);
                vertical = getEndValue(maxAllowedVertical);
                break;
        }
        skin.setOperationOnView(horizontal, vertical);
    }

    /**
     * The start is always 0, whatever space is free.
     */
    private static float getStartValue(final int maxAllowedValue) {
        return 0;
    }

    private static float getMiddleValue(final int maxAllowedValue) {
        // Integer division rounds down before the result becomes a float, so 301 gives 150.
        return maxAllowedValue / 2;
    }

    private static float getEndValue(final int maxAllowedValue) {
        return maxAllowedValue;
    }

    // Grid positions
    // 0 1 2
    // 3 4 5
    // 6 7 8

    public static float getRatioHorizontalValue(final int gridPosition) {
        // The column comes from the remainder: position 5 gives 2 and so 1f. A negative position
        // with a remainder of -1 or -2 also falls through to 1f.
        int rest = gridPosition % 3;

        if (rest == 0) {
            return 0f;
        }
        else if (rest == 1) {
            return 0.5f;
        }

        return 1f;
    }

    public static float getRatioVerticallValue(final int gridPosition) {
        // The row comes from integer division: 7 / 3 = 2 gives 1f, and any position of 9 or more
        // also gives 1f.
        int rest = gridPosition / 3;

        if (rest == 0) {
            return 0f;
        }
        else if (rest == 1) {
            return 0.5f;
        }

        return 1f;
    }

    @SuppressWarnings("unused")
    private void startSkinDown() {
        final RelativeLayout skinLayout = mActualSkin.mSkinBackground;
        mLayoutForeground.measure(0, 0);
        final int maxAllowedVertical = mLayoutForeground.getMeasuredHeight() - skinLayout.getMeasuredHeight();
        mActualSkin.setOperationOnView(0f, maxAllowedVertical);
    }

    /**
     * The timestamp is placed relative to the current skin, then the logo is raised so it stays
     * drawn above both.
     */
    public void refreshTimestamp() {
        mTimestamp.positionTimeStamp(getActualSkin(), false);

        if (mLogoView != null) {
            mLogoView.bringToFront();
        }
    }

    /**
     * The skin moves to its next timestamp style first, so the repositioning uses the new style.
     */
    public void nextTimestamp() {
        if (mActualSkin != null) {
            mActualSkin.nextTimestamp();
        }
        refreshTimestamp();
    }

    /**
     * INVISIBLE keeps the logo's space in the layout, so the other views do not shift when it is
     * toggled.
     */
    public void setLogo() {
        if (mLogoView != null) {
            if (Settings.hasOverlayLogo()) {
                mLogoView.setVisibility(View.VISIBLE);
            }
            else {
                mLogoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posted to the main looper so the view is changed on the UI thread wherever this is called
     * from. The notice shows only when history weather is in use and the current skin is missing
     * history; in every other case it is GONE.
     */
    public void historyDataInfo() {
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mTextHistoryInfo != null) {
                            if (GetWeatherForLocationTask.useHistoryWeather) {
                                boolean isMissingHistory = false;
                                if (mActualSkin != null) {
                                    final String skinName = mActualSkin.getSkinName();
                                    isMissingHistory = SkinSets.isSkinMissingHistory(mContext, skinName);
                                }
                                if (isMissingHistory) {
                                    mTextHistoryInfo.setVisibility(View.VISIBLE);
                                }
                                else {
                                    mTextHistoryInfo.setVisibility(View.GONE);
                                }
                            }
                            else {
                                mTextHistoryInfo.setVisibility(View.GONE);
                            }
                        }
                    }
                }
        );
    }

    public SkinsBase getActualSkin() {
        return mActualSkin;
    }

    /**
     * Checks by the numeric ids from setSkinSetAndSkin(int, int), not by the names used to load
     * skins.
     */
    public boolean isSkinAvailableHistory() {
        final int skinSetId = getSkinSet();
        final int skinId = getSkinId();
        return SkinSets.isSkinAvailableHistory(skinSetId, skinId);
    }

    public boolean isProcessingAnimated() {
        return mIsProcessingAnimated;
    }

    public void setProcessingAnimated(final boolean processingAnimated) {
        mIsProcessingAnimated = processingAnimated;
    }

    public String getActualSkinSetName() {
        return mActualSkinSetName;
    }

    public String getActualSkinName() {
        return mActualSkinName;
    }

    public int getSetLength() {
        return mSetLength;
    }
}
