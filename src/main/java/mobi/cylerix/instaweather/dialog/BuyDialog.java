/*
 * Shows a titleless purchase prompt built from the dialog_buy layout, filling its title and body
 * text and wiring the positive button. Callers set the texts through initializeWith and the
 * listener and label through the setters before the fragment is shown. onCreateDialog reads these
 * fields once while building the view, so later calls do not change a dialog that is already open.
 */
package mobi.cylerix.instaweather.dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class BuyDialog extends DialogFragment {

	/**
	 * Title and body default to empty strings, so skipping initializeWith shows blank text views
	 * instead of failing.
	 */
	private String mTitleText = "";
	private String mMainText = "";
	private String mPositiveText = "";
	private String mNegativeText = "";
	private OnClickListener mListenerPositive, mListenerNegative;

	public void initializeWith(String main, String title) {
		mMainText = main;
		mTitleText = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_buy, null);
		Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogThemeBelowApi15);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		TextView mainDialogText = (TextView) dialogView
				.findViewById(R.id.dialogTextMain);
		mainDialogText.setText(mMainText);

		TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText(mTitleText);

		Button dialogButPositive = (Button) dialogView
				.findViewById(R.id.dialogBtnPositive);
		// A null listener leaves the button with no click handler.
		dialogButPositive.setOnClickListener(mListenerPositive);

		// An empty label keeps the button text from the layout; any other value replaces it.
		if (!mPositiveText.equals("")) {
			dialogButPositive.setText(mPositiveText);
		}

		return dialog;
	}

	public void setmListenerPositive(OnClickListener mListenerPositive) {
		this.mListenerPositive = mListenerPositive;
	}

	public void setmListenerNegative(OnClickListener mListenerNegative) {
		this.mListenerNegative = mListenerNegative;
	}

	public void setmPositiveText(String mPositiveText) {
		this.mPositiveText = mPositiveText;
	}

	public void setmNegativeText(String mNegativeText) {
		this.mNegativeText = mNegativeText;
	}

}
