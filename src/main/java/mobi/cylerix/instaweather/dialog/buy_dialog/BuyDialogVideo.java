/*
 * Shows a dimmed, full-screen, transparent promotional dialog that loops a video bundled as a raw
 * app resource, with an image acting as the buy button. The screen size passed to initializeWith
 * sets the size and position of the square video. The screen size and the positive listener must
 * both be set before onCreateDialog runs, because they are read only there.
 */
package mobi.cylerix.instaweather.dialog.buy_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class BuyDialogVideo extends DialogFragment {

    private String mPositiveText = "";
    private String mNegativeText = "";
    private int mWidthScreen;
    private int mHeightScreeen;

    private View.OnClickListener mListenerPositive;
    private View.OnClickListener mListenerNegative;

    /**
     * Values are pixel sizes of the screen and are read only when the dialog is created.
     */
    public void initializeWith(int widthScreen, int heightScreen) {
        mWidthScreen = widthScreen;
        mHeightScreeen = heightScreen;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_buy_video,
                null);

        Dialog builder = new Dialog(getActivity(), R.style.Widget_Instaweather_Dialog_Transparent);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(view);

        // Dims the content behind the dialog to 85 percent; FLAG_DIM_BEHIND is what makes the dim
        // amount take effect.
        builder.getWindow().getAttributes().dimAmount = 0.85f;
        builder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView goPropLayout = (ImageView) view.findViewById(R.id.layout_go_pro);

        VideoView videoView = (VideoView) view.findViewById(R.id.video);
        // Draws the video surface above the window so it appears over the dialog's other views.
        videoView.setZOrderOnTop(true);

        // The video is a square whose side is 41.67 percent of the screen width, so a 1080 px wide
        // screen gives (int)(1080 * 0.4167) = 450 px.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.4167f), (int) (mWidthScreen * 0.4167f));

        // Extra top offset for screens taller than a 1.6 aspect ratio
        int offset = (int) (((float) mHeightScreeen / (float)mWidthScreen -1.6f)*mHeightScreeen) / 8;

        // The left margin is about 10 percent of the width, and the top margin is a third of the
        // height plus the offset. For 1080x1920 the offset is (int)((1.7778 - 1.6) * 1920) / 8 =
        // 341 / 8 = 42, so top = 42 + 639 = 681 and left = 109. A screen shorter than 1.6 gives a
        // negative offset, which moves the video up.
        params2.setMargins((int) (mWidthScreen * 0.10185f), offset + (int) (mHeightScreeen * 0.3333), 0, 0);
        videoView.setLayoutParams(params2);
        videoView.setVideoURI(Uri.parse("android.resource://air.byss.mobi.instaweatherfree/raw/aspen"));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is switched on once the player is prepared, so the clip restarts
                // whenever it reaches the end.
                mp.setLooping(true);
            }
        });

        // Called right after setting the URI; VideoView begins playback once preparation
        // completes.
        videoView.start();

        // Only the image carries the positive listener, so tapping the video itself does nothing.
        goPropLayout.setOnClickListener(mListenerPositive);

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
