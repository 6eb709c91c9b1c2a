/*
 * Lists the skins of one skin set and hands the tapped skin back to the hosting activity as its
 * result. The set name comes from the fragment arguments in onAttach, or from saved state in
 * onCreateView. reloadList rebuilds the items from the skins model through addSkinsImages and
 * installs a new SkinsListAdapter. When a header item leads the list, a tap scrolls up and shakes
 * the buy button instead of selecting a skin. In-app billing callbacks reload the list, and
 * scrolling fades the toolbar in while the back button fades out.
 */
package mobi.cylerix.instaweather.fragments.skins;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;
import java.util.List;

import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.data.skins.SkinSetVO;
import mobi.cylerix.instaweather.data.skins.SkinsVO;
import mobi.cylerix.instaweather.managers.IABManager;
import mobi.cylerix.instaweather.managers.IABManager.IABListener;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class SkinsFragment
extends ListFragment
{
    /**
     * Constants.
     */
    public static final String TAG = "SkinsFragment";
    /**
     * The same key names the fragment argument and the saved-instance-state entry, and both hold
     * the selected skin set name.
     */
    public static final String ARG_SKIN_SET_ID = "skin_id";

    // Skins assets path.
    public static final String SKINS_ASSETS_PATH = "skins/";

    /**
     * Objects.
     */
    private List<Item> mSkinsItems;
    /**
     * Every lookup in the skins model uses this name. It stays empty until onAttach or the
     * restored state sets it.
     */
    private String mSelectedSkinSet = "";

    // Interfaces.
    public interface Item
    {
        /**
         * onListItemClick checks this on item 0 to tell whether the purchase header leads the
         * list.
         */
        public boolean isHeader();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Load saved instance state.
        if(null != savedInstanceState)
        {
            // Restores the name written by onSaveInstanceState. onCreateView runs after onAttach,
            // so on recreation the saved name overrides the one taken from the arguments.
            mSelectedSkinSet = savedInstanceState.getString(ARG_SKIN_SET_ID);
        }

        // Set IAB listener.
        final SkinsFragment skinsFragment = this;
        // Both callbacks check isAdded first, because getActivity returns null once the fragment
        // has left its activity.
        IABManager.setIABListener( new IABListener() {

            @Override
            public void onIABLoaded() {
                if(skinsFragment.isAdded())
                {
                    reloadList(skinsFragment.getActivity());
                }
            }

            @Override
            public void onBuyCanceled() {
                if(skinsFragment.isAdded())
                {
                    skinsFragment.reloadList(skinsFragment.getActivity());
                }
            }
        });

        // The view is inflated without attaching it to the container, and the fragment manager
        // adds it later.
        View view = inflater.inflate(R.layout.skins_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Set toolbar title.
        final Toolbar toolbar = ((SkinsActivity)getActivity()).getToolbar();
        toolbar.setTitle(R.string.tap_to_select_skin);

        // The back button is found in the activity's layout, not in this fragment's view, and
        // tapping it acts like the system back key.
        final ImageView backButton = (ImageView)getActivity().findViewById(R.id.btnMenuSkins);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                getActivity().onBackPressed();
            }
        });

        // Set listening for view scroll.
        if(getListView() instanceof ParallaxListView)
        {
            // Only a ParallaxListView gets the scroll fade; a plain ListView leaves the toolbar
            // and back button at their layout alpha.
            final ParallaxListView listView = ((ParallaxListView) getListView());
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView absListView, final int i) {}

                @Override
                public void onScroll(final AbsListView absListView, final int i, final int i1, final int i2) {
                    // Example: at an offset of 40 the alpha is 0.5, so the toolbar and back button
                    // are both half opaque. From 80 onward the alpha stays at 1 and the back
                    // button is fully transparent.
                    float offset = (float)listView.computeVerticalScrollOffset();
                    // Fade the toolbar in and the back button out over the first 80 pixels of scroll.
                    float alpha = Math.min(offset / 80, 1);

                    // View.setAlpha only exists from API level 11, so older devices skip the fade.
                    final boolean alphaSupport = (11 <= Build.VERSION.SDK_INT);
                    if(alphaSupport)
                    {
                        toolbar.setAlpha(alpha);
                        backButton.setAlpha(1 - alpha);
                    }
                }
            });
        }

        // Reload list.
        reloadList(getActivity());
    }

    private void addSkinsImages()
    {
        // Each call starts a new list. Any header is at index 0, followed by one SkinsItem per
        // skin in model order.
        mSkinsItems = new ArrayList<Item>();

        SkinSetVO skinSetVO = ModelFacade.getSkinsModel().getSkinSet(mSelectedSkinSet);
        ArrayList<SkinsVO> skinsVO = skinSetVO.getSkinsVO();
        String skinSetStatus = skinSetVO.getSkinSetStatus();
        // A "pro" set always gets the header. A "paid" set gets it only while it is unpurchased
        // and Settings.APK_VERSION is 2, so a purchased paid set shows no header.
        if((skinSetStatus.equals("paid") && !IABManager.isSkinSetPurchased(skinSetVO.getSkinSetID()) && 2 == Settings.APK_VERSION) ||
           skinSetStatus.equals("pro"))
        {
            SkinsHeaderItem skinsHeaderItem = new SkinsHeaderItem();
            skinsHeaderItem.setImageResource(skinSetVO.getSkinSetIapImage());
            skinsHeaderItem.setStatus(skinSetStatus);
            // The header text is formatted with the number of skins in the set.
            skinsHeaderItem.setText(getResources().getString(R.string.skin_premium, skinSetVO.getSkinsVO().size()));
            skinsHeaderItem.setSkinSetName(StringUtils.kerningOn(skinSetVO.getSkinSetName().toUpperCase()));
            mSkinsItems.add(skinsHeaderItem);
        }

        for(int index = 0, length = skinsVO.size(); index < length; index++)
        {
            SkinsItem skinsItem = new SkinsItem();
            skinsItem.setSkinSetResource(skinsVO.get(index).getSkinImage());
            mSkinsItems.add(skinsItem);
        }
    }

    @Override
    public void onResume()
    {
        // The screen statistic is sent on every resume, before the superclass call.
        AnalyticsUtils.sendScreenStatistic("View Skins");

        super.onResume();
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);

        // Select skin set.
        Bundle arguments = this.getArguments();
        // Arguments take priority. With no arguments and an empty name, nothing is selected here.
        if(arguments != null)
        {
            updateSkinsContent(arguments.getString(ARG_SKIN_SET_ID));
        }
        else if(!mSelectedSkinSet.isEmpty())
        {
            updateSkinsContent(mSelectedSkinSet);
        }
    }

    /**
     * mSelectedSkinSet must be set before this is called. The adapter gets the set's ID and price
     * along with the rebuilt items.
     */
    public void reloadList(final Activity activity)
    {
        SkinSetVO skinSetVO = ModelFacade.getSkinsModel().getSkinSet(mSelectedSkinSet);
        addSkinsImages();

        // Set up list view adapter.
        final SkinsListAdapter skinsListAdapter = new SkinsListAdapter(activity, mSkinsItems, skinSetVO.getSkinSetID(), skinSetVO.getSkinSetPrice());
        setListAdapter(skinsListAdapter);
    }

    /**
     * Update skins content.
     * @param skinSetName skin set name to show.
     */
    public void updateSkinsContent(final String skinSetName)
    {
        // Only stores the name; the list shows the new set after the next reloadList.
        mSelectedSkinSet = skinSetName;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // The name is saved so that onCreateView can restore it after recreation.
        super.onSaveInstanceState(outState);

        // Save instance state.
        outState.putString(ARG_SKIN_SET_ID, mSelectedSkinSet);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // Scroll to the top and shake buy button.
        final SkinsListAdapter skinsAdapter = (SkinsListAdapter) l.getAdapter();
        // While a header leads the list, every tap, including a tap on a skin row, scrolls to the
        // top and shakes the buy button instead of choosing a skin.
        if(((Item) skinsAdapter.getItem(0)).isHeader())
        {
            l.smoothScrollToPosition(0);
            final Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            // The button view exists only while the header row is laid out. If it is not found,
            // the code waits 350 ms for the smooth scroll and retries once, and does nothing if
            // the button is still absent.
            if(l.findViewById(R.id.skinset_buy_button) != null)
            {
                l.findViewById(R.id.skinset_buy_button).startAnimation(shakeAnimation);
            }
            else
            {
                // Post handler to wait for scroll.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(l.findViewById(R.id.skinset_buy_button) != null)
                        {
                            l.findViewById(R.id.skinset_buy_button).startAnimation(shakeAnimation);
                        }
                    }
                }, 350);
            }

            return;
        }

        // This is reached only when no header leads the list, so the row id is used as the index
        // into the set's skins, in the order addSkinsImages added them.
        String skinName = ModelFacade.getSkinsModel().getSkinSet(mSelectedSkinSet).getSkinsVO().get((int) id).getSkinName();

        AnalyticsUtils.sendStatistic("User Tap", "Select Skin", skinName);

        Activity refreshActivity = getActivity();
        Intent intent = new Intent();
        // The caller reads the set name and skin name from these extras; the activity then
        // finishes with a right-slide transition.
        intent.putExtra("skin_set", mSelectedSkinSet);
        intent.putExtra("skin", skinName);
        refreshActivity.setResult(Activity.RESULT_OK, intent);
        refreshActivity.finish();
        refreshActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Skins header list item.
     */
    class SkinsHeaderItem implements SkinsFragment.Item
    {
        /**
         * Objects.
         */
        private String mImageResource,
                       mText, mSkinSetName,
                       mStatus;

        public String getImageResource()
        {
            return mImageResource;
        }
        public void setImageResource(final String text)
        {
            // Holds the value of the set's getSkinSetIapImage, taken as a string.
            mImageResource = text;
        }

        public String getText()
        {
            return mText;
        }
        public void setText(final String text)
        {
            mText = text;
        }

        public String getSkinSetName()
        {
            return mSkinSetName;
        }
        public void setSkinSetName(final String skinSet)
        {
            mSkinSetName = skinSet;
        }

        public String getStatus()
        {
            return mStatus;
        }
        public void setStatus(final String status)
        {
            mStatus = status;
        }

        @Override
        public boolean isHeader()
        {
            // Returning true makes onListItemClick treat every tap as a prompt to buy.
            return true;
        }
    }

    /**
     * Skins list item.
     */
    class SkinsItem implements SkinsFragment.Item
    {
        /**
         * Objects.
         */
        private String mSkinSetResource;

        public String getSkinSetResource()
        {
            return mSkinSetResource;
        }
        public void setSkinSetResource(final String text)
        {
            mSkinSetResource = text;
        }

        @Override
        public boolean isHeader()
        {
            // Skin rows return false, so taps on them select a skin when no header is present.
            return false;
        }
    }
}
