/*
 * Writes a Bitmap to a file in a chosen compress format. saveBitmapWithDirs rejects null or
 * recycled bitmaps, creates missing parent folders and picks JPEG or PNG before calling
 * saveBitmap. Every failure returns false instead of throwing.
 */
package image.io;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapSaver {
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int qualitly) {
        File file = new File(path);
        try {
            // createNewFile returns false when the file already exists, and that result is
            // ignored. The FileOutputStream below then truncates and overwrites the existing file.
            file.createNewFile();
        } catch (IOException e) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            boolean compressed = bitmap.compress(format, qualitly, fos);
            fos.flush();
            fos.close();
            // True means the bitmap was compressed and the stream was flushed and closed without an IOException.
            return compressed;
        } catch (IOException e) {

        } finally {
            try {
                // After a successful close this is a second close, which has no effect on a
                // FileOutputStream.
                fos.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

    public static boolean saveBitmapDefaultQuality(Bitmap bitmap, String path, boolean isJPEG) {
        // Quality 100 is the maximum. Bitmap.compress ignores quality for PNG.
        return saveBitmapWithDirs(bitmap, path, isJPEG, 100);
    }

    public static boolean saveBitmapWithDirs(Bitmap bitmap, String path, boolean isJPEG, int qualitly) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File f = new File(path);
        File dirFile = f.getParentFile();
        // The result of mkdirs is not checked. A folder that could not be made shows up later as
        // false from saveBitmap.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return saveBitmap(bitmap, path, isJPEG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, qualitly);
    }
}
