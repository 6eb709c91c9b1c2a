package mobi.cylerix.instaweather.interfaces;

import android.net.Uri;

/**
 * Callbacks for playback validation, recording and encoding. Encoding completion and encoding
 * error both report magicFamily.
 */
public interface MediaRecorderListener{
	void onMediaPlayerStarted();
	void onMediaPlayerVideoIsValid(boolean isValid, boolean noAudio);
    void onMediaRecordingStarted();
    void onMediaRecordingStopped();
    void onMediaRecordingProgress(int i, int p, String time, boolean hide);
    void onMediaEncodingStarted();
    void onMediaEncodingProgress(int i, int p, String time);
    void onMediaEncodingCompleted(Uri uri, String path, String magicFamily, String time);
    void onMediaEncodingError(String magicFamily);
    void onMediaRecordingError();
}
