package mobi.cylerix.instaweather.fragments.skins;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.cylerix.instaweather.managers.IABManager;
import mobi.cylerix.instaweather.other.AccessPro;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.MemCache;

/**
 * Rows of SkinsFragment: an optional header for a locked set (image, name, text and the buy
 * button R.id.skinset_buy_button), then one square image per skin. The buy button of a "paid" set
 * starts the purchase with IABManager (request 10001, answered in SkinsActivity); that of a "pro"
 * set offers the pro version. The views are built in code.
 */
public class SkinsListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_SKIN = 1;

    private Activity mActivity;
    private List<SkinsFragment.Item> mItems;
    private String mSkinSetId;
    private String mSkinSetPrice;

    private int mWidthScreen;

    public SkinsListAdapter(Activity activity, List<SkinsFragment.Item> items, String skinSetId, String skinSetPrice) {
        super();
        mActivity = activity;
        mItems = items;
        mSkinSetId = skinSetId;
        mSkinSetPrice = skinSetPrice;

        mWidthScreen = activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The id of a skin row is the skin's index in its set, so a header shifts it by one.
     */
    @Override
    public long getItemId(int position) {
        return hasHeader() ? position - 1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_SKIN;
    }

    private boolean hasHeader() {
        return !mItems.isEmpty() && mItems.get(0).isHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return getHeaderView((SkinsFragment.SkinsHeaderItem) mItems.get(position), convertView);
        }

        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mWidthScreen));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        SkinsFragment.SkinsItem item = (SkinsFragment.SkinsItem) mItems.get(position);
        loadImage(imageView, SkinsFragment.SKINS_ASSETS_PATH + item.getSkinSetResource());

        return imageView;
    }

    private View getHeaderView(final SkinsFragment.SkinsHeaderItem item, View convertView) {
        // Only one header exists, so its view is simply rebuilt.
        LinearLayout header = new LinearLayout(mActivity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setBackgroundColor(Color.BLACK);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mActivity.getResources().getDisplayMetrics());

        ImageView image = new ImageView(mActivity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        header.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (item.getImageResource() != null) {
            loadImage(image, SkinsFragment.SKINS_ASSETS_PATH + item.getImageResource());
        }

        TextView name = new TextView(mActivity);
        name.setText(item.getSkinSetName());
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setGravity(Gravity.CENTER);
        name.setPadding(padding, padding, padding, 0);
        header.addView(name);

        TextView text = new TextView(mActivity);
        text.setText(item.getText());
        text.setTextColor(Color.LTGRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        header.addView(text);

        final boolean isPro = "pro".equals(item.getStatus());

        Button buyButton = new Button(mActivity);
        buyButton.setId(R.id.skinset_buy_button);
        if (isPro) {
            buyButton.setText("PRO");
        } else {
            buyButton.setText(mSkinSetPrice != null && !mSkinSetPrice.isEmpty() ? mSkinSetPrice : "BUY");
        }
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPro) {
                    if (mActivity instanceof FragmentActivity)
                        AccessPro.showBuyProDialog((FragmentActivity) mActivity);
                } else {
                    IABManager.purchase(mActivity, mSkinSetId);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = padding;
        header.addView(buyButton, buttonParams);

        return header;
    }

    /**
     * Asset images are decoded off the main thread and kept in MemCache. The view's tag holds the
     * path it should show, so a recycled row drops a late result.
     */
    private void loadImage(final ImageView imageView, final String path) {
        imageView.setTag(path);

        Bitmap bitmap = MemCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        imageView.setImageResource(R.color.black);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bmp = FileStorageUtils.getAssetsBitmap(path);
                MemCache.put(path, bmp);
                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap bmp) {
                if (bmp != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bmp);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
