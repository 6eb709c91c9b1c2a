/*
 * Lets the user browse skin sets, open one to see its skins, and buy sets through in-app billing.
 * It starts with a SkinSetsFragment. Choosing a set swaps in a SkinsFragment on the back stack.
 * IABManager lives from onCreate to onDestroy and gets the first chance at every activity result.
 * After a purchase succeeds, the bought product ID is matched to a skin set. That set's name and
 * first skin are returned to the caller as RESULT_OK, and the screen closes.
 */
package mobi.cylerix.instaweather.activity;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.skins.SkinSetVO;
import mobi.cylerix.instaweather.data.skins.SkinsVO;
import mobi.cylerix.instaweather.fragments.skins.SkinSetsFragment;
import mobi.cylerix.instaweather.fragments.skins.SkinsFragment;
import mobi.cylerix.instaweather.managers.IABManager;
import mobi.cylerix.instaweather.model.ModelFacade;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinsActivity extends FragmentActivity implements SkinSetsFragment.OnSkinSetSelectedListener {

    private Toolbar mToolbar;
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skins_activity);

        final ArrayList<SkinSetVO> skinSets = ModelFacade.getSkinsModel().getSkinSets();
        // Loads the skins model when no skin sets are loaded yet. The purchase handling below
        // iterates over these sets.
        if (skinSets == null)
            ModelFacade.loadSkinsModel();

        // Paired with IABManager.dispose in onDestroy.
        IABManager.create(this);

        setToolbar();

        mFragmentManager = getSupportFragmentManager();
        // The first fragment is added only on a fresh start, because on recreation the fragment
        // manager restores it. The intent's extras become its arguments.
        if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
            final Bundle args = getIntent().getExtras();
            final SkinSetsFragment fragment = new SkinSetsFragment();
            fragment.setArguments(args);
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, fragment, "SkinSetsFragment");
            ft.commit();
        }

    }

    private void setToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IABManager.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!IABManager.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Item already owned: reload SkinsFragment data
            if (Activity.RESULT_CANCELED == resultCode) {
                // Both result branches act only on request code 10001.
                if (requestCode == 10001) {
                    // A RESPONSE_CODE of 7 reloads the skins list, but only if a SkinsFragment is
                    // currently shown.
                    final boolean hasItemAlreadyOwned = data.hasExtra("RESPONSE_CODE")
                            && data.getIntExtra("RESPONSE_CODE", 0) == 7;
                    if (hasItemAlreadyOwned) {
                        final SkinsFragment fragment = (SkinsFragment) mFragmentManager
                                .findFragmentByTag("SkinsFragment");
                        if (fragment == null)
                            return;
                        fragment.reloadList(this);
                    }
                }
            }

            // Handle successful response
            if (Activity.RESULT_OK == resultCode) {
                if (requestCode == 10001) {
                    if (data.getExtras() != null) {
                        // The purchase data is JSON. A parse failure or missing productId returns
                        // early, and the activity stays open with no result.
                        final String inappPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

                        String productId = null;
                        try {
                            final JSONObject object = new JSONObject(inappPurchaseData);
                            productId = object.getString("productId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (productId == null || productId.isEmpty())
                            return;

                        final Intent intent = new Intent();

                        // Find the skin set bought and its first skin
                        String skinSet, skin;
                        // Empty strings mean the product matched no skin set.
                        skinSet = skin = "";
                        for (final SkinSetVO setVO : ModelFacade.getSkinsModel().getSkinSets()) {
                            if (setVO.getSkinSetID().equals(productId)) {
                                skinSet = setVO.getName();
                                // The result uses the first skin of the matched set.
                                skin = ((SkinsVO) setVO.getSkinsVO().get(0)).getSkinName();
                                break;
                            }
                        }

                        // Only a matched set returns a result and closes with a fade. An unmatched
                        // product leaves the activity open.
                        if (!skinSet.isEmpty()) {
                            intent.putExtra("skin_set", skinSet);
                            intent.putExtra("skin", skin);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    } // if(data.getExtras() != null)
                }
            } // if(Activity.RESULT_OK)
        }
    } // onActivityResult

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super pops the back stack, the right-side animations play if the skin sets list is
        // still added.
        if (mFragmentManager.findFragmentByTag("SkinSetsFragment").isAdded())
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void onSkinSetSelected(String skinSet) {
        final SkinsFragment fragment = new SkinsFragment();
        final Bundle args = new Bundle();
        // The selected set's ID is passed to SkinsFragment as the "skin_id" argument.
        args.putString("skin_id", skinSet);
        fragment.setArguments(args);
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out, R.anim.anim_right_in, R.anim.anim_right_out);
        // The "SkinsFragment" tag is what onActivityResult uses to find this fragment for a
        // reload.
        ft.replace(R.id.fragment_container, fragment, "SkinsFragment");
        // Using the back stack means Back returns to the skin sets list, with the right-side
        // animations as the pop transition.
        ft.addToBackStack(null);
        ft.commit();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
