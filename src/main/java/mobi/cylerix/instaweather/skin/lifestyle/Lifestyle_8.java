/*
 * Draws an analog clock skin. Hour and minute hand images are centred horizontally so their
 * bottoms meet the middle of the square, a city label sits below them, and ten weather icons ring
 * the dial starting from the current hour. The constructor derives the hand size and pivot from
 * the screen width and takes a Calendar once, so every angle reflects that moment. displayText
 * sets the hands at once, animations turns them to their angles over 500 ms, and resetAnimations
 * returns them to 0. Touches on the city label are reported as city edits.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.os.Build;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_8 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private int pointerWidth, pointerHeight;
	private ImageView mHoursPointer, mMinutesPointer;
	private Calendar c;
	private int pivotX, pivotY;
	private String[] mClockWeatherIcons;

	public Lifestyle_8(RelativeLayout layoutBackground,
			WeatherModel weatherModel, LocalizationModel localizationModel,
			int type, int skinId, String color, shareState mScreenoutputSkin,
			boolean sampleWeb) {
		super(layoutBackground, weatherModel, localizationModel, type, skinId,
				color, mScreenoutputSkin, sampleWeb);
		// The hand is 5% of the screen width wide and 31.25% tall. With a width of 640 that gives
		// 32 x 200 px.
		this.pointerWidth = (int) (mWidthScreen * 0.05f);
		this.pointerHeight = (int) (mWidthScreen * 0.3125f);
		this.c = Calendar.getInstance();
		// The pivot sits near the bottom centre of the hand image. With a width of 640, pivotX =
		// 16 + 2 = 18 and pivotY = 200 + 2 - 16 = 186.
		this.pivotX = (pointerWidth / 2 + 2);
		this.pivotY = pointerHeight + 2 - pointerWidth / 2;
		this.mClockWeatherIcons = mWeatherModel.getClockWeatherIcons()
				.getWeatherIcon();
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addPointersLayout();
		addLabel();
		addWeatherIcon(getActualTime());
		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());

		// Calendar.HOUR runs from 0 to 11, so the hour hand turns 30° per hour plus 0.5° per
		// minute. At 3:30 it sits at 90 + 15 = 105°, and the minute hand sits at 180°.
		float hourAngel = 360.f * (((float) c.get(Calendar.HOUR)) / 12.f)
				+ 360.f * (((float) c.get(Calendar.MINUTE)) / 60.f) / 12.f;
		float minutesAngel = 360.f * ((float) c.get(Calendar.MINUTE)) / 60.f;

		// On API 11 and above, zero-angle animations first replace any filled rotation left by
		// animations(). The hands are then turned through the view rotation properties.
		if (Build.VERSION.SDK_INT >= 11) {
			RotateAnimation rotate = new RotateAnimation(0, 0, pivotX, pivotY);
			mHoursPointer.startAnimation(rotate);
			rotate = new RotateAnimation(0, 0, pivotX, pivotY);
			mMinutesPointer.startAnimation(rotate);
			mHoursPointer.setPivotX(pivotX);
			mHoursPointer.setPivotY(pivotY);
			mHoursPointer.setRotation(hourAngel);
			mMinutesPointer.setPivotX(pivotX);
			mMinutesPointer.setPivotY(pivotY);
			mMinutesPointer.setRotation(minutesAngel);
		} else {
			// Below API 11 there is no rotation property, so a filled animation holds each hand at
			// its angle.
			RotateAnimation rotate = new RotateAnimation(0, hourAngel, pivotX,
					pivotY);
			rotate.setFillAfter(true);
			mHoursPointer.startAnimation(rotate);
			rotate = new RotateAnimation(0, minutesAngel, pivotX, pivotY);
			rotate.setFillAfter(true);
			mMinutesPointer.startAnimation(rotate);
		}

	}

	/**
	 * Margins fix the top-left corner. Callers add centring rules to the returned params
	 * afterwards.
	 */
	private ImageView initClockPointer(int left, int top, int resId,
			int pointWidth, int pointHeight) {
		ImageView skinView = new ImageView(mContext);
		skinView.setImageResource(resId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				pointWidth, pointHeight);
		lp.setMargins(left, top, 0, 0);
		skinView.setLayoutParams(lp);
		return skinView;
	}

	private ImageView initWeatherIcon(float heightRatio, float leftRatio,
			float topRatio, int pos) {
		ImageView skinView = new ImageView(mContext);
		// pos indexes the clock icon array. addWeatherIcon passes 0 to 9, so the array needs at
		// least ten entries.
		skinView.setImageResource(SkinsUtils.setWeatherIcon(
				mClockWeatherIcons[pos], WeatherIconType.UNCOLORED, mContext));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (mWidthScreen * heightRatio),
				(int) (mWidthScreen * heightRatio));
		lp.setMargins((int) (mWidthScreen * leftRatio),
				(int) (mWidthScreen * topRatio), 0, 0);
		skinView.setLayoutParams(lp);
		return skinView;
	}

	private int getActualTime() {
		return c.get(Calendar.HOUR);
	}

	private void addWeatherIcon(int atualTime) {

		double alpha = 0;
		float cos, sin;
		int position = 0;
		ImageView weatherIcons;
		float correctionFactor = 1.575f;
		// icons on the quarter hours are aligned to the edges, the others are placed on a circle
		for (int i = 0; i < 10; i++) {
			// Each step adds 30° (2π/12). Subtracting about π/2 starts the ring at the top of the
			// dial.
			alpha = 2 * Math.PI * i / 12 - correctionFactor;
			// position runs from the current hour up to hour + 9, so it ranges from 0 to 20.
			position = atualTime + i;
			if (position == 0 || position == 3 || position == 6
					|| position == 9 || position == 12 || position == 15
					|| position == 18 || position == 21) {
				// Quarter-hour icons are larger (16.5%) and have zero margins, so the layout rules
				// alone place them. 0 and 12 go top-centre, 3 and 15 right-centre, 6 and 18
				// bottom-centre, and 9 and 21 left-centre.
				weatherIcons = initWeatherIcon(0.165f, 0, 0, i);
				if (position == 0 || position == 12)
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams())
							.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (position == 3 || position == 15) {
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams())
							.addRule(RelativeLayout.CENTER_VERTICAL);
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}

				if (position == 6 || position == 18) {
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams())
							.addRule(RelativeLayout.CENTER_HORIZONTAL);
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams())
							.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}

				if (position == 9 || position == 21) {
					((RelativeLayout.LayoutParams) weatherIcons
							.getLayoutParams())
							.addRule(RelativeLayout.CENTER_VERTICAL);
				}
			} else {
				// Adding hour × 0.525 rad (about 30°) rotates the ring to the current hour. The
				// values are left/top margin fractions on a circle of radius 0.425 centred at
				// 0.4375. At hour 1 with i = 0, the angle is -1.05 rad, which gives left 0.649 and
				// top 0.069.
				cos = (float) (Math.cos(alpha + atualTime
						* 0.525f) * 0.425f + 0.875f / 2);
				sin = (float) (Math.sin(alpha + atualTime
						* 0.525f) * 0.425f + 0.875f / 2);

				weatherIcons = initWeatherIcon(0.125f, cos, sin, i);
			}

			// Crops each icon to fill its square box.
			weatherIcons.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mSkinBackground.addView(weatherIcons);
		}
	}

	private void addLabel() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Side margins of 21% each limit the label width. The top margin of about 17% is measured
		// from the bottom of the minute hand.
		params.setMargins((int) (mWidthScreen * 0.21f), (int) (mWidthScreen
				* 0.171875f), (int) (mWidthScreen * 0.21f), 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This rule needs mMinutesPointer and its id 1, so addPointersLayout must run before
		// addLabel.
		params.addRule(RelativeLayout.BELOW, mMinutesPointer.getId());
		mCityLabel = (AutoScaleTextView) initSkinLabel(30, 17, FontUtils.getDinProCondMediumTypeface(mContext),
				params, false, true, 0.f, 0.f, 0.f, 0.f);
		mSkinBackground.addView(mCityLabel);
	}

	private void addPointersLayout() {
		// Half the width minus the hand height puts the bottom of each hand at the vertical
		// centre. With a width of 640 that is 320 - 200 = 120.
		int top = mWidthScreen / 2 - pointerHeight;

		mHoursPointer = initClockPointer(0, top,
				R.drawable.skin_nike_hours, pointerWidth, pointerHeight);
		mMinutesPointer = initClockPointer(0, top,
				R.drawable.skin_nike_minutes, pointerWidth, pointerHeight);
		// The city label's BELOW rule refers to this id.
		mMinutesPointer.setId(1);

		((RelativeLayout.LayoutParams) mHoursPointer.getLayoutParams())
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((RelativeLayout.LayoutParams) mMinutesPointer.getLayoutParams())
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mSkinBackground.addView(mHoursPointer);
		mSkinBackground.addView(mMinutesPointer);
	}

	private void rotateClockPointer(float mAngleMeteo,
			ImageView mPointMeteo, int pivotX, int pivotY) {
		RotateAnimation rotate = new RotateAnimation(0, mAngleMeteo, pivotX,
				pivotY);
		// The animation takes 500 ms, and fillAfter keeps the hand at its end angle once the
		// animation stops.
		rotate.setDuration(500);
		rotate.setFillAfter(true);
		mPointMeteo.startAnimation(rotate);
	}

	@Override
	public void animations() {
		rotateClockPointer(360.f * (((float) c.get(Calendar.HOUR)) / 12.f)
				+ 360.f * (((float) c.get(Calendar.MINUTE)) / 60.f) / 12.f,
				mHoursPointer, pivotX, pivotY);
		rotateClockPointer(360.f * ((float) c.get(Calendar.MINUTE)) / 60.f,
				mMinutesPointer, pivotX, pivotY);
	}
	
	@Override
	public void resetAnimations() {
		// One zero-angle filled animation is shared by both hands. On API 11 and above, the
		// rotation that displayText set is cleared as well.
		RotateAnimation rotate = new RotateAnimation(0, 0, pivotX, pivotY);
		rotate.setFillAfter(true);
		mHoursPointer.startAnimation(rotate);
		mMinutesPointer.startAnimation(rotate);
		if (Build.VERSION.SDK_INT >= 11) {
			mHoursPointer.setPivotX(pivotX);
			mHoursPointer.setPivotY(pivotY);
			mHoursPointer.setRotation(0);
			mMinutesPointer.setPivotX(pivotX);
			mMinutesPointer.setPivotY(pivotY);
			mMinutesPointer.setRotation(0);
		}
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel,
				detectClickSkin.SET_CITY);
	}

}
