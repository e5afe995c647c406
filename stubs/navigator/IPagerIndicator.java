// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: the indicator drawn under the titles, given each title's position.
package navigator;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);

    /** Bounds of one title and of its content. */
    class PositionData {
        public int mLeft;
        public int mTop;
        public int mRight;
        public int mBottom;
        public int mContentLeft;
        public int mContentTop;
        public int mContentRight;
        public int mContentBottom;

        public int width() {
            return mRight - mLeft;
        }

        public int horizontalCenter() {
            return mLeft + width() / 2;
        }
    }
}
