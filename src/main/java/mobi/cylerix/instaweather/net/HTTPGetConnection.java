/*
 * Performs one HTTP GET, optionally asking for gzip, and keeps the status code, body text and an
 * error flag for later reading. execute() resets that state, sends the request to the address from
 * route(), and reads the body only for a 2xx status, unwrapping gzip when the response says so.
 * Any other status sets the error flag and leaves the body null. Exceptions from building the URL,
 * connecting or reading the status reach the caller. The finally block always disconnects. Call
 * getResponse() or isError() only after execute() returns.
 */
package mobi.cylerix.instaweather.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HTTPGetConnection {

    private static final int TIMEOUT = 30000;

    private static final String GET = "GET";
    private static final String GZIP = "gzip";
    private static final String UTF_8 = "UTF-8";

    private static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    private int mResponseCode;
    private String mResponse;

    private boolean mIsError = false;

    private String mURL;

    private boolean mUseCompression;

    public HTTPGetConnection(String url, boolean useCompression) {
        mURL = url;
        mUseCompression = useCompression;
        // -1 means no status has been read yet. The value is also reset at the start of each
        // execution.
        mResponseCode = -1;
    }

    public void execute() throws IOException {
        executeUsingHttpURLConnection();
    }

    private void executeUsingHttpURLConnection() throws IOException {
        InputStream inputStream = null;
        // Resetting here lets one instance be executed again without keeping the previous body or
        // error.
        mIsError = false;
        mResponse = null;
        mResponseCode = -1;
        HttpURLConnection conn = null;
        URL url = new URL(route(mURL));
        conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(TIMEOUT);
        conn.setConnectTimeout(TIMEOUT);
        conn.setDoInput(true);
        conn.setRequestMethod(GET);
        conn.setRequestProperty(HEADER_ACCEPT_CHARSET, UTF_8);
        if (mUseCompression) {
            conn.setRequestProperty(HEADER_ACCEPT_ENCODING, GZIP);
        }
        try {
        conn.connect();
        mResponseCode = conn.getResponseCode();
        final String contentEncoding = conn.getHeaderField(HEADER_CONTENT_ENCODING);
        // Only statuses 200 to 299 are read. For example, 204 gives an empty string, while 304 or
        // 404 sets the error flag and leaves the response null.
        if (mResponseCode >= HttpURLConnection.HTTP_OK && mResponseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            inputStream = conn.getInputStream();
            // The header is checked even when compression was not requested, and contains() also
            // matches a list such as "gzip, chunked".
            if (contentEncoding != null && contentEncoding.contains(GZIP)) {
                inputStream = new GZIPInputStream(inputStream);
            }
            mResponse = getStringFromInputStream(inputStream);
        } else {
            mIsError = true;
        }
        } finally {
        // A failure while closing is only logged, so it never hides an exception thrown in the try
        // block.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        }
    }

    private String getStringFromInputStream(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // No charset is given, so the platform default is used. readLine() drops line breaks,
            // so lines are joined with no separator. A read error is logged, sets the error flag
            // and null is returned.
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mIsError = true;
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * With the system property "instaweather.hosts" set (a base URL such as the stand-in server's), scheme://host/path?query
     * becomes <that base>/host/path?query; unset, the URL is returned as it is.
     */
    public static String route(String url) {
        final String hosts = System.getProperty("instaweather.hosts");
        // A null URL, or one without "://", is passed through unchanged.
        final int start = url == null ? -1 : url.indexOf("://");
        if (hosts == null || hosts.isEmpty() || start < 0) {
            return url;
        }
        return (hosts.endsWith("/") ? hosts : hosts + "/") + url.substring(start + 3);
    }

    public String getResponse() {
        return mResponse;
    }

    public boolean isError() {
        return mIsError;
    }
}
