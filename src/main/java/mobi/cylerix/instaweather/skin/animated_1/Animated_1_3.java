/*
 * Skin whose only content is an SVG animation chosen by the weather condition. Conditions are
 * tested in a fixed order: fog, partly cloudy, cloudy, rainy, snowy, stormy, night, then a sun
 * fallback, and the first match wins. displayText sets up the animation using the same order, and
 * showFrame loads the matching one-based asset for a frame.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;

public class Animated_1_3 extends SkinBaseSVGAnimated
{

	public Animated_1_3(RelativeLayout layoutForeground, WeatherModel weatherModel, LocalizationModel localizationModel, int width, int height, String skinNumber, Constants.shareState stateShare, boolean isPreview)
	{
		super(layoutForeground, weatherModel, localizationModel, width, height, skinNumber, stateShare, isPreview);
		
		// Frame 0 is shown in the constructor, but initAnimation only runs once displayText is
		// called.
		showFrame(0);
		mSVGImageView.setAlpha(.8f);
	}

	@Override
	public void displayText() 
	{
		// For each branch, the first initAnimation argument equals the count that showFrame passes
		// for the same condition (3, 5, 4, 4, 5, 4, 3).
		if (mWeatherModel.isFog() || mWeatherModel.isPartlyCloudy())
		{
			initAnimation(3, 6, 20);
		}
		else if (mWeatherModel.isCloudy())
		{
			initAnimation(5, 10, 20);
		}
		else if (mWeatherModel.isRainy())
		{
			initAnimation(4, 8, 20);
		}
		else if (mWeatherModel.isSnowy())
		{
			initAnimation(4, 8, 20);
		}
		else if (mWeatherModel.isStormy())
		{
			initAnimation(5, 10, 20);
		}
		else if (mWeatherModel.isNight())
		{
			initAnimation(4, 8, 20);
		}
		else
		{
			initAnimation(3, 6, 20);
		}
	}

	@Override
	public void showFrame(int frame)
	{
		// The order must match displayText, because a model matching several conditions (for
		// example rainy at night) takes the first branch in both methods.
		if (mWeatherModel.isFog())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/fog/fog-%d.svg", frame + 1, 3));
		}
		else if (mWeatherModel.isPartlyCloudy())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/sun/sun-%d.svg", frame + 1, 3));
		}
		else if (mWeatherModel.isCloudy())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/cloud/cloud-%d.svg", frame + 1, 5));
		}
		else if (mWeatherModel.isRainy())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/rain/rain-%d.svg", frame + 1, 4));
		}
		else if (mWeatherModel.isSnowy())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/snow/snow-%d.svg", frame + 1, 4));
		}
		else if (mWeatherModel.isStormy())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/storm/storm-%d.svg", frame + 1, 5));
		}
		else if (mWeatherModel.isNight())
		{
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/moon/moon-%d.svg", frame + 1, 4));
		}
		else
		{
			// Anything not matched above, like partly cloudy, uses the three-frame sun sequence.
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/3/sun/sun-%d.svg", frame + 1, 3));
		}
	}
}
