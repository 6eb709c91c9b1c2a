/*
 * Runs an ffmpeg transcode through a remote AIDL service and reports its progress, its result and
 * an optional status-bar notification. The caller sets the working folder, output name, commands
 * and notification options, then calls runCommand, which restarts and binds the service.
 * onServiceConnected hands the binder to invokeService, which pushes the settings and command list
 * and starts a TranscodeBackground task. The task's internal listener posts notifications, checks
 * the output file at 100%, registers it in MediaStore, and at the end cleans up files and stops
 * the service. Shared state lives in fields, so setters must run before runCommand, and release
 * ends the controller's use.
 */
package com.netcompss.ffmpeg4android;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import com.netcompss.ffmpeg4android.instaweatherfree.FFMpegRemoteServiceBridge;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Controller class for {@link FFMpegRemoteServiceBridge} AIDL service.
 * This is a helper class is meant to
 * be a bridge in between your application and the FFmpeg object
 */
public class FFmpegController implements ServiceConnection {

    static final String TAG = FFmpegController.class.getSimpleName();

    /**
     * Evaluated once at class load; they gate which Notification.Builder features are used and
     * whether notifications are posted at all.
     */
    private static final boolean HAS_API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private static final boolean HAS_API_14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    private static final boolean HAS_API_16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Copied into the working folder by setWorkingFolder and deleted from it after each run
     * finishes.
     */
    private static final String FFMPEG_LICENSE = "ffmpeglicense.lic";
    private static final String MIME_MP4 = "video/mp4";

    /**
     * Action string that startService resolves through PackageManager to find the service
     * component to start.
     */
    private String mFFmpegServiceIntentFilter;
    /**
     * Binder proxy set in onServiceConnected; null before connection, after a disconnect and after
     * release.
     */
    private IFFmpegRemoteServiceBridge mRemoteService;
    private boolean mIsServiceStarted = false;
    private boolean mIsServiceBinded = false;
    /**
     * Set by runCommand just before binding, so only a connection that follows runCommand pushes
     * commands; invokeService clears it after one attempt.
     */
    private boolean mInvokeFlag = false;
    private List<String> mCommandList;
    /**
     * Held weakly; getContext returns null once the referent is gone or after release.
     */
    private WeakReference<Context> mContext;
    /**
     * Replaced by a new task on each runWithCommand and released by release.
     */
    private TranscodeBackground mTask;
    private FFmpegTaskListener mListener;
    private boolean mIsNotificationEnabled = false;

    /**
     * Both are concatenated as folder + file, so the folder needs a trailing "/", e.g.
     * "/sdcard/wf/" + "out.mp4".
     */
    String mFileOutput;
    String mWorkingFolder;
    /**
     * Regenerated per run in invokeService; cancelNotification and dispatchNotification use this
     * same id.
     */
    private int mNotificationID;
    private int mNotificationIcon;
    private String mNotificationTitle;
    private String mNotificationText;
    private String mNotificationTextError;
    private String mNotificationTextFinished;
    private int mNotificationActionViewIcon;
    private String mNotificationActionViewTitle;
    private int mNotificationActionShareIcon;
    private String mNotificationActionShareTitle;
    private Bitmap mNotificationBigPicture;

    /**
     * Start time is set in onPreExecute; the duration is computed when progress hits 100 and shown
     * as mm:ss in the finished notification.
     */
    long mStartTime;
    long mDurationTime;

    /**
     * Set when the output file is missing or empty at 100%, or when invoking the service throws.
     */
    boolean mIsResultError = false;
    private boolean mIsProccessingStarted = false;
    boolean mIsProccessingFinished = false;
    Uri mVideoUri;

    /**
     * Constructs AIDL controller
     *
     * @param ffmpegServiceIntentFilter The filter from Manifest xml to bind to
     * @param context                   Context
     */
    public FFmpegController(final String ffmpegServiceIntentFilter, final Context context) {
        mFFmpegServiceIntentFilter = ffmpegServiceIntentFilter;
        mCommandList = new ArrayList<String>();
        mContext = new WeakReference<Context>(context);
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the binder; invokeService then acts only if runCommand set
        // mInvokeFlag.
        mRemoteService = IFFmpegRemoteServiceBridge.Stub.asInterface(service);
        invokeService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // mIsServiceBinded stays true here, so invokeService's null check is what stops remote
        // calls after a disconnect.
        mRemoteService = null;
    }


    /**
     * Sets FFmpegTaskListener to get the updates in the progress and execution.
     *
     * @param listener The listener to get the updates and progress
     * @see FFmpegTaskListener
     */
    public void setFFmpegTaskListener(FFmpegTaskListener listener) {
        // Read when runWithCommand builds the task, so it must be set before the service connects
        // to get that run's callbacks.
        mListener = listener;
    }

    private Context getContext() {
        // Returns null after release or once the weakly held context is gone.
        return mContext != null ? mContext.get() : null;
    }

    /**
     * Clear data, stops the service.
     */
    public void release() {
        // Remote cancel is attempted only while bound with a live proxy; a RemoteException is
        // printed and teardown continues.
        if (mRemoteService != null && mIsServiceBinded) {
            try {
                mRemoteService.cancelTranscoding();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService();

        // Only a run still in progress has its notification removed; a finished run's notification
        // stays visible.
        if (mIsProccessingStarted && !mIsProccessingFinished) {
            cancelNotification();
        }

        mIsProccessingStarted = false;
        mIsProccessingFinished = false;

        // With the context and command list gone, this controller cannot start another run.
        if (mContext != null) {
            mContext.clear();
            mContext = null;
        }

        if (mCommandList != null) {
            mCommandList.clear();
            mCommandList = null;
        }

        if (mTask != null) {
            mTask.release();
            mTask = null;
        }

        mListener = null;
        mRemoteService = null;
        mWorkingFolder = null;
    }


    /**
     * Adds ffmpeg parameter command to the list <br/>
     * Note: command can contain %PATH% and %OUTPUT% - will be replaced with the working folder
     * and the output file name respectively.
     */
    public void addCommand(String command) {
        // Placeholders are substituted when the command is added, so setWorkingFolder and
        // setFileOutput must be called first. With folder "/sdcard/wf/" and output "out.mp4",
        // "%PATH%%OUTPUT%" becomes "/sdcard/wf/out.mp4". replaceAll treats the replacement
        // specially for "$" and "\". The list is only cleared by release, so commands accumulate
        // across runs.
        command = command.replaceAll("%PATH%", mWorkingFolder).replaceAll("%OUTPUT%", mFileOutput);
        mCommandList.add(command);
    }

    /**
     * Sets name of the file for ffmpeg to mux into
     *
     * @param fileOutput name of the output file
     */
    public void setFileOutput(final String fileOutput) {
        mFileOutput = fileOutput;
    }

    public String getFileOutput() {
        return mFileOutput;
    }

    /**
     * @param workingFolder Path to the folder, should end with "/".
     *                      Should contain video/audio files, output and log files.
     */
    public void setWorkingFolder(final String workingFolder) {
        mWorkingFolder = workingFolder;
        // Stored in Prefs as well, where the log-path getters used by deleteLogs and getErrorLog
        // are read.
        Prefs.setWorkFolder(workingFolder);
        // Copies the license asset into the folder, creating it if missing; since each run deletes
        // it afterwards, a later run lacks it unless this setter is called again.
        copyFileFromAssets(FFMPEG_LICENSE, FFMPEG_LICENSE);
    }

    /**
     * Deletes directory
     */
    public void deleteWorkingFolder() {
        File workingFolder = new File(mWorkingFolder);

        if (workingFolder.exists()) {
            // Deletion runs as a separate "rm -r" process; exec does not wait for it to finish,
            // and an IOException from starting it is ignored.
            String[] deleteCmd = {"rm", "-r", workingFolder.getAbsolutePath()};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) { }
        }
    }

    /**
     * After a successful result, the output file is added to the media store
     * and can be found with this Uri.
     *
     * @return  Uri to the output video or null if it was not set
     */
    public Uri getVideoUri() {
        return mVideoUri;
    }

    /**
     * Gets working folder
     *
     * @return full path to working folder
     */
    public String getWorkingFolder() {
        return mWorkingFolder;
    }

    /**
     * Starts the service with given command
     */
    public void runCommand() {
        // Flags are reset first so isResultError and isProccessingFinished describe only the new
        // run.
        mIsResultError = false;
        mIsProccessingStarted = true;
        mIsProccessingFinished = false;
        // Unbinding and stopping before starting gives each run a fresh service instance.
        unbindService();
        stopService();
        startService();
        // Must be set before bindService so the connection callback knows commands are pending.
        mInvokeFlag = true;
        bindService();
    }

    final void unbindService() {
        if (mIsServiceBinded) {
            // Unbinding requires a live context; the flag is cleared so a second call does
            // nothing.
            getContext().unbindService(this);
            mIsServiceBinded = false;
        }
    }

    final void stopService() {
        // Stops by explicit class, while startService starts the component resolved from the
        // intent filter.
        final Intent intent = new Intent(getContext(), FFMpegRemoteServiceBridge.class);
        getContext().stopService(intent);
        mIsServiceStarted = false;
    }

    private void startService() {
        if (!mIsServiceStarted) {
            // Only the first matching service is used; it is made explicit with its package and
            // class, plus the action and the "Base" category. If nothing matches, no service is
            // started and mIsServiceStarted stays false.
            final Intent intent = new Intent(mFFmpegServiceIntentFilter);
            final PackageManager pm = getContext().getPackageManager();
            final List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);
            if (infos.size() > 0) {
                final ResolveInfo info = infos.get(0);
                intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
                intent.setAction(mFFmpegServiceIntentFilter);
                intent.addCategory("Base");
                final ComponentName cname = getContext().startService(intent);
                mIsServiceStarted = true;
                StringBuilder builder = new StringBuilder();
                builder.append("Service started: ");
                builder.append(cname.getClassName());
            }
        }
    }

    private void bindService() {
        if (!mIsServiceBinded) {
            Intent serviceIntent = new Intent(getContext(), FFMpegRemoteServiceBridge.class);
            // BIND_AUTO_CREATE creates the service if needed; the flag is set at once without
            // checking bindService's return value, and the proxy arrives later in
            // onServiceConnected.
            getContext().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            mIsServiceBinded = true;
        }
    }

    private void invokeService() {
        // Both a pending runCommand and an active binding are required.
        if (mInvokeFlag && mIsServiceBinded) {
            try {
                if (mRemoteService != null) {
                    mRemoteService.setIsNotificationEnabled(mIsNotificationEnabled);
                    if (mIsNotificationEnabled) {
                        // The current millis are cast to int, which keeps only the low 32 bits,
                        // giving a new id per run.
                        mNotificationID = (int) System.currentTimeMillis();
                        mRemoteService.setNotification(mNotificationID, mNotificationIcon, mNotificationTitle,
                                mNotificationText, mNotificationTextFinished);
                    }
                    // Folder and commands must reach the service before runWithCommand starts the
                    // task that uses them.
                    mRemoteService.setWorkingFolder(mWorkingFolder);
                    if (mCommandList != null) {
                        mRemoteService.setComplexFFmpegCommandList(mCommandList);
                    }
                    runWithCommand();
                }
            } catch (Exception e) {
                e.getMessage();
                mIsResultError = true;
                unbindService();
                stopService();
                mIsProccessingFinished = true;
                if (mListener != null) {
                    mListener.onPostExecute();
                }
            }
            // Cleared on both success and failure, so a reconnection without a new runCommand does
            // not rerun the commands.
            mInvokeFlag = false;
        }
    }

    private void runWithCommand() {
        // Removing old logs first means getErrorLog later reflects only this run.
        deleteLogs();

        // The task gets the remote proxy and folder directly; the anonymous listener is added
        // before the caller's listener.
        mTask = new TranscodeBackground(getContext(), mRemoteService, mWorkingFolder);
        mTask.addListener(new FFmpegTaskListener() {

            @Override
            public void onPreExecute() {
                mStartTime = System.currentTimeMillis();
                // Posts the 0% notification when enabled.
                dispatchNotification(0, 100);
            }

            @Override
            public void onProgressUpdate(int progress) {
                StringBuilder builder = new StringBuilder();
                builder.append("onProgressUpdate: ");
                builder.append(progress);

                // At 100% the output is checked: a missing or empty file sets the error flag,
                // otherwise it is registered in MediaStore.
                if (progress == 100) {
                    String url = mWorkingFolder + mFileOutput;
                    mIsResultError = FileUtils.checkIfFileExistAndNotEmpty(url) == false;
                    if (!mIsResultError) {
                        mVideoUri = createVideoUri(mWorkingFolder, mFileOutput);
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("url: ");
                        builder2.append(url);
                        StringBuilder builder3 = new StringBuilder();
                        builder3.append("uri: ");
                        builder3.append(mVideoUri);
                    }
                    // Computed before dispatchNotification below, so the finished notification can
                    // show "Done in mm:ss".
                    mDurationTime = System.currentTimeMillis() - mStartTime;
                }
                // Runs after the error flag and Uri are set, so the 100% notification picks the
                // success or error layout.
                dispatchNotification(progress, 100);
            }

            @Override
            public void onPostExecute() {
                // On success the logs are deleted; on error they are kept for getErrorLog and the
                // progress notification is cancelled.
                if (!mIsResultError) {
                    deleteLogs();
                } else {
                    cancelNotification();
                }
                // The license file is removed, and the service unbound and stopped, on both
                // outcomes.
                deleteLicenseFile();
                unbindService();
                stopService();
                mIsProccessingFinished = true;
            }
        });

        // The caller's listener is added after the internal one.
        mTask.addListener(mListener);
        mTask.execute();
    }

    final Uri createVideoUri(String workingFolder, String fileName) {
        final int size = 4;
        final ContentValues values = new ContentValues(size);
        values.put(MediaStore.Video.Media.TITLE, fileName);
        // DATE_ADDED is stored in seconds: e.g. 1,500,000 ms divided by 1000 gives 1500.
        values.put(MediaStore.Video.Media.DATE_ADDED, new Date().getTime() / DateUtils.SECOND_IN_MILLIS);
        values.put(MediaStore.Video.Media.MIME_TYPE, MIME_MP4);
        values.put(MediaStore.Video.Media.DATA, workingFolder + fileName);

        Uri uri = getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            uri = Uri.parse("file://" + workingFolder + fileName);
        }
        return uri;
    }

    final void deleteLicenseFile() {
        // Relies on mWorkingFolder ending with "/".
        String licenseFilePath = mWorkingFolder + FFMPEG_LICENSE;
        FileUtils.deleteFile(licenseFilePath);
    }

    final void deleteLogs() {
        // The three log paths come from Prefs; the first is the one getErrorLog reads.
        FileUtils.deleteFile(Prefs.getVkLogFilePath());
        FileUtils.deleteFile(Prefs.getFfmpeg4androidLogFilePath());
        FileUtils.deleteFile(Prefs.getVideoKitLogFilePath());
    }

    /**
     * Copies file from assets folder to working folder.
     * Creates working folder if it did not exist.
     *
     * @param assetsSourcefilePath Name of the file in assets folder. Can use folder (ie: lut/nashville.acv)
     * @param outputPath           Name of the file inside the working folder
     */
    public void copyFileFromAssets(final String assetsSourcefilePath,
                                   final String outputPath) {
        try {
            boolean res = true;
            // The folder is created on demand; if creation fails nothing is copied.
            if (!FileUtils.checkIfFolderExists(mWorkingFolder)) {
                res = FileUtils.createFolder(mWorkingFolder);
            }

            if (res) {
                File file = new File(mWorkingFolder + outputPath);
                StringBuilder builder = new StringBuilder();
                builder.append("Adding ");
                builder.append("file at ");
                builder.append(file.getAbsolutePath());

                AssetManager assManager = getContext().getApplicationContext().getAssets();
                InputStream is = assManager.open(assetsSourcefilePath);

                byte[] data = null;
                BufferedOutputStream bos = null;

                try {
                    // The same 10000-byte size serves as the read buffer and as the output
                    // stream's buffer.
                    final int size = 10000;
                    data = new byte[size];
                    bos = new BufferedOutputStream(new FileOutputStream(file), size);
                    int count;

                    // read returns -1 at end of stream; each pass writes only the count bytes
                    // actually read.
                    while ((count = is.read(data)) >= 0) {
                        bos.write(data, 0, count);
                    }
                } finally {
                    // Both streams are closed even when a read or write throws.
                    is.close();
                    if (bos != null) {
                        bos.close();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Copy failures are swallowed, so a missing asset leaves no file and no error for the
            // caller.
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
    }

    /**
     * Copies file to folder
     *
     * @param filePathToCopy Source path
     * @param folderToCopy   Destination path
     */
    public void copyFileToFolder(String filePathToCopy, String folderToCopy) {
        FileUtils.copyFileToFolder(filePathToCopy, folderToCopy);
    }

    final void cancelNotification() {
        NotificationManager m = getNotificationManager();
        // Uses the id of the latest run; before any run it is 0.
        m.cancel(mNotificationID);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings({"deprecation"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification createNotificationWithProgress(int progress, int maxProgress) {
        // An action is added only with a positive icon id and a non-null title, and only on a
        // successful finish on API 16+.
        final boolean v4addAction = mNotificationActionViewIcon > 0
                && mNotificationActionViewTitle != null;
        final boolean v4addShareAction = mNotificationActionShareIcon > 0
                && mNotificationActionShareTitle != null;

        // Cleared on the in-progress path, so the big picture can appear only in the finished
        // state.
        boolean v4setBigPicture = true;
        final Notification.Builder builder = new Notification.Builder(getContext());
        builder.setSmallIcon(mNotificationIcon);
        builder.setContentTitle(mNotificationTitle);

        // progress equal to maxProgress is treated as the finished state.
        if (progress == maxProgress) {
            //progress is transcodeProgress and maxProgress is 100
            if (HAS_API_14) {
                // Zero max and progress remove the progress bar.
                builder.setProgress(0, 0, false);
            }
            // Error text goes to the subtext on API 16+, otherwise to the content text; with no
            // error text set, only the title shows.
            if (mIsResultError) {
                if (mNotificationTextError != null) {
                    if (HAS_API_16) {
                        builder.setSubText(mNotificationTextError);
                    } else {
                        builder.setContentText(mNotificationTextError);
                    }
                }
            } else {
                // On API 16+ the content text is "Done in mm:ss" and the finished text or, failing
                // that, the running text becomes the subtext; below API 16 only one of those texts
                // is shown.
                if (mNotificationTextFinished != null) {
                    String subtext = mNotificationTextFinished;
                    if (HAS_API_16) {
                        String finished = "Done in " + toMMSS(mDurationTime);
                        builder.setContentText(finished);
                        builder.setSubText(subtext);
                    } else {
                        builder.setContentText(subtext);
                    }
                } else if (HAS_API_16) {
                    String finished = "Done in " + toMMSS(mDurationTime);
                    String subtext = mNotificationText;
                    builder.setContentText(finished);
                    builder.setSubText(subtext);
                } else {
                    builder.setContentText(mNotificationText);
                }

                if (HAS_API_16) {
                    // The tap target and the view action share one ACTION_VIEW PendingIntent for
                    // the output Uri with type video/mp4.
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(mVideoUri, MIME_MP4);

                    final PendingIntent pendingIntent = PendingIntent
                            .getActivity(getContext(), 0, intent, 0);
                    builder.setContentIntent(pendingIntent);

                    if (v4addAction) {
                        builder.addAction(mNotificationActionViewIcon,
                                mNotificationActionViewTitle, pendingIntent);
                    }

                    if (v4addShareAction) {
                        // The share action sends the output Uri as EXTRA_STREAM; both
                        // PendingIntents use request code 0.
                        final Intent sendVideo = new Intent(Intent.ACTION_SEND);
                        sendVideo.putExtra(Intent.EXTRA_STREAM, mVideoUri);
                        sendVideo.setType(MIME_MP4);
                        final PendingIntent shareActionIntent = PendingIntent
                                .getActivity(getContext(), 0, sendVideo, Intent.FLAG_ACTIVITY_NEW_TASK);
                        builder.addAction(mNotificationActionShareIcon,
                                mNotificationActionShareTitle, shareActionIntent);
                    }

                } else {
                    //below API 16, only the content intent is set
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(mVideoUri, MIME_MP4);
                    final PendingIntent pendingIntent = PendingIntent
                            .getActivity(getContext(), 0, intent, 0);
                    builder.setContentIntent(pendingIntent);
                }
            }
        } else {
            if (HAS_API_14) {
                // Text is the running text plus the percentage, e.g. "Transcoding 42%" for text
                // "Transcoding" and progress 42.
                builder.setContentText(mNotificationText + " " + progress + "%");
                builder.setProgress(maxProgress, progress, false);
                v4setBigPicture = false;
            } else {
                builder.setContentText(mNotificationText + " " + progress + "%");
                v4setBigPicture = false;
            }
        }

        final Notification notification;

        if (HAS_API_16) {
            // The big-picture style needs API 16+, the finished state, no error and a bitmap.
            if (v4setBigPicture && !mIsResultError && mNotificationBigPicture != null) {
                final Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(builder);
                bigPictureStyle.bigPicture(mNotificationBigPicture);
                notification = bigPictureStyle.build();
            } else {
                notification = builder.build();
            }
        } else {
            // for Android below SDK16
            notification = builder.getNotification();
        }
        return notification;
    }

    /**
     * @param milliseconds Time in milliseconds
     * @return "mm:ss"
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private String toMMSS(long milliseconds) {
        // Seconds are taken modulo the minute: 125,000 ms gives "02:05". Minutes are not capped,
        // so 3,700,000 ms gives "61:40".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }


    final void dispatchNotification(int progress, int maxProgress) {
        // Posting requires both the enabled flag and API 11+.
        if (mIsNotificationEnabled && HAS_API_11) {
            NotificationManager manager = getNotificationManager();
            Notification notification = createNotificationWithProgress(progress, maxProgress);

            // The retry rebuilds the notification without the bitmap. A second failure is ignored.
            try {
                manager.notify(mNotificationID, notification);
            } catch (Exception exception) {
                if (mNotificationBigPicture != null) {
                    // The bitmap is dropped for the rest of this controller's life, so later
                    // notifications also omit it.
                    mNotificationBigPicture = null;
                }
                try {
                    manager.notify(mNotificationID, createNotificationWithProgress(progress, maxProgress));
                } catch (Exception retryException) {
                    retryException.getMessage();
                }
            }
        }
    }

    /**
     * Enables or disables status Notification in notification bar.
     * Note: OS version should be compatible with HONEYCOMB
     *
     * @param isNotificationEnabled Enables or disables Notification
     */
    public void setIsNotificationEnabled(final boolean isNotificationEnabled) {
        // Pushed to the service in invokeService, so it must be set before runCommand's connection
        // arrives.
        mIsNotificationEnabled = isNotificationEnabled;
    }

    /**
     * Sets notification icon
     *
     * @param notificationIcon From resources
     */
    public void setNotificationIcon(int notificationIcon) {
        mNotificationIcon = notificationIcon;
        StringBuilder builder = new StringBuilder();
        builder.append("mNotificationIcon ");
        builder.append(mNotificationIcon);
    }


    /**
     * Adds notification share action
     *
     * @param icon  icon res id
     * @param title title
     */
    public void addNotificationActionShare(int icon, String title) {
        // Stored only; createNotificationWithProgress reads it when building the finished
        // notification.
        mNotificationActionShareIcon = icon;
        mNotificationActionShareTitle = title;
    }

    /**
     * Adds notification view action
     *
     * @param icon  icon res id
     * @param title title
     */
    public void addNotificationActionView(int icon, String title) {
        // Stored only; the view action reuses the notification's ACTION_VIEW PendingIntent.
        mNotificationActionViewIcon = icon;
        mNotificationActionViewTitle = title;
    }

    /**
     * Gets error log, contents will be converted to String and returned or {@code null}
     */
    public String getErrorLog() {
        // Logs are deleted at the start of each run and after success, so this usually returns
        // text only after a failed run.
        return getLogText(Prefs.getVkLogFilePath());
    }

    private String getLogText(String filePath) {
        String result = null;
        // Every line gets the platform separator appended, so non-empty results end with it and an
        // empty file gives "".
        String newline = System.getProperty("line.separator");
        BufferedReader reader = null;

        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));

            StringBuffer stringBuffer = new StringBuffer();

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line).append(newline);
            }
            result = stringBuffer.toString();
        } catch (final IOException ex) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                }
            }
        }
        // Null when the file is missing or unreadable, since FileNotFoundException is an
        // IOException and is caught.
        return result;
    }

    /**
     * Sets notification title
     *
     * @param notificationTitle Title text
     */
    public void setNotificationTitle(String notificationTitle) {
        mNotificationTitle = notificationTitle;
    }

    /**
     * Sets notification error text
     *
     * @param errorText Error text
     */
    public void setNotificationTextError(String errorText) {
        mNotificationTextError = errorText;
    }

    /**
     * Sets notification text before completion
     *
     * @param text Text
     */
    public void setNotificationText(String text) {
        mNotificationText = text;
    }

    /**
     * Sets notification text after completion
     *
     * @param text Text
     */
    public void setNotificationTextFinished(String text) {
        mNotificationTextFinished = text;
    }

    /**
     * Checks for error result. Use it after completion; an error means the output file is missing or empty <br/>
     *
     * @return true if its error and false if success
     */
    public boolean isResultError() {
        // Meaningful once isProccessingFinished returns true; runCommand resets it to false.
        return mIsResultError;
    }

    /**
     * Checks if process finished or not
     *
     * @return true if process finished
     */
    public boolean isProccessingFinished() {
        // Set at the end of the internal onPostExecute or when invoking the service fails; reset
        // by runCommand and release.
        return mIsProccessingFinished;
    }

    /**
     * Checks if process started
     *
     * @return true if process started
     */
    public boolean isProccessingStarted() {
        // Set by runCommand and stays true after the run finishes, until release.
        return mIsProccessingStarted;
    }

    /**
     * Sets big large picture preview
     */
    public void setNotificationBigPicture(Bitmap bitmap) {
        // Shown only in the successful finished notification on API 16+; dispatchNotification may
        // null it if posting fails.
        mNotificationBigPicture = bitmap;
    }

    /**
     * Callbacks used both by the internal listener in runWithCommand and by the caller's listener
     * set through setFFmpegTaskListener.
     */
    public interface FFmpegTaskListener {
        void onPreExecute();
        void onProgressUpdate(int progress);
        void onPostExecute();
    }
}
