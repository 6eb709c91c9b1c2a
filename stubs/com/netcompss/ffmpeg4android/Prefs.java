// Stand-in for com.netcompss.ffmpeg4android.Prefs (ffmpeg4android, a licensed native transcoder, not
// available): keeps the work folder and names the three log files inside it.
package com.netcompss.ffmpeg4android;

public class Prefs {
    private static String sWorkFolder;

    public static void setWorkFolder(String workFolder) {
        sWorkFolder = workFolder;
    }

    public static String getVkLogFilePath() {
        return sWorkFolder + "vk.log";
    }

    public static String getFfmpeg4androidLogFilePath() {
        return sWorkFolder + "ffmpeg4android.log";
    }

    public static String getVideoKitLogFilePath() {
        return sWorkFolder + "videokit.log";
    }
}
