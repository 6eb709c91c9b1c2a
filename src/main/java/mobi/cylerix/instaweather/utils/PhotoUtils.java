/*
 * Static helpers for the app's photo pipeline: naming output files in a public pictures folder,
 * registering them with the media scanner, drawing the app logo and an optional custom logo onto a
 * canvas, loading a photo and cropping it to the square visible in a PhotoViewAttacher, writing
 * GPS EXIF tags and resizing bitmaps. getPhoto calls rotationForImage, which uses exifToDegrees
 * for file URIs, then convertToMutable so the result can be drawn on. saveExifPhoto builds its tag
 * values with convertCoordinates and the hemisphere helpers. No state is kept between calls; the
 * overlay methods read display options from Settings.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoUtils {
	
	/**
	 * Only builds a path and never creates the file. The public pictures folder is preferred; if
	 * it cannot be created, a folder in internal app storage is tried, and null is returned if
	 * that fails too.
	 */
	public static File getOutputMediaFile(int type, Context context){

	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	              Environment.DIRECTORY_PICTURES), "InstaWeather");

	    // Create the storage directory if it does not exist, falling back to internal storage
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            
	        	mediaStorageDir = new File(context.getFilesDir(), "InstaWeather");
	        	
	        	if(!mediaStorageDir.exists()){
	        		if(!mediaStorageDir.mkdirs()){
	        			return null;
	        		}
	        	}
	        } 
	    }
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    File mediaFile;
	    // Types 1 to 7 pick a prefix and extension, e.g. type 3 gives
	    // instaweather_crop_<timestamp>.jpg; any other type returns null. The timestamp is to the
	    // second, so two calls with the same type in one second give the same path, and type 7
	    // always gives the same list_file.txt.
	    if (type == 1){
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
	        "instaweather_org_"+ timeStamp + ".jpg");
	    } else if(type == 2) {
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
	            	        "instaweather_"+ timeStamp + ".jpg");
	    } else if(type == 3) {
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
	            	        "instaweather_crop_"+ timeStamp + ".jpg");
	    } else if(type == 4) {    
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        	        "instaweather_org_vid_"+ timeStamp + ".mp4");
	    } else if(type == 5) {    
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        	        "instaweather_skin_"+ timeStamp + ".png");
	    } else if(type == 6) {    
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        	        "instaweather_"+ timeStamp + ".gif");
	    } else if(type == 7) {    
	    	mediaFile = new File(mediaStorageDir.getPath() + File.separator +
        	        "list_file.txt");
	    } else {
	        return null;
	    }
	    
	    return mediaFile;
	}
	
	public static void addToGallery(final Context context, final File file){
		addToGallery(context, Uri.fromFile(file));
	}
	
	public static void addToGallery(final Context context, final Uri uri){
    	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    	mediaScanIntent.setData(uri);
    	// The scan request is broadcast only when a context is given; a null context silently does
    	// nothing.
    	if(context!=null) context.sendBroadcast(mediaScanIntent);
	}
	
	public static void addLogoOverlay(final Context context, SkinsManager sm, 
									 final Canvas canvas, final float width, float height){
		// Nothing is drawn without an active skin. The app logo is scaled to 37.38% of the canvas
		// width and 10.11% of its height and drawn at 58.36% of the width.
		if (sm == null || sm.getActualSkin() == null) return;
		
		final Bitmap instaWeatherLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay);
		final Bitmap logo = Bitmap.createScaledBitmap(instaWeatherLogo, (int)(width * 0.3738f), (int)(height * 0.1011f), true);

		final float logoPosWidth = width * 0.5836f;
		
		if(Settings.hasOverlayLogo()){

			// A skin background whose measured height equals the screen width puts the app logo
			// near the bottom at 84.715% of the height; otherwise it sits near the top at 5.25%.
			if(sm.getActualSkin().mSkinBackground.getMeasuredHeight() == ScreenUtils.width()){
				canvas.drawBitmap(logo, logoPosWidth, 0.84715f * height, null);
			} else {
				canvas.drawBitmap(logo, logoPosWidth, 0.0525f * height, null);
			}
			
			if(!Settings.isWeathermanCustomLogoDisabled() && !Settings.isWeathermanDisabled()){
				
				final String customLogoUri = Settings.getWeathermanCustomLogoPath();
				final File customLogoFile = new File(Utils.filePathToUri(context, customLogoUri));
				
				// The custom logo is drawn only when its path is non-empty and the file exists; if
				// it cannot be decoded, the method returns after freeing the scaled app logo.
				if(!customLogoUri.equals("") && customLogoFile.exists()){
					Bitmap custom_logo_bmp = 
						BitmapFactory.decodeFile(customLogoFile.getAbsolutePath());
					Bitmap scaled_custom_logo_bmp = null;
					
					if(custom_logo_bmp == null){
						logo.recycle();
						return;
					}
					String res = custom_logo_bmp.getHeight() + "x" + custom_logo_bmp.getWidth();
					
					
					
					// A custom logo wider than the app logo is shrunk to the app logo's width,
					// keeping its aspect ratio: on a 1000-wide canvas the logo is 373 wide, so an
					// 800x400 image becomes 373x186. Narrower logos keep their size.
					if(custom_logo_bmp.getWidth()>logo.getWidth()){	
						float whRatio = (float)logo.getWidth() /
										(float)custom_logo_bmp.getWidth();

						scaled_custom_logo_bmp = Bitmap.createScaledBitmap(custom_logo_bmp, 
								(int)(custom_logo_bmp.getWidth() * whRatio), (int)(custom_logo_bmp.getHeight() * whRatio), true);

					} else {
						scaled_custom_logo_bmp = Bitmap.createScaledBitmap(custom_logo_bmp, 
								custom_logo_bmp.getWidth(), custom_logo_bmp.getHeight(), true);
							
					}
					
					
					// The custom logo goes to the edge opposite the app logo: near the top at
					// about 9.2% of the height, or with its bottom edge at 89.85% of the height.
					if(sm.getActualSkin().mSkinBackground.getMeasuredHeight() == ScreenUtils.width()){
						canvas.drawBitmap(scaled_custom_logo_bmp, logoPosWidth, (int)(0.065f * height) 
											+ 0.02675f * height, null);
					} else {
						canvas.drawBitmap(scaled_custom_logo_bmp, logoPosWidth, 0.8985f * height
												- scaled_custom_logo_bmp.getHeight(), null);
					}
					
					custom_logo_bmp.recycle();
					scaled_custom_logo_bmp.recycle();
				}
			}
		}
		logo.recycle();
		
	}
	
	public static void addLogoOverlay(final Context context, final Canvas canvas, 
										final float width, final float height, final boolean isRotated){
		

		// Same drawing as the skin-based overload, but the position follows the isRotated flag and
		// the app logo is smaller: 25.875% of the width by 6.328125% of the height, drawn at
		// 69.875% of the width.
		final Bitmap instaWeatherLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay);
		final Bitmap logo = Bitmap.createScaledBitmap(instaWeatherLogo, (int)(width * 0.25875f), (int)(height * 0.06328125f), true);

		final float logoPosWidth = width * 0.69875f;
		
		if(Settings.hasOverlayLogo()){
			
			// Unrotated places the app logo near the top at 5.25% of the height; rotated places it
			// at 88.5%.
			if(!isRotated){
				canvas.drawBitmap(logo, logoPosWidth, 0.0525f * height, null);
			} else {
				canvas.drawBitmap(logo, logoPosWidth, 0.885f * height, null);
			}
			
			if(!Settings.isWeathermanCustomLogoDisabled() && !Settings.isWeathermanDisabled()){
				
				final String customLogoUri = Settings.getWeathermanCustomLogoPath();
				final File customLogoFile = new File(Utils.filePathToUri(context, customLogoUri));

				if(!customLogoUri.equals("") && customLogoFile.exists()){
					Bitmap custom_logo_bmp = 
						BitmapFactory.decodeFile(customLogoFile.getAbsolutePath());
					Bitmap scaled_custom_logo_bmp = null;
					if(custom_logo_bmp == null){
						logo.recycle();
						return;
					}
					
					
					if(custom_logo_bmp.getWidth()>logo.getWidth()){	
						float whRatio = (float)logo.getWidth() /
										(float)custom_logo_bmp.getWidth();

						scaled_custom_logo_bmp = Bitmap.createScaledBitmap(custom_logo_bmp, 
								(int)(custom_logo_bmp.getWidth() * whRatio), (int)(custom_logo_bmp.getHeight() * whRatio), true);

					} else {
						scaled_custom_logo_bmp = Bitmap.createScaledBitmap(custom_logo_bmp, 
								custom_logo_bmp.getWidth(), custom_logo_bmp.getHeight(), true);
							
					}
					
					// Unrotated puts the custom logo at about 9.2% of the height; rotated puts its
					// bottom edge at 89.85%.
					if(!isRotated){
						canvas.drawBitmap(scaled_custom_logo_bmp, logoPosWidth, (int)(0.065f * height) 
											+ 0.02675f * height, null);
					} else {
						canvas.drawBitmap(scaled_custom_logo_bmp, logoPosWidth, 0.8985f * height
												- scaled_custom_logo_bmp.getHeight(), null);
					}
					
					custom_logo_bmp.recycle();
					scaled_custom_logo_bmp.recycle();
				}
			}
		}
		logo.recycle();
		
	}

	public static Bitmap getPhoto(final Context context, final String filePath, 
								  final PhotoViewAttacher mAttacher){

		Bitmap bitmap = null;

		try {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel, half of ARGB_8888, which lowers the chance of
			// running out of memory on large photos.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(filePath, options);

			if (bitmap != null) {
				final int kRotation = PhotoUtils.rotationForImage(context, 
						Uri.fromFile(new File(filePath)));

				final Matrix matrix = new Matrix();
				// A non-zero angle from the image's metadata rotates the decoded pixels so the
				// crop below is taken from an upright photo.
				if (kRotation != 0) {
					matrix.preRotate(kRotation);
					int x = 0;
					int y = 0;
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					final Bitmap preRotatedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height,
							matrix, true);
					bitmap.recycle();
					bitmap = preRotatedBitmap;
				}
			}

		} catch (OutOfMemoryError error) {
			// Out of memory and other failures both leave the bitmap null, so the crop falls back
			// to a copy of what the attacher currently shows.
			System.gc();
			bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		} 

		if(bitmap == null){
		    mAttacher.getImageView().setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(
					mAttacher.getVisibleRectangleBitmap());
			mAttacher.getImageView().setDrawingCacheEnabled(false);
		} else {

			float photoWidth = bitmap.getWidth();
			float photoHeight = bitmap.getHeight();

			float photoScale = mAttacher.getScale();

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// The square's side is the shorter photo side divided by the zoom, e.g. 3000x2000 at
			// scale 2 gives 1000.
			int minSizeScale = 0;
			if(height > width){
				minSizeScale = (int) (width / photoScale);
			} else {
				minSizeScale = (int) (height / photoScale);
			}

			RectF zoomedRect = mAttacher.getDisplayRect();
			Matrix matrix = mAttacher.getDisplayMatrix();
			// setScale overwrites the whole matrix with a 1:1 scale, so the crop below copies
			// pixels without transforming them.
			matrix.setScale(1.0f, 1.0f);

			// left minus right is the negative displayed width, so this gives the share scrolled
			// off the left edge times the bitmap width: left -500 and right 1500 give 0.25, so x
			// starts at 750 of 3000.
			int startX = (int) ( ( photoWidth * zoomedRect.left ) / ( zoomedRect.left - zoomedRect.right ) );
			int startY = (int) ( ( photoHeight * zoomedRect.top ) / ( zoomedRect.top - zoomedRect.bottom ) );

			// Fall back to the full square crop when the visible area lies outside the bitmap
			if(startX < 0 || startY < 0 || (startY + minSizeScale) > bitmap.getHeight() 
					|| (startX + minSizeScale) > bitmap.getWidth()) {
				// The fallback takes the largest square from the top-left corner and, with scale
				// 1, keeps its size.
				startX = 0;
				startY = 0;
				photoScale = 1.0f;
				if(bitmap.getWidth() > bitmap.getHeight()){
					minSizeScale = bitmap.getHeight();
				} else {
					minSizeScale = bitmap.getWidth();
				}
			}
			Bitmap tempBitmap = Bitmap.createBitmap(bitmap, startX,	startY, minSizeScale,
					minSizeScale, matrix,true);

			// Multiplying by the zoom scales the crop back to about the shorter side, e.g. a 1000
			// crop at scale 2 becomes 2000x2000.
			final int SIZE = (int) (tempBitmap.getWidth() * photoScale);
			bitmap = Bitmap.createScaledBitmap(tempBitmap, SIZE, SIZE, true);
		} 

		// convertToMutable returns null when any step fails, so this method can return null.
		if(!bitmap.isMutable()){
			bitmap = PhotoUtils.convertToMutable(context, bitmap);
		}

		return bitmap;

	}
	
	/**
	 * content URIs read the orientation column from MediaStore in degrees; file URIs read the EXIF
	 * orientation tag. Other schemes, and any failure such as a null cursor or scheme, give 0.
	 */
	public static int rotationForImage(final Context context, final Uri uri) {
		int c = 0;
		try{
			if (uri.getScheme().equals("content")) 
			{
				String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor.moveToFirst()) 
				{ 
					c = cursor.getInt(0); 
				} 
				cursor.close();
			} 
			else if (uri.getScheme().equals("file")) {
				final ExifInterface exif;
					exif = new ExifInterface(uri.getPath());

				c = PhotoUtils.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL));
			}
		} catch(Exception e){
			e.printStackTrace();
			c = 0;
		}
		return c;
	}
	
	public static int exifToDegrees(final int exifOrientation) {        
			// Mirrored or transposed EXIF orientations are not handled and map to 0 like normal.
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
			else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { return 180; }
			else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { return 270; }            
		return 0;    
	}
	
	public static void saveExifPhoto(final String filePath, 
							  final double latitude, final double longitude, final double altitude){
				// Only IOException is caught, in which case the tags are not saved. Altitude is
				// written as a plain decimal string and only above API level 8.
				ExifInterface exif;
				try {
					exif = new ExifInterface(filePath);
					exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convertCoordinates(latitude));	     
				    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef(latitude));
				    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convertCoordinates(longitude));
				    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef(longitude));
				    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
				    	exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, String.valueOf(altitude));
				    }
				    exif.saveAttributes();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

	}
	
	private static String latitudeRef(double latitude) {
	    // The equator (0.0) counts as north; eastern longitudes, including 0.0, are marked E in
	    // the same way.
	    return latitude<0.0d?"S":"N";
	}

	/** Returns 'W' for negative, 'E' for positive longitudes. */
	private static String longitudeRef(double longitude) {
	    return longitude<0.0d?"W":"E";
	}

	/**
	 * Converts decimal degrees according to Rational representation:<br>
	 *   "DDDD/1,MMMM/1,SSSSS/1000,". 
	 */
	private static synchronized String convertCoordinates(double coordinates) {
	    // The sign is dropped here because the hemisphere reference carries it. For 48.8584:
	    // degrees 48, minutes 0.8584*60=51.504 becomes 51, seconds 0.504*60=30.24 becomes 30240,
	    // giving "48/1,51/1,30240/1000,".
	    coordinates = Math.abs(coordinates);
	    int degrees = (int) coordinates;
	    coordinates = coordinates * 60.0d - degrees * 60.0d;
	    int minutes = (int) coordinates;
	    coordinates = coordinates * 60.0d - minutes * 60.0d;
	    int seconds = (int) (coordinates * 1000.0d);

	    StringBuilder sb = new StringBuilder(20);
	    sb.setLength(0);
	    sb.append(degrees);
	    sb.append("/1,");
	    sb.append(minutes);
	    sb.append("/1,");
	    sb.append(seconds);
	    sb.append("/1000,");
	    
	    return sb.toString();
	}
	
	// get new mutable bitmap
	public static Bitmap convertToMutable(Context context, final Bitmap imgIn) {

	    // Pixels go out to a memory-mapped temporary file in the cache directory, the input is
	    // recycled, and a new bitmap of the same size and config is filled from the file, so the
	    // input must not be used after this call.
	    final int width = imgIn.getWidth();
	    final int height = imgIn.getHeight();
	    final Bitmap.Config type = imgIn.getConfig();
	    final File outputFile = context.getCacheDir();

	    File tmpFile = null;
	    RandomAccessFile randomAccessFile = null;
	    
	    try {
	        tmpFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null, outputFile);
	        tmpFile.deleteOnExit();
	        
	        randomAccessFile = new RandomAccessFile(tmpFile, "rw");
	        final FileChannel channel = randomAccessFile.getChannel();
	        // The mapping must hold every row exactly, so its size is row bytes times height.
	        final MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
	        
	        imgIn.copyPixelsToBuffer(map);
	        imgIn.recycle();
	        
	        final Bitmap result = Bitmap.createBitmap(width, height, type);
	        // Copying into the buffer advanced its position; resetting it makes the new bitmap
	        // read from the first pixel.
	        map.position(0);
	        result.copyPixelsFromBuffer(map);

	        channel.close();
	        randomAccessFile.close();

	        tmpFile.delete();
	        return result;
	    } catch (final Exception e) {
	        // Any failure returns null, possibly after the input was already recycled; the finally
	        // block still closes the file and deletes the temporary file.
	        return null;
	    }  finally {
	    	if( randomAccessFile != null ) {
	    		try { randomAccessFile.close(); } catch (IOException e) { }
	    	}
	    	if( tmpFile != null ) tmpFile.delete();
	    }
	}
	
	public static Bitmap resizePhoto(Bitmap photo){

		// Only photos wider than 640 are resized: the longer side becomes 2560 and the other
		// scales with integer division, so 3000x2000 becomes 2560x1706 and 1000x800 is enlarged to
		// 2560x2048. A square becomes 2560x2560.
		int MAX_WIDTH = 2560;
		int MAX_HEIGHT = 2560;
		int width = photo.getWidth();
		int height = photo.getHeight();

		if(width > 640) {
			int finalWidth = 0;
			int finalHeight = 0;
			Bitmap resizedBitmap;
			
			if(width>height) {
				finalHeight = (MAX_HEIGHT * height) / width;
				finalWidth = (MAX_WIDTH * width) / width;
			} else if(height>width) {
				finalWidth = (MAX_WIDTH * width) / height;
				finalHeight = (MAX_HEIGHT * height) / height;
			} else {
				finalWidth = MAX_WIDTH;
				finalHeight = MAX_HEIGHT;
			}
			
			// A width already at its target means no new bitmap is needed, and the input is
			// returned as is.
			if( finalWidth != width ) {
				resizedBitmap = Bitmap.createScaledBitmap(
						photo, finalWidth, finalHeight, true);
				return resizedBitmap;
			} else {
				return photo;
			}
		} else {
			return photo;
		}
	}
	
	/**
	 * Rounds the width down to a multiple of 640 and returns a square of that side, ignoring the
	 * height: a 1500-wide photo becomes 1280x1280. Widths of 640 or less and exact multiples are
	 * returned unchanged, and null stays null.
	 */
	public static Bitmap scaleMultiple640Bitmap(Bitmap photo){
		if(photo != null){
			int width = photo.getWidth();
			if(width > 640){
				int remainder = width%640;
				if(remainder!=0){
					return Bitmap.createScaledBitmap(
							photo, width-remainder, width-remainder, true);
				} else return photo;
			} else return photo;
		} else return null;
	}
	
	/**
	 * Any photo wider than 640 becomes a 640x640 square whatever its height; smaller ones are
	 * returned unchanged.
	 */
	public static Bitmap scaleTo640Bitmap(Bitmap photo){
		if(photo != null){
			int width = photo.getWidth();
			if(width > 640){
				return Bitmap.createScaledBitmap(
						photo, 640, 640, true);
			} else return photo;
		} else return null;
	}
}
