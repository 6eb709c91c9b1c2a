package mobi.cylerix.instaweather.mp4parser.iso6709;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an ISO 6709 point such as the location a video carries
 * (MediaMetadataRetriever.METADATA_KEY_LOCATION, or the text of a ©xyz box):
 * latitude, longitude, an optional altitude in metres, an optional "CRS..." part and the closing
 * "/". Each coordinate starts with its sign. Latitude is in degrees (±DD.D), degrees and minutes
 * (±DDMM.M) or degrees, minutes and seconds (±DDMMSS.S); longitude the same with three degree
 * digits. Examples: "+52.2297+021.0122/", "+37.7749-122.4194+010.000/", "+5213.78+02100.73/".
 * Anything else throws IllegalArgumentException.
 */
public class ISO6709 {

    private static final Pattern POINT = Pattern.compile(
            "([+-])(\\d+)(\\.\\d*)?([+-])(\\d+)(\\.\\d*)?(?:[+-]\\d+(?:\\.\\d*)?)?(?:CRS[^/]*)?/?");

    private double mLatitude;
    private double mLongitude;

    public ISO6709(String point) {
        if (point == null) {
            throw new IllegalArgumentException("ISO 6709: no point");
        }

        Matcher matcher = POINT.matcher(point.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("ISO 6709: not a point: " + point);
        }

        mLatitude = parseCoordinate(matcher.group(1), matcher.group(2), matcher.group(3), 2);
        mLongitude = parseCoordinate(matcher.group(4), matcher.group(5), matcher.group(6), 3);

        if (Math.abs(mLatitude) > 90.0 || Math.abs(mLongitude) > 180.0) {
            throw new IllegalArgumentException("ISO 6709: out of range: " + point);
        }
    }

    /**
     * The number of integer digits tells the form: degreeDigits for degrees, two more for minutes,
     * four more for seconds. The fraction belongs to the last unit.
     */
    private static double parseCoordinate(String sign, String digits, String fraction, int degreeDigits) {
        double fractionValue = (fraction == null || fraction.length() <= 1) ? 0.0 : Double.parseDouble("0" + fraction);
        double value;

        if (digits.length() == degreeDigits) {
            value = Integer.parseInt(digits) + fractionValue;
        } else if (digits.length() == degreeDigits + 2) {
            int degrees = Integer.parseInt(digits.substring(0, degreeDigits));
            double minutes = Integer.parseInt(digits.substring(degreeDigits)) + fractionValue;
            if (minutes >= 60.0) {
                throw new IllegalArgumentException("ISO 6709: minutes out of range: " + digits);
            }
            value = degrees + minutes / 60.0;
        } else if (digits.length() == degreeDigits + 4) {
            int degrees = Integer.parseInt(digits.substring(0, degreeDigits));
            int minutes = Integer.parseInt(digits.substring(degreeDigits, degreeDigits + 2));
            double seconds = Integer.parseInt(digits.substring(degreeDigits + 2)) + fractionValue;
            if (minutes >= 60 || seconds >= 60.0) {
                throw new IllegalArgumentException("ISO 6709: minutes or seconds out of range: " + digits);
            }
            value = degrees + minutes / 60.0 + seconds / 3600.0;
        } else {
            throw new IllegalArgumentException("ISO 6709: unknown coordinate form: " + sign + digits);
        }

        return sign.equals("-") ? -value : value;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
