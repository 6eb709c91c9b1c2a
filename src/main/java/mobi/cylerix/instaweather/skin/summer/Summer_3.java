/*
 * Builds a square card framed by thin lines, with a large daytime greeting split over two lines
 * above a bottom line that holds the temperature and city name. addViews creates both labels and
 * measures the bottom label at construction. It then uses that width to leave a centered gap in
 * the bottom frame line, so the gap is sized from the text set in addViews. displayText later
 * rewrites both labels, and detectOnTouch links the bottom label to the city action and the
 * greeting to the custom-text action.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.LineView;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Summer_3 extends SkinsBase {

	private AutoScaleTextView mGoodMorningLabel;
	private AutoScaleTextView mLocalizationLabel;

	public Summer_3(RelativeLayout layout, WeatherModel oWeatherModel, LocalizationModel oLocalizationModel, int WidthAndHeightScreen,
                    int MarginSystemNotificationsAndStatusBar, String soLangCode, Constants.shareState iShareState, boolean iFreeVersion) {
		super(layout, oWeatherModel, oLocalizationModel, WidthAndHeightScreen, MarginSystemNotificationsAndStatusBar, soLangCode,
				iShareState, iFreeVersion);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
		addViews();
	}

	@Override
	public void displayText() {

		String cityName = StringUtils.kerningOn((mLocalizationModel.getCity()));
		mLocalizationLabel
				.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " | "
						+ cityName.trim());

		String goodMorningText = SkinsUtils.getDaytimeNameFullImplFromResource();
		String goodMorningTextAfterChange;
		// The first space becomes a line break, so "Good morning" turns into "Good" over
		// "morning"; a one-word greeting gets a leading break instead, so it also spans two lines,
		// with the word on the second.
		if (goodMorningText.contains(" "))
			goodMorningTextAfterChange = goodMorningText.replaceFirst(" ", "\n");
		else
			goodMorningTextAfterChange = "\n" + goodMorningText;
		mGoodMorningLabel.setText(goodMorningTextAfterChange);
	}

	private void addViews() {

		LayoutParams cityLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cityLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cityLabelParams.bottomMargin = (int) (mWidthScreen * 0.0325f);
		mLocalizationLabel = initSkinLabel(15f, 0,
				FontUtils.getHeuristicaBoldTypeface(mContext), cityLabelParams, false,
				true, 0, 0, 0, 0);
		// The cap of three quarters of the width is applied before the measure call below, which
		// sizes the frame gap.
		mLocalizationLabel.setMaxWidth((int) (mWidthScreen * 0.75f));
		mLocalizationLabel
				.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " | "
						+ StringUtils.kerningOn((mLocalizationModel.getCity())));
		// measure(0, 0) passes UNSPECIFIED specs, so the label reports its own size before any
		// layout pass; without it getMeasuredWidth would still be 0 when the frame gap is
		// computed.
		mLocalizationLabel.measure(0, 0);
		mSkinBackground.addView(mLocalizationLabel);

		// The greeting has a fixed height of 40% of the width and centered gravity, so the
		// two-line text sits in the middle of that box, 10% of the width above the bottom edge.
		LayoutParams goodMorningLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.4f));
		goodMorningLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		goodMorningLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		goodMorningLabelParams.bottomMargin = (int) (mWidthScreen * 0.1f);
		mGoodMorningLabel = initSkinLabel(42f, Gravity.CENTER,
				FontUtils.getLibreBaskervilleItalicTypeface(mContext), goodMorningLabelParams, false,
				false, 0, 0, 0, 0);
		mGoodMorningLabel.setId(R.id.customText);
		mGoodMorningLabel.setMaxLines(3);
		mSkinBackground.addView(mGoodMorningLabel);

		// BOTTOM (with a gap around the city label)
		int positionTopBottom = (int) (mWidthScreen * 0.05185f);
		int lineThickness = (int) (mWidthScreen * 0.00375f);
		int lineBreakOffset = (int) (mWidthScreen * 0.0315f);
		// At 1080 px wide, positionTopBottom is 55 and lineBreakOffset is 34. A label measured 500
		// wide then gives (1080 − 500) / 2 − 34 = 256, so the bottom line stops at x 256 and
		// resumes at 1080 − 256 = 824, leaving 34 px clear on each side of the centered label.
		int lineBreakLeftX = (mWidthScreen - mLocalizationLabel.getMeasuredWidth()) / 2 - lineBreakOffset;

		LineView lineBL = new LineView(mContext, lineThickness, positionTopBottom, mWidthScreen - positionTopBottom, lineBreakLeftX,
				mWidthScreen - positionTopBottom);
		mSkinBackground.addView(lineBL);
		LineView lineBR = new LineView(mContext, lineThickness, mWidthScreen - lineBreakLeftX, mWidthScreen - positionTopBottom,
				mWidthScreen - positionTopBottom, mWidthScreen - positionTopBottom);
		mSkinBackground.addView(lineBR);
		// LEFT
		LineView lineLeft = new LineView(mContext, lineThickness, positionTopBottom, positionTopBottom, positionTopBottom,
				mWidthScreen - positionTopBottom);
		mSkinBackground.addView(lineLeft);
		// TOP
		LineView lineTop = new LineView(mContext, lineThickness, positionTopBottom, positionTopBottom, mWidthScreen - positionTopBottom,
				positionTopBottom);
		mSkinBackground.addView(lineTop);
		// RIGHT
		LineView lineRight = new LineView(mContext, lineThickness, mWidthScreen - positionTopBottom, positionTopBottom,
				mWidthScreen - positionTopBottom, mWidthScreen - positionTopBottom);
		mSkinBackground.addView(lineRight);
	}

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mGoodMorningLabel, Constants.detectClickSkin.SET_TEXT);
    }
}
