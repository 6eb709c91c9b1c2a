package mobi.cylerix.instaweather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Explorer: a map of the place given by the "latitude" and "longitude" extras, in a full-screen
 * WebView. Without extras it shows 0,0.
 */
public class ActivityExplorer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl("https://maps.google.com/maps?q=" + latitude + "," + longitude);
    }
}
