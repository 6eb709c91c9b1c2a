/*
 * Supplies rows for a spinner-style list of weather icons, one per Model, where each Model's
 * condition string is used as a file path under the app's assets. getView and getDropDownView run
 * the same binding but inflate different layouts, reusing a recycled row's holder from its tag.
 * getPosition maps a condition back to its index so a caller can select an entry.
 */
package mobi.cylerix.photoweather.presentation.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.application.WeatherShotApplication;

public class WeatherIconAdapter extends BaseAdapter {
    /**
     * Filled once with a copy of the constructor's list, so later changes to the caller's list are
     * not seen here.
     */
    private final List<Model> items = new ArrayList<>();
    private final Context context;

    public WeatherIconAdapter(final Context context, final List<Model> items) {
        this.context = context;
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Model getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return getCustomDropDownView(position, convertView, parent);
    }

    /**
     * Linear search using equals on each model's condition, so every condition must be non-null;
     * returns the first match, or null when none matches, so callers must check before unboxing.
     * With conditions clear.png and rain.png, rain.png gives 1.
     */
    public Integer getPosition(final String condition) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).condition.equals(condition))
                return i;
        }

        return null;
    }

    private View getCustomView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row gets its holder stored as the tag; a recycled row reuses that tag and skips
        // the view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, parent, false);
            viewHolder = new SimpleItem(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder instanceof SimpleItem) {
            final Model model = items.get(position);

            final SimpleItem simpleItem = (SimpleItem) viewHolder;
            simpleItem.itemModel = model;

            // The image is loaded only when the application is a WeatherShotApplication; otherwise
            // a recycled row keeps whatever image it showed before.
            if (context.getApplicationContext() instanceof WeatherShotApplication) {
                ((WeatherShotApplication) context.getApplicationContext()).getWundergroundIconsRepository().getMap(model.setName);
                final String condition = model.condition;
                Glide.with(context).load("file:///android_asset/" + condition).into(simpleItem.imageView);
            }
        }

        return convertView;
    }

    private View getCustomDropDownView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Same steps as getCustomView, except that the open list's rows are inflated from the
            // drop-down layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_spinner_drop_down_item, parent, false);
            viewHolder = new SimpleItem(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder instanceof SimpleItem) {
            final Model model = items.get(position);
            final SimpleItem simpleItem = (SimpleItem) viewHolder;
            simpleItem.itemModel = model;

            if (context.getApplicationContext() instanceof WeatherShotApplication) {
                ((WeatherShotApplication) context.getApplicationContext()).getWundergroundIconsRepository().getMap(model.setName);
                final String condition = model.condition;
                Glide.with(context).load("file:///android_asset/" + condition).into(simpleItem.imageView);
            }
        }

        return convertView;
    }

    public static class Model {
        public String setName;
        public String condition;
    }

    /**
     * Base holder that keeps only the row view; SimpleItem adds the icon view, and both row
     * methods check for it before binding.
     */
    public class ViewHolder {
        final View itemView;

        public ViewHolder(final View itemView) {
            this.itemView = itemView;
        }
    }

    public class SimpleItem extends ViewHolder {
        ImageView imageView;
        Model itemModel;

        public SimpleItem(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(air.byss.mobi.instaweatherfree.R.id.image_view);
        }
    }
}
