/*
 * Decodes a bitmap from a file path or, on scoped-storage Android versions, from a URI string,
 * sending each to the matching BitmapFactory call. Exceptions thrown by BitmapFactory are caught
 * and returned as null. A FileNotFoundException from StreamOpener can still reach the caller.
 */
package imageio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;

import file.uri.FileUris;
import kotlin.text.StringsKt;

public final class BitmapDecoder {
    @NotNull
    public static final BitmapDecoder INSTANCE = new BitmapDecoder();

    private BitmapDecoder() {
    }

    @Nullable
    public static final Bitmap decodeImage(@Nullable String path,
                                           @Nullable BitmapFactory.Options bitmapOptions) throws FileNotFoundException {
        // Null or blank paths give null without touching storage.
        if (path != null && !StringsKt.isBlank(path)) {
            Bitmap bitmap;
            // Plain file decoding is used unless the device uses scoped storage and the path is a
            // URI string; only that case needs a stream from StreamOpener.
            if (!AndroidVersion.isScopedStorage() || !FileUris.isUriPath(path)) {
                return decodeFile(path, bitmapOptions);
            }
            InputStream inputStream = StreamOpener.openStream(path);
            bitmap = decodeStream(inputStream, null, bitmapOptions);
            return bitmap;
        } else {
            return null;
        }
    }

    @Nullable
    public static final Bitmap decodeStream(@Nullable InputStream imageStream, @Nullable Rect rect, @Nullable BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(imageStream, rect, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static final Bitmap decodeFile(@Nullable String pathName, @Nullable BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeFile(pathName, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
