/*
 * Copies a fixed set of camera, time and GPS EXIF tags from one image file to another through
 * android.media.ExifInterface, so that a re-encoded image carries the source's orientation, camera
 * and location data.
 */
package imageio;

import android.media.ExifInterface;

/**
 * EXIF helpers for re-encoded images.
 */
public abstract class ExifCompat {

    private static final String[] DEFAULT_TAGS = {
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP};

    /** Copies the common EXIF tags of the source image onto the target JPEG; a failure leaves the target as it is. */
    public static void copyDefaultExif(String sourcePath, String targetPath) {
        try {
            ExifInterface source = new ExifInterface(sourcePath);
            ExifInterface target = new ExifInterface(targetPath);
            for (String tag : DEFAULT_TAGS) {
                String value = source.getAttribute(tag);
                // Tags missing from the source are skipped, so the target keeps its own value for
                // those tags instead of losing it.
                if (value != null) target.setAttribute(tag, value);
            }
            // Nothing is written until saveAttributes rewrites the target file. An exception at
            // any step is only printed.
            target.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
