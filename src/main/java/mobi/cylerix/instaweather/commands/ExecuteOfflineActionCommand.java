/*
 * Works through queued offline photo actions while the device is online, turning each stored photo
 * into a finished weather picture. Each pass reads the next queued action, then loads the history
 * weather, the reverse geocode and, for some skins, the elevation for the capture's time and
 * place. The weather and geocode are read from the local cache first, then the offline cache, then
 * the network, and the results are written into the history models that generatePicture reads. The
 * photo is cropped, the chosen skin and timestamp are drawn over it, and the result is saved as a
 * JPEG before a notification is posted that leads to sharing. mSkinName is set while rendering and
 * read when the notification is built, so those two steps must run in that order.
 */
package mobi.cylerix.instaweather.commands;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.interfaces.Command;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.receivers.OfflineActionNotificationReceiver;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinSets;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.Timestamp;
import mobi.cylerix.instaweather.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.NotificationUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.ParseLanguage;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;
import mobi.cylerix.instaweather.utils.ShareUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteOfflineActionCommand implements Command<Void>{
	
	/**
	 * Held only for one execute run; once it is null, executeOfflineAction and generatePicture
	 * return at once, so a second execute does nothing.
	 */
	private Context mContext;
	private boolean mHasNoCreditsError = false;
	/**
	 * BitmapFactory.Options.inMutable exists from API 11, so older devices decode normally and
	 * convert the result to a mutable bitmap afterwards.
	 */
	private static final boolean HAS_API_11 = Build.VERSION.SDK_INT >= 11 ? true : false;
	
	/**
	 * Written by generatePicture from the rendered skin and sent along in the share intent extras.
	 */
	private String mSkinName;
	
	public ExecuteOfflineActionCommand(Context context){
		mContext = context;
	}

	@Override
	public Void execute() {
		boolean execute = true;
		while (execute && NetworkUtils.isOnline()) {
			execute = executeOfflineAction();
		}
		// Dropping the context makes this command single use and stops it from holding an Android
		// context after it finishes.
		mContext = null;
		return null;
	}
	
	/**
	 * Returns false when the queue is empty or any step fails, and the action is then left
	 * unexecuted. Returns true when the action was completed or dropped because its photo file is
	 * gone.
	 */
	private boolean executeOfflineAction() {
		
		if (mContext == null)
			return false;
		
		OfflineActionsCursor offlineAction = OfflineUtils.getOfflineAction();
		if (offlineAction == null)
			return false;
		if (offlineAction.getCount() == 0) {
			offlineAction.close();
			return false;
		}
		
		// Every field is copied out first because the cursor is closed before the slow network and
		// bitmap work.
		int offlineID = offlineAction.getID();
		String mediaPath = offlineAction.getMediaPath();
		String action = offlineAction.getAction();
		String shareTo = offlineAction.getShareTo();
		double latitude = offlineAction.getLatitude();
		double longitude = offlineAction.getLongitude();
		int skinSet = offlineAction.getSkinSet();
		int skin = offlineAction.getSkin();
		boolean skinUp = offlineAction.isSkinUp();
		Calendar timestamp = offlineAction.getTimestamp();
		Calendar localTimestamp = offlineAction.getLocalTimestamp();
		float cropScale = (float) offlineAction.getCropScale();
		Matrix cropMatrix = null;
		// Malformed crop data is only logged and leaves a null matrix or rect, which
		// getCroppedBitmap treats as "use the largest top-left square".
		try {
			cropMatrix = getMatrixFromJSON(offlineAction.getCropMatrix());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RectF cropRect = null;
		try {
			cropRect = getRectFromJSON(offlineAction.getCropRect());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		offlineAction.close();
		
		File photoFile = new File(mediaPath);
		// A missing source photo can never succeed, so the action is marked executed and true is
		// returned to move on instead of retrying it forever.
		if (!photoFile.exists()) {
			OfflineUtils.setOfflineActionExecuted(offlineID);
			return true;
		}
		
		Calendar current = Calendar.getInstance();
		int timestampYear = localTimestamp.get(Calendar.YEAR);
		int timestampMonth = localTimestamp.get(Calendar.MONTH);
		int timestampDay = localTimestamp.get(Calendar.DAY_OF_MONTH);
		int timestampHour = localTimestamp.get(Calendar.HOUR_OF_DAY);
		int timestampMinute = localTimestamp.get(Calendar.MINUTE);
		// Produces "HH:mm dd.MM.yyyy"; Calendar months count from zero, so MONTH 0 prints as 01.
		String timestampString = 
				String.format("%02d", timestampHour) + ":" + String.format("%02d", timestampMinute) + " " +
				String.format("%02d", timestampDay)  + "." + String.format("%02d", (timestampMonth + 1)) + 
				"." + timestampYear;
		
		boolean takePhoto = action.equals("picture");
		boolean takeVideo = action.equals("video");
		
		// The weather uses the stored timestamp while rendering uses localTimestamp. Either lookup
		// failing returns false before any bitmap is loaded.
		boolean isWeatherInitialized = initializeWeather(timestamp, latitude, longitude);
		if (!isWeatherInitialized)
			return false;
		
		boolean isGeocodeInitialized = initializeGeocode(latitude, longitude);
		if (!isGeocodeInitialized)
			return false;
		
		// these skins of set 8 also show the elevation
		if (skinSet == 8 && 
				(skin == 2 || skin == 3 || 
				skin == 4 || skin == 5 ||
				skin == 6)) {
			initializeElevation(latitude, longitude);
		}
		
		Bitmap initPhoto = null;
		
		try {
			initPhoto = loadOriginalPicture(photoFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean initPhotoCorrect = initPhoto != null;
		if (!initPhotoCorrect)
			return false;
		// Cropping comes before rendering because generatePicture draws straight onto the bitmap
		// it receives and returns that same object.
		initPhoto = getCroppedBitmap(initPhoto, cropMatrix, cropRect, cropScale);
		
		Bitmap photoWithSkin = generatePicture(initPhoto, skinSet, skin, initPhoto.getWidth(), initPhoto.getHeight(), skinUp, localTimestamp);
		boolean photoWithSkinCorrect = photoWithSkin != null;
		if (photoWithSkinCorrect){
			
		    File photoFileSaveTo = getPictureFileSaveTo(mContext);
			boolean savePicture = savePicture(
					mContext, 
					photoFileSaveTo, photoWithSkin,
					latitude, longitude, 0.0);
			// The action is marked executed only after the JPEG is written, so a failed save keeps
			// it queued for the next run.
			if (savePicture) {
				createPictureNotification("InstaWeather", mContext.getString(R.string.picture_is_ready_to_share), "", photoWithSkin, photoFileSaveTo, shareTo);
				OfflineUtils.setOfflineActionExecuted(offlineID);
			}
			// The bitmap is recycled on both the success and failure paths, after the notification
			// has built its large icon from it.
			photoWithSkin.recycle();
			if (!savePicture)
				return false;
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Requests the history for the calendar day of referenceTime, and the hour then picks the
	 * observation when the model is initialized. A response counts as usable only if it parses and
	 * has at least one observation and one daily summary.
	 */
	private boolean initializeWeather(Calendar referenceTime, double latitude, double longitude) {
		
		Calendar current = Calendar.getInstance();
		int timestampYear = referenceTime.get(Calendar.YEAR);
		int timestampMonth = referenceTime.get(Calendar.MONTH);
		int timestampDay = referenceTime.get(Calendar.DAY_OF_MONTH);
		int timestampHour = referenceTime.get(Calendar.HOUR_OF_DAY);
		int currentYear = current.get(Calendar.YEAR);
		int currentMonth = current.get(Calendar.MONTH);
		int currentDay = current.get(Calendar.DAY_OF_MONTH);
		
		String request = WundergroundURLRequest.getHistoryURLRequest(latitude, longitude, 
				ParseLanguage.languageMap.get(Settings.getLanguageWundeground()), 
				timestampYear, (timestampMonth + 1), timestampDay);
		// The date-specific prefix works as the condition key for offline cache entries, so
		// responses for different days at one place are kept apart.
		String condition = "api.wunderground.com/api/history/" + 
				WundergroundURLRequest.getHistoryCondition(
						timestampYear, (timestampMonth + 1), timestampDay);
		
		JSONObject json = null;
		
		// Weather is read from the local cache or the offline cache; with neither available it is
		// fetched from the network.
		boolean isLocalCacheAvailable = FileStorageUtils.isExistsInCache(request, true);
		
		if (isLocalCacheAvailable) {
			json = NetworkService.readFromLocalCache(request, true, false, -1);
		}
		else
		{
			String cacheFileName = OfflineUtils.selectFromOfflineCache(request, latitude, longitude, condition, -1, -1);
			
			if (cacheFileName != null) {
				json = NetworkService.readFromLocalCache(cacheFileName, false, false, -1);
			}
			else {
				json = NetworkService.getJSONFromURL(request, false, condition, false, -1);
			}
		}
		
		if (json == null)
			return false;
		
		if (!NetworkService.isValidResponse("api.wunderground.com/api/alerts/" + 
				"forecast/forecast10day/conditions/astronomy/hourly/geolookup/", json)) 
			return false;
		
		try {
			JSONObject jsonHistory = json.getJSONObject("history");
			JSONArray observations = jsonHistory.getJSONArray("observations");
			if (observations.length() == 0) {
				return false;
			}
			
			JSONArray dailysummary = jsonHistory.getJSONArray("dailysummary");
			if (dailysummary.length() == 0){
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		
		// The response is written back to the local cache and registered with its coordinates and
		// condition, so the cache lookups above can find it without the network.
		OfflineUtils.insertToOfflineCache(NetworkService.writeToLocalCache(request, json.toString()), request, latitude, longitude, condition);
		ModelFacade.initializeHistoryWeatherWithWunderground(json, timestampHour);
		
		return true;
	}
	
	/**
	 * Uses the same three-level source order as initializeWeather. A network reply that fails to
	 * parse leaves json null and the method returns false.
	 */
	private boolean initializeGeocode(double latitude, double longitude) {
		
		String googleMapsGeocode = GoogleURLRequest.getGoogleMapsGeocode(latitude, longitude, Settings.getLanguage());
		JSONObject json = null;
		
		boolean isLocalCacheAvailable = FileStorageUtils.isExistsInCache(googleMapsGeocode, true);
		
		if (isLocalCacheAvailable) {
			json = NetworkService.readFromLocalCache(googleMapsGeocode, true, false, -1);
		}
		else {
			
			String resultFromOfflineCache = OfflineUtils.selectFromOfflineCache(googleMapsGeocode, latitude, longitude, "maps.google.com/maps/api/geocode/", -1, -1);
			
			if (resultFromOfflineCache == null) {
				
				String result = NetworkService.getServerResponse(googleMapsGeocode);
				if (result == null){
					return false;
				} else {
					try {
						json = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				json = NetworkService.readFromLocalCache(resultFromOfflineCache, false, false, -1);
			}
		}
		
		if (json != null) {
			if (NetworkService.isValidResponse("maps.google.com/maps/api/geocode/", json)) {
				
				OfflineUtils.insertToOfflineCache(NetworkService.writeToLocalCache(googleMapsGeocode, json.toString()), googleMapsGeocode, latitude, longitude, "maps.google.com/maps/api/geocode/");
				ModelFacade.initializeHistoryLocationWithGoogle(json);
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Goes straight to the network with no caching. The caller ignores the result, so a failed
	 * elevation lookup never stops the action.
	 */
	private boolean initializeElevation(double latitude, double longitude) {
		
		String googleMapsElevation = GoogleURLRequest.getGoogleMapsElevation(latitude, longitude, Settings.getLanguage());
		String result = NetworkService.getServerResponse(googleMapsElevation);
		if (result == null)
			return false;		

		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (NetworkService.isValidResponse("maps.google.com/maps/api/elevation/", json))
			return ModelFacade.getLocalizationHistoryModel().initializeWithGoogleMapsElevation(json);
		else return false;
	}
	
	/**
	 * Returns null when there is no context or the screen size is still 0. Otherwise it returns
	 * the photo bitmap itself with the skin, timestamp and logo drawn on it.
	 */
	private Bitmap generatePicture(
			Bitmap photoOrginal,
			int skinSet,
			int skin,
			int photoOrginalWidth, 
			int photoOrginalHeight,
			boolean isSkinUp,
			Calendar timestamp) {
		
		if (mContext == null)
			return null;
		
		int screenWidth = ScreenUtils.width();
		int screenHeight = ScreenUtils.height();
		
		if (screenWidth == 0 || screenHeight == 0)
			return null;
		
		WeatherModel weatherModel = ModelFacade.getWeatherHistoryModel();
		LocalizationModel localizationModel = ModelFacade.getLocalizationHistoryModel();
		
		//setup RelativeLayout
		RelativeLayout rlLayout = new RelativeLayout(mContext);
		// The layout is made square, screenWidth by screenWidth, so the skin is laid out in the
		// same shape as the square crop it will cover.
		ViewGroup.LayoutParams relativeParams = rlLayout.getLayoutParams();
		if (relativeParams == null)
			relativeParams = new ViewGroup.LayoutParams(screenWidth, screenWidth);
		else {
			relativeParams.width = screenWidth;
			relativeParams.height = screenWidth;
		}

		rlLayout.setLayoutParams(relativeParams);
		
		SkinsBase skinBase = SkinSets.getSkin(skinSet , skin, rlLayout, screenWidth, screenHeight, weatherModel, localizationModel);
		mSkinName = skinBase.getSkinName();
		skinBase.setTodayDate(timestamp.getTime());
		skinBase.initSkin();
		skinBase.displayText();
		skinBase.show();
		
		// With the skin at the bottom, its offset is the square side minus the skin height. A
		// 1080-wide screen and a 200-high skin give an offset of 880.
		if (!isSkinUp)
			skinBase.setSkinPosition(screenWidth - skinBase.getSkinBackgroundHeight());
		
		// The timestamp is placed relative to the skin, so it has to be added after the skin has
		// its final position.
		Timestamp skinTimestamp = new Timestamp(mContext, rlLayout, screenWidth);
		skinTimestamp.addTimeStamp();
		skinTimestamp.positionTimeStamp(skinBase, isSkinUp);
		
		// Drawing through a Canvas needs a mutable bitmap, which loadOriginalPicture provides.
		Canvas canvas = new Canvas(photoOrginal);
		
		// The overlay is laid out at screen size and then stretched to the photo size. A
		// 1080-square layout drawn over a 2560-square crop is scaled up by about 2.37.
		Bitmap rlBitmap = toBitmap(rlLayout, photoOrginalWidth, photoOrginalHeight);
		
		canvas.drawBitmap(rlBitmap, 0.0f, 0.0f, null);
		PhotoUtils.addLogoOverlay(mContext, canvas, photoOrginal.getWidth(), photoOrginal.getHeight(), isSkinUp);
		rlBitmap.recycle();
		
		return photoOrginal;
	}
	
	/**
	 * Measures the view exactly at its layout-param size, lays it out, and copies the drawing
	 * cache before caching is turned off. If scaling throws, null is returned.
	 */
	private Bitmap toBitmap(View view, int width, int height) {
        view.measure(
        		View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY), 
                View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap returnedBitmap = null;
        try {
        	returnedBitmap = Bitmap.createScaledBitmap(viewBitmap, width, height, true);
        	viewBitmap.recycle();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return returnedBitmap;
    }
	
	/**
	 * Draws the view directly into a new ARGB_8888 bitmap sized from its layout params, with no
	 * drawing cache and no scaling.
	 */
	private Bitmap getBitmap(View v) {
		Bitmap b = Bitmap.createBitmap(
				v.getLayoutParams().width,
				v.getLayoutParams().height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.measure(0, 0);
		v.layout(0,0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);
		
		return b;
	}
	
	private File getPictureFileSaveTo(Context context) {
		return PhotoUtils.getOutputMediaFile(2, context); 
	}
	
	/**
	 * The decoded bitmap must be mutable because generatePicture draws on it with a Canvas.
	 */
	private Bitmap loadOriginalPicture(File photoFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (HAS_API_11)
			options.inMutable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
		if (!HAS_API_11)
			return PhotoUtils.convertToMutable(mContext, bitmap);
		return bitmap;
	}
	
	/**
	 * Compresses to JPEG at quality 90 in memory and writes the bytes to the file. Any exception
	 * closes the stream and returns false. The gallery scan and EXIF tags are applied only when
	 * the settings allow it, and success is true either way once the file is written.
	 */
	private boolean savePicture(
			Context context,
			File photoFile, 
			Bitmap photoWithSign,
			double latitude, double longitude, double altitude) {
		
		boolean success = false;
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoFile);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			photoWithSign.compress(Bitmap.CompressFormat.JPEG, 90, out);
			fos.write(out.toByteArray());
			fos.close();
		} 
		catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {}
			}
			return success;
		}
		
		success = true;
		
		if (!Settings.canSaveSharePhoto())
			return success;
		
		addToGallery(context, photoFile);
		PhotoUtils.saveExifPhoto(photoFile.getAbsolutePath(), latitude, longitude, altitude);
		
		return success;
	}
	
	/**
	 * Asks the media scanner to index the file so it appears in gallery apps.
	 */
	private void addToGallery(Context context, File file) {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(file);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	}
	
	private void sendStatisticsForPicture(String paramLabel, String paramValue){
	
		// Statistics go out under the "Share" category. The value and label arguments are passed
		// to AnalyticsUtils in the opposite order from this method's parameters.
		AnalyticsUtils.sendStatistic(mContext, "Share", paramValue, paramLabel);
	}
	
	private void sendStatisticsForVideo(String paramLabel, String paramValue){
		
		AnalyticsUtils.sendStatistic(mContext, "ShareVideo", paramValue, paramLabel);
	}
	
	/**
	 * If the large icon cannot be built, the exception is swallowed and the notification is posted
	 * without one. Tapping the notification sends a broadcast to OfflineActionNotificationReceiver
	 * instead of opening a share screen directly.
	 */
	private void createPictureNotification(String title, String header, String contentText, Bitmap picture, File photoFile, String shareTo){
		
		Bitmap largeIcon = null;
		try {
			largeIcon = NotificationUtils.createNotificationLargeIcon(mContext, picture);
		} catch (Exception e) {}
		
		Intent shareToIntent = getShareInReceiverIntent(photoFile, "image/jpeg", shareTo, mSkinName);
		
		// The id comes from the current time in milliseconds cut to an int, so notifications
		// posted at different moments do not replace each other.
		NotificationUtils.createNotification(
    			mContext,
    			true,
    			(int)System.currentTimeMillis(),
    			R.drawable.ic_launcher,
    			largeIcon,
    			title, header,
    			contentText,
    			true,
    			NotificationUtils.createPendingIntentForBroadcast(mContext, shareToIntent));
	}
	
	private Intent getViewIntent(File fileToShare, String picturedForm) {
    	Intent viewIntent = new Intent(Intent.ACTION_VIEW);
    	viewIntent.setDataAndType(Uri.fromFile(fileToShare), picturedForm);
    	return viewIntent;
	}
	
	/**
	 * The receiver reads the "file", "mime", "shareTo" and "skinName" extras set here.
	 */
	private Intent getShareInReceiverIntent(File fileToShare, String picturedForm, String sharedTo, String skinName) {
		
		Intent intent = new Intent(mContext, OfflineActionNotificationReceiver.class);
		intent.setAction("OFFLINE_ACTION_SHARE");
		intent.putExtra("file", fileToShare.getAbsolutePath());
		intent.putExtra("mime", "image/jpeg");
		intent.putExtra("shareTo", sharedTo);
		intent.putExtra("skinName", skinName);
		
		return intent;
	}
	
	private Intent getShareIntent(File fileToShare, String picturedForm) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));
		shareIntent.setType(picturedForm);
		return shareIntent;
	}
	
	/**
	 * Maps each recognised target name to its ShareUtils intent. An unknown name, or a helper that
	 * returns null, falls back to a plain ACTION_SEND. FLAG_ACTIVITY_NEW_TASK is needed to start
	 * an activity from a context that is not an activity.
	 */
	private Intent getShareToIntent(File fileToShare, String picturedForm, String sharedTo) {
		
		Intent intent = null;
		
		if (sharedTo.equals("INSTAGRAM")){
			intent = ShareUtils.getShareToInstagram(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else 
		if (sharedTo.equals("FACEBOOK")){
			intent = ShareUtils.getShareToFacebook(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else 
		if (sharedTo.equals("GOOGLE_PLUS")){
			intent = ShareUtils.getShareToGooglePlus(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("FOURSQUARE")){
			intent = ShareUtils.getShareToFoursquare(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("WHATSAPP")){
			intent = ShareUtils.getShareToWhatsApp(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("SNAPCHAT")){
			intent = ShareUtils.getShareToSnapchat(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("TWITTER")){
			intent = ShareUtils.getShareToTwitter(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("FLICKR")){
			intent = ShareUtils.getShareToFlickr(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else
		if (sharedTo.equals("WEIBO_SINA")){
			intent = ShareUtils.getShareToWeiboSina(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else 
		if (sharedTo.equals("WEIBO_TC")){
			intent = ShareUtils.getShareToWeiboTC(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else 
		if (sharedTo.equals("MMS")){
			intent = ShareUtils.getShareToMMS(mContext, Uri.fromFile(fileToShare), picturedForm);
		} else 
		if (sharedTo.equals("MAIL")){
			intent = ShareUtils.getShareToEmail(mContext, Uri.fromFile(fileToShare), picturedForm);
		}
		
		if (intent == null){
			intent = getShareIntent(fileToShare, picturedForm);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return intent;
	}
	
	/**
	 * Expects a JSON array of nine numbers in the row-major 3x3 order that Matrix.setValues uses.
	 * An empty string, null or "NULL" gives null, and fewer than nine entries throws JSONException
	 * to the caller.
	 */
	private Matrix getMatrixFromJSON(String str) throws JSONException {
		if (str == null || str.equals("") || str.equals("NULL"))
			return null;
		Matrix matrix = new Matrix();
		float[] temp = new float[9];
		JSONArray jsonArray = new JSONArray(str);
		temp[0] = (float) jsonArray.getDouble(0);
		temp[1] = (float) jsonArray.getDouble(1);
		temp[2] = (float) jsonArray.getDouble(2);
		temp[3] = (float) jsonArray.getDouble(3);
		temp[4] = (float) jsonArray.getDouble(4);
		temp[5] = (float) jsonArray.getDouble(5);
		temp[6] = (float) jsonArray.getDouble(6);
		temp[7] = (float) jsonArray.getDouble(7);
		temp[8] = (float) jsonArray.getDouble(8);
		matrix.setValues(temp);
		return matrix;
	}
	
	/**
	 * Reads four numbers as left, top, right and bottom. The same empty or "NULL" rule as
	 * getMatrixFromJSON applies.
	 */
	private RectF getRectFromJSON(String str) throws JSONException {
		if (str == null || str.equals("") || str.equals("NULL"))
			return null;
		float[] points = new float[4];
		JSONArray jSONArray = new JSONArray(str);
		points[0] = (float) jSONArray.getDouble(0);
		points[1] = (float) jSONArray.getDouble(1);
		points[2] = (float) jSONArray.getDouble(2);
		points[3] = (float) jSONArray.getDouble(3);
		return new RectF(points[0], points[1], points[2], points[3]);
	}
	
	/**
	 * The square side is the short edge divided by size. For a 3000x4000 photo with size 1.5, that
	 * is 2000. The rect gives the corner as a fraction of the photo: left -0.5 and right 1.5 give
	 * 3000 * -0.5 / -2 = 750, and top -0.25 and bottom 1.75 give 4000 * -0.25 / -2 = 500. The 2000
	 * square fits, so it is copied and then scaled back by 1.5 to 3000.
	 */
	private Bitmap getCroppedBitmap(Bitmap original, Matrix matrix, RectF rectf, float size){
		
		float scaleFactor = size;
		float matrixScale = size;
		float width = original.getWidth();
		float height = original.getHeight();
		int originalWidth = original.getWidth();
		int originalHeight = original.getHeight();
		int scaleTo = originalWidth;
		
		if (originalHeight > originalWidth)
			scaleTo = (int)((float)originalWidth / (float)scaleFactor);
		else
			scaleTo = (int)((float)originalHeight / (float)scaleFactor);
		
		if (matrix == null)
			matrix = new Matrix();
		// setScale replaces every matrix value, so the stored crop matrix has no effect and
		// createBitmap makes a plain copy of the region.
		matrix.setScale(1.0f, 1.0f);
		
		int left = rectf == null ? -1 : (int)(width * rectf.left / (rectf.left - rectf.right));
		int top = rectf == null ? -1 : (int)(height * rectf.top / (rectf.top - rectf.bottom));
		int squareSize = scaleTo;
		
		// fall back to the largest square from the top left corner if the crop lies outside the picture
		if (left < 0 || top < 0 || 
				left + squareSize > original.getWidth() ||
				top + squareSize > original.getHeight()){
			
			left = 0;
			top = 0;
			matrixScale = 1.0f;
			// In the fallback the square is the full short side, so 3000x4000 gives a 3000 square
			// at the origin with no rescaling.
			if (original.getWidth() > original.getHeight())
				squareSize = original.getHeight();
			else
				squareSize = original.getWidth();
		}
		
		Bitmap result = Bitmap.createBitmap(
				original, 
				left, 
				top, 
				squareSize, 
				squareSize, 
				matrix, 
				true);
		
		/*
    	 * Scale back and round to a multiple of 640px
    	 */
    	Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, (int)(result.getWidth()*matrixScale),(int)(result.getWidth()*matrixScale),true);
    	result = scaledBitmap;
    	result = PhotoUtils.scaleMultiple640Bitmap(result);
		
		return result;
	}
}
