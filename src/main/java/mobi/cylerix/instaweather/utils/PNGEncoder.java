package mobi.cylerix.instaweather.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a Bitmap as PNG in plain Java, for devices whose Bitmap.compress(PNG) output is broken.
 * The image is 8 bits per channel, RGBA when encodeAlpha is set and RGB otherwise, with every row
 * filtered by the "Sub" filter.
 */
public class PNGEncoder {

    private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

    private static final int COLOR_TYPE_RGB = 2;
    private static final int COLOR_TYPE_RGBA = 6;

    private static final int FILTER_SUB = 1;

    private Bitmap mBitmap;
    private boolean mEncodeAlpha;

    public PNGEncoder(Bitmap bitmap, boolean encodeAlpha) {
        mBitmap = bitmap;
        mEncodeAlpha = encodeAlpha;
    }

    /**
     * Returns the whole PNG file, or null when there is no bitmap or it has been recycled.
     */
    public byte[] pngEncode() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }

        final int width = mBitmap.getWidth();
        final int height = mBitmap.getHeight();

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(SIGNATURE);

            // IHDR: size, bit depth 8, colour type, compression 0, filter 0, no interlace.
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(8);
            header.write(mEncodeAlpha ? COLOR_TYPE_RGBA : COLOR_TYPE_RGB);
            header.write(0);
            header.write(0);
            header.write(0);
            writeChunk(out, "IHDR", header.toByteArray());

            writeChunk(out, "IDAT", getImageData(width, height));

            writeChunk(out, "IEND", new byte[0]);

            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compressed scanlines. getPixels gives unpremultiplied ARGB, which is what PNG stores.
     */
    private byte[] getImageData(int width, int height) throws IOException {
        final int bytesPerPixel = mEncodeAlpha ? 4 : 3;
        final int[] pixels = new int[width];
        final byte[] raw = new byte[width * bytesPerPixel];
        final byte[] filtered = new byte[width * bytesPerPixel + 1];

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
        DeflaterOutputStream compressor = new DeflaterOutputStream(data, deflater);

        for (int y = 0; y < height; y++) {
            mBitmap.getPixels(pixels, 0, width, 0, y, width, 1);

            int index = 0;
            for (int x = 0; x < width; x++) {
                final int pixel = pixels[x];
                raw[index++] = (byte) ((pixel >> 16) & 0xff);
                raw[index++] = (byte) ((pixel >> 8) & 0xff);
                raw[index++] = (byte) (pixel & 0xff);
                if (mEncodeAlpha) {
                    raw[index++] = (byte) ((pixel >> 24) & 0xff);
                }
            }

            // Sub filter: each byte minus the same byte of the pixel to its left.
            filtered[0] = (byte) FILTER_SUB;
            for (int i = 0; i < raw.length; i++) {
                final int left = i >= bytesPerPixel ? raw[i - bytesPerPixel] : 0;
                filtered[i + 1] = (byte) (raw[i] - left);
            }
            compressor.write(filtered);
        }

        compressor.finish();
        deflater.end();
        return data.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        final byte[] typeBytes = type.getBytes("US-ASCII");

        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);

        // The CRC covers the type and the data, not the length.
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }
}
