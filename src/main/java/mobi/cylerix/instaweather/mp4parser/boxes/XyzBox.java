package mobi.cylerix.instaweather.mp4parser.boxes;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The ©xyz user-data box (moov/udta) that holds where a video was recorded. Its content is the
 * location as an ISO 6709 string, written the way user-data text is: a 2-byte string length, a
 * 2-byte packed language code, then the string, e.g. "+52.2297+021.0122+110.000/".
 */
public class XyzBox extends AbstractBox {

    public static final String TYPE = "\u00A9xyz";

    /**
     * The packed language code the camera recorders write in front of the location ("eng").
     */
    private static final int LANGUAGE_CODE = 0x15C7;

    private static final Charset ASCII = Charset.forName("US-ASCII");

    private String mLocation;
    private int mLanguage;

    /**
     * Latitude with 2 and longitude with 3 integer digits and 4 decimals, altitude in metres with
     * 3 decimals, each with its sign: 52.2297, 21.0122, 110 gives "+52.2297+021.0122+110.000/".
     */
    public XyzBox(double latitude, double longitude, double altitude) {
        super(TYPE);
        mLanguage = LANGUAGE_CODE;
        mLocation = String.format(Locale.US, "%+08.4f%+09.4f%+08.3f/", latitude, longitude, altitude);
    }

    @Override
    protected long getContentSize() {
        return 4 + mLocation.getBytes(ASCII).length;
    }

    @Override
    protected void getContent(ByteBuffer byteBuffer) {
        byte[] location = mLocation.getBytes(ASCII);
        IsoTypeWriter.writeUInt16(byteBuffer, location.length);
        IsoTypeWriter.writeUInt16(byteBuffer, mLanguage);
        byteBuffer.put(location);
    }

    /**
     * Reads the string back as it is stored.
     */
    @Override
    public void _parseDetails(ByteBuffer content) {
        int length = IsoTypeReader.readUInt16(content);
        mLanguage = IsoTypeReader.readUInt16(content);
        byte[] location = new byte[Math.min(length, content.remaining())];
        content.get(location);
        mLocation = new String(location, ASCII);
    }

    @Override
    public String toString() {
        return "XyzBox[" + mLocation + "]";
    }
}
