/*
 * Shows a frameless dialog that lists weather icons and reports the name of the one tapped.
 * onCreateView inflates the layout and keeps the ListView, and then onViewCreated calls addItems.
 * addItems builds the adapter from two paired resource arrays and sets the click handler, so it
 * depends on that ListView already being found. A tap passes the row's displayed name to the
 * OnDialogResult set through setDialogResult, if there is one, and dismisses the dialog either
 * way.
 */
package mobi.cylerix.instaweather.dialog.weatherman_dialog;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class WeatherIconsDialog extends DialogFragment {

  OnDialogResult mDialogResult;

  public interface OnDialogResult {
    void finish(String result);
  }

  public void setListenerPositive(View.OnClickListener listenerPositive) {
    mListenerPositive = listenerPositive;
  }

  private View.OnClickListener mListenerPositive;
  private ListView mListView;

  /**
   * The frameless style is set in the constructor, before the fragment creates its dialog.
   */
  public WeatherIconsDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Widget_Instaweather_Dialog);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View layout = inflater.inflate(R.layout.dialog_weather_icons, container, false);

    mListView = (ListView) layout.findViewById(R.id.listView);

    return layout;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    addItems();
  }

  public void addItems() {
    Context context = getActivity();
    // Without an attached activity the list is left empty and no click handler is set.
    if (context != null) {

      Resources resources = context.getResources();

      WeatherIconsAdapter adapter = new WeatherIconsAdapter(context);

      TypedArray iconsRes = resources.obtainTypedArray(R.array.weather_icons_res);
      TypedArray iconsName = resources.obtainTypedArray(R.array.weather_icons_names);

      // Icons and names are paired by index, and the count comes from the icon array, so the names
      // array needs at least as many entries. For example, five icons read names 0 to 4.
      for (int i = 0, count = iconsRes.length(); i < count; i++) {

        Drawable drawable = iconsRes.getDrawable(i);
        String name = iconsName.getString(i);

        WeatherIconItem item = new WeatherIconItem();
        item.setName(name)
            .setImageDrawable(drawable);

        adapter.add(item);
      }

      mListView.setAdapter(adapter);

      // Both TypedArrays are recycled only after every drawable and string has been read out of
      // them.
      iconsRes.recycle();
      iconsName.recycle();

      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          if (mDialogResult != null) {

            // The result is the text shown in the tapped row, not a value read from the adapter
            // item.
            TextView nameView = (TextView) view.findViewById(R.id.weather_icon_name);
            mDialogResult.finish(String.valueOf(nameView.getText()
                .toString()));
          }
          WeatherIconsDialog.this.dismiss();
        }
      });
    }
  }

  public void setDialogResult(OnDialogResult dialogResult) {
    mDialogResult = dialogResult;
  }
}
