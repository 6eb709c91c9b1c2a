package mobi.cylerix.instaweather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.cylerix.instaweather.settings.Settings;

/**
 * The what's-new page (Settings.getWhatNewPage(), one page for the pro and one for the free
 * version) in a full-screen WebView. Links open in the same view; Back closes the screen.
 */
public class ActivityWhatNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(Settings.getWhatNewPage());
    }
}
