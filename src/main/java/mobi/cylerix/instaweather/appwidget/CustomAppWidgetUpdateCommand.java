/*
 * Builds a widget picture by drawing a weather skin over the newest suitable gallery photo.
 * execute queries MediaStore for all images, newest first, and picks a row through bucket and
 * location filters. It then decodes and squares the photo and fetches weather and reverse-geocode
 * data for the photo's coordinates or the caller's, reading the cache first and the network
 * otherwise. Finally it renders the skin views into a bitmap and draws that over the photo. A
 * failure in any step except the elevation lookup makes execute return null with a numeric code in
 * mError, and the models, picture path and URI stay in fields for the getters.
 */
package mobi.cylerix.instaweather.appwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.interfaces.Command;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinSets;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.ParseLanguage;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one execute call: execute overwrites the location, picture and model fields,
 * and the getters report what the last call left, including partial results when it stopped early.
 */
public class CustomAppWidgetUpdateCommand implements Command<Bitmap> {
    private static final String TAG = "AppWidgetUpdateCommand";

    /**
     * Distance passed to the offline cache lookup for geocode results; the weather lookup passes
     * the same value as a literal.
     */
    private static final int MIN_DISTANCE = 1000;
    /**
     * Session length passed to every readFromLocalCache call and to the weather cache selection;
     * the geocode selection passes -1 instead.
     */
    private static final int CACHE_SESSION_TIME = 7200000;

    private LocalizationModel mLocalizationModel;
    private WeatherModel mWeatherModel;

    private String mSkinSetName;
    private String mSkinName;
    private String mPictureFilePath;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    /**
     * Starts at 0 and is set back to 0 only when a picture is produced; every path in execute that
     * returns null writes a nonzero code first.
     */
    private int mError = 0;
    /**
     * Seeded from the constructor and replaced by the chosen photo's own coordinates when it has
     * them; -1 in both means no location.
     */
    private double mLatitude;
    private double mLongitude;
    private Uri mPictureFileUri;
    /**
     * Row count of the image query, checked before the bucket-only fallback scan.
     */
    private int mCursorCount;

    public CustomAppWidgetUpdateCommand(Context context,
                                        double latitude,
                                        double longitude,
                                        int width,
                                        int height,
                                        String skinSetName,
                                        String skinName) {
        mLatitude = latitude;
        mLongitude = longitude;
        mSkinSetName = skinSetName;
        mSkinName = skinName;
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Chooses the internal image store when the external storage state is not "mounted", and the
     * external store otherwise.
     */
    private Uri getUri() {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase("mounted")) {
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Bitmap execute() {
        // Without a context nothing can be initialized or queried, so execute fails with code 10
        // before any other work.
        if (mContext == null) {
            mError = 10;
            return null;
        }
        // The static helpers are initialized with this context before the weather, geocode and
        // skin steps use them.
        Settings.initializeWithContext(mContext);
        FileStorageUtils.initializeWithContext(mContext);
        OfflineUtils.initializeWithContext(mContext);
        NetworkUtils.initializeWithContext(mContext);
        ResourcesUtils.initializeWithResources(mContext.getResources());
        ParseLanguage.init(mContext);

        // Captured once, so the weather hour and the date shown by the skin come from the same
        // instant.
        Calendar calendar = Calendar.getInstance();

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        String selection = null;
        String[] selectionArgs = null;
        // Newest first, so the selection steps below favor the most recent picture that passes the
        // filters.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

        double latitude = -1.0d;
        double longitude = -1.0d;
        int width = -1;
        int height = -1;
        // An empty or failed query leaves no photo to use: code 3.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            mError = 3;
            return null;
        }
        String name;

        mCursorCount = cursor.getCount();

        // Moves the cursor onto the row to use; on false it has already set code 3.
        if (!getValidBucketAndLocationCursor(cursor)) {
            cursor.close();
            return null;
        }

        // The id is read as an int, and the URI is built from its decimal string under the
        // external images URI, the same table that was queried.
        long imageId = cursor.getInt(0);
        Uri contentUri = Uri.withAppendedPath(uri, Integer.toString((int) imageId));
        name = cursor.getString(1);
        // Column 9 is the MediaStore orientation in degrees, later applied as a rotation.
        int orientation = cursor.getInt(9);
        try {
            latitude = cursor.getDouble(4);
            longitude = cursor.getDouble(5);
            // A 0,0 position is treated as untagged, the same as -1,-1; a read failure leaves both
            // values at -1.
            if (latitude == 0.0f && longitude == 0.0f) {
                latitude = -1.0d;
                longitude = -1.0d;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Photo coordinates replace the caller's only when both are present; for a fallback photo
        // without GPS, caller values such as 48.1, 11.5 are kept.
        if (latitude != -1.0d && longitude != -1.0d) {
            mLatitude = latitude;
            mLongitude = longitude;
        }
        try {
            width = cursor.getInt(6);
            height = cursor.getInt(7);
            // A zero dimension marks the size as unknown, so getBitmapFromUri reads the real
            // bounds from the image data.
            if (width == 0 || height == 0) {
                width = -1;
                height = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPictureFilePath = name;
        mPictureFileUri = contentUri;

        new StringBuilder().append("Cursor ").append(name);
        new StringBuilder().append("Cursor ").append(latitude);
        new StringBuilder().append("Cursor ").append(longitude);
        new StringBuilder().append("Cursor ").append(width);
        new StringBuilder().append("Cursor ").append(height);

        cursor.close();
        // Fails with code 5 only when neither the photo nor the caller supplied a location.
        if (mLatitude == -1.0d && mLongitude == -1.0d) {
            mError = 5;
            return null;
        }

        // The photo is decoded before any network work. The DATA path is parsed as a URI, which
        // getBitmapFromUri opens through the content resolver first and, failing that, reads as a
        // file path.
        Bitmap bitmapWithoutEXIF = getBitmapFromUri(contentResolver, Uri.parse(mPictureFilePath), mWidth, mHeight, width, height, orientation);
        if (bitmapWithoutEXIF == null) {
            mError = 10;
            return null;
        }

        // Weather data is required; initializeWeather has already set its own code whenever it
        // returns null.
        mWeatherModel = initializeWeather(calendar, mLatitude, mLongitude);

        boolean hasInitializedWeather = mWeatherModel != null;
        new StringBuilder().append("initializeWeather() ").append(hasInitializedWeather);

        if (!hasInitializedWeather) {
            return null;
        }

        // Geocode data is required too. A null result is always reported as code 2, replacing the
        // 4 that initializeGeocode writes when offline.
        mLocalizationModel = initializeGeocode(mLatitude, mLongitude);

        boolean hasInitializedGeocode = mLocalizationModel != null;
        if (hasInitializedGeocode) {
            // The coordinates are copied onto the model so the skin sees the location actually
            // used, whether from the photo or the caller.
            mLocalizationModel.setLatitude(mLatitude);
            mLocalizationModel.setLongitude(mLongitude);
        }

        new StringBuilder().append("initializeGeocode() ").append(hasInitializedGeocode);

        if (!hasInitializedGeocode) {
            mError = 2;
            return null;
        }

        // Only the Winter skin set fetches elevation, and its result is ignored: a failed lookup
        // does not stop the picture, and any code 4 it writes is overwritten by the final
        // assignment below.
        if (mSkinSetName.equals("Winter")) {
            initializeElevation(mLocalizationModel, mLatitude, mLongitude);
        }

        new StringBuilder().append("generatePicture() ").append(bitmapWithoutEXIF.getWidth()).append(" ").append(bitmapWithoutEXIF.getHeight());

        // The skin is drawn directly onto the decoded photo, so the returned bitmap is that same
        // object.
        Bitmap generatedPicture = generatePicture(mWeatherModel, mLocalizationModel, bitmapWithoutEXIF, mSkinSetName, mSkinName, mWidth, mHeight, false, calendar);

        new StringBuilder().append("generatePicture() ").append(hasInitializedGeocode);

        boolean hasePictureGenerated = generatedPicture != null;
        // The final code overwrites anything written earlier in this call: 0 on success, 10 when
        // rendering produced nothing.
        if (!hasePictureGenerated) {
            mError = 10;
        } else {
            mError = 0;
        }

        return generatedPicture;
    }


    // Looks for a photo from an allowed bucket that has a location; falls back to any photo from an allowed bucket.
    private boolean getValidBucketAndLocationCursor(Cursor cursor) {

        // Two passes over the newest-first rows. The first takes the earliest row from the current
        // one on whose bucket is allowed and which has a location; if none is found, the cursor
        // rewinds and the earliest allowed row is taken regardless of location. For rows
        // [screenshots with GPS, Camera without GPS, Camera with GPS], the third is picked;
        // without the third, the second.
        if (isNotValidBucketName(cursor.getString(8)) || !hasLocation(cursor)) {
            while (cursor.moveToNext()) {
                if (!isNotValidBucketName(cursor.getString(8)) && hasLocation(cursor)) {
                    return true;
                }
            }
            // The count is nonzero whenever the query returned rows, so the rewind branch is the
            // normal route to the bucket-only pass.
            if (mCursorCount != 0) {
                cursor.moveToFirst();
                return getValidBucketCursor(cursor);
            }
            mError = 3;
            return false;
        }
        return true;
    }

    /**
     * Leaves the cursor on the first row, at or after the current one, whose bucket is allowed;
     * running off the end sets code 3.
     */
    private boolean getValidBucketCursor(Cursor cursor) {
        if (isNotValidBucketName(cursor.getString(8))) {
            do {
                if (!cursor.moveToNext()) {
                    mError = 3;
                    return false;
                }
            } while (isNotValidBucketName(cursor.getString(8)));
            return true;
        }
        return true;
    }

    private boolean isNotValidBucketName(String folderName) {
        // A row with no bucket name is accepted, not excluded.
        if (folderName == null) {
            return false;
        }
        // The match is case-insensitive but exact, so a bucket named Screenshots_2 passes.
        String bucketName = folderName.toLowerCase();
        return bucketName.equals("screenshots") ||
                bucketName.equals("instaweather") ||
                bucketName.equals("instaplace") ||
                bucketName.equals("instafood") ||
                bucketName.equals("instabike") ||
                bucketName.equals("flagface") ||
                bucketName.equals("instagram") ||
                bucketName.equals("download");
    }


    /**
     * A row counts as located unless both coordinates are 0 or both are -1; a single zero, as in
     * latitude 0 with longitude 12.3, still counts. A read error counts as no location.
     */
    private boolean hasLocation(Cursor cursor) {
        boolean hasLocation = false;
        try {
            double latitude = cursor.getDouble(4);
            double longitude = cursor.getDouble(5);
            if ((latitude != 0.0f || longitude != 0.0f) && (latitude != -1.0d || longitude != -1.0d)) {
                hasLocation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasLocation;
    }

    private WeatherModel initializeWeather(Calendar calendar, double latitude, double longitude) {
        JSONObject json = null;
        WeatherModel weatherModel = null;

        // Hour of the request time, passed to the weather model when it is built.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        String lang;
        // Maps the language setting through ParseLanguage's table; if the lookup throws, the raw
        // setting is used instead.
        try {
            lang = ParseLanguage.languageMap.get(Settings.getLanguageWundeground());
        } catch (Exception e) {
            e.printStackTrace();
            lang = Settings.getLanguageWundeground();
        }
        // Provider key that tags this data in the offline cache and selects the response check.
        String weatherProviderName = "api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/";

        String urlString = WundergroundURLRequest.getURLRequest(latitude, longitude, lang,
                new String[]{"alerts", "forecast", "forecast10day", "conditions", "astronomy", "hourly", "geolookup"});
        new StringBuilder().append("initializeWeather() ").append(urlString);
        // Looks for a cached weather file near these coordinates, within distance 1000 and the
        // session time; a hit is read from disk and a miss goes to the network.
        String fileExistsName = OfflineUtils.selectFromOfflineCache(urlString, latitude, longitude, weatherProviderName, 1000, CACHE_SESSION_TIME);
        if (fileExistsName == null) {
            // On a cache miss while offline the code is 4, and a null response gives 1. A parse
            // error leaves json null, which the block below retries.
            if (!NetworkUtils.isOnline(mContext)) {
                mError = 4;
                return null;
            }
            new StringBuilder().append("initializeWeather() file not found in file system, load from network: ").append(urlString);
            String jsonString = NetworkService.getServerResponse(mContext, urlString);
            new StringBuilder().append("initializeWeather() file not found in file system, load from network response: ").append(jsonString);
            if (jsonString == null) {
                mError = 1;
                return null;
            }
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The cached file can still come back null, which routes to the network refetch below.
            json = NetworkService.readFromLocalCache(fileExistsName, false, true, CACHE_SESSION_TIME);
        }

        // Second chance for both paths: one more network fetch with the same codes, ending with
        // code 1 if the text still does not parse.
        if (json == null) {
            if (!NetworkUtils.isOnline(mContext)) {
                mError = 4;
                return null;
            }
            new StringBuilder().append("initializeWeather() probably exists in filesystem but cache session is not valid, load from network: ").append(urlString);
            String jsonString = NetworkService.getServerResponse(mContext, urlString);
            new StringBuilder().append("initializeWeather() probably exists in filesystem but cache session is not valid: ").append(jsonString);
            if (jsonString == null) {
                mError = 1;
                return null;
            }
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                mError = 1;
                return null;
            }
        }

        // A response that parses but fails the provider check gives code 6.
        if (!NetworkService.isValidResponse(weatherProviderName, json)) {
            mError = 6;
            return null;
        }

        // Every accepted response, fresh or cached, is written back to the local cache and
        // registered again in the offline index for these coordinates.
        String fileName = NetworkService.writeToLocalCache(urlString, json.toString());
        OfflineUtils.insertToOfflineCache(fileName, urlString, latitude, longitude, weatherProviderName);
        weatherModel = new WeatherModel();
        weatherModel.initializeWithWunderground(json, hour);

        return weatherModel;
    }

    /**
     * Tries an exact URL cache entry first, then the offline index by distance with -1 in place of
     * a session time, then the network. A null network response, unparsable text or an invalid
     * response returns null without setting a code; execute then reports code 2.
     */
    private LocalizationModel initializeGeocode(double latitude, double longitude) {
        JSONObject json = null;
        LocalizationModel localizationModel = null;
        String geocodeProviderName = "maps.google.com/maps/api/geocode/";
        String urlString = GoogleURLRequest.getGoogleMapsGeocode(latitude, longitude, Settings.getLanguage());
        if (FileStorageUtils.isExistsInCache(urlString, true)) {
            json = NetworkService.readFromLocalCache(urlString, true, false, CACHE_SESSION_TIME);
        } else {
            String fileExasitsName = OfflineUtils.selectFromOfflineCache(urlString, latitude, longitude, geocodeProviderName, MIN_DISTANCE, -1);
            if (fileExasitsName == null) {
                if (!NetworkUtils.isOnline(mContext)) {
                    mError = 4;
                    return null;
                }
                String jsonString = NetworkService.getServerResponse(urlString);
                if (jsonString == null) {
                    return null;
                }
                try {
                    json = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                json = NetworkService.readFromLocalCache(fileExasitsName, false, false, CACHE_SESSION_TIME);
            }
        }

        // Only a response that passes the provider check is cached and turned into a model;
        // anything else leaves the result null.
        if (json != null) {
            new StringBuilder().append("initializeGeocode(): ").append(json.toString());
            new StringBuilder().append("initializeGeocode() NetworkService.isValidResponse(provider, json): ").append(NetworkService.isValidResponse(geocodeProviderName, json));
            if (NetworkService.isValidResponse(geocodeProviderName, json)) {
                String fileName = NetworkService.writeToLocalCache(urlString, json.toString());
                OfflineUtils.insertToOfflineCache(fileName, urlString, latitude, longitude, geocodeProviderName);
                localizationModel = new LocalizationModel();
                localizationModel.initializeWithGoogle(json);
            }
        }
        return localizationModel;
    }

    /**
     * Always queries the network, with no cache step, and returns whether the model accepted the
     * elevation data. It needs a non-null localization model, which execute provides by calling it
     * only after geocode succeeds.
     */
    private boolean initializeElevation(LocalizationModel localizationModel, double latitude, double longitude) {
        boolean hasInitializedElevation = false;
        String geocodeProviderName = "maps.google.com/maps/api/elevation/";
        String urlString = GoogleURLRequest.getGoogleMapsElevation(latitude, longitude, Settings.getLanguage());
        if (!NetworkUtils.isOnline(mContext)) {
            mError = 4;
            return false;
        }
        String jsonString = NetworkService.getServerResponse(urlString);
        if (jsonString == null) {
            return false;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkService.isValidResponse(geocodeProviderName, json)) {
            hasInitializedElevation = localizationModel.initializeWithGoogleMapsElevation(json);
        }
        return hasInitializedElevation;
    }

    /**
     * Lays the skin out in a root view of width by width, renders that to a width by height
     * bitmap, and draws it over the photo at 0,0.
     */
    private Bitmap generatePicture(WeatherModel weatherModel, LocalizationModel localizationModel, Bitmap bitmap, String skinSetName, String skinName, int width, int height, boolean mIsMap, Calendar calendar) {
        if (mContext == null) {
            return null;
        }
        RelativeLayout rootViewGroup = new RelativeLayout(mContext);
        ViewGroup.LayoutParams layoutParams = rootViewGroup.getLayoutParams();
        if (layoutParams == null) {
            // Height is also set from width, giving a square root view.
            layoutParams = new ViewGroup.LayoutParams(width, width);
        } else {
            layoutParams.width = width;
            layoutParams.height = width;
        }
        rootViewGroup.setLayoutParams(layoutParams);

        SkinsBase skinsBase = SkinSets.getSkin(mContext, skinName, rootViewGroup, width, height, weatherModel, localizationModel);
        // The skin steps run in this order: date, init, text, show; positioning follows show.
        skinsBase.setTodayDate(calendar.getTime());
        skinsBase.initSkin();
        skinsBase.displayText();
        skinsBase.show();

        if (!mIsMap) {
            // Places the skin so its background ends at the bottom of the square: width 400 with a
            // 120-high background puts it at y 280.
            int skinViewY = width - skinsBase.getSkinBackgroundHeight();
            skinsBase.setSkinPosition(skinViewY);
        }

        // A Canvas needs a mutable bitmap here; getBitmapFromUri decodes with inMutable set.
        Canvas canvas = new Canvas(bitmap);
        Bitmap bitmapOnlySkin = toBitmap(rootViewGroup, width, height);
        canvas.drawBitmap(bitmapOnlySkin, 0, 0, null);
        // The skin layer is recycled once drawn; only the photo bitmap is returned.
        bitmapOnlySkin.recycle();
        return bitmap;
    }

    private Bitmap toBitmap(View view, int scaledWidth, int scaledHeight) {
        // EXACTLY specs taken from the layout params make the view measure to the size set in
        // generatePicture before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The drawing cache is copied and then disabled, so the snapshot no longer depends on the
        // view's cache.
        view.buildDrawingCache();
        Bitmap source = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap bmp = null;
        try {
            // Scales the snapshot to the requested size; the unscaled copy is recycled only when
            // scaling succeeds, and a failure returns null.
            bmp = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
            source.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 0 after a successful execute; any other value is the code set by the step that failed.
     */
    public int getError() {
        return mError;
    }

    /**
     * DATA column of the chosen row; null until execute gets past row selection.
     */
    public String getPictureFilePath() {
        return mPictureFilePath;
    }

    /**
     * Decodes the photo with subsampling, rotates it by degrees, then center-crops and scales it
     * to scaledWidth by scaledHeight when it is larger in both dimensions. Any exception ends the
     * work and returns whatever bitmap was reached, possibly null.
     */
    private Bitmap getBitmapFromUri(ContentResolver contentResolver, Uri uri, int scaledWidth, int scaledHeight, int width, int height, int degrees) {
        new StringBuilder().append("getBitmapFromUri() ").append(scaledWidth).append("x").append(scaledHeight).append(" ").append(width).append("x").append(height);

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // When the size is unknown (both -1), only the bounds are read first, from the stream
            // or, if opening it fails, from the path as a file.
            if (width == -1 && height == -1) {
                options.inJustDecodeBounds = true;
                try {
                    InputStream input = contentResolver.openInputStream(uri);
                    BitmapFactory.decodeStream(input, null, options);
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    String filePath = uri.toString();
                    BitmapFactory.decodeFile(filePath, options);
                }
                width = options.outWidth;
                height = options.outHeight;
            }
            new StringBuilder().append("getBitmapFromUri() ").append(width).append("x").append(height);
            // The known or measured size and the target size go to BitmapUtils for the
            // inSampleSize used by the real decode.
            int sampleRate = BitmapUtils.calculateInSampleSize(width, height, scaledWidth, scaledHeight);
            options.inMutable = true;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleRate;
            try {
                InputStream input2 = contentResolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(input2, null, options);
                input2.close();
            } catch (Exception e) {
                // The file-path fallback also reads the EXIF orientation, replacing the MediaStore
                // degrees passed in.
                e.printStackTrace();
                String filePath = uri.toString();
                bitmap = BitmapFactory.decodeFile(filePath, options);
                ExifInterface exif = new ExifInterface(filePath);
                degrees = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = PhotoUtils.exifToDegrees(degrees);
            }
            // Rotation builds a new bitmap and recycles the unrotated one.
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(degrees);
                Bitmap bitmapRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = bitmapRotated;
            }

            new StringBuilder().append("getBitmapFromUri() bitmap: ").append(bitmap.getWidth()).append("x").append(bitmap.getHeight());

            // The image is cropped and scaled only when it is larger than the target in both
            // dimensions; otherwise it is returned at its decoded size.
            if (bitmap.getWidth() > scaledWidth && bitmap.getHeight() > scaledHeight) {
                // Crop to a centered square before scaling
                if (bitmap.getWidth() != bitmap.getHeight()) {
                    int dimension = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    Bitmap bitmapScaled;
                    // The offsets center the square: 750x1000 gives dimension 750, x 0 and y
                    // (1000-750)>>1 = 125.
                    bitmapScaled = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - dimension) >> 1, (bitmap.getHeight() - dimension) >> 1, dimension, dimension);
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    bitmap = bitmapScaled;
                }
                // The square is then scaled to the target, for example 750x750 to 400x400, and the
                // larger copy is recycled.
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = bitmapScaled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Set during execute before the geocode step, so it can be non-null even when execute returned
     * null.
     */
    public WeatherModel getWeatherModel() {
        return mWeatherModel;
    }

    /**
     * Set from the geocode step; null when that step failed or was not reached.
     */
    public LocalizationModel getLocalizationModel() {
        return mLocalizationModel;
    }

    /**
     * Content URI of the chosen row, set before any network step.
     */
    public Uri getPictureFileUri() {
        return mPictureFileUri;
    }
}
