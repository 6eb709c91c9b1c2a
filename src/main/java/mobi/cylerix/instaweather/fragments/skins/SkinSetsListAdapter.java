/*
 * Binds the skin set items to list rows, each a full-width image of a fixed fraction of the screen
 * height plus a shop icon that is hidden for "free" sets. getView hands image loading to
 * loadPhoto, which shows a cached bitmap from MemCache at once. Otherwise it shows black and
 * decodes the asset on a background AsyncTask, storing the result in the cache. Each row's
 * ViewHolder records the position it currently shows, and the task checks it before decoding and
 * again before display, so a row reused for another item does not get a stale image.
 */
package mobi.cylerix.instaweather.fragments.skins;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import mobi.cylerix.instaweather.fragments.skins.SkinSetsFragment.SkinSetItem;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.MemCache;

public class SkinSetsListAdapter extends BaseAdapter {

    private Context                         mContext;
    private List<SkinSetItem>               mSkinSetItems;
    private int                             mWidthScreen;
    private int                             mImageViewHeight;

    private LayoutInflater mLayoutInflater;

    /**
     * The list is not copied; the fragment indexes the same list when a row is clicked.
     */
    public SkinSetsListAdapter(Context context, List<SkinSetItem> userPhotoList, int actionBarHeight) {

        super();
        mContext = context;
        mSkinSetItems = userPhotoList;

        DisplayMetrics  displayMetrics  = mContext.getResources().getDisplayMetrics();
        mWidthScreen                    = displayMetrics.widthPixels;
        // Example: a screen 1920 px high with a 168 px toolbar gives (1920 − 168) / 3.2 = 547.5,
        // rounded up to 548 px, so about three rows fill the space below the toolbar.
        mImageViewHeight                = (int) Math.ceil( ( displayMetrics.heightPixels - actionBarHeight ) / 3.2f ) ;
        mLayoutInflater                 = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mSkinSetItems.size();
    }

    @Override
    public SkinSetItem getItem(int position) {
        return mSkinSetItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated only when there is no recycled view; the holder is stored as the tag
        // so reused rows skip the findViewById lookups.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.skinsets_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.skinset_image);
            viewHolder.iconShop = (ImageView)convertView.findViewById(R.id.skinset_shop);

            // Only the height is changed when the inflated image already has layout params;
            // otherwise new full-width params are set.
            if (viewHolder.image.getLayoutParams() != null) {
                viewHolder.image.getLayoutParams().height = mImageViewHeight;
            }
            else {
                viewHolder.image.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mImageViewHeight));
            }

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Updated on every bind, including reuse, because pending loads compare against it.
        viewHolder.position = position;

        final SkinSetItem item = getItem(position);

        loadPhoto( viewHolder, position, item.getSkinSetResource() );

        // Any status other than "free" ("paid", "pro" or another value) shows the shop icon.
        if( item.getSkinSetStatus().equals("free") ) {

            viewHolder.iconShop.setVisibility(View.GONE);
        }
        else {
            viewHolder.iconShop.setVisibility(View.VISIBLE);
        }

        return convertView;
    }



    public void loadPhoto(final ViewHolder holder, final int position, String skinSetResource)
    {
        // This path is also the MemCache key.
        final String skinPath = SkinSetsFragment.SKIN_SETS_ASSETS_PATH+skinSetResource;
        Bitmap bitmap = MemCache.get(skinPath);

        if(bitmap != null)
        {
            holder.image.setImageBitmap(bitmap);
        }
        else
        {
            // Loading asset images in asynk task
            holder.image.setImageResource(R.color.black);

            AsyncTask<Void, Void, Bitmap> loadImage = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {

                    Bitmap bmp = null;

                    // Skip loading if the holder was already recycled for another row
                    if (holder.position == position) {
                        bmp = FileStorageUtils.getAssetsBitmap(skinPath);
                        MemCache.put(skinPath, bmp);

                    }

                    return bmp;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {

                    // Checked again because the row may have been reused during decoding; the
                    // bitmap is still cached for when its item is shown later.
                    if (holder.position == position) {
                        if(bitmap != null) {
                            holder.image.setImageBitmap(bitmap);
                        }
                    }
                }
            };

            // From API level 11, plain execute() runs tasks one at a time, so the thread pool lets
            // several row images decode in parallel.
            if( Build.VERSION.SDK_INT > 10 )  {
                loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                loadImage.execute();
            }
        }

    }

    /**
     * Scales the bitmap evenly so its width matches the screen, then shifts it up by half the row
     * height, e.g. a 540 px bitmap on a 1080 px screen is scaled by 2.
     */
    private void setMatrix(ImageView mImage, Bitmap bmp) {

        Matrix m = mImage.getImageMatrix();
        float   xScale      = (float)mWidthScreen/bmp.getWidth();
        float   yTranslateCorrection = -mImageViewHeight*0.5f;

        m.setScale(xScale, xScale);
        m.postTranslate(0, yTranslateCorrection);
        mImage.setImageMatrix(m);
    }



    /**
     * Caches a row's child views and the position it is currently bound to.
     */
    static class ViewHolder {
        ImageView   image;
        int         position;
        ImageView   iconShop;
    }


}
