package com.lorretix.apps.mika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorretix.business.databinding.BizBaseFragmentBinding;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build chain: a binding class of the first commit inflates the app's own layout under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildChainTest {

    @Test
    public void bindingInflatesTheAppLayout() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.lorretix.apps.mika", app.getPackageName());
        BizBaseFragmentBinding binding = BizBaseFragmentBinding.inflate(LayoutInflater.from(app));
        assertTrue(binding.getRoot() instanceof LinearLayout);
        assertEquals(LinearLayout.VERTICAL, binding.getRoot().getOrientation());
    }
}
