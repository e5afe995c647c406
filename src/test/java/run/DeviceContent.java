/*
 * Fills Robolectric's device with content: TableProvider serves the calendar and media store
 * authorities. Three solid-colour 640×480 PNGs are written to the public Pictures directory, with
 * one media store row for each file.
 */
package run;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import deviceprovider.TableProvider;
import org.robolectric.Robolectric;

/** The host's part of a tablet's own content: its system calendar, and a few photos in its media store. */
public final class DeviceContent {
    private DeviceContent() {
    }

    /** The calendar and media store providers, and three photos (PNG files) stored in the media store; HostPart.start calls it once per application. */
    public static void install() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.setupContentProvider(TableProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory may not exist yet, and ImageIO.write fails without it.
        dir.mkdirs();
        Color[] colors = {new Color(0x4C, 0xAF, 0x50), new Color(0x21, 0x96, 0xF3), new Color(0xFF, 0x98, 0x00)};
        for (int i = 0; i < colors.length; i++) {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(colors[i]);
            g.fillRect(0, 0, 640, 480);
            // dispose releases the graphics context before the image is written out.
            g.dispose();
            File file = new File(dir, "IMG_" + (i + 1) + ".png");
            ImageIO.write(image, "png", file);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            row.put(MediaStore.Images.Media.WIDTH, 640);
            row.put(MediaStore.Images.Media.HEIGHT, 480);
            // The length is read after the write, so the row holds the PNG's real size.
            row.put(MediaStore.Images.Media.SIZE, file.length());
            // DATE_ADDED is in seconds, one day (86400 s) apart, oldest first: with three colours,
            // i=0 is 3 days back, i=1 is 2 days and i=2 is 1 day.
            row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - 86400 * (colors.length - i));
            // The insert is served by the TableProvider registered above, so the registration must
            // come first.
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }
}
