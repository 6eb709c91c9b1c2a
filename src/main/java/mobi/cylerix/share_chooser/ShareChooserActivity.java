/*
 * Shows the apps that can receive a shared image or video and hands the picked one to
 * ShareManager. onCreate reads the media URI, MIME type and three string extras from the launching
 * intent into fields, and asks ShareManager.getSharableApp for matching apps: chat apps first,
 * then social apps, then the rest sorted by name. A row click passes the stored values to
 * ShareManager.shareToApp and closes the screen.
 */
package mobi.cylerix.share_chooser;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;

public class ShareChooserActivity extends Activity implements AdapterView.OnItemClickListener
{
	private Uri mMediaUri;
	private String mMediaType;
	private String mHashtags;
	private String mPhotoFromCamera;
	private String mSkinName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_chooser);

		AnalyticsUtils.sendScreenStatistic("View Share");

		/** Get intent values **/
		Intent intent = getIntent();
		// These fields are read only here and used later in onItemClick, so they hold whatever the
		// launching intent carried.
		mMediaUri = intent.getData();
		mMediaType = intent.getType();
		mHashtags = intent.getStringExtra("hashtag");
		mPhotoFromCamera = intent.getStringExtra("mPhotoFrom");
		mSkinName = intent.getStringExtra("mSkinName");

		/** Create list of applications which can handle this type of share **/
		ArrayList<ShareableApp> sharableApp = ShareManager.getSharableApp(getApplicationContext(), mMediaType);
		// The adapter inflates its rows with this activity as context.
		ShareChooserAdapter adapter = new ShareChooserAdapter(this, sharableApp);

		/** Set up list view **/
		ListView view = (ListView) findViewById(R.id.list);
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// getItemAtPosition returns the adapter's getItem result, which is always a ShareableApp.
		ShareableApp item = (ShareableApp) adapterView.getItemAtPosition(position);
		ShareManager.shareToApp(this, item, mMediaType, mMediaUri, mHashtags, mSkinName, mPhotoFromCamera);
		// The chooser closes right after the hand-off, whether the target app started or a "not
		// found" toast was shown.
		finish();
	}
}
