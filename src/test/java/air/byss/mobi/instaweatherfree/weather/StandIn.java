/*
 * Gives tests the values the app should show. ask fetches a URL with the app's own
 * HTTPGetConnection and parses the body as JSON, and skinTexts joins every TextView text under the
 * skin view.
 */
package air.byss.mobi.instaweatherfree.weather;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.cylerix.instaweather.net.HTTPGetConnection;
import org.json.JSONObject;

/** What the stand-in server answers for a URL, and the texts the skin shows. */
final class StandIn {

    private StandIn() {
    }

    static JSONObject ask(String url) throws Exception {
        HTTPGetConnection connection = new HTTPGetConnection(url, false);
        connection.execute();
        return new JSONObject(connection.getResponse());
    }

    static String skinTexts(Activity activity) {
        return texts(activity.findViewById(air.byss.mobi.instaweatherfree.R.id.skin), new StringBuilder()).toString();
    }

    /**
     * Walks the tree in pre-order and follows each text with '|', so two labels "A" and "B" give
     * "A|B|".
     */
    private static StringBuilder texts(View view, StringBuilder sb) {
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), sb);
        return sb;
    }
}
