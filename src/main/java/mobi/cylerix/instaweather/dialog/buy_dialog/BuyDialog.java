/*
 * Builds a purchase prompt dialog with no title bar from the dialog_buy layout, filling in its
 * title and body text and wiring the positive button. Callers pass the texts through
 * initializeWith and the positive label and listener through the setters. All of these must be
 * called before the framework calls onCreateDialog, because the values are read only there.
 */
package mobi.cylerix.instaweather.dialog.buy_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class BuyDialog extends DialogFragment {
    private String mTitleText = "";
    private String mMainText = "";
    private String mPositiveText = "";
    private String mNegativeText = "";

    private View.OnClickListener mListenerPositive;
    private View.OnClickListener mListenerNegative;

    /**
     * Stores both strings for onCreateDialog; calling this after the dialog has been built does
     * not change the text it shows.
     */
    public void initializeWith(String mainText, String titleText) {
        mMainText = mainText;
        mTitleText = titleText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = (View) getActivity().getLayoutInflater().inflate(R.layout.dialog_buy, null);

        Dialog builder = new Dialog(getActivity(), R.style.Widget_Instaweather_Dialog);
        // Removes the window title so the only title shown is the layout's own dialogTitle view.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(view);

        TextView mainText = (TextView) view.findViewById(R.id.dialogTextMain);
        mainText.setText(mMainText);
        TextView titleText = (TextView) view.findViewById(R.id.dialogTitle);
        titleText.setText(mTitleText);

        Button positiveBtn = (Button) view.findViewById(R.id.dialogBtnPositive);
        // Attaches whatever listener the field holds at build time; a listener set later never
        // reaches the button.
        positiveBtn.setOnClickListener(mListenerPositive);

        // An empty label keeps the text defined in the layout, so with the default "" the button
        // shows the layout's own wording.
        if (!mPositiveText.equals("")) {
            positiveBtn.setText(mPositiveText);
        }

        return builder;
    }

    public void setmListenerPositive(View.OnClickListener mListenerPositive) {
        this.mListenerPositive = mListenerPositive;
    }

    public void setmListenerNegative(View.OnClickListener mListenerNegative) {
        this.mListenerNegative = mListenerNegative;
    }

    public void setmPositiveText(String mPositiveText) {
        this.mPositiveText = mPositiveText;
    }

    public void setmNegativeText(String mNegativeText) {
        this.mNegativeText = mNegativeText;
    }
}
