/*
 * Gathers diagnostic text and signing details about the running app. getContactUsBody joins device
 * model, API level, OS release, language settings, the UUID and, when a Context is given, the app
 * version, edition and a localized body into one newline-separated string.
 * getCertificateSHA1Fingerprint reads the first signing certificate from the package manager,
 * parses it as X.509, hashes its encoding with SHA-1 and passes the digest to byte2HexFormatted
 * for colon-separated upper-case hex.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import mobi.cylerix.instaweather.settings.Settings;

public class Logs {

    public static void appendLog(String tag, String text) {
    }

    public static String getContactUsBody(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("MODEL: ");
        builder.append(Build.MANUFACTURER);
        builder.append(" ");
        builder.append(Build.MODEL);
        builder.append("\nAPI: ");
        builder.append(Build.VERSION.SDK_INT);
        builder.append("\nOS VERSION: ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("\nLANG: ");
        // Both the app's language setting and the default locale are written, so a mismatch
        // between them shows in the text.
        builder.append(Settings.getLanguage());
        builder.append(" , ");
        builder.append(Locale.getDefault().toString());
        builder.append("\nUUID: ");
        builder.append(Settings.getUUID());

        // With a null context only the device and settings lines are returned; the version line
        // and the localized body need package and resource access.
        if (context != null) {
            try {
                // The label is appended before the lookup, so if the package is not found the text
                // holds "APP VERSION: " with no value and no edition.
                builder.append("\nAPP VERSION: ");
                builder.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                builder.append(" ");
                builder.append(Settings.isVersionFree() ? "FREE" : "PRO");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            builder.append("\n\n");
            builder.append(context.getString(R.string.contact_us_body));
            builder.append("\n\n");
        }

        return builder.toString();
    }

    public static String getCertificateSHA1Fingerprint(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used for the fingerprint.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate, not only its key; its 20 bytes
            // become 59 characters after formatting.
            byte[] publicKey = md.digest(c.getEncoded());
            return byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned when SHA-1 is unavailable or the certificate cannot be encoded.
        return null; // error
    }

    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends negative bytes: -128 gives "ffffff80", trimmed below to
            // "80", while 10 gives "a", padded to "0a" and upper-cased to "0A".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // A colon goes between bytes but not after the last, so {10, -128} yields "0A:80".
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
