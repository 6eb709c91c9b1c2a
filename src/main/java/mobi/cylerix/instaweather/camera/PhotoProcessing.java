/*
 * Captures the on-screen frame layout as a bitmap and saves it as a JPEG with location Exif data.
 * All work starts in the constructor. onPreExecute builds the layout's drawing cache on the UI
 * thread, and doInBackground runs lowPhoto, which can scale to 640 by 640, draws the logo overlay
 * and passes the result to saveFile. onPostExecute disables the cache and reports either the file
 * Uri or an error. doExecute instead composes the stored photo with mRLayout.
 */
package mobi.cylerix.instaweather.camera;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.PhotoUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Renders the current framed photo to a JPEG file on a background task. It reports success and
 * out-of-memory failure to the listener.
 */
public class PhotoProcessing {
	private SkinsManager mSkinsManager;
	private Context mContext;
	/**
	 * The scale, photo path, attacher and relative layout feed doExecute; lowPhoto reads the frame
	 * layout, context and skins manager.
	 */
	private float mScalePhoto;
	private String mStringCurrentPhotoFile;
	private File mPictureFile;
	private PhotoViewAttacher mAttacher;
	private RelativeLayout mRLayout;
	private FrameLayout mFrameLayout;
	OnPhotoProcessingListener mPhotoProcessinglistener;
	
	public PhotoProcessing(Context context, SkinsManager skinsManager, PhotoViewAttacher attacher, RelativeLayout rLayout, String stringCurrentPhotoFile, File pictureFile, FrameLayout frameLayout, float scalePhoto, OnPhotoProcessingListener photoProcessinglistener) {
		
		// With a null file, context or listener, the constructor returns before storing anything,
		// so no task runs and the listener is never called.
		if(pictureFile == null || context == null || photoProcessinglistener == null) {
			return;
		}

		mContext = context;
		mSkinsManager = skinsManager;
		mAttacher = attacher;
		mRLayout = rLayout;
		mStringCurrentPhotoFile = stringCurrentPhotoFile;
		mPictureFile = pictureFile;
		mFrameLayout = frameLayout;
		mScalePhoto = scalePhoto;
		mPhotoProcessinglistener = photoProcessinglistener;
		
		// create new asynchronous task
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            	// The drawing cache is built and released on the UI thread; lowPhoto only reads it.
            	mFrameLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            	mFrameLayout.setDrawingCacheEnabled(true);
            	mFrameLayout.buildDrawingCache();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
            	try {	
					lowPhoto();
            	} catch(OutOfMemoryError e) {
            		e.printStackTrace();
            		return false;
            	} catch(RuntimeException e) {
            		e.printStackTrace();
            		return false;
            	}
            	return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
            	mFrameLayout.setDrawingCacheEnabled(false);
            	// show success or failure message
        		if (success) {
        			mPhotoProcessinglistener.onSaveBitmap(Uri.fromFile(mPictureFile));
        		} else {
        			mPhotoProcessinglistener.onSaveBitmapError();
        		}
            }
        };
		
		// From API 11, execute() runs tasks one at a time, while the thread pool lets this save
		// run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT > 10) {
			// if the default API version > 10 then use executor
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// execute task
			task.execute();
		}
	}

    /**
     * currently used
     */
	final void lowPhoto() {
		Bitmap in = mFrameLayout.getDrawingCache();
		
		// Without HD, a 640 by 640 copy is made, so the overlay and the recycle in saveFile act on
		// that copy; with HD, the drawing cache bitmap itself is drawn on and saved.
		if (!Settings.isHdPhoto()) {
			in = Bitmap.createScaledBitmap(in, 640, 640, true);
		}

		if (Configurations.addOverlayToPhoto()) {
			// The width is passed as both overlay dimensions, so the overlay is laid out on a
			// square of that width, 640 in the non-HD case.
			int size = in.getWidth();

			Canvas canvas = new Canvas(in);

			PhotoUtils.addLogoOverlay(mContext, mSkinsManager, canvas, size, size);

		} 

		saveFile(in);
	}

	private void doExecute() {
		Bitmap bitmap = PhotoUtils.getPhoto(mContext, mStringCurrentPhotoFile, mAttacher);
		new StringBuilder("Settings.isHdPhoto(): ").append(Settings.isHdPhoto());
		if (Settings.isHdPhoto()) {
			bitmap = PhotoUtils.scaleMultiple640Bitmap(bitmap);
		} else {
			bitmap = PhotoUtils.scaleTo640Bitmap(bitmap);
		}
		
		int size = bitmap.getWidth();
		
		Canvas canvas = new Canvas(bitmap);

		// Nothing is drawn or saved when mRLayout is null.
		if(mRLayout != null) {
			mRLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			mRLayout.setDrawingCacheEnabled(true);
			Bitmap in = mRLayout.getDrawingCache();
			in = Bitmap.createScaledBitmap(in, size, size, true);
			mRLayout.setDrawingCacheEnabled(false);
			canvas.drawBitmap(in, 0, 0, null);
			in.recycle();
			
			// scale photo if necessary
			if(mScalePhoto != (float) 1.0) {
				// Shrinks the composed photo and centers it on a white square of the original
				// size; for example, size 640 and scale 0.8 give a 512 square drawn at 640*0.2/2 =
				// 64 on both axes.
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, (int)(size * mScalePhoto), (int)(size * mScalePhoto), true);
				bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				
				Canvas tempCanvas = new Canvas(bitmap);
				
				tempCanvas.drawBitmap(scaleBitmap, size * (1 - mScalePhoto) / 2, size * (1 - mScalePhoto) / 2, null);
			}
			
			Configurations.addOverlayToPhoto();
			
			saveFile(bitmap);
		}
	}

	/**
	 * saves photo to the picture file
	 */
	private void saveFile(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mPictureFile);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			byte[] data = bos.toByteArray();
			fos.write(data);
			// The stream is closed before the recycle and the Exif write; the second close in
			// finally then has no effect on a FileOutputStream.
			fos.close();
			bitmap.recycle();
			
			LocalizationModel localizationModel = ModelFacade.getLocalizationModel();
			PhotoUtils.saveExifPhoto(mPictureFile.getAbsolutePath(), localizationModel.getLatitude(), localizationModel.getLongitude(), localizationModel.getElevation());

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public interface OnPhotoProcessingListener {
		public void onSaveBitmap(Uri uri);
		public void onSaveBitmapError();
	}

}
