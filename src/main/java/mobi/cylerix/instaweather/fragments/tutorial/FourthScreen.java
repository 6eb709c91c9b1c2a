/*
 * Shows the fourth tutorial page by inflating tutorial_fourth_screen into the container without
 * attaching it, so the host attaches it. The fragment keeps no state of its own.
 */
package mobi.cylerix.instaweather.fragments.tutorial;

import air.byss.mobi.instaweatherfree.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tutorial fourth screen.
 */
public class FourthScreen extends Fragment
{
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tutorial_fourth_screen, container, false);
    }
}
