// Stand-in for com.netcompss.ffmpeg4android.FileUtils (ffmpeg4android, a licensed native transcoder, not
// available): the file helpers the controller calls, doing their work on java.io.File.
package com.netcompss.ffmpeg4android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean checkIfFileExistAndNotEmpty(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean checkIfFolderExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Creates the folder and any missing parents; true when the folder exists afterwards. */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.mkdirs() || folder.isDirectory();
    }

    /** Copies the file into the folder under its own name; a failure leaves no partial copy. */
    public static void copyFileToFolder(String filePath, String folderPath) {
        File source = new File(filePath);
        File target = new File(folderPath, source.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            target.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
