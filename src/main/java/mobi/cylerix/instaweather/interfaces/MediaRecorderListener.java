package mobi.cylerix.instaweather.interfaces;

/**
 * Callbacks for the recording and processing progress bar, recording and encoding. Encoding
 * completion reports the encoded video's uri as a string.
 */
public interface MediaRecorderListener{
    void showRecordingProgressBar();
    void showProcessingProgressBar();
    void hideProgressBar();
    void onMediaRecordingStopped();
    void onMediaRecordingProgress(int i, int p, String time, boolean hide);
    void onMediaRecordingError();
    void onMediaEncodingStarted();
    void onMediaEncodingCompleted(String filePath);
    void onMediaEncodingError();
}
