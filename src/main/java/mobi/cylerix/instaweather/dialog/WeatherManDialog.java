/*
 * Shows a titleless dialog listing fixed weather conditions, each row an icon and a label, and
 * reports the tapped label to an OnDialogResult callback before dismissing itself. onCreateDialog
 * inflates the layout, wires the positive button to the listener set earlier, and then calls
 * addItems. addItems fills a SampleAdapter with SampleItem entries and installs the item click
 * handler. The positive listener must be set before the dialog is shown, while the result callback
 * is read at tap time and can be set later.
 */
package mobi.cylerix.instaweather.dialog;

import air.byss.mobi.instaweatherfree.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class WeatherManDialog extends DialogFragment {

	private OnClickListener mListenerPositive;
	private ListView mListView;
	/**
	 * Package-visible callback; when it is null, a tap only dismisses the dialog.
	 */
	OnDialogResult mDialogResult;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_weather_icons, null);
		mListView = (ListView) dialogView.findViewById(R.id.listView);
		Dialog dialog = new Dialog(getActivity(),
				R.style.CustomDialogThemeBelowApi15);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		View dialogButPositive = dialogView
				.findViewById(R.id.dialogBtnPositive);
		dialogButPositive.setOnClickListener(mListenerPositive);

		// Runs after mListView is assigned above, which addItems depends on.
		addItems();

		return dialog;
	}

	public void setListenerPositive(OnClickListener mListenerPositive) {
		this.mListenerPositive = mListenerPositive;
	}

	/**
	 * Does nothing when the fragment has no activity, since the adapter needs a context.
	 */
	public void addItems() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			SampleAdapter adapter = new SampleAdapter(activity);
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_1, "Clear"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_2, "Partly Cloudy"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_3, "Mostly Cloudy"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_7, "Chance Sleet"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_8, "Chance Flurries"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_15, "Fog"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_day_22, "Chance Storms"));
			// Night labels end in a space, so the string sent to the callback tells them apart:
			// "Clear " for the night icon versus "Clear" for the day one.
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_1, "Clear "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_2, "Partly Cloudy "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_3, "Mostly Cloudy "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_7, "Chance Sleet "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_8, "Chance Flurries "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_night_22, "Chance Storms "));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_chancerain, "Chance Rain"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_cloud, "Cloudy"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_rain, "Rain"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_sleet, "Sleet"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_snow, "Snow"));
			adapter.add(new SampleItem(R.drawable.color_weather_icon_storms, "Storms"));

			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mDialogResult != null) {
						// The label is read back from the tapped row's view, so the callback gets
						// exactly the text that getView bound.
						TextView textView = ((TextView) view
								.findViewById(R.id.row_weather_name));
						mDialogResult.finish(String.valueOf(textView.getText()
								.toString()));

					}
					// Dismisses whether or not a callback is set.
					dismiss();
				}
			});

		}
	}

	public void setDialogResult(OnDialogResult dialogResult) {
		mDialogResult = dialogResult;
	}

	/**
	 * Receives the label of the tapped row.
	 */
	public interface OnDialogResult {
		public void finish(String result);
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Resource id 0 is not used for list rows, because getView is overridden and inflates
			// row_weather_icon itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but both icon and label are rebound every time, so a
			// reused row never shows a stale entry.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_weather_icon, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_weather_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView name = (TextView) convertView.findViewById(R.id.row_weather_name);
			name.setText(getItem(position).tag);
			return convertView;
		}

	}

	/**
	 * Pairs a drawable resource id with the label that is shown and later returned.
	 */
	class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(int iconRes, String tag) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

}
