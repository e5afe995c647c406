// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: told as a title is left or entered while the pager scrolls.
package listener;

public interface OnTabMoveListener {
    void onTabMove(int index, int totalCount, float percent, boolean leftToRight);
}
