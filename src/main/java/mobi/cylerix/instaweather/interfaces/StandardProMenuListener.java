/*
 * Callback set through which a menu passes user actions to its host: camera switching, capture,
 * gallery loading, cropping with accept or cancel, sharing, recording and skin selection.
 */
package mobi.cylerix.instaweather.interfaces;

public interface StandardProMenuListener {    
    void cameraSwitch();
    void switchCameraIcon();
    void deletePhoto();
    
    void showGallery();  
    void loadPhotoFromGallery(String path);
    
    void cropPhoto();    
    void cropAccept();
    
    void showLocations();
    void showSkinSets();   
    void shareToApp();
    
    void recordVideo();  
    
    void savePhotoToGallery();
    
    void takePhoto();
    
    void cropCancel();   
    
    void loadActivitySkinsSets();
}
