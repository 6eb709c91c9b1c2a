/*
 * Callbacks that menu controllers invoke when a recognized button is clicked; onMainMenuSharePhoto
 * alone receives a View argument.
 */
package mobi.cylerix.instaweather.interfaces;

import android.view.View;

public interface IMainMenuListener {
	public void onMainMenuImportPictureFromGallery();

	public void onMainMenuTakePhoto();

	public void onMainMenuCameraSwitch();

	public void onMainMenuSharePhoto(View view);

	public void onMainMenuSave();

	public void onMainMenuDelete();

	public void onMainMenuShowShareBar();
}
