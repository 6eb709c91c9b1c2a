// Stand-in for com.netcompss.ffmpeg4android.TranscodeBackground (ffmpeg4android, a licensed native transcoder,
// not available). Its licence check stays in force: no native transcoder and no licence key exist here, so a
// run is always refused. The reason is written to the vk log (Prefs.getVkLogFilePath()), no output file is
// made, and the listeners get, on the main thread, onPreExecute, progress 0 and 100, then onPostExecute,
// which is where the controller finds the missing output and reports the error.
package com.netcompss.ffmpeg4android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class TranscodeBackground {
    private static final String LICENSE_FILE = "ffmpeglicense.lic";

    private final Context mContext;
    private final IFFmpegRemoteServiceBridge mBridge;
    private final String mWorkFolder;
    private final List<FFmpegController.FFmpegTaskListener> mListeners =
            new ArrayList<FFmpegController.FFmpegTaskListener>();
    private Task mTask;

    public TranscodeBackground(Context context, IFFmpegRemoteServiceBridge bridge, String workFolder) {
        mContext = context;
        mBridge = bridge;
        mWorkFolder = workFolder;
    }

    public void addListener(FFmpegController.FFmpegTaskListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void execute() {
        mTask = new Task();
        mTask.execute();
    }

    /** Cancels a run still going and drops the listeners. */
    public void release() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mListeners.clear();
    }

    /** The reason the run is refused: the licence cannot be verified, whether or not the file is there. */
    private String checkLicence() {
        String licencePath = mWorkFolder + LICENSE_FILE;
        if (!FileUtils.checkIfFileExistAndNotEmpty(licencePath)) {
            return "ffmpeg4android: no licence file (" + LICENSE_FILE + ") in " + mWorkFolder + "; transcoding refused";
        }
        return "ffmpeg4android: the licence file " + licencePath
                + " cannot be verified (no licensed transcoder is installed); transcoding refused";
    }

    private static void writeLog(String path, String text) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory()) {
            folder.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private final class Task extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            for (FFmpegController.FFmpegTaskListener listener : new ArrayList<FFmpegController.FFmpegTaskListener>(mListeners)) {
                listener.onPreExecute();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(0);
            writeLog(Prefs.getVkLogFilePath(), checkLicence());
            publishProgress(100);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            for (FFmpegController.FFmpegTaskListener listener : new ArrayList<FFmpegController.FFmpegTaskListener>(mListeners)) {
                listener.onProgressUpdate(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            for (FFmpegController.FFmpegTaskListener listener : new ArrayList<FFmpegController.FFmpegTaskListener>(mListeners)) {
                listener.onPostExecute();
            }
        }
    }
}
