package mobi.cylerix.instaweather.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utility class with shared functionality between photo operations.
 */

public final class BitmapUtils {

  public static final int MAX_BITMAP_SIZE = 2000;

  /**
   * 1.5 × screen width, capped at MAX_BITMAP_SIZE: a 1080 px screen gives 1620, and a 1440 px
   * screen gives 2000 instead of 2160. A width of 0 or less also gives 2000.
   */
  public static int getMaxBitmapSize() {
    final int mScreenWidth = ScreenUtils.width();
    // if screen width is larger than 0
    if((mScreenWidth > 0)) {
      return Math.min((int) (mScreenWidth * 1.5), MAX_BITMAP_SIZE);
    } else return MAX_BITMAP_SIZE;
  } // getMaxBitmapSize()

  /**
   * Retrieves a bitmap from the given p_oUri.
   */
  public static Bitmap getBitmap(final ContentResolver p_oResolver, final Uri p_oUri) throws IOException {
    // get input stream & load bitmap
    final InputStream oInput = p_oResolver.openInputStream(p_oUri);
    // Returns null when the data is not a decodable image. No scaling is applied, so large images
    // load at full size.
    final Bitmap oBitmap = BitmapFactory.decodeStream(oInput);
    // close stream
    oInput.close();
    return oBitmap;
  } // getBitmap()

  /**
   * Retrieves bitmap from Uri with specified size (scaled down if needed), returns null if it's not possible.
   */
  public static Bitmap getBitmapFromUri(final ContentResolver p_oResolver, final Uri p_oUri, final int p_iMaxSize) {
    // setup output bitmap
    Bitmap oBitmap = null;
    // Every exception is swallowed. A failure up to the second decode, including a null decode
    // result, returns null; a failure while scaling returns the sampled bitmap.
    try {
      // get the dimensions of the bitmap
      final BitmapFactory.Options oBmOptions = new BitmapFactory.Options();
      // The bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
      // the stream, so a second stream is opened for the real decode.
      oBmOptions.inJustDecodeBounds = true;
      // get input stream & load bitmap
      final InputStream oInput = p_oResolver.openInputStream(p_oUri);
      BitmapFactory.decodeStream(oInput, null, oBmOptions);
      // close stream
      oInput.close();
      // get image dimensions
      final int iSrcWidth = oBmOptions.outWidth;
      final int iSrcHeight = oBmOptions.outHeight;
      // determine how much to scale down the image
      final Rect oBitmapRect = getBitmapRect(iSrcWidth, iSrcHeight, p_iMaxSize);
      final int iBitmapWidth = oBitmapRect.width();
      final int iBitmapHeight = oBitmapRect.height();
      // determine closest sampling factor
      final int iScaleFactor = calculateInSampleSize(iSrcWidth, iSrcHeight, iBitmapWidth, iBitmapHeight);
      /* Decode the image into a Bitmap */
      oBmOptions.inJustDecodeBounds = false;
      // A 4000×3000 source with max size 1620 gives a 1620×1215 target and a sample size of 2, so
      // the decoder returns 2000×1500.
      oBmOptions.inSampleSize = iScaleFactor;
      // get input stream & load bitmap
      final InputStream oFinalInput = p_oResolver.openInputStream(p_oUri);
      oBitmap = BitmapFactory.decodeStream(oFinalInput, null, oBmOptions);
      // close stream
      oFinalInput.close();
      // fit to maximum size
      if((oBitmap.getWidth() > iBitmapWidth) && (oBitmap.getHeight() > iBitmapHeight)) {
        // Runs only when both sides exceed the target, then scales to it exactly: the 2000×1500
        // sample becomes 1620×1215.
        oBitmap = Bitmap.createScaledBitmap(oBitmap, iBitmapWidth, iBitmapHeight, true);
      } // if
    } catch(Exception oException) {} // try
    return oBitmap;
  } // getBitmapFromUri()

  /**
   * Retrieves bitmap from a byte array with specified size (scaled down if needed), returns null if it's not possible.
   */
  public static Bitmap getBitmapFromByteArray(final byte[] p_oByteArray, final int p_iMaxSize) {
    // Declared before the first try so the scaling step can use them; the catch returns, so they
    // are assigned whenever the second try runs.
    final int iBitmapWidth;
    final int iBitmapHeight;
    final Bitmap oBitmapSample;
    try {
      final int iDataSize = p_oByteArray.length;
      // get the dimensions of the bitmap
      final BitmapFactory.Options oBmOptions = new BitmapFactory.Options();
      oBmOptions.inJustDecodeBounds = true;
      // load bitmap
      BitmapFactory.decodeByteArray(p_oByteArray, 0, iDataSize, oBmOptions);
      final int iSrcWidth = oBmOptions.outWidth;
      final int iSrcHeight = oBmOptions.outHeight;
      // determine how much to scale down the image
      final Rect oBitmapRect = getBitmapRect(iSrcWidth, iSrcHeight, p_iMaxSize);
      iBitmapWidth = oBitmapRect.width();
      iBitmapHeight = oBitmapRect.height();
      // determine closest sampling factor
      final int iScaleFactor = calculateInSampleSize(iSrcWidth, iSrcHeight, iBitmapWidth, iBitmapHeight);
      /* Decode the image into a Bitmap */
      oBmOptions.inJustDecodeBounds = false;
      oBmOptions.inSampleSize = iScaleFactor;
      // decode bitmap
      oBitmapSample = BitmapFactory.decodeByteArray(p_oByteArray, 0, iDataSize, oBmOptions);
    } catch(Exception oException) {
      return null;
    } // try
    // The sample is recycled only after a new scaled bitmap exists, so the returned bitmap is
    // never a recycled one. A null decode result lands in the catch and returns null.
    try {
      // fit to maximum size
      if((oBitmapSample.getWidth() > iBitmapWidth) && (oBitmapSample.getHeight() > iBitmapHeight)) {
        final Bitmap oBitmap = Bitmap.createScaledBitmap(oBitmapSample, iBitmapWidth, iBitmapHeight, true);
        oBitmapSample.recycle();
        return oBitmap;
      } // if
    } catch(Exception oException) {
      // fall back to the unscaled bitmap
      return oBitmapSample;
    } // try
    return oBitmapSample;
  } // getBitmapFromByteArray()

  /**
   * Retrieves bitmap from URL with specified size (scaled down if needed), returns null if it's not possible.
   */
  public static Bitmap getBitmapFromURL(final String p_oURL, final int p_iMaxWidth, final int p_iMaxHeight) {
    // setup output bitmap
    Bitmap oBitmap = null;
    // The URL is opened twice, bounds then pixels, so the resource is fetched twice. On Android's
    // main thread the network call throws, and the catch turns that into null.
    try {
      // generate URL
      final URL oURL = new URL(mobi.cylerix.instaweather.net.HTTPGetConnection.route(p_oURL));
      // get the dimensions of the bitmap
      final BitmapFactory.Options oBmOptions = new BitmapFactory.Options();
      oBmOptions.inJustDecodeBounds = true;
      // get input stream & load bitmap
      InputStream oInput = oURL.openStream();
      BitmapFactory.decodeStream(oInput, null, oBmOptions);
      // close stream
      oInput.close();
      // get image dimensions
      int iSrcWidth = oBmOptions.outWidth;
      int iSrcHeight = oBmOptions.outHeight;
      // determine closest sampling factor
      int iScaleFactor = calculateInSampleSize(iSrcWidth, iSrcHeight, p_iMaxWidth, p_iMaxHeight);
      /* Decode the image into a Bitmap */
      oBmOptions.inJustDecodeBounds = false;
      oBmOptions.inSampleSize = iScaleFactor;
      // get input stream & load bitmap
      InputStream oFinalInput = oURL.openStream();
      oBitmap = BitmapFactory.decodeStream(oFinalInput, null, oBmOptions);
      // close stream
      oFinalInput.close();
      // fit to maximum size
      if((oBitmap.getWidth() > p_iMaxWidth) && (oBitmap.getHeight() > p_iMaxHeight)) {
        // Scales to exactly p_iMaxWidth × p_iMaxHeight with no aspect-ratio fit, so the picture is
        // stretched unless the bounds match its proportions.
        oBitmap = Bitmap.createScaledBitmap(oBitmap, p_iMaxWidth, p_iMaxHeight, true);
      } // if
    } catch(Exception oException) {} // try
    return oBitmap;
  } // getBitmapFromURL()

  /**
   * Calculate an inSampleSize by setting a sampling value.
   */
  public static int calculateInSampleSize(final int reqWidth, final int reqHeight, final int maxWidth, final int maxHeight) {
    // raw height & width of image
    int inSampleSize = 1;
    // Here reqWidth and reqHeight are the source size, and maxWidth and maxHeight are the target.
    // A source of -1, as left by a failed bounds pass, returns 1.
    if((reqWidth > maxWidth) || (reqHeight > maxHeight)) {
      final int halfWidth = reqWidth / 2;
      final int halfHeight = reqHeight / 2;
      // calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width
      while(((halfWidth / inSampleSize) > maxWidth) && ((halfHeight / inSampleSize) > maxHeight)) {
        // Doubles only while both halved sides still exceed the target, so the decoded image is
        // never smaller than the target: 4000×3000 into 1620×1215 stops at 2.
        inSampleSize *= 2;
      } // while
    } // if
    return inSampleSize;
  } // calculateInSampleSize()

  /**
   * Calculate maintained aspect ration bounds.
   */
  public static Rect getBitmapRect(final int p_iImageWidth, final int p_iImageHeight, final int p_iMaxSize) {
    // setup bitmap rect
    final Rect oBmpRect = new Rect(0, 0, 0, 0);
    // if image size is smaller than maximum values
    if((p_iImageWidth < p_iMaxSize) && (p_iImageHeight < p_iMaxSize)) {
      // just assign values
      oBmpRect.right = p_iImageWidth;
      oBmpRect.bottom = p_iImageHeight;
    } else {
      // if width is wider than height
      if((p_iImageWidth > p_iImageHeight)) {
        // The longer side becomes p_iMaxSize and the shorter one is scaled by integer division:
        // 4000×3000 at 1620 gives 1620×1215.
        oBmpRect.right = p_iMaxSize;
        oBmpRect.bottom = p_iImageHeight * p_iMaxSize / p_iImageWidth;
      } else {
        // Squares also land here and become p_iMaxSize on both sides. A 0×0 image with p_iMaxSize
        // 0 reaches this branch and divides by zero.
        oBmpRect.bottom = p_iMaxSize;
        oBmpRect.right = p_iImageWidth * p_iMaxSize / p_iImageHeight;
      } // if
    } // if
    return oBmpRect;
  } // getBitmapRect()

  /**
   * Sets circular bitmap clipping.
   */
  public static Bitmap setImageCircleClipping(final Bitmap p_oImageSrc) {
    // setup return value
    Bitmap oOutputImage = null;
    // if source image is not null
    if((p_oImageSrc != null)) {
      // generate output image
      oOutputImage = Bitmap.createBitmap(p_oImageSrc.getWidth(), p_oImageSrc.getHeight(), Bitmap.Config.ARGB_8888);
      // clip input bitmap
      final Canvas oCanvas = new Canvas(oOutputImage);
      // generate a pain object
      final Paint oPaint = new Paint();
      // get source image size
      final Rect oRect = new Rect(0, 0, p_oImageSrc.getWidth(), p_oImageSrc.getHeight());
      // enable anti-aliasing
      oPaint.setAntiAlias(true);
      // clear the canvas
      oCanvas.drawARGB(0, 0, 0, 0);
      // draw reference shape - circle
      oCanvas.drawCircle(p_oImageSrc.getWidth() / 2, p_oImageSrc.getHeight() / 2, p_oImageSrc.getWidth() / 2, oPaint);
      // only columns and rows where both canvas has pixels are used
      oPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      // draw source image
      oCanvas.drawBitmap(p_oImageSrc, oRect, oRect, oPaint);
    } // if
    // return resulting image
    return oOutputImage;
  } // setImageCircleClipping()

}
