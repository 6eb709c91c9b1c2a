/*
 * Shows a full-screen dialog with no frame for editing one piece of text, opening with the soft
 * keyboard up and the cursor at the end. setText and setListenerPositive must be called before the
 * view is created. The caller reads the result with getEditedText, typically from the Done
 * button's listener. When kerning is flagged, the text goes through StringUtils.kerningOff before
 * editing and through kerningOn when read back.
 */
package mobi.cylerix.instaweather.dialog.edit_text_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import mobi.cylerix.instaweather.utils.StringUtils;

public class EditTextDialog extends DialogFragment {
    private String mMainText = "";
    private View.OnClickListener mListenerPositive;

    private EditText mEditText;
    private Button mDoneButton;
    private boolean mHaveKerning;

    /**
     * The style is set in the constructor so the frameless full-screen theme applies to the dialog
     * created later.
     */
    public EditTextDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Widget_Instaweather_Dialog_Fullscreen_NoBackground);
    }

    public void setText(String text, boolean haveKerning) {
        mHaveKerning = haveKerning;
        mMainText = (haveKerning) ? StringUtils.kerningOff(text) : text;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edittext, container, false);

        mEditText = (EditText) view.findViewById(R.id.dialog_custom_edit_text);
        mEditText.setText(mMainText);
        // Places the cursor after the last character, so for "Hello" the selection index is 5.
        mEditText.setSelection(mMainText.length());

        mDoneButton = (Button) view.findViewById(R.id.dialog_set_custom_text_button);
        // Reads the listener field at view creation time; a listener set after this point never
        // reaches the Done button.
        mDoneButton.setOnClickListener(mListenerPositive);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Valid only after onCreateView has run, because mEditText is assigned there.
     */
    public String getEditedText() {
        String text = mEditText.getText().toString();
        return (mHaveKerning) ? StringUtils.kerningOn(text) : text;
    }

    public void setListenerPositive(View.OnClickListener listener) {
        mListenerPositive = listener;
    }
}
