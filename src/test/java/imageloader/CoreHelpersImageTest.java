/*
 * Loads two images through ImageLoaderFacade into Fresco drawee views and checks what the builder
 * set on each view. The first view gets circle rounding with a red border, the second gets four
 * different corner radii. Each check reads the view right after load() without waiting, so only
 * what load() sets at once is covered, not the fetched image.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A load through the facade sets the view's Fresco hierarchy (rounding, border, corners) and a controller for the url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHelpersImageTest {

    @Test
    public void loadSetsHierarchyAndController() {
        Application app = RuntimeEnvironment.getApplication();
        // init must run before builderFor, since every load below goes through the facade it sets
        // up.
        ImageLoaderFacade.init(app, null);
        SimpleDraweeView circle = new SimpleDraweeView(app);
        ImageLoaderFacade.builderFor(circle).setUri("http://127.0.0.1:1/a.png").setCircle(true)
                .setBorderWidth(2f).setBorderColor(Color.RED).load();
        RoundingParams rp = circle.getHierarchy().getRoundingParams();
        assertTrue(rp.getRoundAsCircle());
        assertEquals(Color.RED, rp.getBorderColor());
        // A controller on the view is how Fresco gets the url fetched and drawn.
        assertNotNull(circle.getController());

        SimpleDraweeView corners = new SimpleDraweeView(app);
        ImageLoaderFacade.builderFor(corners).setUri("http://127.0.0.1:1/b.png").setRadiusTopLeft(1f)
                .setRadiusTopRight(2f).setRadiusBottomRight(3f).setRadiusBottomLeft(4f).load();
        // Eight floats, two per corner: bottom-right's 3f fills indexes 4 and 5, and bottom-left's
        // 4f fills 6 and 7, so only the first value of each pair is checked.
        float[] radii = corners.getHierarchy().getRoundingParams().getCornersRadii();
        // Fresco's order: top-left, top-right, bottom-right, bottom-left, two values each
        assertEquals(3f, radii[4], 0f);
        assertEquals(4f, radii[6], 0f);
    }
}
