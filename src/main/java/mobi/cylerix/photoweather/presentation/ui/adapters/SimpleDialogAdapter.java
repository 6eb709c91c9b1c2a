/*
 * Backs a RecyclerView list of icon-and-text dialog rows. onBindViewHolder copies each ItemData's
 * drawable and text into an inflated row. A tap on a row reports the bound ItemData and its
 * position to the listener set with setItemClickListener.
 */
package mobi.cylerix.photoweather.presentation.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import java.io.Serializable;

import air.byss.mobi.instaweatherfree.R;

public class SimpleDialogAdapter extends RecyclerView.Adapter<SimpleDialogAdapter.ViewHolder> {
    /**
     * Stays null after the no-argument constructor, so setItems must be called before the adapter
     * is attached, or getItemCount fails on items.length.
     */
    private ItemData[] items;
    private OnItemClickListener itemClickListener;

    public SimpleDialogAdapter() {
    }

    public SimpleDialogAdapter(final ItemData[] items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog__simple_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept on the holder so the click handler reports whatever item this row was last bound
        // to, not one looked up again at tap time.
        holder.itemData = items[position];

        holder.imageView.setImageResource(items[position].drawableResId);
        holder.textView.setText(String.valueOf(items[position].stringResId));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public ItemData[] getItems() {
        return items;
    }

    /**
     * Only swaps the reference; RecyclerView is not notified here, so rows already shown keep
     * their old content until the caller signals a change.
     */
    public void setItems(final ItemData[] items) {
        this.items = items;
    }

    public void setItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(final ItemData item, final int position);
    }

    public static class ItemData implements Serializable {
        public int drawableResId;
        public String stringResId;

        public ItemData(final int drawableResId, final String stringResId) {
            this.drawableResId = drawableResId;
            this.stringResId = stringResId;
        }

        /**
         * Leaves drawableResId at 0, which setImageResource treats as no image, giving a text-only
         * row.
         */
        public ItemData(final String text) {
            this.stringResId = text;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        private ItemData itemData;

        private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The outer listener field is read at click time, so a listener set after rows
                // were created still receives taps; with none set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemData, getLayoutPosition());
                }
            }
        };

        public ViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(air.byss.mobi.instaweatherfree.R.id.image_view);
            textView = (TextView) view.findViewById(R.id.text_view);

            view.setOnClickListener(itemViewClickListener);
        }
    }
}
