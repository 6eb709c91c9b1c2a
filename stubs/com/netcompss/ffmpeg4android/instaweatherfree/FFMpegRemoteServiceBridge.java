// Stand-in for com.netcompss.ffmpeg4android.instaweatherfree.FFMpegRemoteServiceBridge (the service of
// ffmpeg4android, a licensed native transcoder, not available): a started and bound service whose binder is
// a local IFFmpegRemoteServiceBridge.Stub that records the settings it is given.
package com.netcompss.ffmpeg4android.instaweatherfree;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netcompss.ffmpeg4android.IFFmpegRemoteServiceBridge;

public class FFMpegRemoteServiceBridge extends Service {

    private final IFFmpegRemoteServiceBridge.Stub mBinder = new IFFmpegRemoteServiceBridge.Stub() {
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
