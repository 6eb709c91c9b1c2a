/*
 * Keeps a cache of gzip-compressed UTF-8 text files in InstaWeather/Cache under external storage.
 * Files are optionally named by what SecurityUtils.SHA1 returns for the caller's key. write stores
 * a string, and read restores it through readFromCache or readFromFilesystem. File age from
 * lastModified drives the isCacheSessionExpired checks. The asset loaders use a static Context, so
 * initializeWithContext must run before them.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class FileStorageUtils {

    /**
     * Millisecond spans. MONTH is 2,592,000,000 ms, which is beyond int range, so these constants
     * are long.
     */
    public final static long MINUTE = 1000 * 60;
    public final static long HALF_HOUR = MINUTE * 30;
    public final static long HOUR = MINUTE * 60;
    public final static long HALF_DAY = HOUR * 12;
    public final static long DAY = HOUR * 24;
    public final static long MONTH = DAY * 30;
    public final static long CACHE_SESSION = MINUTE * 15;

    private static final String UTF_8 = "UTF-8";

    private static final String DIR_CACHE = "Cache";
    private static final String DIR_APP = "InstaWeather";

    /**
     * Null until initializeWithContext runs; the three asset methods dereference it.
     */
    private static Context mContext;

    public static void initializeWithContext(Context context) {

        mContext = context;
    }

    public static String write(String filename, String value) {

        // If no encoded name comes back, nothing is written and null is returned.
        String encodedFilename = getEncodedFilename(filename);
        String path = null;

        if (encodedFilename != null) {

            try {

                File file = new File(getCacheDirectory(), encodedFilename);
                new StringBuilder("FileStorageUtils.write(): ").append(file.getAbsolutePath()).append(" ").append(file.exists());

                file.setReadable(true);
                file.setWritable(true);

                // Opening a FileOutputStream truncates any existing file with that name.
                final FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
                GZIPOutputStream gzipOutput = null;

                try {

                    gzipOutput = new GZIPOutputStream(fos);
                    final Writer writer = new OutputStreamWriter(gzipOutput, UTF_8);

                    writer.write(value);

                    // Closing the writer first flushes the encoder and writes the gzip trailer;
                    // without it, read would hit a truncated stream. The closes after it and in
                    // finally act on streams that are already closed.
                    writer.close();
                    fos.close();
                    gzipOutput.close();
                }
                finally {

                    if (gzipOutput != null) {
                        try { gzipOutput.close(); } catch (IOException ignored) { }
                    }
                    fos.close();
                }

                // The path is returned only after a full write; any exception leaves it null.
                path = file.getAbsolutePath();
            }
            catch (Exception e) {

                e.toString();
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * isEncoded true maps the given key through the encoded name; false uses filename as is inside
     * the cache directory.
     */
    public static String readFromCache(String filename, boolean isEncoded) {

        String file = filename;

        if (isEncoded) {

            file = getEncodedFilename(filename);
            if (file == null) return null;
        }

        File cachedFile = new File(getCacheDirectory(), file);
        new StringBuilder("FileStorageUtils.readFromCache(): ").append(cachedFile.getAbsolutePath()).append(" ").append(cachedFile.exists());

        return read(cachedFile);
    }

    public static String readFromFilesystem(String path) {

        File file = new File(path);
        new StringBuilder("FileStorageUtils.readFromFilesystem(): ").append(file.getAbsolutePath()).append(" ").append(file.exists());

        return read(file);
    }

    public static boolean deleteFromCache(String filename, boolean isEncoded) {

        String file = filename;

        if (isEncoded) {

            file = getEncodedFilename(filename);
            if (file == null) return false;
        }

        File cachedFile = new File(getCacheDirectory(), file);
        // Returns false both for a missing file and for a delete that fails.
        return (cachedFile.exists()) ? cachedFile.delete() : false;
    }

    public static boolean deleteFromFilesystem(String path) {

        File file = new File(path);
        return (file.exists()) ? file.delete() : false;
    }

    /**
     * Lines are appended without separators, so "a\nb" comes back as "ab". Because builder is
     * created before any I/O, a failure returns whatever text was read so far, possibly "", never
     * null.
     */
    private static String read(File file) {

        FileInputStream fis = null;
        GZIPInputStream gzipInput = null;
        StringBuilder builder = null;
        InputStreamReader reader = null;
        BufferedReader stream = null;

        try {

            builder = new StringBuilder();

            fis = new FileInputStream(file.getAbsolutePath());
            gzipInput = new GZIPInputStream(fis);
            reader = new InputStreamReader(gzipInput, UTF_8);
            stream = new BufferedReader(reader);

            String line = null;
            while ((line = stream.readLine()) != null) {

                builder.append(line);
            }
        }
        catch (Exception e) {

            e.toString();
            e.printStackTrace();
        }

        // Closes whichever streams were opened, including after a failed read.
        try {

            if (reader != null) reader.close();
            if (gzipInput != null) gzipInput.close();
            if (fis != null) fis.close();
            if (stream != null) stream.close();
        }
        catch (Exception e) {

            e.toString();
            e.printStackTrace();
        }

        return builder.toString();
    }

    private static File getCacheDirectory() {

        // mkdir creates one level only, so the app directory must exist before its Cache child.
        // Both are checked on every call.
        File direAppMain = new File(Environment.getExternalStorageDirectory(), DIR_APP);
        if (!direAppMain.exists()) direAppMain.mkdir();

        File direAppCache = new File(direAppMain.getAbsolutePath(), DIR_CACHE);
        if (!direAppCache.exists()) direAppCache.mkdir();

        return direAppCache;
    }

    private static String getEncodedFilename(String filename) {

        return SecurityUtils.SHA1(filename);
    }

    public static boolean isExistsInCache(String filename, boolean isEncoded) {

        String file = filename;

        if (isEncoded) {

            file = getEncodedFilename(filename);
            if (file == null) return false;
        }

        File cachedFile = new File(getCacheDirectory(), file);

        return cachedFile.exists();
    }

    public static boolean isExists(String filename)  {

        File cachedFile = new File(filename);

        return cachedFile.exists();
    }

    /**
     * Returns milliseconds since the file was last modified. lastModified is 0 for a missing file,
     * so a missing file also gives 0.
     */
    public static long lastModifiedSinceNow(String filename, boolean isEncoded) {

        String file = filename;

        if (isEncoded) {

            file = getEncodedFilename(filename);
            if (file == null) return 0l;
        }

        File cachedFile = new File(getCacheDirectory(), file);
        long time = (cachedFile.lastModified() != 0l) ? System.currentTimeMillis() - cachedFile.lastModified() : 0;

        return time;
    }

    /**
     * A session of -1 selects the default CACHE_SESSION of 15 minutes. A missing file counts as
     * expired. A 20-minute-old file with the default gives 1,200,000 > 900,000, so true.
     */
    public static boolean isCacheSessionExpired(String filename, boolean isEncoded, long session) {

        long cachedSessionDelta = CACHE_SESSION;

        if (session != -1) {

            cachedSessionDelta = session;
        }

        long lastModifiedSinceNowDelta = lastModifiedSinceNow(filename, isEncoded);

        if (lastModifiedSinceNowDelta == 0l) return true;

        return (lastModifiedSinceNowDelta > cachedSessionDelta) ? true : false;
    }


    public static String loadJSONFromAsset(String filePath) {

        String json = null;

        try {

            // The whole asset is read with one read of available() bytes. Any IOException returns
            // null.
            InputStream is = mContext.getAssets().open(filePath);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Returns null if the asset cannot be opened or read.
     */
    public static Drawable getAssetsImage(String filePath) {

        Drawable image = null;
        AssetManager assets = mContext.getAssets();

        InputStream is = null;

        try {

            is = assets.open(filePath);
            image = Drawable.createFromStream(is, null);

        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
            }
        }

        return image;
    }

    public static Bitmap getAssetsBitmap(String filePath) {

        Bitmap image = null;
        AssetManager assets = mContext.getAssets();

        InputStream is = null;

        try {

            is = assets.open(filePath);
            // BitmapFactory returns null when the data cannot be decoded. That null is returned as
            // well as the null left by an IOException.
            image = BitmapFactory.decodeStream(is);

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException ignored) { }
            }
        }

        return image;
    }
}
