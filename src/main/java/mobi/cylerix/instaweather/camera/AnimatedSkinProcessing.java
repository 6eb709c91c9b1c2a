package mobi.cylerix.instaweather.camera;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.utils.PhotoUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Share output of an animated skin: an animated GIF with one picture per animation frame. The
 * photo is cropped as PhotoUtils.getPhoto crops it (at most 640 px square); each frame the skin
 * layer (layoutForeground inside the frame view) is drawn on the main thread and laid over the
 * photo, then quantized and written on a worker thread. SVG skins render their frames
 * asynchronously, so the next frame is requested only after the previous one has been drawn.
 * The listener is called on the main thread, once, unless release() came first.
 */
public class AnimatedSkinProcessing implements SkinBaseSVGAnimated.Listener {

	/**
	 * An SVG frame that has not rendered after this time is taken as it is.
	 */
	private static final long FRAME_RENDER_TIMEOUT = 3000;

	private Context mContext;
	private SkinBaseAnimated mSkin;
	private View mSkinLayer;
	private PhotoViewAttacher mAttacher;
	private String mPhotoPath;
	private int mTypeShare;
	private AnimatedProcessingListener mListener;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor;

	private int mFramesCount;
	private int mCurrentFrame;
	private int mFrameDelay;
	private boolean mIsWaitingForFrame;
	private boolean mIsLogoAtBottom;
	private volatile boolean mIsReleased = false;

	// worker thread only
	private File mOutputFile;
	private Bitmap mPhoto;
	private GIFWriter mGIFWriter;
	private boolean mHasError;

	public AnimatedSkinProcessing() {
	}

	public void setListenerAnimatedProcessing(AnimatedProcessingListener listener) {
		mListener = listener;
	}

	/**
	 * The older listener form (MainFragment): told only of success, with the GIF file.
	 */
	public void setListenerAnimatedProcessing(final ListenerAnimatedSkinProcessing listener) {
		mListener = listener == null ? null : new AnimatedProcessingListener() {
			@Override
			public void onSaveBitmap(Uri uri, String pathLatest) {
				listener.onProcessingComplete(new File(pathLatest));
			}

			@Override
			public void onSaveBitmapError() {
			}
		};
	}

	/**
	 * Must run on the main thread. typeShare 2 (save to gallery) also adds the GIF to the media
	 * store. While the frames are drawn the skin's own animation is stopped; it starts again when
	 * the last frame is taken.
	 */
	public void start(Activity activity, PhotoViewAttacher attacher, SkinBaseAnimated skin, String photoPath, int typeShare, FrameLayout frameView) {
		if (activity == null || skin == null || frameView == null) {
			dispatchError();
			return;
		}

		mContext = activity.getApplicationContext();
		mSkin = skin;
		mAttacher = attacher;
		mPhotoPath = photoPath;
		mTypeShare = typeShare;

		mSkinLayer = frameView.findViewById(R.id.layoutForeground);
		if (mSkinLayer == null) {
			mSkinLayer = frameView;
		}

		mFramesCount = Math.max(1, skin.getFramesCount());
		// GIF delays are in hundredths of a second: 10 fps gives 10, i.e. 100 ms.
		int fps = skin.getFPS();
		mFrameDelay = fps > 0 ? Math.max(2, Math.round(100f / fps)) : 10;
		// Same test as PhotoUtils.addLogoOverlay(context, skinsManager, ...): a skin as tall as the
		// screen is wide gets the logo at the bottom.
		mIsLogoAtBottom = skin.getSkinBackground().getMeasuredHeight() == ScreenUtils.width();

		mOutputFile = PhotoUtils.getOutputMediaFile(6, mContext);
		if (mOutputFile == null) {
			dispatchError();
			return;
		}

		mExecutor = Executors.newSingleThreadExecutor();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				preparePhoto();
			}
		});

		if (mSkin instanceof SkinBaseSVGAnimated) {
			((SkinBaseSVGAnimated) mSkin).setListener(this);
		}
		mCurrentFrame = 0;
		requestFrame(0);
	}

	/**
	 * The older form (MainFragment), whose layout has no frame view: the skin layer is
	 * layoutForeground of the activity. photoFromCamera makes no difference here.
	 */
	public void start(Activity activity, PhotoViewAttacher attacher, SkinBaseAnimated skin, String photoPath, int requestCode, boolean photoFromCamera) {
		View skinLayer = activity != null ? activity.findViewById(R.id.layoutForeground) : null;
		FrameLayout frameView = skinLayer != null && skinLayer.getParent() instanceof FrameLayout ? (FrameLayout) skinLayer.getParent() : null;
		start(activity, attacher, skin, photoPath, requestCode, frameView);
	}

	/**
	 * Stops the run: no more frames are drawn, the partial file is deleted and the listener is not
	 * called.
	 */
	public void release() {
		if (mIsReleased) {
			return;
		}
		mIsReleased = true;
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);

		mIsWaitingForFrame = false;

		// After the last frame the executor is already shut down and finish() cleans up itself.
		if (mExecutor != null && !mExecutor.isShutdown()) {
			restoreSkinAnimation();
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					closeOutput(true);
				}
			});
			mExecutor.shutdown();
		}
	}

	// =========================================================================
	// Main thread: frames
	// =========================================================================

	/**
	 * Frame 0 goes through resetAnimations, which also stops the running animation and lets an SVG
	 * skin drop a render in progress.
	 */
	private void requestFrame(int frame) {
		if (mIsReleased) {
			return;
		}
		mIsWaitingForFrame = true;

		boolean isRenderedLater = mSkin instanceof SkinBaseSVGAnimated;
		if (isRenderedLater) {
			// onRenderComplete takes the frame; the timeout covers a render that never reports.
			mHandler.postDelayed(mFrameTimeout, FRAME_RENDER_TIMEOUT);
		}

		if (frame == 0) {
			mSkin.resetAnimations();
		} else {
			mSkin.showFrame(frame);
		}

		if (!isRenderedLater) {
			captureFrame();
		}
	}

	private final Runnable mFrameTimeout = new Runnable() {
		@Override
		public void run() {
			captureFrame();
		}
	};

	@Override
	public void onRenderComplete() {
		if (mIsWaitingForFrame) {
			captureFrame();
		}
	}

	private void captureFrame() {
		if (mIsReleased || !mIsWaitingForFrame) {
			return;
		}
		mIsWaitingForFrame = false;
		mHandler.removeCallbacks(mFrameTimeout);

		final Bitmap layer = drawSkinLayer();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				addFrame(layer);
			}
		});

		mCurrentFrame++;
		if (mCurrentFrame < mFramesCount) {
			// Posted, so the UI gets a turn between two frames.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					requestFrame(mCurrentFrame);
				}
			});
		} else {
			restoreSkinAnimation();
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
			mExecutor.shutdown();
		}
	}

	/**
	 * Draws the skin layer as it is now into a new bitmap of its size. A layer with a pending
	 * layout (a label whose text changed with the frame) is laid out again at its current bounds
	 * first. Null when the layer has no size yet.
	 */
	private Bitmap drawSkinLayer() {
		final int width = mSkinLayer.getWidth();
		final int height = mSkinLayer.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}

		if (mSkinLayer.isLayoutRequested()) {
			mSkinLayer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			mSkinLayer.layout(mSkinLayer.getLeft(), mSkinLayer.getTop(), mSkinLayer.getRight(), mSkinLayer.getBottom());
		}

		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mSkinLayer.draw(new Canvas(bitmap));
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private void restoreSkinAnimation() {
		if (mSkin instanceof SkinBaseSVGAnimated) {
			((SkinBaseSVGAnimated) mSkin).setListener(null);
		}
		mSkin.resetAnimations();
		mSkin.animations();
	}

	// =========================================================================
	// Worker thread: photo and GIF
	// =========================================================================

	/**
	 * The GIF is kept at 640 px at most, whatever the HD setting, to keep every frame's size
	 * reasonable.
	 */
	private void preparePhoto() {
		if (mIsReleased) {
			return;
		}
		try {
			Bitmap photo = PhotoUtils.getPhoto(mContext, mPhotoPath, mAttacher);
			photo = PhotoUtils.scaleTo640Bitmap(photo);
			if (photo == null) {
				mHasError = true;
				return;
			}
			mPhoto = photo;
			OutputStream out = new BufferedOutputStream(new FileOutputStream(mOutputFile));
			mGIFWriter = new GIFWriter(out, photo.getWidth(), photo.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			mHasError = true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mHasError = true;
		}
	}

	private void addFrame(Bitmap layer) {
		if (mIsReleased || mHasError) {
			if (layer != null) {
				layer.recycle();
			}
			return;
		}
		try {
			final int width = mPhoto.getWidth();
			final int height = mPhoto.getHeight();

			Bitmap frame = mPhoto.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(frame);
			if (layer != null) {
				canvas.drawBitmap(layer, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
				layer.recycle();
			}
			if (Configurations.addOverlayToPhoto()) {
				PhotoUtils.addLogoOverlay(mContext, canvas, width, height, mIsLogoAtBottom);
			}

			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			frame.recycle();

			mGIFWriter.addFrame(pixels, mFrameDelay);
		} catch (Exception e) {
			e.printStackTrace();
			mHasError = true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mHasError = true;
		}
	}

	private void finish() {
		if (mIsReleased) {
			closeOutput(true);
			return;
		}
		boolean success = !mHasError && mGIFWriter != null;
		if (success) {
			try {
				mGIFWriter.finish();
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			}
		}
		closeOutput(!success);

		if (!success) {
			dispatchError();
			return;
		}

		final Uri uri = Uri.fromFile(mOutputFile);
		if (mTypeShare == 2) {
			PhotoUtils.addToGallery(mContext, uri);
		}
		final String path = mOutputFile.getAbsolutePath();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mIsReleased && mListener != null) {
					mListener.onSaveBitmap(uri, path);
				}
			}
		});
	}

	private void closeOutput(boolean deleteFile) {
		if (mGIFWriter != null) {
			try {
				mGIFWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mGIFWriter = null;
		}
		if (mPhoto != null) {
			mPhoto.recycle();
			mPhoto = null;
		}
		if (deleteFile && mOutputFile != null && mOutputFile.exists()) {
			mOutputFile.delete();
		}
	}

	private void dispatchError() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mIsReleased && mListener != null) {
					mListener.onSaveBitmapError();
				}
			}
		});
	}

	public interface ListenerAnimatedSkinProcessing {
		public void onProcessingComplete(File file);
	}

	public interface AnimatedProcessingListener {
		/**
		 * uri is the file Uri of the GIF and pathLatest its path.
		 */
		public void onSaveBitmap(Uri uri, String pathLatest);
		public void onSaveBitmapError();
	}

	// =========================================================================
	// GIF89a writer
	// =========================================================================

	/**
	 * Writes a looping GIF89a, one full-size frame at a time. Each frame gets its own 256-colour
	 * table from a median cut over its colours (5 bits per channel) and is LZW-compressed.
	 */
	private static class GIFWriter {

		private static final int MAX_COLORS = 256;
		private static final int BINS = 1 << 15;

		private final OutputStream mOut;
		private final int mWidth;
		private final int mHeight;

		private final int[] mCount = new int[BINS];
		private final long[] mSumR = new long[BINS];
		private final long[] mSumG = new long[BINS];
		private final long[] mSumB = new long[BINS];
		private final int[] mLookup = new int[BINS];

		private final LZWEncoder mEncoder;

		GIFWriter(OutputStream out, int width, int height) throws IOException {
			mOut = out;
			mWidth = width;
			mHeight = height;
			mEncoder = new LZWEncoder(out);

			writeASCII("GIF89a");
			// Logical screen: size, no global colour table, 8-bit colour resolution.
			writeShort(width);
			writeShort(height);
			mOut.write(0x70);
			mOut.write(0);
			mOut.write(0);
			// Application extension: loop for ever.
			mOut.write(0x21);
			mOut.write(0xff);
			mOut.write(11);
			writeASCII("NETSCAPE2.0");
			mOut.write(3);
			mOut.write(1);
			writeShort(0);
			mOut.write(0);
		}

		/**
		 * pixels holds width * height ARGB colours, row by row; alpha is ignored. delay is in
		 * hundredths of a second.
		 */
		void addFrame(int[] pixels, int delay) throws IOException {
			byte[] palette = new byte[MAX_COLORS * 3];
			quantize(pixels, palette);

			byte[] indices = new byte[pixels.length];
			for (int i = 0; i < pixels.length; i++) {
				indices[i] = (byte) mLookup[getBin(pixels[i])];
			}

			// Graphic control extension: keep the frame, no transparency.
			mOut.write(0x21);
			mOut.write(0xf9);
			mOut.write(4);
			mOut.write(0x04);
			writeShort(delay);
			mOut.write(0);
			mOut.write(0);

			// Image descriptor with a 256-entry local colour table.
			mOut.write(0x2c);
			writeShort(0);
			writeShort(0);
			writeShort(mWidth);
			writeShort(mHeight);
			mOut.write(0x87);
			mOut.write(palette);

			mEncoder.encode(indices);
		}

		void finish() throws IOException {
			mOut.write(0x3b);
			mOut.flush();
		}

		void close() throws IOException {
			mOut.close();
		}

		private static int getBin(int color) {
			return ((color >> 9) & 0x7c00) | ((color >> 6) & 0x03e0) | ((color >> 3) & 0x001f);
		}

		/**
		 * Median cut: the colour bins in use are split, box by box, at the pixel median of the
		 * widest channel, until there are 256 boxes or no box holds two bins. Each box becomes one
		 * palette entry, the mean colour of its pixels; mLookup maps every bin to its entry.
		 */
		private void quantize(int[] pixels, byte[] palette) {
			java.util.Arrays.fill(mCount, 0);
			java.util.Arrays.fill(mSumR, 0);
			java.util.Arrays.fill(mSumG, 0);
			java.util.Arrays.fill(mSumB, 0);

			for (int color : pixels) {
				int bin = getBin(color);
				mCount[bin]++;
				mSumR[bin] += (color >> 16) & 0xff;
				mSumG[bin] += (color >> 8) & 0xff;
				mSumB[bin] += color & 0xff;
			}

			int used = 0;
			for (int bin = 0; bin < BINS; bin++) {
				if (mCount[bin] > 0) used++;
			}
			int[] bins = new int[used];
			used = 0;
			for (int bin = 0; bin < BINS; bin++) {
				if (mCount[bin] > 0) bins[used++] = bin;
			}

			// Boxes are ranges [start, end) of bins.
			int[] boxStart = new int[MAX_COLORS];
			int[] boxEnd = new int[MAX_COLORS];
			int boxes = 1;
			boxStart[0] = 0;
			boxEnd[0] = used;

			int[] sorted = new int[used];
			while (boxes < MAX_COLORS) {
				// The most populated box that can still be split.
				int chosen = -1;
				long chosenPixels = -1;
				for (int b = 0; b < boxes; b++) {
					if (boxEnd[b] - boxStart[b] < 2) continue;
					long boxPixels = 0;
					for (int i = boxStart[b]; i < boxEnd[b]; i++) boxPixels += mCount[bins[i]];
					if (boxPixels > chosenPixels) {
						chosenPixels = boxPixels;
						chosen = b;
					}
				}
				if (chosen == -1) break;

				int start = boxStart[chosen];
				int end = boxEnd[chosen];
				int shift = getWidestChannelShift(bins, start, end);

				// Counting sort of the box by that channel's 5-bit value.
				int[] offsets = new int[33];
				for (int i = start; i < end; i++) offsets[((bins[i] >> shift) & 0x1f) + 1]++;
				for (int k = 1; k < 33; k++) offsets[k] += offsets[k - 1];
				for (int i = start; i < end; i++) sorted[start + offsets[(bins[i] >> shift) & 0x1f]++] = bins[i];
				System.arraycopy(sorted, start, bins, start, end - start);

				// Split where half of the box's pixels lie below, keeping both halves non-empty.
				long half = chosenPixels / 2;
				long sum = 0;
				int split = start + 1;
				for (int i = start; i < end - 1; i++) {
					sum += mCount[bins[i]];
					split = i + 1;
					if (sum >= half) break;
				}

				boxEnd[chosen] = split;
				boxStart[boxes] = split;
				boxEnd[boxes] = end;
				boxes++;
			}

			for (int b = 0; b < boxes; b++) {
				long count = 0, r = 0, g = 0, bl = 0;
				for (int i = boxStart[b]; i < boxEnd[b]; i++) {
					int bin = bins[i];
					count += mCount[bin];
					r += mSumR[bin];
					g += mSumG[bin];
					bl += mSumB[bin];
					mLookup[bin] = b;
				}
				if (count > 0) {
					palette[b * 3] = (byte) (r / count);
					palette[b * 3 + 1] = (byte) (g / count);
					palette[b * 3 + 2] = (byte) (bl / count);
				}
			}
		}

		/**
		 * 10 for red, 5 for green, 0 for blue: the channel with the largest range in the box.
		 */
		private static int getWidestChannelShift(int[] bins, int start, int end) {
			int bestShift = 0;
			int bestRange = -1;
			for (int shift = 0; shift <= 10; shift += 5) {
				int min = 31, max = 0;
				for (int i = start; i < end; i++) {
					int value = (bins[i] >> shift) & 0x1f;
					if (value < min) min = value;
					if (value > max) max = value;
				}
				if (max - min > bestRange) {
					bestRange = max - min;
					bestShift = shift;
				}
			}
			return bestShift;
		}

		private void writeShort(int value) throws IOException {
			mOut.write(value & 0xff);
			mOut.write((value >> 8) & 0xff);
		}

		private void writeASCII(String text) throws IOException {
			for (int i = 0; i < text.length(); i++) {
				mOut.write(text.charAt(i));
			}
		}
	}

	/**
	 * GIF variable-length LZW for 8-bit indices: codes start at 9 bits and grow to 12, with a
	 * clear code whenever the table of 4096 entries is full. Output goes in sub-blocks of up to
	 * 255 bytes, ended by an empty block.
	 */
	private static class LZWEncoder {

		private static final int MIN_CODE_SIZE = 8;
		private static final int CLEAR_CODE = 1 << MIN_CODE_SIZE;
		private static final int END_CODE = CLEAR_CODE + 1;
		private static final int FIRST_CODE = CLEAR_CODE + 2;
		private static final int MAX_CODES = 4096;

		private final OutputStream mOut;

		// Table: key (prefix code << 8 | next index) to code; 0 is a free slot.
		private final int[] mTable = new int[MAX_CODES << 8];
		private final int[] mUsedKeys = new int[MAX_CODES];
		private int mUsedCount;

		private final byte[] mBlock = new byte[255];
		private int mBlockSize;
		private int mBitBuffer;
		private int mBitCount;
		private int mCodeSize;

		LZWEncoder(OutputStream out) {
			mOut = out;
		}

		void encode(byte[] indices) throws IOException {
			mOut.write(MIN_CODE_SIZE);

			clearTable();
			mBlockSize = 0;
			mBitBuffer = 0;
			mBitCount = 0;
			mCodeSize = MIN_CODE_SIZE + 1;
			int nextCode = FIRST_CODE;
			writeCode(CLEAR_CODE);

			int prefix = indices[0] & 0xff;
			for (int i = 1; i < indices.length; i++) {
				int index = indices[i] & 0xff;
				int key = (prefix << 8) | index;
				int code = mTable[key];
				if (code != 0) {
					prefix = code;
					continue;
				}

				writeCode(prefix);
				if (nextCode < MAX_CODES) {
					mTable[key] = nextCode++;
					mUsedKeys[mUsedCount++] = key;
					// The decoder widens its codes once the next free code no longer fits.
					if (nextCode > (1 << mCodeSize) && mCodeSize < 12) {
						mCodeSize++;
					}
				} else {
					writeCode(CLEAR_CODE);
					clearTable();
					mCodeSize = MIN_CODE_SIZE + 1;
					nextCode = FIRST_CODE;
				}
				prefix = index;
			}
			writeCode(prefix);
			writeCode(END_CODE);

			if (mBitCount > 0) {
				writeByte(mBitBuffer & 0xff);
			}
			flushBlock();
			mOut.write(0);
		}

		private void clearTable() {
			for (int i = 0; i < mUsedCount; i++) {
				mTable[mUsedKeys[i]] = 0;
			}
			mUsedCount = 0;
		}

		/**
		 * Codes are packed least significant bit first.
		 */
		private void writeCode(int code) throws IOException {
			mBitBuffer |= code << mBitCount;
			mBitCount += mCodeSize;
			while (mBitCount >= 8) {
				writeByte(mBitBuffer & 0xff);
				mBitBuffer >>>= 8;
				mBitCount -= 8;
			}
		}

		private void writeByte(int value) throws IOException {
			mBlock[mBlockSize++] = (byte) value;
			if (mBlockSize == mBlock.length) {
				flushBlock();
			}
		}

		private void flushBlock() throws IOException {
			if (mBlockSize > 0) {
				mOut.write(mBlockSize);
				mOut.write(mBlock, 0, mBlockSize);
				mBlockSize = 0;
			}
		}
	}
}
