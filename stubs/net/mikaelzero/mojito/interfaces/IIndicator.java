// Stand-in for Mojito's page indicator interface (com.github.mikaelzero.mojito, served only by JitPack).
package net.mikaelzero.mojito.interfaces;

import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public interface IIndicator {
    void attach(FrameLayout parent);

    void onShow(ViewPager2 viewPager);
}
