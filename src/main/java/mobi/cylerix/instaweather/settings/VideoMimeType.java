/*
 * MIME type strings for WebM and MP4 video.
 */
package mobi.cylerix.instaweather.settings;

public final class VideoMimeType {
    public static final String  WEBM    = "video/webm";
    public static final String  MP4     = "video/mp4";
}
