/*
 * Shows a fullscreen, heavily dimmed purchase dialog in which a square VideoView loops a bundled
 * raw video and an image acts as the buy button. initializeWith must supply the screen width and
 * height before the fragment is shown, because onCreateDialog sizes and positions the video as
 * fractions of those values. The positive listener is attached to the buy image while the dialog
 * is built, so it also has to be set beforehand.
 */
package mobi.cylerix.instaweather.dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class BuyDialogVideo extends DialogFragment {

	private String mPositiveText = "";
	private String mNegativeText = "";
	private OnClickListener mListenerPositive, mListenerNegative;
	private int mWidthScreen;

	private int mHeightScreeen;

	public void initializeWith(int widthScreen, int heightScreen) {
		mWidthScreen = widthScreen;
		mHeightScreeen = heightScreen;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_buy_video, null);
		Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The 0.85 dim only takes effect together with FLAG_DIM_BEHIND, which the next line adds.
		layoutParams.dimAmount = 0.85f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageView buyButton = (ImageView) dialogView
				.findViewById(R.id.layout_go_pro);

		VideoView videoView = (VideoView) dialogView.findViewById(R.id.video);
		// A VideoView surface normally sits behind its window, so without this the dialog
		// background would hide the video.
		videoView.setZOrderOnTop(true);

		// Height over width; for 1080x1920 this is about 1.778, giving an offset of (int)(0.178 *
		// 1920) = 341, then 341 / 8 = 42 by integer division. Ratios under 1.6 give a negative
		// offset that moves the video up.
		float dialogRatio = (float) mHeightScreeen / mWidthScreen;

		// pushes the video down on screens taller than 16:10
		int offset = (int) ((dialogRatio - 1.6f) * mHeightScreeen) / 8;
		"".concat(offset + " offset");

		// On a 1080x1920 screen the video is 450 px square, with a left margin of 109 px and a top
		// margin of 639 px, so with the offset of 42 its top edge lands at 681 px.
		int sizeVideo = (int) (mWidthScreen * 0.4167f);
		int leftMargin = (int) (mWidthScreen * 0.10185f);
		int topMargin = (int) (mHeightScreeen * 0.3333);
		"".concat(sizeVideo + " asda ");
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				sizeVideo, sizeVideo);
		layoutParam.setMargins(leftMargin, topMargin + offset, 0, 0);

		videoView.setLayoutParams(layoutParam);

		Uri video = Uri.parse("android.resource://air.byss.mobi.instaweatherfree/raw/aspen");

		videoView.setVideoURI(video);
		// Looping is switched on only once the player is prepared, because the MediaPlayer is
		// first handed over here. start() is called right away, and VideoView begins playback when
		// preparation finishes.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				mp.setLooping(true);

			}
		});
		videoView.start();

		buyButton.setOnClickListener(mListenerPositive);

		return dialog;
	}

	public void setmListenerPositive(OnClickListener mListenerPositive) {
		this.mListenerPositive = mListenerPositive;
	}

	public void setmListenerNegative(OnClickListener mListenerNegative) {
		this.mListenerNegative = mListenerNegative;
	}

	public void setmPositiveText(String mPositiveText) {
		this.mPositiveText = mPositiveText;
	}

	public void setmNegativeText(String mNegativeText) {
		this.mNegativeText = mNegativeText;
	}

}
