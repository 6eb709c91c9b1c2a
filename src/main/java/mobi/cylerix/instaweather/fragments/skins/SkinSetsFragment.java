/*
 * Shows every skin set as a full-width image row inside the hosting skins activity, and works out
 * whether each set may be used directly. onViewCreated takes the activity's toolbar and back
 * button; when the list is a ParallaxListView, scrolling fades the toolbar in and the back button
 * out. onActivityCreated then builds one row item per set from the skins model, installs the
 * adapter (which needs the toolbar height), and on the first run scrolls to the set named in the
 * launching intent. Tapping a "free" set returns that set and its first skin to the caller and
 * closes the activity. Any other status goes to the hosting activity through
 * OnSkinSetSelectedListener, which onAttach requires it to implement.
 */
package mobi.cylerix.instaweather.fragments.skins;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;
import java.util.List;

import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.data.skins.SkinSetVO;
import mobi.cylerix.instaweather.managers.IABManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;

public class SkinSetsFragment extends ListFragment {
    /**
     * Prefix that the adapter puts before each set's image name to form both the asset path and
     * the cache key, e.g. "x.jpg" becomes "skins/x.jpg".
     */
    public static final String SKIN_SETS_ASSETS_PATH = "skins/";
    public static final String TAG      = "SkinSetsFragment";

    /**
     * a list of skin sets (top-level "folders") items
     */

    private List<SkinSetItem>               mSkinSetsImages;
    /**
     * Makes the initial scroll run once per fragment instance, so later onActivityCreated calls on
     * the same instance keep the user's scroll position instead of jumping back to the preselected
     * set.
     */
    private boolean                         mIsFirstFragmentAttach          = false;


    // action bar toolbar
    Toolbar mToolbar;



    // container Activity must implement this interface
    OnSkinSetSelectedListener               mCallback;

    /**
     * Receives the name of each tapped set whose resolved status is not "free", leaving the
     * activity to decide what happens next.
     */
    public interface OnSkinSetSelectedListener
    {
        /** Called when a skin set is selected */
        public void onSkinSetSelected(String skinSetName);
    }

    public SkinSetsFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.skinsets_fragment, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState) ;


        // getting toolbar from parent activity
        mToolbar = ((SkinsActivity)getActivity()).getToolbar();

        mToolbar.setTitle(R.string.tap_to_select_skinset);

        // The back button belongs to the activity layout, not this fragment, and tapping it uses
        // the activity's normal back handling.
        final ImageView view1= (ImageView) getActivity().findViewById(R.id.btnMenuSkins);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                getActivity().onBackPressed();
            }
        });


        if (getListView() instanceof ParallaxListView) {
            final ParallaxListView   listView    = (ParallaxListView) getListView();
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) { }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The alpha follows the scroll offset and is capped at 1, e.g. offset 0 gives
                    // alpha 0 (toolbar transparent, button opaque), 50 px gives 0.5, and 100 px or
                    // more gives 1 (toolbar opaque, button invisible).
                    float   translationY  = (float) listView.computeVerticalScrollOffset();
                    float   alpha = Math.min(translationY / 100f, 1f);
                    // View.setAlpha exists only from API level 11, so older devices skip the fade.
                    if( Build.VERSION.SDK_INT > 10 )  {
                        mToolbar.setAlpha(alpha);
                        view1.setAlpha(1f-alpha);
                    }
                }
            });
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Null when the intent carries no such extra; it is passed as-is to the skins model to
        // find the row to scroll to.
        String prefSelectedSkinSet = activity.getIntent().getStringExtra("selected_skinset");

        addSkinSetsImages();

        // getHeight returns 0 if the toolbar has not been laid out yet, in which case the adapter
        // sizes rows from the full screen height.
        setListAdapter(new SkinSetsListAdapter(getActivity(), mSkinSetsImages, mToolbar.getHeight()));

        // On the first attach, scroll to the selected skins set
        if ( ! mIsFirstFragmentAttach) {
            int position = ModelFacade.getSkinsModel().getSkinsSetPosition(prefSelectedSkinSet);
            getListView().setSelection(position);
            mIsFirstFragmentAttach = true;
        }
    }


    /**
     * Starts from a new list on every call, so repeated calls do not duplicate rows; items keep
     * the model's order, and this same list backs the adapter, so a clicked position indexes it
     * directly.
     */
    private void addSkinSetsImages() {
        mSkinSetsImages = new ArrayList<SkinSetItem>();
        int                             i;
        ArrayList<SkinSetVO>            skinsSetList        = ModelFacade.getSkinsModel().getSkinSets();
        int                             skinsAmount         = skinsSetList.size();
        SkinSetVO                       skinsSetVO;

        for (i = 0; i < skinsAmount; i++) {

            skinsSetVO = skinsSetList.get(i);
            SkinSetItem skinSetImage = new SkinSetItem();

            skinSetImage.setSkinSetResource(skinsSetVO.getSkinSetImage());

            // The description field is left unset; only image, status and name are filled.
            skinSetImage.setSkinSetStatus( getSkinSetStatus(skinsSetVO) );
            skinSetImage.setSkinSetName(skinsSetVO.getName());
            mSkinSetsImages.add(skinSetImage);
        }

    }

    /**
     * Only "paid" and "pro" can change: "paid" becomes "free" once IABManager reports the set
     * purchased, and "pro" becomes "free" when Settings.APK_VERSION is 1. For example, an
     * unpurchased "paid" set stays "paid", so its row shows the shop icon and a tap goes to the
     * callback. Any other status is returned unchanged.
     */
    public static String getSkinSetStatus(SkinSetVO skinsSetVO) {
        String status = skinsSetVO.getSkinSetStatus();

        if( status.equals("paid") ) {

            // Check if Skin Set was purchased
            if(IABManager.isSkinSetPurchased(skinsSetVO.getSkinSetID())) {

                status = "free";
            }
        }
        else if(status.equals("pro") && Settings.APK_VERSION == 1) {
            status = "free";
        }
        return status;
    }

    /**
     * custom class for representing a skin set item
     *
     */
    public class SkinSetItem
    {
        /**
         * Image file name relative to SKIN_SETS_ASSETS_PATH.
         */
        private String mSkinSetResource;
        private String mSkinSetName;
        private String mSkinSetDescription;
        private String mSkinSetStatus;

        public String getSkinSetResource() {
            return mSkinSetResource;
        }

        public void setSkinSetResource(String skinSetImage) {
            this.mSkinSetResource = skinSetImage;
        }

        public String getSkinSetName(){
            return mSkinSetName;
        }

        public void setSkinSetName(String skinSetName) {
            this.mSkinSetName = skinSetName;
        }

        public String getSkinSetDescription(){
            return mSkinSetDescription;
        }

        public void setSkinSetDescription(String skinSetDescription) {
            this.mSkinSetDescription = skinSetDescription;
        }

        public String getSkinSetStatus(){
            return mSkinSetStatus;
        }

        public void setSkinSetStatus(String status) {
            this.mSkinSetStatus = status;
        }

    }

    @Override
    public void onResume() {

        AnalyticsUtils.sendScreenStatistic("View SkinSet");

        super.onResume();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

            // this makes sure that the container activity has implemented
            // the callback interface. If not, it throws an exception
            try {
                // A failed cast is rethrown with a clearer message, so the fragment cannot attach
                // to an activity without the callback.
                mCallback = (OnSkinSetSelectedListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnSkinSetSelectedListener");
            }

    }

    @Override
    public void onListItemClick(ListView adapterView, View view, int position, long i)
    {
        SkinSetItem item = mSkinSetsImages.get(position);
        String skinSetName = item.getSkinSetName();

        AnalyticsUtils.sendStatistic("User Tap", "Show Set", skinSetName);

        // Load the selected skinset if free, otherwise notify the container activity
        if( item.getSkinSetStatus().equals("free") ) {
            loadSelectedSkinSet(skinSetName);
        }
        else {
            mCallback.onSkinSetSelected(skinSetName);
        }
    }

    private void loadSelectedSkinSet(String skinSetName) {

        Activity activity = getActivity();
        // The returned selection always starts at the first skin of the chosen set.
        String currentSkinName  = ModelFacade.getSkinsModel().getFirstSkinName(skinSetName);

        Intent intent = new Intent();
        intent.putExtra("skin_set", skinSetName);
        intent.putExtra("skin", currentSkinName);

        // Selection was changed
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();

        // Called right after finish so the custom slide replaces the default closing animation.
        activity.overridePendingTransition( R.anim.anim_right_in, R.anim.anim_right_out );
    }


}
