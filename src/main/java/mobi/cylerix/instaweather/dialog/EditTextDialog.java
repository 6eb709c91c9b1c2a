/*
 * Shows a bottom-docked text entry dialog: a panel as wide as the screen holds an EditText
 * prefilled with the given text and a square confirm button, and the panel fades in.
 * initializeWith supplies the starting text and screen width, and the confirm listener must be set
 * before showing, since onCreateDialog reads these fields once. The entered text is read back
 * through getEditedText. That works only after onCreateDialog has assigned the field.
 */
package mobi.cylerix.instaweather.dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class EditTextDialog extends DialogFragment {

	private String mMainText = "";
	private String mPositiveText = "";

	private OnClickListener mListenerPositive;
	private EditText mDialogEditText;
	private int mWidthScreen;

	/**
	 * mainText must not be null, because its length places the cursor in onCreateDialog.
	 */
	public void initializeWith(String mainText, int widthScreen) {
		mMainText = mainText;
		mWidthScreen = widthScreen;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_edittext, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		LinearLayout dialogBg = (LinearLayout) dialogView.findViewById(R.id.dialogEditTextBg);
		dialogBg.setLayoutParams(new FrameLayout.LayoutParams(mWidthScreen, LayoutParams.WRAP_CONTENT));

		mDialogEditText = (EditText) dialogView.findViewById(R.id.dialogEditTextField);
		// Widths are fractions of the screen width: on a 720 px screen the field is 585 px wide
		// and the button below is 86 by 86 px.
		mDialogEditText.setLayoutParams(new LinearLayout.LayoutParams((int) (mWidthScreen * 0.8125f),
				LayoutParams.WRAP_CONTENT));
		mDialogEditText.setText(mMainText);
		// Puts the cursor after the last character, so typing adds to the end of the prefilled
		// text.
		mDialogEditText.setSelection(mMainText.length());
		mDialogEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
		mDialogEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field gains focus, the dialog window asks for the soft keyboard to stay
				// shown, so it opens without an extra tap.
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		Button dialogButPositive = (Button) dialogView.findViewById(R.id.dialogConfirmTextButton);
		dialogButPositive.setLayoutParams(new LinearLayout.LayoutParams((int) (mWidthScreen * 0.12f),
				(int) (mWidthScreen * 0.12)));
		dialogButPositive.setOnClickListener(mListenerPositive);

		// An empty label keeps the button text from the layout.
		if (!mPositiveText.equals("")) {
			dialogButPositive.setText(mPositiveText);
		}

		// dock the dialog at the bottom and fade its background in
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
		// Overrides the duration declared in the fadein resource, so the fade always lasts 1.5
		// seconds.
		animation.setDuration(1500);
		dialogBg.startAnimation(animation);
		return dialog;
	}

	public String getEditedText() {
		return mDialogEditText.getText().toString();
	}

	public void setListenerPositive(OnClickListener mListenerPositive) {
		this.mListenerPositive = mListenerPositive;
	}

	public void setPositiveText(String mPositiveText) {
		this.mPositiveText = mPositiveText;
	}

}
