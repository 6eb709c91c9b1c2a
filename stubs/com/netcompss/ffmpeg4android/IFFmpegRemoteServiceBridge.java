// Stand-in for com.netcompss.ffmpeg4android.IFFmpegRemoteServiceBridge (ffmpeg4android, a licensed native
// transcoder, not available): the AIDL-style interface of its transcoding service. Only a local binder
// exists; it records the settings it is given.
package com.netcompss.ffmpeg4android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IFFmpegRemoteServiceBridge extends IInterface {

    void cancelTranscoding() throws RemoteException;

    void setIsNotificationEnabled(boolean isNotificationEnabled) throws RemoteException;

    void setNotification(int id, int icon, String title, String text, String textFinished) throws RemoteException;

    void setWorkingFolder(String workingFolder) throws RemoteException;

    void setComplexFFmpegCommandList(List<String> commandList) throws RemoteException;

    /**
     * A generated AIDL Stub overrides onTransact to unpack calls coming from another process, but
     * none is overridden here, so a binder call reaches Binder's default handling instead of these
     * methods.
     */
    abstract class Stub extends Binder implements IFFmpegRemoteServiceBridge {
        private static final String DESCRIPTOR = "com.netcompss.ffmpeg4android.IFFmpegRemoteServiceBridge";

        private boolean mIsCanceled;
        private boolean mIsNotificationEnabled;
        private int mNotificationId;
        private int mNotificationIcon;
        private String mNotificationTitle;
        private String mNotificationText;
        private String mNotificationTextFinished;
        private String mWorkingFolder;
        private final List<String> mCommandList = new ArrayList<String>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local bridge behind the binder; any other binder, null included (as a bind hands over where
         * the service runs in no other process), gets a new local bridge.
         */
        public static IFFmpegRemoteServiceBridge asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IFFmpegRemoteServiceBridge) {
                    return (IFFmpegRemoteServiceBridge) local;
                }
            }
            // Generated AIDL code gives null for a null binder and a proxy for a binder in another
            // process; here both cases get a fresh bridge that shares no recorded settings.
            return new Stub() {
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void cancelTranscoding() throws RemoteException {
            mIsCanceled = true;
        }

        @Override
        public void setIsNotificationEnabled(boolean isNotificationEnabled) throws RemoteException {
            mIsNotificationEnabled = isNotificationEnabled;
        }

        @Override
        public void setNotification(int id, int icon, String title, String text, String textFinished)
                throws RemoteException {
            mNotificationId = id;
            mNotificationIcon = icon;
            mNotificationTitle = title;
            mNotificationText = text;
            mNotificationTextFinished = textFinished;
        }

        @Override
        public void setWorkingFolder(String workingFolder) throws RemoteException {
            mWorkingFolder = workingFolder;
        }

        @Override
        public void setComplexFFmpegCommandList(List<String> commandList) throws RemoteException {
            mCommandList.clear();
            if (commandList != null) {
                mCommandList.addAll(commandList);
            }
        }
    }
}
