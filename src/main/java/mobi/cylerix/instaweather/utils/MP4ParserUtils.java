/*
 * Copies a location box into an encoded MP4 and moves the result into place. The box is taken from
 * the original file's /moov/udta when present, otherwise built from the given coordinates. It is
 * added to the encoded file's user data box, and the whole box tree is written to output. After
 * all files are closed, the encoded file is deleted and output is renamed to the encoded file's
 * name inside dir.
 */
package mobi.cylerix.instaweather.utils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.UserDataBox;
import com.googlecode.mp4parser.AbstractBox;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.cylerix.instaweather.mp4parser.boxes.XyzBox;

/**
 * A class which performs adding boxes to final video file.
 * It is a wrapper for the mp4parser library.
 */
public final class MP4ParserUtils {

    public static boolean addXyzBox(String dir, String original, String encoded, File output,
            double latitude, double longitude, double altitude) throws IOException {
        XyzBox locationBox;
        AbstractBox abstractLocationBox;

        new StringBuilder("dir ").append(dir);
        new StringBuilder("original ").append(original);
        new StringBuilder("encoded ").append(encoded);
        new StringBuilder("output ").append(output);

        // The name is taken now because the encoded file is deleted before the rename that reuses
        // it.
        String encodedName = new File(encoded).getName();

        IsoFile inputFile = new IsoFile(original);
        try {

            UserDataBox udta = Path.getPath(inputFile, "/moov/udta");

            AbstractBox boxOld = null;

            // The ©xyz lookup only runs when the original has a user data box.
            if (udta != null) {
                boxOld = Path.getPath(inputFile, "/moov/udta/\u00A9xyz");
            } // udta

            if (boxOld == null) {
                locationBox = new XyzBox(latitude, longitude, altitude);
                abstractLocationBox = locationBox;
            } else {
                // An existing box is reused as it is, so the latitude, longitude and altitude
                // arguments are ignored in that case.
                abstractLocationBox = boxOld;
            } // location box old

            new StringBuilder().append(abstractLocationBox.getType()).append(" ")
                    .append(abstractLocationBox.toString());

            IsoFile isoFile = new IsoFile(encoded);
            try {

                UserDataBox udtaOld = Path.getPath(isoFile, "/moov/udta");

                if (udtaOld != null) {
                    udtaOld.addBox(abstractLocationBox);
                } else {
                    UserDataBox createdUDTABox = new UserDataBox();
                    createdUDTABox.addBox(abstractLocationBox);
                    isoFile.getMovieBox().addBox(createdUDTABox);
                }

                FileOutputStream fos = new FileOutputStream(output);
                try {
                    // Writes the modified box tree of the encoded file into output.
                    isoFile.getBox(fos.getChannel());
                } finally {
                    fos.close();
                }
            } finally {
                isoFile.close();
            }
        } finally {
            inputFile.close();
        }

        boolean isDeleted = (new File(encoded)).delete();

        new StringBuilder().append("isDeleted: ").append(isDeleted);

        boolean isRenamed = output.renameTo(new File(dir, encodedName));

        new StringBuilder().append("isRenamed: ").append(isRenamed);

        // True only if both the delete and the rename succeeded. An I/O error while reading or
        // writing throws before the delete, so the encoded file is kept.
        return isDeleted && isRenamed;
    }
}
