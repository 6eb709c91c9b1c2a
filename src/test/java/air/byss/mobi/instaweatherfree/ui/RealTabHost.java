package air.byss.mobi.instaweatherfree.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's TabHost shadow calls the tab listener again for the tab already current (the
 * platform does not), which loops LocationDialog's onTabChanged: with this shadow the platform's
 * TabHost runs as it is.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs, likewise. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
