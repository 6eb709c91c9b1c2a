/*
 * Builds a card with a large temperature at the top, a short yellow bar beneath it, and a two-line
 * sentence naming the time of day and the city under that. The constructor sizes the background to
 * the full width and 44.5% of that width in height. It then calls addViews, which stacks the three
 * views through ids 1 and 2 so that each sits below the previous one. displayText fills the
 * temperature and the sentence, and detectOnTouch ties the temperature and sentence labels to
 * their touch actions.
 */
package mobi.cylerix.instaweather.skin.spring;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_11 extends SkinsBase {
	//label
	private TextView mTemperatureLabel;
	private TextView mCityLabel;
	
	public Spring_11(RelativeLayout container, WeatherModel weatherModel, LocalizationModel localisationModel, int skinWidthRatio,
					 int skinHeightRatio, String phoneOrientation, Constants.shareState intentSharing, boolean isRefacto) {
		super(container, weatherModel, localisationModel, skinWidthRatio, skinHeightRatio, phoneOrientation, intentSharing, isRefacto);
		// At a 1080 px width the background is (int)(1080 * 0.445) = 480 px tall.
		setSkinBackgroundParams(mWidthScreen, (int)((float)mWidthScreen * 0.445f), 0);
		addViews();
	}
	
	@Override
	public void displayText() {
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		
		// The city is chosen in this order: the model's city, then the Google city, then the
		// literal "the City" when neither is present.
		String formatedCity = "the City";
		if(mLocalizationModel.hasCity()){
			formatedCity = mLocalizationModel.getCity();
		} else if (mLocalizationModel.hasGoogleCity()){
			formatedCity = mLocalizationModel.getGoogleCity();
		}
		
		// The newline splits the sentence into two lines, "Lazy <daytime> in" followed by the
		// chosen city on the second line.
		mCityLabel.setText("Lazy "+SkinsUtils.getDaytimeName(false)+" in\n"+formatedCity);
	    setGravityCenterHorizontal(mTemperatureLabel);
	}
	
	//add views
	private void addViews() {
		/*---------------------------------------------------------------------*/
		/*----------------------TEMPERATURE------------------------------------*/
		/*---------------------------------------------------------------------*/
		RelativeLayout.LayoutParams paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																				  ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsLabel.topMargin = mBackgroundMargin;
		mTemperatureLabel = initSkinLabel(48, Gravity.NO_GRAVITY,
				FontUtils.getHelveticaNeueUltralightTypeface(mContext), paramsLabel, false, true, 0f, 0f, 0f, 0f);
		// Id 1 is the anchor for the divider's BELOW rule.
		mTemperatureLabel.setId(1);
		mSkinBackground.addView(mTemperatureLabel);
		
		
		/*---------------------------------------------------------------------*/
		/*------------------------DIVIDER--------------------------------------*/
		/*---------------------------------------------------------------------*/
		RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams((int)((float)mWidthScreen * 0.2595f),
																					 (int)((float)mWidthScreen * 0.0085f));
		// The divider is 25.95% of the width long and 0.85% thick, e.g. 280 by 9 px at a 1080 px
		// width, and is centred directly under the temperature.
		divider_params.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		divider_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		View divider = new View(mContext);
		divider.setLayoutParams(divider_params);
		// The drawable gets the same thickness as the divider's layout height, so the filled
		// rectangle covers the whole bar.
		divider.setBackgroundDrawable(createDottedDivider((int)((float)mWidthScreen * 0.0085f)));
		// Id 2 lets the city label place itself BELOW the divider.
		divider.setId(2);		
		mSkinBackground.addView(divider);
		
		/*---------------------------------------------------------------------*/
		/*--------------------------CITY---------------------------------------*/
		/*---------------------------------------------------------------------*/
		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsLabel.addRule(RelativeLayout.BELOW, divider.getId());
		paramsLabel.topMargin = (int) ((float) mWidthScreen * 0.03125f);
		mCityLabel = initSkinLabel(22, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				Typeface.DEFAULT_BOLD, paramsLabel, false, false, 0f, 0f, 0f, 0f);
		mSkinBackground.addView(mCityLabel);
		}
	
	//solid yellow divider drawable of the given height
	public Drawable createDottedDivider(int size) {
		// The intrinsic height makes the drawable report the given size. The FILL style, with no
		// path effect, paints the rectangle as one solid block in #ffdb4c.
		ShapeDrawable dotted = new ShapeDrawable(new RectShape());
		dotted.setIntrinsicHeight(size);
		Paint paint = dotted.getPaint();
		paint.setColor(Color.parseColor("#ffdb4c"));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(size);
		paint.setPathEffect(null);
		return dotted;
	}
	
	 @Override
	 public void detectOnTouch() {
		 mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		 mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_GOOGLE);
	 }
}
