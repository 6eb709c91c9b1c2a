/*
 * Turns a JPEG frame delivered by the camera into a rotated preview bitmap and then writes a JPEG
 * copy of the picture to a media file. onPictureTaken hands the raw bytes to a worker thread. That
 * thread takes either the full-resolution path (takePhoto) or the screen-sized path
 * (takePhotoLow), chosen by Configurations.isSavePictureLow(). Both paths pass every bitmap
 * through rotateAndSquare and start a second thread for the disk write. Progress is reported
 * through the listener and through the static flags on CameraPreview: the save thread resets the
 * error flag when it starts and marks the save complete when it ends. release interrupts both
 * threads.
 */
package mobi.cylerix.instaweather.camera;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.observer.OrientationObserver;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.utils.BitmapUtils;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;

public class PhotoHandler implements Camera.PictureCallback, IReleaseable {
	/**
	 * Callbacks from the worker and save threads: takePhotoSuccessfully receives the rotated
	 * preview bitmap, setPhotoPath receives the target path before writing begins, and
	 * takePhotoError receives a string resource id.
	 */
	public interface PhotoHandlerListener {
		public void takePhotoSuccessfully(Bitmap bitmap);
		public void savePhotoSuccessfully();
		public void setPhotoPath(String photoPath);
		public void takePhotoError(int resourceIdError);
	}
			
    Context mContext;
    PhotoHandlerListener mPhotoHandlerListener;
    /**
     * Decoding thread created for each picture; takePhoto and takePhotoLow check its interrupt
     * flag at fixed points, so release can stop them before they deliver a preview or start a
     * save.
     */
    private Thread mThread;
    private Thread mThreadSavePhoto;
    private int mCameraId;
    private int mWindowRotation;
    /**
     * Used with mPreviewCameraHeight in rotateAndSquare to turn the on-screen action bar height
     * into a pixel offset within the captured image.
     */
    private int mActionBarHeight;
    private final int mPreviewCameraHeight;
    
    
    public PhotoHandler(Context context, PhotoHandlerListener photoHandlerListener, int cameraId, int windowRotation, int actionBarHeight, int previewWidth) {
    	mContext = context;
    	mPhotoHandlerListener = photoHandlerListener;
    	mCameraId = cameraId;
    	mWindowRotation = windowRotation;
    	mActionBarHeight = actionBarHeight;
    	mPreviewCameraHeight = previewWidth;
    }

    /**
     * Runs on the thread the camera delivers callbacks to, so decoding is moved to a new thread.
     * An OutOfMemoryError is reported as error_out_of_memory and any other exception as
     * error_camera; in both cases the listener is called from the worker thread, not the UI
     * thread.
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
    	mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (Configurations.isSavePictureLow()) {
						takePhotoLow(data, camera);
					} else {
						takePhoto(data, camera);
					}
		        } catch(OutOfMemoryError e) {
		        	e.printStackTrace();
		        	mPhotoHandlerListener.takePhotoError(R.string.error_out_of_memory);
					System.gc();
		        } catch(Exception e) {
		        	e.printStackTrace();
		        	mPhotoHandlerListener.takePhotoError(R.string.error_camera);
		        }
			}
		});
    	mThread.start();
    }

    /**
     * Full-quality path: the data is decoded twice, once sized by BitmapUtils.getMaxBitmapSize()
     * for the preview and once at full size for the file, so two rotated copies can be in memory
     * together; an OutOfMemoryError here reaches the handler in onPictureTaken.
     */
    final void takePhoto(byte[] data, Camera camera) {
    	if (!mThread.isInterrupted()) {
    		// create bitmap with max size to show it on screen as a photo preview
    		Bitmap temporaryBitmap = BitmapUtils.getBitmapFromByteArray(data, BitmapUtils.getMaxBitmapSize());
    		if (temporaryBitmap == null) {
    			mPhotoHandlerListener.takePhotoError(R.string.error_take_picture);
    			return;
    		}
            
            Bitmap bitmap = rotateAndSquare(temporaryBitmap);

            // notify photo was taken 
            mPhotoHandlerListener.takePhotoSuccessfully(bitmap);
            
            final File pictureFile = PhotoUtils.getOutputMediaFile(1, mContext);
    		
    		// create bitmap for saving
    		Bitmap finalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    		
    		// if bitmap is null try to create one again
    		if (finalBitmap == null) {
    			// This second attempt passes the current picture size through Options after the
    			// plain decode returned null. If it also returns null, nothing is saved and the
    			// save is marked as failed.
    			Camera.Parameters params = camera.getParameters();
    			// get currently chosen size
    			Camera.Size size = params.getPictureSize();
    			BitmapFactory.Options opts = new BitmapFactory.Options();
    			opts.outHeight = size.height;
    			opts.outWidth = size.width;
    			opts.inJustDecodeBounds = false;
    			// create bitmap with currently chosen size
    			finalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    		}
    		
    		// Setting both flags without starting a save thread reports a finished but failed
    		// save; the preview already sent to the listener stays in use.
    		if (finalBitmap == null || pictureFile == null) {
    			CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = true;
    			CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
    			return;
    		}
    		
    		if (finalBitmap != null) {
    			final Bitmap finalRotatedAndSquaredBitmap = rotateAndSquare(finalBitmap);
    			
    			//check if thread is interrupted
    			if(!mThread.isInterrupted() && pictureFile != null) {
					// The path is published before the save thread starts, so the listener has the
					// file name while the JPEG is still being written.
					mPhotoHandlerListener.setPhotoPath(pictureFile.getAbsolutePath());
					
					mThreadSavePhoto = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The error flag is reset at the start of each save;
								// IS_PICTURE_SAVE_COMPLETE is set after the try both on success
								// and after a caught IO exception.
								CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;
								FileOutputStream fos = new FileOutputStream(pictureFile);

								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								// Compressed into memory at JPEG quality 90 and written in one
								// call; the finally closes the stream even if the write throws.
								finalRotatedAndSquaredBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
								byte[] bitmapdata = bos.toByteArray();
								
								try {
									fos.write(bitmapdata);
								} finally {
									fos.close();
								}
								
								// add picture to gallery
								PhotoUtils.addToGallery(mContext, pictureFile);
					    		
					    		LocalizationModel localizationModel = ModelFacade.getLocalizationModel();
								// The location from the model is stored as Exif data by path,
								// after the stream has been closed.
								PhotoUtils.saveExifPhoto(pictureFile.getAbsolutePath(), localizationModel.getLatitude(), localizationModel.getLongitude(), localizationModel.getElevation());

								// Only this full-size copy is recycled, since the preview bitmap
								// was handed to the listener; savePhotoSuccessfully is called on
								// this save thread.
								finalRotatedAndSquaredBitmap.recycle();
								
								mPhotoHandlerListener.savePhotoSuccessfully();

							} catch (FileNotFoundException e) {
								CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = true;
								e.printStackTrace();
							} catch (IOException e) {
								CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = true;
								e.printStackTrace();
							}
							// indicate save process has been ended
							CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
						}
					});
					mThreadSavePhoto.start();
	    		}
    		}
    	}
    }

    /**
     * Low-quality path: a single decode sized by ScreenUtils.width() supplies both the preview and
     * the saved file, so the saved image has the same resolution as the preview.
     */
    final void takePhotoLow(byte[] data, Camera camera) {
    	if (!mThread.isInterrupted()) {
    		// create bitmap with screen width size to show it on screen as a photo preview
    		Bitmap temporaryBitmap = BitmapUtils.getBitmapFromByteArray(data, ScreenUtils.width());
    		if (temporaryBitmap == null) {
    			mPhotoHandlerListener.takePhotoError(R.string.error_take_picture);
    			return;
    		}
            
            final Bitmap bitmap = rotateAndSquare(temporaryBitmap);

            // notify photo was taken 
            mPhotoHandlerListener.takePhotoSuccessfully(bitmap);
            
            final File pictureFile = PhotoUtils.getOutputMediaFile(1, mContext);
    		// Unlike takePhoto, the output file is checked before the save thread is built; the
    		// flags report a finished, failed save.
    		if (pictureFile == null) {
    			CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = true;
    			CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
    			return;
    		}
    		mPhotoHandlerListener.setPhotoPath(pictureFile.getAbsolutePath());
			
			mThreadSavePhoto = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = false;
						FileOutputStream fos = new FileOutputStream(pictureFile);

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
						byte[] bitmapdata = bos.toByteArray();
						
						try {
							fos.write(bitmapdata);
						} finally {
							fos.close();
						}
						
						// add picture to gallery
						PhotoUtils.addToGallery(mContext, pictureFile);
			    		
			    		LocalizationModel localizationModel = ModelFacade.getLocalizationModel();
						PhotoUtils.saveExifPhoto(pictureFile.getAbsolutePath(), localizationModel.getLatitude(), localizationModel.getLongitude(), localizationModel.getElevation());

						// The bitmap was also given to the listener as the preview, so it is not recycled here.
						
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								mPhotoHandlerListener.savePhotoSuccessfully();
							}
						});

					} catch (IOException e) {
						CameraPreview.IS_PICTURE_SAVED_WITH_ERRORS = true;
						e.printStackTrace();
					}
					// indicate save process has been ended
					CameraPreview.IS_PICTURE_SAVE_COMPLETE = true;
				}
			});
			mThreadSavePhoto.start();
    	}
    }
    
    /**
     * squares and fixes orientation of image
     * @param bitmap to be fixed
     * @return bitmap fixed
     */
    private Bitmap rotateAndSquare(Bitmap bitmap) {
        // Rotates the image by the camera's mounting angle relative to the window rotation,
        // mirrors front-camera images, then applies the device tilt from OrientationObserver. Only
        // the front-camera branch below API 9 crops to a square; the other branches transform the
        // whole bitmap.
        Bitmap rotatedBitmap = null;

        // get width and height of the bitmap
        int widthImage = bitmap.getWidth();
        int heightImage = bitmap.getHeight();
    	
        // calculate offset
        int offset = (int)((float)widthImage * mActionBarHeight / mPreviewCameraHeight);
        
        // Example: width 1600, height 1200, action bar 100, mPreviewCameraHeight 800 gives offset
        // 1600*100/800 = 200, and 200+1200 ≤ 1600, so it stays 200. This clamp keeps offset plus
        // height within the width, and the next check sets the offset to 0 when the image is
        // taller than it is wide.
        if(offset + heightImage > widthImage) {
        	offset = widthImage - heightImage;
        }
        
        if(offset < 0) {
        	offset = 0;
        }

        // create matrix for rotation
        Matrix matrix = new Matrix();

        // check current API version
        if(android.os.Build.VERSION.SDK_INT >= 9) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);

            // Maps the window rotation constant to degrees; an unknown value leaves 0.
            int degrees = 0;
            switch (mWindowRotation) {
	            case Surface.ROTATION_0:
	                degrees = 0;
	                break;
	            case Surface.ROTATION_90:
	                degrees = 90;
	                break;
	            case Surface.ROTATION_180:
	                degrees = 180;
	                break;
	            case Surface.ROTATION_270:
	                degrees = 270;
	                break;
            }

            // Example: a back camera mounted at 90 with the window at ROTATION_90 gives
            // (90-90+360)%360 = 0; a front camera at 270 with the window at ROTATION_0 gives 270,
            // then (360-270)%360 = 90.
            int result;
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back facing
                result = (info.orientation - degrees + 360) % 360;
            }
                
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                matrix.postRotate(result);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else { // front facing
                // The front camera gets 180 degrees more, then the matrix with -1 at index 0 is
                // concatenated, scaling x by -1 to flip the image horizontally after the rotation;
                // in the example above, 90 becomes 270.
                result += 180;
                matrix.postRotate(result);
                Matrix matrix2 = new Matrix();

                float[] f = new float[9];
                f[0] = -1;
                f[1] = 0;
                f[2] = 0;
                f[3] = 0;
                f[4] = 1;
                f[5] = 0;
                f[6] = 0;
                f[7] = 0;
                f[8] = 1;
                
                matrix2.setValues(f);
                matrix.postConcat(matrix2);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } else { // below 9
            // Without CameraInfo, the id is compared to the facing constant and fixed angles are
            // used: 90 for the back camera, and 270 plus the mirror otherwise.
            if(mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                matrix.postRotate(90);

                // create bitmap
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                matrix.postRotate(270);
            
                Matrix matrix2 = new Matrix();
                float[] f = new float[9];
                f[0] = -1;
                f[1] = 0;
                f[2] = 0;
                f[3] = 0;
                f[4] = 1;
                f[5] = 0;
                f[6] = 0;
                f[7] = 0;
                f[8] = 1;
                matrix2.setValues(f);
                // The crop takes a heightImage square starting at x = width - height - offset;
                // with the earlier numbers, 1600-1200-200 = 200 gives a 1200 by 1200 square.
                matrix.postConcat(matrix2);

                // create bitmap
                rotatedBitmap = Bitmap.createBitmap(bitmap, widthImage - heightImage - offset, 0, heightImage, heightImage, matrix, true);
            }
        }

        // continue with the rotated bitmap
        bitmap = rotatedBitmap;

        // get orientation photo
        int currentRotate = OrientationObserver.getOrientationPhoto();

        // if orientation is not vertical
        if(currentRotate != 0) {
            // A nonzero tilt from OrientationObserver is applied as an extra rotation in degrees
            // on the already rotated bitmap.
            Matrix matrix2 = new Matrix();

            // set degree rotation of image
            matrix2.postRotate(currentRotate);

            // create bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
        }

        return bitmap;
    }

	/**
	 * The decode path reads the interrupt flag only at its checkpoints, so work already past them
	 * continues, and the save threads do not read it.
	 */
	@Override
	public void release() {
		if (mThread != null && !mThread.isInterrupted()) {
			mThread.interrupt();
		}
		if (mThreadSavePhoto != null && !mThreadSavePhoto.isInterrupted()) {
			mThreadSavePhoto.interrupt();
		}
	}
}
