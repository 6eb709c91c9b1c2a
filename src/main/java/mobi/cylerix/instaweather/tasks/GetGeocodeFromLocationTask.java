/*
 * Turns a location into address and elevation data in the shared localization model. It first asks
 * the web geocode service. If that returns nothing, or leaves the model with errors, it falls back
 * to the platform Geocoder for a single address. It then requests elevation and applies it only
 * when the response is valid. The task returns true once these steps finish without an exception
 * in the Geocoder step, even if no address was found.
 */
package mobi.cylerix.instaweather.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONObject;

public class GetGeocodeFromLocationTask extends AbstractTask<Void, Void, Boolean> {

	private Context mContext;
	private Location mLocation;
	private boolean mUseHistory;

	public GetGeocodeFromLocationTask(Context context, Location location, boolean useHistory) {
		super();
		mContext = context;
		mLocation = location;
		mUseHistory = useHistory;
	}

	@Override
	protected Boolean executeCommand() {
		if (mLocation == null) {
			return false;
		}

		double latitude = mLocation.getLatitude();
		double longitude = mLocation.getLongitude();

		// The history flag is passed inverted: useHistory true sends false for this argument.
		JSONObject json = NetworkService.getJSONFromURL(
				GoogleURLRequest.getGoogleMapsGeocode(latitude, longitude, Settings.getLanguage()), latitude,
				longitude, "maps.google.com/maps/api/geocode/", (!mUseHistory), true, true, -1, -1);
		if (json != null) {
			ModelFacade.initializeLocationWithGoogle(json);
		}

		// Fall back to the platform geocoder when the web lookup fails
		if (json == null || ModelFacade.getLocalizationModel().hasErrors()) {
			Address googleAddress = null;
			Geocoder geocoder = new Geocoder(mContext);
			try {
				// An exception thrown here, for example when the Geocoder service fails, ends the
				// task with false and skips the elevation request.
				List<Address> googleAddressList = geocoder.getFromLocation(latitude, longitude, 1);
				if (googleAddressList.size() != 0) {
					googleAddress = googleAddressList.get(0);
				}
				if (googleAddress != null) {
					ModelFacade.initializeLocationWithGeocoder(googleAddress);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// Elevation is fetched even when geocoding found no address, because it needs only the
		// coordinates.
		json = NetworkService.getJSONFromURL(
				GoogleURLRequest.getGoogleMapsElevation(latitude, longitude, Settings.getLanguage()), latitude,
				longitude, "maps.google.com/maps/api/elevation/", (!mUseHistory), true, true, -1, -1);
		if (NetworkService.isValidResponse("maps.google.com/maps/api/elevation/", json)) {
			ModelFacade.getLocalizationModel().initializeWithGoogleMapsElevation(json);
		}

		// Clears both references, so the task holds neither the Context nor the Location after it
		// runs.
		mContext = null;
		mLocation = null;

		return true;
	}

	@Override
	public void release() {
		super.release();
		mContext = null;
		mLocation = null;
	}

}
