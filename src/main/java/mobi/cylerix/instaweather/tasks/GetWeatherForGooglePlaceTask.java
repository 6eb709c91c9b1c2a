/*
 * Fetches details for a place reference, stores them as the current location, then fetches current
 * conditions for that place's coordinates. It returns false if the reference is null, the details
 * request returns nothing, the details cannot be applied, or the conditions request returns
 * nothing. Otherwise it returns whatever the weather model reports after applying the conditions.
 */
package mobi.cylerix.instaweather.tasks;

import android.content.Context;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ParseLanguage;

import org.json.JSONObject;

public class GetWeatherForGooglePlaceTask extends AbstractTask<Void, Void, Boolean> {

	private Context mContext;
	private String mReference;

	public GetWeatherForGooglePlaceTask(Context context, String reference) {
		super();
		mContext = context;
		mReference = reference;
	}

	@Override
	protected Boolean executeCommand() {
		if (mReference == null) {
			return false;
		}

		JSONObject place = NetworkService.getJSONFromURL(
				GoogleURLRequest.getGoogleMapsPlaceDetails(mReference, Settings.getLanguage()), true, "maps.googleapis.com/maps/api/place/details",
				true, -1);
		if (place == null) {
			return false;
		}

		boolean success = ModelFacade.initializeLocationWithGooglePlaceDetails(place);

		if (success) {
			// The coordinates come from the model that the place details just filled in.
			double latitude = ModelFacade.getLocalizationModel().getGoogleLatitude();
			double longitude = ModelFacade.getLocalizationModel().getGoogleLongitude();
			
				// Only the conditions feature is requested here, unlike the seven features
				// GetWeatherForLocationTask asks for.
				JSONObject json = NetworkService.getJSONFromURL(
						WundergroundURLRequest.getURLRequest(latitude, longitude, ParseLanguage
								.languageMap.get(Settings.getLanguageWundeground()),
								new String[] { "conditions" }), latitude, longitude,
						"api.wunderground.com/api/conditions", true, true, true, -1, -1);
				if (json == null) {
					success = false;
				} else {
					success = ModelFacade.initializeWeatherWithGoogle(json);
				}
		}

		return success;
	}

}
