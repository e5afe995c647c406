/*
 * Callback pair through which an image operation reports either a path string or a loaded Bitmap.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onImageUrl(String path);

    void onBitmapLoaded(Bitmap bitmap);
}
