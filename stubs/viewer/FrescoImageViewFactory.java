// Stand-in for Mojito's image view factory (com.github.mikaelzero.mojito's FrescoImageViewFactory, served only
// by JitPack), under the name the app calls: makes the view each page of the viewer shows its image in.
package viewer;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageViewFactory {
    public SimpleDraweeView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }
}
