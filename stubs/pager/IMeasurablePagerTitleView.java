// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: a tab title that tells where its content lies (IMeasurablePagerTitleView).
package pager;

import navigator.IPagerTitleView;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
