package mobi.cylerix.instaweather.gallery;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.mp4parser.iso6709.ISO6709;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.StorageUtils;
import mobi.cylerix.instaweather.utils.UriUtils;

public class GalleryManager {

    /**
     * These codes tell image results from video results in the fragment's onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_PICK_VIDEO = 2;

    private SkinsManager mSkinsManager;
    private File mPhotoGalleryFile;
    private File mVideoGalleryFile;

    private Context mContext;

    private static final String WUNDERGROUND_WEATHER_PROVIDER = "Wunderground";
    private static final String WWO_WEATHER_PROVIDER = "WWO";

    public GalleryManager(Context context, SkinsManager skinsManager) {
        mContext = context;
        mSkinsManager = skinsManager;
    }

    /**
     * Sets the content of the 'photoGalleryFile'.
     *
     * @param photoGalleryFile The desired content to set.
     */
    public void setPhotoGalleryFile(File photoGalleryFile) {
        this.mPhotoGalleryFile = photoGalleryFile;
    }

    /**
     * Check that 'photoGalleryFile' exists.
     *
     * @return boolean that indicates if 'photoGalleryFile' exists or not.
     */
    public boolean isPhotoGalleryFileExists() {
        // This is false when no file has been set yet.
        return mPhotoGalleryFile != null && mPhotoGalleryFile.exists();
    }

    /**
     * Sends 'Gallery' screen statistics to server.
     * Sends 'Take photo from gallery' statistics to server.
     * Gets photo output media file.
     * Creates an 'intent' for getting photo from gallery.
     * Gets image from gallery.
     * If there is a gallery -
     * Saves the gallery image and calls 'onActivityResult' method.
     * Else -
     * Displays toast with the corresponding message.
     */
    public void openGalleryForPicture(Fragment fragment) {
        AnalyticsUtils.sendScreenStatistic("Gallery");
        AnalyticsUtils.sendStatistic("User Tap", "Take photo from gallery", "");

        // Each call creates a new output file and replaces any earlier mPhotoGalleryFile.
        mPhotoGalleryFile = PhotoUtils.getOutputMediaFile(3, mContext);

        Uri uri = Uri.fromFile(mPhotoGalleryFile);
        Intent intent = createActionPickIntent(uri, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startGalleryActivityOrError(fragment, intent, mPhotoGalleryFile, REQUEST_PICK_IMAGE);
    }

    /**
     * Sends 'Gallery' screen statistics to server.
     * Sends 'Take video from gallery' statistics to server.
     * Keeps the given video output file.
     * Creates an 'intent' for getting video from gallery.
     * Gets video from gallery.
     * If there is a gallery -
     * Saves the gallery video and calls 'onActivityResult' method.
     * Else -
     * Displays toast with the corresponding message.
     */
    public void openGalleryForVideo(Fragment fragment, File videoFileGallery) {
        AnalyticsUtils.sendScreenStatistic("Gallery");
        AnalyticsUtils.sendStatistic("User Tap", "Take video from gallery", "");

        mVideoGalleryFile = videoFileGallery;

        Uri uri = Uri.fromFile(mVideoGalleryFile);
        Intent intent = createActionPickIntent(uri, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");

        startGalleryActivityOrError(fragment, intent, videoFileGallery, REQUEST_PICK_VIDEO);
    }

    /**
     * Creates and configures 'Intent' for gallery import.
     *
     * @param uri uri of file to be imported from gallery.
     * @param uriContent MediaStore type of the imported content, image or video
     * @param type imported content mime type, for image "image/*", and for video "video/*".
     * @return Intent for gallery import.
     */
    private Intent createActionPickIntent(Uri uri, Uri uriContent, String type) {
        Intent intent = new Intent(Intent.ACTION_PICK, uriContent);
        intent.setType(type);
        // EXTRA_OUTPUT points at the file the caller prepared for the import.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        return intent;
    }

    /**
     * Starts gallery activity on success, else displays error message.
     *
     * @param fragment fragment on which to be shown, all setting from result
     * will be delivered to this fragement.
     * @param galleryFile file to be imported from gallery.
     * @param intent intent to be executed.
     * @param requestCode code with which fragment will be notified about
     * result in onActivityResult, order number of import request.
     */
    private void startGalleryActivityOrError(Fragment fragment, Intent intent, File galleryFile, int requestCode) {
        // resolveActivity returns null when no installed app handles the pick. Checking first
        // avoids ActivityNotFoundException and shows a toast instead.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // The target file is stored only when the picker can actually be started.
            if (requestCode == REQUEST_PICK_IMAGE) {
                StorageUtils.storePhotoGalleryFile(galleryFile);
            } else {
                StorageUtils.storeVideoGalleryFile(galleryFile);
            }

            fragment.startActivityForResult(intent, requestCode);
        } else {
            String gallery_import_not_supported = mContext.getString(R.string.error_gallery_import_not_supported);

            Toast.makeText(mContext, gallery_import_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Imports picture from gallery.
     */
    public void importPhotoFromGallery() {
        Uri uriPhotoGallery = StorageUtils.getStoredPhotoGalleryUri();
        if (uriPhotoGallery != null) {
            String filePath = getFilePathFromUri(mContext, uriPhotoGallery, MediaStore.Images.Media.DATA);

            String latitudeData = null;
            String longitudeData = null;
            Date exifDate = null;

            /**
             * Gets the absolute path to the gallery image,
             * and gets latLng from the EXIF metadata.
             */
            try {
                ExifInterface exif = new ExifInterface(filePath);
                exifDate = getExifDate(exif);
                // getLatLong fills this array only when it returns true; otherwise the zeros are
                // ignored.
                float[] latLong = {0, 0};
                boolean hasLatLong = exif.getLatLong(latLong);
                if (hasLatLong) {
                    latitudeData = getLatitudeData(latLong[0]);
                    longitudeData = getLongitudeData(latLong[1]);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            /** Gets latitude and longitude from metadata */
            if (latitudeData == null || longitudeData == null) {
                // The MediaStore columns are the fallback when EXIF reading failed or found no
                // coordinates.
                latitudeData = UriUtils.getFromMediaStore(mContext, uriPhotoGallery, MediaStore.Images.ImageColumns.LATITUDE);
                longitudeData = UriUtils.getFromMediaStore(mContext, uriPhotoGallery, MediaStore.Images.ImageColumns.LONGITUDE);
            }

            /**
             * If the there is no latitude and longitude in the metadata, then it displays alert dialog window with corresponding message.
             * Also in this case current location remains.
             * Otherwise, sends the 'History' statistics to the server,
             * turns off the usage of the GPS location provider, redefines the location,
             * caches the current localization and figures out the user's location.
             */
            if (!haveLatLng(latitudeData, longitudeData)) {
                // If no location is known, one is requested so the current location stays usable
                // after the dialog.
                if(!NetworkController.hasLocation()) {
                    NetworkController.getLocation();
                }

                showNoExifDialog();
            } else {
                /**
                 * Get weather forecast for the picture loaded from the gallery.
                 * Wunderground for weather forecast is used if date when image was taken less than three hours ago.
                 */
                Date dateFromLocation = exifDate;

                Calendar currentDate = Calendar.getInstance();
                Date currentDateTime = currentDate.getTime();
                long currentDateTime_long = currentDateTime.getTime();
                // Without an EXIF date the photo counts as taken now, so it always falls on the
                // Wunderground side of the 3-hour check.
                long dateFromLocation_long = currentDateTime_long;
                if (dateFromLocation != null) {
                    dateFromLocation_long = dateFromLocation.getTime();
                }

                String weatherProvider;
                // Photos older than 3 hours (3 * 60 * 60 * 1000 = 10,800,000 ms before now) use
                // WWO with history weather; anything newer uses Wunderground. For example, a
                // picture taken 4 hours ago gives WWO, and one taken 2 hours ago gives
                // Wunderground.
                if (dateFromLocation_long < currentDateTime_long - 3 * 60 * 60 * 1000) {
                    weatherProvider = WWO_WEATHER_PROVIDER;
                    GetWeatherForLocationTask.useHistoryWeather = true;
                } else {
                    weatherProvider = WUNDERGROUND_WEATHER_PROVIDER;
                    GetWeatherForLocationTask.useHistoryWeather = false;
                }

                // The values come from EXIF floats or from MediaStore strings. A non-numeric
                // string would throw NumberFormatException here, and it is not caught.
                double latitude = Double.parseDouble(latitudeData);
                double longitude = Double.parseDouble(longitudeData);

                /**
                 *
                 * Creates location that containing a name of the location provider, geographic coordinates
                 * along with other information represented at the time when it was taken.
                 */
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(latitude);
                location.setLongitude(longitude);

                // The current localization is cached only on the first import of a sequence and
                // only if it has results. Line 266 sets the flag, so later imports don't overwrite
                // the cached copy.
                if (!Settings.isLocationOrWeatherChangedDuringImport() && ModelFacade.getLocalizationModel().hasResults()) {
                    ModelFacade.cacheLocalizationModel();
                }

                // GPS is turned off before the imported location is geocoded.
                NetworkController.setIsGPSEnabled(false);

                // This runs only after the provider check, which used the time captured before
                // currentDate is moved to the EXIF date. The year, month, day and hour below then
                // describe when the photo was taken.
                if (dateFromLocation != null) {
                    currentDate.setTime(dateFromLocation);
                }

                int mYear = currentDate.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so +1 gives 1..12. For example, March is 2 and
                // becomes 3.
                int mMonth = currentDate.get(Calendar.MONTH) + 1;
                int mDay = currentDate.get(Calendar.DATE);
                int mHour = currentDate.get(Calendar.HOUR_OF_DAY);

                // The photo date goes to the skins manager when there is one, and to the model
                // otherwise.
                if (mSkinsManager != null) {
                    mSkinsManager.setTodayDate(currentDate.getTime());
                } else {
                    ModelFacade.setTodayDate(currentDate.getTime());
                }

                NetworkController.getGeocodeFromLocation(location, mYear, mMonth, mDay, mHour);

                // This must stay after the caching check above, or the first import would skip
                // caching.
                Settings.setLocationOrWeatherChangedDuringImport(true);

                AnalyticsUtils.sendStatistic("History", "gallery_import_picture_use_history", weatherProvider);
            }
        }
    }

    /**
     * Imports video from gallery.
     */
    public void importVideoFromGallery() {
        Uri uriVideoGallery = StorageUtils.getStoredVideoGalleryUri();
        if (uriVideoGallery != null) {
            String filePath = getFilePathFromUri(mContext, uriVideoGallery, MediaStore.Video.Media.DATA);

            /**
             * Initializes 'MediaMetadataRetriever' object,
             * sets data source to the gallery video
             * and gets the latitude and longitude from metadata.
             */
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            String metadata = null;
            try {
                retriever.setDataSource(filePath);
                metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            } catch (Exception e) {
            }

            // Exceptions from the retriever are swallowed above, so release is always reached.
            try { retriever.release(); } catch (Exception e) { }

            /** If the metadata is not null - gets latitude and longitude from it. */
            String latitudeData = null;
            String longitudeData = null;
            ISO6709 iso6709 = null;
            // With no location metadata at all, the method ends silently: there is no dialog and
            // no location request.
            if (metadata != null) {
                boolean isDefaultLocation = false;
                try {
                    iso6709 = new ISO6709(metadata);
                    latitudeData = String.valueOf(iso6709.getLatitude());
                    longitudeData = String.valueOf(iso6709.getLongitude());
                } catch (Exception e) {
                    isDefaultLocation = true;
                }

                // The MediaStore columns are used only when the ISO 6709 string could not be
                // parsed.
                boolean processNewLocation = iso6709 != null && !isDefaultLocation;
                if (!processNewLocation) {
                    /** Gets latitude and longitude from metadata */
                    latitudeData = UriUtils.getFromMediaStore(mContext, uriVideoGallery, MediaStore.Images.ImageColumns.LATITUDE);
                    longitudeData = UriUtils.getFromMediaStore(mContext, uriVideoGallery, MediaStore.Images.ImageColumns.LONGITUDE);
                }
                /**
                 * If the latitude and longitude were obtained from metadata,
                 * then sends statistic to the server,
                 * turns off GPS location, obtains and caches new location.
                 */
                if (haveLatLng(latitudeData, longitudeData)) {
                    // dateFromLocation is always null here, so a video always counts as taken now.
                    // That means Wunderground, useHistoryWeather false, and today's date and hour
                    // go to the geocode request.
                    Date dateFromLocation = null;

                    Calendar currentDate = Calendar.getInstance();
                    Date currentDateTime = currentDate.getTime();
                    long currentDateTime_long = currentDateTime.getTime();
                    long dateFromLocation_long = 0;
                    if (dateFromLocation == null) {
                        dateFromLocation_long = currentDateTime_long;
                    } else {
                        dateFromLocation_long = dateFromLocation.getTime();
                    }

                    String weatherProvider;
                    if (dateFromLocation_long < currentDateTime_long - 3 * 60 * 60 * 1000) {
                        weatherProvider = WWO_WEATHER_PROVIDER;
                        GetWeatherForLocationTask.useHistoryWeather = true;
                    } else {
                        weatherProvider = WUNDERGROUND_WEATHER_PROVIDER;
                        GetWeatherForLocationTask.useHistoryWeather = false;
                    }

                    /**
                     * Creates location that containing a name of the location provider, geographic coordinates
                     * along with other information represented at the time when it was taken.
                     */
                    Location location = new Location(LocationManager.GPS_PROVIDER);

                    double latitude = Double.parseDouble(latitudeData);
                    double longitude = Double.parseDouble(longitudeData);

                    location.setLatitude(latitude);
                    location.setLongitude(longitude);

                    if (!Settings.isLocationOrWeatherChangedDuringImport() && ModelFacade.getLocalizationModel().hasResults()) {
                        ModelFacade.cacheLocalizationModel();
                    }

                    NetworkController.setIsGPSEnabled(false);

                    int mYear = currentDate.get(Calendar.YEAR);
                    int mMonth = currentDate.get(Calendar.MONTH) + 1;
                    int mDay = currentDate.get(Calendar.DATE);
                    int mHour = currentDate.get(Calendar.HOUR_OF_DAY);

                    if (mSkinsManager != null) {
                        mSkinsManager.setTodayDate(currentDate.getTime());
                    } else {
                        ModelFacade.setTodayDate(currentDate.getTime());
                    }
                    NetworkController.getGeocodeFromLocation(location, mYear, mMonth, mDay, mHour);

                    Settings.setLocationOrWeatherChangedDuringImport(true);

                    AnalyticsUtils.sendStatistic("History", "gallery_import_video_use_history", weatherProvider);

                }
                else {
                    if (!NetworkController.hasLocation()) {
                        NetworkController.getLocation();
                    }

                    showNoExifDialog();
                }
            }
        }
    }

    /**
     * Returns path to the last taken photo.
     *
     * @param context the context in which the method is called.
     *
     * @return path to the last taken photo.
     */
    public String getLastPhotoPath(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Rows are newest first by DATE_TAKEN, so the first row that passes the checks is the most
        // recent usable photo.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        String picturePath = null;
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }

            return picturePath;
        } else {
            int count = cursor.getCount();
            cursor.moveToFirst();

            // The loop stops at the first path that passes the folder checks and exists on disk.
            // If no row passes, picturePath ends as null.
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                /**
                 * Gets the path to the image at the specified index.
                 * Skips images from the app folders unless they are the original or cropped copies.
                 */
                picturePath = cursor.getString(1);
                if (isPhotoPathCorrect(picturePath, "instaplace")
                        && isPhotoPathCorrect(picturePath, "instaweather")
                        && isPhotoPathCorrect(picturePath, "instafood")
                        && isPhotoPathCorrect(picturePath, "instabike")) {
                    /**
                     * If picture does not exist in the file system and
                     * index to walk was not exceeded, tries the previous picture
                     */
                    File f = new File(picturePath);
                    if (f.exists()) {
                        break;
                    } else {
                        picturePath = null;
                        continue;
                    }
                } else {
                    picturePath = null;
                    continue;
                }

            }

            cursor.close();

            return picturePath;
        }
    }

    /**
     * Validates 'path' to avoid specific folder.
     * Checks that the path does not contain the folder name,
     * unless it points to an original or cropped copy.
     *
     * @param path path to the image to validate it.
     * @param folder specific folder name.
     *
     * @return 'true' if the path does not contain the folder name or contains its "_org" / "_crop" form, else 'false'.
     */
    private boolean isPhotoPathCorrect(String path, String folder) {
        // The check is a case-sensitive substring match. For example, "/x/instaweather/a.jpg"
        // gives false, while "/x/instaweather_org/a.jpg" and "/x/instaweather_crop/a.jpg" give
        // true.
        return !path.contains(folder)
                || path.contains(folder + "_org")
                || path.contains(folder + "_crop");
    }

    /**
     * Gets file path pointed by Uri.
     *
     * @param context
     * @param uri Uri to extract path from
     * @param mediaStorePathField MediaStore column to read the path from if the uri has none
     * @return returns valid file absolute path if any, otherwise null
     */
    private String getFilePathFromUri(Context context, Uri uri, String mediaStorePathField) {
        // The path is tried in this order: the UriUtils helper, then the uri's own path, then the
        // MediaStore column. The result is null only when all three give null.
        String path = UriUtils.getPictureFilePathFromUri(context, uri);

        if (path == null) {
            path = uri.getPath();
            if (path == null) {
                path = UriUtils.getFromMediaStore(context, uri, mediaStorePathField);
            }

            if (path == null) {
                path = null;
            }
        }

        return path;
    }

    private Date getExifDate(ExifInterface exifFromPhoto) {
        String exifDateString = exifFromPhoto.getAttribute(ExifInterface.TAG_DATETIME);
        // EXIF DateTime carries no time zone, so it is parsed in the device's default zone.
        // Locale.US keeps the digits and separators parseable whatever the default locale is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);

        Date dateFromExif = null;
        // A missing or unparsable date gives null, and the caller then treats it as now.
        if (exifDateString != null) {
            try {
                dateFromExif = formatter.parse(exifDateString);
            } catch (ParseException e) {
                dateFromExif = null;
                e.printStackTrace();
            }
        }
        return dateFromExif;
    }

    /**
     * Only the exact string "0.0" counts as a missing coordinate. Both values must be present and
     * nonzero, so a photo on the equator or on the prime meridian is treated as having no
     * location.
     */
    private boolean haveLatLng(String latitudeData, String longitudeData) {
        return latitudeData != null
                && longitudeData != null
                && !latitudeData.equals("0.0")
                && !longitudeData.equals("0.0");
    }

    private String getLatitudeData(float f) {
        return String.valueOf(f);
    }

    private String getLongitudeData(float f) {
        return String.valueOf(f);
    }

    /**
     * mContext must be able to host a dialog window, so it has to be an Activity context rather
     * than the application context.
     */
    private void showNoExifDialog() {
        new AlertDialog.Builder(mContext, R.style.Widget_Instaweather_Dialog)
                .setMessage(R.string.no_exif_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

}
