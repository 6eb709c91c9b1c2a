/*
 * Builds the entries of the sliding side menu and turns each tap into an action: showing a
 * settings panel in the menu frame, opening in-app screens, launching or installing companion
 * apps, or opening social, store, share and mail intents. The host must call initializeWith with
 * the main fragment before onActivityCreated, because the activity and application context are
 * reached only through that fragment. onActivityCreated fills a SampleAdapter with SampleItem rows
 * in a fixed order, and onListItemClick dispatches on the tapped position, so the two must be kept
 * in step. Most network-bound entries do nothing when NetworkUtils reports the device offline.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instaweather.activity.ActivityExplorer;
import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.fragments.MainFragment;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.Logs;
import mobi.cylerix.instaweather.utils.NetworkUtils;

public class MenuListFragment extends ListFragment {
	/**
	 * Settings panel that tap 0 swaps into the menu frame; it is created anew by each
	 * initializeWith call.
	 */
	public SettingsListFragment mSettings;
	/**
	 * Only route to the hosting activity and its context; while it is null the helpers below
	 * return null.
	 */
	private MainFragment mFragment;

	public MenuListFragment() {
		// A retained instance survives activity re-creation, so the references set by
		// initializeWith are kept rather than lost.
		setRetainInstance(true);
	}

	/**
	 * Must be called before onActivityCreated. Without it getAppContext() returns null and the list
	 * gets no adapter. Each call replaces mSettings with a new instance.
	 */
	public void initializeWith(final MainFragment fragment) {
		mFragment = fragment;
		mSettings = new SettingsListFragment();
		mSettings.initializeWith(mFragment);
	}

	/**
	 * Each helper below returns null until initializeWith has run, and also when the main fragment
	 * has no activity.
	 */
	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return (mFragment == null)
				? null
				: mFragment.getSlidingFragmentActivity();
	}

	private Context getAppContext() {
		final FragmentActivity a = getFragmentActivity();
		return (a == null)
				? null
				: a.getApplicationContext();
	}

	private FragmentActivity getFragmentActivity() {
		return (mFragment == null)
				? null
				: mFragment.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout parameters declared on the layout's root are not applied.
		View view = inflater.inflate(R.layout.list_menu, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter inflates rows with the application context of the main fragment's activity,
		// not this fragment's own context.
		final Context context = getAppContext();
		if (context != null) {
			SampleAdapter adapter = new SampleAdapter(this, context);
			// The add order fixes positions 0 to 10, which the switch in onListItemClick must
			// match. A non-empty last argument opens a headed group above that row, as on
			// positions 3 and 5.
			adapter.add(new SampleItem(this, getString(R.string.settings), R.drawable.settings, ""));
			adapter.add(new SampleItem(this, getString(R.string.whats_new), R.drawable.what_news, ""));
			
			// This label is a literal, so it is not translated with the resource strings.
			adapter.add(new SampleItem(this, "EXPLORER", R.drawable.gallery_instagram, ""));

			adapter.add(new SampleItem(this, getString(R.string.instaplace), R.drawable.instaplace, getString(R.string.apps)));
			adapter.add(new SampleItem(this, getString(R.string.instafood), R.drawable.instafood, ""));
			adapter.add(new SampleItem(this, getString(R.string.like_it), R.drawable.like, getString(R.string.more)));
			adapter.add(new SampleItem(this, getString(R.string.share_app), R.drawable.share, ""));
			adapter.add(new SampleItem(this, getString(R.string.rate_app), R.drawable.rate_app, ""));
			adapter.add(new SampleItem(this, getString(R.string.at_instaweatherpro), R.drawable.gallery_instagram, ""));
			adapter.add(new SampleItem(this, getString(R.string.more_free_apps), R.drawable.heart, ""));
			adapter.add(new SampleItem(this, getString(R.string.contact_us), R.drawable.letter, ""));
			setListAdapter(adapter);
		}
	}

	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		super.onListItemClick(l, view, position, id);
		
		SampleItem item = (SampleItem) l.getItemAtPosition(position);
		// Taps are ignored while the fragment is being removed, so no transaction or activity
		// start is issued from a departing fragment.
		if (item != null && !isRemoving()) {
			switch (position) {
			case 0: {
				AnalyticsUtils.sendStatistic("User Tap", "Show fragment Settings", "");
				// The commit is asynchronous, so the settings panel appears after this handler
				// returns.
				getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out).replace(R.id.menu_frame, mSettings).commit();
				// The menu is kept open so the settings panel is visible in place of this list.
				getSlidingFragmentActivity().showMenu();
				break;
			}
			case 1:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");
					startActivity(new Intent(getAppContext(), ActivityWhatNew.class));
				}
				break;
			case 2:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "EXPLORER", "");
					Intent intent = new Intent(getAppContext(), ActivityExplorer.class);
					// The explorer receives the current coordinates as "latitude" and "longitude"
					// extras from the shared localization model.
					intent.putExtra("latitude", ModelFacade.getLocalizationModel().getLatitude());
					intent.putExtra("longitude", ModelFacade.getLocalizationModel().getLongitude());
					startActivity(intent);
				}
				break;
			case 3: {
				AnalyticsUtils.sendStatistic("User Tap", "InstaPlace", "");
				Intent intent = null;
				
				// The first package is tried and, if it has no launcher activity, the free
				// package; getLaunchIntentForPackage returns null when a package is absent.
				intent = getAppContext().getPackageManager().getLaunchIntentForPackage("air.byss.mobi.instaplace");
					
				if (intent == null)
					intent = getAppContext().getPackageManager().getLaunchIntentForPackage("air.byss.mobi.instaplacefree");

				if (intent != null)
					startActivity(intent);
				else {
					// not installed: open the store, falling back to the web page when no market app is present
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id=air.byss.mobi.instaplacefree"));
					// resolveActivity returns null when no installed app handles the market
					// scheme, and the web store page is then used instead.
					if (intent.resolveActivity(getAppContext().getPackageManager()) == null)
						intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationInstaPlaceFree()));
					startActivity(intent);
				}
				break;
			}
			case 4: {
				AnalyticsUtils.sendStatistic("User Tap", "InstaFood", "");
				Intent intent = null;
				
				// Same lookup and store fallback as position 3, but the web address is written
				// inline.
				intent = getAppContext().getPackageManager().getLaunchIntentForPackage("air.byss.mobi.instafood");
					
				if (intent == null)
					intent = getAppContext().getPackageManager().getLaunchIntentForPackage("air.byss.mobi.instafoodfree");

				if (intent != null)
					startActivity(intent);
				else {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id=air.byss.mobi.instafoodfree"));
					if (intent.resolveActivity(getAppContext().getPackageManager()) == null)
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=air.byss.mobi.instafoodfree"));
					startActivity(intent);
				}
				break;
			}
			case 5:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "Like it", "");
					Intent intent;
					try {
						// throws when the Facebook app is not installed
						getAppContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);

						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));

					} catch (final Exception e) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
					}
					startActivity(intent);
				}

				break;
			case 6:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "Share app", "");
					Intent sendIntent = new Intent();
			        sendIntent.setAction(Intent.ACTION_SEND);
			        sendIntent.setType("text/plain");
			        // The share text is a resource string followed by a fixed link.
			        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with_instaweather_app) + " http://photoapp.example/ \n");
			        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photo_made_by_instaweather));
			        startActivity(sendIntent);
		        }
				break;
			case 7:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "Rate app", "");
					// The running package's own name is used, so the rating page matches whichever
					// build is installed.
					final String appName = getAppContext().getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://details?id=" + appName));
					if (intent.resolveActivity(getAppContext().getPackageManager()) == null)
						intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(appName)));
					startActivity(intent);
				}
				break;
			case 8:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "@exampleaccount - Instagram", "");
					try {
				        // Without the Instagram app, the launch intent is null and the next call
				        // throws, so the catch opens the same profile address as a plain view
				        // intent.
				        final Intent inta = getAppContext().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
				        inta.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
				        inta.setData(Uri.parse("http://instagram.com/_u/exampleaccount/"));
				        // setFlags replaces every flag the launch intent carried with SINGLE_TOP
				        // alone.
				        inta.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				        startActivity(inta);
				    } catch (Exception e) {
				        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/exampleaccount/")));
				    }					
				}

				break;
			case 9:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					AnalyticsUtils.sendStatistic("User Tap", "More app", "");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("market://search?q=pub:byss mobile"));
					if (intent.resolveActivity(getAppContext().getPackageManager()) == null)
						intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayByssMobileApplications()));
					startActivity(intent);
				}
				break;
			case 10:
				if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
					try {
						AnalyticsUtils.sendStatistic("User Tap", "Contact us", "");
						// A mailto URI built from the resource address limits the choice to mail
						// apps. Any exception while building or starting the intent is caught, and
						// the tap then has no effect.
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_us_to), null));
						intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject));
						// The body text comes from Logs, built from the application context.
						intent.putExtra(Intent.EXTRA_TEXT, Logs.getContactUsBody(getAppContext()));
						startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
