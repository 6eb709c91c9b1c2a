/*
 * Answers camera questions in two ways. The instance methods ask android.hardware.Camera directly,
 * to count cameras, open one or read each camera's facing. The static methods ask the
 * PackageManager for declared system features, so they open no camera.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Wraps the android.hardware.Camera look-ups. Camera ids run from 0 to getNumberOfCameras() - 1.
 */
public class CameraHelper {

    private Context mContext;

    public CameraHelper(Context context) {
        mContext = context;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Throws RuntimeException when the camera is in use or the id does not exist.
     */
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Walks ids 0 to count - 1, reusing one CameraInfo that getCameraInfo fills in place, and
     * returns at the first camera with the wanted facing. With no cameras the loop never runs and
     * the answer is false.
     */
    private boolean hasCamera(int facing) {
        final int count = Camera.getNumberOfCameras();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCameraFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * FEATURE_CAMERA is the camera facing away from the screen.
     */
    public static boolean isCameraPresent(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The three static checks need only a Context and read system features, not the cameras listed
     * by getNumberOfCameras.
     */
    public static boolean isFrontCameraPresent(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}
