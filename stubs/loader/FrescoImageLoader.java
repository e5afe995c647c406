// Stand-in for Mojito's Fresco image loader (com.github.mikaelzero.mojito's FrescoImageLoader, served only by
// JitPack), under the name the app calls: create(context) makes sure Fresco is set up for the viewer's images.
package loader;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class FrescoImageLoader {
    private FrescoImageLoader() {
    }

    public static FrescoImageLoader create(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
        return new FrescoImageLoader();
    }
}
